/*
 * Holds a shape path as segment codes plus a flat array of coordinate references, and turns them
 * into a Path fitted to a target box. buildPath walks segmentTypes in order, taking as many
 * coordinates as each code needs and resolving each through the Stage with the guide arrays, so
 * the two arrays must stay in step. Width and height define the source coordinate space, with
 * non-positive sizes read as 1.
 */
package app.chart;

import app.biff.util.geom.Point;
import app.biff.util.geom.path.Path;

public class PathData  {
    public long width = 0L;
    public long height = 0L;
    public byte[] segmentTypes;
    public long[] coordinates;

    public PathData(byte[] segmentTypes, long[] coordinates, long width, long height, byte kind, boolean firstOption, boolean secondOption) {
        this.width = width;
        this.height = height;
        this.segmentTypes = segmentTypes;
        this.coordinates = coordinates;
    }

    /**
     * Never below 1, so it is a safe divisor.
     */
    public long getWidth() {
        return (this.width <= 0L) ? 1L : this.width;
    }

    /**
     * Builds the path with scaleX and scaleY as the current point. Coordinates used per code: 0
     * closes the figure (none), 1 starts a figure and moves (2), 2 line (2), 4 quadratic (4), 3
     * arc (4), 5 cubic (6). Other codes use none and keep the point. closed[0] ends true if any
     * close code appears. Example: width 21600 and targetWidth 216 give factorX 0.01, so an x
     * resolving to 10800 lands at 108 + offsetX.
     */
    public Path buildPath(Stage stage, double[] guideValues, byte[] guideStates, float offsetX, float offsetY, float targetWidth, float targetHeight, boolean[] closed) {
        float scaleX = 0.0f;
        float scaleY = 0.0f;
        final Path path = new Path();
        final float pathWidth = getWidth();
        final float pathHeight = getHeight();
        final float factorX = (this.width > 0L) ?  (targetWidth / pathWidth) :1.0f;
        final float factorY = (this.height > 0L) ?  (targetHeight / pathHeight) : 1.0f;
        closed[0] = false;
        int index = 0;
        final byte[] arr = this.segmentTypes;
        int len =arr.length;
        for (int i = 0; i < len; ++i) {
            // Every branch sets nextX, which becomes the current x after the switch.
            float nextX= 0;
            switch (arr[i]) {
                case 0: {
                    nextX = scaleX;
                    path.closeFigure();
                    closed[0] = true;
                    break;
                }
                case 1: {
                    // Moves without drawing; the point only seeds the next segment.
                    path.startFigure();
                    nextX = stage.readValue(guideValues, guideStates, this.coordinates[index++]) * factorX + offsetX;
                    scaleY = stage.readValue(guideValues, guideStates, this.coordinates[index++]) * factorY + offsetY;
                    break;
                }
                case 4: {
                    // Quadratic curve drawn as a cubic Bezier
                    final float controlX = stage.readValue(guideValues, guideStates, this.coordinates[index++]) * factorX + offsetX;
                    final float controlY = stage.readValue(guideValues, guideStates, this.coordinates[index++]) * factorY + offsetY;
                    nextX = stage.readValue(guideValues, guideStates, this.coordinates[index++]) * factorX + offsetX;
                    final float endY = stage.readValue(guideValues, guideStates, this.coordinates[index++]) * factorY + offsetY;
                    // Each cubic control sits two thirds of the way from an end point toward the
                    // quadratic control. From (0,0) with control (3,3) to (6,0), the controls are
                    // (2,2) and (4,2).
                    path.addBezier(scaleX, scaleY, (controlX - scaleX) * 2.0f / 3.0f + scaleX, (controlY - scaleY) * 2.0f / 3.0f + scaleY, nextX + (controlX - nextX) * 2.0f / 3.0f, endY + (controlY - endY) * 2.0f / 3.0f, nextX, endY);
                    scaleY = endY;
                    break;
                }
                case 2: {
                    nextX = stage.readValue(guideValues, guideStates, this.coordinates[index++]) * factorX + offsetX;
                    final float endY = stage.readValue(guideValues, guideStates, this.coordinates[index++]) * factorY + offsetY;
                    path.addLine(scaleX, scaleY, nextX, endY);
                    scaleY = endY;
                    break;
                }
                case 3: {
                    // Elliptical arc; angles are corrected when the scaling is not uniform
                    final float radiusX = stage.readValue(guideValues, guideStates, this.coordinates[index++]) * factorX;
                    float radiusY = stage.readValue(guideValues, guideStates, this.coordinates[index++]) * factorY;
                    float startAngle = stage.readScaled(guideValues, guideStates, this.coordinates[index++]);
                    final float sweep = stage.readScaled(guideValues, guideStates, this.coordinates[index++]);
                    // A zero vertical radius becomes 0.5. Near-zero radii skip the arc after its
                    // four values are consumed, leaving the current point unchanged.
                    if (0.0f == radiusY) {
                        radiusY = 0.5f;
                    }
                    if (Math.abs(radiusX) + Math.abs(radiusY) < 0.005) {
                        nextX = scaleX;
                        break;
                    }
                    double startRadians = startAngle / 180.0f * Math.PI;
                    final double ratio = factorX / factorY;
                    float sweepAngle;
                    // When the two factors differ by more than about 0.01%, the start and end
                    // angles are mapped through the stretch with atan2 and the sweep is
                    // recomputed, then shifted by 360 to keep its original sign. Example: factorX
                    // 2, factorY 1, start 0, sweep 45 give an end of atan2(0.707, 1.414) ≈ 26.57,
                    // so the sweep becomes about 26.57.
                    if (!(ratio < 0.9999) && !(ratio > 1.0001)) {
                        sweepAngle = sweep;
                    }
                    else {
                        final double endRadians = (startAngle + sweep) / 180.0f * Math.PI;
                        startRadians = Math.atan2(Math.sin(startRadians) * factorY, Math.cos(startRadians) * factorX);
                        startAngle = (float)(startRadians * 180.0 / Math.PI);
                        sweepAngle = (float)(Math.atan2(Math.sin(endRadians) * factorY, factorX * Math.cos(endRadians)) * 180.0 / Math.PI) - startAngle;
                        if (sweep < 0.0f && sweepAngle > 0.0f) {
                            sweepAngle -= 360.0f;
                        }
                        else if (sweep > 0.0f && sweepAngle < 0.0f) {
                            sweepAngle += 360.0f;
                        }
                    }
                    final double cos = Math.cos(startRadians);
                    final double sin = Math.sin(startRadians);
                    // The current point lies on the ellipse at the start angle, at the
                    // polar-equation distance sqrt, so the centre is that point minus (cos, sin) *
                    // sqrt and the box starts one radius beyond it. Example: radii 10 and 10 at
                    // angle 0 put the box's left edge 20 left of the current x.
                    final double sqrt = Math.sqrt(1.0 / (cos * cos / radiusX / radiusX + sin * sin / radiusY / radiusY));
                    path.addArc((float)(scaleX - cos * sqrt) - radiusX, (float)(scaleY - sin * sqrt) - radiusY, radiusX * 2.0f, radiusY * 2.0f, startAngle, sweepAngle);
                    // The arc's last path point becomes the current point, falling back to (0,0)
                    // with fewer than two points.
                    if (path.getPointCount() < 2) {
                        nextX = 0.0f;
                        scaleY = 0.0f;
                    }
                    else {
                        final Point last = path.getPathPoints()[path.getPointCount() - 1];
                        nextX = last.getX();
                        scaleY = last.getY();
                    }
                    break;
                }
                case 5: {
                    final float control1X = stage.readValue(guideValues, guideStates, this.coordinates[index++]) * factorX + offsetX;
                    final float control1Y = stage.readValue(guideValues, guideStates, this.coordinates[index++]) * factorY + offsetY;
                    final float control2X = stage.readValue(guideValues, guideStates, this.coordinates[index++]) * factorX + offsetX;
                    final float control2Y = stage.readValue(guideValues, guideStates, this.coordinates[index++]) * factorY + offsetY;
                    nextX = stage.readValue(guideValues, guideStates, this.coordinates[index++]) * factorX + offsetX;
                    final float endY = stage.readValue(guideValues, guideStates, this.coordinates[index++]) * factorY + offsetY;
                    path.addBezier(scaleX, scaleY, control1X, control1Y, control2X, control2Y, nextX, endY);
                    scaleY = endY;
                    break;
                }
                default: {
                    nextX = scaleX;
                    break;
                }
            }
            scaleX = nextX;
        }
        return path;
    }

    public long getHeight() {
        return (this.height <= 0L) ? 1L : this.height;
    }
}
