/*
 * Keeps the fill and line settings of one chart element for the given owner and container.
 * setMode, setColor, setLineKind and the invalidate, update and notifyChanged calls all end in
 * changed(). That is the one place that sets formatted and flags the container as modified.
 * copyFrom and isSameAs work on the format fields only and leave owner and container as they are.
 */
package app.chart;

/**
 * The fill and line format of a chart element: fill type and mode, foreground and background
 * colours, transparency, line kind and colour. A change made through the element's states marks
 * the format as set and the chart as modified.
 */
public class CellRef2 {
    public ChartContainer container;
    public Object owner;
    public int fillType;
    public int mode;
    public int lineKind;
    public Color color = Color.empty();
    public Color foregroundColor = Color.empty();
    public Color backgroundColor = Color.empty();
    public double transparency;
    public boolean invertIfNegative;
    /**
     * Becomes true only through changed() or copyFrom; nothing here clears it, and isSameAs does
     * not compare it.
     */
    public boolean formatted;

    public CellRef2(ChartContainer container, Object owner) {
        this.container = container;
        this.owner = owner;
    }

    /**
     * Copies every format field, formatted included, but not container or owner; the Color
     * references are shared rather than copied, and options is not read.
     */
    public void copyFrom(CellRef2 other, CopyOptions options) {
        fillType = other.fillType;
        mode = other.mode;
        lineKind = other.lineKind;
        color = other.color;
        foregroundColor = other.foregroundColor;
        backgroundColor = other.backgroundColor;
        transparency = other.transparency;
        invertIfNegative = other.invertIfNegative;
        formatted = other.formatted;
    }

    /**
     * Ignores formatted, so a format set by hand equals an untouched one with the same values;
     * context is not read.
     */
    public boolean isSameAs(CellRef2 other, SpacerHolder context) {
        return fillType == other.fillType && mode == other.mode && lineKind == other.lineKind
                && color.equals(other.color) && foregroundColor.equals(other.foregroundColor)
                && backgroundColor.equals(other.backgroundColor) && transparency == other.transparency
                && invertIfNegative == other.invertIfNegative;
    }

    public Object getOwner() {
        return owner;
    }

    public ChartContainer getContainer() {
        return container;
    }

    public ChartContainer getChartContainer() {
        return container;
    }

    public int getFillType() {
        return fillType;
    }

    public void setMode(int mode) {
        this.mode = mode;
        changed();
    }

    public Color getForegroundColor() {
        return foregroundColor;
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    public double getTransparency() {
        return transparency;
    }

    public boolean isInvertIfNegative() {
        return invertIfNegative;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
        changed();
    }

    public int getLineKind() {
        return lineKind;
    }

    public void setLineKind(int lineKind) {
        this.lineKind = lineKind;
        changed();
    }

    public boolean isFormatted() {
        return formatted;
    }

    /**
     * Has the same effect as update and notifyChanged: the format is marked as set without any
     * value changing.
     */
    public void invalidate() {
        changed();
    }

    public void update() {
        changed();
    }

    public void notifyChanged() {
        changed();
    }

    /**
     * With no container, for example one built with null, only the formatted flag changes.
     */
    private void changed() {
        formatted = true;
        if (container != null) {
            container.setModified(true);
        }
    }
}
