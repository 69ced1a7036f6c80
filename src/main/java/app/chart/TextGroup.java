package app.chart;

/** A connection's series group: its kind, its name and the value it takes (a token string or named item information). */
public class TextGroup {
    public byte kind;
    public String name;
    public ChartItem2 type;
}
