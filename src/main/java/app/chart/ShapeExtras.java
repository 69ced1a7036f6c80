package app.chart;

/** The extra data a group shape carries beside its children; groups copy it with the group. */
public class ShapeExtras {
    public void copyFrom(ShapeExtras other) {
    }
}
