package app.chart.graphics.geom;

import app.biff.util.geom.graphics.Matrix;

/** The transform a path's points go through while its segments are iterated. */
public class Transform {
    public final Matrix matrix;

    public Transform(Matrix matrix) {
        this.matrix = matrix;
    }

    public float mapX(float x, float y) {
        return matrix.transformX(x, y);
    }

    public float mapY(float x, float y) {
        return matrix.transformY(x, y);
    }
}
