/*
 * Declares the drawing operations a replayed page turns into, with no implementation: saving and
 * restoring state, transforms and clipping, building and painting paths, shapes, text and images.
 * Each operation is abstract, so a subclass decides what every call produces. The only shared
 * state is currentBounds, a public field that any caller can set between calls.
 */
package app.chart.drawing;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.Size;
import app.biff.util.geom.graphics.Matrix;
import app.biff.util.graphics.SolidPaint;
import app.chart.Color;

/** The receiver of the content an AbstractContentWriter replays: the drawing calls a page's records make. */
public abstract class OutputSink {
    /** The bounds of the record being replayed. */
    public Bounds currentBounds;

    /** Writes what the receiver holds before the page's elements, for the origin and viewport. */
    public abstract void writeContent(Point origin, Size viewport) throws Exception;

    public abstract void save();

    public abstract void restore();

    public abstract void applyTransform();

    public abstract void intersectClip(Bounds bounds);

    public abstract void selectClipPath(int mode);

    public abstract void selectClipRegion(int mode, Contour region);

    public abstract void beginPath();

    public abstract void endPath();

    public abstract void closeFigure();

    public abstract void fillPath();

    public abstract void strokePath();

    public abstract void strokeAndFillPath();

    public abstract void lineTo(Point point);

    /**
     * The pixel carries its own colour, so it does not depend on any colour held by the sink.
     */
    public abstract void drawPixel(Point point, Color color);

    public abstract void drawPolyline(Point[] points);

    public abstract void drawPolygon(Point[] points);

    public abstract void drawPolyPolyline(Point[][] points);

    public abstract void drawPolyPolygon(Point[][] points);

    public abstract void drawBezier(Point[] points);

    public abstract void drawRectangle(Bounds bounds);

    public abstract void drawRoundRectangle(Bounds bounds, Size corner);

    public abstract void drawEllipse(Bounds bounds);

    /**
     * strokeArc, drawChord and drawPieSlice take the same arguments: the bounding box of the
     * ellipse and two points marking where the curve starts and ends.
     */
    public abstract void strokeArc(Bounds bounds, Point start, Point end);

    public abstract void drawChord(Bounds bounds, Point start, Point end);

    public abstract void drawPieSlice(Bounds bounds, Point start, Point end);

    /**
     * The brush is passed in, so this fill does not use any paint the sink has selected.
     */
    public abstract void fillRectangle(Bounds bounds, SolidPaint brush);

    public abstract void drawString(Point point, String text);

    public abstract void drawBlankImage(Bounds bounds);

    public abstract void drawImage(Bounds source, Bounds target, byte[] image);

    /**
     * Unlike drawImage, this call also carries a transform, a background colour and a
     * raster-operation code alongside the source and target bounds and the image bytes.
     */
    public abstract void drawImageWithRop(Bounds source, Bounds target, Matrix transform, Color background, long rasterOperation, byte[] image);
}
