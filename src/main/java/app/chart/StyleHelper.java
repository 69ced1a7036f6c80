package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.FillShape;
import app.biff.util.geom.path.Path;
import app.biff.util.geometry.pattern.PatternPaint;
import app.chart.platform.common.drawing.TexturePaint;
import java.util.ArrayList;

/**
 * The fill of a shape format in its helper modes: 3 gradient, 4 image, 5 pattern. It builds the
 * paint for a path and keeps the paints it was handed until it is disposed.
 */
public class StyleHelper implements StyleProvider {
    public ShapeFormat format;
    public PatternPaint pattern = new PatternPaint(0, Color.black(), Color.white());
    public CellColor foreSource;
    public CellColor backSource;
    public StyleGradient gradient = new StyleGradient();
    public TexturePaint imageFill;
    public ArrayList emitted = new ArrayList();

    public StyleHelper(ShapeFormat format) {
        this.format = format;
    }

    public PatternPaint getPattern() {
        return pattern;
    }

    public void setPattern(Color fore, Color back, int type) {
        this.pattern = new PatternPaint(type, fore, back);
    }

    public CellColor getForeSource() {
        return foreSource;
    }

    public CellColor getBackSource() {
        return backSource;
    }

    public StyleGradient getGradient() {
        return gradient;
    }

    public TexturePaint getImageFill() {
        return imageFill;
    }

    /** The box of the fill image in pixels, at the origin; empty without an image. */
    public Bounds getImageFormat() {
        return imageFill == null || imageFill.getImage() == null ? new Bounds(0, 0, 0, 0)
                : new Bounds(0, 0, imageFill.getImage().getWidth(), imageFill.getImage().getHeight());
    }

    /** Colour 0 is the pattern's foreground, 1 its background, others the first gradient stop. */
    @Override
    public Color getStyle(int item) {
        if (item == 0) {
            return pattern.foreColor;
        }
        if (item == 1) {
            return pattern.backColor;
        }
        return gradient.getStops().getCount() > 0 ? gradient.getStops().getStop(0).getColor() : Color.empty();
    }

    /**
     * The paint for the format's mode over the path's bounds. A displayed (inverted) point swaps
     * the pattern colours; f scales the RGB of the solid colours.
     */
    public FillShape createFill(Path path, boolean displayed, float f) {
        switch (format.getMode()) {
            case 3: {
                Bounds b = path.getBoundingBox();
                return gradient.createPaint(b);
            }
            case 4:
                if (imageFill != null) {
                    return imageFill;
                }
                return new PatternPaint(0, Color.empty(), Color.empty());
            default: {
                Color fore = displayed ? pattern.backColor : pattern.foreColor;
                Color back = displayed ? pattern.foreColor : pattern.backColor;
                return new PatternPaint(pattern.style, scale(fore, f), scale(back, f));
            }
        }
    }

    private static Color scale(Color c, float f) {
        return Color.fromArgb(c.getAlpha() & 255, (int) ((c.getRed() & 255) * f), (int) ((c.getGreen() & 255) * f), (int) ((c.getBlue() & 255) * f));
    }

    /** Takes a paint drawn with this fill; it is released with the helper. */
    public void emit(FillShape paint) {
        emitted.add(paint);
    }

    public boolean sameAs(StyleHelper other) {
        boolean same = other != null && pattern.style == other.pattern.style && pattern.foreColor.equals(other.pattern.foreColor)
                && pattern.backColor.equals(other.pattern.backColor) && imageFill == other.imageFill
                && gradient.getStops().getCount() == other.gradient.getStops().getCount() && gradient.angle == other.gradient.angle;
        for (int i = 0; same && i < gradient.getStops().getCount(); i++) {
            GradientStop stop = gradient.getStops().getStop(i);
            GradientStop otherStop = other.gradient.getStops().getStop(i);
            same = stop.getColor().equals(otherStop.getColor()) && stop.getPosition() == otherStop.getPosition();
        }
        return same;
    }

    public void copyFrom(StyleHelper other) {
        if (other == null) {
            return;
        }
        this.pattern = new PatternPaint(other.pattern.style, other.pattern.foreColor, other.pattern.backColor);
        this.foreSource = other.foreSource;
        this.backSource = other.backSource;
        this.gradient = other.gradient;
        this.imageFill = other.imageFill;
    }

    public void dispose() {
        for (Object paint : emitted) {
            ((FillShape) paint).dispose();
        }
        emitted.clear();
    }
}
