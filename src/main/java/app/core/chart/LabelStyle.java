package app.core.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.chart.LabelEntry;
import app.chart.NodeModel;
import app.chart.StyleSource;
import app.chart.Shape;
import java.util.ArrayList;

/**
 * The data label of a chart point or series: what it shows (value, percent, category, series
 * name, legend key, custom text), its number format, separator, placement and alignment, and the
 * layout state the pie label layout keeps for it (bounds, anchor, leader and label points, angle,
 * shift). entries holds the category label entries it was made from.
 */
public class LabelStyle implements StyleSource, NodeModel {
    public Shape shape;
    public ChartContext owner;
    public int type;
    public ArrayList entries = new ArrayList();

    public boolean showValue;
    public boolean showPercent;
    public boolean showCategory;
    public boolean showSeriesName;
    public boolean showLegendKey;
    public boolean showLabel = true;
    public boolean useSeparator;
    public boolean localized;
    public boolean linked;
    public boolean autoFormat = true;
    public boolean custom;
    public String numberFormat = "";
    public String customText;
    public String separator = ", ";
    /** The label position (0, 4 outside, 9 manual and others, as the pie layout reads them). */
    public int placement;
    public int hAlign;
    public int vAlign;
    public int rotation;
    public int alignment;
    public int margin;
    public int maxLines;
    public int width;
    public int height;
    public float iconWidth;
    public float iconHeight;

    public Bounds bounds = new Bounds();
    public Bounds originalBounds;
    public Bounds outer;
    public Bounds hit;
    public Bounds labelBounds;
    public Bounds plotArea;
    public Bounds extent;
    public Point position;
    public Point anchor;
    public Point leaderPoint;
    public Point labelPoint;
    public double angle;
    public double percentShift;
    public double offset;
    public boolean repositioned;
    public boolean disposed;

    public LabelStyle(Shape shape, ChartContext owner, int type) {
        this.shape = shape;
        this.owner = owner;
        this.type = type;
    }

    public int getType() { return placement; }
    public int size() { return entries.size(); }
    public Object get(int index) { return entries.get(index); }

    public boolean isShowValue() { return showValue; }
    public boolean isShowPercent() { return showPercent; }
    public boolean isShowCategory() { return showCategory; }
    public boolean isShowSeriesName() { return showSeriesName; }
    public boolean isShowName() { return showSeriesName; }
    public boolean isShowLegendKey() { return showLegendKey; }
    public boolean isShowLabel() { return showLabel; }
    public boolean showValue() { return showValue; }
    public boolean showPercent() { return showPercent; }
    public boolean showCategory() { return showCategory; }
    public boolean showSeries() { return showSeriesName; }
    public boolean isPercentShown() { return showPercent; }
    public boolean isUseSeparator() { return useSeparator; }
    public boolean isLocalized() { return localized; }
    public boolean isLinked() { return linked; }
    public boolean isAutoFormat() { return autoFormat; }
    public boolean isCustom() { return custom; }
    public boolean isCustomText() { return customText != null; }
    public String getCustomText() { return customText; }
    public String getNumberFormat() { return numberFormat; }
    public String getFormat() { return numberFormat; }
    public String getSeparator() { return separator; }
    public int getPosition() { return placement; }
    public int getLabelType() { return placement; }
    public int getHAlign() { return hAlign; }
    public int getVAlign() { return vAlign; }
    public int getAngle() { return rotation; }
    public int getAlignment() { return alignment; }
    public int getMargin() { return margin; }
    public int getMaxLines() { return maxLines; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public float getIconWidth() { return iconWidth; }
    public float getIconHeight() { return iconHeight; }
    public boolean hasIcon() { return showLegendKey && iconWidth > 0; }

    /** True when something is shown: a value, percent, category, series name or custom text. */
    public boolean hasValue() {
        return showValue || showPercent || showCategory || showSeriesName || customText != null;
    }

    public boolean isShown() {
        return showLabel && hasValue();
    }

    /** The label lies right of its anchor (the side of the pie it was laid out on). */
    public boolean isRightSide() {
        return anchor == null || bounds.getX() >= anchor.getX();
    }

    /** The label lies above its anchor. */
    public boolean isUpward() {
        return anchor != null && bounds.getY() + bounds.getHeight() / 2f < anchor.getY();
    }

    /** Keeps the laid-out bounds so a later pass can go back to them. */
    public void prepare() {
        originalBounds = new Bounds(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
        repositioned = false;
    }

    public void finish() {
        labelBounds = bounds;
    }

    /** Takes the category entries' format when the label follows the source format. */
    public void refreshStyle() {
        if (autoFormat && !entries.isEmpty() && entries.get(0) instanceof LabelEntry) {
            String format = ((LabelEntry) entries.get(0)).getFormat();
            if (format != null)
                numberFormat = format;
        }
    }

    /**
     * Manual placement of a pie label at position 9: unless the angle (or distance) is fixed at
     * its automatic place, the label is turned by angleOffset degrees and moved out by
     * distanceOffset/500 of the radius.
     */
    public boolean fixedAngle = true;
    public int angleOffset;
    public boolean fixedDistance = true;
    public int distanceOffset;
    public boolean isFixedAngle() { return fixedAngle; }
    public int getAngleOffset() { return angleOffset; }
    public boolean isFixedDistance() { return fixedDistance; }
    public int getDistanceOffset() { return distanceOffset; }

    /** The label's own frame (mode 12): its text font and colour and its laid-out box. */
    public app.chart.FrameLayout2 frame;

    public app.chart.FrameLayout2 getShape() {
        if (frame == null)
            frame = new app.chart.FrameLayout2(shape, owner, 12);
        return frame;
    }

    public app.biff.util.graphics.Font getFont() {
        return getShape().getTextFont();
    }

    /**
     * Where the anchor lies from the label box, coded as the pie layout codes regions: 0 inside
     * or no anchor, 1 right, 2 right below, 3 below, 4 left below, 5 left, 6 left above, 7
     * above, 8 right above.
     */
    public int getKind() {
        if (anchor == null)
            return 0;
        boolean below = bounds.getBottom() < anchor.getY(), above = bounds.getTop() > anchor.getY();
        if (bounds.getRight() < anchor.getX())
            return below ? 2 : above ? 8 : 1;
        if (bounds.getLeft() > anchor.getX())
            return below ? 4 : above ? 6 : 5;
        return below ? 3 : above ? 7 : 0;
    }

    public void dispose() {
        entries.clear();
        disposed = true;
    }
}
