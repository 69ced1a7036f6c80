package app.chart;

import app.biff.util.geom.Point;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.path.Path;
import app.biff.util.graphics.SolidPaint;

/** A line of a chart part (axis line, gridlines, handles, borders): its kind, width, colour and visibility; it strokes on the chart's canvas. */
public class Canvas4 implements CanvasModel, LineSettings {
    public ChartContext2 context;
    public int kind;
    public float width;
    public Color color;
    public int mode;
    public int fillMode = 1;
    public boolean visible = true;
    public StrokeFormat format = new StrokeFormat();
    public MarkerStyle style = new MarkerStyle();

    public Canvas4(ChartContext2 context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    /** The stroke width: the set width, or the format's size in points times its scale when none is set. */
    public double getWidth() {
        return this.width > 0 ? this.width : this.format.getSize() * this.format.getScale();
    }

    public void setColor(Color color) {
        this.color = color;
    }

    /** The colour set on the line; the default line colour when none is set. */
    public Color getColor() {
        return this.color == null || this.color.isEmpty() ? Color.lineDefault() : this.color;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setFillMode(int fillMode) {
        this.fillMode = fillMode;
    }

    public int getFillMode() {
        return this.fillMode;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** A line with fill mode 0 draws nothing. */
    public boolean isVisible() {
        return this.visible && this.fillMode != 0;
    }

    public StrokeFormat getFormat() {
        return this.format;
    }

    public MarkerStyle getStyle() {
        return this.style;
    }

    /** Settles the colour before drawing: an unset colour takes the default line colour. */
    public void refresh() {
        this.color = getColor();
    }

    public boolean sameAs(Canvas4 other) {
        return other != null && this.kind == other.kind && this.fillMode == other.fillMode
                && this.visible == other.visible && getWidth() == other.getWidth() && getColor().equals(other.getColor());
    }

    public void draw(Path path) {
        if (isVisible() && path != null && this.context.getCanvas() != null) {
            this.context.getCanvas().stroke(new SolidPaint(getColor()), path);
        }
    }

    public void draw(Bounds bounds) {
        if (isVisible() && bounds != null && this.context.getCanvas() != null) {
            this.context.getCanvas().strokeBounds(new SolidPaint(getColor()), bounds);
        }
    }

    public void drawLine(float x1, float y1, float x2, float y2) {
        if (isVisible() && this.context.getCanvas() != null) {
            this.context.getCanvas().strokeLine(new SolidPaint(getColor()), x1, y1, x2, y2);
        }
    }

    /** The zoom the line's weight is drawn at (its format's scale). */
    public StrokeFormat getZoom() {
        return this.format;
    }

    /** A pen for the path: the line's colour at its width times its zoom. */
    public app.chart.drawing.BrushPaint createRenderer(Path path) {
        return new app.chart.drawing.BrushPaint(getColor(), (float) (this.width > 0 ? this.width * this.format.getScale() : getWidth()));
    }

    public void drawPath(Path path) {
        draw(path);
    }

    /** Draws the line from one point to the other. */
    public void drawLine(Point from, Point to) {
        drawLine(from.getX(), from.getY(), to.getX(), to.getY());
    }

    public void addSegment(Point from, Point to) {
        drawLine(from, to);
    }

    /** The box the line's shape takes, as its owner last placed it. */
    public Bounds bounds;

    public void setBounds(Bounds bounds) {
        this.bounds = bounds;
    }

    /** The line's shape is filled as well as outlined (fill mode other than 0). */
    public boolean isFilled() {
        return fillMode != 0;
    }

    /** The line's shape is drawn mirrored across (inverted) or along (reversed) its box. */
    public boolean inverted;
    public boolean reversed;

    public boolean isInverted() {
        return inverted;
    }

    public boolean isReversed() {
        return reversed;
    }

    /** A hidden line draws nothing. */
    public boolean isEmpty() {
        return !isVisible();
    }

    /** The explosion of the point this line outlines. */
    public SliceOffset offset = new SliceOffset();

    public SliceOffset getOffset() {
        return this.offset;
    }

    public boolean isExploded() {
        return this.offset.getDistance() > 0;
    }
}
