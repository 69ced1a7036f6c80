/*
 * Holds a shape's fill settings as public fields with accessors. The kind code decides visibility:
 * isNone, isEmpty, isNoFill and isHidden are true only for kind 0, isEnabled, isFilled and
 * isVisible are true for every other kind, and isGradient tests kind 2. A new format starts solid,
 * automatic and unset, with the default fill colour.
 */
package app.chart;

/** The fill of a shape: whether and how it is filled, its colour, shade, pattern and transparency. */
public class AreaFormat {

    /** 0 no fill, 1 solid, 2 gradient, 3 pattern, 4 picture. */
    public int kind = 1;
    public boolean automatic = true;
    /**
     * The Color constructor and setColor clear this, and no method here sets it back to true. It
     * therefore tells whether a colour was given explicitly.
     */
    public boolean unset = true;
    public Object theme;
    public boolean themed;
    public Color color = Color.defaultFill();
    public Color altColor;
    public int shade;
    public int mode;
    public int pattern;
    public int index;
    public float alpha = 1.0F;
    public int placement;
    public float lineWidth;
    public AreaFill fill;

    public AreaFormat() {
    }

    public AreaFormat(Color color) {
        this.color = color;
        this.unset = false;
    }

    public boolean isNone() {
        return kind == 0;
    }

    public boolean isEmpty() {
        return kind == 0;
    }

    public boolean isNoFill() {
        return kind == 0;
    }

    public boolean isHidden() {
        return kind == 0;
    }

    public boolean isEnabled() {
        return kind != 0;
    }

    public boolean isFilled() {
        return kind != 0;
    }

    /** Makes the fill ready to paint: an automatic fill takes the default fill colour. */
    public void prepare() {
        // The null test matters because setColor(null) or the public field can clear the colour. A
        // fill that is not automatic and has no colour stays null.
        if (automatic && color == null) {
            color = Color.defaultFill();
        }
    }

    public boolean isVisible() {
        return kind != 0;
    }

    public boolean isGradient() {
        return kind == 2;
    }

    public boolean isAutomatic() {
        return automatic;
    }

    public void setAutomatic(boolean automatic) {
        this.automatic = automatic;
    }

    public boolean isUnset() {
        return unset;
    }

    public int getType() {
        return kind;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
        unset = false;
    }

    public boolean hasAltColor() {
        return altColor != null;
    }

    public void setAltColor(Color altColor) {
        this.altColor = altColor;
    }

    public int getShade() {
        return shade;
    }

    public void setShade(int shade) {
        this.shade = shade;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getPattern() {
        return pattern;
    }

    public int getIndex() {
        return index;
    }

    public float getAlpha() {
        return alpha;
    }

    public int getPlacement() {
        return placement;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    /**
     * The AreaFill is created on the first call, so the result is never null. Later calls return
     * that same object until setFill replaces it, and after setFill(null) the next call creates a
     * fresh one.
     */
    public AreaFill getFill() {
        if (fill == null) {
            fill = new AreaFill();
        }
        return fill;
    }

    public void setFill(AreaFill fill) {
        this.fill = fill;
    }
}
