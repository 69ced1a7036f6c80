package app.chart;

/** How a chart is shown: whether its axes are hidden and whether its text is drawn smoothed. */
public class ChartViewOptions {
    public boolean axisHidden;
    public boolean smooth = true;

    public boolean isAxisHidden() {
        return axisHidden;
    }

    public void setAxisHidden(boolean axisHidden) {
        this.axisHidden = axisHidden;
    }

    public boolean isSmooth() {
        return smooth;
    }

    public void setSmooth(boolean smooth) {
        this.smooth = smooth;
    }

    /** The angle of the first pie slice, in degrees clockwise from the top. */
    public int firstSliceAngle;

    public int getFirstSliceAngle() {
        return firstSliceAngle;
    }

    /** The plot's series, those of them shown, and whether its series are stacked. */
    public int seriesCount;
    public int visibleSeriesCount;
    public boolean stacked;

    public int getSeriesCount() {
        return seriesCount;
    }

    public int getVisibleSeriesCount() {
        return visibleSeriesCount;
    }

    public boolean isStacked() {
        return stacked;
    }
}
