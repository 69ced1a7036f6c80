/*
 * Holds the layout, font and colour settings of a chart text element whose behaviour depends on
 * its kind code. Positions and sizes are stored in units where a limit size spans the base width
 * or height; for kinds 1, 8, 9, 10, 12, 13 and 16 the limit is 4000 and the base is the context's
 * content area. updateBounds converts these units to pixel bounds starting from originalBounds,
 * and getLayoutBounds and scaledBounds convert pixel bounds back. The font and font colour are
 * resolved from the context on demand when not set, and dispose releases the font and label
 * handler once.
 */
package app.chart;

import app.biff.util.graphics.SolidPaint;
import app.biff.util.RenderRegistry;
import app.biff.util.graphics.Font;
import app.biff.util.geom.Rect;
import app.biff.util.geom.Size;

public class TextStyle implements LabelStyle {
    public int fontSize = 0;
    public int lineSpacing = 1;
    public int weight = 0;
    public boolean italic = false;
    public int color = 0x0f;
    public boolean underline = false;

    public TextStyle() {
    }

    /** The separators of formula text: between arguments, between the rows and between the items of an array. */
    public char listSeparator = ',';
    public char rowSeparator = ';';
    public char arraySeparator = ',';

    public char getListSeparator() {
        return listSeparator;
    }

    public char getRowSeparator() {
        return rowSeparator;
    }

    public char getArraySeparator() {
        return arraySeparator;
    }

    /**
     * Only color, weight and italic are compared; fontSize, lineSpacing and underline are ignored.
     */
    public boolean sameAs(TextStyle other)
    {
        if(this.color != other.color)
        {
            return false;
        }
        else if(this.weight != other.weight)
        {
            return false;
        }
        else
        {
            return this.italic == other.italic;
        }
    }

  // ---- members from TextStyle.2.java ----
    public Rect bounds = Rect.empty();
    /**
     * originalBounds holds the pixel rectangle before layout; updateBounds copies it into bounds
     * on every call and then adjusts bounds.
     */
    public Rect originalBounds = Rect.empty();
    public int baseHeight;
    public int baseWidth;
    public int limitSize;
    public Colorizer effects;
    public Font font;
    public ShapeFormat labelText;
    public Color fontStyle;

    public AxisModel labelBox;
    /**
     * While useDefaultFont is true, getFontStyle ignores fontStyle and resolves a colour from the
     * context; setFontStyle clears it.
     */
    public boolean useDefaultFont;
    public boolean locked = true;
    public boolean rotated = true;
    public boolean autoSizeX = true;
    public boolean autoSizeY = true;
    /**
     * setLeft and setTop clear needsLayout; while it is false, kinds 10 and 12 take their size
     * from left and top, and kinds 1 and 10 clamp left and top to 4000.
     */
    public boolean needsLayout = true;
    public boolean visible = true;
    public boolean disposed = false;
    public ChartContext2 context;
    /**
     * leftIndent and topIndent act as the position and left and top as the size: getRawBounds and
     * measureSize use them that way.
     */
    public int leftIndent;
    public int topIndent;
    public int left;
    public int top;
    public int kind;
    public Object data = null;
    public int width;
    public int height;
    public Canvas4 border;
    public boolean allCaps;
    public boolean smallCaps;

    public TextStyle(ChartContext2 context, Object data, int kind, int boxKind) {
        this.context = context;
        this.leftIndent = 0;
        this.topIndent = 0;
        this.left = 0;
        this.top = 0;
        this.labelText = new ShapeFormat(context, data, kind);
        this.labelBox = new AxisModel(context, boxKind);
        this.useDefaultFont = true;
        // fontStyle gets the theme's dk1 colour, but useDefaultFont stays true, so getFontStyle
        // does not return it until setFontStyle is called.
        this.fontStyle = context.getTheme().getColorScheme().getColor("dk1");
        this.bounds = Rect.empty();
        this.originalBounds = Rect.empty();
        this.data = data;
        this.kind = kind;
        this.effects = new Colorizer();
    }

    public int getFontSize() {
        int size;
        // For kind 12, data must be a DataLabelConfig or a Node2. Any other type throws
        // ClassCastException.
        if (this.kind == 12) {
            Object data = this.data;
            size = (data instanceof DataLabelConfig ? (DataLabelConfig) data : ((Node2) data).getOwner().getSegment()).getFontSize();
        } else {
            size = 14;
        }

        return size;
    }

    /**
     * Kinds 1, 8, 9, 10, 12, 13 and 16 use a fixed 4000-unit scale against the context's content
     * width or height, read on each call; other kinds use the limitSize, baseWidth and baseHeight
     * fields.
     */
    public final int getLimitSize() {
        int kind = this.kind;
        if (kind != 1 && kind != 16 && kind != 12 && kind != 13 && kind != 8 && kind != 9 && kind != 10) {
            return this.limitSize;
        }
        return 4000;
    }

    public final int getBaseWidth() throws Exception {
        int kind = this.kind;
        if (kind != 1 && kind != 16 && kind != 12 && kind != 13 && kind != 8 && kind != 9 && kind != 10) {
            return this.baseWidth;
        }
        return this.context.getContentWidth();
    }

    public final int getBaseHeight() throws Exception {
        int kind = this.kind;
        if (kind != 1 && kind != 16 && kind != 12 && kind != 13 && kind != 8 && kind != 9 && kind != 10) {
            return this.baseHeight;
        }
        return this.context.getContentHeight();
    }

    /**
     * Converts left from units to pixels: left 2000 with content width 800 and limit 4000 gives
     * 2000·800/4000 = 400. The next three methods do the same for top against height, leftIndent
     * against width and topIndent against height.
     */
    public int computeScaledSize() throws Exception {
        return MathUtil.round((double) ((float) this.getLeft() * (float) this.getBaseWidth() / (float) this.getLimitSize()));
    }

    public int computeScaledHeight() throws Exception {
        return MathUtil.round((double) ((float) this.getTop() * (float) this.getBaseHeight() / (float) this.getLimitSize()));
    }

    public int computeIndent() throws Exception {
        return MathUtil.round((double) ((float) this.getLeftIndent() * (float) this.getBaseWidth() / (float) this.getLimitSize()));
    }

    public int computeWidth() throws Exception {
        return MathUtil.round((double) ((float) this.getTopIndent() * (float) this.getBaseHeight() / (float) this.getLimitSize()));
    }

    /**
     * Recomputes bounds as a side effect; a zero or negative width or height counts as empty.
     */
    public boolean isEmpty() throws Exception {
        this.updateBounds();
        return this.bounds.getWidth() <= 0 || this.bounds.getHeight() <= 0;
    }

    public Size measureSize() throws Exception {
        int width = this.computeScaledSize();
        int height = this.computeScaledHeight();
        return new Size(width, height);
    }

    public void updateDisplay() throws Exception {
        // isEmpty has already refreshed bounds, so the handler and axis receive the laid-out
        // rectangle; nothing is applied when it is empty.
        if (!this.isEmpty()) {
            this.getHandler().applyBounds(this.bounds);
            this.getAxis().applyBounds(this.bounds);
        }
    }

    public void updateBounds() throws Exception {
        // Every call restarts from originalBounds, so repeated calls do not add up offsets.
        this.bounds.setLeft(this.originalBounds.getLeft());
        this.bounds.setTop(this.originalBounds.getTop());
        this.bounds.setWidth(this.originalBounds.getWidth());
        this.bounds.setHeight(this.originalBounds.getHeight());
        int fontSize = this.getFontSize();
        if (!this.needsLayout) {
            int kind = this.kind;
            // After an explicit setLeft or setTop, kinds 10 and 12 size themselves from left and
            // top; kind 12 also writes that size to its DataLabelConfig, taken from data or from a
            // Node2's borders.
            if (kind == 10) {
                Size size = this.measureSize();
                this.bounds.setWidth((int) size.getWidth());
                this.bounds.setHeight((int) size.getHeight());
            } else if (kind == 12) {
                Size size = this.measureSize();
                this.bounds.setWidth((int) size.getWidth());
                this.bounds.setHeight((int) size.getHeight());
                DataLabelConfig config = this.getData() instanceof DataLabelConfig ? (DataLabelConfig) this.getData() : ((Node2) this.getData()).getBorders();
                config.size.setWidth(this.bounds.getLeft() == this.bounds.getLeft() ? this.bounds.getWidth() : 0);
                config.size.setHeight(this.bounds.getHeight());
            }
        }

        if (!this.autoSizeX) {
            int newLeft;
            // For kinds 8, 9, 12 and 16 when not visible, computeIndent is an offset from the
            // current left, subtracted for kind 12 with font size code 6 when not rotated; other
            // kinds except 1 use it as the absolute left. Example: leftIndent 1000 with content
            // width 800 gives 200; with bounds 150 wide in a context 300 wide, right 350 exceeds
            // 300 and left becomes 150.
            if (this.kind == 12 && !this.isVisible() || this.kind == 16 && !this.isVisible() || this.kind == 8 && !this.isVisible() || this.kind == 9 && !this.isVisible()) {
                newLeft = this.bounds.getLeft();
                if (fontSize == 6 && this.kind == 12 && !this.isRotated()) {
                    newLeft -= this.computeIndent();
                } else {
                    newLeft += this.computeIndent();
                }

                this.bounds.setLeft(newLeft < 0 ? 0 : newLeft);
                if (this.bounds.getRight() > this.context.getWidth()) {
                    this.bounds.setLeft(this.context.getWidth() - this.bounds.getWidth());
                }

                // Only this branch marks the layout as needed again; the vertical pass below never
                // does.
                this.needsLayout = true;
            } else if (this.kind != 1) {
                newLeft = this.computeIndent();
                this.bounds.setLeft(newLeft < 0 ? 0 : newLeft);
                if (this.bounds.getRight() > this.context.getWidth()) {
                    this.bounds.setLeft(this.context.getWidth() - this.bounds.getWidth());
                }
            }
        }

        if (!this.autoSizeY) {
            int newTop;
            // Works like the horizontal pass but uses topIndent, has no font-size case, and clamps
            // to the content height rather than the context width.
            if (this.kind == 12 && !this.isVisible() || this.kind == 16 && !this.isVisible() || this.kind == 8 && !this.isVisible() || this.kind == 9 && !this.isVisible()) {
                newTop = this.bounds.getTop() + this.computeWidth();
                this.bounds.setTop(newTop < 0 ? 0 : newTop);
                if (this.bounds.getBottom() > this.context.getContentHeight()) {
                    this.bounds.setTop(this.context.getContentHeight() - this.bounds.getHeight());
                }
            } else if (this.kind != 1) {
                newTop = this.computeWidth();
                this.bounds.setTop(newTop < 0 ? 0 : newTop);
                if (this.bounds.getBottom() > this.context.getContentHeight()) {
                    this.bounds.setTop(this.context.getContentHeight() - this.bounds.getHeight());
                }
            }
        }
    }

    /**
     * Inverse of the compute methods, from pixels to units: left 200 px with base width 800 and
     * limit 4000 gives 1000. It works from originalBounds without running layout.
     */
    public Rect scaledBounds() throws Exception {
        Rect result = new Rect(this.originalBounds.getLeft(), this.originalBounds.getTop(), this.originalBounds.getWidth(), this.originalBounds.getHeight());
        result.setLeft(MathUtil.round((double) this.getLimitSize() * (double) result.getLeft() / (double) this.getBaseWidth()));
        result.setTop(MathUtil.round((double) this.getLimitSize() * (double) result.getTop() / (double) this.getBaseHeight()));
        result.setWidth(MathUtil.round((double) this.getLimitSize() * (double) result.getWidth() / (double) this.getBaseWidth()));
        result.setHeight(MathUtil.round((double) this.getLimitSize() * (double) result.getHeight() / (double) this.getBaseHeight()));
        return result;
    }

    public Rect getRawBounds() {
        return new Rect(this.leftIndent, this.topIndent, this.left, this.top);
    }

    public Rect getLayoutBounds() throws Exception {
        // When unlocked, any kind but 1 returns its stored units without layout or scaling.
        if (!this.isLocked() && this.kind != 1) {
            return this.getRawBounds();
        }

        this.updateBounds();
        Rect result = new Rect(this.bounds.getLeft(), this.bounds.getTop(), this.bounds.getWidth(), this.bounds.getHeight());
        // The font size code is found as in getFontSize: 14 unless the kind is 12.
        int fontSize = 14;
        if (this.kind == 12) {
            Object data = this.data;
            fontSize = (data instanceof DataLabelConfig ? (DataLabelConfig) data : ((Node2) data).getOwner().getSegment()).getFontSize();
        }

        // The original left is kept because, in the swapped case, left is overwritten before top
        // is computed.
        int originalLeft = result.getLeft();
        // kind 12 with font size code 6 swaps the horizontal and vertical scaling of the position
        if (this.kind == 12 && fontSize == 6) {
            result.setLeft(MathUtil.round((double) this.getLimitSize() * (double) result.getTop() / (double) this.getBaseHeight()));
        } else {
            result.setLeft(MathUtil.round((double) this.getLimitSize() * (double) result.getLeft() / (double) this.getBaseWidth()));
        }

        if (this.kind == 12 && fontSize == 6) {
            result.setTop(MathUtil.round((double) this.getLimitSize() * (double) originalLeft / (double) this.getBaseWidth()));
        } else {
            result.setTop(MathUtil.round((double) this.getLimitSize() * (double) result.getTop() / (double) this.getBaseHeight()));
        }

        result.setWidth(MathUtil.round((double) this.getLimitSize() * (double) result.getWidth() / (double) this.getBaseWidth()));
        result.setHeight(MathUtil.round((double) this.getLimitSize() * (double) result.getHeight() / (double) this.getBaseHeight()));
        return result;
    }

    public float measureText() {
        return MathUtil.toFloat((double) this.getContext().getHandler().getTextMetrics().measure(this.getFont()));
    }

    public int getKind() {
        return this.kind;
    }

    public ChartContext2 getContext() {
        return this.context;
    }

    public ShapeFormat getHandler() {
        return this.labelText;
    }

    @Override
    public LabelHandler getLabelHandler() {
        return this.labelText;
    }

    public AxisModel getAxis() {
        return this.labelBox;
    }

    @Override
    public void setNeedsLayout(boolean needsLayout) {
        this.needsLayout = needsLayout;
    }

    public boolean isLocked() {
        return this.locked;
    }

    @Override
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setRotated(boolean rotated) {
        this.rotated = rotated;
    }

    public boolean isRotated() {
        return this.rotated;
    }

    @Override
    public void setFont(Font font) {
        this.font = font;
    }

    public void assignFont(Font font) {
        this.font = font;
    }

    public Font getFont() {
        // Created on the first call and cached. Kind 0 gets a fixed 10-point font; kind 8 gets the
        // context's node font at 1.2 times its size and bold, kind 9 gets that font bold, and
        // other kinds get it as is. In an unstyled context the node layer's font colour is also
        // applied, which turns off useDefaultFont.
        if (this.font == null) {
            if (this.kind == 0) {
                this.font = MathUtil.createFont("Calibri", 10.0F, 0);
            } else {
                Font base = this.getContext().getNodeFont();
                if (this.kind == 8) {
                    this.font = MathUtil.createFont(base.getName(), base.getSize() * 1.2F, base.getStyle() | Font.BOLD);
                } else if (this.kind == 9) {
                    this.font = MathUtil.createFont(base.getName(), base.getSize(), base.getStyle() | Font.BOLD);
                } else {
                    this.font = MathUtil.createFont(base.getName(), base.getSize(), base.getStyle());
                }

                if (!this.context.isStyled()) {
                    this.setFontStyle(this.getContext().getNodeLayer().getFontStyle());
                }
            }
        }

        return this.font;
    }

    @Override
    public Font getFontForDisplay() {
        // Builds the same cached font as getFont. That font is returned only when effects are
        // non-empty and not frozen; otherwise a new font at 70% of its size is returned (10
        // becomes 7), and the cached font stays unchanged.
        if (this.font == null) {
            if (this.kind == 0) {
                this.font = MathUtil.createFont("Calibri", 10.0F, 0);
            } else {
                Font base = this.getContext().getNodeFont();
                if (this.kind == 8) {
                    this.font = MathUtil.createFont(base.getName(), base.getSize() * 1.2F, base.getStyle() | Font.BOLD);
                } else if (this.kind == 9) {
                    this.font = MathUtil.createFont(base.getName(), base.getSize(), base.getStyle() | Font.BOLD);
                } else {
                    this.font = MathUtil.createFont(base.getName(), base.getSize(), base.getStyle());
                }

                if (!this.context.isStyled()) {
                    this.setFontStyle(this.getContext().getNodeLayer().getFontStyle());
                }
            }
        }

        return !this.getEffects().isEmpty() && !this.getEffects().isFrozen() ? this.font : new Font(this.font.getFamily(), this.font.getSize() * 0.7F, this.font.getStyle());
    }

    @Override
    public AxisBase getFontObject() {
        return this.labelBox;
    }

    public Object getData() {
        return this.data;
    }

    @Override
    public void setTop(int top) {
        this.top = top;
        this.needsLayout = false;
    }

    @Override
    public int getTop() {
        // For kinds 1 and 10 after an explicit setTop, top is clamped so that top + topIndent
        // stays within 4000: top 3500 with topIndent 800 reads as 3200.
        if (this.kind == 1 || this.kind == 10) {
            if (!this.isNeedsLayout() && this.top + this.getTopIndent() > 4000) {
                return 4000 - this.getTopIndent();
            }
        }

        return this.top;
    }

    public int getTopIndent() {
        // Kinds 1 and 10 read a negative indent as 0.
        return (this.kind == 1 || this.kind == 10) && this.topIndent < 0 ? 0 : this.topIndent;
    }

    @Override
    public void setLeft(int left) {
        this.left = left;
        this.needsLayout = false;
    }

    @Override
    public int getLeft() {
        if (this.kind == 1 || this.kind == 10) {
            if (!this.isNeedsLayout() && this.left + this.getLeftIndent() > 4000) {
                return 4000 - this.getLeftIndent();
            }
        }

        return this.left;
    }

    public int getLeftIndent() {
        return (this.kind == 1 || this.kind == 10) && this.leftIndent < 0 ? 0 : this.leftIndent;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return this.visible;
    }

    @Override
    public TextEffects getEffects() {
        return this.effects;
    }

    @Override
    public void setLeftIndent(int leftIndent) {
        // Setting an explicit indent turns off automatic positioning on that axis, so updateBounds
        // places the element from it.
        this.leftIndent = leftIndent;
        this.autoSizeX = false;
    }

    @Override
    public void setAutoSizeX(boolean autoSizeX) {
        this.autoSizeX = autoSizeX;
    }

    @Override
    public boolean isAutoSizeX() {
        return this.autoSizeX;
    }

    @Override
    public void setTopIndent(int topIndent) {
        this.topIndent = topIndent;
        this.autoSizeY = false;
    }

    @Override
    public void setAutoSizeY(boolean autoSizeY) {
        this.autoSizeY = autoSizeY;
    }

    public boolean isAutoSizeY() {
        return this.autoSizeY;
    }

    @Override
    public boolean isNeedsLayout() {
        return this.needsLayout;
    }

    @Override
    public void setFontStyle(Color color) {
        this.useDefaultFont = false;

        this.fontStyle = color;
    }

    @Override
    public Color getFontStyle() {
        // Resolution order: an explicit colour; then, in a styled context, the colour LabelUtil
        // resolves unless it is unset; then the theme's dk1 for context types up to 40 and lt1
        // above.
        if (!this.useDefaultFont) {
            return this.fontStyle;
        } else if (this.context.isStyled()) {
            Color color = LabelUtil.resolveColor(this.context, this);
            if (!color.isUnset()) {
                return color;
            }
        }

        return this.getContext().getType() <= 40 ? this.getContext().getTheme().getColorScheme().getColor("dk1") : this.getContext().getTheme().getColorScheme().getColor("lt1");
    }

    @Override
    public void dispose() {
        // Releases with disposing true, then removes this object from RenderRegistry.
        this.releaseResources(true);
        RenderRegistry.unregister(this);
    }

    @Override
    public void finalize() throws Exception {
        // A finalizer pass only marks the object disposed; it does not dispose the font or the
        // label handler.
        this.releaseResources(false);
    }

    public void releaseResources(boolean disposing) {
        // The disposed flag makes release run once, so after a finalize, dispose no longer
        // disposes the font or the label handler.
        if (!this.disposed) {
            if (disposing) {
                if (this.font != null) {
                    this.font.dispose();
                }

                if (this.labelText != null) {
                    this.labelText.dispose();
                }
            }

            this.disposed = true;
        }
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /** The frame's border line, made on first use. */
    public Canvas4 getBorder() {
        if (this.border == null) {
            this.border = new Canvas4(this.context, this.kind);
        }
        return this.border;
    }

    /** The frame's area fill. */
    public ShapeFormat getFill() {
        return this.labelText;
    }

    /** The text format of the frame: its capitalisation. */
    public TextStyle getFormat() {
        // Returns this object itself, which holds allCaps and smallCaps.
        return this;
    }

    public boolean isAllCaps() {
        return this.allCaps;
    }

    public boolean isSmallCaps() {
        return this.smallCaps;
    }

    /** The paint the frame's text is drawn with: its font colour. */
    public SolidPaint getBrush() {
        // A new paint is made on each call from the currently resolved font colour.
        return new SolidPaint(this.getFontStyle());
    }

    /** A frame has a border when its line was made and is shown. */
    public boolean hasBorder() {
        return this.border != null && this.border.isVisible();
    }
}
