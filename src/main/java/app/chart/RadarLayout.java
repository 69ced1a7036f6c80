/*
 * Lays out one radar-chart series inside a square area. Each data point goes on a spoke around the
 * centre, at a distance scaled between the value axis minimum and maximum, and its label goes just
 * beyond it. layoutPoints builds the point lists and hands them either to connector routing or to
 * renderLine, depending on the group type. It returns label entries that renderPoints draws later.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.util.collections.ListUtils;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.Rect;
import app.biff.util.geom.Size;
import app.biff.util.geom.path.Path;
import java.util.ArrayList;
import java.util.List;

public final class RadarLayout {

    // Each returned entry is {series index, point index, label position, category axis, radius}.
    public static ArrayList layoutPoints(Canvas3 g, ChartSeries context, Rect area, int dataPoints) throws Exception {
        // With one handle, the left and top ports serve as the category and value axes; otherwise
        // the right and bottom ports do.
        ChartContext2 nd = context.getContext();
        ChartAxis catAxis;
        ChartAxis valAxis;
        if (context.getHandleCount() == 1) {
            catAxis = nd.getLeftPort();
            valAxis = nd.getTopPort();
        } else {
            catAxis = nd.getRightPort();
            valAxis = nd.getBottomPort();
        }
        AxisSet axisGrp = nd.getItems();
        axisGrp.getCount();
        ArrayList labels = new ArrayList();
        double centerX = ((double) area.getX()) + (((double) area.getWidth()) / 2.0d);
        double centerY = ((double) area.getY()) + (((double) area.getHeight()) / 2.0d);
        // The radius is half the area width, using integer division, so the area is taken to be
        // square.
        double radius = (double) (area.getWidth() / 2);
        int seriesId = context.getIndexInParent();
        ArrayList arrList = new ArrayList();
        ArrayList pts = new ArrayList();
        ArrayList shapePts = new ArrayList();
        // The spokes are evenly spaced, starting at the top (π/2) and stepping by decreasing
        // angle. Since y is subtracted from the centre, this runs clockwise on screen. With 4
        // points the step is π/2.
        double angleStep = 6.283185307179586d / ((double) dataPoints);
        DataPoints pointList = context.getChildren();
        double angle = 1.5707963267948966d;
        for (int j = 0; j < dataPoints; j++) {
            Node2 point = pointList.getPoint(j);
            if (point != null) {
                // The distance from the centre scales the value between the axis minimum and
                // maximum. Minimum 0, maximum 10, value 5 and radius 100 give 50, which on the
                // first spoke is the point 50 above the centre.
                double dist = Math.abs(point.getPosition() - valAxis.getMinimum()) * radius / (valAxis.getMaximum() - valAxis.getMinimum());
                double pointX = Math.cos(angle) * dist;
                double pointY = Math.sin(angle) * dist;
                float x = (float) (centerX + pointX);
                float y = (float) (centerY - pointY);
                Point pt = new Point(x, y);
                ListUtils.addAndIndex(arrList, pt);
                ListUtils.addAndIndex(pts, Integer.valueOf(j));
                ListUtils.addAndIndex(shapePts, pt);
                point.getEffects().drawAt(x, y);
                point.getBorders();
                Size labelSize = LabelFormatter.measureLabel(g, catAxis, axisGrp, seriesId, j, (int) radius);
                double offset = labelSize.getWidth() / 2.0f;
                double offset2 = labelSize.getHeight() / 2.0f;
                // The label centre sits beyond the point by half its width plus half its height.
                // It is kept only if it lies strictly inside the chart context's width and height.
                double offset3 = dist + offset + offset2;
                double labelX = centerX + Math.cos(angle) * offset3;
                double labelY = centerY - offset3 * Math.sin(angle);
                if (labelX > 0.0d && labelY > 0.0d && labelX < ((double) nd.getWidth()) && labelY < ((double) nd.getHeight())) {
                    ListUtils.addAndIndex(labels, (Object) new Object[]{Integer.valueOf(seriesId), Integer.valueOf(j), new Point((float) labelX, (float) labelY), catAxis, Double.valueOf(radius)});
                }
            } else {
                // A missing point leaves a null gap in the connector list but puts the centre into
                // the shape list, so the filled shape is pulled through the centre.
                ListUtils.addAndIndex(arrList, (Object) null);
                ListUtils.addAndIndex(pts, Integer.valueOf(j));
                ListUtils.addAndIndex(shapePts, new Point((float) centerX, (float) centerY));
            }
            // After the last point, the first point is appended again at the top spoke with index
            // 0, which closes the connector outline. The shape list is not closed here.
            if (j == dataPoints - 1) {
                Node2 firstPt = pointList.getPoint(0);
                if (firstPt != null) {
                    double distance = Math.abs(firstPt.getPosition() - valAxis.getMinimum()) * radius / (valAxis.getMaximum() - valAxis.getMinimum());
                    double x2 = Math.cos(1.5707963267948966d) * distance;
                    double y2 = distance * Math.sin(1.5707963267948966d);
                    ListUtils.addAndIndex(arrList, new Point((float) (centerX + x2), (float) (centerY - y2)));
                } else {
                    ListUtils.addAndIndex(arrList, (Object) null);
                }
                ListUtils.addAndIndex(pts, Integer.valueOf(0));
            }
            angle -= angleStep;
        }
        // Group type 59 draws the filled shape through renderLine. Any other type routes
        // connectors along the closed point list.
        if (context.getGroupType() != 59) {
            BarLayout2.routeConnectors(g, context, arrList, pts, area);
        } else {
            renderLine(g, shapePts, context);
        }
        return labels;
    }

    /**
     * Each entry is an array built by layoutPoints. The radius, stored as a Double, is passed on
     * as an int.
     */
    public static void renderPoints(Canvas3 g, ChartContext2 root, ArrayList items) throws Exception {
        for (int j = 0; j < items.size(); j++) {
            Object[] item = (Object[]) items.get(j);
            BarLayout2.placeLabelAtPoint(g, (ChartAxis) item[3], ((Integer) item[0]).intValue(), ((Integer) item[1]).intValue(), (Point) item[2], DataUtil.toInt(item[4]));
        }
    }

    /**
     * Points are matched to data points by list position, so entry j must belong to point j. Each
     * existing point gets zero-size bounds at its position, and then one path is drawn on both the
     * geometry and the primary handles.
     */
    public static void renderLine(Canvas3 g, List points, ChartSeries dataSeries) throws Exception {
        Point[] pathPoints = new Point[points.size()];
        MathUtil.initElements(pathPoints);
        int m = 0;
        while (true) {
            int j = m;
            if (j < points.size()) {
                Point pt = (Point) points.get(j);
                pathPoints[j] = pt;
                Node2 singlePoint = dataSeries.getChildren().getPoint(j);
                if (singlePoint != null) {
                    singlePoint.setBounds(new Bounds(pt.getX(), pt.getY(), 0.0f, 0.0f));
                }
                m = j + 1;
            } else {
                Path path = new Path();
                path.setPoints(pathPoints);
                dataSeries.getGeometry().drawPath(path);
                dataSeries.getPrimaryHandles().drawPath(path);
                return;
            }
        }
    }
}
