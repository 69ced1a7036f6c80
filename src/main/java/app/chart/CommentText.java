package app.chart;

import java.util.ArrayList;

/**
 * The text of a comment or of a shape linked to a cell: the text, the address it is linked to
 * (with the linked text read from there), its cell area and the cells attached to it.
 */
public class CommentText {

    public String text;

    public String address;

    public String linkedText;

    public Rectangle area;

    public ArrayList cells = new ArrayList();

    /** The font runs of the text, each int[] {first character, font index}. */
    public ArrayList formats = new ArrayList();

    public CommentText() {
    }

    /** The list the text belongs to (a sheet's hyperlinks). */
    public CommentTextList owner;

    public CommentText(CommentTextList owner, Rectangle area) {
        this.owner = owner;
        this.area = area;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLinkedText() {
        return linkedText;
    }

    public void setLinkedText(String linkedText) {
        this.linkedText = linkedText;
    }

    public ArrayList getFormats() {
        return formats;
    }

    public Rectangle getArea() {
        return area;
    }

    public void addCell(Cell cell) {
        cells.add(cell);
    }

    public void copyFrom(CommentText source, CopyOptions options) {
        this.text = source.text;
        this.address = source.address;
        this.linkedText = source.linkedText;
        this.area = source.area;
        this.cells = new ArrayList(source.cells);
        this.formats = new ArrayList(source.formats);
    }
}
