package app.chart;

/** The text of a connection's label record: its text and the detail that follows it. */
public class TextLabel {
    public String text;
    public String detail;
}
