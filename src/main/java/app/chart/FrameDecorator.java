package app.chart;

import app.biff.util.graphics.AnchorType;
import app.chart.drawing.TextFont;
import app.biff.util.geom.FillShape;
import app.biff.util.geom.Offset;

/**
 * Holds up to three chart layers drawn in a fixed order: the secondary layer, then the top layer,
 * then the primary layer, whose result is returned.
 */
public class FrameDecorator {
    public TextEffect secondaryLayer;
    public TextEffect topLayer;
    public boolean visible;
    public TextEffect primaryLayer = null;
    public Offset offset;
    public boolean enabled;

    public FrameDecorator() {
        this.secondaryLayer = null;
        Color.rgb((int) 0, (int) 0, (int) 0);
        this.topLayer = null;
        this.visible = false;
        this.enabled = false;
    }

    public void clearSecondary() {
        this.secondaryLayer = null;
    }

    /**
     * The primary fill layer and the top pen layer share the same target, color and int argument.
     */
    public void setupPrimary(FillShape fillShape, Color color, int i) {
        FillLayer fillLayer = new FillLayer();
        fillLayer.initWithTarget(fillShape, color, i);
        this.primaryLayer = fillLayer;
        PenTool penTool = new PenTool();
        penTool.initWithTarget(fillShape, color, i);
        this.topLayer = penTool;
    }

    /**
     * Only the first border layer is stored as the secondary layer. The offset is kept so render
     * and measure can shift by it.
     */
    public void setupSecondary(Color color, int i, Offset offset) {
        BorderLayer borderLayer = new BorderLayer();
        borderLayer.initBorder(Color.argb(0, 0, 0, 0), color, i, offset.getX(), offset.getY());
        BorderLayer borderLayer2 = new BorderLayer();
        int alpha = color.getAlpha() & 0xff;
        borderLayer2.initBorder(Color.rgb((int) alpha, 255, 255), Color.argb(0, 0, 0, 0), 0, offset.getX(), offset.getY());
        this.offset = offset;
        this.secondaryLayer = borderLayer;
    }

    public void setupPrimary(Color color, Color color2, int i) {
        FillLayer fillLayer = new FillLayer();
        fillLayer.initWithSource(color, color2, i);
        this.primaryLayer = fillLayer;
        PenTool penTool = new PenTool();
        penTool.initWithSource(color, color2, i);
        this.topLayer = penTool;
    }

    public void setEnabled(boolean z) {
        this.enabled = z;
    }

    /**
     * The secondary layer draws only when enabled and set, and the top layer only when visible.
     * Both are shifted by the stored offset plus the given one, so (10,5) plus (2,3) gives (12,8).
     * The primary layer draws at the unshifted offset, and its result is returned; with no primary
     * layer this returns false.
     */
    public boolean render(Canvas3 canvas2, TextFont dimension, int i, int i2, String str, Offset offset, AnchorType anchorType) {
        Offset offset2;
        if (this.enabled && this.secondaryLayer != null) {
            TextEffect chartLayer = this.secondaryLayer;
            offset2 = new Offset(offset.getX() + this.offset.getX(), offset.getY() + this.offset.getY());
            chartLayer.renderSymbols(canvas2, dimension, i, i2, str, offset2, anchorType);
        }
        if (this.visible) {
            TextEffect chartLayer2 = this.topLayer;
            offset2 = new Offset(offset.getX() + this.offset.getX(), offset.getY() + this.offset.getY());
            chartLayer2.renderSymbols(canvas2, dimension, i, i2, str, offset2, anchorType);
        }
        TextEffect chartLayer3 = this.primaryLayer;
        if (chartLayer3 != null) {
            return chartLayer3.renderSymbols(canvas2, dimension, i, i2, str, offset, anchorType);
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
    public boolean measure(Canvas3 canvas2, TextFont dimension, int i, int i2, String str, Offset offset, AnchorType anchorType, float[] fArr, float[] fArr2) {
        float f;
        float f2;
        float[] fArr3 = new float[1];
        fArr3[0] = 0.0f;
        float[] fArr4 = {0.0f};
        boolean measure = this.primaryLayer.measure(canvas2, dimension, i, i2, str, offset, anchorType, fArr3, fArr4);
        float f3 = fArr3[0];
        float f4 = fArr4[0];
        if (!measure) {
            return false;
        }
        if (this.enabled && this.secondaryLayer != null) {
            float[] fArr5 = {0.0f};
            float[] fArr6 = {0.0f};
            boolean measure2 = this.secondaryLayer.measure(canvas2, dimension, i, i2, str, offset, anchorType, fArr5, fArr6);
            f = fArr5[0];
            f2 = fArr6[0];
            if (!measure2) {
                return false;
            }
            float[] fArr7 = {0.0f};
            float[] fArr8 = {0.0f};
            // The offset extent is added only when ShapeMeasurer succeeds.
            boolean measure3 = ShapeMeasurer.measure(canvas2, this.offset.getX(), this.offset.getY(), fArr7, fArr8);
            float f5 = fArr7[0];
            float f6 = fArr8[0];
            if (measure3) {
                f += f5;
                f2 += f6;
            }
        } else {
            f = 0.0f;
            f2 = 0.0f;
        }
        if (f3 > f || f4 > f2) {
            fArr[0] = f3;
            fArr2[0] = f4;
        } else {
            fArr[0] = f;
            fArr2[0] = f2;
        }
        return true;
    }
}
