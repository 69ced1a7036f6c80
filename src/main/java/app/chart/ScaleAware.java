package app.chart;

/** An axis of a chart: its scale, ticks, labels and lines. */
public interface ScaleAware {
    boolean isShowAxis();

    boolean isShowTicks();

    LegendSettings getLegendFormat();

    double getMinDistance();

    double getOffset();

    double getSpacing();

    int getDivisions();

    boolean isShowGrid();

    boolean isShowMinor();

    double getScaleFactor();

    TextItem getTextItem();

    void setReference(double value);

    void setTitle(String title);

    void setEnabled(boolean enabled);

    void setMinDistance(double distance);

    void setLogScale(boolean logScale);

    void setLogBase(double base);

    void setScaleMode(int scaleMode);

    void setAutoScale(boolean autoScale);

    void setSpacing(double spacing);

    void setAxisId(int axisId);

    void setZoomable(boolean zoomable);

    void dispose();

    void setScaleFactor(double scaleFactor);

    void setPrecision(int precision);

    void setVisible(boolean visible);

    void setOffset(double offset);

    void setUpdateState(int updateState);

    void setShowLabels(boolean show);

    boolean isEnabled();

    void setLabelRotation(int rotation);

    void setShowGrid(boolean show);

    LineSettings getPrimaryFormat();

    void setTickStep(int tickStep);

    void setShowMinor(boolean show);

    ShapeSettings getShapeFormat();

    void setDivisions(int divisions);

    void setShowAxis(boolean show);

    int getScaleMode();

    void setGridLines(int gridLines);

    void setShowTicks(boolean show);

    double getReference();

    void setMaxTicks(int max);

    void setMirrored(boolean mirrored);

    int getAxisId();

    void setGridStep(int gridStep);

    boolean isAutoScale();

    boolean isLogScale();

    LineSettings getAuxFormat();

    boolean isZoomable();

    int getMaxTicks();

    double getLogBase();

    boolean isVisible();

    LineSettings getOverlayFormat();

    int getLabelRotation();

    DataSource getGridFormat();
}
