package app.chart;

/** The line of a shape: whether and how it is drawn, its colour, width, dashes, joins, caps and arrow heads. */
public class LineFormat {

    /** 0 no line, 1 solid, 2 gradient. */
    public int type = 1;
    public boolean automatic = true;
    /**
     * Stays true until a type or colour is given; setWidth and the style setters do not clear it,
     * so a line with only its width changed still reports isUnset.
     */
    public boolean unset = true;
    public Color color = Color.lineDefault();
    public float width = 0.75F;
    public float opacity = 1.0F;
    public int dashStyle;
    public int joinStyle;
    public int capStyle;
    public int compoundStyle;
    public int beginArrowType;
    public int endArrowType;
    public Object theme;
    /** The stops of a gradient line. */
    public FillFormat2 gradient = new FillFormat2();

    public FillFormat2 getGradient() {
        return gradient;
    }

    public LineFormat() {
    }

    public LineFormat(Color color) {
        this.color = color;
        this.unset = false;
    }

    /**
     * Assigns every field, unset included; color, theme and gradient are copied as references, so
     * changing the shared gradient object through one line changes the other's too.
     */
    public void copyFrom(LineFormat source) {
        type = source.type;
        automatic = source.automatic;
        unset = source.unset;
        color = source.color;
        width = source.width;
        opacity = source.opacity;
        dashStyle = source.dashStyle;
        joinStyle = source.joinStyle;
        capStyle = source.capStyle;
        compoundStyle = source.compoundStyle;
        beginArrowType = source.beginArrowType;
        endArrowType = source.endArrowType;
        theme = source.theme;
        gradient = source.gradient;
    }

    /** Whether source draws the same line. */
    public boolean matches(LineFormat source) {
        // Ignores unset, theme and gradient, so two gradient lines with different stops still
        // match; colours compare with equals, and a null colour matches only another null one.
        return type == source.type && automatic == source.automatic && width == source.width && opacity == source.opacity
                && dashStyle == source.dashStyle && joinStyle == source.joinStyle && capStyle == source.capStyle
                && compoundStyle == source.compoundStyle && beginArrowType == source.beginArrowType
                && endArrowType == source.endArrowType && (color == null ? source.color == null : color.equals(source.color));
    }

    public boolean isNone() {
        return type == 0;
    }

    public boolean isEmpty() {
        return type == 0;
    }

    public boolean isNoLine() {
        return type == 0;
    }

    public boolean isHidden() {
        return type == 0;
    }

    public boolean isVisible() {
        return type != 0;
    }

    public boolean isEnabled() {
        return type != 0;
    }

    public boolean isFilled() {
        return type != 0;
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

    public void setType(int type) {
        this.type = type;
        unset = false;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
        unset = false;
    }

    /**
     * The width counts as automatic exactly when the whole line does, since there is no separate
     * width flag.
     */
    public boolean isAutoWidth() {
        return automatic;
    }

    public float getWidth() {
        return width;
    }

    public float getWeight() {
        return width;
    }

    public float getLineWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getThickness() {
        return width;
    }

    public int getStartArrow() {
        return beginArrowType;
    }

    public int getEndArrow() {
        return endArrowType;
    }

    /**
     * Head is the begin arrow and tail is the end arrow: the same fields that getStartArrow and
     * getEndArrow read.
     */
    public int getHeadStyle() {
        return beginArrowType;
    }

    public void setHeadStyle(int style) {
        beginArrowType = style;
    }

    public int getTailStyle() {
        return endArrowType;
    }

    public void setTailStyle(int style) {
        endArrowType = style;
    }

    public float getOpacity() {
        return opacity;
    }

    public int getDashType() {
        return dashStyle;
    }

    public void setDashStyle(int dashStyle) {
        this.dashStyle = dashStyle;
    }

    public void setJoinStyle(int joinStyle) {
        this.joinStyle = joinStyle;
    }

    public void setCapStyle(int capStyle) {
        this.capStyle = capStyle;
    }

    /** The line's outline settings (compound type and width) as the preset shapes edit them. */
    public Outline getOutline() {
        // Each call makes a new view over this line, so values read through it reflect the line's
        // current fields.
        return new Outline();
    }

    public class Outline {
        public int getCompoundType() {
            return compoundStyle;
        }

        public Width getWidth() {
            return new Width();
        }
    }

    /** The line's width, automatic while the line is. */
    public class Width {
        public boolean isAuto() {
            return isAutoWidth();
        }

        public float getValue() {
            return width;
        }

        /**
         * Goes through setWidth, so unset and automatic stay as they were.
         */
        public void setValue(float value) {
            setWidth(value);
        }
    }

    public void setCompoundStyle(int compoundStyle) {
        this.compoundStyle = compoundStyle;
    }

    public int getBeginArrowType() {
        return beginArrowType;
    }

    public int getEndArrowType() {
        return endArrowType;
    }
}
