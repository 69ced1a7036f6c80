/*
 * Declares axis members so that callers can hold any axis through one type while implementers
 * supply only what they back. Five members are abstract (getOffset, dispose, setVisible,
 * isLogScale, isVisible) and must be written by every implementer; all others are default methods
 * that throw UnsupportedOperationException with the method's own name as the message. A call to a
 * member the implementing class does not override therefore fails at run time instead of returning
 * a neutral value, so callers must know which members their axis class overrides.
 */
package app.chart;

/** An axis of a chart: its scale, ticks, labels and lines. A ChartConfig has only the members it holds. */
public interface ScaleAware {
    /**
     * Like every default below, this throws until overridden; the message names the method, which
     * shows which member a class still lacks.
     */
    default boolean isShowAxis() {
        throw new UnsupportedOperationException("isShowAxis");
    }

    default boolean isShowTicks() {
        throw new UnsupportedOperationException("isShowTicks");
    }

    default LegendSettings getLegendFormat() {
        throw new UnsupportedOperationException("getLegendFormat");
    }

    default double getMinDistance() {
        throw new UnsupportedOperationException("getMinDistance");
    }

    /**
     * Abstract, unlike setOffset, so every axis can report an offset even when it cannot be given
     * one.
     */
    double getOffset();

    default double getSpacing() {
        throw new UnsupportedOperationException("getSpacing");
    }

    default int getDivisions() {
        throw new UnsupportedOperationException("getDivisions");
    }

    default boolean isShowGrid() {
        throw new UnsupportedOperationException("isShowGrid");
    }

    default boolean isShowMinor() {
        throw new UnsupportedOperationException("isShowMinor");
    }

    /**
     * Overriding only one of getScaleFactor and setScaleFactor leaves the other throwing; the
     * pairs here are not tied together by the interface.
     */
    default double getScaleFactor() {
        throw new UnsupportedOperationException("getScaleFactor");
    }

    default TextItem getTextItem() {
        throw new UnsupportedOperationException("getTextItem");
    }

    /**
     * Pairs with getReference; both throw unless an implementer overrides them.
     */
    default void setReference(double value) {
        throw new UnsupportedOperationException("setReference");
    }

    default void setTitle(String title) {
        throw new UnsupportedOperationException("setTitle");
    }

    default void setEnabled(boolean enabled) {
        throw new UnsupportedOperationException("setEnabled");
    }

    default void setMinDistance(double distance) {
        throw new UnsupportedOperationException("setMinDistance");
    }

    /**
     * isLogScale is abstract while this setter and the base members default to throwing, so an
     * axis may report a log scale it cannot be told to change.
     */
    default void setLogScale(boolean logScale) {
        throw new UnsupportedOperationException("setLogScale");
    }

    default void setLogBase(double base) {
        throw new UnsupportedOperationException("setLogBase");
    }

    default void setScaleMode(int scaleMode) {
        throw new UnsupportedOperationException("setScaleMode");
    }

    default void setAutoScale(boolean autoScale) {
        throw new UnsupportedOperationException("setAutoScale");
    }

    default void setSpacing(double spacing) {
        throw new UnsupportedOperationException("setSpacing");
    }

    default void setAxisId(int axisId) {
        throw new UnsupportedOperationException("setAxisId");
    }

    default void setZoomable(boolean zoomable) {
        throw new UnsupportedOperationException("setZoomable");
    }

    /**
     * Abstract: every implementer must define what disposing releases; nothing here calls it.
     */
    void dispose();

    default void setScaleFactor(double scaleFactor) {
        throw new UnsupportedOperationException("setScaleFactor");
    }

    default void setPrecision(int precision) {
        throw new UnsupportedOperationException("setPrecision");
    }

    /**
     * Abstract, as is isVisible, so visibility is the one flag every axis must both take and
     * report.
     */
    void setVisible(boolean visible);

    default void setOffset(double offset) {
        throw new UnsupportedOperationException("setOffset");
    }

    default void setUpdateState(int updateState) {
        throw new UnsupportedOperationException("setUpdateState");
    }

    default void setShowLabels(boolean show) {
        throw new UnsupportedOperationException("setShowLabels");
    }

    default boolean isEnabled() {
        throw new UnsupportedOperationException("isEnabled");
    }

    default void setLabelRotation(int rotation) {
        throw new UnsupportedOperationException("setLabelRotation");
    }

    default void setShowGrid(boolean show) {
        throw new UnsupportedOperationException("setShowGrid");
    }

    /**
     * The line settings come from three getters (primary, aux, overlay), each throwing on its own
     * unless overridden.
     */
    default LineSettings getPrimaryFormat() {
        throw new UnsupportedOperationException("getPrimaryFormat");
    }

    default void setTickStep(int tickStep) {
        throw new UnsupportedOperationException("setTickStep");
    }

    default void setShowMinor(boolean show) {
        throw new UnsupportedOperationException("setShowMinor");
    }

    default ShapeSettings getShapeFormat() {
        throw new UnsupportedOperationException("getShapeFormat");
    }

    default void setDivisions(int divisions) {
        throw new UnsupportedOperationException("setDivisions");
    }

    default void setShowAxis(boolean show) {
        throw new UnsupportedOperationException("setShowAxis");
    }

    /**
     * Reads the value setScaleMode takes, an int whose meaning the implementer decides.
     */
    default int getScaleMode() {
        throw new UnsupportedOperationException("getScaleMode");
    }

    default void setGridLines(int gridLines) {
        throw new UnsupportedOperationException("setGridLines");
    }

    default void setShowTicks(boolean show) {
        throw new UnsupportedOperationException("setShowTicks");
    }

    default double getReference() {
        throw new UnsupportedOperationException("getReference");
    }

    default void setMaxTicks(int max) {
        throw new UnsupportedOperationException("setMaxTicks");
    }

    default void setMirrored(boolean mirrored) {
        throw new UnsupportedOperationException("setMirrored");
    }

    default int getAxisId() {
        throw new UnsupportedOperationException("getAxisId");
    }

    default void setGridStep(int gridStep) {
        throw new UnsupportedOperationException("setGridStep");
    }

    default boolean isAutoScale() {
        throw new UnsupportedOperationException("isAutoScale");
    }

    /**
     * Abstract, so callers may ask it of any axis without catching UnsupportedOperationException.
     */
    boolean isLogScale();

    default LineSettings getAuxFormat() {
        throw new UnsupportedOperationException("getAuxFormat");
    }

    default boolean isZoomable() {
        throw new UnsupportedOperationException("isZoomable");
    }

    default int getMaxTicks() {
        throw new UnsupportedOperationException("getMaxTicks");
    }

    /**
     * Only meaningful together with setLogBase; both throw by default even though isLogScale does
     * not.
     */
    default double getLogBase() {
        throw new UnsupportedOperationException("getLogBase");
    }

    boolean isVisible();

    default LineSettings getOverlayFormat() {
        throw new UnsupportedOperationException("getOverlayFormat");
    }

    default int getLabelRotation() {
        throw new UnsupportedOperationException("getLabelRotation");
    }

    /**
     * Returns DataSource, while every other getter named ...Format here returns a settings type.
     */
    default DataSource getGridFormat() {
        throw new UnsupportedOperationException("getGridFormat");
    }
}
