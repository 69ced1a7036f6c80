/*
 * Holds every formatting part of one chart series and answers questions about it from its integer
 * type code. The constructor sets scalar defaults, stores the context and parent, records the type
 * code, builds the handle canvases, text frames, style group, geometry, line style, connectors and
 * data points, then calls initialize, which reads the type code and adjusts those newly built
 * parts, so the code must be recorded before initialize runs. The outline, fill, connector-format
 * and leader-line parts are built lazily by their getters instead. Many getters come in pairs
 * returning the same object, one typed as the interface model and one as the concrete class.
 * Teardown goes through releaseResources, which the disposed flag lets act at most once.
 */
package app.chart;

import app.biff.util.RenderRegistry;
import app.biff.util.geom.Size;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * One item of an AxisSet, together with its formatting parts: handle canvases, text frames,
 * label formats, connectors and data points. The type code selects the category, the size class
 * and the defaults set in initialize.
 */
public class ChartSeries implements Drawable3
{
    /**
     * Context handed to every part this series builds; it also supplies the document settings that
     * getName uses for default names.
     */
    public ChartContext2 context;
    public int typeCode;
    public int index;
    public int zOrder;
    public boolean selected = false;
    public boolean hovered = false;
    /**
     * The AxisSet whose item list holds this series; getIndexInParent and hashCode both read this
     * series' position in that list.
     */
    public AxisSet parent;
    public boolean locked;
    public ShapeFormat geometry;
    public ShapeTool lineStyle;
    public ImageData imageData;
    /**
     * Loader whose count decides hasPendingLoads; the constructor creates it before anything else
     * that needs the context.
     */
    public ImageLoader pendingLoads;
    public int[] pathPoints;
    public Canvas4 primaryHandles;
    public Canvas4 secondaryHandles;
    public Canvas4 rotationHandles;
    /**
     * Data points of the series; the all/any checks further down iterate it and cast each element
     * to Node2.
     */
    public DataPoints children;
    public Canvas4 topHandles;
    public Canvas4 bottomHandles;
    public Canvas4 sideHandles;
    public TextLayout outerFrame;
    /**
     * Chart group type, returned by getChartType and tested by matchesGroupType; it is independent
     * of typeCode.
     */
    public int groupType;
    public TextLayout innerFrame;
    public int alignment;
    public ConnectorList connectors;
    /**
     * initialize builds this only for type codes 46 and 49; for any other code it stays null
     * unless assigned directly.
     */
    public Node2 textBody;
    public DataLabelConfig styleGroup;
    public DataLabel outlineFormat;
    public DataLabel fillFormat;
    public boolean flipped;
    /**
     * initialize sets this to true for type codes 61 and 62.
     */
    public boolean hasText;
    public int level;
    public int width;
    /**
     * Kept as the remainder of degrees modulo 360 by setRotation.
     */
    public int rotation;
    public boolean autoSize;
    public boolean lockAspect;
    public String name;
    /**
     * Read only once useDefaultFontSize is false, or for codes without a fixed default size.
     */
    public float fontSize;
    public boolean useDefaultFontSize;
    /**
     * Kept within 10 to 90 by setThreshold; starts at 50.
     */
    public int threshold;
    /**
     * Starts at 75; setZoom accepts only 5 to 200.
     */
    public int zoom;
    public boolean shadowed;
    /**
     * setSkewAngle accepts only -100 to 100; initialize sets 100 for some codes.
     */
    public int skewAngle;
    /**
     * Starts at 100; setScale caps it at 300 but sets no lower bound.
     */
    public int scale;
    public boolean mirrored;
    public int transparency;
    public int offset;
    public double weight;
    public int spacing;
    public boolean printable;
    public boolean grouped;
    public ArrayList tags;
    /**
     * Once true, releaseResources does nothing more.
     */
    public boolean disposed;
    public int position;
    public int size;
    public boolean flagged;
    
    /**
     * The order of steps matters: context and parent are stored and the type code recorded before
     * any part is made, and initialize runs last because it changes the primary handles, line
     * style and data points, which must already exist.
     */
    public ChartSeries(final ChartContext2 context, final AxisSet set, final int typeCode) {
        this.outlineFormat = null;
        this.fillFormat = null;
        this.name = null;
        this.selected = false;
        this.hovered = false;
        this.flipped = false;
        this.printable = true;
        this.lockAspect = false;
        this.autoSize = true;
        this.rotation = 0;
        this.threshold = 50;
        this.zoom = 75;
        this.shadowed = false;
        new Size(0, 0);
        this.scale = 100;
        this.mirrored = false;
        this.offset = 0;
        this.grouped = false;
        this.level = 0;
        this.pendingLoads = new ImageLoader();
        this.fontSize = 0.0f;
        this.useDefaultFontSize = true;
        this.spacing = 1;
        this.weight = 0.0;
        this.tags = null;
        this.disposed = false;
        this.context = context;
        this.parent = set;
        // setTypeCode only stores the code; none of the parts built below reads it until
        // initialize.
        this.setTypeCode(typeCode);
        this.styleGroup = new DataLabelConfig(context, this, 12);
        this.primaryHandles = new Canvas4(context, 8);
        this.secondaryHandles = new Canvas4(context, 8);
        this.geometry = new ShapeFormat(context, this, 6);
        this.lineStyle = new ShapeTool(context, this);
        this.rotationHandles = new Canvas4(context, 20);
        this.connectors = new ConnectorList(context, this);
        this.children = new DataPoints(context, this);
        this.width = 150;
        this.topHandles = new Canvas4(context, 21);
        this.bottomHandles = new Canvas4(context, 22);
        this.sideHandles = new Canvas4(context, 23);
        this.outerFrame = new TextLayout(context, this, 14, 16);
        (this.innerFrame = new TextLayout(context, this, 15, 17)).getHandler().setColor(Color.textDefault());
        // initialize is final, so this call from the constructor cannot be replaced by a subclass
        // override.
        this.initialize();
    }
    
    public ChartContext2 getContext() {
        return this.context;
    }
    
    @Override
    public LoaderModel getLoader() {
        return this.pendingLoads;
    }
    
    /**
     * True while the loader holds at least one entry; a count of zero means nothing is pending.
     */
    public boolean hasPendingLoads() {
        return this.pendingLoads.getCount() > 0;
    }
    
    @Override
    public CanvasModel getPrimaryCanvas() {
        return this.primaryHandles;
    }
    
    public Canvas4 getPrimaryHandles() {
        return this.primaryHandles;
    }
    
    @Override
    public CanvasModel getSecondaryCanvas() {
        return this.secondaryHandles;
    }
    
    public TextLayout getInnerFrame() {
        return this.innerFrame;
    }
    
    @Override
    public ShapeFormatModel getShapeFormat() {
        return this.geometry;
    }
    
    public ShapeFormat getGeometry() {
        return this.geometry;
    }
    
    public int getAlignment() {
        return this.alignment;
    }
    
    @Override
    public void setAlignment(final int alignment) {
        this.alignment = alignment;
    }
    
    @Override
    public TextLayoutModel getOuterLayout() {
        return this.outerFrame;
    }
    
    public TextLayout getVertexHandles() {
        return this.outerFrame;
    }
    
    @Override
    public TextLayoutModel getInnerLayout() {
        return this.innerFrame;
    }
    
    @Override
    public DataLabelConfigModel getStyle() {
        return this.styleGroup;
    }
    
    public DataLabelConfig getStyleGroup() {
        return this.styleGroup;
    }
    
    @Override
    public DataLabelModel getOutline() {
        // Created on first request and kept, so every later call returns the same outline format.
        if (this.outlineFormat == null) {
            this.outlineFormat = new DataLabel(this.context, this);
        }
        return this.outlineFormat;
    }
    
    @Override
    public DataLabelModel getFill() {
        if (this.fillFormat == null) {
            this.fillFormat = new DataLabel(this.context, this);
        }
        // Every call hides the fill format, even one that already existed, so a visibility set on
        // it lasts only until the next call to getFill or getFillFormat.
        this.fillFormat.setVisible(false);
        return this.fillFormat;
    }
    
    /**
     * Concrete-typed twin of getFill: it shares the same lazily made object and hides it on every
     * call as well.
     */
    public DataLabel getFillFormat() {
        if (this.fillFormat == null) {
            this.fillFormat = new DataLabel(this.context, this);
        }
        this.fillFormat.setVisible(false);
        return this.fillFormat;
    }
    
    /**
     * Concrete-typed twin of getOutline, returning the same lazily made object.
     */
    public DataLabel getOutlineFormat() {
        if (this.outlineFormat == null) {
            this.outlineFormat = new DataLabel(this.context, this);
        }
        return this.outlineFormat;
    }
    
    @Override
    public ConnectorListModel getConnectors() {
        return this.connectors;
    }
    
    public ConnectorList getConnectorList() {
        return this.connectors;
    }

    /** The waterfall connector lines' format; created on first use. */
    public ConnectorFormat connectorFormat;

    public ConnectorFormat getConnectorFormat() {
        // Built on first call from the context alone, without a link to this series, and reused
        // afterwards.
        if (this.connectorFormat == null) {
            this.connectorFormat = new ConnectorFormat(this.context);
        }
        return this.connectorFormat;
    }
    
    @Override
    public ShapeToolModel getShapeTool() {
        return this.lineStyle;
    }
    
    public ShapeTool getLineStyle() {
        return this.lineStyle;
    }
    
    public ImageData getImageData() {
        return this.imageData;
    }
    
    @Override
    public void setImageData(final ImageData imageData) {
        this.imageData = imageData;
    }
    
    @Override
    public NodeModel getTextBody() {
        return this.textBody;
    }
    
    public Node2 getTextNode() {
        return this.textBody;
    }
    
    @Override
    public CanvasModel getRotationCanvas() {
        return this.rotationHandles;
    }
    
    public Canvas4 getRotationHandles() {
        return this.rotationHandles;
    }
    
    @Override
    public DataPoints getDataPoints() {
        return this.children;
    }
    
    public DataPoints getChildren() {
        return this.children;
    }
    
    /**
     * Passes the value straight to the data points collection; this series keeps no copy of it.
     */
    public void applyToChildren(final double value) {
        this.getChildren().setValue(value);
    }
    
    @Override
    public CanvasModel getTopCanvas() {
        return this.topHandles;
    }
    
    public Canvas4 getTopHandles() {
        return this.topHandles;
    }
    
    @Override
    public CanvasModel getBottomCanvas() {
        return this.bottomHandles;
    }
    
    public Canvas4 getBottomHandles() {
        return this.bottomHandles;
    }
    
    @Override
    public CanvasModel getSideCanvas() {
        return this.sideHandles;
    }
    
    public Canvas4 getSideHandles() {
        return this.sideHandles;
    }
    
    public Canvas4 getSecondaryHandles() {
        return this.secondaryHandles;
    }
    
    @Override
    public int getZOrder() {
        return this.zOrder;
    }
    
    public int getIndex() {
        return this.index;
    }
    
    /**
     * Found by searching the parent's item list, so it follows any reordering of that list; the
     * stored index field changes only through setIndex.
     */
    public int getIndexInParent() {
        return this.parent.getItemList().indexOf(this);
    }
    
    @Override
    public void setIndex(final int index) {
        this.index = index;
    }
    
    @Override
    public void setZOrder(final int zOrder) {
        this.zOrder = zOrder;
    }
    
    @Override
    public void dispose() {
        // If releaseResources already ran, even with false, this step does nothing and only the
        // registry release below takes effect.
        this.releaseResources(true);
        RenderRegistry.release(this);
    }
    
    public AxisSet getParent() {
        return this.parent;
    }
    
    @Override
    public void setTypeCode(final int typeCode) {
        this.typeCode = typeCode;
    }
    
    @Override
    public int getTypeCode() {
        return this.typeCode;
    }

    /** The series type code, as AxisSet's lookups read it. */
    @Override
    public int getType() {
        return this.typeCode;
    }
    
    @Override
    public boolean equals(final Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof ChartSeries) {
            final ChartSeries series = (ChartSeries)o;
            // Equal only to the very same instance: any other series, even one with the same
            // parent, fails here, and after this check the parent comparison always holds.
            if (this != o) {
                return false;
            }
            if (this.parent != series.parent) {
                return false;
            }
            return true;
        }
        return false;
    }
    
    @Override
    public int hashCode() {
        // One plus the position in the parent's list plus the parent's hash; e.g. position 0 under
        // a parent hashing to 40 gives 41. The value changes when the series moves within the
        // list.
        return this.getIndexInParent() + 1 + this.parent.hashCode();
    }
    
    /**
     * Maps each type code from 0 to 72 to a category 0 to 3 and any other code to 100; e.g. code
     * 40 gives 2, code 12 gives 3 and code 70 gives 0.
     */
    public int getCategory() {
        switch (this.getTypeCode()) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 35:
            case 36:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 59: {
                return 1;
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
            case 34:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 65:
            case 66:
            case 67:
            case 68:
            case 69:
            case 70:
            case 71:
            case 72: {
                return 0;
            }
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
            case 57:
            case 58: {
                return 2;
            }
            case 12:
            case 13:
            case 60:
            case 61:
            case 62:
            case 63:
            case 64: {
                return 3;
            }
            default: {
                return 100;
            }
        }
    }
    
    /**
     * Maps each type code from 0 to 72 to a size class and any other code to 100; e.g. code 59
     * gives 4, code 3 gives 3 and code 70 gives 11. Category 0 maps wholly to class 11, while
     * category 1 splits into classes 2, 3, 4 and 6.
     */
    public int getSizeClass() {
        switch (this.getTypeCode()) {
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
            case 65:
            case 66:
            case 67:
            case 68:
            case 69:
            case 70:
            case 71:
            case 72: {
                return 11;
            }
            case 57:
            case 58: {
                return 9;
            }
            case 59: {
                return 4;
            }
            case 12:
            case 13: {
                return 10;
            }
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20: {
                return 6;
            }
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5: {
                return 3;
            }
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43: {
                return 7;
            }
            case 35:
            case 36:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49: {
                return 2;
            }
            case 60:
            case 61:
            case 62:
            case 63:
            case 64: {
                return 8;
            }
            default: {
                return 100;
            }
        }
    }
    
    /**
     * Linear scan that stops at the first matching code; an empty array gives false.
     */
    public boolean matchesType(final int[] array) {
        for (int i = 0; i < array.length; ++i) {
            if (this.getTypeCode() == array[i]) {
                return true;
            }
        }
        return false;
    }
    
    public boolean hasVisibleFill() {
        // Only the thirteen codes that initialize gives the connector handle style can report a
        // visible fill, and then only while the primary handles are visible; every other code
        // gives false.
        switch (this.getTypeCode()) {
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
            case 64: {
                return this.getPrimaryHandles().isVisible();
            }
            default: {
                return false;
            }
        }
    }
    
    public int getGroupType() {
        return this.groupType;
    }
    
    public void setGroupType(final int groupType) {
        this.groupType = groupType;
    }
    
    /**
     * Same scan as matchesType, but compared with groupType instead of the type code.
     */
    public boolean matchesGroupType(final int[] array) {
        for (int i = 0; i < array.length; ++i) {
            if (this.groupType == array[i]) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public void setName(final String name) {
        this.name = name;
    }
    
    public String getDisplayName() {
        return this.getName();
    }
    
    @Override
    public String getName() {
        // A set name is cut to its first 255 characters; with no name, the label for the
        // document's language is followed by the one-based index, so a series with index 2 gets
        // that label plus "3".
        if (this.name != null) {
            if (this.name.length() > 255) {
                return this.name.substring(0, 255);
            }
            return this.name;
        }
        else {
            return GroupingUtil.getLabel(this.context.getDocument().getSettings().getOptions().getLanguage()) + (this.getIndex() + 1);
        }
    }
    
    public float getFontSize() {
        // Codes 36, 47 and 48 read 25 until setFontSize is first called; every other code reads
        // the stored size, 0 by default.
        if (this.useDefaultFontSize) {
            final int typeCode = this.typeCode;
            if (typeCode == 36 || typeCode == 47 || typeCode == 48) {
                return 25.0f;
            }
        }
        return this.fontSize;
    }
    
    @Override
    public void setFontSize(final float fontSize) {
        this.fontSize = fontSize;
        // Clearing the default flag makes any value, even 0, override the fixed size of codes 36,
        // 47 and 48.
        this.useDefaultFontSize = false;
    }
    
    public int getThreshold() {
        return this.threshold;
    }
    
    @Override
    public boolean isLocked() {
        return this.locked;
    }
    
    @Override
    public void setLocked(final boolean locked) {
        this.locked = locked;
    }
    
    public void setLockedFlag(final int flag) {
        // Only a flag of 2 locks the series; any other value unlocks it.
        this.setLocked(flag == 2);
    }
    
    public int getRotation() {
        return this.rotation;
    }
    
    @Override
    public void setRotation(final int degrees) {
        // Java's remainder keeps the sign, so 450 becomes 90 while -30 stays -30.
        this.rotation = degrees % 360;
    }
    
    @Override
    public void setIgnoredFlag(final boolean flag) {
    }
    
    @Override
    public void setWidth(final int width) {
        // Values outside 0 to 500 are ignored, leaving the previous width, 150 by default.
        if (width >= 0 && width <= 500) {
            this.width = width;
        }
    }
    
    public int getWidth() {
        return this.width;
    }
    
    public boolean isAlignedOuter() {
        // True for alignment codes 3, 4 and 5 only.
        return this.alignment == 5 || this.alignment == 4 || this.alignment == 3;
    }
    
    @Override
    public void setLockAspect(final boolean lockAspect) {
        this.lockAspect = lockAspect;
        // Setting aspect locking turns auto size off whatever value is passed.
        this.autoSize = false;
    }
    
    public boolean isLockAspect() {
        return this.lockAspect;
    }
    
    public boolean isGroupKind() {
        return this.getTypeCode() == 14;
    }
    
    public boolean isTableKind() {
        final int typeCode = this.getTypeCode();
        return typeCode == 38 || typeCode == 41;
    }
    
    public boolean isKindFrom35To49() {
        final int typeCode = this.getTypeCode();
        // True for 35, 36 and 44 to 49; the codes 37 to 43 between them give false.
        return (typeCode >= 35 && typeCode <= 36) || (typeCode >= 44 && typeCode <= 49);
    }
    
    @Override
    public void setLevel(final int level) {
        this.level = level;
    }
    
    public int getLevel() {
        return this.level;
    }
    
    @Override
    public void finalize() throws Exception {
        // Calls releaseResources with false, which disposes no parts and only marks the series
        // disposed.
        this.releaseResources(false);
    }
    
    public boolean isKind12Or13() {
        final int typeCode = this.getTypeCode();
        return typeCode == 12 || typeCode == 13;
    }
    
    public boolean isKind12Or13Or60To64() {
        final int typeCode = this.getTypeCode();
        return typeCode == 12 || typeCode == 13 || (typeCode >= 60 && typeCode <= 64);
    }
    
    public boolean isConnectorKind() {
        // The same thirteen codes that get the connector handle style at the end of initialize and
        // that hasVisibleFill accepts.
        return this.getTypeCode() == 37 || this.getTypeCode() == 38 || this.getTypeCode() == 39 || this.getTypeCode() == 62 || this.getTypeCode() == 60 || this.getTypeCode() == 41 || this.getTypeCode() == 42 || this.getTypeCode() == 57 || this.getTypeCode() == 58 || this.getTypeCode() == 61 || this.getTypeCode() == 40 || this.getTypeCode() == 63 || this.getTypeCode() == 64;
    }
    
    public boolean isKindFrom57To59() {
        final int typeCode = this.getTypeCode();
        return typeCode == 57 || typeCode == 58 || typeCode == 59;
    }
    
    public boolean isPictureKind() {
        // Fourteen codes; the rect kinds 1 and 4 are among them.
        switch (this.getTypeCode()) {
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
            case 54: {
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    public boolean isRectKind() {
        final int typeCode = this.getTypeCode();
        return typeCode == 1 || typeCode == 4;
    }
    
    public boolean isOvalKind() {
        final int typeCode = this.getTypeCode();
        return typeCode == 2 || typeCode == 5;
    }
    
    public boolean isLineKind() {
        // isShapeKind accepts this same set except codes 5, 39 and 42.
        switch (this.getTypeCode()) {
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
            case 55: {
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    public boolean isShapeKind() {
        switch (this.getTypeCode()) {
            case 2:
            case 8:
            case 11:
            case 16:
            case 20:
            case 23:
            case 26:
            case 30:
            case 33:
            case 52:
            case 55: {
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    public boolean anyChildHasName() {
        // True as soon as one data point's render cache reports visible; false when there are no
        // points.
        for (int i = 0; i < this.getChildren().getCount(); ++i) {
            if (this.getChildren().getAt(i).ensureRenderCache().isVisible()) {
                return true;
            }
        }
        return false;
    }
    
    public boolean allChildrenArePlain() {
        // True when there are no data points; each element must be a Node2 or the cast throws.
        final Iterator iterator = this.children.iterator();
        while (iterator.hasNext()) {
            if (!((Node2)iterator.next()).getBorders().isPlain()) {
                return false;
            }
        }
        return true;
    }
    
    public boolean allChildrenHaveKind3() {
        // Like allChildrenArePlain, true for an empty collection and requiring Node2 elements, but
        // compares each mode with 3.
        final Iterator iterator = this.children.iterator();
        while (iterator.hasNext()) {
            if (((Node2)iterator.next()).getMode() != 3) {
                return false;
            }
        }
        return true;
    }
    
    public boolean allChildrenHaveState3() {
        // Compares each point's level with 3; an empty collection gives true.
        final Iterator iterator = this.children.iterator();
        while (iterator.hasNext()) {
            if (((Node2)iterator.next()).getLevel() != 3) {
                return false;
            }
        }
        return true;
    }
    
    public boolean anyChildHasFillFormat() {
        // False when there are no data points or none has a fill.
        final Iterator iterator = this.getChildren().iterator();
        while (iterator.hasNext()) {
            if (((Node2)iterator.next()).getBorders().hasFill()) {
                return true;
            }
        }
        return false;
    }
    
    public boolean isPrintable() {
        return this.printable;
    }
    
    @Override
    public void setPrintable(final boolean printable) {
        this.printable = printable;
    }
    
    public boolean isShadowed() {
        return this.shadowed;
    }
    
    @Override
    public void setShadowed(final boolean shadowed) {
        this.shadowed = shadowed;
    }
    
    @Override
    public void setThreshold(final int threshold) {
        // Clamps to 10 to 90: 5 becomes 10, 95 becomes 90 and 50 is kept.
        if (threshold >= 10 && threshold <= 90) {
            this.threshold = threshold;
        }
        else {
            this.threshold = (threshold < 10) ? 10 : 90;
        }
    }
    
    public boolean isFlipped() {
        return this.flipped;
    }
    
    @Override
    public void setFlipped(final boolean flipped) {
        this.flipped = flipped;
    }
    
    @Override
    public void setIgnoredOption(final boolean flag) {
    }
    
    public int getZoom() {
        return this.zoom;
    }
    
    @Override
    public void setZoom(final int zoom) {
        // Out-of-range values are ignored rather than clamped, so 250 leaves the zoom unchanged.
        if (zoom >= 5 && zoom <= 200) {
            this.zoom = zoom;
        }
    }
    
    public int getScale() {
        return this.scale;
    }
    
    @Override
    public void setScale(final int scale) {
        // Only the upper bound is enforced: 400 becomes 300, while negative values are stored as
        // given.
        if (scale > 300) {
            this.scale = 300;
        }
        else {
            this.scale = scale;
        }
    }
    
    public boolean isHovered() {
        return this.hovered;
    }
    
    @Override
    public void setHovered(final boolean hovered) {
        this.hovered = hovered;
    }
    
    public boolean isSelected() {
        return this.selected;
    }
    
    @Override
    public void setSelected(final boolean selected) {
        this.selected = selected;
    }
    
    @Override
    public void setGrouped(final boolean grouped) {
        this.grouped = grouped;
    }
    
    public boolean isGrouped() {
        return this.grouped;
    }
    
    public int getHandleCount() {
        // Two handles while locked, one otherwise.
        return this.isLocked() ? 2 : 1;
    }
    
    public int[] getPathPoints() {
        return this.pathPoints;
    }
    
    @Override
    public void setPathPoints(final int[] pathPoints) {
        this.pathPoints = pathPoints;
    }
    
    public boolean hasText() {
        return this.hasText;
    }
    
    @Override
    public void setHasText(final boolean hasText) {
        this.hasText = hasText;
    }
    
    public boolean isMirrored() {
        return this.mirrored;
    }
    
    @Override
    public void setMirrored(final boolean mirrored) {
        this.mirrored = mirrored;
    }
    
    public int getTransparency() {
        return this.transparency;
    }
    
    public int getOffset() {
        return this.offset;
    }
    
    public int getSkewAngle() {
        return this.skewAngle;
    }
    
    @Override
    public void setSkewAngle(final int skewAngle) {
        // Values outside -100 to 100 are ignored; initialize uses the upper limit of 100 for some
        // codes.
        if (skewAngle >= -100 && skewAngle <= 100) {
            this.skewAngle = skewAngle;
        }
    }
    
    public boolean isAutoSize() {
        return this.autoSize;
    }
    
    @Override
    public void setTransparency(final int transparency) {
        this.transparency = transparency;
    }
    
    @Override
    public void setOffset(final int offset) {
        this.offset = offset;
    }
    
    @Override
    public void setSpacing(final int spacing) {
        this.spacing = spacing;
    }
    
    public int getSpacing() {
        return this.spacing;
    }
    
    @Override
    public void setWeight(final double weight) {
        this.weight = weight;
    }
    
    public double getWeight() {
        return this.weight;
    }
    
    public void releaseResources(final boolean disposeChildren) {
        // The first call decides whether parts are disposed; every later call, even with true,
        // does nothing.
        if (!this.disposed) {
            // Only with true are the owned parts disposed: style group, geometry, both text
            // frames, each data point, the text body and each connector, skipping any that are
            // null.
            if (disposeChildren) {
                final DataLabelConfig styleGroup = this.styleGroup;
                if (styleGroup != null) {
                    styleGroup.dispose();
                }
                final ShapeFormat geometry = this.geometry;
                if (geometry != null) {
                    geometry.dispose();
                }
                final TextLayout outerFrame = this.outerFrame;
                if (outerFrame != null) {
                    outerFrame.dispose();
                }
                final TextLayout innerFrame = this.innerFrame;
                if (innerFrame != null) {
                    innerFrame.dispose();
                }
                final DataPoints children = this.children;
                if (children != null) {
                    for (int i = 0; i < this.children.getCount(); ++i) {
                        final Node2 node = this.children.getAt(i);
                        if (node != null) {
                            node.dispose();
                        }
                    }
                }
                final Node2 textBody = this.textBody;
                if (textBody != null) {
                    textBody.dispose();
                }
                if (this.connectors != null) {
                    for (int j = 0; j < this.connectors.getCount(); ++j) {
                        final Connector connector = this.connectors.getAt(j);
                        if (connector != null) {
                            connector.dispose();
                        }
                    }
                }
            }
            // Set even when no part was disposed, so a later call with true can no longer release
            // them.
            this.disposed = true;
        }
    }
    
    public final void initialize() {
        final int typeCode = this.getTypeCode();
        // Codes 7, 8, 10, 11, 15, 16, 19 and 20 start with the largest skew the setter allows.
        if (typeCode == 7 || typeCode == 8 || typeCode == 10 || typeCode == 11 || typeCode == 15 || typeCode == 16 || typeCode == 19 || typeCode == 20) {
            this.setSkewAngle(100);
        }
        else if (typeCode == 46 || typeCode == 49) {
            (this.textBody = new Node2(this.context)).setOwner(this.children);
            // Codes 46 and 49 start shadowed, after a text body owned by the data points is built
            // on the line above.
            this.setShadowed(true);
        }
        else if (typeCode == 57 || typeCode == 64) {
            // Codes 57 and 64 get line-style mode 1, as 37 to 39 and 62 do in the switch below.
            this.getLineStyle().setMode(1);
        }
        else if (typeCode == 75 || typeCode == 79) {
            // Codes 75 and 79 lie outside the range getCategory and getSizeClass map, so both
            // return 100 for them; here both handle canvases get style type 2 with variant 1.
            this.primaryHandles.setColor(Color.lineDefault());
            this.primaryHandles.getStyle().setType(2);
            this.primaryHandles.getStyle().setVariant(1);
            this.secondaryHandles.getFormat().setSize(3.0);
            this.secondaryHandles.getStyle().setType(2);
            this.secondaryHandles.getStyle().setVariant(1);
        }
        else {
            // Of the remaining codes only 37 to 39, 60, 61 and 62 change anything; the rest keep
            // the constructor defaults.
            switch (typeCode) {
                case 37:
                case 38:
                case 39: {
                    this.getLineStyle().setMode(1);
                    break;
                }
                case 60: {
                    this.primaryHandles.setFillMode(0);
                    break;
                }
                case 61: {
                    this.setHasText(true);
                    break;
                }
                case 62: {
                    this.getLineStyle().setMode(1);
                    this.setHasText(true);
                    break;
                }
            }
        }
        final int code = this.getTypeCode();
        // Returns for every code outside the thirteen of isConnectorKind; those codes fall through
        // to the handle setup below.
        if (code != 37 && code != 38 && code != 39 && code != 62 && code != 60 && code != 41 && code != 42 && code != 57) {
            if (code != 58 && code != 61 && code != 40 && code != 63) {
                if (code != 64) {
                    return;
                }
            }
        }
        // Applied after the per-code branch and on top of it, so e.g. code 60 keeps its fill mode
        // 0 and also gets primary handles of size 3 with style type 2 and variant 1.
        this.primaryHandles.getFormat().setSize(3.0);
        this.primaryHandles.getStyle().setType(2);
        this.primaryHandles.getStyle().setVariant(1);
    }

    public void setPosition(final int position) {
        this.position = position;
    }

    public void setSize(final int size) {
        this.size = size;
    }

    public boolean isFlagged() {
        return this.flagged;
    }

    @Override
    public DataPoints getData() {
        return this.children;
    }

    /** 1 plots the series on the primary axes, 2 on the secondary ones. */
    public int axisGroup = 1;

    public int getAxisGroup() {
        return this.axisGroup;
    }

    /** The options of the chart group the series is drawn in. */
    public ChartViewOptions getPlotFormat() {
        return this.context.getOptions();
    }

    /** Whether pie labels placed away from their slice get a leader line. */
    public boolean leaderLines;
    public Canvas4 leaderLineFormat;

    public boolean hasLeaderLines() {
        return this.leaderLines;
    }

    /** The line format of the leader lines, made on first use. */
    public Canvas4 getLeaderLineFormat() {
        if (this.leaderLineFormat == null) {
            // Built once from the context and reused; the same object is returned on every later
            // call.
            this.leaderLineFormat = new Canvas4(this.context, 0);
        }
        return this.leaderLineFormat;
    }

    /** Each point of the series takes its own palette colour. */
    public boolean varyColors;

    public boolean isVaryColors() {
        return this.varyColors;
    }

    /** The chart type the series is drawn as: its group type. */
    public int getChartType() {
        return this.groupType;
    }
}
