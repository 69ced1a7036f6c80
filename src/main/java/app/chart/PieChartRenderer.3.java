package app.chart;

import app.util.collections.ListUtils;
import app.office.chart.biff.util.shapes.Bounds;
import app.office.chart.biff.util.shapes.FillShape;
import app.office.chart.biff.util.shapes.Point;
import app.office.chart.biff.util.shapes.Rect;
import app.office.chart.biff.util.shapes.Size;
import app.office.chart.biff.util.shapes.path.Path;
import app.office.chart.render.convert.PathConverter;
import app.chart.drawing.BrushPaint;

import java.util.ArrayList;
import java.util.List;

public final class PieChartRenderer {
    public static float gapRatio = .05f;
    public static float fillRatio = .6f;

    public static void drawSlices(Canvas2 g1, Shape chart, Rect rect, List slideList) throws Exception {

        // Rotation and hole size come from the first slide only. An empty list throws here.
        Slide slide1 = (Slide) slideList.get(0);

        int ang = slide1.getRotation();

        int gap = slide1.getBaseWidth();

        double radius = rect.getWidth() / 2.0;

        double centerRadius = ((radius * gap) / 100);

        // Example: width 200 and base width 50 give radius 100 and a hole of radius 50. Two slides
        // then get rings 25 thick each.
        double slideRadius = (radius - centerRadius) / slideList.size();

        double centerX = rect.getX() + rect.getWidth() / 2.0;

        double centerY = rect.getY() + rect.getHeight() / 2.0;

        Bounds bounds = new Bounds(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());

        // shrink to the inner edge of the innermost ring
        float ringInset = (float) (radius - centerRadius);
        bounds.setX(bounds.getX() + ringInset);
        bounds.setY(bounds.getY() + ringInset);
        bounds.setWidth(bounds.getWidth() - ringInset * 2);
        bounds.setHeight(bounds.getHeight() - ringInset * 2);

        double currentRadius = centerRadius;

        for (int h = 0; h < slideList.size(); h++) {

            Slide slide2 = (Slide) slideList.get(h);

            slide2.getIndexInOwner();

            ShapeSeries points = slide2.getShapes();

            double max = 0;
            double currentAngle = ang - 90;

            for (int point = 0; point < points.getCount(); point++) {
                max += Math.abs(points.getPoint(point).getValue());
            }

            for (int point = 0; point < points.getCount(); point++) {
                DataPoint3 dp = points.findPoint(point);

                // Zero values get no slice in this pass but still get a label in the pass below.
                if (points.getPoint(point).getValue() == 0) {
                    continue;
                }

                double arcAngle = sectorAngle(points.getPoint(point).getValue(), max);
                // A non-zero value always gets a non-zero sweep.
                if (arcAngle == 0) {
                    arcAngle = .001;
                }

                // the outermost ring's slices are exploded by their percent
                if (h == (slideList.size() - 1)) {
                    // Only the outer ring explodes. The centre moves by dp.getPercent() percent of
                    // radius along the sector's mid angle. 360 - angle turns the clockwise arc
                    // angle into counter-clockwise trig, and the y change is subtracted because
                    // screen y grows downward. The bounds are rebuilt around the moved centre at
                    // the ring's inner radius.
                    double radVal = ((360 - currentAngle - arcAngle / 2) * Math.PI) / 180;
                    double xChange = (dp.getPercent() * radius / 100) * Math.cos(radVal);
                    double yChange = (dp.getPercent() * radius / 100) * Math.sin(radVal);

                    centerX = rect.getX() + rect.getWidth() / 2.0 + xChange;
                    centerY = rect.getY() + rect.getHeight() / 2.0 - yChange;

                    bounds.setX((float) (centerX - currentRadius));
                    bounds.setY((float) (centerY - currentRadius));
                    bounds.setWidth((float) (currentRadius * 2));
                    bounds.setHeight((float) (currentRadius * 2));
                }

                Path p = new Path();

                Bounds bounds1 = MathUtil.copyBounds(bounds);

                float startAngle = (float) currentAngle;
                // The path is built as inner arc, end edge outward, outer arc back the other way,
                // then start edge inward. This order traces one closed ring segment.
                p.addArc(bounds1, startAngle, (float) arcAngle);

                double lAngle = 360 - currentAngle;
                double lAngleArc = (lAngle - arcAngle) * Math.PI / 180;

                double sX1 = currentRadius * Math.cos(lAngleArc);
                double sY1 = currentRadius * Math.sin(lAngleArc);

                Point pt1 = new Point((float) (centerX + sX1), (float) (centerY - sY1));

                double sX2 = (currentRadius + slideRadius) * Math.cos(lAngleArc);
                double sY2 = (currentRadius + slideRadius) * Math.sin(lAngleArc);
                Point pt2 = new Point((float) (centerX + sX2), (float) (centerY - sY2));

                p.addLine(pt1, pt2);

                // Outer circle of this ring: the inner circle grown by the ring thickness on every
                // side.
                Bounds bounds2 = MathUtil.copyBounds(bounds);
                bounds2.setX(bounds2.getX() - (float) slideRadius);
                bounds2.setY(bounds2.getY() - (float) slideRadius);
                bounds2.setWidth(bounds2.getWidth() + (float) slideRadius * 2);
                bounds2.setHeight(bounds2.getHeight() + (float) slideRadius * 2);

                // currentAngle must advance before endAngle is read, because the outer arc runs
                // backwards from the sector's end.
                currentAngle = currentAngle + arcAngle;

                float endAngle = (float) currentAngle;
                p.addArc(bounds2, endAngle, -(float) arcAngle);

                double lAngleStart = lAngle * Math.PI / 180;
                double sX3 = currentRadius * Math.cos(lAngleStart);
                double sY3 = currentRadius * Math.sin(lAngleStart);
                Point pt3 = new Point((float) (centerX + sX3), (float) (centerY - sY3));

                double sX4 = (currentRadius + slideRadius) * Math.cos(lAngleStart);
                double sY4 = (currentRadius + slideRadius) * Math.sin(lAngleStart);
                Point pt4 = new Point((float) (centerX + sX4), (float) (centerY - sY4));

                p.addLine(pt4, pt3);

                p.close();
                Bounds bounds3 = PathConverter.convert(p);
                FillShape fillShape = null;
                // The fill shape and the stroke brush are disposed even when drawing throws.
                try {
                    fillShape = ShapeFactory.createShape(dp.getFillStyle(), bounds3);
                    g1.fill(fillShape, p);
                } finally {
                    if (fillShape != null) {
                        fillShape.dispose();
                    }
                }

                BrushPaint style = null;
                try {
                    style = LineRenderer.buildStyle(dp.getLineStyle());
                    g1.stroke(style, p);
                } finally {
                    if (style != null) {
                        style.dispose();
                    }
                }

                // This stores the centre and the outer radius of the ring, not a top-left corner
                // and a size.
                dp.setBounds(new Bounds(bounds2.getX() + bounds2.getWidth() / 2, bounds2.getY() + bounds2.getHeight() / 2,
                        bounds2.getWidth() / 2, bounds2.getHeight() / 2));

                dp.setRadius(bounds1.getWidth() / 2);
                dp.setStartAngle(startAngle);
                dp.setEndAngle(endAngle);
            }

            // The next slide's ring starts at this ring's outer edge.
            currentRadius = currentRadius + slideRadius;

            bounds.setX(bounds.getX() - (float) slideRadius);
            bounds.setY(bounds.getY() - (float) slideRadius);
            bounds.setWidth(bounds.getWidth() + (float) slideRadius * 2);
            bounds.setHeight(bounds.getHeight() + (float) slideRadius * 2);
        }

        float labelWidth;
        float labelHeight;
        if (chart.getTextFrame().isEnabled()) {
            labelWidth = (float) (radius * 2);
            labelHeight = chart.getHeight();
        } else {
            labelWidth = chart.getWidth() * .2f;
            labelHeight = chart.getHeight();
        }


        for (int h = 0; h < slideList.size(); h++) {
            Slide slide2 = (Slide) slideList.get(h);

            int dp1 = slide2.getIndexInOwner();

            ShapeSeries points = slide2.getShapes();

            double currentAngle = ang - 90;

            double max = 0;

            for (int point = 0; point < points.getCount(); point++) {
                max += Math.abs(points.getPoint(point).getValue());
            }

            // Angles and totals are recomputed exactly as in the drawing pass, so labels line up
            // with their slices.
            for (int point = 0; point < points.getCount(); point++) {
                DataPoint3 dp = points.findPoint(point);
                LabelStyle labelStyle = dp.getLabelStyle();

                double percent;
                // An all-zero series gives percent 0 instead of dividing by zero.
                if (max == 0) {
                    percent = 0;
                } else {
                    percent = Math.abs(dp.getValue()) / max;
                }

                Size stringSize = computeLabelSize(g1, chart.getChildren(), dp1, point, percent, labelWidth, labelHeight, 0.0);

                double arcAngle = sectorAngle(points.getPoint(point).getValue(), max);

                if (h == (slideList.size() - 1)) {
                    double radVal = ((360 - currentAngle - arcAngle / 2) * Math.PI) / 180;
                    double xChange = (points.getPoint(point).getPercent() * radius / 100) * Math.cos(radVal);
                    double yChange = (points.getPoint(point).getPercent() * radius / 100) * Math.sin(radVal);

                    centerX = rect.getX() + rect.getWidth() / 2.0 + xChange;
                    centerY = rect.getY() + rect.getHeight() / 2.0 - yChange;
                }

                double angle = (((360 - currentAngle - arcAngle / 2)) * Math.PI) / 180;

                // middle of the ring this slide occupies
                double tempRadius = centerRadius + (h * slideRadius) + slideRadius / 2;

                double offX = tempRadius * Math.cos(angle);
                double offY = tempRadius * Math.sin(angle);

                // Position 9 applies the label's own angle and distance offsets unless they are
                // fixed. Subtracting the angle offset turns the label clockwise, and % keeps the
                // result within one turn.
                if (labelStyle.getPosition() == 9) {
                    if (!labelStyle.getOptions().isFixedAngle()) {
                        angle = (angle - labelStyle.getOptions().getAngleOffset() * Math.PI / 180) % (2 * Math.PI);
                    }

                    if (!labelStyle.getOptions().isFixedDistance()) {
                        // The distance offset is in units of 1/500 of the radius. Example: 100
                        // moves the label out by 20%.
                        tempRadius = tempRadius + (labelStyle.getOptions().getDistanceOffset() * tempRadius / 500);
                    }

                    offX = tempRadius * Math.cos(angle);
                    offY = tempRadius * Math.sin(angle);
                }


                double x1 = (centerX + offX);
                double y1 = (centerY - offY);

                double halfX = (double) stringSize.getWidth() / 2;
                double halfY = (double) stringSize.getHeight() / 2;
                // The label box is centred on the computed point.
                Bounds labelBounds = new Bounds((float) (x1 - halfX), (float) (y1 - halfY), stringSize.getWidth(), stringSize.getHeight());
                drawDataLabel(g1, chart, dp1, point, percent, labelBounds, 0.0);

                currentAngle = currentAngle + arcAngle;
            }
        }
    }

    public static void placeLabels(Canvas2 g1, Shape chart, Bounds bounds, Slide slide) throws Exception {
        int dp1 = slide.getIndexInOwner();

        ShapeSeries points = slide.getShapes();

        double max = 0;

        for (int point = 0; point < points.getCount(); point++) {
            max += Math.abs(points.getPoint(point).getValue());
        }

        double centerX = bounds.getX() + bounds.getWidth() / 2.0;

        double centerY = bounds.getY() + bounds.getHeight() / 2.0;

        // Angles here are counter-clockwise from the x axis with y up. Starting at 90 - rotation
        // and subtracting each sector walks clockwise from the top.
        double currentAngle = 90 - slide.getRotation();

        for (int point = 0; point < points.getCount(); point++) {
            DataPoint3 dp = points.findPoint(point);
            LabelStyle labelStyle = dp.getLabelStyle();

            float labelWidth;
            float labelHeight;
            if (labelStyle.getOptions().getLayout().isInside()) {
                labelWidth = chart.getWidth() * .175f;
                labelHeight = chart.getHeight();
            } else {
                labelWidth = chart.getWidth() * .2f;
                labelHeight = chart.getHeight();
            }

            double percent;
            if (max == 0) {
                percent = 0;
            } else {
                percent = Math.abs(points.getPoint(point).getValue()) / max;
            }

            Size stringSize = computeLabelSize(g1, chart.getChildren(), dp1, point, percent, labelWidth, labelHeight, 0.0);

            double arcAngle = sectorAngle(points.getPoint(point).getValue(), max);

            // Mid angle of the sector. Java % keeps the sign, so this stays in (-360, 90], the
            // range adjustLabelOffset expects.
            double toAdd = currentAngle - (arcAngle / 2);
            toAdd = toAdd % 360;

            double angle = (toAdd * Math.PI) / 180;

            labelStyle.angle = angle;

            percent = dp.getPercent() / 100F;

            // percent now holds the explode fraction. For non-44 shapes div is reduced so that the
            // exploded pie still fits. Example: width 200 and 25% explode give div = 100 / 1.25 =
            // 80, innerR = 20 and outerR = 100, the edge of the bounds.
            double div = chart.getShapeType() == 44 ?
                    bounds.getWidth() / 2.0 :
                    bounds.getWidth() / 2.0 / (percent + 1);
            double innerR = div * percent;
            double outerR = (percent + 1) * div;

            double offX = outerR * Math.cos(angle);
            double offY = outerR * Math.sin(angle);
            labelStyle.anchor = new Point((float) (centerX + offX), (float) (centerY - offY));

            double x1 = 0, y1 = 0;
            switch (labelStyle.getPosition()) {
                case 1:
                    // Position 1 is centred halfway across the slice. Adding half the height here
                    // becomes moving up half a box once y is flipped.
                    double r1 = innerR + div * .5;
                    x1 = r1 * Math.cos(angle) - stringSize.getWidth() / 2;
                    y1 = r1 * Math.sin(angle) + stringSize.getHeight() / 2;
                    break;

                case 3:
                    // Position 3 sits just inside the edge, and position 1 sits just outside it.
                    double r2 = innerR + div * .97;
                    double x = r2 * Math.cos(angle);
                    double y = r2 * Math.sin(angle);
                    double[] xv = new double[]{x};
                    double[] yv = new double[]{y};
                    shiftLabelPosition(xv, yv, toAdd, stringSize);
                    x1 = xv[0];
                    y1 = yv[0];
                    break;

                default:
                    double rad2 = innerR + 1.03 * div;
                    double xR = rad2 * Math.cos(angle);
                    double yR = rad2 * Math.sin(angle);
                    new Point((float) xR, (float) yR);
                    double[] xvEnd = new double[]{xR};
                    double[] yvEnd = new double[]{yR};
                    adjustLabelOffset(xvEnd, yvEnd, toAdd, stringSize);
                    x1 = xvEnd[0];
                    y1 = yvEnd[0];
                    // outer keeps the outside position before any position-9 offset. drawPie
                    // measures overflow with it.
                    labelStyle.outer = new Bounds((float) (centerX + x1), (float) (centerY - y1), stringSize.getWidth(), stringSize.getHeight());

                    if (labelStyle.getPosition() == 9) {
                        if (!labelStyle.getOptions().isFixedAngle()) {
                            angle = (angle - labelStyle.getOptions().getAngleOffset() * Math.PI / 180) % (2 * Math.PI);
                        }
                        if (!labelStyle.getOptions().isFixedDistance()) {
                            rad2 += div * labelStyle.getOptions().getDistanceOffset() / 500;
                        }
                        xR = rad2 * Math.cos(angle);
                        yR = rad2 * Math.sin(angle);
                        xvEnd = new double[]{xR};
                        yvEnd = new double[]{yR};
                        adjustLabelOffset(xvEnd, yvEnd, toAdd, stringSize);
                        x1 = xvEnd[0];
                        y1 = yvEnd[0];
                    }
                    break;

            }

            // y1 is measured upward, so it is subtracted from centerY.
            Bounds bounds2 = new Bounds((float) (centerX + x1), (float) (centerY - y1), stringSize.getWidth(), stringSize.getHeight());

            labelStyle.bounds = bounds2;
            labelStyle.hit = bounds2;

            currentAngle = currentAngle - arcAngle;
        }
    }

    public static void drawPie(Canvas2 g1,
            Shape chart,
            Rect[] rect,
            Slide slide) throws Exception {

        drawDataLabelAt(g1, chart, rect[0], slide);

        if (slide.getContext().getFrame().isEnabled()) {
            // The margin is capped at 30% of the plot width on each side.
            float offset = computeMargin(rect[0], slide);
            if (offset > .3f * rect[0].getWidth()) {
                offset = .3f * rect[0].getWidth();
            }

            Bounds bounds = new Bounds();
            bounds.setX(rect[0].getX() + offset);
            bounds.setWidth(rect[0].getWidth() - offset * 2);
            bounds.setY(rect[0].getY() + offset);
            bounds.setHeight(rect[0].getHeight() - offset * 2);
            placeLabels(g1, chart, bounds, slide);

            // Overflow is measured only for labels that are not in an overlap group.
            ArrayList orig = findOverlapGroups(slide, rect[0]);
            ArrayList lastGroups = orig;

            drawDataLabelAt(g1, chart, rect[0], slide);
            float over = 0;
            // measure how far labels outside any overlap group stick out of the plot area
            for (int s = 0; s < slide.getShapes().getCount(); s++) {
                boolean isInGroup = false;
                for (int t = 0; t < lastGroups.size(); t++) {
                    ArrayList crap = (ArrayList) lastGroups.get(t);
                    for (int u = 0; u < crap.size(); u++) {
                        int find = ((Integer) crap.get(u)).intValue();
                        if (find == s) {
                            isInGroup = true;
                            break;
                        }
                    }
                    if (isInGroup) {
                        break;
                    }
                }


                if (!isInGroup) {
                    DataPoint3 dp = slide.getShapes().findPoint(s);
                    LabelStyle labelStyle = dp.getLabelStyle();

                    // Positions 0 and 4 are measured by their placed bounds, and position 9 by its
                    // unshifted outer bounds.
                    if (labelStyle.getPosition() == 0 || labelStyle.getPosition() == 4) {
                        float[] data = new float[]{over};
                        measureOverflow(rect[0], labelStyle.bounds, data);
                        over = data[0];
                    } else if (labelStyle.getPosition() == 9) {
                        float[] data = new float[]{over};
                        measureOverflow(rect[0], labelStyle.outer, data);
                        over = data[0];
                    }
                }
            }
            if (over > .3f * rect[0].getWidth()) {
                over = .3f * rect[0].getWidth();
            }
            // Casting to int truncates the overflow before the plot is shrunk on all four sides.
            rect[0].setX(rect[0].getX() + (int) over);
            rect[0].setWidth(rect[0].getWidth() - (int) (over * 2));
            rect[0].setY(rect[0].getY() + (int) over);
            rect[0].setHeight(rect[0].getHeight() - (int) (over * 2));
        }

        drawDataLabelAt(g1, chart, rect[0], slide);
        initLeaderLines(slide, rect[0].getWidth() / 2);

        ArrayList overlapGroups = findOverlapGroups(slide, rect[0]);

        // At most 10 passes. Layout stops early once every label still overlapping was handled in
        // the last pass.
        for (int t = 0; t < 10; t++) {
            if (overlapGroups.size() > 0) {
                offsetLabels(slide, rect[0].getWidth() / 2, overlapGroups);

                // Copies the groups before layoutLabelGroups runs, so offsetLabelsExcept sees the
                // groups as they were.
                ArrayList aList2 = new ArrayList();
                for (int u = 0; u < overlapGroups.size(); u++) {
                    ArrayList group = (ArrayList) overlapGroups.get(u);
                    ArrayList aList = new ArrayList();
                    for (int i = 0; i < group.size(); i++) {
                        ListUtils.addAndIndex(aList, group.get(i));
                    }
                    ListUtils.addAndIndex(aList2, (Object) aList);
                }

                ArrayList oneList = new ArrayList();
                layoutLabelGroups(slide, overlapGroups, rect[0], rect[0], oneList);
                offsetLabelsExcept(slide, rect[0].getWidth() / 2, aList2, oneList);
                overlapGroups = findOverlapGroups(slide, rect[0]);

                int size = 0;
                for (int u = 0; u < overlapGroups.size(); u++) {
                    size += ((ArrayList) overlapGroups.get(u)).size();
                }
                if (oneList.size() == size) {
                    break;
                }
            }
        }
    }

    /**
     * Shrinks rect[0] in place for grouped slides with labels shown. First 9 on each side, then by
     * an amount that depends on the smaller side. Example: a smaller side of 180 gives (100 / 100)
     * * 7 = 7 per side. Below 80 the amount is negative, so the rect grows.
     */
    public static void insetForLegend(Shape gc, Rect[] rect, Slide slide) {
        if (rect[0].getWidth() > 0 && rect[0].getHeight() > 0) {
            if (slide.isGroupType()) {
                if (gc.getTextFrame().isLabelsShown()) {
                    rect[0].setX(rect[0].getX() + 9); //Set left
                    rect[0].setY(rect[0].getY() + 9); //Set top
                    rect[0].setWidth(rect[0].getWidth() - 18); //Reduce width
                    rect[0].setHeight(rect[0].getHeight() - 18); //Reduce height

                    int lowest = rect[0].getWidth();
                    if (rect[0].getWidth() > rect[0].getHeight()) {
                        lowest = rect[0].getHeight();
                    }
                    int percent;

                    if (lowest < 80) {
                        percent = -MathUtil.roundDown(((80 - lowest) / (float) 100) * 6);
                    } else if (lowest < 200) {
                        percent = MathUtil.roundUp(((lowest - 80) / (float) 100) * 7);
                    } else {
                        percent = MathUtil.roundDown(((lowest - 80) / (float) 100) * 7);
                    }

                    rect[0].setX(rect[0].getX() + percent); //Set left
                    rect[0].setY(rect[0].getY() + percent); //Set top
                    rect[0].setWidth(rect[0].getWidth() - 2 * percent); //Reduce width
                    rect[0].setHeight(rect[0].getHeight() - 2 * percent); //Reduce height

                    // The result is never narrower or shorter than 10, even when the insets exceed
                    // the size.
                    if (rect[0].getWidth() < 10) {
                        rect[0].setWidth(10);
                    }

                    if (rect[0].getHeight() < 10) {
                        rect[0].setHeight(10);
                    }
                }
            }
        }
    }

    /**
     * Shifts the label box so it sits away from the pie at mid angle currentAngle (degrees, 90 at
     * the top, decreasing clockwise to -360). x is the left edge. It is shifted left by a share of
     * the width that grows from 0 at -72.5 to the full width at -107.5. It stays fully shifted on
     * the left side and falls back to 0 at -287.5. Example: at -90 the shift is 17.5 / 35 = half
     * the width, so the box is centred under the point. Where ranges meet, both formulas give the
     * same value.
     */
    public static void adjustLabelOffset(double[] x, double[] y, double currentAngle, Size stringSize) {
        if (currentAngle <= -72.5 && currentAngle >= -107.5) {
            x[0] = x[0] - ((-72.5 - currentAngle) * stringSize.getWidth()) / 35;
        } else if (currentAngle <= -107.5 && currentAngle >= -252.5) {
            x[0] = x[0] - stringSize.getWidth();
        } else if (currentAngle <= -252.5 && currentAngle >= -287.5) {
            x[0] = x[0] - ((currentAngle - -287.5) * stringSize.getWidth()) / (35);
        } else if (currentAngle >= 72.5 && currentAngle <= 90) {
            x[0] = x[0] - ((currentAngle - 72.5) * stringSize.getWidth()) / 35;
        }


        // y is measured upward and the box is drawn below centerY - y, so adding the full height
        // puts the box above the point. At -180 the shift is (-135 + 180) / 90 = half the height,
        // so the box is vertically centred. Between -45 and -135 there is no shift and the box
        // hangs below the point.
        if (currentAngle <= -135 && currentAngle >= -225) {
            y[0] = y[0] + ((-135 - currentAngle) * stringSize.getHeight()) / 90;
        } else if (currentAngle <= -225 && currentAngle >= -315 || currentAngle <= 90 && currentAngle >= 45) {
            y[0] = y[0] + stringSize.getHeight();
        } else if (currentAngle < -315 && currentAngle >= -360) {
            y[0] = y[0] + ((currentAngle - -405) * stringSize.getHeight()) / 90;
        } else if (currentAngle <= 45 && currentAngle >= -45) {
            y[0] = y[0] + ((currentAngle - -45) * stringSize.getHeight()) / 90;
        }
    }

    public static boolean containsBounds(Bounds b, Rect r) {
        Bounds r2 = new Bounds(r.getX(), r.getY(), r.getWidth(), r.getHeight());

        return contains(b, r2);
    }

    /**
     * True when r1 lies wholly inside r2. Equal edges count as inside.
     */
    public static boolean contains(Bounds r1, Bounds r2) {
        return r1.getLeft() >= r2.getLeft() && r1.getRight() <= r2.getRight() && r1.getTop() >= r2.getTop() && r1.getBottom() <= r2.getBottom();
    }

    /**
     * Copies are made so the insets below leave the caller's bounds unchanged.
     */
    public static boolean overlaps(Bounds r1, Bounds r2, float THRESHOLD) {
        r1 = new Bounds(r1.getX(), r1.getY(), r1.getWidth(), r1.getHeight());
        r2 = new Bounds(r2.getX(), r2.getY(), r2.getWidth(), r2.getHeight());

        // An empty box never overlaps anything.
        if (r1.getWidth() == 0 || r1.getHeight() == 0 || r2.getWidth() == 0 || r2.getHeight() == 0) {
            return false;
        }

        // Each box is inset by half the threshold, so together they account for the whole
        // threshold.
        r1.inset(THRESHOLD / 2, THRESHOLD / 2);
        r2.inset(THRESHOLD / 2, THRESHOLD / 2);

        // r2 bottom left inside r1 check
        boolean condition1 = ((r2.getLeft() >= r1.getLeft() && r2.getLeft() <= r1.getRight())
                || (r2.getRight() >= r1.getLeft() && r2.getRight() <= r1.getRight()))
                && ((r2.getBottom() >= r1.getTop() && r2.getBottom() <= r1.getBottom())
                || (r2.getTop() >= r1.getTop() && r2.getTop() <= r1.getBottom()));

        if (condition1) {
            return true;
        }

        // r1 bottom left inside r2 check
        condition1 = ((r1.getLeft() >= r2.getLeft() && r1.getLeft() <= r2.getRight())
                || (r1.getRight() >= r2.getLeft() && r1.getRight() <= r2.getRight()))
                && ((r1.getBottom() >= r2.getTop() && r1.getBottom() <= r2.getBottom())
                || (r1.getTop() >= r2.getTop() && r1.getTop() <= r2.getBottom()));

        if (condition1) {
            return true;
        }

        return false;
    }

    /**
     * True when every element of group1 is in group2, compared with equals. An empty group1 gives
     * true.
     */
    public static boolean containsAll(ArrayList group1, ArrayList group2) {
        for (int i = 0; i < group1.size(); i++) {
            if (!group2.contains(group1.get(i))) {
                return false;
            }
        }
        return true;
    }
}
