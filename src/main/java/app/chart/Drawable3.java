package app.chart;

/** A chart element with a name, an index, a level and a weight that can be disposed. */
public interface Drawable3 {
    void dispose();

    void setIndex(int index);

    void setLevel(int level);

    void setLocked(boolean locked);

    void setName(String name);

    void setOffset(int offset);

    void setPrintable(boolean printable);

    void setRotation(int rotation);

    void setSelected(boolean selected);

    void setWeight(double weight);

    // Members of the plot role (app.core.chart.ChartContext); a series has none of them.

    default void setVisible(boolean value) {
        throw new UnsupportedOperationException("setVisible");
    }

    default void setSizeOverride(float f) {
        throw new UnsupportedOperationException("setSizeOverride");
    }

    default void setOptions(RenderOptions options) {
        throw new UnsupportedOperationException("setOptions");
    }

    default void setTags(int[] tags) {
        throw new UnsupportedOperationException("setTags");
    }

    default app.core.chart.PointSource getPointSource() {
        throw new UnsupportedOperationException("getPointSource");
    }

    default void setLayer(int n) {
        throw new UnsupportedOperationException("setLayer");
    }

    default void setType(int n) {
        throw new UnsupportedOperationException("setType");
    }

    default void setReadOnlyFlag(boolean value) {
        throw new UnsupportedOperationException("setReadOnlyFlag");
    }

    default SeriesSink getStyleSink() {
        throw new UnsupportedOperationException("getStyleSink");
    }

    default void setRank(int n) {
        throw new UnsupportedOperationException("setRank");
    }

    default void setHighlighted(boolean value) {
        throw new UnsupportedOperationException("setHighlighted");
    }

    default SeriesSink getPageSink() {
        throw new UnsupportedOperationException("getPageSink");
    }

    default void setSkew(int n) {
        throw new UnsupportedOperationException("setSkew");
    }

    default app.core.chart.Canvas2 getLeftBoxCanvas() {
        throw new UnsupportedOperationException("getLeftBoxCanvas");
    }

    default void setScaleFactor(int n) {
        throw new UnsupportedOperationException("setScaleFactor");
    }

    default void setMarked(boolean value) {
        throw new UnsupportedOperationException("setMarked");
    }

    default void setScalePercent(int n) {
        throw new UnsupportedOperationException("setScalePercent");
    }

    default void setAutoSize(boolean value) {
        throw new UnsupportedOperationException("setAutoSize");
    }

    default String getDisplayName() {
        throw new UnsupportedOperationException("getDisplayName");
    }

    default void setZoomLevel(int n) {
        throw new UnsupportedOperationException("setZoomLevel");
    }

    default void setInverted(boolean value) {
        throw new UnsupportedOperationException("setInverted");
    }

    default void setMaxLength(int n) {
        throw new UnsupportedOperationException("setMaxLength");
    }

    default void setLazyLoad(boolean value) {
        throw new UnsupportedOperationException("setLazyLoad");
    }

    default boolean isVisible() {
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

    default void setGap(int n) {
        throw new UnsupportedOperationException("setGap");
    }

    default void setFrozen(boolean value) {
        throw new UnsupportedOperationException("setFrozen");
    }

    default app.core.chart.Canvas2 getGuidesCanvas() {
        throw new UnsupportedOperationException("getGuidesCanvas");
    }

    default void setRevision(int n) {
        throw new UnsupportedOperationException("setRevision");
    }

    default int getType() {
        throw new UnsupportedOperationException("getType");
    }

    default app.core.chart.Canvas2 getHintsCanvas() {
        throw new UnsupportedOperationException("getHintsCanvas");
    }

    default app.core.chart.EntrySource getEntrySource() {
        throw new UnsupportedOperationException("getEntrySource");
    }

    default app.core.chart.DataBinding getBodyBinding() {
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
        throw new UnsupportedOperationException("getLayer");
    }
}
