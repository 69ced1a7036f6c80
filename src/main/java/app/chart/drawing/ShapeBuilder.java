/*
 * Converts gradient and image fills into ContentElement trees of plain shapes and images.
 * crossHatch slices a linear gradient's color blend into strips that are rotated about the center
 * of its rounded bounds, each strip with a two-color linear fill. build and crossHatchOrTile
 * reverse a path gradient's blend and hand it to archGradient, which stacks scaled, stroked copies
 * of the path's contour from the center outward. imageize tiles or stretches an image over rounded
 * bounds, and fillGradient hands off to GradientBands.
 */
package app.chart.drawing;

import java.util.ArrayList;

import app.biff.util.graphics.Bitmap2;
import app.biff.util.graphics.BitmapReader;
import app.biff.util.geom.Bounds;
import app.biff.util.graphics.ImageRenderer;
import app.biff.util.geom.Point;
import app.biff.util.geom.Rect;
import app.biff.util.geom.Size;
import app.biff.util.graphics.images.RawImage;
import app.chart.platform.common.drawing.drawing2d.ColorBlend;
import app.chart.platform.common.drawing.drawing2d.LinearGradientPaint;
import app.chart.model.drawing.PathGradientPaint;
import app.chart.drawing.content.ImageElement;
import app.biff.util.geom.graphics.Matrix;
import app.biff.util.io.ByteStream;
import app.biff.util.io.SeekableInput;
import app.chart.Color;
import app.chart.ImageKind;
import app.chart.geometry.point.DoublePoint;
import app.chart.geometry.shape.DoubleRect;
import app.chart.util.ErrorLog;

/**
 * Builds drawing elements for gradient and image fills.
 */
public class ShapeBuilder {
    /**
     * Clamps each channel to 0..255 before building the color, so (-3, 300, 40) becomes (0, 255,
     * 40).
     */
    public static Color gamma(int r, int g, int b) {
        if (r < 0) r = 0;
        if (r > 255) r = 255;
        if (g < 0) g = 0;
        if (g > 255) g = 255;
        if (b < 0) b = 0;
        if (b > 255) b = 255;

        return Color.ofRgb(r, g, b);
    }

    public static ContentElement crossHatch(LinearGradientPaint content) {
        ContentElement group = new ContentElement();

        ColorBlend gradient = content.getInterpolationColors();
        // A paint without interpolation colors gives an empty group.
        if (gradient != null) {
            Bounds bounds = content.getBounds();
            Bounds snapped = new Bounds((float) RoundingUtils.round(bounds.getX()), (float) RoundingUtils.round(bounds.getY()), (float) RoundingUtils.round(bounds.getWidth()), (float) RoundingUtils.round(bounds.getHeight()));
            double angle = content.getAngle();
            DoublePoint center = new DoublePoint(snapped.getX() + snapped.getWidth() / 2, snapped.getY() + snapped.getHeight() / 2);

            // Size of the box that covers the bounds once rotated; 100 by 50 at 90 degrees gives
            // about 50 by 100.
            double areaWidth = snapped.getWidth() * Math.abs(Math.cos(Math.PI * angle / 180.0d)) + snapped.getHeight() * Math.abs(Math.sin(Math.PI * angle / 180.0d));
            double areaHeight = snapped.getHeight() * Math.abs(Math.cos(Math.PI * angle / 180.0d)) + snapped.getWidth() * Math.abs(Math.sin(Math.PI * angle / 180.0d));
            DoubleRect area = new DoubleRect(
                    center.getX() - areaWidth / 2.0d,
                    center.getY() - areaHeight / 2.0d,
                    areaWidth,
                    areaHeight
            );

            // Strips are laid out unrotated across area, then their points are rotated about the
            // center by the same angle.
            Matrix rotation = new Matrix();
            rotation.rotateAround((float) angle, new Point(center.getX(), center.getY()));

            Color[] shades = gradient.getColors();
            float[] ratios = gradient.getPositions();
            double stripX = area.getX();
            double stripWidth = 0;

            // Needs at least as many positions as colors, because each adjacent pair of colors
            // makes one strip.
            for (int idx = 1; idx < gradient.getColors().length; ++idx) {
                stripWidth = area.getWidth() * (ratios[idx] - ratios[idx - 1]);
                if (idx != gradient.getColors().length - 1) {
                    // Every strip but the last is widened by one unit.
                    stripWidth = stripWidth + 1.0d;
                }
                DoubleRect strip = new DoubleRect(stripX, area.getY(), stripWidth, areaHeight);

                Point topRight = new Point(strip.getX(), strip.getY());
                Point bottomRight = new Point(strip.getX(), strip.getY() + strip.getHeight());
                Point bottomLeft = new Point(strip.getX() + strip.getWidth(), strip.getY() + strip.getHeight());
                Point topLeft = new Point(strip.getX() + strip.getWidth(), strip.getY());
                // The two mid points sit on the strip's left and right edges at the center's
                // height, so after rotation the gradient runs across the strip.
                Point midLeft = new Point(strip.getX(), center.getY());
                Point midRight = new Point(strip.getX() + strip.getWidth(), center.getY());
                Point[] points = new Point[]{
                        topRight,
                        bottomRight,
                        bottomLeft,
                        topLeft,
                        midLeft,
                        midRight
                };

                rotation.transform(points);

                // The first four points outline the strip; the last two serve only as the gradient
                // axis.
                Contour cell = Contour.fromPoints(new Point[]{
                        points[0], points[1], points[2], points[3]
                }, true);
                cell.setFill(new LinearGradientPaint(points[4], points[5], shades[idx - 1], shades[idx], 1.0f));

                group.add((ContentElement) cell);

                // Advances by the unwidened width, so each widened strip overlaps the next by one
                // unit. Example: positions 0, 0.5 and 1 over width 100 give a strip 51 wide at 0
                // and a strip 50 wide at 50.
                stripX += area.getWidth() * (ratios[idx] - ratios[idx - 1]);
            }
        }

        return group;
    }

    /**
     * Colors and ratios run outward from the center at ratio 0, and span is the full radius. Each
     * pair of colors becomes rings reaching from one ratio to the next.
     */
    public static ContentElement archGradient(Point origin, float span, float[] ratios, Color[] colors, PathGradientPaint fallback) {
        ContentElement parent = new ContentElement();

        try {
            origin.getX();
            origin.getY();
            double radialOffset = 0;
            for (int idx = 1; idx < colors.length; ++idx) {
                int startR = colors[idx - 1].getRed() & 0xFF;
                int startG = colors[idx - 1].getGreen() & 0xFF;
                int startB = colors[idx - 1].getBlue() & 0xFF;
                int endR = colors[idx].getRed() & 0xFF;
                int endG = colors[idx].getGreen() & 0xFF;
                int endB = colors[idx].getBlue() & 0xFF;
                float endRatio = ratios[idx];
                float startRatio = ratios[idx - 1];
                double totalRadius = span * (endRatio - startRatio);
                // Segments under 30 units still get about 30 rings, and wider ones get one ring
                // per unit. Example: span 100 with ratios 0 and 0.2 gives radius 20 and step
                // 0.667. A segment of zero or negative width adds no rings, which also avoids
                // dividing by zero below.
                double ringStep = totalRadius < 30 ? totalRadius / 30.0d : 1.0d;

                // Running to half a step past totalRadius keeps the ring at totalRadius despite
                // floating-point drift in r.
                for (double r = 0.0d; r < totalRadius + ringStep / 2.0d; r += ringStep) {
                    // Interpolate between start and end colors for this ring.
                    int mixedR = (int) ((double) startR + (double) (endR - startR) * (r / totalRadius));
                    int mixedG = (int) ((double) startG + (double) (endG - startG) * (r / totalRadius));
                    int mixedB = (int) ((double) startB + (double) (endB - startB) * (r / totalRadius));
                    Color mixed = gamma(mixedR, mixedG, mixedB);

                    float scaledRadius;
                    // radialOffset is not reset between segments, so the rings keep growing
                    // outward across all pairs; the first ring, at offset 0, is skipped.
                    if (radialOffset > 0.0d) {
                        scaledRadius = (float) (radialOffset / (double) span);
                        // The stroke width is divided by the ring's scale factor.
                        float adjustedWidth = (float) Math.abs(ringStep * 1.5d / (double) scaledRadius);
                        StrokeStyle stroke = new StrokeStyle(mixed, adjustedWidth);
                        ContentElement ringGroup = new ContentElement();
                        // Scale s with translation (1 - s) times origin keeps origin fixed.
                        // Example: with s 0.5 and origin (100, 100), point (200, 100) maps to
                        // (150, 100).
                        ringGroup.setMatrix(new Matrix(scaledRadius, 0.0f, 0.0f, scaledRadius, (1.0f - scaledRadius) * (origin.getX()), (1.0f - scaledRadius) * (origin.getY())));

                        // Each ring is a new contour from the fallback paint, only scaled, so the
                        // rings follow the path's shape.
                        Contour ring = fallback.createContour();
                        ring.setStroke(stroke);
                        ringGroup.add((ContentElement) ring);

                        parent.add(ringGroup);
                    }

                    radialOffset += ringStep;
                }
            }
        } catch (Exception ex) {
            // Log the error and return the rings built so far.
            ErrorLog.log(ex);
        }

        return parent;
    }

    public static ContentElement build(PathGradientPaint owner) {
        return crossHatchOrTile(owner);
    }

    public static ContentElement imageize(ImageSpec origin) {
        ContentElement group = new ContentElement();
        BitmapReader source = origin.getImage();
        Bounds bounds = origin.getBounds();
        Bounds snapped = new Bounds((float) RoundingUtils.round(bounds.getX()), (float) RoundingUtils.round(bounds.getY()), (float) RoundingUtils.round(bounds.getWidth()), (float) RoundingUtils.round(bounds.getHeight()));

        // Tile counts round up, so bounds 250 wide over a 100-wide image give 3 columns.
        int colCount = (int) Math.ceil(bounds.getWidth() / (float) source.getWidth());
        int rowCount = (int) Math.ceil(bounds.getHeight() / (float) source.getHeight());

        if (source instanceof Bitmap2) {
            SeekableInput buffer = new ByteStream();
            // The target bitmap uses the raw bounds truncated to int, while the element is placed
            // with the rounded bounds.
            BitmapReader bmp = new Bitmap2((int) bounds.getWidth(), (int) bounds.getHeight());
            bmp.setDpi(source.getDpiX(), source.getDpiY());

            ImageRenderer draw = ImageRenderer.create(bmp);
            // Mode 0 repeats the image across the bounds; other modes stretch it.
            if (origin.getMode() == 0) {
                // yPos carries the horizontal offset, advanced by the image width per column, and
                // xPos carries the vertical offset per row.
                int yPos = 0;
                for (int c = 0; c < colCount; ++c) {
                    int xPos = 0;
                    for (int r = 0; r < rowCount; ++r) {
                        draw.draw(source, new Rect(yPos, xPos, source.getWidth(), source.getHeight()));
                        xPos += source.getHeight();
                    }
                    yPos += source.getWidth();
                }
            } else {
                draw.draw(source, new Bounds(0.0f, 0.0f, bmp.getWidth(), bmp.getHeight()), new Bounds(0.0f, 0.0f, source.getWidth(), source.getHeight()), 2);
            }
            draw.close();

            try {
                // A write failure is logged and leaves the group empty for this image.
                bmp.write(buffer, ImageKind.getDefault());
                bmp.close();
                ImageElement cell = ImageElement.create(new Point(snapped.getX(), snapped.getY()), new Size(snapped.getWidth(), snapped.getHeight()), buffer);
                buffer.close();

                group.add(cell);
            } catch (Exception ex) {
                ErrorLog.log(ex);
            }
        } else if (source instanceof RawImage) {
            // RawImage tiles keep the image's own size, starting from the snapped origin, so the
            // last row and column can extend past the bounds.
            if (origin.getMode() == 0) {
                float startX = snapped.getX();
                for (int col = 0; col < colCount; ++col) {
                    float startY = snapped.getY();
                    for (int row = 0; row < rowCount; ++row) {
                        Point position = new Point(startX, startY);
                        Size size = new Size(source.getWidth(), source.getHeight());
                        group.add(new ImageElement(position, size, source.data));
                        startY += source.getHeight();
                    }
                    startX += source.getWidth();
                }
            } else {
                Point pt1 = new Point(snapped.getX(), snapped.getY());
                Size size = new Size(snapped.getWidth(), snapped.getHeight());
                group.add(new ImageElement(pt1, size, source.data));
            }
        }

        // A source of any other type gives an empty group.
        return group;
    }

    public static ArrayList fillGradient(Color start, Color end, Bounds area, int steps, int direction) {
        return GradientBands.create(start, end, area, steps, direction);
    }

    public static ContentElement crossHatchOrTile(PathGradientPaint source) {
        ContentElement root = new ContentElement();
        ColorBlend gradient = source.getInterpolationColors();
        if (gradient != null) {
            Bounds bounds = source.getBounds();
            Bounds snapped = new Bounds((float) RoundingUtils.round(bounds.getX()), (float) RoundingUtils.round(bounds.getY()), (float) RoundingUtils.round(bounds.getWidth()), (float) RoundingUtils.round(bounds.getHeight()));
            int count = gradient.getColors().length;
            Color[] colors = new Color[count];
            float[] hitRegion = new float[count];
            // Reverses the blend so that its last color sits at the center. Example: positions 0,
            // 0.3, 1 with colors A, B, C become 0, 0.7, 1 with C, B, A.
            for (int idx = 0; idx < count; ++idx) {
                colors[idx] = gradient.getColors()[count - 1 - idx];
                hitRegion[idx] = 1.0f - gradient.getPositions()[count - 1 - idx];
            }
            Point center = new Point(snapped.getX() + snapped.getWidth() / 2, snapped.getY() + snapped.getHeight() / 2);

            // The radius is half the larger side, so 200 by 120 gives 100.
            float size = (float) ((double) (snapped.getWidth() < snapped.getHeight() ? snapped.getHeight() : snapped.getWidth()) / 2.0d);
            root.add(archGradient(center, size, hitRegion, colors, source));
        }

        return root;
    }
}
