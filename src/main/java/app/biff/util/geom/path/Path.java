package app.biff.util.geom.path;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.graphics.Matrix;

/**
 * A drawing path: points with one type byte each (0 starts a figure, 1 is a line to the point,
 * 3 a cubic Bezier point, and bit 0x80 closes the figure at that point). Lines, arcs and curves
 * join the open figure; rectangles, polygons and ellipses are figures of their own. Arcs take
 * angles in degrees, clockwise from the x axis, and are drawn as cubic Beziers.
 */
public class Path {

    public static final byte START = 0;
    public static final byte LINE = 1;
    public static final byte BEZIER = 3;
    public static final byte CLOSE = (byte) 0x80;

    private float[] xs = new float[16];
    private float[] ys = new float[16];
    private byte[] types = new byte[16];
    private int count;
    private boolean newFigure = true;

    public Path() {
    }

    public Path(Point[] points, byte[] pointTypes) {
        for (int i = 0; i < points.length; i++) {
            add(points[i].getX(), points[i].getY(), pointTypes[i]);
        }
        newFigure = count == 0 || (pointTypes[count - 1] & CLOSE) != 0;
    }

    private void add(float x, float y, byte type) {
        if (count == xs.length) {
            int n = count * 2;
            xs = java.util.Arrays.copyOf(xs, n);
            ys = java.util.Arrays.copyOf(ys, n);
            types = java.util.Arrays.copyOf(types, n);
        }
        xs[count] = x;
        ys[count] = y;
        types[count] = type;
        count++;
    }

    /** Starts the figure at (x, y) or joins it with a line, unless it already ends there. */
    private void join(float x, float y) {
        if (newFigure) {
            add(x, y, START);
            newFigure = false;
        } else if (xs[count - 1] != x || ys[count - 1] != y) {
            add(x, y, LINE);
        }
    }

    // ---- lines

    public void addLine(float x1, float y1, float x2, float y2) {
        join(x1, y1);
        add(x2, y2, LINE);
    }

    public void addLine(Point p1, Point p2) {
        addLine(p1.getX(), p1.getY(), p2.getX(), p2.getY());
    }

    public void addSegment(Point p1, Point p2) {
        addLine(p1, p2);
    }

    public void addEdge(Point p1, Point p2) {
        addLine(p1, p2);
    }

    public void add(Point p1, Point p2) {
        addLine(p1, p2);
    }

    public void addLineCoords(float x1, float y1, float x2, float y2) {
        addLine(x1, y1, x2, y2);
    }

    public void lineTo(float x1, float y1, float x2, float y2) {
        addLine(x1, y1, x2, y2);
    }

    /** Joins the points with lines, continuing the open figure. */
    public void addLines(Point[] points) {
        if (points.length == 0) {
            return;
        }
        join(points[0].getX(), points[0].getY());
        for (int i = 1; i < points.length; i++) {
            add(points[i].getX(), points[i].getY(), LINE);
        }
    }

    public void addPolyline(Point[] points) {
        addLines(points);
    }

    public void addPoints(Point[] points) {
        addLines(points);
    }

    // ---- curves

    public void addBezier(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
        join(x1, y1);
        add(x2, y2, BEZIER);
        add(x3, y3, BEZIER);
        add(x4, y4, BEZIER);
    }

    public void addBezier(Point p1, Point p2, Point p3, Point p4) {
        addBezier(p1.getX(), p1.getY(), p2.getX(), p2.getY(), p3.getX(), p3.getY(), p4.getX(), p4.getY());
    }

    public void addCurve(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
        addBezier(x1, y1, x2, y2, x3, y3, x4, y4);
    }

    public void addCurve(Point p1, Point p2, Point p3, Point p4) {
        addBezier(p1, p2, p3, p4);
    }

    public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
        addBezier(x1, y1, x2, y2, x3, y3, x4, y4);
    }

    public void cubicTo(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
        addBezier(x1, y1, x2, y2, x3, y3, x4, y4);
    }

    /** A quadratic curve from the last point through control (cx, cy) to (x, y), as a cubic. */
    public void curveTo(float cx, float cy, float x, float y) {
        if (newFigure) {
            join(cx, cy);
        }
        float x0 = xs[count - 1];
        float y0 = ys[count - 1];
        add(x0 + 2f / 3f * (cx - x0), y0 + 2f / 3f * (cy - y0), BEZIER);
        add(x + 2f / 3f * (cx - x), y + 2f / 3f * (cy - y), BEZIER);
        add(x, y, BEZIER);
    }

    // ---- arcs

    /** An arc of the ellipse inside (x, y, width, height), from startAngle over sweepAngle degrees. */
    public void addArc(float x, float y, float width, float height, float startAngle, float sweepAngle) {
        float rx = width / 2;
        float ry = height / 2;
        float cx = x + rx;
        float cy = y + ry;
        float sweep = Math.max(-360f, Math.min(360f, sweepAngle));
        int parts = Math.max(1, (int) Math.ceil(Math.abs(sweep) / 90f - 1e-4));
        double step = Math.toRadians(sweep / parts);
        double a1 = Math.toRadians(startAngle);
        join((float) (cx + rx * Math.cos(a1)), (float) (cy + ry * Math.sin(a1)));
        double k = 4.0 / 3.0 * Math.tan(step / 4);
        for (int i = 0; i < parts; i++) {
            double a2 = a1 + step;
            double c1 = Math.cos(a1);
            double s1 = Math.sin(a1);
            double c2 = Math.cos(a2);
            double s2 = Math.sin(a2);
            add((float) (cx + rx * (c1 - k * s1)), (float) (cy + ry * (s1 + k * c1)), BEZIER);
            add((float) (cx + rx * (c2 + k * s2)), (float) (cy + ry * (s2 - k * c2)), BEZIER);
            add((float) (cx + rx * c2), (float) (cy + ry * s2), BEZIER);
            a1 = a2;
        }
    }

    public void addArc(Bounds b, float startAngle, float sweepAngle) {
        addArc(b.getX(), b.getY(), b.getWidth(), b.getHeight(), startAngle, sweepAngle);
    }

    public void addBoundedArc(Bounds b, float startAngle, float sweepAngle) {
        addArc(b, startAngle, sweepAngle);
    }

    public void arcTo(float x, float y, float width, float height, float startAngle, float sweepAngle) {
        addArc(x, y, width, height, startAngle, sweepAngle);
    }

    public void appendArc(float x, float y, float width, float height, float startAngle, float sweepAngle) {
        addArc(x, y, width, height, startAngle, sweepAngle);
    }

    public void addArcRect(float x, float y, float width, float height, float startAngle, float sweepAngle) {
        addArc(x, y, width, height, startAngle, sweepAngle);
    }

    public void setArc(float x, float y, float width, float height, float startAngle, float sweepAngle) {
        clear();
        addArc(x, y, width, height, startAngle, sweepAngle);
    }

    /** A closed pie slice: the centre of the ellipse, then the arc. */
    public void addPie(float x, float y, float width, float height, float startAngle, float sweepAngle) {
        startFigure();
        join(x + width / 2, y + height / 2);
        addArc(x, y, width, height, startAngle, sweepAngle);
        closeFigure();
    }

    // ---- closed figures

    /** Replaces the content with a rectangle whose corners are quarter ellipses of rx by ry. */
    public void setRoundRect(float x, float y, float width, float height, float rx, float ry) {
        clear();
        float w = Math.min(2 * rx, width);
        float h = Math.min(2 * ry, height);
        addArc(x, y, w, h, 180, 90);
        addArc(x + width - w, y, w, h, 270, 90);
        addArc(x + width - w, y + height - h, w, h, 0, 90);
        addArc(x, y + height - h, w, h, 90, 90);
        closeFigure();
    }

    public void addRect(float x, float y, float width, float height) {
        startFigure();
        add(x, y, START);
        add(x + width, y, LINE);
        add(x + width, y + height, LINE);
        add(x, y + height, (byte) (LINE | CLOSE));
    }

    public void addRect(Bounds b) {
        addRect(b.getX(), b.getY(), b.getWidth(), b.getHeight());
    }

    /**
     * Adds the character cells of text[start..end) as rectangles: each character's advance
     * width in the font by its line height, left to right from the offset, with the baseline at
     * the offset's y. Glyph outlines are not read; the anchor is not used.
     */
    public void setText(String text, app.chart.drawing.TextFont font, int start, int end, app.biff.util.geom.Offset offset, app.biff.util.graphics.AnchorType anchor) {
        app.biff.util.graphics.Font.Metrics m = font.getMetrics();
        float em = m.getUnitsPerEm(' ');
        float ascent = m.getAscent(' ') * font.getSize() / em;
        float height = ascent + m.getDescent(' ') * font.getSize() / em;
        float x = offset.getX();
        for (int i = Math.max(0, start); i < Math.min(end, text.length()); i++) {
            float advance = m.getAdvance(text.charAt(i)) * font.getSize() / em;
            if (!Character.isWhitespace(text.charAt(i)))
                addRectangle(x, offset.getY() - ascent, advance, height);
            x += advance;
        }
    }

    public void addRectangle(Bounds b) {
        addRect(b);
    }

    public void addRectangle(float x, float y, float width, float height) {
        addRect(x, y, width, height);
    }

    public void addBounds(Bounds b) {
        addRect(b);
    }

    /** A closed figure through the points. */
    public void addPolygon(Point[] points) {
        if (points.length == 0) {
            return;
        }
        startFigure();
        addLines(points);
        closeFigure();
    }

    public void addEllipse(float x, float y, float width, float height) {
        startFigure();
        addArc(x, y, width, height, 0, 360);
        closeFigure();
    }

    public void addEllipse(Bounds b) {
        addEllipse(b.getX(), b.getY(), b.getWidth(), b.getHeight());
    }

    /** Adds the other path's points; with connect, its first figure joins the open figure. */
    public void append(Path other, boolean connect) {
        for (int i = 0; i < other.count; i++) {
            byte t = other.types[i];
            if (t == START && connect && !newFigure && i == 0) {
                t = LINE;
            } else if (t == START) {
                startFigure();
            }
            add(other.xs[i], other.ys[i], t);
            newFigure = (t & CLOSE) != 0;
        }
    }

    // ---- replacing the content

    public void setEndpoints(Point p1, Point p2) {
        clear();
        addLine(p1, p2);
    }

    public void setPoints(Point[] points) {
        clear();
        addPolygon(points);
    }

    public void setPolygon(Point[] points) {
        clear();
        addPolygon(points);
    }

    public void setBounds(Bounds b) {
        clear();
        addRect(b);
    }

    public void setBounds(float x, float y, float width, float height) {
        clear();
        addRect(x, y, width, height);
    }

    public void setRect(Bounds b) {
        setBounds(b);
    }

    /** The smallest box holding every point of the path; empty for a path with no points. */
    public Bounds getBoundingBox() {
        Point[] points = getPoints();
        if (points.length == 0) {
            return Bounds.empty();
        }
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (Point p : points) {
            minX = Math.min(minX, p.getX());
            minY = Math.min(minY, p.getY());
            maxX = Math.max(maxX, p.getX());
            maxY = Math.max(maxY, p.getY());
        }
        return Bounds.fromCoordinates(minX, minY, maxX, maxY);
    }

    public void setRect(float x, float y, float width, float height) {
        setBounds(x, y, width, height);
    }

    // ---- figures

    /** Ends the open figure without closing it; the next point starts a new one. */
    public void startFigure() {
        newFigure = true;
    }

    public void newSubpath() {
        startFigure();
    }

    public void beginSubpath() {
        startFigure();
    }

    public void moveTo() {
        startFigure();
    }

    /** Closes the open figure back to its start. */
    public void closeFigure() {
        if (count > 0 && !newFigure) {
            types[count - 1] |= CLOSE;
        }
        newFigure = true;
    }

    public void close() {
        closeFigure();
    }

    public void closePath() {
        closeFigure();
    }

    public void end() {
        closeFigure();
    }

    public void clear() {
        count = 0;
        newFigure = true;
    }

    public void finish() {
        clear();
    }

    public void release() {
        clear();
    }

    public void dispose() {
        clear();
    }

    // ---- reading and transforming

    public int getPointCount() {
        return count;
    }

    public Point[] getPoints() {
        Point[] r = new Point[count];
        for (int i = 0; i < count; i++) {
            r[i] = new Point(xs[i], ys[i]);
        }
        return r;
    }

    public Point[] getPathPoints() {
        return getPoints();
    }

    public byte[] getTypes() {
        return java.util.Arrays.copyOf(types, count);
    }

    /** Walks the figures segment by segment, the points mapped by the transform when there is one. */
    public app.chart.graphics.geom.SegmentIterator build(app.chart.graphics.geom.Transform transform) {
        return new app.chart.graphics.geom.SegmentIterator(getPoints(), getTypes(), transform);
    }

    public void transform(Matrix m) {
        for (int i = 0; i < count; i++) {
            float x = xs[i];
            float y = ys[i];
            xs[i] = m.transformX(x, y);
            ys[i] = m.transformY(x, y);
        }
    }

    public void applyTransform(Matrix m) {
        transform(m);
    }
}
