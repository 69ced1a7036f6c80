package app.chart;

/**
 * The outcome of formatting one value: a status (1 plain text, 3 a formatted date, 4 a formatted
 * number, 7 a date whose parts still have to be joined), the text, the colour the format asks
 * for, and the positions in the text that a later step fills (padding and repeat characters).
 */
public class FormatResult {
    public int status;
    public String text;
    public Color color;
    public int[] indices;

    public void reset() {
        status = 0;
        text = null;
        color = null;
        indices = null;
    }

    public int getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }

    public boolean isEmpty() {
        return text == null || text.length() == 0;
    }

    /** Sets the status and appends the text to what the result holds. */
    public void add(int status, String text) {
        this.status = status;
        this.text = this.text == null ? text : this.text + text;
    }

    public void put(int status, String text) {
        this.status = status;
        this.text = text;
    }

    public void setText(int status, char[] text) {
        put(status, new String(text));
    }

    public void setValue(int status, String text) {
        put(status, text);
    }

    /** Replaces the text, keeping the status; used for the text shown when a value cannot be formatted. */
    public void setValue(String text) {
        this.text = text;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public int getIndexCount() {
        return indices == null ? 0 : indices.length;
    }

    public int[] getIndices() {
        return indices;
    }

    public void setIndices(int[] indices) {
        this.indices = indices;
    }

    public int getIndex(int i) {
        return indices[i];
    }

    public void setIndex(int i, int value) {
        indices[i] = value;
    }

    /**
     * The text to show in a column of the given width in characters: the character at the first
     * fill position is repeated until the text fills the width; a width of 0 shows the text as it
     * is.
     */
    public String render(int width, boolean trim) {
        String shown = text == null ? "" : text;
        if (width > 0 && indices != null && indices.length > 0 && indices[0] < shown.length()) {
            StringBuilder filled = new StringBuilder(shown);
            while (filled.length() < width) {
                filled.insert(indices[0], shown.charAt(indices[0]));
            }
            shown = filled.toString();
        }
        return trim ? shown.trim() : shown;
    }
}
