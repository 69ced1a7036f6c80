package app.chart;

import app.office.chart.graphics.core.draw.Bounds;
import app.office.chart.graphics.core.draw.FillShape;
import app.office.chart.graphics.core.draw.Point;
import app.office.chart.graphics.core.draw.Rect;
import app.office.chart.graphics.core.draw.Size;
import app.office.chart.graphics.core.draw.SolidPaint;
import app.office.chart.graphics.core.draw.path.GraphicsState;
import app.office.chart.graphics.core.draw.path.Path;
import app.util.collections.ListUtils;
import app.chart.drawing.BrushPaint;
import java.util.ArrayList;

public final class PieChartRenderer {

    public static float gapRatio = 5f / 100;
    public static float fillRatio = 60f / 100;

    /**
     * Renders a pie-of-pie chart: the points chosen by the split mode are gathered into a
     * second pie on the right, which is joined to their combined slice in the first pie by
     * connector lines.
     */
    public static void drawPie(Canvas3 ctx, ChartModel2 chart, Rect plotArea, ChartContext state) throws Exception {
        // The value read into startAngle is used as the first pie's radius. The centre sits that
        // far in from the plot's left edge, and r1 takes the same value below.
        int startAngle = chart.getZIndex();
        // Likewise xCoordinate1 is the second pie's radius, with its centre that far in from the
        // right edge.
        int xCoordinate1 = chart.getFontSize();
        chart.getOpacity();

        PieSlice selectedSlice = state.getCurrentShape();

        int pie1CenterX = (plotArea.getX() + startAngle);
        int pie1CenterY = (plotArea.getY() + (plotArea.getHeight() / 2));

        int pie2CenterX = (plotArea.getX() + plotArea.getWidth() - xCoordinate1);
        int pie2CenterY = (plotArea.getY() + (plotArea.getHeight() / 2));

        chart.getChildren();

        int seriesIndex = state.getIndexInOwner();

        ShapeSeries entries = state.getShapes();

        int seriesCount = entries.getCount();

        // calculation total
        double total = 0;
        // total sums absolute values, so negative points count by magnitude in the label fractions
        // and in the revision 3 share test.
        for (int i = 0; i < seriesCount; i++) {
            total += Math.abs(entries.getPoint(i).getOpacity());
        }

        ArrayList<Double> firstSlices = new ArrayList<Double>();
        ArrayList<Double> secondSlices = new ArrayList<Double>();

        ArrayList<PieSlice> firstEntries = new ArrayList<PieSlice>();
        ArrayList<PieSlice> secondEntries = new ArrayList<PieSlice>();

        double firstTotal = 0;
        double secondTotal = 0;

        // split the points between the first and the second pie according to the split mode
        if (state.getRevision() == 4) {
            // Revision 4 sends points whose index appears in getTags() to the second pie. On a
            // match the inner loop breaks with j below the length, so the point is not added to
            // the first pie as well. With null or empty tags every point stays in the first pie.
            // For example, tags {1, 3} over 5 points leave 0, 2 and 4 in the first pie.
            for (int i = 0; i < seriesCount; i++) {
                int j = 0;
                for (; ((state.getTags() != null) && (j < state.getTags().length)); j++) {
                    if (i == state.getTags()[j]) {
                        // collapsed marks each point moved into the second pie, here and in every
                        // split branch.
                        entries.findPoint(i).collapsed = true;
                        ListUtils.addAndIndex(secondEntries, entries.getPoint(i));
                        ListUtils.addAndIndex(secondSlices, Math.abs(entries.getPoint(i).getOpacity()));
                        secondTotal += Math.abs(entries.getPoint(i).getOpacity());
                        break;
                    }
                }
                if ((state.getTags() == null) || (state.getTags().length == 0) || (j == state.getTags().length)) {
                    ListUtils.addAndIndex(firstEntries, entries.getPoint(i));
                    ListUtils.addAndIndex(firstSlices, Math.abs(entries.getPoint(i).getOpacity()));
                    firstTotal += Math.abs(entries.getPoint(i).getOpacity());
                }
            }
        } else if (state.getRevision() == 3) {
            // Revision 3 keeps a point in the first pie when its signed value's percentage of
            // total reaches getWeight(). Values 50, 30, 15 and 5 with weight 10 send only the 5
            // across.
            for (int i = 0; i < seriesCount; i++) {
                if (((entries.getPoint(i).getOpacity() / total) * 100) >= state.getWeight()) {
                    ListUtils.addAndIndex(firstEntries, entries.getPoint(i));
                    ListUtils.addAndIndex(firstSlices, Math.abs(entries.getPoint(i).getOpacity()));
                    firstTotal += Math.abs(entries.getPoint(i).getOpacity());
                } else {
                    entries.findPoint(i).collapsed = true;
                    ListUtils.addAndIndex(secondEntries, entries.getPoint(i));
                    ListUtils.addAndIndex(secondSlices, Math.abs(entries.getPoint(i).getOpacity()));
                    secondTotal += Math.abs(entries.getPoint(i).getOpacity());
                }
            }
        } else if (state.getRevision() == 2) {
            // Revision 2 compares the raw signed value with getWeight(), and smaller values go to
            // the second pie.
            for (int i = 0; i < seriesCount; i++) {
                if ((entries.getPoint(i).getOpacity()) >= state.getWeight()) {
                    ListUtils.addAndIndex(firstEntries, entries.getPoint(i));
                    ListUtils.addAndIndex(firstSlices, Math.abs(entries.getPoint(i).getOpacity()));
                    firstTotal += Math.abs(entries.getPoint(i).getOpacity());
                } else {
                    entries.findPoint(i).collapsed = true;
                    ListUtils.addAndIndex(secondEntries, entries.getPoint(i));
                    ListUtils.addAndIndex(secondSlices, Math.abs(entries.getPoint(i).getOpacity()));
                    secondTotal += Math.abs(entries.getPoint(i).getOpacity());
                }
            }
        } else if (state.getRevision() == 1) {
            // Revision 1 sends the last getWeight() points, truncated to int and capped at
            // seriesCount, to the second pie. A weight of 2.9 moves 2 points, and a negative count
            // leaves every point in the first pie.
            int secondcount = (int) state.getWeight();
            if (secondcount > seriesCount) {
                secondcount = seriesCount;
            }

            for (int i = 0; i < seriesCount; i++) {
                if (i < (seriesCount - secondcount)) {
                    ListUtils.addAndIndex(firstEntries, entries.getPoint(i));
                    ListUtils.addAndIndex(firstSlices, Math.abs(entries.getPoint(i).getOpacity()));
                    firstTotal += Math.abs(entries.getPoint(i).getOpacity());
                } else {
                    entries.findPoint(i).collapsed = true;
                    ListUtils.addAndIndex(secondEntries, entries.getPoint(i));
                    ListUtils.addAndIndex(secondSlices, Math.abs(entries.getPoint(i).getOpacity()));
                    secondTotal += Math.abs(entries.getPoint(i).getOpacity());
                }
            }
        } else {
            // By default the last seriesCount / 3f points, rounded by MathUtil.round, go to the
            // second pie. For example, 9 points put 3 there.
            int secondcount = MathUtil.round((double) (seriesCount / 3f));
            for (int i = 0; i < seriesCount; i++) {
                if (i < (seriesCount - secondcount)) {
                    ListUtils.addAndIndex(firstEntries, entries.getPoint(i));
                    ListUtils.addAndIndex(firstSlices, Math.abs(entries.getPoint(i).getOpacity()));
                    firstTotal += Math.abs(entries.getPoint(i).getOpacity());
                } else {
                    entries.findPoint(i).collapsed = true;
                    ListUtils.addAndIndex(secondEntries, entries.getPoint(i));
                    ListUtils.addAndIndex(secondSlices, Math.abs(entries.getPoint(i).getOpacity()));
                    secondTotal += Math.abs(entries.getPoint(i).getOpacity());
                }
            }
        }

        // Index 0 of the first pie is the combined slice that stands for the whole second pie. It
        // is valued at secondTotal, so firstTotal grows by it and every first-pie angle is taken
        // over all points. When the second pie is empty the slot holds 0, which keeps firstSlices
        // aligned with firstEntries and makes every drawing loop skip it.
        if (secondSlices.size() == 0) {
            firstSlices.add(0, (double) 0);
        } else {
            firstSlices.add(0, secondTotal);
            firstTotal += secondTotal;
        }
        // firstEntries gets its index-0 entry here, so index i means the same slice in both lists,
        // and firstEntries.get(0) is selectedSlice.
        firstEntries.add(0, selectedSlice);
        // 角度の計算
        double startAngle1 = 0;
        // The first pie starts at minus half the combined slice, so that slice is centred on angle
        // 0, facing the second pie. For example, secondTotal 25 of firstTotal 100 gives a 90°
        // slice with start -45°, spanning -45° to 45°.
        if (firstTotal != 0) {
            startAngle1 = (-1 * Math.abs(firstSlices.get(0)) / firstTotal) * 360;
            startAngle1 = startAngle1 / 2;
        }

        if (firstSlices.size() == 1)
            startAngle1 = 0;

        double angle1 = -1.0 * startAngle1;

        double r1 = startAngle;
        // Both radii are divided by 1 + state.getFontSize()/100. For example, 25 turns r1 = 100
        // into r11 = 80. The circles are drawn with r11 and r22.
        double r11 = r1 / (state.getFontSize() / 100f + 1f);

        Bounds circle1 = new Bounds(
                (float) (pie1CenterX - r11),
                (float) (pie1CenterY - r11),
                (float) (r11 * 2),
                (float) (r11 * 2));

        // draw body
        for (int i = 0; i < firstSlices.size(); i++) {
            if (firstSlices.get(i) == 0)
                continue;

            // The combined slice takes the cell colour at index seriesCount, one past the last
            // point index. It is written into selectedSlice's shape before that slice's fill shape
            // is built.
            if (i == 0) {
                Color color = chart.getCells(state.isLazyLoad()).getColor(seriesCount);

                if (selectedSlice != null) {
                    selectedSlice.getShape().setColor(color);
                }
            }

            PieSlice pointSlice = firstEntries.get(i);

            double sectorAngle = sectorAngle(firstSlices.get(i), firstTotal);

            // A zero sweep becomes 0.001 so the arc is still built with a nonzero sweep.
            if (sectorAngle == 0.0)
                sectorAngle = 0.001;

            Point pt = new Point(pie1CenterX, pie1CenterY);
            GraphicsState savedState = null;
            // The save here and the restore after the fill test the same explosion value, so they
            // always pair up.
            if (pointSlice.getExplosion() > 0) {
                savedState = ctx.saveState();
                pt = placeLabel(pointSlice, circle1, startAngle1, (float) (sectorAngle == 0.0 ? 0.01 : sectorAngle), angle1);
            }

            Path path = new Path();
            path.addArcRect(
                    circle1.getX(),
                    circle1.getY(),
                    circle1.getWidth(),
                    circle1.getHeight(),
                    (float) startAngle1,
                    (float) sectorAngle);

            Bounds fillCircle1 = measureLabelBounds(circle1, (float) startAngle1, (float) sectorAngle);

            FillShape intersect = ShapeFactory.create(pointSlice.getShape(), fillCircle1);
            ctx.fillPath(intersect, path);

            if (intersect != null)
                intersect.dispose();

            if (pointSlice.getExplosion() > 0) {
                ctx.restoreState(savedState);
            }

            float x = pt.getX();
            float y = pt.getY();

            float width = (float) (circle1.getWidth() / 2);
            float height = (float) (circle1.getHeight() / 2);

            // The stored bounds hold the slice position and the pie's radius as width and height.
            // The position is the centre, or placeLabel's point when the slice is exploded.
            pointSlice.setBounds(new Bounds(x, y, width, height));
            pointSlice.setStartAngle((float) startAngle1);
            startAngle1 += sectorAngle;
            // setSweep receives the running end angle (start plus sweep), not the sweep itself. A
            // start of -45 with a sweep of 90 stores 45.
            pointSlice.setSweep((float) startAngle1);
            angle1 -= sectorAngle;
        }//for

        // 角度の計算
        double startAngle1_1 = 0;
        // The outline pass recomputes the same start angle because the fill loop advanced
        // startAngle1. Running it after all fills keeps every outline above every filled slice.
        if (firstTotal != 0) {
            startAngle1_1 = (-1 * Math.abs(firstSlices.get(0)) / firstTotal) * 360;
            startAngle1_1 = startAngle1_1 / 2;
        }

        if (firstSlices.size() == 1)
            startAngle1_1 = 0;

        double angle1_1 = -1.0 * startAngle1_1;

        // draw line
        for (int i = 0; i < firstSlices.size(); i++) {
            if (firstSlices.get(i) == 0)
                continue;

            PieSlice pointSlice = firstEntries.get(i);

            BrushPaint line = LineRenderer.buildStyle(pointSlice.getStyleParams());

            double sectorAngle = sectorAngle(firstSlices.get(i), firstTotal);

            if (sectorAngle == 0.0)
                sectorAngle = 0.001;

            GraphicsState savedState = null;
            if (pointSlice.getExplosion() > 0) {
                savedState = ctx.saveState();
                placeLabel(pointSlice, circle1, startAngle1_1, (float) (sectorAngle == 0.0 ? 0.01 : sectorAngle), angle1_1);
            }

            Path path = new Path();

            if (sectorAngle == 360)
                path.addArc(circle1, (float) startAngle1_1, (float) sectorAngle);
            else
                path.addArcRect(
                        circle1.getX(),
                        circle1.getY(),
                        circle1.getWidth(),
                        circle1.getHeight(),
                        (float) startAngle1_1,
                        (float) sectorAngle);
            ctx.strokePath(line, path);
            if (pointSlice.getExplosion() > 0) {
                ctx.restoreState(savedState);
            }

            if (line != null)
                line.dispose();

            startAngle1_1 += sectorAngle;
            angle1_1 -= sectorAngle;
        }//for

        // 角度の計算
        double startAngle2 = 0;
        // The second pie starts at plus half the combined slice, mirroring the first pie. With the
        // 90° combined slice above, its first slice starts at 45°.
        if (firstTotal != 0) {
            startAngle2 = (Math.abs(firstSlices.get(0)) / firstTotal) * 360;
            startAngle2 = startAngle2 / 2;
        }

        if (firstSlices.size() == 1)
            startAngle2 = 0;

        double angle2 = -1.0 * startAngle2;

        double r2 = xCoordinate1;
        double r22 = r2 / (state.getFontSize() / 100f + 1f);

        Bounds circle2 = new Bounds(
                (float) (pie2CenterX - r22),
                (float) (pie2CenterY - r22),
                (float) (r22 * 2),
                (float) (r22 * 2));

        for (int i = 0; i < secondSlices.size(); i++) {
            PieSlice pointSlice = secondEntries.get(i);

            if (secondSlices.get(i) == 0)
                continue;

            double sectorAngle = sectorAngle(secondSlices.get(i), secondTotal);

            if (sectorAngle == 0.0)
                sectorAngle = 0.001;

            Point pt = new Point(pie2CenterX, pie2CenterY);
            GraphicsState savedState = null;
            if (pointSlice.getExplosion() > 0) {
                savedState = ctx.saveState();
                pt = placeLabel(pointSlice, circle2, startAngle2, (float) (sectorAngle == 0.0 ? 0.01 : sectorAngle), angle2);
            }

            Path path = new Path();
            path.addArcRect(
                    circle2.getX(),
                    circle2.getY(),
                    circle2.getWidth(),
                    circle2.getHeight(),
                    (float) startAngle2,
                    (float) sectorAngle);

            Bounds fillCircle2 = measureLabelBounds(circle2, (float) startAngle2, (float) sectorAngle);

            FillShape intersect = ShapeFactory.create(pointSlice.getShape(), fillCircle2);
            // The fill shape is released in finally, so it is freed even if fillPath throws. The
            // line style below is handled the same way.
            try {
                ctx.fillPath(intersect, path);
            } finally {
                if (intersect != null)
                    intersect.release();
            }

            if (pointSlice.getExplosion() > 0) {
                ctx.restoreState(savedState);
            }

            float x = (float) pt.getX();
            float y = (float) pt.getY();

            float width = (float) (circle2.getWidth() / 2);
            float height = (float) (circle2.getHeight() / 2);

            pointSlice.setBounds(new Bounds(x, y, width, height));
            pointSlice.setStartAngle((float) startAngle2);
            startAngle2 += sectorAngle;
            pointSlice.setSweep((float) startAngle2);
            angle2 -= sectorAngle;
        }//for

        // 角度の計算
        double startAngle2_1 = 0;
        if (firstTotal != 0) {
            startAngle2_1 = (Math.abs(firstSlices.get(0)) / firstTotal) * 360;
            startAngle2_1 = startAngle2_1 / 2;
        }

        if (firstSlices.size() == 1)
            startAngle2_1 = 0;

        double angle2_1 = -1.0 * startAngle2_1;

        // start and sweep angles of the second pie's slices, used to place the connector lines
        double[] data_angle_s = new double[secondSlices.size()];
        // These arrays hold the start and sweep of each second-pie slice in degrees, for
        // findSectorIndex. Zero-valued slices keep 0 in both.
        double[] data_angle_a = new double[secondSlices.size()];

        for (int i = 0; i < secondSlices.size(); i++) {
            PieSlice pointSlice = secondEntries.get(i);

            if (secondSlices.get(i) == 0)
                continue;

            BrushPaint line = LineRenderer.buildStyle(pointSlice.getStyleParams());
            double sectorAngle;
            try {
                sectorAngle = sectorAngle(secondSlices.get(i), secondTotal);

                if (sectorAngle == 0.0)
                    sectorAngle = 0.001;

                GraphicsState savedState = null;
                if (pointSlice.getExplosion() > 0) {
                    savedState = ctx.saveState();
                    placeLabel(pointSlice, circle2, startAngle2_1, (float) (sectorAngle == 0.0 ? 0.01 : sectorAngle), angle2_1);
                }

                Path path = new Path();

                if (sectorAngle == 360)
                    path.addArc(circle2, (float) startAngle2_1, (float) sectorAngle);
                else
                    path.addArcRect(
                            circle2.getX(),
                            circle2.getY(),
                            circle2.getWidth(),
                            circle2.getHeight(),
                            (float) startAngle2_1,
                            (float) sectorAngle);

                ctx.strokePath(line, path);

                if (pointSlice.getExplosion() > 0) {
                    ctx.restoreState(savedState);
                }
            } finally {
                if (line != null)
                    line.release();
            }

            data_angle_s[i] = startAngle2_1;
            data_angle_a[i] = sectorAngle;
            startAngle2_1 += sectorAngle;
            angle2_1 -= sectorAngle;
        }//for

        // With no second-pie points, circle2's box is filled dark grey and outlined in black at
        // width 3.
        if (secondSlices.size() == 0) {
            Color color_bk2 = Color.rgb(64, 64, 64);
            SolidPaint fill = new SolidPaint(color_bk2);
            ctx.fillRect(
                    fill,
                    circle2.getX(),
                    circle2.getY(),
                    circle2.getWidth(),
                    circle2.getHeight());

            Color color_line2 = Color.rgb(0, 0, 0);
            BrushPaint line = new BrushPaint(color_line2, 3f);
            ctx.strokeRect(
                    line,
                    circle2.getX(),
                    circle2.getY(),
                    circle2.getWidth(),
                    circle2.getHeight());
        }

        // draw line
        if (state.isInverted() && (firstTotal != 0) && (secondSlices.size() > 0)) {
            // 線の描画
            Point p0;
            Point p1;
            Point p2;
            Point p3;

            // 角度の計算
            if (Math.abs(firstSlices.get(0)) / firstTotal * 2 * Math.PI > Math.PI) {
                // When the combined slice spans more than 180°, both connectors leave the two
                // circles at plus and minus angle1_2, which is acos of r11 - r2 over the centre
                // distance. For example, r11 80, r2 100 and a distance of 300 give acos(-20/300),
                // about 93.8°.
                double angle1_2 = Math.acos((r11 - r2) / (pie2CenterX - pie1CenterX));

                p0 = new Point((float) (pie1CenterX + (Math.cos(angle1_2) * r11)),
                        (float) (pie1CenterY - (Math.sin(angle1_2) * r11)));

                p1 = new Point((float) (pie2CenterX + (r22 * Math.cos(angle1_2))),
                        (float) (pie2CenterY - (r22 * Math.sin(angle1_2))));

                // 角度の計算
                double angle1_3 = -angle1_2;
                p2 = new Point((float) (pie1CenterX + (Math.cos(angle1_3) * r11)),
                        (float) (pie1CenterY - (Math.sin(angle1_3) * r11)));

                p3 = new Point((float) (pie2CenterX + (Math.cos(angle1_3) * r22)),
                        (float) (pie2CenterY - (Math.sin(angle1_3) * r22)));

                // An exploded combined slice moves p0 and p2 right by its explosion percent of
                // r11. An explosion of 20 with r11 = 80 adds 16.
                if (selectedSlice.getExplosion() > 0) {
                    float pieR1 = (float) (selectedSlice.getExplosion() * r11 / 100);
                    float r1_x = pieR1;
                    p0.setX(p0.getX() + r1_x);
                    p2.setX(p2.getX() + r1_x);
                }

                double angle1_2_double = angle1_2 * 180 / Math.PI;
                int sIndex_1 = findSectorIndex(data_angle_s, data_angle_a, angle1_2_double);

                // firstSlices.size() - 1 counts the first pie's own points without the combined
                // slot, so adding the sector index gives the point index passed to findPoint.
                PieSlice kakuDs1 = state.getShapes().findPoint(firstSlices.size() - 1 + sIndex_1);
                if (kakuDs1.getExplosion() > 0) {
                    double pieR2 = (float) (kakuDs1.getExplosion() * r22 / 100);
                    // The connector end follows an exploded second-pie slice outward along its
                    // middle direction, taken as 360 minus the mid angle and converted to radians.
                    // A start of 30 with a sweep of 60 gives a mid of 60 and a direction of 300°.
                    double angle_s_a = (360 - data_angle_s[sIndex_1] - data_angle_a[sIndex_1] / 2) * Math.PI / 180 % (2 * Math.PI);
                    p3.setX(p3.getX() + (float) (pieR2 * Math.cos(angle_s_a)));
                    p3.setY(p3.getY() - (float) (pieR2 * Math.sin(angle_s_a)));
                }

                // The other connector meets the second pie at the mirrored angle, 360 minus the
                // first.
                double angle2_2_double = 360 - angle1_2_double;
                int sIndex_2 = findSectorIndex(data_angle_s, data_angle_a, angle2_2_double);

                PieSlice kakuDs2 = state.getShapes().findPoint(firstSlices.size() - 1 + sIndex_2);
                if (kakuDs2.getExplosion() > 0) {
                    double pieR2 = (float) (kakuDs2.getExplosion() * r22 / 100);
                    double angle_s_a1 = (360 - data_angle_s[sIndex_2] - data_angle_a[sIndex_2] / 2) * Math.PI / 180 % (2 * Math.PI);
                    p1.setX(p1.getX() + (float) (pieR2 * Math.cos(angle_s_a1)));
                    p1.setY(p1.getY() - (float) (pieR2 * Math.sin(angle_s_a1)));
                }
            } else {
                // 角度の計算
                double angle1_2 = 0;
                // Otherwise p0 and p2 are the edges of the combined slice, at plus and minus half
                // its sweep in radians. A fraction of 0.25 gives π/4.
                if (firstTotal != 0) {
                    angle1_2 = (Math.abs(firstSlices.get(0)) / firstTotal) * Math.PI;
                }

                if (firstSlices.size() == 1)
                    angle1_2 = 0;

                double p0X = pie1CenterX + (Math.cos(angle1_2) * r11);
                double p0Y = pie1CenterY - (Math.sin(angle1_2) * r11);

                double r1r2 = Math.sqrt(Math.pow(p0Y - pie2CenterY, 2) + Math.pow(p0X - pie2CenterX, 2));

                // acos(r22/r1r2) is the angle at the second centre between p0 and the point where
                // a line from p0 touches circle2. Adding the direction term gives that touching
                // point's angle, used for p1. It needs p0 outside circle2, since Math.acos returns
                // NaN above 1.
                double angle2_2 = Math.acos((pie2CenterX - p0X) / r1r2) + Math.acos(r22 / r1r2);

                p0 = new Point((float) p0X, (float) p0Y);

                p1 = new Point((float) (pie2CenterX + (Math.cos(Math.PI - angle2_2) * r22)),
                        (float) (pie2CenterY - (r22 * Math.sin(Math.PI - angle2_2))));

                // 角度の計算
                double angle1_3 = -angle1_2;
                p2 = new Point((float) (pie1CenterX + (Math.cos(angle1_3) * r11)),
                        (float) (pie1CenterY - (Math.sin(angle1_3) * r11)));

                double angle2_3 = angle2_2 + Math.PI;

                p3 = new Point((float) (pie2CenterX + (Math.cos(angle2_3) * r22)),
                        (float) (pie2CenterY - (r22 * Math.sin(angle2_3))));

                if (selectedSlice.getExplosion() > 0) {
                    float pieR1 = (float) (selectedSlice.getExplosion() * r11 / 100);
                    float r1_x = pieR1;
                    p0.setX(p0.getX() + r1_x);
                    p2.setX(p2.getX() + r1_x);
                }

                double angle1_2_double = angle2_2 * 180 / Math.PI;
                int sIndex_1 = findSectorIndex(data_angle_s, data_angle_a, angle1_2_double);

                PieSlice kakuDs1 = state.getShapes().findPoint(firstSlices.size() - 1 + sIndex_1);
                if (kakuDs1.getExplosion() > 0) {
                    double pieR2 = (float) (r22 * kakuDs1.getExplosion() / 100);
                    double angle_s_a = (360 - data_angle_s[sIndex_1] - data_angle_a[sIndex_1] / 2) * Math.PI / 180 % (2 * Math.PI);
                    p3.setX(p3.getX() + (float) (pieR2 * Math.cos(angle_s_a)));
                    p3.setY(p3.getY() - (float) (pieR2 * Math.sin(angle_s_a)));
                }

                double angle2_2_double = 360 - angle1_2_double;
                int sIndex_2 = findSectorIndex(data_angle_s, data_angle_a, angle2_2_double);

                PieSlice kakuDs2 = state.getShapes().findPoint(firstSlices.size() - 1 + sIndex_2);
                if (kakuDs2.getExplosion() > 0) {
                    double pieR2 = (float) (r22 * kakuDs2.getExplosion() / 100);
                    double angle_s_a1 = (360 - data_angle_s[sIndex_2] - data_angle_a[sIndex_2] / 2) * Math.PI / 180 % (2 * Math.PI);
                    p1.setX(p1.getX() + (float) (pieR2 * Math.cos(angle_s_a1)));
                    p1.setY(p1.getY() - (float) (pieR2 * Math.sin(angle_s_a1)));
                }
            }

            // Connectors are drawn only when isInverted() is set, firstTotal is nonzero and the
            // second pie has points. Both use the getNotes() style.
            LineRenderer.drawLineBetween(ctx, p0, p1, state.getNotes());
            LineRenderer.drawLineBetween(ctx, p2, p3, state.getNotes());
        }

        // draw label
        TextStyle tp = state.getTextBody();

        // Label angles run opposite to the drawing angles. kaku starts at half the combined slice,
        // each label sits at kaku minus half its sweep, and kaku then drops by that sweep. With a
        // 90° combined slice its label lands at 0°, and a following 60° slice's at -75°.
        double kaku = 0;

        if (firstTotal != 0) {
            kaku = Math.abs(firstSlices.get(0)) / firstTotal * 180;
        }

        if (firstSlices.size() == 1)
            kaku = 0;

        float sp = chart.getSpacing();

        for (int i = 0; i < (firstSlices.size() + secondSlices.size()); i++) {
            PieSlice pointSlice;

            if (i < firstSlices.size()) {
                pointSlice = firstEntries.get(i);
            } else {
                pointSlice = secondEntries.get(i - firstSlices.size());
            }

            int seriesIndex1 = pointSlice.getLabelIndex();
            // The combined slice is labelled with index -1 instead of its own label index.
            if (i == 0)
                seriesIndex1 = -1;

            double exp = 0;

            if (pointSlice != null) {
                tp = pointSlice.getLabelStyle();
                exp = pointSlice.getExplosion() / 100f;
            }

            float fontSize;
            // Label font size is 17.5% of the base size for a compact font and 20% otherwise. A
            // base of 40 gives 7 or 8.
            if (tp.getFormat().getFont().isCompact())
                fontSize = chart.getBaseSize() * 0.175f;
            else
                fontSize = chart.getBaseSize() * 0.2f;

            double ds;
            double radius;
            double exd;
            double pieRadius;
            Size sz = new Size(0, 0);

            if (i < firstSlices.size()) {
                // ds is the share of the grand total of all points, while radius is the sweep in
                // degrees within the slice's own pie.
                ds = total == 0 ? 0 : firstSlices.get(i) / total;
                radius = firstTotal == 0 ? 0 : firstSlices.get(i) / firstTotal * (360);
                exd = exp * r11;
                pieRadius = r11;
                sz = computeLabelSize(ctx, chart.getChildren(), seriesIndex, seriesIndex1, ds, fontSize, sp, firstSlices.get(0));
            } else {
                ds = total == 0 ? 0 : secondSlices.get(i - firstSlices.size()) / total;

                // At the first second-pie point kaku restarts at minus half the combined slice,
                // for example -45°.
                if (i == firstSlices.size()) {
                    kaku = firstTotal == 0 ? 0 : (-1 * Math.abs(firstSlices.get(0)) / firstTotal) * 180;

                    if (firstSlices.size() == 1) kaku = 0;
                }

                radius = secondTotal == 0 ? 0 : secondSlices.get(i - firstSlices.size()) / secondTotal * (360);
                exd = exp * r22;
                pieRadius = r22;
                sz = computeLabelSize(ctx, chart.getChildren(), seriesIndex, seriesIndex1, ds, fontSize, sp, firstSlices.get(0));
            }

            // Slices with zero sweep get no label and leave kaku unchanged. Index 0 is always
            // labelled, even when the second pie is empty.
            if (radius != 0 || i == 0) {
                double angle = (kaku - radius / 2) % 360;
                double angled = angle * Math.PI / 180;

                double labelX;
                double labelY;

                switch (tp.getPosition()) {
                    case 1: {
                        // Centre-position labels sit at half the radius plus the explosion
                        // distance, with the box centred on that point.
                        double labelRadialPosition = exd + pieRadius * 0.5;

                        labelX = labelRadialPosition * Math.cos(angled) - sz.getWidth() / 2;
                        labelY = labelRadialPosition * Math.sin(angled) + sz.getHeight() / 2;
                        break;
                    }
                    case 3: {
                        double innerRadius = exd + pieRadius * 0.97;

                        // One-element arrays carry the coordinates into shiftLabelPosition and
                        // back out adjusted.
                        double[] xAdjusted = {Math.cos(angled) * innerRadius};
                        double[] yAdjusted = {innerRadius * Math.sin(angled)};
                        shiftLabelPosition(xAdjusted, yAdjusted, angle, sz);
                        labelX = xAdjusted[0];
                        labelY = yAdjusted[0];
                        break;
                    }
                    default: {
                        double sectorAngle = angled;
                        // Default labels start just outside the rim, at 1.03 radii plus the
                        // explosion distance.
                        double outerRadius = exd + 1.03 * pieRadius;

                        double[] xOut = {Math.cos(sectorAngle) * outerRadius};
                        double[] yOut = {outerRadius * Math.sin(sectorAngle)};
                        adjustLabelOffset(xOut, yOut, angle, sz);
                        labelX = xOut[0];
                        labelY = yOut[0];

                        if (tp.getPosition() == 9) {
                            if (!tp.getFormat().isRotationFixed()) {
                                sectorAngle = sectorAngle - ((tp.getFormat().getRotation() * Math.PI) / 180);
                                sectorAngle = sectorAngle % (2 * Math.PI);
                            }

                            if (!tp.getFormat().isOffsetFixed()) {
                                // The offset adds offset/500 of the radius, so an offset of 50
                                // adds 0.1 radius.
                                outerRadius = outerRadius + pieRadius * tp.getFormat().getOffset() / 500;
                            }

                            double[] xAdjusted2 = {Math.cos(sectorAngle) * outerRadius};
                            double[] yAdjusted2 = {outerRadius * Math.sin(sectorAngle)};
                            adjustLabelOffset(xAdjusted2, yAdjusted2, angle, sz);
                            labelX = xAdjusted2[0];
                            labelY = yAdjusted2[0];
                        }
                        break;
                    }
                }

                double x_kami_1_1;
                double y_kami_1_1;

                if (i < firstSlices.size()) {
                    // labelY is subtracted because screen y grows downward while positive label
                    // angles point up.
                    x_kami_1_1 = pie1CenterX + labelX;
                    y_kami_1_1 = pie1CenterY - labelY;
                } else {
                    x_kami_1_1 = pie2CenterX + labelX;
                    y_kami_1_1 = pie2CenterY - labelY;
                }

                float x;
                float y;
                float width;
                float height;

                x = (float) x_kami_1_1;
                y = (float) y_kami_1_1;
                width = sz.getWidth();
                height = sz.getHeight();

                Bounds r = new Bounds(x, y, width, height);

                drawDataLabel(ctx, chart, seriesIndex, seriesIndex1, ds, r, firstSlices.get(0));

                kaku -= radius;

            }
        }//for
    }

}
