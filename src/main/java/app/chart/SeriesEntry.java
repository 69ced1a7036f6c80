package app.chart;

import app.biff.util.geom.Size;
import app.biff.util.graphics.IntSize;
import java.util.List;

/**
 * A chart element that can be drawn and released. The chart shape (Shape) and the chart context
 * (ChartContext2) share dispose, render and the setters declared plainly here; the members only
 * one of them has are defaults that refuse the call.
 */
public interface SeriesEntry {
    /**
     * Abstract, so each implementation must release its own resources here; the interface itself
     * sets no order between this and render.
     */
    void dispose();

    /**
     * Declares the checked Exception, so every caller must catch or rethrow it even when the
     * implementation it reaches never throws.
     */
    void render() throws Exception;

    void setDepth(int value);

    /**
     * Abstract, while isEnabled and onEnabledChanged are throwing defaults, so an implementation
     * can accept this flag yet fail when asked for it back.
     */
    void setEnabled(boolean value);

    /**
     * getLayer is a throwing default, so reading the layer back works only where an implementation
     * overrides that too.
     */
    void setLayer(int value);

    /**
     * Abstract, unlike setOffsetY, which defaults to throwing, so an element may take a horizontal
     * offset without a vertical one.
     */
    void setOffsetX(int value);

    void setResizable(boolean value);

    /**
     * isSelected and onSelectionChanged are throwing defaults, so setting selection is guaranteed
     * on every element but reading or reacting to it is not.
     */
    void setSelected(boolean value);

    void setShapeType(int value);

    /**
     * isVisible is a throwing default, and setHidden is a separate throwing default that does not
     * forward here.
     */
    void setVisible(boolean value);

    /**
     * Like every default below, it throws UnsupportedOperationException whose message is the
     * method's own name, which identifies the missing override in a stack trace.
     */
    default StyleView getNodeLayerView() {
        throw new UnsupportedOperationException("getNodeLayerView");
    }

    default StyleView getBoundsLayerView() {
        throw new UnsupportedOperationException("getBoundsLayerView");
    }

    default ChartState getPathRendererView() {
        throw new UnsupportedOperationException("getPathRendererView");
    }

    default DataSource getPainterView() {
        throw new UnsupportedOperationException("getPainterView");
    }

    /**
     * The five port views, getStartHandle, getCenterAxis and the shadow, extra and end scales all
     * return ScaleAware, so a caller can handle them alike once obtained.
     */
    default ScaleAware getLeftPortView() {
        throw new UnsupportedOperationException("getLeftPortView");
    }

    default ScaleAware getRightPortView() {
        throw new UnsupportedOperationException("getRightPortView");
    }

    default ScaleAware getTopPortView() {
        throw new UnsupportedOperationException("getTopPortView");
    }

    default ScaleAware getBottomPortView() {
        throw new UnsupportedOperationException("getBottomPortView");
    }

    default ScaleAware getCenterPortView() {
        throw new UnsupportedOperationException("getCenterPortView");
    }

    default ItemSource getItemsView() {
        throw new UnsupportedOperationException("getItemsView");
    }

    default ContextView getAnimator() {
        throw new UnsupportedOperationException("getAnimator");
    }

    default BackgroundSource getLineRenderer() {
        throw new UnsupportedOperationException("getLineRenderer");
    }

    /**
     * Only the top, left and bottom edges are declared, and each returns a ScaleView.
     */
    default ScaleView getTopEdge() {
        throw new UnsupportedOperationException("getTopEdge");
    }

    default ScaleView getLeftEdge() {
        throw new UnsupportedOperationException("getLeftEdge");
    }

    default ScaleView getBottomEdge() {
        throw new UnsupportedOperationException("getBottomEdge");
    }

    /**
     * setShapeType is abstract, but setType, setKind and setTypeName are separate throwing
     * defaults, and none forwards to another.
     */
    default void setType(int type) {
        throw new UnsupportedOperationException("setType");
    }

    default int getLayer() {
        throw new UnsupportedOperationException("getLayer");
    }

    default void setWidth(int width) {
        throw new UnsupportedOperationException("setWidth");
    }

    /**
     * Declares Exception, as do getContentHeight, getWidth, getHeight, getBounds and getOuterSize,
     * so callers must handle a checked exception although the default throws an unchecked one.
     */
    default int getContentWidth() throws Exception {
        throw new UnsupportedOperationException("getContentWidth");
    }

    default int getContentHeight() throws Exception {
        throw new UnsupportedOperationException("getContentHeight");
    }

    default void setZOrder(int zOrder) {
        throw new UnsupportedOperationException("setZOrder");
    }

    default void setOverrideWidth(int width) throws Exception {
        throw new UnsupportedOperationException("setOverrideWidth");
    }

    default void setOverrideHeight(int height) throws Exception {
        throw new UnsupportedOperationException("setOverrideHeight");
    }

    /**
     * Returns the imported geom Size, whereas getOuterSize returns the graphics IntSize, two
     * different types.
     */
    default Size getBounds() throws Exception {
        throw new UnsupportedOperationException("getBounds");
    }

    default void setStrokeWidth(int opacity) {
        throw new UnsupportedOperationException("setStrokeWidth");
    }

    /**
     * getRenderState and getAxisModel both return AxisModel but are separate defaults, so
     * overriding one does not supply the other.
     */
    default AxisModel getRenderState() {
        throw new UnsupportedOperationException("getRenderState");
    }

    default void setRenderState(AxisModel renderState) {
        throw new UnsupportedOperationException("setRenderState");
    }

    default void setMaxSize(int maxSize) {
        throw new UnsupportedOperationException("setMaxSize");
    }

    default void setThickness(int thickness) {
        throw new UnsupportedOperationException("setThickness");
    }

    default void setFontSize(int fontSize) {
        throw new UnsupportedOperationException("setFontSize");
    }

    default void setKind(String kind) {
        throw new UnsupportedOperationException("setKind");
    }

    default void setLabel(String label) {
        throw new UnsupportedOperationException("setLabel");
    }

    /**
     * getStyle and setStyle both default to throwing, so an implementation must override both for
     * a style to round-trip.
     */
    default CalcEngine getStyle() {
        throw new UnsupportedOperationException("getStyle");
    }

    default void setStyle(CalcEngine style) {
        throw new UnsupportedOperationException("setStyle");
    }

    default boolean isVisible() {
        throw new UnsupportedOperationException("isVisible");
    }

    default void setSuspended(boolean suspended) {
        throw new UnsupportedOperationException("setSuspended");
    }

    default void setMovable(boolean movable) {
        throw new UnsupportedOperationException("setMovable");
    }

    default void setReady(boolean ready) {
        throw new UnsupportedOperationException("setReady");
    }


    default void setListener(EntryListener listener) {
        throw new UnsupportedOperationException("setListener");
    }

    default void onEnabledChanged(boolean enabled) {
        throw new UnsupportedOperationException("onEnabledChanged");
    }

    default void onSelectionChanged(boolean selected) {
        throw new UnsupportedOperationException("onSelectionChanged");
    }

    /**
     * setHovered and isHovered are both defaults, so hover state exists only on implementations
     * that override the pair.
     */
    default void setHovered(boolean hovered) {
        throw new UnsupportedOperationException("setHovered");
    }

    default boolean isHovered() {
        throw new UnsupportedOperationException("isHovered");
    }

    /**
     * setSizeLocked and isSizeLocked form a second optional pair, separate from the abstract
     * setResizable and from setLocked.
     */
    default void setSizeLocked(boolean locked) {
        throw new UnsupportedOperationException("setSizeLocked");
    }

    default boolean isSizeLocked() {
        throw new UnsupportedOperationException("isSizeLocked");
    }

    /**
     * Shares the argument shape of setColors, but the default throws before reading any argument,
     * so hits is left unchanged.
     */
    default void collectHits(Color[] colors, int start, int count, List hits) {
        throw new UnsupportedOperationException("collectHits");
    }

    /**
     * Takes a Canvas3, as setContext does, while getCanvas returns Object, so a caller must cast
     * what it reads back.
     */
    default void setCanvas(Canvas3 canvas) {
        throw new UnsupportedOperationException("setCanvas");
    }

    /** A chart shape's text canvas, a view's graphics canvas. */
    default Object getCanvas() {
        throw new UnsupportedOperationException("getCanvas");
    }

    default Disposable getDisposable() {
        throw new UnsupportedOperationException("getDisposable");
    }

    default boolean isEnabled() {
        throw new UnsupportedOperationException("isEnabled");
    }

    default ScaleAware getStartHandle() {
        throw new UnsupportedOperationException("getStartHandle");
    }

    /**
     * getAxisView, getAxisInfo and getAxis are three separate Layoutable getters, and each must be
     * overridden on its own.
     */
    default Layoutable getAxisView() {
        throw new UnsupportedOperationException("getAxisView");
    }

    default Layoutable getAxisInfo() {
        throw new UnsupportedOperationException("getAxisInfo");
    }

    default Layoutable getAxis() {
        throw new UnsupportedOperationException("getAxis");
    }

    default AxisModel getAxisModel() {
        throw new UnsupportedOperationException("getAxisModel");
    }

    default ScaleAware getCenterAxis() {
        throw new UnsupportedOperationException("getCenterAxis");
    }


    /**
     * getSeriesSource and getItemsView return ItemSource, while getItemSource further down returns
     * ItemSource2, so names that look alike have different types.
     */
    default ItemSource getSeriesSource() {
        throw new UnsupportedOperationException("getSeriesSource");
    }

    /**
     * getPainterView also returns DataSource, and an implementation may override either without
     * the other.
     */
    default DataSource getDataSource() {
        throw new UnsupportedOperationException("getDataSource");
    }

    default FillSource getFillSource() {
        throw new UnsupportedOperationException("getFillSource");
    }

    default boolean isSelected() {
        throw new UnsupportedOperationException("isSelected");
    }

    default boolean isRendering() {
        throw new UnsupportedOperationException("isRendering");
    }

    default ScaleAware getShadowScale() {
        throw new UnsupportedOperationException("getShadowScale");
    }

    default ScaleAware getExtraScale() {
        throw new UnsupportedOperationException("getExtraScale");
    }

    default ScaleAware getEndScale() {
        throw new UnsupportedOperationException("getEndScale");
    }

    default FormatEngine getFormatEngine() {
        throw new UnsupportedOperationException("getFormatEngine");
    }

    /**
     * getFrame and getOuterFrame both return Bounded, and neither default derives one from the
     * other.
     */
    default Bounded getFrame() {
        throw new UnsupportedOperationException("getFrame");
    }

    default Bounded getOuterFrame() {
        throw new UnsupportedOperationException("getOuterFrame");
    }

    default int getBaseValue() {
        throw new UnsupportedOperationException("getBaseValue");
    }

    /**
     * Like the boolean setters that follow, this is a one-way default with no matching getter in
     * the interface.
     */
    default void setGrouped(boolean value) {
        throw new UnsupportedOperationException("setGrouped");
    }

    default void setCompact(boolean value) {
        throw new UnsupportedOperationException("setCompact");
    }

    default void setEditable(boolean value) {
        throw new UnsupportedOperationException("setEditable");
    }

    default void setMode(int value) {
        throw new UnsupportedOperationException("setMode");
    }

    default void setRotation(int value) {
        throw new UnsupportedOperationException("setRotation");
    }

    default void setRowHeight(int value) {
        throw new UnsupportedOperationException("setRowHeight");
    }

    default void setPadding(int value) {
        throw new UnsupportedOperationException("setPadding");
    }

    default void setOffsetY(int sOffset) {
        throw new UnsupportedOperationException("setOffsetY");
    }

    default void setText(String value) {
        throw new UnsupportedOperationException("setText");
    }

    default void setHidden(boolean value) {
        throw new UnsupportedOperationException("setHidden");
    }

    default void setMaxWidth(int value) {
        throw new UnsupportedOperationException("setMaxWidth");
    }

    default void setMinWidth(int value) {
        throw new UnsupportedOperationException("setMinWidth");
    }

    /**
     * Declares Exception, as do setAnchor, setOverrideWidth and setOverrideHeight, unlike most
     * setters here.
     */
    default void setState(int value) throws Exception {
        throw new UnsupportedOperationException("setState");
    }

    default void setAnchor(int value) throws Exception {
        throw new UnsupportedOperationException("setAnchor");
    }

    /**
     * Takes the ChartContainer itself, which an implementation that overrides this may keep for
     * later calls.
     */
    default void setCallback(ChartContainer value) {
        throw new UnsupportedOperationException("setCallback");
    }

    default void setTypeName(String value) {
        throw new UnsupportedOperationException("setTypeName");
    }

    /**
     * A default with the same argument shape as collectHits that likewise throws without touching
     * duplicateColors.
     */
    default void setColors(Color[] colors, int offset, int lineLength, List duplicateColors) {
        throw new UnsupportedOperationException("setColors");
    }

    default void setAxisModel(AxisModel value) {
        throw new UnsupportedOperationException("setAxisModel");
    }

    default void setContext(Canvas3 value) {
        throw new UnsupportedOperationException("setContext");
    }

    /**
     * Pairs with getFormatEngine; both are defaults and must be overridden together.
     */
    default void setFormatEngine(FormatEngine value) {
        throw new UnsupportedOperationException("setFormatEngine");
    }

    /**
     * Pairs with isRendering; both are defaults, so neither is guaranteed on an arbitrary entry.
     */
    default void setRendering(boolean value) {
        throw new UnsupportedOperationException("setRendering");
    }

    default void setLocked(boolean value) {
        throw new UnsupportedOperationException("setLocked");
    }

    /**
     * Unlike setWidth, setMaxWidth and setMinWidth, this getter declares a checked Exception.
     */
    default int getWidth() throws Exception {
        throw new UnsupportedOperationException("getWidth");
    }

    default int getHeight() throws Exception {
        throw new UnsupportedOperationException("getHeight");
    }

    default ItemSource2 getItemSource() {
        throw new UnsupportedOperationException("getItemSource");
    }

    default void setPinned(boolean value) {
        throw new UnsupportedOperationException("setPinned");
    }

    /**
     * Returns IntSize and declares Exception; it is the last member and, like the others after the
     * abstract block, refuses the call by default.
     */
    default IntSize getOuterSize() throws Exception {
        throw new UnsupportedOperationException("getOuterSize");
    }
}
