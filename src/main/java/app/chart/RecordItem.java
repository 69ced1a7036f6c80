package app.chart;

/** A record known by its id. */
public class RecordItem {
    public int id;
}
