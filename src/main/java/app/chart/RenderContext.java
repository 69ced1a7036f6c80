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

    /**
     * The 3-D plot box, in points: its position (x, y), width and height across, and depth (the
     * height of its walls); the corners the renderer records; the walls' fill and edge line.
     */
    public float x;
    public float y;
    public float width;
    public float height;
    public float depth;
    public java.util.ArrayList pathPoints = new java.util.ArrayList();
    public FillFormat2 fillStyle = new FillFormat2();
    public StyleState penStyle;

    public RenderContext(Shape owner) {
        this.owner = owner;
        this.penStyle = new StyleState(owner);
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getDepth() {
        return depth;
    }

    public void setDepth(float depth) {
        this.depth = depth;
    }

    public FillFormat2 getFillStyle() {
        return fillStyle;
    }

    public StyleState getPenStyle() {
        return penStyle;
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
