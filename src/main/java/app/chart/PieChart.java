/*
 * Lays out and draws a pie chart built from PieSlice objects. rebuildSlices turns values into
 * sweep angles, applies each slice's explosion offset, cycles the fill palette and reorders the
 * slices for drawing. applyData feeds it from a ChartContext series and can then stretch the
 * slices to a box. drawAll paints outlines, then depth-sorted slices when holeRatio is above zero,
 * then slice bodies, while drawSlices places labels and drawSliceLabel draws leader lines. The
 * slices array is shared state that the drawing, bounds and label methods read directly, so
 * rebuildSlices (or applyData) has to run before any of them.
 */
package app.chart;

import app.core.chart.LabelStyle;
import app.core.chart.ChartContext;
import java.util.ArrayList;
import app.biff.util.ArrayUtils;
import app.biff.util.AxisProperties;
import app.biff.util.RenderRegistry;
import app.util.collections.ListUtils;
import app.biff.util.graphics.AnchorType;
import app.biff.util.geom.Bounds;
import app.biff.util.graphics.Font;
import app.biff.util.geom.Point;
import app.biff.util.geom.Size;
import app.biff.util.geom.path.Path;
import app.chart.convert.PathConverter;
import app.chart.drawing.BrushPaint;

/**
 * Holds both the layout inputs (area, values, offsets, palette) and the built slices, and
 * implements AxisProperties through the dispose override below.
 */
public class PieChart implements AxisProperties
{
    /**
     * getPieSize scales the pie height by 1 - holeRatio and getRingStep gives the remainder as
     * slice depth: height 200, ratio 0.25 and no offsets give a pie height of 150 and a depth of
     * 50; any value above 0 also turns on drawSortedSlices in drawAll.
     */
    public float holeRatio = 0; // share of the pie height used as depth of the slices

    /**
     * Angle in degrees where the first slice begins; setStartAngle keeps it in [0, 360), but a
     * direct write to this public field skips that normalisation.
     */
    public float startAngle = 0;
    /**
     * An array of PieSlices
     */
    public PieSlice[] slices;

    /**
     * Chart area to which slice values are mapped (values to pixels)
     */
    public float centerX;
    /**
     * Together with centerX this works as the top-left corner of the chart area: drawSlices takes
     * the middle as centerX + width/2 and centerY + height/2, and rebuildSlices places each slice
     * relative to this corner.
     */
    public float centerY;
    /**
     * Width and height are divided by 1 + the largest offset in getPieSize, so exploded slices
     * still fit inside this area.
     */
    public float width;
    public float height;

    /**
     * PieSlice fill Colors
     */
    public Color[] fills = new Color[]{
                                    Color.firstSeriesColor(),Color.secondSeriesColor(),Color.thirdSeriesColor(),
                                    Color.fourthSeriesColor(),Color.fifthSeriesColor(),Color.sixthSeriesColor(),
                                    Color.seventhSeriesColor(),Color.eighthSeriesColor(),Color.ninthSeriesColor(),
                                    Color.tenthSeriesColor(),Color.eleventhSeriesColor(),Color.twelfthSeriesColor(),
    };

    /**
     * Filled by rebuildSlices in step with the slices array: entry k holds the value index of the
     * slice at drawing position k, since slices are reordered and no longer follow value order.
     */
    public ArrayList sliceIndexes = new ArrayList();

    /**
     * Slice values
     */
    public double[] values = new double[0];

    /**
     * Slice offsets
     */
    public float[] offsets = new float[]{0};

    /**
     * Source of the DataPoint3 attached to each slice through findPoint; drawSlices calls getScale
     * on it without a null check, so it must be set before labels are drawn.
     */
    public ShapeSeries dataModel = null;

    /**
     * Segment count passed to every slice
     */
    public int segments = 1;

    /**
     * Scale passed to every slice
     */
    public float scale = 1f;

    /**
     * Label type passed to every slice
     */
    public int labelMode = 0;

    /**
     * When true, applyData stretches the rebuilt slices into the union of their own bounds through
     * fitSlicesTo.
     */
    public boolean fitToBounds = false;

    /**
     * rebuildSlices builds the slice whose value index equals this through createFilledSlice,
     * which alters its fill with the selection effect; -1 matches no index.
     */
    public int selectedIndex = -1; //-1 for no selection


    /**
     * Set by the first disposeSlices call and never cleared, so slices are released at most once.
     */
    public boolean disposed = false;
    /**
     * Read by value index in rebuildSlices; when null every slice gets an empty label, and
     * drawSlices skips slices whose label is empty.
     */
    public String[] labels;


    public PieChart(){
        Color defaultFill = ColorDefaults.defaultColor;
    }

    /**
     * Stores the area and values only; no slices exist until rebuildSlices runs.
     */
    public PieChart(float centerX, float centerY, float width, float height, double[]values){
        this();
        this.centerX = centerX;
        this.centerY = centerY;
        this.width = width;
        this.height = height;
        setValues(values);
    }

    public PieChart(float centerX,float centerY, float width, float height, double[]values, float holeRatio){
        this(centerX,centerY,width,height,values);
        this.holeRatio = holeRatio;
    }

    /**
     * Replaces the default twelve-colour palette; rebuildSlices cycles through it by value index,
     * so it needs at least one entry.
     */
    public PieChart(float centerX,float centerY, float width, float height, double[] values, Color[] fills,float holeRatio){
        this(centerX,centerY,width,height,values,holeRatio);
        this.fills = fills;
    }

    public PieChart(float centerX,float centerY, float width, float height, double[] values, Color[] fills,float holeRatio,String[] labels){
        this(centerX,centerY,width,height,values,fills,holeRatio);
        this.labels = labels;
    }
    /**
     * Each constructor in this chain delegates to the previous one and then sets one more field,
     * so this one ends with every setting stored but still no slices built.
     */
    public PieChart(float centerX,float centerY, float width, float height, double[] values, Color[] fills,float holeRatio,String[] labels, ShapeSeries data){
        this(centerX,centerY,width,height,values,fills,holeRatio,labels);
        this.dataModel = data;
    }

    /**
     * Classifies a point against a box as 0 when inside or on an edge (all tests are strict),
     * otherwise clockwise from the right: 1 right, 2 below-right, 3 below, 4 below-left, 5 left, 6
     * above-left, 7 above, 8 above-right, with y growing downward. For a box from (0,0) to
     * (10,10), the point (15,-3) is right of it and above its top, giving 8.
     */
    public final int quadrantOf(Point point, Bounds bounds)
    {
        if(bounds.getRight()<point.getX())
        { //point right of the bounds
            if(bounds.getBottom()<point.getY())
            { //2
                return 2;
            }
            else
            {
                if(bounds.getTop()>point.getY())
                { //8
                    return 8;
                }
                else
                { //1
                    return 1;
                }
            }
        }
        else
        {
            if(bounds.getLeft()>point.getX())
            { //point left of the bounds
                if(bounds.getBottom()<point.getY())
                { //4
                    return 4;
                }
                else
                {
                    if(bounds.getTop()>point.getY())
                    { //6
                        return 6;
                    }
                    else
                    { //5
                        return 5;
                    }
                }
            }
            else //horizontally within the bounds
            {
                if(bounds.getBottom()<point.getY())
                { //3
                    return 3;
                }
                else
                {
                    if(bounds.getTop()>point.getY())
                    { //7
                        return 7;
                    }
                    else
                    { //0
                        return 0;
                    }
                }
            }
        }
    }


    /**
     * getMidPoint returns the slice point at half radius and writes that point's angle into the
     * one-element array, which placeLabel then uses to shift the point in place by the label size.
     */
    public final Point labelAnchor(PieSlice slice, Size labelSize) {
        float[] angle = new float[]{0};
        Point[] points = new Point[]{slice.getMidPoint((float)0.5,angle)};
        placeLabel(slice, points, angle[0], labelSize);
        return points[0];
    }

    /**
     * Displacement of an exploded slice: half the pie width and height times the offset fraction,
     * along the angle in degrees. Pie size 200 by 100, offset 0.2 and angle 90 give about (0, 10);
     * a zero offset returns Size.zero() without computing.
     */
    public Size computeOffset(float angle, float offset) {
        if (offset == 0) {
            return Size.zero();
        }
        return new Size(
                (float)((getPieSize().getWidth()*offset/2)*Math.cos((angle)*Math.PI/180)),
                (float)((getPieSize().getHeight()*offset/2)*Math.sin((angle)*Math.PI/180)));
    }


    /**
     * Wraps only the start angle with %, which keeps the sign in Java, so a negative start stays
     * negative while 360 becomes 0.
     */
    public PieSlice createSlice(float centerX, float centerY, float width,
                                   float height, float depth,
                                   float startAngle, float sweepAngle, Color fill,
                                   int labelType, int sectorDetail, float planeDlt,
                                   DataPoint3 dataPoint) {

        return new PieSlice(centerX, centerY, width, height, depth,
                startAngle%360, sweepAngle,fill,labelType, sectorDetail, planeDlt, dataPoint);
    }

    /**
     * @param startAngle the angle between X-axis and starting edge of first slice
     */
    public void setStartAngle(float startAngle){
        // Brings any angle into [0, 360): 450 becomes 90, and -90 stays -90 after % and becomes
        // 270 after the correction below.
        this.startAngle = startAngle%360;
        if(this.startAngle<0) {
            this.startAngle+=360;
        }
    }



    public void onRenderState(Font font) {
    }

    /**
     * Scales each slice's size and depth by the ratio of chart size to the given bounds and moves
     * it by the difference between bounds origin and the chart corner; width 300 against bounds
     * width 250 gives an x ratio of 1.2.
     */
    public void fitSlicesTo(Bounds bounds){
        //stretch vertically and horizontally to fit into rectangle
        float xRatio = this.width/bounds.getWidth();
        float yRatio = this.height/bounds.getHeight();

        float leftOffset = bounds.getX() - centerX;
        float topOffset = bounds.getY() - centerY;

        for(PieSlice slice : slices){
            slice.updateLayout(slice.getBounds().getX() - leftOffset, slice.getBounds().getY() - topOffset,
                    slice.getBounds().getWidth()*xRatio, slice.getBounds().getHeight()*yRatio,slice.getDepth()*yRatio);
        }
    }


    /**
     * Order matters: offsets and values are stored before rebuildSlices reads them, and fitting
     * runs after it because getBounds reads the built slices.
     */
    public void applyData(ChartContext slide) {
        ShapeSeries data =  slide.getShapes();
        this.setStartAngle(slide.getContext().getRotation() - 90);

        float[] offsets = new float[data.getCount()];

        for(int i = 0; i < data.getCount(); i++) {
            // Explosion arrives as a percentage, so 25 becomes an offset fraction of 0.25.
            offsets[i] = data.getPoint(i).getExplosion()/100f;
        }

        this.setOffsets(offsets);

        LabelStyle shapeList = slide.getTextBody();

        // This replaces the start angle set from the context rotation above, so the slide's
        // rotation minus 90 is the one the slices use.
        this.setStartAngle(slide.getRotation() - 90);
        this.setValues(data.getValues());
        this.rebuildSlices();

        if(this.fitToBounds){
            Bounds pieBounds = this.getBounds();
            this.fitSlicesTo(pieBounds);
        }
    }

    /**
     * Outlines go first, sorted slices with depth only when there is a hole ratio, and bodies last
     * so they cover both.
     */
    public void drawAll(Canvas3 canvas) throws Exception {
        drawBackground(canvas);
        if(this.holeRatio>0) {
            drawSortedSlices(canvas);
        }
        drawForeground(canvas);
    }



    /**
     * Draws a leader line from one side of the label box toward the anchor point on the slice. The
     * anchor's region around the label (quadrantOf) picks the side to try, and the diagonal
     * regions 2, 4, 6 and 8 fall back to a second side. Each candidate is a short stub out of the
     * side's midpoint; it is kept only when BarValueResolver.fitsInGroup accepts the polyline
     * side, stub end, anchor and the stub does not pass beyond the anchor. An anchor inside the
     * label box (region 0) draws nothing.
     */
    public final void drawSliceLabel(Canvas3 canvas, Bounds pieExtBounds, PieSlice slice, StyleState lineProps,Bounds labelBounds, Point labelAnchor) {

        //draw a leader line from a side of the label to the anchor on the slice
        if (!lineProps.hasValue()) {
            return;
        }

        // Stub length is 5% of half the slice width: a slice 200 wide gives a stub of 5.
        float size = slice.getBounds().getWidth()/2*0.05f;

        Point pieCenter = new Point(pieExtBounds.getX()+pieExtBounds.getWidth()/2,pieExtBounds.getY()+pieExtBounds.getHeight()/2);


        //move the line end one unit away from the pie center
        Point focusAnchor = MathUtil.copy(labelAnchor);
        // The anchor used in the fit test is moved one unit further from the pie centre on each
        // axis; the drawn line still ends at labelAnchor itself.
        focusAnchor.setX(
                labelAnchor.getX()<pieCenter.getX() ? focusAnchor.getX()-1 : focusAnchor.getX()+1);
        focusAnchor.setY(
                labelAnchor.getY()<pieCenter.getY() ? focusAnchor.getY()-1 : focusAnchor.getY()+1);




        Point leftPoint = new Point(labelBounds.getLeft(),labelBounds.getTop()+labelBounds.getHeight()/2);
        Point topPoint = new Point(labelBounds.getLeft()+labelBounds.getWidth()/2,labelBounds.getTop());
        Point rightPoint = new Point(labelBounds.getRight(),labelBounds.getTop()+labelBounds.getHeight()/2);
        Point bottomPoint = new Point(labelBounds.getLeft()+labelBounds.getWidth()/2,labelBounds.getBottom());


        int anchorQuadrant = quadrantOf(labelAnchor, labelBounds);


        // Passed to every fitsInGroup call; its first entry is the paint used for the line and is
        // disposed at the end.
        ArrayList brushPaints = new ArrayList();

        Point.empty();

        Point anchorPolyLine = null;
        Path linePath = null;

        ArrayList polyPoints = new ArrayList();
        //try the sides of the label facing the anchor, one after the other
        switch (anchorQuadrant) {
            case 1: {
                //try from right
                anchorPolyLine = new Point(rightPoint.getX()+size,rightPoint.getY());
                polyPoints.clear();
                ListUtils.addAndIndex(polyPoints, rightPoint);
                ListUtils.addAndIndex(polyPoints, anchorPolyLine);
                ListUtils.addAndIndex(polyPoints, focusAnchor);

                // Accepts the right side only if the polyline fits and the stub end does not reach
                // past the anchor horizontally; otherwise linePath stays null and nothing is
                // drawn.
                if (BarValueResolver.fitsInGroup(canvas, polyPoints, lineProps, java.util.Arrays.asList(slices), brushPaints) && anchorPolyLine.getX() <= labelAnchor.getX()) {
                    linePath = new Path();
                    linePath.addLine(rightPoint, anchorPolyLine);
                }
                break;
            }
            case 2: {
                //try from right
                anchorPolyLine = new Point(rightPoint.getX()+size,rightPoint.getY());
                polyPoints.clear();
                ListUtils.addAndIndex(polyPoints, rightPoint);
                ListUtils.addAndIndex(polyPoints, anchorPolyLine);
                ListUtils.addAndIndex(polyPoints, focusAnchor);

                if (BarValueResolver.fitsInGroup(canvas, polyPoints, lineProps, java.util.Arrays.asList(slices), brushPaints) && anchorPolyLine.getX() <= labelAnchor.getX()) {
                    linePath = new Path();
                    linePath.addLine(rightPoint, anchorPolyLine);
                    // Leaving here skips the bottom-side fallback once the right side was
                    // accepted.
                    break;
                }
                //also try from bottom
                anchorPolyLine = new Point(bottomPoint.getX(),bottomPoint.getY()+size);
                polyPoints.clear();
                ListUtils.addAndIndex(polyPoints, bottomPoint);
                ListUtils.addAndIndex(polyPoints, anchorPolyLine);
                ListUtils.addAndIndex(polyPoints, focusAnchor);

                if (BarValueResolver.fitsInGroup(canvas, polyPoints, lineProps, java.util.Arrays.asList(slices), brushPaints) && anchorPolyLine.getY() <= labelAnchor.getY()) {
                    linePath = new Path();
                    linePath.addLine(bottomPoint, anchorPolyLine);
                }
                break;
            }
            case 3: {
                //try from bottom
                anchorPolyLine = new Point(bottomPoint.getX(),bottomPoint.getY()+size);
                polyPoints.clear();
                ListUtils.addAndIndex(polyPoints, bottomPoint);
                ListUtils.addAndIndex(polyPoints, anchorPolyLine);
                ListUtils.addAndIndex(polyPoints, focusAnchor);

                if (BarValueResolver.fitsInGroup(canvas, polyPoints, lineProps, java.util.Arrays.asList(slices), brushPaints) && anchorPolyLine.getY() <= labelAnchor.getY()) {
                    linePath = new Path();
                    linePath.addLine(bottomPoint, anchorPolyLine);
                }
                break;
            }
            case 4: {
                //try from left
                anchorPolyLine = new Point(leftPoint.getX() - size, leftPoint.getY());
                polyPoints.clear();
                ListUtils.addAndIndex(polyPoints, leftPoint);
                ListUtils.addAndIndex(polyPoints, anchorPolyLine);
                ListUtils.addAndIndex(polyPoints, focusAnchor);

                if (BarValueResolver.fitsInGroup(canvas, polyPoints, lineProps, java.util.Arrays.asList(slices), brushPaints) && anchorPolyLine.getX() >= labelAnchor.getX()) {
                    linePath = new Path();
                    linePath.addLine(leftPoint, anchorPolyLine);
                    break;
                }
                //also try from bottom
                anchorPolyLine = new Point(bottomPoint.getX(),bottomPoint.getY()+size);
                polyPoints.clear();
                ListUtils.addAndIndex(polyPoints, bottomPoint);
                ListUtils.addAndIndex(polyPoints, anchorPolyLine);
                ListUtils.addAndIndex(polyPoints, focusAnchor);

                if (BarValueResolver.fitsInGroup(canvas, polyPoints, lineProps, java.util.Arrays.asList(slices), brushPaints) && anchorPolyLine.getY() <= labelAnchor.getY()) {
                    linePath = new Path();
                    linePath.addLine(bottomPoint, anchorPolyLine);
                }
                break;
            }
            case 5: {
                //try from left
                anchorPolyLine = new Point(leftPoint.getX() - size, leftPoint.getY());
                polyPoints.clear();
                ListUtils.addAndIndex(polyPoints, leftPoint);
                ListUtils.addAndIndex(polyPoints, anchorPolyLine);
                ListUtils.addAndIndex(polyPoints, focusAnchor);

                if (BarValueResolver.fitsInGroup(canvas, polyPoints, lineProps, java.util.Arrays.asList(slices), brushPaints) && anchorPolyLine.getX() >= labelAnchor.getX()) {
                    linePath = new Path();
                    linePath.addLine(leftPoint, anchorPolyLine);
                }
                break;
            }
            case 6: {
                //try from left
                anchorPolyLine = new Point(leftPoint.getX() - size, leftPoint.getY());
                polyPoints.clear();
                ListUtils.addAndIndex(polyPoints, leftPoint);
                ListUtils.addAndIndex(polyPoints, anchorPolyLine);
                ListUtils.addAndIndex(polyPoints, focusAnchor);

                if (BarValueResolver.fitsInGroup(canvas, polyPoints, lineProps, java.util.Arrays.asList(slices), brushPaints) && anchorPolyLine.getX() >= labelAnchor.getX()) {
                    linePath = new Path();
                    linePath.addLine(leftPoint, anchorPolyLine);
                    break;
                }
                //also try from top
                anchorPolyLine = new Point(topPoint.getX(), topPoint.getY() - size);
                polyPoints.clear();
                ListUtils.addAndIndex(polyPoints, topPoint);
                ListUtils.addAndIndex(polyPoints, anchorPolyLine);
                ListUtils.addAndIndex(polyPoints, focusAnchor);

                if (BarValueResolver.fitsInGroup(canvas, polyPoints, lineProps, java.util.Arrays.asList(slices), brushPaints) && anchorPolyLine.getY() >= labelAnchor.getY()) {
                    linePath = new Path();
                    linePath.addLine(topPoint, anchorPolyLine);
                }
                break;
            }
            case 7: {
                //try from top
                anchorPolyLine = new Point(topPoint.getX(), topPoint.getY() - size);
                polyPoints.clear();
                ListUtils.addAndIndex(polyPoints, topPoint);
                ListUtils.addAndIndex(polyPoints, anchorPolyLine);
                ListUtils.addAndIndex(polyPoints, focusAnchor);

                if (BarValueResolver.fitsInGroup(canvas, polyPoints, lineProps, java.util.Arrays.asList(slices), brushPaints) && anchorPolyLine.getY() >= labelAnchor.getY()) {
                    linePath = new Path();
                    linePath.addLine(topPoint, anchorPolyLine);
                }
                break;
            }
            case 8: {
                //try from right
                anchorPolyLine = new Point(rightPoint.getX()+size,rightPoint.getY());
                polyPoints.clear();
                ListUtils.addAndIndex(polyPoints, rightPoint);
                ListUtils.addAndIndex(polyPoints, anchorPolyLine);
                ListUtils.addAndIndex(polyPoints, focusAnchor);

                if (BarValueResolver.fitsInGroup(canvas, polyPoints, lineProps, java.util.Arrays.asList(slices), brushPaints) && anchorPolyLine.getX() <= labelAnchor.getX()) {
                    linePath = new Path();
                    linePath.addLine(rightPoint, anchorPolyLine);
                    break;
                }
                //also try from top
                anchorPolyLine = new Point(topPoint.getX(), topPoint.getY() - size);
                polyPoints.clear();
                ListUtils.addAndIndex(polyPoints, topPoint);
                ListUtils.addAndIndex(polyPoints, anchorPolyLine);
                ListUtils.addAndIndex(polyPoints, focusAnchor);

                if (BarValueResolver.fitsInGroup(canvas, polyPoints, lineProps, java.util.Arrays.asList(slices), brushPaints) && anchorPolyLine.getY() >= labelAnchor.getY()) {
                    linePath = new Path();
                    linePath.addLine(topPoint, anchorPolyLine);
                }
                break;
            }
            default:
                break;
        }
        // The accepted path holds only the stub so far; its last segment is added here and runs to
        // the real anchor rather than to focusAnchor.
        if (linePath != null) {
            linePath.addLine(anchorPolyLine, labelAnchor);
            canvas.drawPath((BrushPaint)brushPaints.get(0), linePath);
            linePath.clear();
        }
        // The paint is released whether or not a line was drawn.
        if (brushPaints.size() > 0 && brushPaints.get(0) != null) {
            ((BrushPaint)brushPaints.get(0)).dispose();
        }
    }

    /**
     * Draws the data label of every non-null slice that has a label and, for labels at position 9
     * on printable slides, a leader line. Per slice it computes the value share, asks
     * PieChartRenderer for the label size, picks a top-left corner by label position code (1, 3, 9
     * or any other), then draws through PieChartRenderer.drawDataLabel. Percentages are rounded on
     * the series before the loop.
     */
    public void drawSlices(Canvas3 canvas, ChartContext chart) throws Exception {


        PieChartRenderer.roundPercentages(chart.getShapes());

        AnchorType textFormat = new AnchorType();
        textFormat.setHorizontal(1);
        textFormat.setVertical(1);

        // Throws if dataModel was never set, since getScale is called on it directly.
        Shape shapesAreaProperties = this.dataModel.getScale();

        double totalPieValue = 0;
        for (double val : this.values) totalPieValue+=val;

        // Bounds of the outline over top and bottom arcs of all slices; its middle is the pie
        // centre that drawSliceLabel pushes line ends away from.
        Bounds pieExtBounds = PathConverter.getBounds(buildOutline());

        //draw slice labels
        for (PieSlice pieSlice : slices) {
            if (pieSlice == null) {
                continue;
            }
            if (pieSlice.getLabel().length()<1) {
                continue;
            }

            DataPoint3 dataPoint =  pieSlice.getEffect();

            ChartContext slideshow =  dataPoint.getOwner().getSlide();
            LabelStyle textContent =  dataPoint.getLabelStyle();

            //share of the slice in the whole pie
            double nSlicePercentage;
            // A zero total gives a share of 0 instead of a division by zero; otherwise values 30
            // and 10 give the first slice 0.75, using the absolute value of the data point.
            if (totalPieValue == 0) {
                nSlicePercentage =0;
            } else {
                nSlicePercentage = Math.abs(dataPoint.getValue())/totalPieValue;
            }

            // The factor is 0.175 when the label font is bold and 0.2 otherwise, then scaled by
            // the chart width.
            float pieWithFactor = 0.2f;
            if (shapesAreaProperties.getTextFrame().isSizeUnset() ? textContent.getFont().isBold() : textContent.getFont().isBold()) {
                pieWithFactor = 0.175f;
            }
            pieWithFactor *= shapesAreaProperties.getWidth();
            // The area height is passed on as the text area factor, beside the width-scaled factor
            // above.
            float textAreaFactor = shapesAreaProperties.getHeight();

            Size labelSize = PieChartRenderer.computeLabelSize(canvas,shapesAreaProperties.getChildren(), slideshow.getIndexInOwner(), dataPoint.getIndex(),nSlicePercentage, pieWithFactor, textAreaFactor,0);

            Bounds.empty();
            Point labelTopLeft;
            float labelAngle;
            int labelPosition = textContent.getPosition();

            switch (labelPosition) {

            // Label centred on the point at a quarter of the radius by subtracting half its size
            // on each axis.
            case 1: {
                float[] angle1 = new float[]{0};
                labelTopLeft = pieSlice.getMidPoint((float)0.25, angle1);
                labelAngle = angle1[0];
                labelTopLeft.setX(labelTopLeft.getX() - labelSize.getWidth()/2);
                labelTopLeft.setY(labelTopLeft.getY() - labelSize.getHeight()/2);
                break;
            }
            // Label at half radius, pulled back toward the centre by its size along the angle: x
            // moves only on the right half (above 270 or below 90), y only for angles strictly
            // between 0 and 180. At 45 degrees a 40 by 20 label moves about 28.3 left and 14.1 up.
            case 3: {
                float[] angle2 = new float[]{0};
                labelTopLeft = pieSlice.getMidPoint((float)0.5,angle2);
                labelAngle = angle2[0];

                double angle1_360 = labelAngle;
                angle1_360 = ((angle1_360*Math.PI)/180);

                if (labelAngle>270 || labelAngle<90) {
                    labelTopLeft.setX(labelTopLeft.getX() - (float)(labelSize.getWidth()*Math.cos(angle1_360)));
                }
                if (labelAngle>0 && labelAngle<180) {
                    labelTopLeft.setY(labelTopLeft.getY() - (float)(labelSize.getHeight()*Math.sin(angle1_360)));
                }
                break;
            }
            // The area depth is read as degrees and its sine becomes the factor that compresses
            // the label's horizontal distance from its anchor: a depth of 30 gives 0.5.
            case 9: {
                float roratation = (float)Math.sin((shapesAreaProperties.getDepth()*Math.PI)/180);

                int ringIndex = 0;
                // Angle and distance offsets apply only when the label style does not fix them; a
                // distance offset of 100 gives step 0.2, so the label point sits at 0.6 of the
                // radius.
                if (!textContent.isFixedAngle()) {
                    ringIndex = textContent.getAngleOffset();
                }
                float step1;
                if (!textContent.isFixedDistance()) {
                    step1 = textContent.getDistanceOffset()/500f;
                }
                else {
                    step1 = 0;
                }

                float[] labelPositionAngle = new float[]{0};
                Point[] outSpiralLabelPos = new Point[]{pieSlice.getOffsetMidPoint(step1/2 + 0.5f, ringIndex, labelPositionAngle)};
                labelAngle = labelPositionAngle[0];
                placeLabel(pieSlice, outSpiralLabelPos, labelAngle, labelSize);
                labelTopLeft = outSpiralLabelPos[0];

                //work relative to the middle of the chart area
                float middleX = getCenterX() + getWidth()/2;
                float middleY = getCenterY() + getHeight()/2;
                labelTopLeft.setX(labelTopLeft.getX() - middleX);
                labelTopLeft.setY(labelTopLeft.getY() - middleY);

                Point anchor = labelAnchor(pieSlice, labelSize);
                anchor.setX(anchor.getX() - middleX);
                anchor.setY(anchor.getY() - middleY);

                labelTopLeft.setX(anchor.getX() + (labelTopLeft.getX() - anchor.getX())*roratation);

                // Offsets are indexed by the data point index here, so the offsets array must
                // reach that index; a negative distance on a slice that is not exploded pushes the
                // label away from the middle by the depth times the factor.
                if (textContent.getDistanceOffset()<0 && offsets[pieSlice.getEffect().getIndex()] == 0) {
                    labelTopLeft.setY(labelTopLeft.getY() < 0 ? labelTopLeft.getY() - pieSlice.getDepth()*roratation : labelTopLeft.getY() + pieSlice.getDepth()*roratation);
                }

                labelTopLeft.setX(labelTopLeft.getX() + middleX);
                labelTopLeft.setY(labelTopLeft.getY() + middleY);
                break;
            }
            default: {
                float[] angle = new float[]{0};
                Point[] inLabelPos = new Point[]{pieSlice.getMidPoint((float)0.5,angle)};
                labelAngle = angle[0];
                placeLabel(pieSlice, inLabelPos, labelAngle, labelSize);
                labelTopLeft = inLabelPos[0];
                break;
            }
            }



            // Built from the top-left chosen above and the computed size; the same box is used for
            // drawing and for leader line routing.
            Bounds labelBounds = new Bounds(labelTopLeft, labelSize);

            PieChartRenderer.drawDataLabel(canvas, shapesAreaProperties, slideshow.getIndexInOwner(), dataPoint.getIndex(),nSlicePercentage,labelBounds,0);
            //leader lines
            if (dataPoint.getOwner().getSlide().isPrintable() && textContent.getPosition() == 9) {
                float[] linePointAngle = new float[]{labelAngle};

                Point linePoint = pieSlice.getMidPoint((float)0.5,linePointAngle);
                if (linePointAngle[0]>=0 && linePointAngle[0]<=180) {
                    linePoint.setY(linePoint.getY() +  pieSlice.getDepth());
                }

                drawSliceLabel(canvas, pieExtBounds, pieSlice, dataPoint.getOwner().getSlide().getGuides(), labelBounds, linePoint);
            }


        } //draw slice labels


    }

    public void setFill(Color fill) {
    }

    /**
     * With destroy false the slices are left untouched but still marked disposed, so a later call,
     * even with true, does nothing.
     */
    public void disposeSlices(boolean destroy) {
        if (!this.disposed) {
            if (destroy) {
                for (PieSlice slice : this.slices) {
                    slice.dispose();
                }
            }
            this.disposed = true;
        }
    }

    /**
     * Stores the caller's array itself and does not rebuild; rebuildSlices must run before the new
     * values show.
     */
    public void setValues(double[] mValue) {
        this.values = mValue;
    }
    public void setOffsets(float[] mValue) {
        this.offsets = mValue;
    }

    public double[] getValues() {
        return this.values;
    }

    public ShapeSeries getDataModel() {
        return this.dataModel;
    }

    /**
     * Like createSlice but the fill gets the selection colour effect and the data point is
     * attached through setEffect instead of the constructor; rebuildSlices uses it for
     * selectedIndex.
     */
    public PieSlice createFilledSlice(float container, float code, float pieWidthFactor, float pieLengthFactor, float pieDepthFactor, float startAngle, float nSweepAngle, Color fillBase, int labelType, int segments, float scaleFactor, DataPoint3 dataPoint) {

        Color colorCurrBack = ColorEffects.apply(fillBase,ColorEffects.SELECTION);

        PieSlice slice = new PieSlice(container, code, pieWidthFactor, pieLengthFactor, pieDepthFactor, startAngle%360, nSweepAngle,
                colorCurrBack, labelType, segments, scaleFactor);
        slice.setEffect(dataPoint);
        return slice;
    }

    /**
     * Paints slices in an order that lets nearer sides cover farther ones. The first slice may be
     * split when it wraps past the angles tested below, and the pieces take the front and end of
     * the list. After the first slice is painted, two cursors move inward from both ends, and each
     * step paints the candidate whose angle measure, clamped to [0, 180], is larger. Needs at
     * least one slice.
     */
    public void drawSortedSlices(Canvas3 canvas) throws Exception {
        //order slices filling from sides around center according to degrees
        ArrayList filling = new ArrayList();
        for (int i = 0; i< slices.length;i++) {
            ListUtils.addAndIndex(filling,slices[i]);
        }

        // A first slice starting in (90, 270] and ending past 450 is split with split(0f); its
        // first piece stays in front and a non-empty second piece follows it.
        if (slices[0].getStartAngle()>90 && slices[0].getStartAngle()<=270) {

            if (slices[0].getStartAngle()+slices[0].getSweepAngle() > 450) {
                PieSlice[] newSlices = ((PieSlice)filling.get(0)).split(0f);
                filling.set(0, newSlices[0]);
                if (newSlices[1].getSweepAngle()>0) {
                    filling.add(1, newSlices[1]);
                }
            }
        }
        else if ((slices[0].getStartAngle()>270 && slices[0].getStartAngle()+slices[0].getSweepAngle() > 450) ||
                slices[0].getStartAngle()<90 && slices[0].getStartAngle()+slices[0].getSweepAngle() > 270) {
            // Otherwise the split is made with split(180), the second piece goes first and a
            // non-empty first piece goes last.
            PieSlice[] newSlices = ((PieSlice)filling.get(0)).split(360/2f);
            filling.set(0, newSlices[1]);
            if (newSlices[0].getSweepAngle()>0) {
                ListUtils.addAndIndex(filling, newSlices[0]);
            }
        }
        ((PieSlice)filling.get(0)).paint(canvas);
        int i2 = filling.size()-1;
        for(int i = 1; i < i2;) {
            // Start angle of the back-cursor slice minus 90, set to 0 when outside [0, 180]; a
            // start of 200 gives 110.
            float fillingI2StartAngle = ((PieSlice)filling.get(i2)).getStartAngle()-90;
            if (fillingI2StartAngle>180 || fillingI2StartAngle<0) {
                fillingI2StartAngle = 0;
            }
            float fillingIEndAngle = ((PieSlice)filling.get(i)).getEndAngle();
            // End angle of the front-cursor slice measured as (450 - end) % 360, also clamped: an
            // end of 120 gives 330 and so 0, which loses to 110 and paints the back slice first.
            fillingIEndAngle=(450-fillingIEndAngle)%360;
            if (fillingIEndAngle>180 || fillingIEndAngle<0) {
                fillingIEndAngle = 0;
            }

            if (fillingIEndAngle >= fillingI2StartAngle) {
                ((PieSlice)filling.get(i)).paint(canvas);
                i++;
            }
            else if (fillingIEndAngle < fillingI2StartAngle) {
                ((PieSlice)filling.get(i2--)).paint(canvas);
            }
        }
        ((PieSlice)filling.get(i2)).paint(canvas);
    }

    public float getWidth() {
        return this.width;
    }

    /**
     * Outlines of all slices come first so every later fill lies over them.
     */
    public void drawBackground(Canvas3 canvas) throws Exception{

        for(PieSlice slice : this.slices){
            slice.paintOutline(canvas);
        }
    }

    public float getHeight() {
        return this.height;
    }

    /**
     * Bodies are painted last, after the optional sorted pass, in drawing order.
     */
    public void drawForeground(Canvas3 canvas) throws Exception{

        for(PieSlice slice : this.slices){
            slice.paintBody(canvas);
        }


    }

    /**
     * Releases the slices (unless disposeSlices already ran) and then unregisters this chart from
     * RenderRegistry.
     */
    @Override
    public void dispose() {
        disposeSlices(true);


        RenderRegistry.release(this);
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    /**
     * Only sets the disposed flag without releasing slices, so a later dispose skips slice
     * disposal.
     */
    @Override
    public void finalize() throws Exception {
        disposeSlices(false);
    }

    /**
     * Returns the internal array in drawing order, not value order; sliceIndexes maps each
     * position back to its value index.
     */
    public PieSlice[] getSlices() {
        return this.slices;
    }

    /**
     * @return the union of the extents of all slices
     */
    public Bounds getBounds() {
        // Union of every slice's computed bounding box; needs at least one slice, since it starts
        // from the first.
        Bounds bounds = this.slices[0].computeBoundingBox();
        for (int i = 1; i < this.slices.length; i++) {
            bounds = Bounds.union(bounds, this.slices[i].computeBoundingBox());
        }
        return bounds;
    }


    /**
     * Moves the label's top-left, in place in textPosition[0], so the label sits beside its anchor
     * at angle arcPos. Horizontally the shift grows linearly from 0 at 67.5 to the full width at
     * 112.5, stays full to 247.5 and shrinks back to 0 at 292.5; at 90 a 40-wide label moves 20
     * left and is centred. Vertically, 0 to 180 moves down by the slice depth, 225 to 315 moves up
     * by the full height, and the ranges between interpolate: at 200 the label rises about 0.72 of
     * its height.
     */
    public final void placeLabel(PieSlice slice, Point[] textPosition, float arcPos, Size labelSize) {
        if (arcPos>67.5 && arcPos <112.5) {
            textPosition[0].setX((float)(textPosition[0].getX()-labelSize.getWidth()*(arcPos-67.5)/45));
        }
        else if (arcPos>=112.5 && arcPos <= 247.5) {
            textPosition[0].setX(textPosition[0].getX()-labelSize.getWidth());
        }
        else if (arcPos>247.5 && arcPos < 292.5) {
            textPosition[0].setX((float)(textPosition[0].getX()-labelSize.getWidth()+labelSize.getWidth()*(arcPos-247.5)/45));
        }

        if (arcPos>=0 && arcPos <=180) {
            textPosition[0].setY(textPosition[0].getY() + slice.getDepth());
        }
        else if (arcPos<225 && arcPos>180){
            textPosition[0].setY(textPosition[0].getY()-labelSize.getHeight()*(arcPos-135f)/90);
        }
        else if (arcPos>=225 && arcPos <=315) {
            textPosition[0].setY(textPosition[0].getY() - labelSize.getHeight());
        }
        else if (arcPos>315 && arcPos <=360) {
            textPosition[0].setY(textPosition[0].getY() - labelSize.getHeight()+labelSize.getHeight()*(arcPos-315f)/90);
        }
    }

    /**
     * Recomputes all slices from the current values and settings
     */
    public void rebuildSlices() {

        // Recomputes slices from values, offsets, palette and area. Each sweep is the value's
        // share of 360 degrees; a zero total makes every sweep 0. Values 1, 1 and 2 starting at
        // 270 give sweeps 90, 90 and 180 at starts 270, 360 and 90, where 360 passes to the slice
        // as 0.
        double totalPieValue = 0;
        for (double val : this.values) totalPieValue+=val;

        Size scaledPieSize = getPieSize();

        double startSliceAngle = this.startAngle;
        ArrayList builtSlices = new ArrayList();
        sliceIndexes.clear();
        int insertIndex = -1;
        int fillSelect = 0;
        // Half of this size is added to every slice position, leaving room for the largest
        // explosion.
        Size maxSizeAdjust = getMaxOffsetSize();

        float pieWidthFactor = scaledPieSize.getWidth();
        float pieLengthFactor = scaledPieSize.getHeight();
        // Last usable offset index; subIndex stops there, so later values reuse the last offset:
        // offsets {0.1} explode every slice by 0.1.
        int scaleFactor = this.offsets.length-1;
        getMaxOffset();
        for (int i=0, subIndex =0; i< this.values.length;i++) {
            double sliceValue = this.values[i];

            double nSweepAngle =  (sliceValue/totalPieValue)*360;
            if (totalPieValue == 0) {
                nSweepAngle = 0;
            }

            float xOff = offsets[subIndex];
            float yOff = offsets[subIndex];

            if (offsets[subIndex]>0) {
                // The slice is pushed out along its bisector: start 0 and sweep 90 move it at 45
                // degrees.
                Size offsetPos = computeOffset((float)(startSliceAngle + nSweepAngle/2), offsets[subIndex]);
                xOff = offsetPos.getWidth();
                yOff = offsetPos.getHeight();
            }

            PieSlice slice;
            if (i==this.selectedIndex) {
                DataPoint3 dataPoint = null;
                if (this.dataModel!=null && i<this.dataModel.getCount()) {
                    dataPoint =  this.dataModel.findPoint(i);
                }
                // With width 300 and largest offset 0.2 the pie is 250 wide, the adjust size 50,
                // so slices sit 25 right of the chart corner plus their own offset.
                slice = createFilledSlice(xOff+(this.centerX+maxSizeAdjust.getWidth()/2), yOff+(this.centerY+maxSizeAdjust.getHeight()/2),
                        pieWidthFactor, pieLengthFactor,
                        this.getRingStep(), (float)(startSliceAngle%360),
                        (float) nSweepAngle, this.fills[fillSelect],this.labelMode,  this.segments, this.scale, dataPoint);
            } else {
                DataPoint3 dataPoint = null;
                if (this.dataModel!=null && i<this.dataModel.getCount()) {
                    dataPoint =  this.dataModel.findPoint(i);
                }
                slice = createSlice(xOff+(this.centerX+maxSizeAdjust.getWidth()/2), yOff+(this.centerY+maxSizeAdjust.getHeight()/2),
                        pieWidthFactor, pieLengthFactor,
                        this.getRingStep(), (float)(startSliceAngle%360),
                        (float) nSweepAngle,this.fills[fillSelect],this.labelMode,
                        this.segments, this.scale, dataPoint);
            }
            // labels, when set, needs at least values.length entries, and fills needs at least one entry.
            slice.setLabel(this.labels != null ? this.labels[i] : "");

            //the slice crossing 270 degrees and all slices after it go to the front, in order
            if (insertIndex <= -1 &&
                    !(startSliceAngle<=270 && startSliceAngle+nSweepAngle>270) &&
                    !(startSliceAngle>=270 && startSliceAngle+nSweepAngle>360+270)) {
                ListUtils.addAndIndex(builtSlices, slice);
                ListUtils.addAndIndex(sliceIndexes, Integer.valueOf(i));
            }
            else {
                insertIndex++;
                builtSlices.add(insertIndex, slice);
                sliceIndexes.add(insertIndex, Integer.valueOf(i));
            }

            if (subIndex<scaleFactor) {
                subIndex++;
            }

            // Colours follow value order, not drawing order; with 12 colours, value indexes 12 and
            // 13 reuse colours 0 and 1.
            fillSelect++;
            if (fillSelect>= this.fills.length) {
                fillSelect = 0;
            }

            // The running angle wraps only above 360, so exactly 360 stays unwrapped for the
            // ordering test above.
            startSliceAngle +=nSweepAngle;
            if (startSliceAngle>360) {
               startSliceAngle-=360;
            }
        }

        // Replaces the previous array with the reordered slices.
        slices = new PieSlice[builtSlices.size()];
        for (int i=0; i< builtSlices.size();i++) {
            ArrayUtils.set(slices, (PieSlice) builtSlices.get(i), i);
        }
    }

    /**
     * Largest offset among the first entries covered by both offsets and values; never below 0,
     * since it starts there.
     */
    public float getMaxOffset() {
        float maxRim = 0;
        for (int i=0; i< offsets.length && i< values.length; i++) {
            if (offsets[i]>maxRim) {
                maxRim = offsets[i];
            }
        }
        return maxRim;
    }

    /**
     *
     * @return the dimensions of the piechart excluding offset slices
     */
    public Size getPieSize() {
        // Width and height are divided by 1 + the largest offset, and height is also scaled by 1 -
        // holeRatio: area 300 by 200, offset 0.2 and ratio 0.25 give 250 by 125.
        float piWidthFactor = getMaxOffset()+1;
        float pieWidthFactor = this.width/piWidthFactor;
        float pieLengthFactor = this.height/piWidthFactor;

        pieLengthFactor *= 1-this.holeRatio;
        return new Size(pieWidthFactor, pieLengthFactor);
    }

    /**
     *
     * @return depth of the slices
     */
    public float getRingStep() {
        // Same example: 200 / 1.2 * 0.25 is about 41.7, so pie height plus depth equals height /
        // 1.2.
        return this.height/(getMaxOffset()+1)*this.holeRatio;
    }

    /**
     * Pie size times the largest offset: 250 by 125 with offset 0.2 gives 50 by 25.
     */
    public Size getMaxOffsetSize() {

        float maxSliceOffset = getMaxOffset();
        float maxSizeXAdjust = getPieSize().getWidth()*(maxSliceOffset);
        float maxSizeYAdjust = getPieSize().getHeight()*(maxSliceOffset);
        return new Size(maxSizeXAdjust, maxSizeYAdjust);
    }


    /**
     *
     * returns outline path over the top and bottom sides of all slices
     */
    public final Path buildOutline() {

        // Each slice adds its top arc and the same arc shifted down by its depth; the local
        // centerX and centerY hide the fields and hold the slice bounds' top-left corner.
        Path path = new Path();
        for (PieSlice slice : this.slices) {
            path.addArc(slice.getBounds().getX(), slice.getBounds().getY(), slice.getBounds().getWidth(), slice.getBounds().getHeight(), slice.getStartAngle(), slice.getSweepAngle());
            float centerX =  slice.getBounds().getX();
            float centerY =  slice.getBounds().getY();
            path.addArc(centerX, slice.getDepth()+centerY, slice.getBounds().getWidth(), slice.getBounds().getHeight(),  slice.getStartAngle(), slice.getSweepAngle());
        }
        return path;
    }
}
