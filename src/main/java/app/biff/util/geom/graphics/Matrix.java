package app.biff.util.geom.graphics;

import app.biff.util.geom.Point;

/**
 * A 2-D affine transform (m11, m12, m21, m22, dx, dy) mapping x' = x*m11 + y*m21 + dx and
 * y' = x*m12 + y*m22 + dy. Operations prepend by default: the new operation applies to points
 * before the present transform. Order 1 appends instead.
 */
public class Matrix {

    public static final int PREPEND = 0;
    public static final int APPEND = 1;

    private float m11 = 1;
    private float m12;
    private float m21;
    private float m22 = 1;
    private float dx;
    private float dy;

    public Matrix() {
    }

    public Matrix(float m11, float m12, float m21, float m22, float dx, float dy) {
        this.m11 = m11;
        this.m12 = m12;
        this.m21 = m21;
        this.m22 = m22;
        this.dx = dx;
        this.dy = dy;
    }

    public float[] getElements() {
        return new float[] {m11, m12, m21, m22, dx, dy};
    }

    public boolean isIdentity() {
        return m11 == 1 && m12 == 0 && m21 == 0 && m22 == 1 && dx == 0 && dy == 0;
    }

    /** Combines: order 0 makes m apply first, order 1 makes m apply last. */
    public void multiply(Matrix m, int order) {
        Matrix a = order == APPEND ? this : m;
        Matrix b = order == APPEND ? m : this;
        float n11 = a.m11 * b.m11 + a.m12 * b.m21;
        float n12 = a.m11 * b.m12 + a.m12 * b.m22;
        float n21 = a.m21 * b.m11 + a.m22 * b.m21;
        float n22 = a.m21 * b.m12 + a.m22 * b.m22;
        float ndx = a.dx * b.m11 + a.dy * b.m21 + b.dx;
        float ndy = a.dx * b.m12 + a.dy * b.m22 + b.dy;
        m11 = n11;
        m12 = n12;
        m21 = n21;
        m22 = n22;
        dx = ndx;
        dy = ndy;
    }

    public void multiply(Matrix m) {
        multiply(m, PREPEND);
    }

    public void concat(Matrix m, int order) {
        multiply(m, order);
    }

    public void translate(float tx, float ty) {
        multiply(new Matrix(1, 0, 0, 1, tx, ty), PREPEND);
    }

    public void translate(float tx, float ty, int order) {
        multiply(new Matrix(1, 0, 0, 1, tx, ty), order);
    }

    public void scale(float sx, float sy) {
        scale(sx, sy, PREPEND);
    }

    public void scale(float sx, float sy, int order) {
        multiply(new Matrix(sx, 0, 0, sy, 0, 0), order);
    }

    public void shear(float shx, float shy) {
        multiply(new Matrix(1, shy, shx, 1, 0, 0), PREPEND);
    }

    /** Turns by the angle in degrees (clockwise on a y-down canvas) about the origin. */
    public void rotate(float angle) {
        double r = Math.toRadians(angle);
        float c = (float) Math.cos(r);
        float s = (float) Math.sin(r);
        multiply(new Matrix(c, s, -s, c, 0, 0), PREPEND);
    }

    /** Turns by the angle in degrees about the given centre. */
    public void rotate(float angle, Point center) {
        translate(center.getX(), center.getY());
        rotate(angle);
        translate(-center.getX(), -center.getY());
    }

    public void rotateAbout(float angle, Point center) {
        rotate(angle, center);
    }

    public void rotateAround(float angle, Point center) {
        rotate(angle, center);
    }

    public float transformX(float x, float y) {
        return x * m11 + y * m21 + dx;
    }

    public float transformY(float x, float y) {
        return x * m12 + y * m22 + dy;
    }

    /** Maps the points in place. */
    public void transform(Point[] points) {
        for (Point p : points) {
            float x = p.getX();
            float y = p.getY();
            p.setX(transformX(x, y));
            p.setY(transformY(x, y));
        }
    }

    public Matrix copy() {
        return new Matrix(m11, m12, m21, m22, dx, dy);
    }
}
