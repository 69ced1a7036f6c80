/*
 * Draws a small chart of series values into a width-by-height area, either onto the canvas
 * directly (nativeMode) or as contours and edges added to the scene element. draw drives
 * everything: collectPointsAndRange turns the series into data points and a value range, and each
 * value is mapped to a vertical position. For sparkline type 0 the values become connected line
 * segments; for other types they become filled bars around an axis line. A final pass then redraws
 * highlighted points with marker colors. buildScene only attaches a point-scaling matrix to the
 * scene, and dispose releases the canvas once.
 */
package app.chart;

import app.biff.util.AxisProperties;
import app.biff.util.DataUtil;
import app.biff.util.RenderRegistry;
import app.biff.util.Values;
import app.util.collections.ListUtils;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.graphics.SolidPaint;
import app.biff.util.geom.draw.GraphicsState;
import app.biff.util.geom.graphics.Matrix;
import app.biff.util.geom.path.Path;
import app.chart.drawing.BrushPaint;
import app.chart.drawing.ContentElement;
import app.chart.drawing.Contour;
import app.chart.drawing.Edge;
import app.chart.graphics.device.ScreenMetrics;
import app.chart.drawing.Segment;
import app.chart.drawing.StrokeStyle;

import java.util.ArrayList;
import java.util.List;

public class ChartSeriesRenderer implements AxisProperties
{
    /**
     * Used only when nativeMode is true; releaseResources disposes it.
     */
    public Canvas3 canvas;
    public ChartSettings settings;
    public SeriesData3[] series;
    public boolean nativeMode;
    public int height;
    public int width;
    public boolean disposed;
    /**
     * Receives every contour and edge drawn while nativeMode is false.
     */
    public ContentElement scene;

    public ChartSeriesRenderer(ChartSettings _map, SeriesData3[] _data,
                               int _width, int _height)
    {
        nativeMode = false;
        disposed = false;
        scene = new ContentElement();
        settings = _map;
        series = _data;
        height = _height;
        width = _width;
    }

    public ContentElement buildScene()
    {
        Matrix matrix = new Matrix();
        // Converts device pixels to points: at 96 dpi the scale is 0.75.
        float deviceScaleX = (72.0f / ScreenMetrics.getDpi());
        float deviceScaleY = deviceScaleX;
        matrix.scale(deviceScaleX, deviceScaleY);
        scene.setMatrix(matrix);

        return scene;
    }

    public ArrayList collectPointsAndRange(double[] maxValue, double[] minValue)
    {
        ChartSettings settings = this.settings;
        SeriesData3[] series = this.series;

        // Find the minimum and maximum values for this
        // series.
        minValue[0] = 0;
        maxValue[0] = 0;
        boolean first = true;
        ArrayList points = new ArrayList();

        if (series == null || series.length == 0)
        {
            return points;
        }
        else
        {
            for (int i = 0; i < series.length; i++)
            {
                // Added before the switch, so indexes in the returned list always match series
                // indexes, even when a case continues.
                ListUtils.addAndIndex(points, new DataPoint(settings.getEmptyCellMode(), series[i]));

                double value = 0;

                switch (series[i].type)
                {
                    case 5:
                        break;
                    case 3:
                        if (settings.getEmptyCellMode() != 1)
                        {
                            continue;
                        }
                        break;
                    case 2:
                        String valueString = Values.formatValue(series[i].value);

                        if ("#N/A".equals(valueString))
                        {
                            continue;
                        }

                        break;
                    default:
                        value = DataUtil.toDouble(series[i].value);
                        break;
                }

                if (first)
                {
                    // The first value seeds both the minValue
                    // and the maxValue before we go comparing them
                    minValue[0] = value;
                    maxValue[0] = value;
                    first = false;
                }

                if (value > maxValue[0])
                {
                    maxValue[0] = value;
                }

                if (value < minValue[0])
                {
                    minValue[0] = value;
                }
            }

            // A custom bound replaces the data bound only when its axis type is 2 and the value is
            // nonzero; a custom 0 leaves the data bound in place.
            if (settings.getMinAxisType() == 2 && settings.customMinValue != 0)
            {
                minValue[0] = settings.customMinValue;
            }

            if (settings.getMaxAxisType() == 2 && settings.customMaxValue != 0)
            {
                maxValue[0] = settings.customMaxValue;
            }
        }
        return points;
    }

    /**
     * Sparkline type 0 marks the point with a diamond at its stored X and Y; any other type fills
     * the point's stored bounds.
     */
    public final void drawPoint(DataPoint point, Color foreground)
    {
        if (settings.getSparklineType() == 0)
        {
            drawCross(point, foreground);
        }
        else
        {
            drawFilledShape(point, foreground);
        }
    }

    /**
     * points holds positions, with null where a value is missing, and must be parallel to pontl. A
     * null ends the current run and draws it if it has two or more points, unless the empty-cell
     * mode is 2, which lets the run continue across the gap. For example, with [A, B, null, C] and
     * mode 1, A to B is drawn and C alone is not.
     */
    public final void drawLineSegments(ArrayList points, ArrayList pontl)
    {
        // Lines are never thinner than one pixel.
        float lineWidth = MathUtil.pointsToPixels(settings.getLineWeight());
        if (lineWidth < 1.0f)
        {
            lineWidth = 1.0f;
        }

        StrokeStyle stroke = new StrokeStyle(Color.fromArgb(255, settings.getSeriesColor().toArgb()), lineWidth);
        // The paint is used only in native mode and the stroke only for scene contours, but the
        // paint is released in every case.
        BrushPaint paint = new BrushPaint(Color.fromArgb(255, settings.getSeriesColor().toArgb()), lineWidth);

        try
        {
            ArrayList segPoints = new ArrayList();

            for (int i = 0; i < points.size(); i++)
            {
                if (((DataPoint) pontl.get(i)).isSkipped())
                {
                    // Skipped points neither extend nor break the current segment
                    continue;
                }

                if (points.get(i) != null)
                {
                    ListUtils.addAndIndex(segPoints, points.get(i));
                }
                else if (settings.getEmptyCellMode() != 2)
                {
                    if (segPoints.size() > 1)
                    {
                        Point[] segments = toPointArray(segPoints);

                        if (nativeMode)
                        {
                            Path path = new Path();

                            path.addLines(segments);
                            canvas.drawPath(paint, path);
                        }
                        else
                        {
                            Contour contour = new Contour();

                            Segment segment = Segment.create(segments, false);

                            contour.setStroke(stroke);
                            contour.add(segment);

                            scene.add(contour);
                        }
                    }

                    // Starting a new run keeps the line from jumping over the missing value.
                    segPoints.clear();

                }
            }

            // Flushes the run still open after the last point.
            if (segPoints.size() > 1)
            {
                Point[] segments = toPointArray(segPoints);

                if (nativeMode)
                {
                    Path path = new Path();

                    path.addLines(segments);
                    canvas.drawPath(paint, path);
                }
                else
                {
                    Contour contour = new Contour();

                    Segment segment = Segment.create(segments, false);

                    contour.setStroke(stroke);
                    contour.add(segment);

                    scene.add(contour);
                }

                segPoints.clear();
            }
        }
        finally
        {
            paint.release();
        }
    }

    /**
     * Every element of segPoints must be a Point; the cast fails otherwise.
     */
    public final Point[] toPointArray(List segPoints)
    {
        Point[] points = new Point[segPoints.size()];
        MathUtil.initialize(points);

        for (int i = 0; i < segPoints.size(); i++)
        {
            points[i] = (Point) segPoints.get(i);
        }
        return points;
    }

    /**
     * The disposed flag makes repeated calls do nothing, so dispose and finalize can both run
     * without disposing the canvas twice.
     */
    public void releaseResources(boolean disposing) throws Exception
    {
        if (disposed)
        {
            return;
        }

        if (disposing && nativeMode)
        {
            canvas.dispose();
        }

        disposed = true;
    }

    public void draw()
    {
        // One-element arrays act as output parameters for collectPointsAndRange.
        double[] maxValue = {0.0f};
        double[] minValue = {0.0f};

        ArrayList points = collectPointsAndRange(maxValue, minValue);
        double maximumValue = maxValue[0];
        double minimumValue = minValue[0];

        if (points.size() == 0)
        {
            // There's no data, so no point in actually drawing anything
            return;
        }

        // Normalize the points to the size of the drawing area, and draw
        // the corresponding step
        double maxVal = maximumValue;
        double minVal = minimumValue;


        // This is a just a safety catch to make sure the chart is not drawn
        // with zero range
        if (maxVal == minVal)
        {
            // With every value equal to 5 the range becomes 0 to 5; with every value -3 it becomes
            // -3 to 0; with every value 0 it becomes -1 to 1.
            if (maxVal > 0)
            {
                minVal = 0;
                maxVal = maximumValue;
            }
            else if (maxVal < 0)
            {
                minVal = minimumValue;
                maxVal = 0;
            }
            else
            {
                minVal = -1;
                maxVal = 1;
            }
        }

        // Type 2 fixes the range at -1 to 1, and values beyond it are clamped below.
        boolean doPercent = settings.getSparklineType() == 2;
        if (doPercent)
        {
            maxVal = 1;
            minVal = -1;
        }

        // The axis sits at 0 when 0 lies in the range; otherwise it is clamped to the nearer
        // bound. With values 2 to 8 it moves to 2 and is not drawn, because the axis is drawn only
        // when it stays at 0.
        double xAxisLine = 0;

        if (xAxisLine > maxVal)
        {
            xAxisLine = maxVal;
        }

        if (xAxisLine < minVal)
        {
            xAxisLine = minVal;
        }

        // Leaves one pixel at each side and four pixels at the top and bottom.
        int totalWidth = width - 2;
        int totalHeight = height - 8; // For the margins

        // The division is done in integers before widening: width 102 with 3 points gives slots of
        // 33, not 33.33. Bars take 70 percent of a slot, here 23.1. If there are more points than
        // pixels, the slot width is 0 and no bars are drawn.
        double addRate = totalWidth / points.size();
        float plotWidth = (float) (addRate * 0.7);
        double range = maxVal - minVal;

        // Here we calculate the position of the x axis, and factor in the
        // top margin
        double y0 = ((maxVal - xAxisLine) / range) * totalHeight + 4;

        if (settings.isShowAxis() && xAxisLine == 0)
        {
            // Only draw the X axis if it actually appears in the chart
            if (nativeMode)
            {
                BrushPaint gridPaint =
                        new BrushPaint(Color.fromArgb(255, settings.getAxisColor().toArgb()), 1.0f);

                try
                {
                    canvas.drawLine(gridPaint, 0, (float) y0,
                            width, (float) y0);
                }
                finally
                {
                    gridPaint.release();
                }
            }
            else
            {
                Color foreground = Color.fromArgb(255, settings.getAxisColor().toArgb());
                StrokeStyle gridStroke = new StrokeStyle(foreground, 1.0f);

                Edge line = new Edge(new Point(0, (float) y0), new Point(width, (float) y0));

                line.stroke = gridStroke;

                scene.add(line);
            }

        }

        // Kept parallel to points, with null where a value is missing, so drawLineSegments can
        // break lines at the same indexes.
        ArrayList drawInstsLegs = new ArrayList();

        // Start casting the points
        for (int counter = 0; counter < points.size(); counter++)
        {
            DataPoint p = (DataPoint) points.get(counter);
            Object currentPoint = p.getValue();

            if (currentPoint == null)
            {
                ListUtils.addAndIndex(drawInstsLegs, null);

                continue;
            }

            double val = DataUtil.toDouble(currentPoint);

            if (doPercent)
            {
                if (val > 1)
                {
                    val = 1;
                }

                if (val < -1)
                {
                    val = -1;
                }
            }

            // Centers each point in its slot: with slots of 33, index 0 sits at 16.5 and index 1
            // at 49.5. Right-to-left mode mirrors x to negative coordinates, so 16.5 becomes
            // -17.5.
            double x = counter * addRate + addRate / 2;

            if (settings.isRightToLeft())
            {
                x = -1 - x;
            }

            // Positive values rise above the axis and negative values fall below it, since y grows
            // downward.
            double barHeight = ((val - xAxisLine) / range) * totalHeight;
            double y = y0 - barHeight;

            if (settings.getSparklineType() == 0)
            {
                // The position is stored on the DataPoint so the marker pass can draw a diamond
                // there later.
                Point point = new Point((float) x, (float) y);

                p.setX(point.getX());
                p.setY(point.getY());
                ListUtils.addAndIndex(drawInstsLegs, point);
            }
            else if (maxVal != minVal)
            {
                // There's no point in drawing bars for ranges of zero
                // Negative bars hang down from the axis line
                float top = (float) y;

                if (val < 0)
                {
                    top = (float) y0;
                }

                float delta = (float) Math.abs(barHeight);

                // A nonzero bar shorter than one pixel is forced to one pixel: it rises from y0 -
                // 1 when positive and hangs from y0 when negative.
                if (val != 0 && delta < 1)
                {
                    if (val < 0)
                    {
                        top = (float) y0;
                    }
                    else
                    {
                        top = (float) y0 - 1;
                    }

                    delta = 1;
                }

                if (delta == 0 || plotWidth == 0)
                {
                    // There's no point in drawing an empty rectangle
                    continue;
                }

                float left = (float) (x - plotWidth / 2);

                Bounds bounds = new Bounds(left, top, plotWidth, delta);

                // Only bars that are actually drawn get their bounds stored here.
                p.setBounds(bounds);

                // Every bar is drawn in the series color first; the marker pass may fill it again
                // in a highlight color.
                drawFilledShape(p, Color.fromArgb(255, settings.getSeriesColor().toArgb()));
            }
        }

        if (settings.getSparklineType() == 0)
        {
            // DRAW THE LINE SEGMENTS
            if (nativeMode)
            {
                // The canvas state is saved and restored so that rendering option 4 applies only
                // to the line pass.
                GraphicsState state = canvas.saveState();

                canvas.setRenderingOption(4, true);

                drawLineSegments(drawInstsLegs, points);

                canvas.restoreState(state);
            }
            else
            {
                drawLineSegments(drawInstsLegs, points);
            }

        }

        // Drawing the min and max, first and last point. It needs to be done here,
        // otherwise their color might be overwritten by the interior one

        int firstPoint = 0;
        // Finds the first and last indexes whose value is non-null; a value of -1 means no such
        // index exists.
        int lastPoint = points.size() - 1;

        while (firstPoint <= (points.size() - 1))
        {
            if (((DataPoint) points.get(firstPoint)).getValue() != null)
            {
                break;
            }

            firstPoint++;
        }

        if (firstPoint > (points.size() - 1))
        {
            firstPoint = -1;
        }

        while (lastPoint >= 0)
        {
            if (((DataPoint) points.get(lastPoint)).getValue() != null)
            {
                break;
            }

            lastPoint--;
        }

        if (lastPoint < 0)
        {
            lastPoint = -1;
        }

        for (int counter = 0; counter < points.size(); counter++)
        {
            DataPoint p = (DataPoint) points.get(counter);
            Object currentPoint = p.getValue();

            if (currentPoint == null)
            {
                continue;
            }

            double val = DataUtil.toDouble(currentPoint);

            // Later checks override earlier ones, so low beats high, which beats last, first,
            // negative and the plain marker color. A point that is both first and lowest gets the
            // low color. If the color is still empty, nothing is drawn.
            Color foreground = Color.empty();

            if (settings.isShowMarkers())
            {
                foreground = Color.fromArgb(255, settings.getMarkersColor().toArgb());
            }

            if (settings.isShowNegative() && val < 0)
            {
                foreground = Color.fromArgb(255, settings.getNegativeColor().toArgb());
            }

            if (settings.isShowFirst() && counter == firstPoint)
            {
                foreground = Color.fromArgb(255, settings.getFirstColor().toArgb());
            }

            if (settings.isShowLast() && counter == lastPoint)
            {
                foreground = Color.fromArgb(255, settings.getLastColor().toArgb());
            }

            // maximumValue and minimumValue are the bounds returned by collectPointsAndRange,
            // including any custom override, so only a point exactly equal to them is highlighted.
            if (settings.isShowHigh() && val == maximumValue)
            {
                foreground = Color.fromArgb(255, settings.getHighColor().toArgb());
            }

            if (settings.isShowLow() && val == minimumValue)
            {
                foreground = Color.fromArgb(255, settings.getLowColor().toArgb());
            }

            if (foreground.isEmpty())
            {
                continue;
            }

            drawPoint(p, foreground);
        }
    }

    /**
     * Draws a diamond with four vertices at distance pc from the point. Weight 0.75 gives z 1,
     * radius 3 and pc 2; weight 3 gives z 4, radius 7.5 and pc 4.
     */
    public final void drawCross(DataPoint oneFloatPoint, Color foreground)
    {
        float x = oneFloatPoint.getX();
        float y = oneFloatPoint.getY();

        double dp = settings.getLineWeight();

        float z = (float) (dp / 0.75);

        float radius = 3;

        if (z > 1)
        {
            radius = 3 + (z - 1) * 1.5f;
        }

        float near = radius / 2.0f;
        int pc = (int) (near + 0.5f);

        Point[] asFloat = new Point[4];
        MathUtil.initialize(asFloat);

        asFloat[0].setX(x - pc);
        asFloat[0].setY(y);

        asFloat[1].setX(x);
        asFloat[1].setY(y - pc);

        asFloat[2].setX(x + pc);
        asFloat[2].setY(y);

        asFloat[3].setX(x);
        asFloat[3].setY(y + pc);

        // In native mode the polygon is filled at once and both the paint and the path are
        // released; otherwise a closed segment with a solid fill is added to the scene.
        if (nativeMode)
        {
            Path path = new Path();

            try
            {
                SolidPaint solid = new SolidPaint(foreground);

                try
                {
                    path.addPolygon(asFloat);

                    canvas.fillPath(solid, path);
                }
                finally
                {
                    solid.release();
                }
            }
            finally
            {
                path.release();
            }
        }
        else
        {
            Contour contour = new Contour();

            Segment segment = Segment.create(asFloat, true);

            contour.setFill(new SolidPaint(foreground));
            contour.add(segment);

            scene.add(contour);

        }
    }

    /**
     * Fills the bounds stored on the point, and returns without drawing when they are empty. In
     * scene mode the paint stays with the contour and is not released.
     */
    public final void drawFilledShape(DataPoint point, Color foreground)
    {
        Bounds bounds = point.getBounds();

        if (bounds.isEmpty())
        {
            // Nothing to draw, the bounds is empty
            return;
        }


        SolidPaint paint = new SolidPaint(foreground);

        if (nativeMode)
        {
            try
            {
                canvas.fillRectangle(paint, bounds);
            }
            finally
            {
                paint.release();
            }
        }
        else
        {
            Contour contour = new Contour(bounds);

            contour.setFill(paint);

            scene.add(contour);
        }
    }

    @Override
    public void dispose() throws Exception
    {
        // Suppressing finalization after release keeps finalize from running dispose again.
        releaseResources(true);
        RenderRegistry.suppressFinalize(this);
    }

    @Override
    public void finalize() throws Exception
    {
        dispose();
    }
}
