package app.chart;

/**
 * A sheet hyperlink as the binary sheet writer keeps it (record 494): the relationship id (name),
 * the kind (2: the link has a location in the workbook) and what it shows.
 */
public class Message {
    public String name;
    public int type;
    public MessageContent content;
}
