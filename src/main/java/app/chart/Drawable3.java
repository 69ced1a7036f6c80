/*
 * Declares the members that chart elements share, where one element may play either the series
 * role or the plot role. Ten abstract members must be supplied by every implementation: dispose
 * and the setters for index, level, locked, name, offset, printable, rotation, selected and
 * weight. Every other member is a default that throws UnsupportedOperationException with its own
 * name as the message, so an implementation takes on a role member only by overriding it. A call
 * to a member left at its default compiles but fails at run time, so callers must know which role
 * the element they hold plays.
 */
package app.chart;

/** A chart element with a name, an index, a level and a weight that can be disposed. */
public interface Drawable3 {
    /**
     * Required of every implementation, unlike the role members further down, which keep a
     * throwing default unless overridden.
     */
    void dispose();

    void setIndex(int index);

    void setLevel(int level);

    /**
     * setLocked must be implemented, but isLocked has a throwing default, so the lock state can be
     * read back only where an implementation also overrides isLocked.
     */
    void setLocked(boolean locked);

    /**
     * setName must be implemented, but getName has a throwing default, so a name that was set can
     * be read back only where getName is overridden too.
     */
    void setName(String name);

    void setOffset(int offset);

    void setPrintable(boolean printable);

    void setRotation(int rotation);

    void setSelected(boolean selected);

    void setWeight(double weight);

    // Members of the plot role (app.core.chart.ChartContext); a series has none of them.

    default void setVisible(boolean value) {
        // Like each default below, this throws with the member's name as the message. Overriding
        // setVisible does not make isVisible usable, because each member is overridden separately.
        throw new UnsupportedOperationException("setVisible");
    }

    default void setSizeOverride(float sizeOverride) {
        // The size override is taken as a float, while most other sizing setters here take an int.
        throw new UnsupportedOperationException("setSizeOverride");
    }

    default void setOptions(RenderOptions options) {
        throw new UnsupportedOperationException("setOptions");
    }

    default void setTags(int[] tags) {
        // The array is passed as it is; nothing in the interface says whether an implementation
        // keeps it or copies it.
        throw new UnsupportedOperationException("setTags");
    }

    default app.core.chart.PointSource getPointSource() {
        throw new UnsupportedOperationException("getPointSource");
    }

    default void setLayer(int layer) {
        // setLayer and getLayer take and give an int here. Each one throws until it is overridden
        // on its own.
        throw new UnsupportedOperationException("setLayer");
    }

    default void setType(int type) {
        // setType/getType and setTypeCode/getTypeCode are two separate pairs. Overriding one pair
        // leaves the other pair throwing.
        throw new UnsupportedOperationException("setType");
    }

    default void setReadOnlyFlag(boolean value) {
        throw new UnsupportedOperationException("setReadOnlyFlag");
    }

    default SeriesSink getStyleSink() {
        throw new UnsupportedOperationException("getStyleSink");
    }

    default void setRank(int rank) {
        throw new UnsupportedOperationException("setRank");
    }

    default void setHighlighted(boolean value) {
        throw new UnsupportedOperationException("setHighlighted");
    }

    default SeriesSink getPageSink() {
        throw new UnsupportedOperationException("getPageSink");
    }

    default void setSkew(int skew) {
        throw new UnsupportedOperationException("setSkew");
    }

    default app.core.chart.Canvas2 getLeftBoxCanvas() {
        // The canvas getters (left box, guides, hints, notes, right box, anchors) each throw
        // separately. None of them falls back to another canvas.
        throw new UnsupportedOperationException("getLeftBoxCanvas");
    }

    default void setScaleFactor(int scaleFactor) {
        // setScaleFactor, setScalePercent, setScale, setZoom and setZoomLevel are separate members
        // with no shared default. A caller must use the one its implementation overrides.
        throw new UnsupportedOperationException("setScaleFactor");
    }

    default void setMarked(boolean value) {
        throw new UnsupportedOperationException("setMarked");
    }

    default void setScalePercent(int scalePercent) {
        throw new UnsupportedOperationException("setScalePercent");
    }

    default void setAutoSize(boolean value) {
        throw new UnsupportedOperationException("setAutoSize");
    }

    default String getDisplayName() {
        throw new UnsupportedOperationException("getDisplayName");
    }

    default void setZoomLevel(int zoomLevel) {
        throw new UnsupportedOperationException("setZoomLevel");
    }

    default void setInverted(boolean value) {
        throw new UnsupportedOperationException("setInverted");
    }

    default void setMaxLength(int maxLength) {
        throw new UnsupportedOperationException("setMaxLength");
    }

    default void setLazyLoad(boolean value) {
        throw new UnsupportedOperationException("setLazyLoad");
    }

    default boolean isVisible() {
        // Throws even when setVisible has been overridden, unless this getter is overridden as
        // well.
        throw new UnsupportedOperationException("isVisible");
    }

    default ItemSource getItemSource() {
        throw new UnsupportedOperationException("getItemSource");
    }

    default void setPinned(boolean value) {
        throw new UnsupportedOperationException("setPinned");
    }

    default app.core.chart.SeriesSource getSeriesSource() {
        throw new UnsupportedOperationException("getSeriesSource");
    }

    default void setGap(int gap) {
        throw new UnsupportedOperationException("setGap");
    }

    default void setFrozen(boolean value) {
        throw new UnsupportedOperationException("setFrozen");
    }

    default app.core.chart.Canvas2 getGuidesCanvas() {
        throw new UnsupportedOperationException("getGuidesCanvas");
    }

    default void setRevision(int revision) {
        throw new UnsupportedOperationException("setRevision");
    }

    default int getType() {
        // The getter of setType, which throws until it is overridden on its own.
        throw new UnsupportedOperationException("getType");
    }

    default app.core.chart.Canvas2 getHintsCanvas() {
        throw new UnsupportedOperationException("getHintsCanvas");
    }

    default app.core.chart.EntrySource getEntrySource() {
        throw new UnsupportedOperationException("getEntrySource");
    }

    default app.core.chart.DataBinding getBodyBinding() {
        // The body and title bindings are separate getters. Overriding one leaves the other
        // throwing.
        throw new UnsupportedOperationException("getBodyBinding");
    }

    default app.core.chart.Canvas2 getNotesCanvas() {
        throw new UnsupportedOperationException("getNotesCanvas");
    }

    default app.core.chart.Canvas2 getRightBoxCanvas() {
        throw new UnsupportedOperationException("getRightBoxCanvas");
    }

    default app.core.chart.Canvas2 getAnchorsCanvas() {
        throw new UnsupportedOperationException("getAnchorsCanvas");
    }

    default app.core.chart.DataBinding getTitleBinding() {
        throw new UnsupportedOperationException("getTitleBinding");
    }

    default int getLayer() {
        // Returns the int layer that setLayer takes, and throws until it is overridden on its own.
        throw new UnsupportedOperationException("getLayer");
    }

    default LoaderModel getLoader() {
        throw new UnsupportedOperationException("getLoader");
    }

    default CanvasModel getPrimaryCanvas() {
        // The primary, secondary, rotation, top, bottom and side canvases are each separate
        // getters with their own throwing default.
        throw new UnsupportedOperationException("getPrimaryCanvas");
    }

    default CanvasModel getSecondaryCanvas() {
        throw new UnsupportedOperationException("getSecondaryCanvas");
    }

    default ShapeFormatModel getShapeFormat() {
        throw new UnsupportedOperationException("getShapeFormat");
    }

    default void setAlignment(int alignment) {
        throw new UnsupportedOperationException("setAlignment");
    }

    default TextLayoutModel getOuterLayout() {
        throw new UnsupportedOperationException("getOuterLayout");
    }

    default TextLayoutModel getInnerLayout() {
        throw new UnsupportedOperationException("getInnerLayout");
    }

    default DataLabelConfigModel getStyle() {
        throw new UnsupportedOperationException("getStyle");
    }

    default DataLabelModel getOutline() {
        throw new UnsupportedOperationException("getOutline");
    }

    default DataLabelModel getFill() {
        throw new UnsupportedOperationException("getFill");
    }

    default ConnectorListModel getConnectors() {
        throw new UnsupportedOperationException("getConnectors");
    }

    default ShapeToolModel getShapeTool() {
        throw new UnsupportedOperationException("getShapeTool");
    }

    default void setImageData(ImageData imageData) {
        throw new UnsupportedOperationException("setImageData");
    }

    default StyleSource getStyleSource() {
        throw new UnsupportedOperationException("getStyleSource");
    }

    default Handle getFrameHandle() {
        // Throws until overridden. No other member here gives a frame handle to fall back on.
        throw new UnsupportedOperationException("getFrameHandle");
    }

    default DrawTool getDrawTool() {
        throw new UnsupportedOperationException("getDrawTool");
    }

    default NodeModel getTextBody() {
        throw new UnsupportedOperationException("getTextBody");
    }

    default CanvasModel getRotationCanvas() {
        throw new UnsupportedOperationException("getRotationCanvas");
    }

    default DataPointsModel getDataPoints() {
        throw new UnsupportedOperationException("getDataPoints");
    }

    default CanvasModel getTopCanvas() {
        throw new UnsupportedOperationException("getTopCanvas");
    }

    default CanvasModel getBottomCanvas() {
        throw new UnsupportedOperationException("getBottomCanvas");
    }

    default CanvasModel getSideCanvas() {
        throw new UnsupportedOperationException("getSideCanvas");
    }

    default int getZOrder() {
        // getZOrder and setZOrder each have a throwing default, so an implementation that supports
        // stacking order must override both.
        throw new UnsupportedOperationException("getZOrder");
    }

    default void setZOrder(int zOrder) {
        throw new UnsupportedOperationException("setZOrder");
    }

    default void setTypeCode(int typeCode) {
        throw new UnsupportedOperationException("setTypeCode");
    }

    default int getTypeCode() {
        // The getter of setTypeCode. Overriding getType does not make this usable.
        throw new UnsupportedOperationException("getTypeCode");
    }

    default String getName() {
        // The reading counterpart of the abstract setName. Left at this default, it throws even
        // though a name was stored.
        throw new UnsupportedOperationException("getName");
    }

    default void setFontSize(float fontSize) {
        throw new UnsupportedOperationException("setFontSize");
    }

    default boolean isLocked() {
        // The reading counterpart of the abstract setLocked. Left at this default, it throws even
        // though the lock state was stored.
        throw new UnsupportedOperationException("isLocked");
    }

    default void setIgnoredFlag(boolean flag) {
        // setIgnoredFlag and setIgnoredOption are distinct members. Overriding one leaves the
        // other throwing.
        throw new UnsupportedOperationException("setIgnoredFlag");
    }

    default void setWidth(int width) {
        throw new UnsupportedOperationException("setWidth");
    }

    default void setLockAspect(boolean lockAspect) {
        throw new UnsupportedOperationException("setLockAspect");
    }

    default void setShadowed(boolean shadowed) {
        throw new UnsupportedOperationException("setShadowed");
    }

    default void setThreshold(int threshold) {
        throw new UnsupportedOperationException("setThreshold");
    }

    default void setFlipped(boolean flipped) {
        throw new UnsupportedOperationException("setFlipped");
    }

    default void setIgnoredOption(boolean flag) {
        throw new UnsupportedOperationException("setIgnoredOption");
    }

    default void setZoom(int zoom) {
        throw new UnsupportedOperationException("setZoom");
    }

    default void setScale(int scale) {
        throw new UnsupportedOperationException("setScale");
    }

    default void setHovered(boolean hovered) {
        throw new UnsupportedOperationException("setHovered");
    }

    default void setGrouped(boolean grouped) {
        throw new UnsupportedOperationException("setGrouped");
    }

    default void setPathPoints(int[] pathPoints) {
        // The path points are passed as an int array, and nothing in the interface says whether an
        // implementation keeps or copies it.
        throw new UnsupportedOperationException("setPathPoints");
    }

    default void setHasText(boolean hasText) {
        throw new UnsupportedOperationException("setHasText");
    }

    default void setMirrored(boolean mirrored) {
        throw new UnsupportedOperationException("setMirrored");
    }

    default void setSkewAngle(int skewAngle) {
        throw new UnsupportedOperationException("setSkewAngle");
    }

    default void setTransparency(int transparency) {
        // Takes transparency as an int. No range is set at the interface level.
        throw new UnsupportedOperationException("setTransparency");
    }

    default void setSpacing(int spacing) {
        throw new UnsupportedOperationException("setSpacing");
    }

    /** The points of the series (a plot has none). */
    default DataPoints getData() {
        // The default throws instead of returning null or an empty set. An implementation with no
        // points that keeps this default therefore makes getData fail rather than yield nothing.
        throw new UnsupportedOperationException("getData");
    }
}
