package app.chart;

/**
 * A formatted text item of a table column, as stored: its options (the id of the format it
 * uses), a flag, its kind and its text.
 */
public class Anchor2 {
    public int options;
    public boolean flagged;
    public int kind;
    public String text;

    public void setOptions(int options) {
        this.options = options;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** The id of the format the item uses. */
    public int getTypeId() {
        return options;
    }
}
