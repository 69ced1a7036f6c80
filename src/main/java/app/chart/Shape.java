/*
 * Keeps the state of one chart shape: outer and text frames, five axis configurations, fill,
 * editable and read-only color palettes, plot contexts, nested child shapes and the drawing
 * context it paints on. Both constructors run initialize, which creates the owned parts with
 * defaults such as a 533 by 400 frame and shape type 14. render prepares the shared context,
 * arranges the shape through ChartGeometry or NameMatcher depending on its type, paints the
 * history, renders each child in its own translated state, then draws the text centered. Several
 * getters return one object under different names, and releaseResources does its work once.
 */
package app.chart;

import app.core.chart.ChartContext;
import app.biff.util.RenderRegistry;
import app.biff.util.geom.Bounds;
import app.biff.util.graphics.Font;
import app.biff.util.graphics.IntSize;
import app.biff.util.geom.Rect;
import app.biff.util.geom.Size;
import app.biff.util.graphics.SolidPaint;
import app.biff.util.geom.draw.GraphicsState;
import app.biff.util.geom.graphics.Matrix;
import java.util.Iterator;
import java.util.List;

public class Shape implements SeriesEntry {
    public int rowHeight;
    public AxisLayout transform;
    public ChartContainer callback;
    public Painter painter;
    public boolean resizable;
    /**
     * Translation that the parent's renderChildren applies before this shape renders.
     */
    public int offsetX;
    public int offsetY;
    public FormatEngine styles;
    public ShapeList2 history;
    public Bounds clipRect;
    /**
     * Crop edges as passed to setCropRect; computeBounds converts them when the text frame is
     * scaled.
     */
    public int cropLeft;
    public int cropTop;
    public Canvas3 context;
    public boolean enabled;
    public ChartConfig startHandle;
    public ChartConfig endHandle;
    public ChartConfig centerHandle;
    public ChartConfig extraHandle;
    public ShapeWrapper effects;
    public int shapeType;
    public PlotContext children;
    public FrameLayout2 mainFrame;
    public FrameLayout2 textFrame;
    public RenderContext layout;
    public boolean locked;
    public boolean hidden;
    public boolean visible;
    public Fill fill;
    /**
     * Editable palette. cellsReadOnly holds the read-only one; setColors fills both from the same
     * array, and getCells picks one by its flag.
     */
    public ColorPalette cells;
    public int cropRight;
    public ColorPalette cellsReadOnly;
    public int cropBottom;
    public String text;
    public Rect sizeOverride;
    public ChildCollection childList;
    public ChartConfig shadow;
    /**
     * setMaxWidth accepts only 20 to 2000, and setMinWidth and setPadding only 0 to 500, ignoring
     * anything else. initialize bypasses these checks and sets 100, 150 and 150 directly.
     */
    public int maxWidth;
    public ChartConfig auxHandle;
    public int minWidth;
    public double auxX;
    public int padding;
    public double auxY;
    public int depth;
    public int rotation;
    public boolean pinned = false;
    public String typeName = "Other";
    public int zIndex = 0;
    public int fontSize = 0;
    public int opacity = 0;
    public float alpha = 0.0F;
    public Rect defaultRect;
    public boolean redrawing;
    public boolean fixed;
    public boolean processing;
    public AxisModel axisModel;
    public boolean selected;
    public boolean rendering;
    /**
     * Set by the first releaseResources call in either mode; later calls then do nothing.
     */
    public boolean disposed;

    public Shape() {
        Rect.empty();
        Rect.empty();
        defaultRect = Rect.empty();
        redrawing = false;
        fixed = false;
        processing = false;
        axisModel = new AxisModel();
        selected = false;
        rendering = false;
        disposed = false;
        // initialize must run first, because it creates textFrame and the palettes that the next
        // line reads.
        initialize(null, Color.empty());
        // Only the no-argument constructor colors the text frame's line, using entry 55 of the
        // editable palette before setColors has loaded any colors.
        textFrame.getLine().setColor(getCells(false).colorAt(55));
    }

    public Shape(Font font, Color backColor) {
        Rect.empty();
        Rect.empty();
        defaultRect = Rect.empty();
        redrawing = false;
        fixed = false;
        processing = false;
        axisModel = new AxisModel();
        selected = false;
        rendering = false;
        disposed = false;
        initialize(font, backColor);
    }

    @Override public Disposable getDisposable() {return painter;}
    public PlotContext getChildren() {return children;}
    @Override public boolean isEnabled() {return enabled;}
    @Override public ScaleAware getStartHandle() {return startHandle;}
    /**
     * The steps share one context and run in a fixed order: prepare, arrange, paint history,
     * render children, then draw the text at alpha 100, so the text is drawn after everything
     * else.
     */
    @Override
    public void render() throws Exception {
        RenderHelper.prepare(getContext(), this);
        // The same type test chooses the arranger in redraw.
        if (isTextShape())
            ChartGeometry.arrange(this);
        else
            NameMatcher.apply(this);

        getHistory().paint(getContext());
        renderChildren();
        fitText(100);
    }

    public Canvas3 getContext() {return context;}
    /**
     * The three axis-view accessors all return the same AxisLayout, and getCanvas returns the
     * RenderContext held in layout.
     */
    @Override public Layoutable getAxisView() {return transform;}
    @Override public Layoutable getAxisInfo() {return transform;}
    @Override public Layoutable getAxis() {return transform;}
    @Override public AxisModel getAxisModel() {return axisModel;}
    @Override public ScaleAware getCenterAxis() {return centerHandle;}
    public RenderContext getLayout() {return layout;}
    public String getText() {return text;}
    public FrameLayout2 getMainFrame() {return mainFrame;}
    public Bounds getClipRect() {return clipRect;}
    public FrameLayout2 getTextFrame() {return textFrame;}
    public ShapeList2 getHistory() {return history;}
    public AxisLayout getTransform() {return transform;}
    @Override public ChartCanvas getCanvas() {return layout;}
    @Override public ItemSource getSeriesSource() {return children;}
    @Override public DataSource getDataSource() {return this.effects;}
    @Override public FillSource getFillSource() {return fill;}
    public ShapeWrapper getEffects() {return effects;}
    public ChartContainer getCallback() {return callback;}
    public ChartContainer getDocument() {return callback;}
    /** The chart whose settings axis values are read with. */
    public ChartContainer getSettings() {return callback;}
    public ChartConfig getEndHandle() {return endHandle;}
    public Painter getPainter() {return painter;}
    public Fill getFill() {return fill;}
    public int getMaxWidth() {return maxWidth;}
    @Override public boolean isSelected() {return selected;}
    @Override public boolean isRendering() {return rendering;}
    public int getShapeType() {return shapeType;}
    @Override public ScaleAware getShadowScale() {return shadow;}
    @Override public ScaleAware getExtraScale() {return extraHandle;}
    @Override public ScaleAware getEndScale() {return endHandle;}
    @Override public FormatEngine getFormatEngine() {return styles;}
    @Override public Bounded getFrame() {return textFrame;}
    @Override public Bounded getOuterFrame() {return mainFrame;}
    public ColorPalette getCells(boolean isReadOnly) {return isReadOnly ? cellsReadOnly : cells;}
    public String getTypeName() {return typeName;}
    public float getAlpha() {return alpha;}
    @Override public int getBaseValue() {return 0;}
    public boolean isVisible() {return visible;}
    public boolean isLocked() {return locked;}
    public boolean isResizable() {return resizable;}
    public boolean isProcessing() {return processing;}
    public void setOpacity(int opacity) {this.opacity = opacity;}
    public void setZIndex(int value) {this.zIndex = value;}
    public void setFontSize(int value) {this.fontSize = value;}
    @Override public void setGrouped(boolean value) {}
    @Override public void setCompact(boolean value) {}
    @Override public void setEditable(boolean value) {}
    @Override public void setLayer(int value) {}
    @Override public void setMode(int value) {}
    @Override public void setRotation(int value) {this.rotation = value;}
    @Override public void setRowHeight(int value) {rowHeight = value;}
    @Override public void setEnabled(boolean value) {this.enabled = value;}
    /**
     * A value outside 0 to 500 is ignored entirely. An accepted one is stored and passed as the
     * scale factor to every item of children, each item being cast to ChartContext.
     */
    @Override
    public void setPadding(int value) {
        if (value >= 0 && value <= 500) {
            padding = value;
            Iterator iterator = children.iterator();
            while (iterator.hasNext()) {
                ((ChartContext) iterator.next()).setScaleFactor(value);
            }
        }
    }
    @Override public void setOffsetX(int sOffset) {this.offsetX = sOffset;}
    public int getOffsetX() {return offsetX;}
    @Override public void setOffsetY(int sOffset) {this.offsetY = sOffset;}
    public int getOffsetY() {return offsetY;}
    @Override public void setText(String value) {this.text = value;}
    @Override public void setHidden(boolean value) {this.hidden = value;}
    @Override public void setVisible(boolean value) {this.visible = value;}
    @Override public void setDepth(int value) {this.depth = value;}
    @Override public void setShapeType(int value) {this.shapeType = value;}
    @Override public void setSelected(boolean value) {this.selected = value;}
    @Override public void setResizable(boolean value) {this.resizable = value;}
    public void setClipRect(Bounds value) {clipRect = value;}
    @Override public void setMaxWidth(int value) {if (value >= 20 && value <= 2000) maxWidth = value;}
    @Override public void setMinWidth(int value) {if (value >= 0 && value <= 500) minWidth = value;}
    @Override public void setState(int value) throws Exception {}
    @Override public void setAnchor(int value) throws Exception {}
    @Override public void setCallback(ChartContainer value) {callback = value;}

    @Override public void setTypeName(String value) {typeName = value;}
    @Override
    public void setColors(Color[] colors, int offset, int lineLength, List duplicateColors) {
        cells.loadColors(colors, false);
        cellsReadOnly.loadColors(colors, true);
    }
    public void setCropRect(boolean flag, int left, int top, int right, int bottom) {cropLeft = left;cropTop = top;cropRight = right;cropBottom = bottom;}
    @Override public void setAxisModel(AxisModel value) {axisModel = value;}
    @Override public void setContext(Canvas3 value) {context = value;}
    @Override public void setFormatEngine(FormatEngine value) {this.styles = value;}
    @Override
    public void setRendering(boolean value) {
        this.rendering = value;
    }

    @Override public void setLocked(boolean value) {this.locked = value;}
    public int getZIndex() {return zIndex;}
    public int getFontSize() {return fontSize;}
    public void setAlpha(float sAlpha) {this.alpha = sAlpha;}
    /**
     * A zero frame width is reported as 1; getHeight does the same, and getOuterSize and fitText
     * build on both.
     */
    @Override public int getWidth() throws Exception {return mainFrame.getWidth() == 0 ? 1 : mainFrame.getWidth();}

    public int getMinWidth() {return minWidth;}
    public int getPadding() {return padding;}
    public int getRowHeight() {return rowHeight;}
    public int getDepth() {return depth;}
    @Override public int getHeight() throws Exception {return mainFrame.getHeight() == 0 ? 1 : mainFrame.getHeight();}
    public int getOpacity() {return opacity;}
    public boolean isHidden() {return hidden;}
    public ChartConfig getShadowAxis() {return shadow;}
    public ChartConfig getFillPen() {return extraHandle;}
    /** The primary value axis (axis 1). */
    public ChartConfig getValueAxis() {return centerHandle;}
    /** In a 3-D plot: the value axis (1) up the walls and the series axis (4) along the depth. */
    public ChartConfig getLeftAxis() {return centerHandle;}
    public ChartConfig getBottomAxis() {return shadow;}
    /** Whether the 3-D plot is sized to the area it is given. */
    public boolean autoSize;
    public boolean isAutoSize() {return autoSize;}
    /** Whether the chart's workbook counts dates from 1904. */
    public boolean isDateBased() {return callback != null && callback.getWorkbook() != null && callback.getWorkbook().getSettings().getDateOptions().isDate1904();}
    /** The primary and secondary x (category) and y (value) axes: axes 0, 1, 2 and 3. */
    public ChartConfig getXAxis() {return startHandle;}
    public ChartConfig getYAxis() {return centerHandle;}
    public ChartConfig getSecondaryXAxis() {return endHandle;}
    public ChartConfig getSecondaryYAxis() {return extraHandle;}
    public ChartConfig getTopBorder() {return startHandle;}
    public ChartConfig getCenterHandle() {return centerHandle;}
    /**
     * Java's remainder keeps the sign: 370 gives 10, while -30 stays -30.
     */
    public int getRotation() {return rotation % 360;}

    public Font getPageFormat() {return mainFrame.getTextFont();}
    public Color getPageStyle() {return mainFrame.getFontColor();}

    @Override public ItemSource2 getItemSource() {return this.childList;}

    public Color getFillColor() {return mainFrame.getFillColor();}

    @Override public void setPinned(boolean value) {pinned = value;}
    public boolean isPinned() {return pinned;}

    /**
     * Adds the outer line's thickness to both dimensions when the line is visible. Example: a 533
     * by 400 frame with weight 0.25 gives 534 by 401. A weight of 0, or of 1 and above, goes
     * through MathUtil.round instead.
     */
    @Override
    public IntSize getOuterSize() throws Exception {
        if (getMainFrame().getLine().isVisible()) {
            double weight = getMainFrame().getLine().getWeight();
            int extra;
            // A line thinner than one unit still adds one unit
            if (weight > 0.0 && weight < 1.0) {
                extra = 1;
            } else {
                extra = MathUtil.round(weight);
            }
            return new IntSize(getWidth() + extra, getHeight() + extra);
        }
        return new IntSize(getWidth(), getHeight());
    }

    /**
     * Releases the owned parts, child shapes included, then removes this shape from
     * RenderRegistry.
     */
    @Override
    public void dispose() {
        releaseResources(true);
        RenderRegistry.unregister(this);
    }

    /**
     * Passes false, so only the disposed flag is set and no owned part is disposed.
     */
    @Override
    public void finalize() throws Exception {
        releaseResources(false);
    }

    /**
     * Type codes 44 to 49; 45 and 48 also count as text shapes.
     */
    public boolean isButtonType() {
        return getShapeType() == 44 || getShapeType() == 45 || getShapeType() == 48 || getShapeType() == 49 || getShapeType() == 47 || getShapeType() == 46;
    }

    public boolean isTextBox() {
        return getShapeType() == 35 || getShapeType() == 36;
    }

    public boolean isPictureType() {
        return getShapeType() == 57 || getShapeType() == 59 || getShapeType() == 58;
    }

    /**
     * Runs the same arrangement as render without painting anything, with processing set to true
     * for its duration.
     */
    public void redraw() throws Exception {
        processing = true;
        if (isTextShape())
            ChartGeometry.arrange(this);
        else
            NameMatcher.apply(this);
        processing = false;
    }

    /**
     * True selects ChartGeometry.arrange and false selects NameMatcher.apply, in both render and
     * redraw.
     */
    public boolean isTextShape() {
        int type = getShapeType();
        switch (type) {
            case 3:
            case 4:
            case 5:
            case 43:
            case 45:
            case 48:
            case 9:
            case 10:
            case 11:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 69:
            case 70:
            case 71:
            case 72:
                return true;
        }
        return false;
    }

    /**
     * Reads the shapeType field directly. initialize calls it before assigning type 14, while the
     * field still holds 0, so axis 4 starts hidden on every new shape.
     */
    public boolean isPlaceholder() {
        int type = shapeType;
        switch (type) {
            case 3:
            case 17:
            case 27:
            case 34:
            case 43:
            case 56:
                return true;
        }
        return false;
    }

    /**
     * Adjusts only bounds[0], in place. A left or top below 0 becomes 0. A box past the right or
     * bottom edge is pulled back by setting its left or top to the shape size minus its own size.
     * Example: shape width 533, left 500, box width 60 gives left 473. A box wider than the shape
     * ends with a negative left.
     */
    public void clampToBounds(Bounds[] bounds) throws Exception {
        if (bounds[0].getLeft() < 0.0F) {
            bounds[0].setLeft(0.0F);
        }
        if (bounds[0].getTop() < 0.0F) {
            bounds[0].setTop(0.0F);
        }
        if (bounds[0].getRight() > getWidth()) {
            bounds[0].setLeft(getWidth() - bounds[0].getWidth());
        }
        if (bounds[0].getBottom() > getHeight()) {
            bounds[0].setTop(getHeight() - bounds[0].getHeight());
        }
    }

    /**
     * Does nothing for null or empty text. Otherwise it draws the text centered in the box 0, 0,
     * width, height with a fixed-RGB solid color whose alpha is alph, starting the font search at
     * size 10.
     */
    public void fitText(int alph) throws Exception {
        String shapeName = getText();
        if ((shapeName != null) && (!"".equals(shapeName))) {
            Bounds size2 = new Bounds(0.0F, 0.0F, getWidth(), getHeight());
            int size = 10;
            SolidPaint pen = new SolidPaint(Color.fromArgb(alph, 120, 120, 191));
            try {
                boolean HasOverriden = false;
                Font brush = null;
                boolean smallFlag = false;
                boolean bigFlag = false;
                Size measured;
                // Resize the font until the text spans 55% to 80% of the width
                while (true) {
                    if (brush != null) {brush.release();}
                    brush = MathUtil.createFont("Microsoft Sans Serif", size, 0);
                    measured = context.measure(shapeName, brush);
                    // Example: a 533-wide shape keeps a size whose text measures between 293.15
                    // and 426.4 wide.
                    if (measured.getWidth() < (double) size2.getWidth() * 0.55D)
                    {size += 1;smallFlag = true;}
                    else if (measured.getWidth() > (double) size2.getWidth() * 0.8D)
                    {size -= 1;bigFlag = true;}
                    else break;
                    // The loop continues only while size stays above 1 and the size has not moved
                    // both up and down, so a font that overshoots in both directions stops instead
                    // of cycling. When it stops after an adjustment, brush and measured still
                    // belong to the size just measured, not to the new value of size.
                    if (size > 1 && (!smallFlag || !bigFlag)) continue;
                    break;
                }

                // Example: with a 533-wide shape and text measured 400 wide, left is (533 - 400) /
                // 2 = 66.5.
                float left = size2.getX() + (size2.getWidth() - measured.getWidth()) / 2.0F;
                float top = size2.getY() + (size2.getHeight() - measured.getHeight()) / 2.0F;
                Bounds textBounds = new Bounds(left, top, measured.getWidth(), measured.getHeight());
                GraphicsState state;
                // If the main frame's border is enabled and the context is not already in mode 4,
                // the state is saved, mode 4 is set for the drawing, and the state is restored
                // after it. Otherwise state stays null and nothing is restored.
                if (getMainFrame().getBorder().isEnabled() && context.getMode() != 4) {
                    state = context.save();
                    context.setMode(4, false);
                    HasOverriden = true;
                } else {
                    state = null;
                }
                context.drawText(shapeName, brush, pen, textBounds);
                if (HasOverriden) {
                    context.restore(state);
                }
                if (brush != null) {
                    brush.release();
                }
            } finally {
                // The pen is released even when measuring or drawing throws.
                pen.release();
            }
        }
    }

    /**
     * Each child draws on this shape's context using a new matrix that holds only its own offsets,
     * which replaces rather than adds to the current matrix. Saving before and restoring after
     * keeps one child's matrix and context changes from reaching the next child or the parent.
     */
    public void renderChildren() throws Exception {
        for (int i = 0; i < getItemSource().getCount(); i++) {
            Shape child = childList.getChild(i);
            GraphicsState state = getContext().save();
            Matrix m = new Matrix();
            m.translate(child.getOffsetX(), child.getOffsetY());
            getContext().setMatrix(m);
            child.setContext(getContext());
            child.render();
            getContext().restore(state);
        }
    }

    /**
     * Creates every owned part; both constructors rely on it for textFrame and the palettes. The
     * font is set even when null, while backColor is applied only when it is not transparent.
     */
    private final void initialize(Font font, Color backColor) {
        cells = new ColorPalette(null, false);
        cellsReadOnly = new ColorPalette(null, true);
        mainFrame = new FrameLayout2(this, this, 0);
        mainFrame.setWidth(533);
        mainFrame.setHeight(400);
        mainFrame.setTextFont(font);
        if (!backColor.isTransparent()) {
            mainFrame.setFillColor(backColor);
        }
        // The five axis configurations take indices 0 (startHandle), 2 (endHandle), 1
        // (centerHandle), 3 (extraHandle) and 4 (shadow). The secondary axes at 2 and 3 start
        // hidden, and axis 4 follows isPlaceholder.
        startHandle = new ChartConfig(this, 0);
        endHandle = new ChartConfig(this, 2);
        endHandle.setVisible(false);
        centerHandle = new ChartConfig(this, 1);
        extraHandle = new ChartConfig(this, 3);
        extraHandle.setVisible(false);
        shadow = new ChartConfig(this, 4);
        shadow.setVisible(isPlaceholder());
        layout = new RenderContext(this);
        locked = false;
        hidden = true;
        visible = true;
        fill = new Fill(this, this, 10);
        children = new PlotContext(this);
        textFrame = new FrameLayout2(this, this, 1);
        effects = new ShapeWrapper(this, this, 8);
        // Every type test in this class returns false for type 14.
        shapeType = 14;
        enabled = false;
        resizable = true;
        childList = new ChildCollection();
        maxWidth = 100;
        minWidth = 150;
        padding = 150;
        rowHeight = 100;
        depth = 15;
        rotation = 20;
        transform = new AxisLayout(this);
        painter = new Painter(this);
        history = new ShapeList2(this);
        styles = new FormatEngine();
    }

    /**
     * With disposing true, it disposes each owned part that is not null, then every non-null slide
     * in children and every non-null child shape, whose own dispose recurses and unregisters it.
     * disposed is set in either mode, so only the first call has any effect. After a first call
     * with false, as from finalize, dispose releases nothing but still unregisters.
     */
    public void releaseResources(boolean disposing) {
        if (!disposed) {
            if (disposing) {
                if (effects != null)
                    effects.dispose();
                if (textFrame != null)
                    textFrame.dispose();
                if (mainFrame != null)
                    mainFrame.dispose();
                if (fill != null)
                    fill.dispose();
                if (painter != null)
                    painter.dispose();
                if (transform != null)
                    transform.dispose();
                if (layout != null)
                    layout.dispose();
                if (startHandle != null)
                    startHandle.dispose();
                if (endHandle != null)
                    endHandle.dispose();
                if (centerHandle != null)
                    centerHandle.dispose();
                if (extraHandle != null)
                    extraHandle.dispose();
                if (shadow != null)
                    shadow.dispose();
                if (children != null) {
                    for (int i2 = 0; i2 < children.getCount(); i2++) {
                        ChartContext slide = children.getSlide(i2);
                        if (slide != null) {
                            slide.dispose();
                        }
                    }
                }
                if (childList != null) {
                    for (int i2 = 0; i2 < childList.getCount(); i2++) {
                        Shape child = childList.getChild(i2);
                        if (child != null) {
                            child.dispose();
                        }
                    }
                }
            }
            disposed = true;
        }
    }

    /**
     * isScaled is read from the text frame through getFrame, while the divisors are the main
     * frame's width and height less twice NameMatcher.margin. Each quotient is rounded by adding
     * 0.5 before the int cast: with an inner width of 500, a cropLeft of 50 gives 50 * 4000 / 500
     * = 400. An unscaled frame returns the crop values unchanged.
     */
    public Rect computeBounds() throws Exception {
        // Scaled frames express the crop offsets in 1/4000 of the inner frame size
        return !getFrame().isScaled() ? new Rect(cropLeft, cropTop, cropRight, cropBottom) : new Rect((int) (((cropLeft * 4000.0F) / (getMainFrame().getWidth() - 2 * NameMatcher.margin)) + 0.5D), (int) (((cropTop * 4000.0F) / (getMainFrame().getHeight() - 2 * NameMatcher.margin)) + 0.5D), (int) (((cropRight * 4000.0F) / (getMainFrame().getWidth() - 2 * NameMatcher.margin)) + 0.5D), (int) (((cropBottom * 4000.0F) / (getMainFrame().getHeight() - 2 * NameMatcher.margin)) + 0.5D));
    }
}
