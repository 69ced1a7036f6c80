package app.chart;

/** Name, label, type and id of a pivot object, as its record writes them. */
public class ObjectInfo {
    public String name;
    public String label;
    public int type;
    public int id;
}
