package app.chart;

/**
 * A comment of a sheet as read from the binary records: its cell (row, column), its author text
 * and its rich text. List holds the comments of one sheet.
 */
public class LinkItem {
    public Worksheet sheet;
    public int row;
    public int column;
    public String text;
    public RichTextDocument range;

    public LinkItem(Worksheet sheet, int row, int column) {
        this.sheet = sheet;
        this.row = row;
        this.column = column;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** The comment's rich text, created on first use. */
    public RichTextDocument getRange() {
        if (range == null) {
            range = new RichTextDocument(sheet.getWorkbook(), this);
        }
        return range;
    }

    public static class List extends ItemList11<LinkItem> {
        public Worksheet sheet;

        public List(Worksheet sheet) {
            this.sheet = sheet;
        }

        /** Adds a comment at the cell and returns its index. */
        public int add(int row, int column) {
            items.add(new LinkItem(sheet, row, column));
            return items.size() - 1;
        }
    }
}
