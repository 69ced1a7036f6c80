/*
 * Draws and measures text through up to three text effects: a primary fill layer, a top pen layer,
 * and a secondary border layer with its own offset. The setupPrimary overloads always set
 * primaryLayer and topLayer together, while setupSecondary sets secondaryLayer and the offset.
 * render draws the secondary layer, then the top layer, both shifted by that offset, and finally
 * the primary layer at the given position. measure reports whichever extent is larger: the
 * primary's, or the secondary's plus the offset.
 */
package app.chart;

import app.biff.util.graphics.AnchorType;
import app.chart.drawing.TextFont;
import app.biff.util.geom.FillShape;
import app.biff.util.geom.Offset;

public class FrameDecorator {
    public TextEffect secondaryLayer;
    public TextEffect topLayer;
    public boolean visible;
    public TextEffect primaryLayer = null;
    public Offset offset;
    public boolean enabled;

    public FrameDecorator() {
        this.secondaryLayer = null;
        Color.rgb(0, 0, 0);
        this.topLayer = null;
        this.visible = false;
        this.enabled = false;
    }

    public void clearSecondary() {
        this.secondaryLayer = null;
    }

    /**
     * Both layers are initialised from the same shape, color and count, so they are replaced as a
     * pair.
     */
    public void setupPrimary(FillShape fillShape, Color color, int count) {
        FillLayer fillLayer = new FillLayer();
        fillLayer.initWithTarget(fillShape, color, count);
        this.primaryLayer = fillLayer;
        PenTool penTool = new PenTool();
        penTool.initWithTarget(fillShape, color, count);
        this.topLayer = penTool;
    }

    /**
     * Stores the offset that render adds to the secondary and top layers and that measure adds to
     * the secondary size.
     */
    public void setupSecondary(Color color, int width, Offset offset) {
        BorderLayer borderLayer = new BorderLayer();
        borderLayer.initBorder(Color.argb(0, 0, 0, 0), color, width, offset.getX(), offset.getY());
        BorderLayer borderLayer2 = new BorderLayer();
        int alpha = color.getAlpha() & 0xff;
        borderLayer2.initBorder(Color.rgb(alpha, 255, 255), Color.argb(0, 0, 0, 0), 0, offset.getX(), offset.getY());
        this.offset = offset;
        this.secondaryLayer = borderLayer;
    }

    public void setupPrimary(Color color, Color outline, int count) {
        FillLayer fillLayer = new FillLayer();
        fillLayer.initWithSource(color, outline, count);
        this.primaryLayer = fillLayer;
        PenTool penTool = new PenTool();
        penTool.initWithSource(color, outline, count);
        this.topLayer = penTool;
    }

    /**
     * Gates the secondary layer in both render and measure. Without setupSecondary it has no
     * effect.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Only the primary layer's result is returned. With no primary layer, the call returns false
     * even after other layers have drawn.
     */
    public boolean render(Canvas3 canvas, TextFont dimension, int start, int end, String text, Offset offset, AnchorType anchorType) {
        Offset shifted;
        if (this.enabled && this.secondaryLayer != null) {
            TextEffect chartLayer = this.secondaryLayer;
            shifted = new Offset(offset.getX() + this.offset.getX(), offset.getY() + this.offset.getY());
            chartLayer.renderSymbols(canvas, dimension, start, end, text, shifted, anchorType);
        }
        // The top layer is shifted by this.offset, so setupSecondary must have set the offset
        // before visible is true.
        if (this.visible) {
            TextEffect chartLayer2 = this.topLayer;
            shifted = new Offset(offset.getX() + this.offset.getX(), offset.getY() + this.offset.getY());
            chartLayer2.renderSymbols(canvas, dimension, start, end, text, shifted, anchorType);
        }
        TextEffect chartLayer3 = this.primaryLayer;
        if (chartLayer3 != null) {
            return chartLayer3.renderSymbols(canvas, dimension, start, end, text, offset, anchorType);
        }
        return false;
    }

    /**
     * Writes the larger extent into the output arrays. When enabled and a secondary layer is set, the primary size is compared
     * with the secondary size plus the offset extent; if the primary is larger in either
     * dimension, its whole pair is used. For example, primary (10,4) against secondary (8,6) gives
     * (10,4). A failed primary or secondary measure returns false and leaves the outputs
     * untouched.
     */
    public boolean measure(Canvas3 canvas, TextFont dimension, int start, int end, String text, Offset offset, AnchorType anchorType, float[] outX, float[] outY) {
        float secondaryX;
        float secondaryY;
        float[] primaryOutX = new float[1];
        primaryOutX[0] = 0.0f;
        float[] primaryOutY = {0.0f};
        // primaryLayer must be set here. Its failure returns before any output is written.
        boolean primaryMeasured = this.primaryLayer.measure(canvas, dimension, start, end, text, offset, anchorType, primaryOutX, primaryOutY);
        float primaryX = primaryOutX[0];
        float primaryY = primaryOutY[0];
        if (!primaryMeasured) {
            return false;
        }
        if (this.enabled && this.secondaryLayer != null) {
            float[] secondaryOutX = {0.0f};
            float[] secondaryOutY = {0.0f};
            boolean secondaryMeasured = this.secondaryLayer.measure(canvas, dimension, start, end, text, offset, anchorType, secondaryOutX, secondaryOutY);
            secondaryX = secondaryOutX[0];
            secondaryY = secondaryOutY[0];
            if (!secondaryMeasured) {
                return false;
            }
            float[] offsetOutX = {0.0f};
            float[] offsetOutY = {0.0f};
            // The offset is converted through ShapeMeasurer. If that conversion fails, the
            // secondary size is used without the offset instead of failing the call.
            boolean offsetMeasured = ShapeMeasurer.measure(canvas, this.offset.getX(), this.offset.getY(), offsetOutX, offsetOutY);
            float offsetX = offsetOutX[0];
            float offsetY = offsetOutY[0];
            if (offsetMeasured) {
                secondaryX += offsetX;
                secondaryY += offsetY;
            }
        } else {
            // Without a secondary layer, the comparison is against zero, so a positive primary
            // extent wins. A primary of (0,0) yields (0,0) through the else branch.
            secondaryX = 0.0f;
            secondaryY = 0.0f;
        }
        // Example: primary (5,3) against a secondary of (8,6) fails both tests, so the outputs
        // become (8,6).
        if (primaryX > secondaryX || primaryY > secondaryY) {
            outX[0] = primaryX;
            outY[0] = primaryY;
        } else {
            outX[0] = secondaryX;
            outY[0] = secondaryY;
        }
        return true;
    }
}
