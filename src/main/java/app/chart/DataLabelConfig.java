package app.chart;

import app.biff.util.geom.Size;

/** The data label settings of a series or of one point: text format, size and fill. */
public class DataLabelConfig implements DataLabelConfigModel, LabelFormat {
    public ChartContext2 context;
    public Object owner;
    public int kind;
    /** The size the label took when it was last laid out. */
    public Size size = new Size(0, 0);
    public int fontSize = 10;
    public int rotation;
    public boolean stacked;
    public Cell2 color;
    public boolean autoRotation = true;
    public int readingOrder;
    public int backgroundMode;
    public ShapeFormat fill;
    public boolean disposed;

    public DataLabelConfig(ChartContext2 context, Object owner, int kind) {
        this.context = context;
        this.owner = owner;
        this.kind = kind;
    }

    public int getFontSize() {
        return fontSize;
    }

    @Override
    public int getRotation() {
        return rotation;
    }

    @Override
    public boolean isStacked() {
        return stacked;
    }

    @Override
    public Cell2 getColor() {
        return color;
    }

    @Override
    public boolean isAutoRotation() {
        return autoRotation;
    }

    @Override
    public int getReadingOrder() {
        return readingOrder;
    }

    @Override
    public int getBackgroundMode() {
        return backgroundMode;
    }

    /** The label's own fill, made on first use. */
    public ShapeFormat getFill() {
        if (fill == null) {
            fill = new ShapeFormat(context, this, kind);
        }
        return fill;
    }

    public boolean hasFill() {
        return fill != null && fill.isVisible();
    }

    /** A plain label has no fill of its own, no rotation and no stacking. */
    public boolean isPlain() {
        return !hasFill() && rotation == 0 && !stacked;
    }

    public void dispose() {
        if (!disposed && fill != null) {
            fill.dispose();
        }
        disposed = true;
    }

    /** Whether the label is shown. */
    public boolean visible;
    /** Where the label sits: 1 centre, 3 inside end, 4 outside end, 9 best fit; others the default placement. */
    public int position;
    /** A compact label takes less of the chart's width. */
    public boolean compact;
    public LabelData data;

    public boolean isVisible() {
        return visible;
    }

    public int getPosition() {
        return position;
    }

    public boolean isCompact() {
        return compact;
    }

    /** The label's values and placed box, made on first use. */
    public LabelData getData() {
        if (data == null) {
            data = new LabelData(this);
        }
        return data;
    }

    // What the label shows and how its numbers are formatted.
    public boolean showValue;
    public boolean showPercentage;
    public boolean showCategoryName;
    public boolean showSeriesName;
    /** Numbers take the format of their source cells instead of numberFormat. */
    public boolean linkedToSource = true;
    public String numberFormat = "";
    /** The number format is written in the local form rather than the built-in one. */
    public boolean numberFormatLocal;
    public String separator = ", ";
    /** A custom label text, with [VALUE]-style placeholders; null when the label is built from the flags. */
    public String text;
    public boolean richText;
    public ColorModifierList<RunPlain> runs = new ColorModifierList<RunPlain>();
    /** The fill mode of the label's background: 0 none, 4 automatic. */
    public int mode;

    public boolean isShowValue() {
        return showValue;
    }

    public boolean isShowPercentage() {
        return showPercentage;
    }

    public boolean isShowCategoryName() {
        return showCategoryName;
    }

    public boolean isShowSeriesName() {
        return showSeriesName;
    }

    public boolean isLinkedToSource() {
        return linkedToSource;
    }

    public String getNumberFormat() {
        return numberFormat;
    }

    public boolean isNumberFormatLocal() {
        return numberFormatLocal;
    }

    public String getSeparator() {
        return separator;
    }

    public String getText() {
        return text;
    }

    public boolean isRichText() {
        return richText;
    }

    public ColorModifierList<RunPlain> getRuns() {
        return runs;
    }

    public int getMode() {
        return mode;
    }

    /** The label's frame: where it is placed and how big it is. */
    public TextLayout layout;

    public TextLayout getLayout() {
        if (layout == null) {
            layout = new TextLayout(context, owner, kind, kind);
        }
        return layout;
    }

    /** The point the label's leader line starts from, once placed. */
    public app.biff.util.geom.Point anchorPoint;

    /** The corners of the base face of the point's 3-D bar, as the bar renderer records them. */
    public java.util.ArrayList points = new java.util.ArrayList();

    public void add(app.biff.util.geom.Point point) {
        points.add(point);
    }
}
