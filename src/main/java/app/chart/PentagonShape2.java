package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.path.Path;

/**
 * Draws a five-pointed star fitted to the bounds. When the adjustment list is present, it supplies
 * three values scaled by 100000.
 */
public class PentagonShape2 extends ShapeRenderer4 {
    public PentagonShape2(Canvas3 canvas, float left, float top, ShapeStyle shape) throws Exception {
        super(canvas, left, top, shape);
    }

    @Override
    public Path createShape(Bounds bounds) {
        // x, y, width and height hold the bounds' values. x is shifted left further down.
        float outerWidth, outerHeight, innerWidth, innerHeight, x = bounds.getX();
        float y = bounds.getY();
        float width = bounds.getWidth();
        float height = bounds.getHeight();

        if (this.shape.getAdjustments() == null || this.shape.getAdjustments().values.size() <= 2) {
            // The star sits on an ellipse with vertical diameter outerHeight and horizontal diameter outerWidth. A
            // star with circumradius R spans R(1 + sin 54°) top to bottom and 2R cos 18° across,
            // so these diameters make it fill the bounds. For a 100 × 100 box, outerHeight = 200 / 1.809 ≈
            // 110.6 and outerWidth = 100 / 0.951 ≈ 105.1.
            outerHeight = (float) (height * 2.0F / (Math.sin(AngleUtils.toRadians(54.0D)) + 1.0D));
            outerWidth = (float) (width / Math.cos(AngleUtils.toRadians(18.0D)));
            // Default inner-to-outer ratio in units of 1/100000, which is 0.19.
            innerHeight = 19000.0F;
        } else {
            // Adjustment 2 scales the vertical diameter, 1 the horizontal one, and 0 is the inner
            // ratio, all in 1/100000 units. A non-empty list therefore needs at least three
            // values.
            outerHeight = height * DataUtil.numericValue(this.shape.getAdjustments().values.get(2)) / 100000.0F;
            outerWidth = width * DataUtil.numericValue(this.shape.getAdjustments().values.get(1)) / 100000.0F;
            innerHeight = DataUtil.numericValue(this.shape.getAdjustments().values.get(0));
        }
        // This is the inner vertical radius. It is then doubled into innerHeight, and innerWidth gets the matching
        // horizontal diameter so the inner ellipse keeps the outer aspect ratio. In the 100 × 100
        // example: innerWidth ≈ 21.0, innerHeight ≈ 42.0, then innerWidth ≈ 39.9.
        innerWidth = innerHeight * outerHeight / 100000.0F;
        // The ellipse is wider than the star by a factor of 1/cos 18°. Shifting left by half the
        // excess, about 2.6 in the example, puts the outermost points on the left and right edges
        // of the bounds.
        x = (float) (x - outerWidth * (1.0D - Math.cos(AngleUtils.toRadians(18.0D))) / 2.0D);
        innerHeight = innerWidth * 2.0F;
        innerWidth = innerHeight * outerWidth / outerHeight;
        Path path = new Path();
        // Reused on each pass for outer point i, inner point i and outer point i + 1.
        Point[] points = new Point[3];

        // Outer vertices sit at 18 + 72 * i degrees, inner vertices at 54 + 72 * i degrees.
        switch (this.shape.orientation) {
            // Orientations other than 1 to 4 produce an empty path.
            default:
                return path;

            // Orientations 2 and 3 mirror the star about the line at y + outerHeight / 2, so the point at
            // 90° ends up at the bottom. These coordinates are truncated to int.
            case 2:
            case 3:
                // Each pass adds two edges. At j = 4 the last outer angle is 378°, the same as
                // 18°, so the outline returns to its first point.
                for (int j = 0; j < 5; j++) {
                    points[0] = new Point((int) (x + outerWidth / 2.0F + outerWidth / 2.0D * Math.cos(AngleUtils.toRadians((72 * j + 18)))), (int) (y + outerHeight - (outerHeight / 2.0F - outerHeight / 2.0D * Math.sin(AngleUtils.toRadians((72 * j + 18))))));

                    points[1] = new Point((int) (x + outerWidth / 2.0F + innerWidth / 2.0D * Math.cos(AngleUtils.toRadians((72 * j + 54)))), (int) (y + outerHeight - (outerHeight / 2.0F - innerHeight / 2.0D * Math.sin(AngleUtils.toRadians((72 * j + 54))))));

                    points[2] = new Point((int) (x + outerWidth / 2.0F + outerWidth / 2.0D * Math.cos(AngleUtils.toRadians((72 * (j + 1) + 18)))), (int) (y + outerHeight - (outerHeight / 2.0F - outerHeight / 2.0D * Math.sin(AngleUtils.toRadians((72 * (j + 1) + 18))))));

                    path.addLine(points[0], points[1]);
                    path.addLine(points[1], points[2]);
                }

                return path;

            // Orientations 1 and 4 fall through to the upright star below, which is built with
            // float coordinates.
            case 1:
            case 4:
                break;
        }
        // In the upright form y falls as the sine grows, so the 90° point is the top edge at y.
        for (int i = 0; i < 5; i++) {
            points[0] = new Point((float) (x + outerWidth / 2.0F + outerWidth / 2.0D * Math.cos(AngleUtils.toRadians((72 * i + 18)))), (float) (y + outerHeight / 2.0F - outerHeight / 2.0D * Math.sin(AngleUtils.toRadians((72 * i + 18)))));

            points[1] = new Point((float) (x + outerWidth / 2.0F + innerWidth / 2.0D * Math.cos(AngleUtils.toRadians((72 * i + 54)))), (float) (y + outerHeight / 2.0F - innerHeight / 2.0D * Math.sin(AngleUtils.toRadians((72 * i + 54)))));

            points[2] = new Point((float) (x + outerWidth / 2.0F + outerWidth / 2.0D * Math.cos(AngleUtils.toRadians((72 * (i + 1) + 18)))), (float) (y + outerHeight / 2.0F - outerHeight / 2.0D * Math.sin(AngleUtils.toRadians((72 * (i + 1) + 18)))));

            path.addLine(points[0], points[1]);
            path.addLine(points[1], points[2]);
        }

        return path;
    }

    @Override
    public Bounds clampBounds(Bounds bounds) {
        Point[] points = new Point[3];
        Bounds frame = new Bounds(this.left, this.top, this.shape.getFrame().getWidth(), this.shape.getFrame().getHeight());

        float x = frame.getX();
        float y = frame.getY();
        float width = frame.getWidth();
        float height = frame.getHeight();
        float outerWidth, outerHeight, innerHeight, innerWidth;
        Point[] innerPoints = new Point[5];

        // Same geometry as createShape. outerHeight and outerWidth are the outer vertical and horizontal diameters,
        // innerHeight becomes the inner vertical diameter and innerWidth the inner horizontal one.
        if (this.shape.getAdjustments() == null || this.shape.getAdjustments().values.size() <= 2) {
            outerHeight = (float) (height * 2.0F / (Math.sin(AngleUtils.toRadians(54.0D)) + 1.0D));
            outerWidth = (float) (width / Math.cos(AngleUtils.toRadians(18.0D)));
            innerHeight = outerHeight * 19000.0F / 100000.0F;
        } else {
            outerHeight = height * DataUtil.numericValue(this.shape.getAdjustments().values.get(2)) / 100000.0F;
            outerWidth = width * DataUtil.numericValue(this.shape.getAdjustments().values.get(1)) / 100000.0F;
            innerHeight = DataUtil.numericValue(this.shape.getAdjustments().values.get(0)) * outerHeight / 100000.0F;
        }
        innerHeight *= 2.0F;
        innerWidth = innerHeight * outerWidth / outerHeight;
        x = (float) (x - outerWidth * (1.0D - Math.cos(AngleUtils.toRadians(18.0D))) / 2.0D);

        // Only the inner vertices are collected to bound the text area.
        switch (this.shape.orientation) {
            // Orientations other than 1 to 4 draw nothing, so the bounds are left as given.
            default:
                return bounds;

            case 2:
            case 3:
                for (int i = 0; i < 5; i++) {

                    points[0] = new Point((int) (x + outerWidth / 2.0F + outerWidth / 2.0D * Math.cos(AngleUtils.toRadians((72 * i + 18)))), (int) (y + outerHeight - (outerHeight / 2.0F - outerHeight / 2.0D * Math.sin(AngleUtils.toRadians((72 * i + 18))))));

                    points[1] = new Point((int) (x + outerWidth / 2.0F + innerWidth / 2.0D * Math.cos(AngleUtils.toRadians((72 * i + 54)))), (int) (y + outerHeight - (outerHeight / 2.0F - innerHeight / 2.0D * Math.sin(AngleUtils.toRadians((72 * i + 54))))));

                    points[2] = new Point((int) (x + outerWidth / 2.0F + outerWidth / 2.0D * Math.cos(AngleUtils.toRadians((72 * (i + 1) + 18)))), (int) (y + outerHeight - (outerHeight / 2.0F - outerHeight / 2.0D * Math.sin(AngleUtils.toRadians((72 * (i + 1) + 18))))));

                    innerPoints[i] = points[1];
                }

                break;

            case 1:
            case 4:
                for (int i = 0; i < 5; i++) {
                    points[0] = new Point((int) (x + outerWidth / 2.0F + outerWidth / 2.0D * Math.cos(AngleUtils.toRadians((72 * i + 18)))), (int) (y + outerHeight / 2.0F - outerHeight / 2.0D * Math.sin(AngleUtils.toRadians((72 * i + 18)))));

                    points[1] = new Point((int) (x + outerWidth / 2.0F + innerWidth / 2.0D * Math.cos(AngleUtils.toRadians((72 * i + 54)))), (int) (y + outerHeight / 2.0F - innerHeight / 2.0D * Math.sin(AngleUtils.toRadians((72 * i + 54)))));

                    points[2] = new Point((int) (x + outerWidth / 2.0F + outerWidth / 2.0D * Math.cos(AngleUtils.toRadians((72 * (i + 1) + 18)))), (int) (y + outerHeight / 2.0F - outerHeight / 2.0D * Math.sin(AngleUtils.toRadians((72 * (i + 1) + 18)))));

                    innerPoints[i] = points[1];
                }

                break;
        }

        // Point 0 seeds the extremes and the loop compares the other four. minX/minY are the minimum
        // x/y, and maxX/maxY the maximum x/y.
        float minX = innerPoints[0].getX();
        float minY = innerPoints[0].getY();
        float maxX = innerPoints[0].getX();
        float maxY = innerPoints[0].getY();

        for (int j = 1; j < 5; j++) {
            if (innerPoints[j].getX() < minX) {
                minX = innerPoints[j].getX();
            }

            if (innerPoints[j].getY() < minY) {
                minY = innerPoints[j].getY();
            }

            if (innerPoints[j].getX() > maxX) {
                maxX = innerPoints[j].getX();
            }

            if (innerPoints[j].getY() > maxY) {
                maxY = innerPoints[j].getY();
            }
        }
        bounds.setX(minX);
        bounds.setY(minY);
        bounds.setWidth(maxX
                - minX);
        bounds.setHeight(maxY
                - minY);
        return bounds;
    }
}
