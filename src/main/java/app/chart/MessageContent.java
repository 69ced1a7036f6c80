package app.chart;

/** What a sheet hyperlink covers and shows: its cell area, location, tip (subject) and display text (body). */
public class MessageContent {
    public CellRange2 bounds;
    public String address;
    public String subject;
    public String body;

    public CellRange2 getBounds() {
        return bounds;
    }

    public String getAddress() {
        return address;
    }

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }
}
