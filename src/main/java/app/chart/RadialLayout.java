/*
 * Draws a series on polar spokes: buildRadialLayout places each data point around the center of
 * the given rectangle, draws its marker and collects label positions for drawStoredItems to paint
 * later. The gathered points are then either stroked as an outline through
 * ChartPainter.paintLeaders or, for style 59, filled through fillPolygon. Each label entry is an
 * Object array of series index, point index, position, label axis and boxed radius, and
 * drawStoredItems unpacks it in that same order, so the two methods must agree on that layout.
 */
package app.chart;

import app.core.chart.ChartContext;
import app.core.chart.FrameBox;
import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.FillShape;
import app.biff.util.geom.Point;
import app.biff.util.geom.Rect;
import app.biff.util.geom.Size;
import app.chart.drawing.BrushPaint;
import app.util.collections.ListUtils;
import java.util.ArrayList;
import java.util.List;

public final class RadialLayout
{

    public static ArrayList buildRadialLayout(Canvas3 canvas, ChartContext slide, Rect rect, int pointCount)
        throws Exception
    {
        Shape context = slide.getContext();
        AxisConfig labelAxis;
        AxisConfig valueAxis;
        // Visibility code 1 takes the label and value axes from one pair of context members and
        // any other code from another pair; the value axis chosen here sets the scale for every
        // distance below.
        if(slide.getVisibilityCode() == 1)
        {
            labelAxis = context.getTopBorder();
            valueAxis = context.getCenterHandle();
        } else
        {
            labelAxis = context.getEndHandle();
            valueAxis = context.getFillPen();
        }
        double axisMin;
        double axisMax;
        // On a log axis both bounds are converted with MathUtil.log before they enter the distance
        // formula.
        if(valueAxis.isLogScale())
        {
            axisMin = MathUtil.log(valueAxis.getMin());
            axisMax = MathUtil.log(valueAxis.getMax());
        } else
        {
            axisMin = valueAxis.getMin();
            axisMax = valueAxis.getMax();
        }
        PlotContext children = context.getChildren();
        children.getCount();
        ArrayList labels = new ArrayList();
        double centerX = rect.getLeft() + (double)rect.getWidth() / 2D;
        double centerY = rect.getTop() + (double)rect.getHeight() / 2D;
        // Radius is half the width alone; the height plays no part, so a tall rectangle still uses
        // its width.
        double radius = rect.getWidth() / 2;
        double steps = pointCount;
        int ownerIndex = slide.getIndexInOwner();
        // outline feeds the stroked path and holds null for each missing point plus one closing
        // point; vertices gets exactly one point per index, the center for missing ones, and feeds
        // the filled polygon.
        ArrayList outline = new ArrayList();
        ArrayList indices = new ArrayList();
        ArrayList vertices = new ArrayList();
        // Splits the full circle into pointCount equal steps, so 5 points give 72 degrees per
        // step.
        double angleStep = 6.2831853071795862D / steps;
        // the first point sits straight up, the following ones go clockwise
        double angle = 1.5707963267948966D;
        ShapeSeries series = slide.getShapes();
        for(int i = 0; i < pointCount; i++)
        {
            // A missing, empty or hidden point still takes its slot so indices stay aligned with
            // point numbers; the outline records a null gap there and no marker or label is
            // produced.
            PieSlice slice = series.findPoint(i);
            if(slice == null || slice.isEmpty() || slice.isHidden())
            {
                ListUtils.addAndIndex(outline, null);
                ListUtils.addAndIndex(indices, Integer.valueOf(i));
                ListUtils.addAndIndex(vertices, new Point((float)centerX, (float)centerY));
            } else
            {
                // A value equal to axisMin gives distance 0, the center. A value equal to axisMax
                // gives a distance equal to radius. If axisMin equals axisMax this divides by
                // zero.
                double distance = Math.abs(slice.getValue() - axisMin) * radius / (axisMax - axisMin);
                double x = centerX + Math.cos(angle) * distance;
                double y = centerY - Math.sin(angle) * distance;
                Point point = new Point((float)x, (float)y);
                ListUtils.addAndIndex(outline, point);
                ListUtils.addAndIndex(indices, Integer.valueOf(i));
                ListUtils.addAndIndex(vertices, point);
                MarkerPainter.drawMarker(canvas, (float)x, (float)y, slide.getTimeline(), slide.getTimeline().getStyle(), false);
                slice.prepare();
                Size size = LabelFormatter.format(canvas, labelAxis, children, ownerIndex, i, (int)radius);
                // The label is pushed outward along the same spoke by half its width plus half its
                // height, so distance 50 with a 20 by 10 label puts it at 65.
                double labelDistance = distance + (double)size.getWidth() / 2D + (double)size.getHeight() / 2D;
                double labelX = centerX + Math.cos(angle) * labelDistance;
                double labelY = centerY - Math.sin(angle) * labelDistance;
                Double boxedRadius = Double.valueOf(radius);
                ListUtils.addAndIndex(labels, new Object[] {
                    Integer.valueOf(ownerIndex), Integer.valueOf(i), new Point((float)labelX, (float)labelY), labelAxis, boxedRadius
                });
            }
            // After the last point the outline is closed by appending point 0 again, recomputed at
            // the starting angle so its x is the center and it lies above the center; its index
            // entry is i, not 0.
            if(i == pointCount - 1)
            {
                PieSlice firstSlice = series.findPoint(0);
                if(firstSlice == null || firstSlice.isEmpty() || firstSlice.isHidden())
                {
                    ListUtils.addAndIndex(outline, null);
                } else
                {
                    double firstDistance = Math.abs(firstSlice.getValue() - axisMin) * radius / (axisMax - axisMin);
                    double firstX = centerX + Math.cos(1.5707963267948966D) * firstDistance;
                    double firstOffset = firstDistance * Math.sin(1.5707963267948966D);
                    ListUtils.addAndIndex(outline, new Point((float)firstX, (float)(centerY - firstOffset)));
                }
                ListUtils.addAndIndex(indices, Integer.valueOf(i));
            }
            // Decreasing the angle moves clockwise on screen because y is computed by subtracting
            // the sine from the center.
            angle -= angleStep;
        }

        // Any style other than 59 strokes the outline with a brush that is disposed right after
        // painting; style 59 fills the polygon from vertices instead.
        if(slide.getStyleId() != 59)
        {
            BrushPaint brushpaint = LineRenderer.buildStyle(slide.getLayoutBox());
            ChartPainter.paintLeaders(canvas, slide, outline, indices, brushpaint, rect);
            brushpaint.dispose();
        } else
        {
            fillPolygon(canvas, vertices, slide);
        }
        // Labels are not painted here; the returned entries follow the layout drawStoredItems
        // reads.
        return labels;
    }

    public static void drawStoredItems(Canvas3 canvas, Shape context, ArrayList items)
        throws Exception
    {
        for(int i = 0; i < items.size(); i++)
        {
            Object entry[] = (Object[])items.get(i);
            int seriesIndex = ((Integer)entry[0]).intValue();
            int pointIndex = ((Integer)entry[1]).intValue();
            Point point = (Point)entry[2];
            // The fifth element is the boxed radius, turned back into a double by
            // DataUtil.asDouble for the label painter.
            ChartPainter.paintLabel(canvas, (AxisConfig)entry[3], seriesIndex, pointIndex, point, DataUtil.asDouble(entry[4]));
        }

    }

    public static void fillPolygon(Canvas3 canvas, List list, ChartContext slide) throws Exception {
        int count = list.size();
        Point[] points = new Point[count];

        MathUtil.sort(points);

        // Each list element must be a Point; when the matching slice exists it receives zero-size
        // bounds at that vertex.
        for (int i = 0; i < count; i++) {
            Object item = list.get(i);
            points[i] = (Point) item;

            int ptIndex = i;
            PieSlice slice = slide.getShapes().findPoint(ptIndex);
            if (slice != null) {
                Bounds bounds = new Bounds(points[i].getX(), points[i].getY(), 0.0F, 0.0F);
                slice.setBounds(bounds);
            }
        }

        // The fill shape is sized to the box enclosing all vertices and released in the finally
        // block even if drawing throws.
        Bounds enclosing = BoundsUtils.enclosing(points);
        FillShape shape = null;
        FrameBox frame = slide.getFrame();

        try {
            shape = ShapeFactory.create(frame, enclosing);
            canvas.drawPolygon(shape, points);
        } finally {
            if (shape != null) {
                shape.release();
            }
        }

        // After filling, the same vertices are stroked with a brush built from the layout box and
        // disposed once drawn.
        BrushPaint brushPaint = LineRenderer.buildStyle(slide.getLayoutBox());
        canvas.strokePolyline(brushPaint, points);
        brushPaint.dispose();
    }
}
