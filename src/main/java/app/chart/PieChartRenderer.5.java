package app.chart;

import app.chart.graphics.core.draw.Bounds;
import app.chart.graphics.core.draw.FillPaint;
import app.chart.graphics.core.draw.Point;
import app.chart.graphics.core.draw.Rect;
import app.chart.graphics.core.draw.Size;
import app.chart.graphics.core.draw.SolidPaint;
import app.chart.graphics.core.draw.shape.GraphicsState;
import app.chart.graphics.core.draw.shape.Path;
import app.util.collections.ListUtils;
import app.chart.render.geom.PathConverter;
import app.chart.drawing.BrushPaint;

import java.util.ArrayList;
import java.util.List;

/**
 * Renders pie and doughnut charts.
 */
public final class PieChartRenderer {

    /**
     * Fraction of the pie radius used as the label gap. A radius of 100 gives a gap of 5.
     */
    public static float gapRatio = 0.05F;
    public static float fillRatio = 0.6F;

    public static void drawSlices(Canvas3 g, ChartModel2 model, Rect area, ChartContext context) throws Exception {
        int seriesIndex = context.getIndexInOwner();
        DataSet series = context.getShapes();
        double total = 0.0D;

        for (int j = 0; j < series.getCount(); ++j) {
            total += Math.abs(series.getPoint(j).getValue());
        }

        // Two angle conventions run side by side. startAngle is the drawing angle, which increases
        // clockwise, and polarAngle is the math angle, which increases counter-clockwise. With
        // rotation 0 both point straight up, as -90 and 90. Each slice adds its sweep to one and
        // subtracts it from the other.
        double startAngle = context.getRotation() - 90.0F;
        double polarAngle = 90 - context.getRotation();
        Path outline = new Path();
        ArrayList points = new ArrayList<>();

        // The value from getFontSize is treated as a percentage margin around the pie, and only
        // the width is used. For example, a width of 200 with 20 gives a radius of 100 / 1.2,
        // about 83.3.
        double radius = area.getWidth() / 2.0D / (context.getFontSize() / 100.0F + 1.0F);
        double x = area.getX() + area.getWidth() / 2.0D;
        double y = area.getY() + area.getHeight() / 2.0D;
        float diameter = (float) (radius * 2.0D);
        Bounds bounds = new Bounds((float) (x - radius), (float) (y - radius), diameter, diameter);

        for (int j = 0; j < series.getCount(); ++j) {
            PieSlice piePoint = series.findPoint(j);
            double t = sectorAngle(series.getPoint(j).getValue(), total);
            // An empty slice still gets a tiny sweep so that its shape exists.
            double drawnSweep = t == 0.0D ? 0.01D : t;
            Path path3 = new Path();
            float start = (float) startAngle;
            path3.addPie(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(), start, (float) drawnSweep);
            Bounds bounds2 = measureLabelBounds(bounds, start, (float) drawnSweep);
            FillPaint fill = ShapeFactory.create(piePoint.getFill(), bounds2);

            try {
                GraphicsState saveState = g.save();
                Point position = new Point((float) x, (float) y);
                if (piePoint.getExplosion() > 0.0F) {
                    position = placeLabel(piePoint, bounds, startAngle, (float) drawnSweep, polarAngle);
                    g.fillShape(fill, path3);
                    outline.append(path3, false);
                    ListUtils.addAndIndex(points, path3);
                    g.restore(saveState);
                } else {
                    g.fillShape(fill, path3);
                    outline.append(path3, false);
                    ListUtils.addAndIndex(points, path3);
                }
                float sliceRadius = (float) radius;
                piePoint.setBounds(new Bounds(position.getX(), position.getY(), sliceRadius, sliceRadius));
                piePoint.setStartAngle(start);
                // This advances by the true sweep t, not by drawnSweep, so the 0.01 given to empty
                // slices never shifts the slices after them.
                startAngle += t;
                piePoint.setEndAngle((float) startAngle);
            } finally {
                if (fill != null) {
                    fill.release();
                }
            }

            polarAngle -= t;
        }

        // The outline pass walks the angles again from the same starting values as the fill pass,
        // so the outlines line up with the filled slices.
        double arcAngle = context.getRotation() - 90.0F;
        Point startCorner = Point.origin();
        Point.origin();
        Point center = new Point((float) x, (float) y);
        double z3 = 90 - context.getRotation();
        int firstPoint = 0;

        for (int i = 0; i < series.getCount(); ++i) {
            PieSlice pView = series.findPoint(i);
            BrushPaint paint = LineRenderer.buildStyle(pView.getLineStyle());
            double nextAngle;
            GraphicsState currentSave;
            double arcSpan;
            Point arcEnd;

            try {
                arcSpan = sectorAngle(series.getPoint(i).getValue(), total);
                // The start corner is computed only for the first slice. Every later slice reuses
                // the previous slice's arc end, so adjacent wedges share the exact same corner
                // point.
                if (i == 0) {
                    startCorner = polarToPoint(x, y, z3, radius);
                }
                nextAngle = z3 - arcSpan;
                arcEnd = polarToPoint(x, y, nextAngle, radius);
                // Each save here is paired with the restore further down, which tests the same
                // explosion condition. Both tests must stay in step, or the state is left saved or
                // a null state is restored.
                if (pView.getExplosion() > 0.0F) {
                    currentSave = g.save();
                    placeLabel(pView, bounds, arcAngle, (float) (arcSpan == 0.0D ? 0.01D : arcSpan), z3);
                } else {
                    currentSave = null;
                }

                // A zero-span slice with its outline enabled is drawn as a single radius line from
                // the centre.
                if (arcSpan == 0.0D && pView.getLineStyle().isEnabled()) {
                    g.drawLine(paint, center.getX(), center.getY(), arcEnd.getX(), arcEnd.getY());
                } else if (pView.getLineStyle().isEnabled()) {
                    Path wedge = new Path();
                    // A full circle gets only the arc and no radius lines, because its start and
                    // end corners coincide.
                    if (arcSpan == 360.0D) {
                        wedge.addArc(bounds, (float) arcAngle, (float) arcSpan);
                    } else {
                        wedge.addLine(center, startCorner);
                        wedge.addArc(bounds, (float) arcAngle, (float) arcSpan);
                        wedge.addLine(arcEnd, center);
                    }
                    g.fillBrush(paint, wedge);
                }
            } finally {
                if (paint != null) {
                    paint.release();
                }
            }

            // The centre dot is drawn at most once, for the first visible slice that is not
            // exploded. The 0.5 offsets centre the 1x1 dot on the pie centre.
            if (firstPoint == 0 && pView.getLineStyle().isVisible() && pView.getExplosion() <= 0.0F) {
                g.drawSolidDot(new SolidPaint(pView.getLineStyle().getColor()), center.getX() - 0.5F, center.getY() - 0.5F, 1.0F, 1.0F, 0.0F, 360.0F);
                firstPoint = 1;
            }

            if (pView.getExplosion() > 0.0F) {
                g.restore(currentSave);
            }

            startCorner = arcEnd;
            z3 = nextAngle;
            arcAngle += arcSpan;
        }

        double labelAngle = 90.0F - context.getRotation();
        MathUtil.clearPoints(new Point[series.getCount()]);

        float gapSize = (float) (gapRatio * radius);
        Bounds shapeBounds = PathConverter.convert(outline);

        for (int i = 0; i < series.getCount(); ++i) {
            PieSlice pView = series.findPoint(i);
            LabelStyle style = pView.getLabelStyle();
            if (style.isShown()) {
                // The share is a fraction from 0 to 1. A zero total gives 0 rather than a division
                // by zero.
                double share = total == 0.0D ? 0.0D : Math.abs(series.getPoint(i).getValue()) / total;
                double arcSpan = sectorAngle(series.getPoint(i).getValue(), total);
                // This is the slice's mid angle in radians. Java's % keeps the sign, so negative
                // angles stay negative, which cos and sin accept. For example, rotation 0 with a
                // 90 degree first slice gives (90 - 45) degrees, about 0.785 rad.
                double beta = (labelAngle - arcSpan / 2.0D) * 3.141592653589793D / 180.0D % 6.283185307179586D;
                double ratio = pView.getExplosion() / 100.0F;
                // The label sits beyond the rim by the explosion percentage. Explosion 20 with
                // radius 100 gives 120.
                double labelRadius = (ratio + 1.0D) * radius;
                double deltaX = Math.cos(beta) * labelRadius;
                double deltaY = labelRadius * Math.sin(beta);
                // y is subtracted because screen y grows downward while beta is a math angle.
                style.position = new Point((float) (x + deltaX), (float) (y - deltaY));
                Bounds labelBounds = style.bounds;
                drawDataLabel(g, model, seriesIndex, i, share, labelBounds, 0.0D);

                if (context.isPrintable() && !style.leftLine.isHidden() && !style.rightLine.isHidden()) {
                    placeLabelCandidates(g, shapeBounds, points, context.getGuides(), labelBounds, style.position, gapSize);
                }

                // The label angle advances only for slices whose label is shown.
                labelAngle -= arcSpan;
            }
        }
    }

    /**
     * Draws one ring per context in the list, from the inner ring outward. The first context
     * supplies rotation, base width and the radius margin for all rings, so the list must not be
     * empty.
     */
    public static void drawSeriesRing(Canvas3 g, ChartModel2 model, Rect area, List list) throws Exception {
        ChartContext chartContext = (ChartContext) list.get(0);
        int angle = chartContext.getRotation();
        int width = chartContext.getBaseWidth();
        double radius = area.getWidth() / 2.0D / (chartContext.getFontSize() / 100.0F + 1.0F);
        // ring is the hole radius as a percentage of the pie radius, and delta is the thickness of
        // each ring. Radius 100, width 50 and two contexts give a hole of 50 and rings 25 thick.
        double ring = width * radius / 100.0D;
        double delta = (radius - ring) / list.size();
        double centerX = area.getX() + area.getWidth() / 2.0D;
        double centerY = area.getY() + area.getHeight() / 2.0D;
        Bounds bounds = Bounds.create();
        bounds.setX((float) (centerX - ring));
        bounds.setY((float) (centerY - ring));
        float diameter = (float) (ring * 2.0D);
        bounds.setWidth(diameter);
        bounds.setHeight(diameter);

        double innerRadius = ring;
        for (int r = 0; r < list.size(); ++r) {
            ChartContext currentContext = (ChartContext) list.get(r);
            currentContext.getIndexInOwner();
            DataSet series = currentContext.getShapes();
            double total = 0.0D;

            for (int j = 0; j < series.getCount(); ++j) {
                total += Math.abs(series.getPoint(j).getValue());
            }

            double pieAngle = angle - 90.0F;

            for (int j = 0; j < series.getCount(); ++j) {
                PieSlice currentpiePoint = series.findPoint(j);
                // Zero-value slices draw nothing and leave their bounds and angles unset. A
                // nonzero value that still maps to no sweep is drawn as a 0.001 degree sliver.
                if (series.getPoint(j).getValue() != 0.0D) {
                    double sliceDeg = sectorAngle(series.getPoint(j).getValue(), total);
                    if (sliceDeg == 0.0D) {
                        sliceDeg = 0.001D;
                    }

                    // Only the outermost ring is exploded.
                    if (r == list.size() - 1) {
                        // 360 minus the drawing angle turns it into a math angle. pieAngle -90
                        // with a 90 degree slice gives 405 degrees, the same direction as 45.
                        double midAng = (360.0D - pieAngle - sliceDeg / 2.0D) * 3.141592653589793D / 180.0D;
                        double offset = currentpiePoint.getExplosion() * radius / 100.0D;
                        double offsetX = Math.cos(midAng) * offset;
                        double offsetY = offset * Math.sin(midAng);
                        // Only the outermost ring moves its centre. Because that ring is processed
                        // last, the inner rings keep the unshifted centre.
                        centerX = area.getX() + area.getWidth() / 2.0D + offsetX;
                        centerY = area.getY() + area.getHeight() / 2.0D - offsetY;
                        bounds.setX((float) (centerX - innerRadius));
                        bounds.setY((float) (centerY - innerRadius));
                        float size = (float) (innerRadius * 2.0D);
                        bounds.setWidth(size);
                        bounds.setHeight(size);
                    }

                    // The ring segment is traced as the inner arc forward, a line outward at the
                    // end angle, the outer arc backward with a negative sweep, and a line inward
                    // at the start angle, then closed.
                    Path shape = new Path();
                    Bounds innerBounds = MathUtil.copyBounds(bounds);
                    float startDeg = (float) pieAngle;
                    float sweepDeg = (float) sliceDeg;
                    shape.addArc(innerBounds, startDeg, sweepDeg);

                    double modifiedAngle = 360.0D - pieAngle;
                    double a = (modifiedAngle - sliceDeg) * 3.141592653589793D / 180.0D;
                    double k1 = Math.cos(a) * innerRadius;
                    double k2 = Math.sin(a) * innerRadius;
                    Point p1 = new Point((float) (centerX + k1), (float) (centerY - k2));
                    double nextRing = innerRadius + delta;
                    double k3 = Math.cos(a) * nextRing;
                    double k4 = Math.sin(a) * nextRing;
                    shape.addLine(p1, new Point((float) (centerX + k3), (float) (centerY - k4)));

                    Bounds outerBounds = MathUtil.copyBounds(bounds);
                    float deltaF = (float) delta;
                    outerBounds.setX(outerBounds.getX() - deltaF);
                    outerBounds.setY(outerBounds.getY() - deltaF);
                    float grow = deltaF * 2.0F;
                    outerBounds.setWidth(outerBounds.getWidth() + grow);
                    outerBounds.setHeight(outerBounds.getHeight() + grow);
                    // pieAngle is advanced before the outer arc so that the reversed arc starts at
                    // the slice's end angle.
                    pieAngle += sliceDeg;
                    float endDeg = (float) pieAngle;
                    shape.addArc(outerBounds, endDeg, -sweepDeg);

                    double startRad = modifiedAngle * 3.141592653589793D / 180.0D;
                    k1 = Math.cos(startRad) * innerRadius;
                    k2 = Math.sin(startRad) * innerRadius;
                    p1 = new Point((float) (centerX + k1), (float) (centerY - k2));
                    k3 = Math.cos(startRad) * nextRing;
                    k4 = Math.sin(startRad) * nextRing;
                    shape.addLine(new Point((float) (centerX + k3), (float) (centerY - k4)), p1);
                    shape.close();
                    Bounds shapeBounds = PathConverter.convert(shape);
                    FillPaint fill = ShapeFactory.create(currentpiePoint.getFill(), shapeBounds);

                    try {
                        g.fillShape(fill, shape);
                    } finally {
                        if (fill != null) {
                            fill.release();
                        }
                    }

                    BrushPaint brush = LineRenderer.buildStyle(currentpiePoint.getLineStyle());

                    try {
                        g.fillBrush(brush, shape);
                    } finally {
                        if (brush != null) {
                            brush.release();
                        }
                    }

                    // These bounds hold the centre point and the half sizes, not a top-left
                    // corner. The stored radius is the ring's inner radius.
                    currentpiePoint.setBounds(new Bounds(outerBounds.getX() + outerBounds.getWidth() / 2.0F, outerBounds.getY() + outerBounds.getHeight() / 2.0F, outerBounds.getWidth() / 2.0F,
                            outerBounds.getHeight() / 2.0F));
                    currentpiePoint.setRadius(innerBounds.getWidth() / 2.0F);
                    currentpiePoint.setStartAngle(startDeg);
                    currentpiePoint.setEndAngle(endDeg);
                }
            }

            // After each ring, the base bounds grow by delta on every side, so the next ring
            // starts where this one ends.
            innerRadius += delta;
            float deltaF = (float) delta;
            bounds.setX(bounds.getX() - deltaF);
            bounds.setY(bounds.getY() - deltaF);
            float grow = deltaF * 2.0F;
            bounds.setWidth(bounds.getWidth() + grow);
            bounds.setHeight(bounds.getHeight() + grow);
        }
        double labelCenterX = area.getX() + area.getWidth() / 2.0D;
        double labelCenterY = area.getY() + area.getHeight() / 2.0D;
        // A wide text frame lets labels span the ring diameter. Otherwise they are limited to 20%
        // of the spacing.
        float labelExtent = model.getTextFrame().isWide() ? (float) (innerRadius * 2.0D) : model.getSpacing() * 0.2F;
        float minimumSpacing = model.getMargin();

        for (int r = 0; r < list.size(); ++r) {
            ChartContext currentContext = (ChartContext) list.get(r);
            int seriesIndex = currentContext.getIndexInOwner();
            DataSet currentSeries = currentContext.getShapes();
            double pieAngle = angle - 90.0F;
            double total = 0.0D;

            for (int j = 0; j < currentSeries.getCount(); ++j) {
                total += Math.abs(currentSeries.getPoint(j).getValue());
            }

            for (int i = 0; i < currentSeries.getCount(); ++i) {
                PieSlice currentpiePoint = currentSeries.findPoint(i);
                LabelStyle currentlabelStyle = currentpiePoint.getLabelStyle();
                double labelSizeAngle;
                if (total == 0.0D) {
                    labelSizeAngle = 0.0D;
                } else {
                    labelSizeAngle = Math.abs(currentpiePoint.getValue()) / total;
                }
                Size labelSize = placeLabelCandidatesSize(g, model.getChildren(), seriesIndex, i, labelSizeAngle, labelExtent, minimumSpacing, 0.0D);
                double sliceDeg = sectorAngle(currentSeries.getPoint(i).getValue(), total);
                // The label centre follows the same explosion offset as the outermost ring's
                // slices.
                if (r == list.size() - 1) {
                    double midAng = (360.0D - pieAngle - sliceDeg / 2.0D) * 3.141592653589793D / 180.0D;
                    double offset = currentSeries.getPoint(i).getExplosion() * radius / 100.0D;
                    double offsetX = Math.cos(midAng) * offset;
                    double offsetY = offset * Math.sin(midAng);
                    labelCenterX = area.getX() + area.getWidth() / 2.0D + offsetX;
                    labelCenterY = area.getY() + area.getHeight() / 2.0D - offsetY;
                }

                // rc1 is the middle of ring r. A hole of 50, delta 25 and r = 1 give 87.5.
                double rc1 = ring + r * delta + delta / 2.0D;
                double mid = (360.0D - pieAngle - sliceDeg / 2.0D) * 3.141592653589793D / 180.0D;
                double x = Math.cos(mid) * rc1;
                double y = Math.sin(mid) * rc1;
                // For this label type, a fixed angle in degrees is subtracted from the mid angle,
                // and a fixed offset scales the radius by offset/500. Offset 100 multiplies rc1 by
                // 1.2.
                if (currentlabelStyle.getType() == 9) {
                    if (!currentlabelStyle.getFormat().isAutoAngle()) {
                        double labelAngle = currentlabelStyle.getFormat().getAngle();
                        mid = (mid - labelAngle * 3.141592653589793D / 180.0D) % 6.283185307179586D;
                    }

                    if (!currentlabelStyle.getFormat().isAutoOffset()) {
                        double offset = currentlabelStyle.getFormat().getOffset();
                        rc1 += offset * rc1 / 500.0D;
                    }

                    x = Math.cos(mid) * rc1;
                    y = rc1 * Math.sin(mid);
                }

                double labelX = labelCenterX + x;
                double labelY = labelCenterY - y;
                // The label box is centred on the computed label point.
                Bounds labelPosition = new Bounds((float) (labelX - labelSize.getWidth() / 2.0F), (float) (labelY - labelSize.getHeight() / 2.0F), labelSize.getWidth(), labelSize.getHeight());
                drawDataLabel(g, model, seriesIndex, i, labelSizeAngle, labelPosition, 0.0D);
                pieAngle += sliceDeg;
            }
        }
    }

    /**
     * Shifts element 0 of each array: x by up to the label width and y by up to the label height,
     * depending on the label angle in degrees. Within the 45 degree bands the shift ramps
     * linearly. Where the bands touch, they give the same value, so branch order does not change
     * the result. Outside the listed bands the position is left unchanged.
     */
    public static void shiftLabelPosition(double[] labelPosArray, double[] labelPosArray2, double labelAngle, Size labelSize) {
        double adjustmentFactor;
        if (labelAngle >= -112.5D && labelAngle <= -67.5D) {
            adjustmentFactor = labelAngle - (-112.5D);
            // At -90 the factor is 22.5, so x moves left by half the label width.
            labelPosArray[0] = labelPosArray[0] - adjustmentFactor * (double) labelSize.getWidth() / 45.0D;
        } else if (labelAngle >= -292.5D && labelAngle <= -247.5D) {
            adjustmentFactor = -247.5D - labelAngle;
            labelPosArray[0] = labelPosArray[0] - adjustmentFactor * (double) labelSize.getWidth() / 45.0D;
        } else if (labelAngle > 67.5D && labelAngle <= 90.0D) {
            adjustmentFactor = 112.5D - labelAngle;
            labelPosArray[0] = labelPosArray[0] - adjustmentFactor * (double) labelSize.getWidth() / 45.0D;
        } else if (labelAngle >= -67.5D && labelAngle <= 67.5D || labelAngle <= -292.5D) {
            labelPosArray[0] = labelPosArray[0] - (double) labelSize.getWidth();
        }

        if (labelAngle <= 22.5D && labelAngle >= -22.5D) {
            adjustmentFactor = 22.5D - labelAngle;
            // At 0 degrees y moves down by half the label height, and at -22.5 by the full height.
            labelPosArray2[0] = labelPosArray2[0] + adjustmentFactor * (double) labelSize.getHeight() / 45.0D;
        } else if (labelAngle <= -337.5D) {
            adjustmentFactor = -337.5D - labelAngle;
            labelPosArray2[0] = labelPosArray2[0] + adjustmentFactor * (double) labelSize.getHeight() / 45.0D;
        } else if (labelAngle >= -202.5D && labelAngle <= -157.5D) {
            adjustmentFactor = labelAngle - (-202.5D);
            labelPosArray2[0] = labelPosArray2[0] + adjustmentFactor * (double) labelSize.getHeight() / 45.0D;
        } else if (labelAngle >= -157.5D && labelAngle <= -22.5D) {
            labelPosArray2[0] = labelPosArray2[0] + (double) labelSize.getHeight();
        }
    }

    /**
     * Every slice is offset from the centre along its mid angle by its explosion percentage of the
     * radius. Each slice is filled, then outlined.
     */
    public static void drawExplodedSlices(Canvas3 g, ChartModel2 model, Rect area, ChartContext context) throws Exception {
        model.getChildren();
        int seriesIndex = context.getIndexInOwner();
        DataSet series = context.getShapes();
        double total = 0.0D;

        for (int i = 0; i < series.getCount(); ++i) {
            total += Math.abs(series.getPoint(i).getValue());
        }

        double centerX = area.getX() + area.getWidth() / 2.0D;
        double centerY = area.getY() + area.getHeight() / 2.0D;

        double x = context.getRotation() - 90.0F;
        double z = 90.0F - context.getRotation();
        Path path = new Path();
        ArrayList points = new ArrayList<>();

        double radius = area.getWidth() / 2.0D / (context.getFontSize() / 100.0F + 1.0F);

        for (int i = 0; i < series.getCount(); ++i) {
            series.findPoint(i).getLabelStyle();
            double t = sectorAngle(series.getPoint(i).getValue(), total);
            // The offset direction is taken before an empty slice gets its 0.001 sweep, so that
            // direction uses a sweep of 0.
            double u = (z - t / 2.0D) * 3.141592653589793D / 180.0D % 6.283185307179586D;
            PieSlice pieSlice1 = series.findPoint(i);
            double explodeFactor = pieSlice1.getExplosion() / 100.0F;
            double offsetRadius = explodeFactor * radius;
            double x2 = Math.cos(u) * offsetRadius;
            double y2 = offsetRadius * Math.sin(u);
            double sliceX = centerX + x2;
            double sliceY = centerY - y2;
            float diameter = (float) (radius * 2.0D);
            Bounds shapeBox = new Bounds((float) (sliceX - radius), (float) (sliceY - radius), diameter, diameter);
            if (t == 0.0D) {
                t = 0.001D;
            }
            Path slicePath = new Path();
            float start = (float) x;
            float sliceAngle = (float) t;
            slicePath.addPie(shapeBox.getX(), shapeBox.getY(), shapeBox.getWidth(), shapeBox.getHeight(), start, sliceAngle);
            Bounds fillBounds = measureLabelBounds(shapeBox, start, sliceAngle);
            FillPaint paint = ShapeFactory.create(pieSlice1.getFill(), fillBounds);
            try {
                g.fillShape(paint, slicePath);
            } finally {
                if (paint != null) {
                    paint.release();
                }
            }
            path.append(slicePath, false);
            ListUtils.addAndIndex(points, slicePath);

            BrushPaint outline = LineRenderer.buildStyle(pieSlice1.getLineStyle());
            try {
                g.fillBrush(outline, slicePath);
            } finally {
                if (outline != null) {
                    outline.release();
                }
            }
            float sliceRadius = (float) radius;
            pieSlice1.setBounds(new Bounds((float) sliceX, (float) sliceY, sliceRadius, sliceRadius));
            pieSlice1.setStartAngle(start);
            // x is the drawing angle and z is the math angle, so they move in opposite directions.
            x += t;
            pieSlice1.setEndAngle((float) x);
            z -= t;
        }

        double labelAngle = 90.0F - context.getRotation();
        Bounds candidateBounds = PathConverter.convert(path);

        for (int i = 0; i < series.getCount(); ++i) {
            PieSlice sm = series.findPoint(i);
            LabelStyle style = sm.getLabelStyle();
            double angle = total == 0.0D ? 0.0D : Math.abs(sm.getValue()) / total;
            double angleDeg = sectorAngle(series.getPoint(i).getValue(), total);
            // Here the modulo is taken in degrees before converting, which gives the same
            // direction as taking it modulo 2π in radians.
            double angleRad = (labelAngle - angleDeg / 2.0D) % 360.0D * 3.141592653589793D / 180.0D;

            style.angle = angleRad;
            double explD1 = sm.getExplosion() / 100.0F;
            double radius1 = (explD1 + 1.0D) * radius;
            double x1 = Math.cos(angleRad) * radius1;
            double y1 = radius1 * Math.sin(angleRad);
            Bounds labelBounds = style.bounds;
            drawDataLabel(g, model, seriesIndex, i, angle, labelBounds, 0.0D);
            style.position = new Point((float) (centerX + x1), (float) (centerY - y1));

            float gapSize = (float) (radius * gapRatio);
            // Candidate placement runs only for printable output and only for these two label
            // types.
            if (context.isPrintable() && (style.getType() == 9 || style.getType() == 0)) {
                placeLabelCandidates(g, candidateBounds, points, context.getGuides(), labelBounds, style.position, gapSize);
            }
            labelAngle -= angleDeg;
        }
    }

}
