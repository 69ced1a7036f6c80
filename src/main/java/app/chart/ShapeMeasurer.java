package app.chart;

/** Extent of a shift applied to a drawn layer. */
public class ShapeMeasurer {
    /** The shift's size along each axis; false when there is no shift. */
    public static boolean measure(Canvas3 canvas, float dx, float dy, float[] outX, float[] outY) {
        if (dx == 0 && dy == 0) {
            return false;
        }
        outX[0] = Math.abs(dx);
        outY[0] = Math.abs(dy);
        return true;
    }
}
