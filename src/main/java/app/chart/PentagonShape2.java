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
    public PentagonShape2(Canvas3 paramCanvas2, float paramFloat1, float paramFloat2, ShapeStyle paramShapeStyle) throws Exception {
        super(paramCanvas2, paramFloat1, paramFloat2, paramShapeStyle);
    }

    @Override
    public Path createShape(Bounds paramBounds) {
        // f5 to f8 hold the bounds' x, y, width and height. f5 is shifted left further down.
        float f2, f1, f4, f3, f5 = paramBounds.getX();
        float f6 = paramBounds.getY();
        float f7 = paramBounds.getWidth();
        float f8 = paramBounds.getHeight();

        if (this.shape.getAdjustments() == null || this.shape.getAdjustments().values.size() <= 2) {
            // The star sits on an ellipse with vertical diameter f1 and horizontal diameter f2. A
            // star with circumradius R spans R(1 + sin 54°) top to bottom and 2R cos 18° across,
            // so these diameters make it fill the bounds. For a 100 × 100 box, f1 = 200 / 1.809 ≈
            // 110.6 and f2 = 100 / 0.951 ≈ 105.1.
            f1 = (float) (f8 * 2.0F / (Math.sin(AngleUtils.toRadians(54.0D)) + 1.0D));
            f2 = (float) (f7 / Math.cos(AngleUtils.toRadians(18.0D)));
            // Default inner-to-outer ratio in units of 1/100000, which is 0.19.
            f3 = 19000.0F;
        } else {
            // Adjustment 2 scales the vertical diameter, 1 the horizontal one, and 0 is the inner
            // ratio, all in 1/100000 units. A non-empty list therefore needs at least three
            // values.
            f1 = f8 * DataUtil.numericValue(this.shape.getAdjustments().values.get(2)) / 100000.0F;
            f2 = f7 * DataUtil.numericValue(this.shape.getAdjustments().values.get(1)) / 100000.0F;
            f3 = DataUtil.numericValue(this.shape.getAdjustments().values.get(0));
        }
        // This is the inner vertical radius. It is then doubled into f3, and f4 gets the matching
        // horizontal diameter so the inner ellipse keeps the outer aspect ratio. In the 100 × 100
        // example: f4 ≈ 21.0, f3 ≈ 42.0, then f4 ≈ 39.9.
        f4 = f3 * f1 / 100000.0F;
        // The ellipse is wider than the star by a factor of 1/cos 18°. Shifting left by half the
        // excess, about 2.6 in the example, puts the outermost points on the left and right edges
        // of the bounds.
        f5 = (float) (f5 - f2 * (1.0D - Math.cos(AngleUtils.toRadians(18.0D))) / 2.0D);
        f3 = f4 * 2.0F;
        f4 = f3 * f2 / f1;
        Path path = new Path();
        // Reused on each pass for outer point i, inner point i and outer point i + 1.
        Point[] arrayOfPoint = new Point[3];

        // Outer vertices sit at 18 + 72 * i degrees, inner vertices at 54 + 72 * i degrees.
        switch (this.shape.orientation) {
            // Orientations other than 1 to 4 produce an empty path.
            default:
                return path;

            // Orientations 2 and 3 mirror the star about the line y = f6 + f1 / 2, so the point at
            // 90° ends up at the bottom. These coordinates are truncated to int.
            case 2:
            case 3:
                // Each pass adds two edges. At j = 4 the last outer angle is 378°, the same as
                // 18°, so the outline returns to its first point.
                for (int j = 0; j < 5; j++) {
                    arrayOfPoint[0] = new Point((int) (f5 + f2 / 2.0F + f2 / 2.0D * Math.cos(AngleUtils.toRadians((72 * j + 18)))), (int) (f6 + f1 - (f1 / 2.0F - f1 / 2.0D * Math.sin(AngleUtils.toRadians((72 * j + 18))))));

                    arrayOfPoint[1] = new Point((int) (f5 + f2 / 2.0F + f4 / 2.0D * Math.cos(AngleUtils.toRadians((72 * j + 54)))), (int) (f6 + f1 - (f1 / 2.0F - f3 / 2.0D * Math.sin(AngleUtils.toRadians((72 * j + 54))))));

                    arrayOfPoint[2] = new Point((int) (f5 + f2 / 2.0F + f2 / 2.0D * Math.cos(AngleUtils.toRadians((72 * (j + 1) + 18)))), (int) (f6 + f1 - (f1 / 2.0F - f1 / 2.0D * Math.sin(AngleUtils.toRadians((72 * (j + 1) + 18))))));

                    path.addLine(arrayOfPoint[0], arrayOfPoint[1]);
                    path.addLine(arrayOfPoint[1], arrayOfPoint[2]);
                }

                return path;

            // Orientations 1 and 4 fall through to the upright star below, which is built with
            // float coordinates.
            case 1:
            case 4:
                break;
        }
        // In the upright form y falls as the sine grows, so the 90° point is the top edge at f6.
        for (int i = 0; i < 5; i++) {
            arrayOfPoint[0] = new Point((float) (f5 + f2 / 2.0F + f2 / 2.0D * Math.cos(AngleUtils.toRadians((72 * i + 18)))), (float) (f6 + f1 / 2.0F - f1 / 2.0D * Math.sin(AngleUtils.toRadians((72 * i + 18)))));

            arrayOfPoint[1] = new Point((float) (f5 + f2 / 2.0F + f4 / 2.0D * Math.cos(AngleUtils.toRadians((72 * i + 54)))), (float) (f6 + f1 / 2.0F - f3 / 2.0D * Math.sin(AngleUtils.toRadians((72 * i + 54)))));

            arrayOfPoint[2] = new Point((float) (f5 + f2 / 2.0F + f2 / 2.0D * Math.cos(AngleUtils.toRadians((72 * (i + 1) + 18)))), (float) (f6 + f1 / 2.0F - f1 / 2.0D * Math.sin(AngleUtils.toRadians((72 * (i + 1) + 18)))));

            path.addLine(arrayOfPoint[0], arrayOfPoint[1]);
            path.addLine(arrayOfPoint[1], arrayOfPoint[2]);
        }

        return path;
    }

    @Override
    public Bounds clampBounds(Bounds paramBounds) {
        Point[] arrayOfPoint = new Point[3];
        Bounds localBounds = new Bounds(this.left, this.top, this.shape.getFrame().getWidth(), this.shape.getFrame().getHeight());

        float f1 = localBounds.getX();
        float f2 = localBounds.getY();
        float f3 = localBounds.getWidth();
        float f4 = localBounds.getHeight();
        float f8, f7, f6, f5;
        Point[] arrayOfPoint1 = new Point[5];

        // Same geometry as createShape. f7 and f8 are the outer vertical and horizontal diameters,
        // f6 becomes the inner vertical diameter and f5 the inner horizontal one.
        if (this.shape.getAdjustments() == null || this.shape.getAdjustments().values.size() <= 2) {
            f7 = (float) (f4 * 2.0F / (Math.sin(AngleUtils.toRadians(54.0D)) + 1.0D));
            f8 = (float) (f3 / Math.cos(AngleUtils.toRadians(18.0D)));
            f6 = f7 * 19000.0F / 100000.0F;
        } else {
            f7 = f4 * DataUtil.numericValue(this.shape.getAdjustments().values.get(2)) / 100000.0F;
            f8 = f3 * DataUtil.numericValue(this.shape.getAdjustments().values.get(1)) / 100000.0F;
            f6 = DataUtil.numericValue(this.shape.getAdjustments().values.get(0)) * f7 / 100000.0F;
        }
        f6 *= 2.0F;
        f5 = f6 * f8 / f7;
        f1 = (float) (f1 - f8 * (1.0D - Math.cos(AngleUtils.toRadians(18.0D))) / 2.0D);

        // Only the inner vertices are collected to bound the text area.
        switch (this.shape.orientation) {
            // Orientations other than 1 to 4 draw nothing, so the bounds are left as given.
            default:
                return paramBounds;

            case 2:
            case 3:
                for (int i = 0; i < 5; i++) {

                    arrayOfPoint[0] = new Point((int) (f1 + f8 / 2.0F + f8 / 2.0D * Math.cos(AngleUtils.toRadians((72 * i + 18)))), (int) (f2 + f7 - (f7 / 2.0F - f7 / 2.0D * Math.sin(AngleUtils.toRadians((72 * i + 18))))));

                    arrayOfPoint[1] = new Point((int) (f1 + f8 / 2.0F + f5 / 2.0D * Math.cos(AngleUtils.toRadians((72 * i + 54)))), (int) (f2 + f7 - (f7 / 2.0F - f6 / 2.0D * Math.sin(AngleUtils.toRadians((72 * i + 54))))));

                    arrayOfPoint[2] = new Point((int) (f1 + f8 / 2.0F + f8 / 2.0D * Math.cos(AngleUtils.toRadians((72 * (i + 1) + 18)))), (int) (f2 + f7 - (f7 / 2.0F - f7 / 2.0D * Math.sin(AngleUtils.toRadians((72 * (i + 1) + 18))))));

                    arrayOfPoint1[i] = arrayOfPoint[1];
                }

                break;

            case 1:
            case 4:
                for (int i = 0; i < 5; i++) {
                    arrayOfPoint[0] = new Point((int) (f1 + f8 / 2.0F + f8 / 2.0D * Math.cos(AngleUtils.toRadians((72 * i + 18)))), (int) (f2 + f7 / 2.0F - f7 / 2.0D * Math.sin(AngleUtils.toRadians((72 * i + 18)))));

                    arrayOfPoint[1] = new Point((int) (f1 + f8 / 2.0F + f5 / 2.0D * Math.cos(AngleUtils.toRadians((72 * i + 54)))), (int) (f2 + f7 / 2.0F - f6 / 2.0D * Math.sin(AngleUtils.toRadians((72 * i + 54)))));

                    arrayOfPoint[2] = new Point((int) (f1 + f8 / 2.0F + f8 / 2.0D * Math.cos(AngleUtils.toRadians((72 * (i + 1) + 18)))), (int) (f2 + f7 / 2.0F - f7 / 2.0D * Math.sin(AngleUtils.toRadians((72 * (i + 1) + 18)))));

                    arrayOfPoint1[i] = arrayOfPoint[1];
                }

                break;
        }

        // Point 0 seeds the extremes and the loop compares the other four. f10/f9 are the minimum
        // x/y, and f11/f13 the maximum x/y.
        float f10 = arrayOfPoint1[0].getX();
        float f9 = arrayOfPoint1[0].getY();
        float f12 = arrayOfPoint1[0].getX();
        float f13 = arrayOfPoint1[0].getY();
        float f11 = f12;

        for (int j = 1; j < 5; j++) {
            if (arrayOfPoint1[j].getX() < f10) {
                f10 = arrayOfPoint1[j].getX();
            }

            if (arrayOfPoint1[j].getY() < f9) {
                f9 = arrayOfPoint1[j].getY();
            }

            if (arrayOfPoint1[j].getX() > f11) {
                f11 = arrayOfPoint1[j].getX();
            }

            if (arrayOfPoint1[j].getY() > f13) {
                f13 = arrayOfPoint1[j].getY();
            }
        }
        paramBounds.setX(f10);
        paramBounds.setY(f9);
        paramBounds.setWidth(f11
                - f10);
        paramBounds.setHeight(f13
                - f9);
        return paramBounds;
    }
}
