package app.chart.drawing;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.Size;
import app.biff.util.graphics.Font;
import app.chart.Color;

/**
 * A line of text placed in drawn content: font, colour, the baseline origin and the text, with an
 * offset applied when drawn, a drawing mode and an underline kind.
 */
public class TextItem extends ContentElement {
    public TextFont font;
    public Color color;
    public Point origin;
    public String text;
    public boolean italic;
    public boolean bold;
    public int spacing;
    public int kerning;
    public Point offset = new Point(0f, 0f);
    public int mode;
    public int underline;

    public TextItem(TextFont font, Color color, Point origin, String text, boolean italic, boolean bold) {
        this.font = font;
        this.color = color;
        this.origin = origin;
        this.text = text;
        this.italic = italic;
        this.bold = bold;
    }

    public TextItem(TextFont font, Color color, Point origin, String text, int spacing, int kerning) {
        this(font, color, origin, text, false, false);
        this.spacing = spacing;
        this.kerning = kerning;
    }

    public Point getOrigin() {
        return origin;
    }

    public void translate(Point by) {
        origin = new Point(origin.getX() + by.getX(), origin.getY() + by.getY());
    }

    public String getText() {
        return text;
    }

    public void setX(float x) {
        origin = new Point(x, origin.getY());
    }

    public void setOffset(Point offset) {
        this.offset = offset;
    }

    /** Width is the advance of the text; height runs from the ascent above the baseline to the descent below it. */
    public Size getSize() {
        Font.Metrics m = font.getMetrics();
        float em = m.getUnitsPerEm(' ');
        float width = m.stringWidth(text, font.getSize()) + spacing * Math.max(0, text.length() - 1);
        float height = (m.getAscent(' ') + m.getDescent(' ')) * font.getSize() / em;
        return new Size(width, height);
    }

    public Bounds getBounds() {
        Font.Metrics m = font.getMetrics();
        float ascent = m.getAscent(' ') * font.getSize() / m.getUnitsPerEm(' ');
        Size size = getSize();
        return new Bounds(origin.getX() + offset.getX(), origin.getY() + offset.getY() - ascent, size.getWidth(), size.getHeight());
    }
}
