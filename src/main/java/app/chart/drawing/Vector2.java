/*
 * Holds a run of vertices as one flat array of x, y floats and reads them back as points.
 */
package app.chart.drawing;

import app.biff.util.geom.Point;

/** A run of vertices, stored as x, y pairs. */
public class Vector2 {
    private final float[] coordinates;

    public Vector2(float[] coordinates) {
        this.coordinates = coordinates;
    }

    public float[] getCoordinates() {
        return coordinates;
    }

    /**
     * Counts whole pairs only, so an odd trailing value is ignored: 5 floats give 2 points.
     */
    public int getCount() {
        return coordinates.length / 2;
    }

    public Point getPoint(int i) {
        return new Point(coordinates[i * 2], coordinates[i * 2 + 1]);
    }
}
