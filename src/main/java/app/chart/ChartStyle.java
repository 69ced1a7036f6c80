package app.chart;

import app.biff.util.graphics.Font;

/** The label style of an axis: font, colour, rotation, alignment, fill and size of its tick labels. */
public class ChartStyle implements TextItem {
    public ChartAxis axis;
    public Font font;
    public Color color = Color.empty();
    public Cell2 border;
    public int opacity = 255;
    public int alignment;
    public int index;
    public int rotation;
    public boolean filled;
    public boolean visible = true;
    public boolean hidden;
    public int width;
    public int height;
    public String label;
    public boolean disposed;

    public ChartStyle(ChartAxis axis) {
        this.axis = axis;
    }

    /** The labels' font; null until one is set. */
    public Font getFont() {
        return font;
    }

    @Override
    public Font getTransform() {
        return font;
    }

    @Override
    public void setTransform(Font value) {
        this.font = value;
    }

    public Color getColor() {
        return color;
    }

    @Override
    public void setColor(Color value) {
        this.color = value;
    }

    @Override
    public void setBorder(Cell2 value) {
        this.border = value;
    }

    @Override
    public int getOpacity() {
        return opacity;
    }

    @Override
    public int getAlignment() {
        return alignment;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public void setIndex(int value) {
        this.index = value;
    }

    public int getRotation() {
        return rotation;
    }

    @Override
    public boolean isFilled() {
        return filled;
    }

    @Override
    public void setFilled(boolean value) {
        this.filled = value;
    }

    @Override
    public void setVisibleFlag(boolean value) {
        this.visible = value;
    }

    @Override
    public void setHidden(boolean value) {
        this.hidden = value;
    }

    @Override
    public void setHeight(int value) {
        this.height = value;
    }

    @Override
    public void setWidth(int value) {
        this.width = value;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public void setLabel(String value) {
        this.label = value;
    }

    @Override
    public void dispose() {
        if (!disposed && font != null) {
            font.dispose();
        }
        disposed = true;
    }

    /** The axis the labels belong to. */
    public ChartAxis getOwner() {
        return axis;
    }

    /** The number format of the tick labels, and whether it follows the source cells. */
    public String formatCode = "General";
    public boolean linkedFormat = true;

    public String getFormatCode() {
        return formatCode;
    }

    public boolean hasLinkedFormat() {
        return linkedFormat;
    }

    /** The labels' font size in points; 10 without a font. */
    public float getFontSize() {
        return font == null ? 10.0F : font.getSize();
    }

    /** Text layout of the labels: wrapping (0 none), writing direction (0 horizontal) and overflow (0 clip). */
    public int wrapMode;
    public int writingMode;
    public int overflowMode;
    /** Space kept around each label. */
    public float padding;
    /** The labels' distance from the axis, in percent of the default distance. */
    public float labelOffset = 100;

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public String getNumberFormat() {
        return formatCode;
    }

    public boolean isSourceLinked() {
        return linkedFormat;
    }

    public int getWrapMode() {
        return wrapMode;
    }

    public int getWritingMode() {
        return writingMode;
    }

    public int getOverflowMode() {
        return overflowMode;
    }

    public float getPadding() {
        return padding;
    }

    public void setPadding(float padding) {
        this.padding = padding;
    }

    public float getLabelOffset() {
        return labelOffset;
    }

    /** The gap between the axis and its labels. */
    public float getOffset() {
        return padding;
    }

    /** The labels are rotated automatically to fit. */
    public boolean autoRotate = true;

    public boolean isAutoRotate() {
        return autoRotate;
    }

    /** The characters are stacked one under another (vertical writing). */
    public boolean isStacked() {
        return writingMode != 0;
    }

    /** The height of one line of the labels in pixels. */
    public float getLineHeight() {
        return font == null ? 0.0F : LabelDrawer.lineHeight(font);
    }
}
