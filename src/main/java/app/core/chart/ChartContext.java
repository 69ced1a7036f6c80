/*
 * Holds the state of one chart element: an integer type code, flags and numeric settings, and a
 * group of helper objects (style states, frame, layouts, drawing controller, point and item
 * stores), each built from the same Shape context. The constructor builds the helpers and then
 * calls initType, which applies type-specific defaults to them, so initType must run last. Getters
 * hand the helpers out through the Drawable3 interface, and two style objects are created lazily
 * and shared between pairs of accessors. Several switch-based predicates and getColumnSpan
 * classify the type code. Cleanup runs once through releaseResources, called by both dispose and
 * finalize.
 */
package app.core.chart;

import app.biff.util.RenderRegistry;
import app.chart.*;
import app.chart.Shape;
import app.biff.util.geom.Size;
import java.util.Iterator;

public class ChartContext
implements Drawable3 {
    public boolean printable = true;
    public boolean readOnly;
    public Shape context;
    public int type;
    public boolean lazyLoad;
    public PlotContext owner;
    public ChartSeries2 pageStyle;
    public FrameLayout2 bodyView;
    public FrameLayout2 titleView;
    /**
     * Set by initType only for types 46 and 49; for other types it stays null unless the public
     * field is assigned, so getPointSource and getActiveShape may return null.
     */
    public DataPoint3 activeShape;
    public LabelStyle textBody;
    public ItemStore pictures;
    public DrawController timeline;
    public ShapeSeries shapes;
    public int layer;
    /**
     * Returned by both getLayoutBox and getLineFormat; isEditable reads its enabled state, and
     * initType sets its mode for type 60.
     */
    public StyleState rightBox;
    public int index;
    public int[] tags;
    public FrameBox frame;
    public int styleId;
    public StyleState guides;
    public StyleState hints;
    public int gap;
    /**
     * Starts at 1 and changes only through setRevision.
     */
    public int revision = 1;
    public int rank;
    public int rotation;
    public StyleState notes;
    public boolean inverted;
    /**
     * Kept within -100..100 by setSkew; initType sets it to 100 for a fixed group of types.
     */
    public int bias;
    public StyleState anchors;
    public EntryStore extras;
    public int zoomLevel;
    public String name;
    public boolean autoFit = true;
    public int offset;
    public StyleState leftBox;
    public int maxLength;
    public boolean highlighted;
    public boolean selected;
    public boolean locked;
    /**
     * Kept within 0..500 by setScaleFactor; the constructor starts it at 150.
     */
    public int scale;
    /**
     * Kept within 10..90 by setScalePercent, though the constructor writes 50 directly;
     * getBaseWidth returns this value.
     */
    public int scalePercent;
    public boolean autoSize;
    public boolean useDefaultSize;
    /**
     * Created lazily and shared by getStyleSink, getStyleCacheAlt and getYErrorBars; the last of
     * these does not create it, so it returns null until one of the other two has run.
     */
    public ChartSeries2 styleCache = null;
    /**
     * Set to a 0 by 0 Size in the constructor and not read anywhere in this class.
     */
    public Size defaultStyle;
    public float sizeOverride;
    public boolean visible;
    public boolean marked;
    public double weight;
    /**
     * Once true, releaseResources does nothing, so helpers are disposed at most once even when
     * dispose and finalize both run.
     */
    public boolean disposed;

    /**
     * The constructor repeats the field initializers' values, then creates every helper from the
     * same context. setType must run before initType, because initType branches on the type.
     * initType must run after all helpers exist, because it may touch leftBox, timeline and
     * shapes; for types 46 and 49 it also needs shapes in order to attach the new active point.
     */
    public ChartContext(Shape context, PlotContext owner, int type) {
        this.maxLength = 100;
        this.inverted = false;
        this.offset = 0;
        this.extras = new EntryStore();
        this.lazyLoad = false;
        this.useDefaultSize = true;
        this.weight = 0.0;
        this.disposed = false;
        this.pageStyle = null;
        this.name = null;
        this.highlighted = false;
        this.selected = false;
        this.marked = false;
        this.printable = true;
        this.readOnly = false;
        this.autoFit = true;
        this.rotation = 0;
        this.scalePercent = 50;
        this.zoomLevel = 75;
        this.autoSize = false;
        this.defaultStyle = new Size(0, 0);
        this.sizeOverride = 0.0f;
        this.revision = 1;
        this.context = context;
        this.setType(type);
        this.owner = owner;
        this.textBody = new LabelStyle(context, this, 12);
        this.leftBox = new StyleState(context);
        this.rightBox = new StyleState(context);
        this.frame = new FrameBox(context);
        this.timeline = new DrawController(context, this);
        this.notes = new StyleState(context);
        this.pictures = new ItemStore(context, this);
        this.shapes = new ShapeSeries(context, this);
        this.scale = 150;
        this.guides = new StyleState(context);
        this.hints = new StyleState(context);
        this.anchors = new StyleState(context);
        this.bodyView = new FrameLayout2(context, this, 14);
        this.titleView = new FrameLayout2(context, this, 15);
        // Only the title layout gets the default border color; the body layout keeps whatever
        // FrameLayout2 starts with.
        this.titleView.getBorder().setColor(Color.getDefault());
        this.initType();
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setVisible(boolean value) {
        this.visible = value;
    }

    @Override
    public void setWeight(double weight) {
        this.weight = weight;
    }

    /**
     * Turns off the fixed 25.0 size that getSizeOverride gives types 36, 47 and 48. Even a value
     * of 0 set here then wins over that default.
     */
    @Override
    public void setSizeOverride(float sizeOverride) {
        this.sizeOverride = sizeOverride;
        this.useDefaultSize = false;
    }

    @Override
    public void setOptions(RenderOptions options) {
    }

    public void setOwner(PlotContext owner) {
        this.owner = owner;
    }

    public void setContext(Shape context) {
        this.context = context;
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void setTags(int[] tags) {
        this.tags = tags;
    }

    /**
     * Returns scalePercent, so the result is always within 10..90 once setScalePercent has been
     * used, and 50 before that.
     */
    public int getBaseWidth() {
        return this.scalePercent;
    }

    @Override
    public PointSource getPointSource() {
        return this.activeShape;
    }

    @Override
    public void setLayer(int layer) {
        this.layer = layer;
    }

    @Override
    public void setLocked(boolean value) {
        this.locked = value;
    }

    /**
     * Linear scan that returns true as soon as any entry equals the current type. An empty array
     * gives false, and a null array throws NullPointerException on types.length.
     */
    public boolean matchesType(int[] types) {
        int length = types.length;
        int i = 0;
        while (i < length) {
            int candidate = types[i];
            if (this.getType() == candidate) {
                return true;
            }
            ++i;
        }
        return false;
    }

    /**
     * Returns zoomLevel, which setZoomLevel keeps within 5..200 (75 by default).
     */
    public int getThumbnailSize() {
        return this.zoomLevel;
    }

    @Override
    public StyleSource getStyleSource() {
        return this.textBody;
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Clearing autoFit is a side effect of any call, including one with false, and nothing here
     * sets autoFit back to true.
     */
    @Override
    public void setReadOnlyFlag(boolean value) {
        this.readOnly = value;
        this.autoFit = false;
    }

    /**
     * Same scan as matchesType, but it compares against styleId instead of the type code.
     */
    public boolean matchesKind(int[] kinds) {
        int length = kinds.length;
        int i = 0;
        while (i < length) {
            int candidate = kinds[i];
            if (this.styleId == candidate) {
                return true;
            }
            ++i;
        }
        return false;
    }

    public StyleState getNotes() {
        return this.notes;
    }

    /**
     * Lazily creates the shared styleCache; getStyleCacheAlt returns the very same object, so
     * changes made through either accessor are seen by both.
     */
    @Override
    public SeriesSink getStyleSink() {
        if (this.styleCache == null) {
            this.styleCache = new ChartSeries2(this.context, this);
        }
        return this.styleCache;
    }

    @Override
    public void setRank(int rank) {
        this.rank = rank;
    }

    @Override
    public void setHighlighted(boolean value) {
        this.highlighted = value;
    }

    public int getRevision() {
        return this.revision;
    }

    /**
     * Releases the helpers first and then removes this object from RenderRegistry. After this, the
     * disposed flag makes a later finalize a no-op.
     */
    @Override
    public void dispose() {
        this.releaseResources(true);
        RenderRegistry.unregister(this);
    }

    /**
     * Shares pageStyle with getPageStyle and getXErrorBars. Every call, not only the first one,
     * sets the object's enabled state to false before returning it.
     */
    @Override
    public SeriesSink getPageSink() {
        if (this.pageStyle == null) {
            this.pageStyle = new ChartSeries2(this.context, this);
        }
        this.pageStyle.setEnabled(false);
        return this.pageStyle;
    }

    /**
     * Values outside -100..100 are ignored and leave the previous bias unchanged; for example, 150
     * keeps the old value instead of clamping to 100.
     */
    @Override
    public void setSkew(int skew) {
        if (skew < -100 || skew > 100) return;
        this.bias = skew;
    }

    @Override
    public void setSelected(boolean value) {
        this.selected = value;
    }

    public double getWeight() {
        return this.weight;
    }

    /**
     * An object of another class gives false. For a ChartContext, any instance other than this one
     * gives false at the identity check, so only the same instance counts as equal.
     */
    public boolean equals(Object object) {
        if (null == object) {
            return false;
        }
        if (object instanceof ChartContext) {
            ChartContext other = (ChartContext)object;
            if (this != object) {
                return false;
            }
            if (this.owner != other.owner) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public Canvas2 getLeftBoxCanvas() {
        return this.leftBox;
    }

    /**
     * Values outside 0..500 are ignored and leave the current scale (150 by default) unchanged.
     */
    @Override
    public void setScaleFactor(int scale) {
        if (scale < 0 || scale > 500) return;
        this.scale = scale;
    }

    @Override
    public void setMarked(boolean value) {
        this.marked = value;
    }

    public int[] getTags() {
        return this.tags;
    }

    /**
     * Passes false, so releaseResources only marks this object disposed without disposing any
     * helpers; those are released only through dispose.
     */
    public void finalize() throws Exception {
        this.releaseResources(false);
    }

    @Override
    public Handle getFrameHandle() {
        return this.frame;
    }

    /**
     * Java's remainder keeps the sign, so 450 is stored as 90 and -450 as -90; the result lies in
     * -359..359.
     */
    @Override
    public void setRotation(int degrees) {
        this.rotation = degrees % 360;
    }

    @Override
    public void setPrintable(boolean value) {
        this.printable = value;
    }

    /**
     * Returns true for an empty series. Each element is cast to DataPoint3, so any other element
     * type throws ClassCastException.
     */
    public boolean allShapesReady() {
        Iterator iterator = this.shapes.iterator();
        while (iterator.hasNext()) {
            if (!((DataPoint3) iterator.next()).getFormat().isComplete()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public DrawTool getDrawTool() {
        return this.timeline;
    }

    @Override
    public void setScalePercent(int percent) {
        // Out-of-range values are clamped to 10..90
        scalePercent = percent >= 10 && percent <= 90 ? percent : (percent < 10 ? 10 : 90);
    }

    @Override
    public void setAutoSize(boolean value) {
        this.autoSize = value;
    }

    /**
     * Maps type codes to a span by groups. For example, type 40 gives 6, type 12 gives 9, type 59
     * gives 3, and types 60 to 64 fall out of the switch to the final 7. Any type that is not
     * listed, such as 73 or a negative code, gives 100.
     */
    public int getColumnSpan() {
        switch (this.getType()) {
            default: {
                return 100;
            }
            case 37: 
            case 38: 
            case 39: 
            case 40: 
            case 41: 
            case 42: 
            case 43: {
                return 6;
            }
            case 50: 
            case 51: 
            case 52: 
            case 53: 
            case 54: 
            case 55: 
            case 56: {
                return 10;
            }
            case 14: 
            case 15: 
            case 16: 
            case 17: 
            case 18: 
            case 19: 
            case 20: {
                return 5;
            }
            case 6: 
            case 7: 
            case 8: 
            case 9: 
            case 10: 
            case 11: {
                return 4;
            }
            case 12: 
            case 13: {
                return 9;
            }
            case 65: 
            case 66: 
            case 67: 
            case 68: 
            case 69: 
            case 70: 
            case 71: 
            case 72: {
                return 10;
            }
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
            case 34: {
                return 10;
            }
            case 0: 
            case 1: 
            case 2: 
            case 3: 
            case 4: 
            case 5: {
                return 2;
            }
            case 57: 
            case 58: {
                return 8;
            }
            case 45: 
            case 48: {
                return 1;
            }
            case 35: 
            case 36: 
            case 44: 
            case 46: 
            case 47: 
            case 49: {
                return 1;
            }
            case 59: {
                return 3;
            }
            case 60: 
            case 61: 
            case 62: 
            case 63: 
            case 64: 
        }
        return 7;
    }

    /**
     * Built from the element's current position in the owner plus the owner's hash, so the value
     * changes if the element moves within the owner. A null owner throws NullPointerException.
     */
    public int hashCode() {
        return this.getIndexInOwner() + 1 + this.owner.hashCode();
    }

    /**
     * With no name, the label key from the document's view settings is resolved and the 1-based
     * index field is appended; index 0 gives that text followed by "1". A set name longer than 255
     * characters is cut to its first 255.
     */
    @Override
    public String getDisplayName() {
        if (this.name == null) {
            return BarValueResolver.resolve(this.context.getDocument().getView().getSettings().getLabelKey()) + (1 + this.getIndexValue());
        }
        if (this.name.length() <= 255) return this.name;
        return this.name.substring(0, 255);
    }

    /**
     * Values below 5 or above 200 are ignored, not clamped; for example, 300 leaves the zoom level
     * as it was.
     */
    @Override
    public void setZoomLevel(int zoomLevel) {
        if (zoomLevel < 5) return;
        if (zoomLevel > 200) return;
        this.zoomLevel = zoomLevel;
    }

    @Override
    public void setInverted(boolean value) {
        this.inverted = value;
    }

    // Applies the defaults that depend on the chart type
    public final void initType() {
        // Trace by type: 7, 8, 10, 11, 15, 16, 19 and 20 set the skew to 100. Types 46 and 49
        // create the active point and turn on autoSize. Types 57, 64, 37, 38 and 39 set the
        // timeline kind to 1. Type 60 sets the left box mode to 0. Type 61 locks the element, and
        // 62 sets the timeline kind to 1 and also locks it. All other types change nothing.
        int type = this.getType();
        if (type != 7 && type != 8 && type != 10 && type != 11 && type != 15 && type != 16 && type != 19 && type != 20) {
            if (type != 46 && type != 49) {
                if (type != 57 && type != 64) {
                    switch (type) {
                        case 37: 
                        case 38: 
                        case 39: {
                            // This break leaves only the outer switch, so types 37 to 39 reach the
                            // setKind(1) call after it.
                            break;
                        }
                        default: {
                            switch (type) {
                                case 60: {
                                    this.leftBox.setMode(0);
                                    return;
                                }
                                case 61: {
                                    break;
                                }
                                case 62: {
                                    this.getTimeline().setKind(1);
                                    break;
                                }
                                default: {
                                    return;
                                }
                            }
                            this.setLocked(true);
                            return;
                        }
                    }
                }
                this.getTimeline().setKind(1);
            } else {
                this.activeShape = new DataPoint3(this.context);
                this.activeShape.setSeries(this.shapes);
                this.setAutoSize(true);
            }
        } else {
            this.setSkew(100);
        }
    }

    /**
     * Only an upper cap applies: 450 becomes 300, while values at or below 300 are stored as
     * given.
     */
    @Override
    public void setMaxLength(int maxLength) {
        if (maxLength > 300) {
            maxLength = 300;
        }
        this.maxLength = maxLength;
    }

    @Override
    public void setLazyLoad(boolean value) {
        this.lazyLoad = value;
    }

    @Override
    public boolean isVisible() {
        return this.visible;
    }

    public int getMaxLength() {
        return this.maxLength;
    }

    @Override
    public ItemSource getItemSource() {
        return this.pictures;
    }

    @Override
    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Returns true when every point has state 3, and also when there are no points.
     */
    public boolean allShapesInState() {
        Iterator iterator = this.shapes.iterator();
        while (iterator.hasNext()) {
            if (((DataPoint3) iterator.next()).getState() != 3) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void setPinned(boolean value) {
    }

    public boolean isInverted() {
        return this.inverted;
    }

    @Override
    public SeriesSource getSeriesSource() {
        return this.shapes;
    }

    @Override
    public void setGap(int gap) {
        this.gap = gap;
    }

    @Override
    public void setFrozen(boolean value) {
    }

    public int getOffset() {
        return this.offset;
    }

    @Override
    public Canvas2 getGuidesCanvas() {
        return this.guides;
    }

    @Override
    public void setRevision(int revision) {
        this.revision = revision;
    }

    /**
     * A true argument disposes the timeline, frame, text body, both layouts, every non-null point
     * in shapes, the active point and every non-null picture entry. The style states and lazily
     * made style objects are not touched. Either argument marks the object disposed, so a first
     * call with false also blocks a later disposal of the helpers.
     */
    public void releaseResources(boolean value) {
        if (this.disposed) return;
        if (value) {
            if (this.timeline != null) {
                this.timeline.dispose();
            }
            if (this.frame != null) {
                this.frame.dispose();
            }
            if (this.textBody != null) {
                this.textBody.dispose();
            }
            if (this.bodyView != null) {
                this.bodyView.dispose();
            }
            if (this.titleView != null) {
                this.titleView.dispose();
            }
            if (this.shapes != null) {
                for (int i = 0; i < this.shapes.getCount(); ++i) {
                    DataPoint3 point = this.shapes.getPoint(i);
                    if (point == null) continue;
                    point.dispose();
                }
            }
            if (this.activeShape != null) {
                this.activeShape.dispose();
            }
            if (this.pictures != null) {
                for (int i = 0; i < this.pictures.getCount(); ++i) {
                    ItemEntry entry = this.pictures.getEntry(i);
                    if (entry == null) continue;
                    entry.dispose();
                }
            }
        }
        this.disposed = true;
    }

    public int getGap() {
        return this.gap;
    }

    @Override
    public int getType() {
        return this.type;
    }

    @Override
    public void setLevel(int level) {
    }

    @Override
    public Canvas2 getHintsCanvas() {
        return this.hints;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    /**
     * Like allShapesInState, but it tests each point's mode instead of its state; an empty series
     * gives true.
     */
    public boolean allShapesAreThree() {
        Iterator iterator = this.shapes.iterator();
        while (iterator.hasNext()) {
            if (((DataPoint3) iterator.next()).getMode() != 3) {
                return false;
            }
        }
        return true;
    }

    @Override
    public EntrySource getEntrySource() {
        return this.extras;
    }

    /**
     * Gives 1 when the element is hidden and 2 when it is visible.
     */
    public int getVisibilityCode() {
        if (!this.isVisible()) return 1;
        return 2;
    }

    @Override
    public DataBinding getBodyBinding() {
        return this.bodyView;
    }

    public int getStyleId() {
        return this.styleId;
    }

    @Override
    public Canvas2 getNotesCanvas() {
        return this.notes;
    }

    public PlotContext getOwner() {
        return this.owner;
    }

    @Override
    public Canvas2 getRightBoxCanvas() {
        return this.rightBox;
    }

    /**
     * The position of this object within the owner's element list; it depends on owner being set.
     */
    public int getIndexInOwner() {
        return this.owner.getElements().indexOf(this);
    }

    public int getRank() {
        return this.rank;
    }

    public int getIndexValue() {
        return this.index;
    }

    @Override
    public Canvas2 getAnchorsCanvas() {
        return this.anchors;
    }

    /**
     * The listed types fall through to return true, and every other type returns false. isEditable
     * uses the same set.
     */
    public boolean isChartKind() {
        switch (this.getType()) {
            default: {
                return false;
            }
            case 37: 
            case 38: 
            case 39: 
            case 40: 
            case 41: 
            case 42: 
            case 57: 
            case 58: 
            case 60: 
            case 61: 
            case 62: 
            case 63: 
            case 64: 
        }
        return true;
    }

    @Override
    public DataBinding getTitleBinding() {
        return this.titleView;
    }

    /**
     * For the listed types the answer comes from the layout box (leftBox) being enabled, so it can
     * change at run time; for all other types it is false.
     */
    public boolean isEditable() {
        switch (this.getType()) {
            default: {
                return false;
            }
            case 37: 
            case 38: 
            case 39: 
            case 40: 
            case 41: 
            case 42: 
            case 57: 
            case 58: 
            case 60: 
            case 61: 
            case 62: 
            case 63: 
            case 64: 
        }
        return this.getLayoutBox().isEnabled();
    }

    public DataPoint3 getActiveShape() {
        return this.activeShape;
    }

    /** The largest explosion of the series' points, in percent of the radius: the pie shrinks by it. */
    public int getFontSize() {
        // Starts from 0, so the result is 0 for an empty series or when no point has a positive
        // explosion; explosions of 10 and 25 give 25. Null points are skipped.
        int max = 0;
        for (int i = 0; i < this.shapes.getCount(); i++) {
            DataPoint3 point = this.shapes.get(i);
            if (point != null && point.getExplosion() > max)
                max = point.getExplosion();
        }
        return max;
    }

    /**
     * True for one member of each three-type group (1, 4, 7, 10, …); isEndType covers the member
     * that follows it in each group.
     */
    public boolean isSimpleType() {
        switch (this.getType()) {
            default: {
                return false;
            }
            case 1: 
            case 4: 
            case 7: 
            case 10: 
            case 15: 
            case 19: 
            case 22: 
            case 25: 
            case 29: 
            case 32: 
            case 38: 
            case 41: 
            case 51: 
            case 54: 
        }
        return true;
    }

    /**
     * Same lazy creation as getStyleSink, returned as the concrete ChartSeries2 type.
     */
    public ChartSeries2 getStyleCacheAlt() {
        if (this.styleCache != null) return this.styleCache;
        this.styleCache = new ChartSeries2(this.context, this);
        return this.styleCache;
    }

    public boolean isFirstKind() {
        int type = this.getType();
        if (type == 1) return true;
        if (type != 4) return false;
        return true;
    }

    public StyleState getLayoutBox() {
        return this.leftBox;
    }

    public boolean isStartFlag() {
        int type = this.getType();
        if (type == 38) return true;
        if (type != 41) return false;
        return true;
    }

    public int getBias() {
        return this.bias;
    }

    /**
     * True for the type just after each one accepted by isSimpleType (2, 5, 8, 11, …).
     */
    public boolean isEndType() {
        switch (this.getType()) {
            default: {
                return false;
            }
            case 2: 
            case 5: 
            case 8: 
            case 11: 
            case 16: 
            case 20: 
            case 23: 
            case 26: 
            case 30: 
            case 33: 
            case 39: 
            case 42: 
            case 52: 
            case 55: 
        }
        return true;
    }

    @Override
    public int getLayer() {
        return this.layer;
    }

    public boolean isMarked() {
        return this.marked;
    }

    /**
     * True for 35, 36 and 44 to 49, which are exactly the types that getColumnSpan maps to 1.
     */
    public boolean isSingleSpanType() {
        int type = this.getType();
        if (type != 35 && type != 36) {
            switch (type) {
                case 44:
                case 45:
                case 46:
                case 47:
                case 48:
                case 49:
                    break;
                default:
                    return false;
            }
        }
        return true;
    }

    public StyleState getHints() {
        return this.hints;
    }

    /** Pie and doughnut series (types 35, 36, 44 to 49) lie on no axes, so axis scaling leaves them out. */
    public boolean isExcluded() {
        return this.isSingleSpanType();
    }

    /** Bubble and scatter series (types 12, 13, 60 to 64) have their own x values rather than categories. */
    public boolean hasCategoryValues() {
        return this.isType12Or13Or60To64();
    }

    public boolean isType45Or48() {
        int type = this.getType();
        return type == 45 || type == 48;
    }

    public boolean isPrintable() {
        return this.printable;
    }

    public boolean isType12Or13() {
        int type = this.getType();
        return type == 12 || type == 13;
    }

    public Shape getContext() {
        return this.context;
    }

    public boolean isType12Or13Or60To64() {
        int type = this.getType();
        if (type != 12 && type != 13) {
            switch (type) {
                case 60:
                case 61:
                case 62:
                case 63:
                case 64:
                    break;
                default:
                    return false;
            }
        }
        return true;
    }

    public LabelStyle getTextBody() {
        return this.textBody;
    }

    public boolean isLazyLoad() {
        return this.lazyLoad;
    }

    /**
     * Same behavior as getPageSink: it creates the object on first use and disables it on every
     * call.
     */
    public ChartSeries2 getPageStyle() {
        if (this.pageStyle == null) {
            this.pageStyle = new ChartSeries2(this.context, this);
        }
        this.pageStyle.setEnabled(false);
        return this.pageStyle;
    }

    // Unless a size was set explicitly, types 36, 47 and 48 use a fixed size
    public float getSizeOverride() {
        // Example: for type 47 with no setSizeOverride call, the result is 25.0 whatever
        // sizeOverride holds; once setSizeOverride(10.0f) has been called, the result is 10.0.
        if (this.useDefaultSize) {
            int type = this.type;
            if (type == 36 || type == 47 || type == 48) {
                return 25.0f;
            }
        }
        return this.sizeOverride;
    }

    public FrameBox getFrame() {
        return this.frame;
    }

    /** The x error bars (the same object getPageStyle hands out), null when the series has none. */
    public ChartSeries2 getXErrorBars() {
        // Does not create the object: it stays null until getPageSink or getPageStyle has run, and
        // unlike those accessors it does not change the enabled state.
        return this.pageStyle;
    }

    /** The y error bars (the same object getStyleCacheAlt hands out), null when the series has none. */
    public ChartSeries2 getYErrorBars() {
        // Does not create the object: it stays null until getStyleSink or getStyleCacheAlt has
        // run.
        return this.styleCache;
    }

    /** The series line: the layout box its outline is stroked with. */
    public StyleState getLineFormat() {
        return this.getLayoutBox();
    }

    public ShapeSeries getPoints() {
        return this.shapes;
    }

    public DrawController getTimeline() {
        return this.timeline;
    }

    public boolean isLocked() {
        return this.locked;
    }

    public boolean isAutoFit() {
        return this.autoFit;
    }

    public boolean isHighlighted() {
        return this.highlighted;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public StyleState getAnchors() {
        return this.anchors;
    }

    public FrameLayout2 getTitleView() {
        return this.titleView;
    }

    public int getRotation() {
        return this.rotation;
    }

    public boolean isType14() {
        return this.getType() == 14;
    }

    public ShapeSeries getShapes() {
        return this.shapes;
    }

    public boolean isType2Or5() {
        int type = this.getType();
        return type == 2 || type == 5;
    }

    public boolean isReadOnly() {
        return this.readOnly;
    }

    /**
     * Covers types 57 to 59, which getColumnSpan maps to 8 (57 and 58) and 3 (59).
     */
    public boolean isType57To59() {
        switch (this.getType()) {
            case 57:
            case 58:
            case 59:
                return true;
            default:
                return false;
        }
    }

    // Falls back to a label built from the position in the owner
    public String getNameOrIndexLabel() {
        // Unlike getDisplayName, the fallback uses the element's position in the owner rather than
        // the index field, and it applies no length limit; the third element gives "S3".
        String name = this.name;
        return name == null ? "S" + (this.getIndexInOwner() + 1) : name;
    }

    public ItemStore getPictures() {
        return this.pictures;
    }

    public int getScale() {
        return this.scale;
    }

    public StyleState getGuides() {
        return this.guides;
    }

    public boolean isAutoSize() {
        return this.autoSize;
    }

    public FrameLayout2 getBodyView() {
        return this.bodyView;
    }
}
