/*
 * Holds a chart frame's position and size in layout units and turns them into pixel rectangles
 * inside the context shape, leaving the result in innerRect. The mode number picks the rules:
 * modes 1 and 10 clamp the size to a 4000-unit extent, while modes 1, 8 and 10 and any vertical
 * frame scale against the context size less two margins. Other modes scale against contentWidth
 * and innerWidth. applyBounds must run after outerRect is set, and computeRect and isEmpty call it
 * themselves. The text font is created lazily on first read and is released, together with the
 * border, through dispose.
 */
package app.chart;

import app.core.chart.ChartContext;
import app.core.chart.LayoutItem;
import app.biff.util.RenderRegistry;
import app.biff.util.geom.Size;
import app.biff.util.graphics.Font;
import app.biff.util.geom.Rect;

public class FrameLayout2 implements LayoutItem, app.core.chart.DataBinding, Bounded, ShapeBase {
    /**
     * Shape whose width and height bound the frame; applyBounds clamps against it, and the
     * available area is derived from it.
     */
    public Shape context;
    /**
     * Size and offsets in layout units; the getters clamp them in modes 1 and 10, and the scaled*
     * methods turn them into pixels.
     */
    public int width;
    public int height;
    public int offsetX;
    public int offsetY;
    /**
     * Selects the layout rules throughout: scale divisor, available area, clamping and how
     * applyBounds places the frame.
     */
    public int mode;
    public Object owner = null;
    /**
     * Horizontal pixel extent used for scaling in modes other than 1, 8 and 10 when the frame is
     * not vertical; innerWidth plays the same part vertically.
     */
    public int contentWidth = 0;
    public int innerWidth = 0;
    /**
     * Output of applyBounds, rebuilt from outerRect on each call, so edits made to it directly are
     * lost at the next layout.
     */
    public Rect innerRect = Rect.empty();
    /**
     * Input pixel rectangle that applyBounds starts from and that scaledRect converts back to
     * layout units.
     */
    public Rect outerRect = Rect.empty();
    public AxisBorder border;
    public Stroke drawer;
    /**
     * Each flag stays true until an offset is set on its axis, and while it is true applyBounds
     * keeps outerRect's position on that axis.
     */
    public boolean widthFixed = true;
    public boolean heightFixed = true;
    /**
     * Holds the text font: setTextFont, setPageBounds and setPageBoundsFrom all write it, and a
     * null value makes the font getters create a default.
     */
    public Font pageBounds;
    public LabelCallback settings;
    /**
     * Text colour, set through setFont and overwritten when the font is created lazily.
     */
    public Color font;
    /**
     * True until setWidth or setHeight is called; while true it turns off clamping in getWidth and
     * getHeight and, in mode 10, the resize in applyBounds.
     */
    public boolean sizeUnset = true;
    /**
     * Divisor for modes that getScaleDivisor does not list.
     */
    public int defaultScale;
    public boolean vertical = false;
    /**
     * Guards releaseResources so resources are released at most once.
     */
    public boolean disposed = false;
    public Color fillColor = Color.empty();

    /**
     * Border and drawer are built against the same shape the frame is laid out in; the size starts
     * at zero, with offsets fixed and the size unset.
     */
    public FrameLayout2(Shape layout, Object owner, int mode) {
        this.context = layout;
        this.width = 0;
        this.height = 0;
        this.offsetX = 0;
        this.offsetY = 0;
        this.border = new AxisBorder(layout);
        this.drawer = new Stroke(layout);
        this.font = Color.defaultColor();
        this.settings = new LabelCallback();
        this.innerRect = Rect.empty();
        this.outerRect = Rect.empty();
        this.owner = owner;
        this.mode = mode;
    }

    public Shape getContext() {
        return this.context;
    }

    /** The frame's outline, which is its border. */
    public AxisBorder getLine() {
        return this.border;
    }

    public void setTextFont(Font font) {
        // Any non-null font stored here stops getTextFont from building a default one.
        this.pageBounds = font;
    }

    public Color getFillColor() {
        return this.fillColor;
    }

    public void setFillColor(Color color) {
        this.fillColor = color;
    }

    @Override
    public void setWidth(int width) {
        this.width = width;
        // Setting either dimension marks the size as set, which enables clamping in modes 1 and
        // 10.
        this.sizeUnset = false;
    }

    @Override
    public void setPageBounds(Font pageBounds) {
        this.pageBounds = pageBounds;
    }

    @Override
    public void setFont(Color color) {
        this.font = color;
    }

    @Override
    public void setVisible(boolean visible) {
    }

    public Object getOwner() {
        return this.owner;
    }

    @Override
    public void setHeight(int height) {
        this.height = height;
        this.sizeUnset = false;
    }

    public void setPageBoundsFrom(Font bounds) {
        this.pageBounds = bounds;
    }

    @Override
    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    @Override
    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
        // An explicit offset means applyBounds must reposition the frame horizontally instead of
        // keeping outerRect's left.
        this.widthFixed = false;
    }

    @Override
    public void setWidthFixed(boolean widthFixed) {
        this.widthFixed = widthFixed;
    }

    public boolean isVertical() {
        return this.vertical;
    }

    public AxisBorder getBorder() {
        return this.border;
    }

    @Override
    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        // Same for the vertical axis: applyBounds now repositions the top.
        this.heightFixed = false;
    }

    @Override
    public void setHeightFixed(boolean heightFixed) {
        this.heightFixed = heightFixed;
    }

    @Override
    public void dispose() {
        // Resources are released before the frame leaves the registry; a later finalize finds
        // disposed already set and does nothing.
        releaseResources(true);
        RenderRegistry.unregister(this);
    }

    @Override
    public AxisHandler getAxisHandler() {
        // The border serves as the axis handler, so getLine, getBorder and this method return one
        // object.
        return this.border;
    }

    public void setInnerWidth(int innerWidth) {
        this.innerWidth = innerWidth;
    }

    @Override
    public void setSizeUnset(boolean sizeUnset) {
        this.sizeUnset = sizeUnset;
    }

    /** The frame's text area style. */
    public Stroke getTextStyle() {
        return this.drawer;
    }

    public Stroke getDrawer() {
        return this.drawer;
    }

    public void setContentWidth(int contentWidth) {
        this.contentWidth = contentWidth;
    }

    /**
     * The first call marks the frame disposed, and the font is released and the border disposed
     * only when release is true; any later call, from dispose or finalize, does nothing.
     */
    public void releaseResources(boolean release) {
        if (!this.disposed) {
            if (release) {
                if (this.pageBounds != null) {
                    this.pageBounds.release();
                }
                if (this.border != null) {
                    this.border.dispose();
                }
            }
            this.disposed = true;
        }
    }

    @Override
    public void finalize() throws Exception {
        // Passes false, so collection only marks the frame disposed without touching the font or
        // border.
        releaseResources(false);
    }

    @Override
    public AxisBase getAxisBase() {
        // The drawer doubles as the axis base, the same object getDrawer and getTextStyle return.
        return this.drawer;
    }

    @Override
    public Font getTextFont() {
        // Created lazily: mode 0 gets a fixed Arial 10 font with the default colour, and any other
        // mode takes font and colour from the context's page format and style.
        if (this.pageBounds == null) {
            if (this.mode == 0) {
                this.pageBounds = MathUtil.createFont("Arial", 10.0f, 0);
                setFont(Color.defaultColor());
            } else {
                this.pageBounds = MathUtil.createFont(this.context.getPageFormat());
                setFont(this.context.getPageStyle());
            }
        } else if (getSettingsState().isFixed() || getSettingsState().isSet()) {
            return new Font(this.pageBounds.getName(), this.pageBounds.getSize() * 0.7f, this.pageBounds.getStyle());
        }
        return this.pageBounds;
    }

    /**
     * Same lazy creation as getTextFont, but it never returns the reduced copy.
     */
    public Font getFontOrDefault() {
        if (this.pageBounds == null) {
            if (this.mode == 0) {
                this.pageBounds = MathUtil.createFont("Arial", 10.0f, 0);
                setFont(Color.defaultColor());
            } else {
                this.pageBounds = MathUtil.createFont(this.context.getPageFormat());
                setFont(this.context.getPageStyle());
            }
        }
        return this.pageBounds;
    }

    @Override
    public Color getFontColor() {
        return this.font;
    }

    @Override
    public int getWidth() {
        // Only modes 10 and 1 clamp, and only once a size has been set.
        if (this.mode != 10 && this.mode != 1) {
            return this.width;
        }
        if (isSizeUnset()) {
            return this.width;
        }
        // Keeps the far edge within 4000 units: width 3500 at offset 800 is reduced to 3200.
        if (this.width + getOffsetX() > 4000) {
            return 4000 - getOffsetX();
        }
        return this.width;
    }

    @Override
    public SettingsState getSettingsState() {
        return this.settings;
    }

    public Rect getRect() {
        // Uses the raw fields, so, unlike the getters, no clamping of size or of negative offsets
        // applies.
        return new Rect(this.offsetX, this.offsetY, this.width, this.height);
    }

    @Override
    public int getHeight() {
        if (this.mode != 10 && this.mode != 1) {
            return this.height;
        }
        if (isSizeUnset()) {
            return this.height;
        }
        if (this.height + getOffsetY() > 4000) {
            return 4000 - getOffsetY();
        }
        return this.height;
    }

    public int getOffsetX() {
        // Negative offsets count as zero in modes 10 and 1; other modes can return negative
        // values.
        if (this.mode == 10 || this.mode == 1) {
            if (this.offsetX < 0) {
                return 0;
            }
            return this.offsetX;
        }
        return this.offsetX;
    }

    public int scaledOffsetX() throws Exception {
        // Converts layout units to pixels as the offset times the available width over the
        // divisor, rounded; in mode 10 with an available width of 980 and divisor 4000, offset
        // 2000 gives 490.
        return MathUtil.round((double) ((float) getOffsetX() * getAvailableWidth() / getScaleDivisor()));
    }

    public Size getDefaultStyle() throws Exception {
        // Pixel width and height from the scaled getters; applyBounds uses this to resize mode 10
        // frames.
        return new Size(getScaledWidth(), getScaledHeight());
    }

    @Override
    public boolean isWidthFixed() {
        return this.widthFixed;
    }

    @Override
    public boolean isSizeUnset() {
        return this.sizeUnset;
    }

    @Override
    public boolean isScaled() throws Exception {
        // True when converting to pixels changes either dimension.
        return getScaledWidth() != getWidth() || getScaledHeight() != getHeight();
    }

    public int getScaledWidth() throws Exception {
        return MathUtil.round((double) ((float) getWidth() * getAvailableWidth() / getScaleDivisor()));
    }

    public int getOffsetY() {
        if (this.mode == 10 || this.mode == 1) {
            if (this.offsetY < 0) {
                return 0;
            }
            return this.offsetY;
        }
        return this.offsetY;
    }

    public boolean isHeightFixed() {
        return this.heightFixed;
    }

    public int getScaledHeight() throws Exception {
        return MathUtil.round((double) ((float) getHeight() * getAvailableHeight() / getScaleDivisor()));
    }

    public int getStyleId() {
        int margin = NameMatcher.margin;
        // Only mode 12 frames take a style from their owner, which has to be a ChartContext or a
        // DataPoint3 for the cast to succeed; every other mode reports 14.
        if (this.mode == 12) {
            return this.owner instanceof ChartContext ? ((ChartContext) this.owner).getStyleId() : ((DataPoint3) this.owner).getSeries().getContext().getStyleId();
        }
        return 14;
    }

    /**
     * Rebuilds innerRect from outerRect and then moves it to the frame's offsets according to mode
     * and style. Set outerRect first, and for scaling outside modes 1, 8 and 10 also set
     * contentWidth and innerWidth, because the scaled offsets read them.
     */
    public void applyBounds() throws Exception {
        this.innerRect.setLeft(this.outerRect.getLeft());
        this.innerRect.setTop(this.outerRect.getTop());
        this.innerRect.setWidth(this.outerRect.getWidth());
        this.innerRect.setHeight(this.outerRect.getHeight());
        int styleId = getStyleId();
        int margin = NameMatcher.margin;
        // Mode 12 frames with style 44 or 35 keep outerRect's rectangle unchanged.
        if (this.mode == 12 && (styleId == 44 || styleId == 35)) {
            return;
        }
        // A mode 10 frame with an explicit size takes its pixel size from the scaled width and
        // height.
        if (!this.sizeUnset && this.mode == 10) {
            Size defaultStyle = getDefaultStyle();
            this.innerRect.setWidth((int) defaultStyle.getWidth());
            this.innerRect.setHeight((int) defaultStyle.getHeight());
        }
        // Horizontal placement happens only after setOffsetX has cleared widthFixed.
        if (!this.widthFixed) {
            // In modes 12 and 16 the offset moves the frame relative to its current left edge.
            if (this.mode == 12 && !isVertical()) {
                int left = this.innerRect.getLeft();
                int newLeft;
                if (styleId == 6 || styleId == 7 || styleId == 8) {
                    // these styles shift horizontally by the vertical offset
                    int savedOffsetX = this.offsetX;
                    // The swap lets scaledOffsetX scale offsetY; the value is restored right
                    // after, or later reads of offsetX would see the vertical offset.
                    this.offsetX = this.offsetY;
                    newLeft = left - scaledOffsetX();
                    this.offsetX = savedOffsetX;
                } else {
                    newLeft = left + scaledOffsetX();
                }
                // Clamp to the left margin first, then pull back so the right edge stays a margin
                // inside the context; the second clamp wins when the frame is too wide. With
                // context width 500, margin 10, width 200 and left 400, the right edge 600 passes
                // 490, so the left becomes 290.
                if (newLeft < margin) {
                    newLeft = margin;
                }
                this.innerRect.setLeft(newLeft);
                if (this.innerRect.getRight() + margin > this.context.getWidth()) {
                    this.innerRect.setLeft((this.context.getWidth() - margin) - this.innerRect.getWidth());
                }
            } else if (this.mode == 16 && !isVertical()) {
                int left = this.innerRect.getLeft();
                int newLeft;
                if (styleId == 6 || styleId == 7 || styleId == 8) {
                    int savedOffsetX = this.offsetX;
                    this.offsetX = this.offsetY;
                    newLeft = left - scaledOffsetX();
                    this.offsetX = savedOffsetX;
                } else {
                    newLeft = left + scaledOffsetX();
                }
                if (newLeft < margin) {
                    newLeft = margin;
                }
                this.innerRect.setLeft(newLeft);
                if (this.innerRect.getRight() + margin > this.context.getWidth()) {
                    this.innerRect.setLeft((this.context.getWidth() - margin) - this.innerRect.getWidth());
                }
            } else if ((this.mode == 8 && !isVertical()) || ((this.mode == 9 && !isVertical()) || (this.mode == 13 && !isVertical()))) {
                int axisLeft = this.innerRect.getLeft();
                if ((getOwner() instanceof AxisConfig) && this.mode == 9) {
                    AxisConfig axisConfig = (AxisConfig) getOwner();
                    // Kinds 1 and 2 move left by the offset unless reversed, kinds 0 and 3 use the
                    // vertical offset instead, and other kinds add the offset.
                    if (axisConfig.getKind() == 1 || axisConfig.getKind() == 2) {
                        if (!axisConfig.reversed) {
                            axisLeft -= scaledOffsetX();
                        } else {
                            axisLeft += scaledOffsetX();
                        }
                    } else if (axisConfig.getKind() == 0 || axisConfig.getKind() == 3) {
                        int savedOffsetX = this.offsetX;
                        this.offsetX = this.offsetY;
                        axisLeft += scaledOffsetX();
                        this.offsetX = savedOffsetX;
                    } else {
                        axisLeft += scaledOffsetX();
                    }
                } else {
                    axisLeft += scaledOffsetX();
                }
                if (axisLeft < margin) {
                    axisLeft = margin;
                }
                this.innerRect.setLeft(axisLeft);
                if (this.innerRect.getRight() + margin > this.context.getWidth()) {
                    this.innerRect.setLeft((this.context.getWidth() - margin) - this.innerRect.getWidth());
                }
            } else if (this.mode != 1) {
                if (this.mode == 10) {
                    this.innerRect.setLeft(scaledOffsetX());
                    this.innerRect.setLeft(this.innerRect.getLeft() + margin);
                } else {
                    this.innerRect.setLeft(scaledOffsetX());
                }
            }
        }
        // Vertical placement mirrors the horizontal one, using heightFixed, offsetY, the context
        // height and the bottom edge.
        if (!this.heightFixed) {
            if (this.mode == 12 && !isVertical()) {
                int top = this.innerRect.getTop();
                int newTop;
                if (styleId == 6 || styleId == 7 || styleId == 8) {
                    // these styles shift vertically by the horizontal offset
                    int savedOffsetY = this.offsetY;
                    this.offsetY = this.offsetX;
                    newTop = top - scaledOffsetY();
                    this.offsetY = savedOffsetY;
                } else {
                    newTop = top + scaledOffsetY();
                }
                if (newTop < margin) {
                    newTop = margin;
                }
                this.innerRect.setTop(newTop);
                if (this.innerRect.getBottom() + margin > this.context.getHeight()) {
                    this.innerRect.setTop((this.context.getHeight() - margin) - this.innerRect.getHeight());
                }
            } else if (this.mode == 16 && !isVertical()) {
                int top = this.innerRect.getTop();
                int newTop;
                if (styleId == 6 || styleId == 7 || styleId == 8) {
                    int savedOffsetY = this.offsetY;
                    this.offsetY = this.offsetX;
                    newTop = top - scaledOffsetY();
                    this.offsetY = savedOffsetY;
                } else {
                    newTop = top + scaledOffsetY();
                }
                if (newTop < margin) {
                    newTop = margin;
                }
                this.innerRect.setTop(newTop);
                if (this.innerRect.getBottom() + margin > this.context.getHeight()) {
                    this.innerRect.setTop((this.context.getHeight() - margin) - this.innerRect.getHeight());
                }
            } else if ((this.mode == 8 && !isVertical()) || ((this.mode == 9 && !isVertical()) || (this.mode == 13 && !isVertical()))) {
                int axisTop = this.innerRect.getTop();
                if ((getOwner() instanceof AxisConfig) && this.mode == 9) {
                    AxisConfig axisConfig = (AxisConfig) getOwner();
                    // Here kinds 1 and 2 always subtract, and the reversed flag is read for kinds
                    // 0 and 3 instead.
                    if (axisConfig.getKind() == 1 || axisConfig.getKind() == 2) {
                        axisTop -= scaledOffsetY();
                    } else if (axisConfig.getKind() == 0 || axisConfig.getKind() == 3) {
                        int savedOffsetY = this.offsetY;
                        this.offsetY = this.offsetX;
                        axisTop = axisConfig.reversed ? axisTop - scaledOffsetY() : axisTop + scaledOffsetY();
                        this.offsetY = savedOffsetY;
                    } else {
                        axisTop += scaledOffsetY();
                    }
                } else {
                    axisTop += scaledOffsetY();
                }
                if (axisTop < margin) {
                    axisTop = margin;
                }
                this.innerRect.setTop(axisTop);
                if (this.innerRect.getBottom() + margin > this.context.getHeight()) {
                    this.innerRect.setTop((this.context.getHeight() - margin) - this.innerRect.getHeight());
                }
            } else if (this.mode != 1) {
                if (this.mode == 10) {
                    this.innerRect.setTop(scaledOffsetY());
                    this.innerRect.setTop(this.innerRect.getTop() + margin);
                } else {
                    this.innerRect.setTop(scaledOffsetY());
                }
            }
        }
    }

    public boolean isEmpty() throws Exception {
        // Lays the frame out first, so the test reflects the current offsets and sizes and
        // overwrites innerRect.
        applyBounds();
        return this.innerRect.getWidth() <= 0 || this.innerRect.getHeight() <= 0;
    }

    public int scaledOffsetY() throws Exception {
        return MathUtil.round((double) ((float) getOffsetY() * getAvailableHeight() / getScaleDivisor()));
    }

    public float measureText() {
        // Width of the text as measured by the context's metrics with the current font, creating
        // the default font if none is set.
        return MathUtil.toFloat((double) getContext().getContext().getMetrics().measureText(getFontOrDefault()));
    }

    /**
     * Reverses the scaled* methods: takes outerRect in pixels, removes one margin from any
     * coordinate beyond it and converts to layout units as divisor times pixels over the available
     * extent. With divisor 4000, available width 980 and margin 10, a left of 255 becomes 245 and
     * then 1000.
     */
    public Rect scaledRect() throws Exception {
        Rect rect = new Rect(this.outerRect.getLeft(), this.outerRect.getTop(), this.outerRect.getWidth(), this.outerRect.getHeight());
        int margin = NameMatcher.margin;
        if (rect.getLeft() > margin) {
            rect.setLeft(rect.getLeft() - margin);
        }
        if (rect.getTop() > margin) {
            rect.setTop(rect.getTop() - margin);
        }
        rect.setLeft(MathUtil.round((double) getScaleDivisor() * rect.getLeft() / getAvailableWidth()));
        rect.setTop(MathUtil.round((double) getScaleDivisor() * rect.getTop() / getAvailableHeight()));
        rect.setWidth(MathUtil.round((double) getScaleDivisor() * rect.getWidth() / getAvailableWidth()));
        rect.setHeight(MathUtil.round((double) getScaleDivisor() * rect.getHeight() / getAvailableHeight()));
        return rect;
    }

    /**
     * Modes 1, 8 and 10 and vertical frames use the context width less a margin on each side; the
     * others use contentWidth, and while that is still 0 every scaled value comes out 0.
     */
    public final int getAvailableWidth() throws Exception {
        int margin = NameMatcher.margin;
        if (this.mode == 1 || this.mode == 8 || this.mode == 10 || isVertical()) {
            return this.context.getWidth() - (margin * 2);
        }
        return this.contentWidth;
    }

    public final int getAvailableHeight() throws Exception {
        int margin = NameMatcher.margin;
        // Height counterpart; outside those cases it reads innerWidth.
        if (this.mode == 1 || this.mode == 8 || this.mode == 10 || isVertical()) {
            return this.context.getHeight() - (margin * 2);
        }
        return this.innerWidth;
    }

    /**
     * Lays the frame out, then expresses innerRect as a 4000-unit share of the context area less
     * margins, after dropping one margin from a left or top beyond it; available width 980 and
     * left 255 give 245 and then 1000.
     */
    public Rect computeRect() throws Exception {
        applyBounds();
        Rect rect = new Rect(this.innerRect.getLeft(), this.innerRect.getTop(), this.innerRect.getWidth(), this.innerRect.getHeight());
        int margin = NameMatcher.margin;
        if (rect.getLeft() > margin) {
            rect.setLeft(rect.getLeft() - margin);
        }
        if (rect.getTop() > margin) {
            rect.setTop(rect.getTop() - margin);
        }
        int height = this.context.getHeight() - (margin * 2);
        int width = this.context.getWidth() - (margin * 2);
        int styleId = 14;
        if (this.mode == 12) {
            styleId = this.owner instanceof ChartContext ? ((ChartContext) this.owner).getStyleId() : ((DataPoint3) this.owner).getSeries().getContext().getStyleId();
        }
        // style 6 swaps the horizontal and vertical positions
        int originalLeft = rect.getLeft();
        // The left edge is saved before it is overwritten, because the swapped top in style 6
        // needs the unscaled original.
        if (this.mode != 12 || styleId != 6) {
            rect.setLeft(MathUtil.round(4000.0 * rect.getLeft() / width));
        } else {
            rect.setLeft(MathUtil.round(4000.0 * rect.getTop() / height));
        }
        if (this.mode != 12 || styleId != 6) {
            rect.setTop(MathUtil.round(4000.0 * rect.getTop() / height));
        } else {
            rect.setTop(MathUtil.round(4000.0 * originalLeft / width));
        }
        // Width and height are never swapped, even in style 6.
        rect.setWidth(MathUtil.round(4000.0 * rect.getWidth() / width));
        rect.setHeight(MathUtil.round(4000.0 * rect.getHeight() / height));
        return rect;
    }

    // number of layout units that span the available area
    public final int getScaleDivisor() {
        if (this.mode == 10 || this.mode == 8 || this.mode == 1) {
            return 4000;
        }
        // Laid out horizontally these modes use 1000, matching scaling by contentWidth and
        // innerWidth; when vertical they use 4000, matching the context-based extent.
        if (this.mode == 9 || this.mode == 12 || this.mode == 16 || this.mode == 13) {
            if (isVertical()) {
                return 4000;
            }
            return 1000;
        }
        return this.defaultScale;
    }
}
