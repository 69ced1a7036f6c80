package app.chart;

import app.biff.util.graphics.Font;

/**
 * The text drawing state of a chart shape: font, fill colour and text attributes set for the
 * shape's next text, drawn on the shape's canvas.
 */
public class RenderContext implements ChartCanvas {
    public Shape owner;
    public Font font;
    public Color fill = Color.black();
    public boolean bold;
    public boolean italic;
    public boolean underline;
    public boolean strikethrough;
    public boolean visible = true;

    public RenderContext(Shape owner) {
        this.owner = owner;
    }

    @Override
    public void setStroke(Font font) {
        this.font = font;
    }

    @Override
    public void setFill(Color color) {
        this.fill = color;
    }

    @Override
    public void setBold(boolean bold) {
        this.bold = bold;
    }

    @Override
    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    @Override
    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    @Override
    public void setStrikethrough(boolean strikethrough) {
        this.strikethrough = strikethrough;
    }

    @Override
    public Canvas3 getGraphics() {
        return owner.getContext();
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void dispose() {
        owner = null;
        font = null;
    }
}
