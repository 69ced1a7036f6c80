package app.chart;

/** How far a pie point is pulled out of the pie, in percent of the radius, with a saved copy to restore it. */
public class SliceOffset {
    public double distance;
    public double savedDistance;

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }
}
