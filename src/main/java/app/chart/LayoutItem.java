package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.Size;
import app.biff.util.graphics.Font;

/**
 * One piece of a text laid out in columns (TextColumnLayout): a word, a run of spaces or a line
 * break, with its font and style, its measured size and its place in the box.
 */
public class LayoutItem {

    public static final int RETURN = 0;
    public static final int SPACES = 1;
    public static final int WORD = 2;

    public String text;
    public Font font;
    public TextStyle2 style;
    public int kind;
    public Size size;
    public Bounds bounds = new Bounds();

    public LayoutItem(String text, Font font, TextStyle2 style, int kind) {
        this.text = text;
        this.font = font;
        this.style = style;
        this.kind = kind;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Font getFont() {
        return font;
    }

    public TextStyle2 getStyle() {
        return style;
    }
}
