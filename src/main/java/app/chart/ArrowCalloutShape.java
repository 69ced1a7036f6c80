/*
 * Draws a box with depth: the rectangle given by the origin and the shape's box size, with a strip
 * of thickness depth along two adjacent edges, drawn as two slanted side faces next to a front
 * rectangle. drawAll first works out depth from the first adjustment value or a default. The
 * variant then chooses which two edges the side faces lie on. In the fill pass each face is filled
 * separately, and the brush pass sends all three face outlines to fillRect as one path. The front
 * face's rectangle goes to drawElement before the saved canvas state is restored.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.FillShape;
import app.biff.util.geom.Point;
import app.biff.util.geom.draw.GraphicsState;
import app.biff.util.geom.path.Path;
import app.chart.drawing.BrushPaint;

public class ArrowCalloutShape extends ShapeRenderer4
{
    public ArrowCalloutShape(Canvas3 canvas, float originX, float originY, ShapeStyle shape) throws Exception
    {
        super(canvas, originX, originY, shape);
    }

    /**
     * Two passes run in this order, each on its own condition. First the face fills, when the
     * style reports filled. Then the brush pass over the outline of all faces, which also sets
     * the bounds given to drawElement.
     */
    @Override
	public void drawAll() throws Exception
    {

        // tx, ty, w and h hold the same values as originX, originY and box.getWidth()/getHeight(),
        // and the code below uses the two forms interchangeably.
        float tx = originX;
        float ty = originY;
        float w = shape.getBox().getWidth();
        float h = shape.getBox().getHeight();

        final Bounds box = new Bounds(tx, ty, w, h);
        // Saved before setFlag so that restoreState at the end returns the canvas to its earlier
        // state once both passes and drawElement are done.
        GraphicsState oldState = canvas.saveState();


        canvas.setFlag(4, true);

        // This whole-box fill is used for the front face in every variant and for the depth 0
        // rectangle. Each side face gets a fill built from the style for its own bounds.
        FillShape fill = ShapeFactory2.createFill(shape.getStyle(), box);
        final BrushPaint brush = ShapeFactory2.createBrush(shape.getBrush());

        Path path = new Path();
        // The seven corner points are shared by all three faces of a variant. Each switch case
        // assigns all seven afresh, so no point carries over from another case or pass.
        Point[] points = new Point[7];

        float depth;


        // The first adjustment gives depth as a fraction of box height in units of 1/100000, used
        // unclamped. Height 100 with adjustment 25000 gives depth 25.
        if (shape.getAdjustments() != null && shape.getAdjustments().items.size() > 0)
        {
            depth = (box.getHeight() *
                 DataUtil.toFloat(shape.getAdjustments().items.get(0)) / 100000f);
        }
        else
        {
            // With no adjustments, depth defaults to 24% of the height, e.g. 24 for height 100.
            depth = (box.getHeight()
                     * 0.24f);
        }


        // The fill pass is skipped entirely for unfilled styles. The brush pass below computes its
        // own points, so it does not depend on this block.
        if (shape.getStyle().isFilled())
        {
            // This is an exact float comparison, so only an exact 0 takes this branch, for example
            // from a zero adjustment or a zero box height.
            if (depth == 0)
            {
                // A depth of 0 draws a plain rectangle
                canvas.fillBounds(fill, box);
            }
            else
            {
                // Only variants 1 to 4 are handled. Any other value with nonzero depth fills
                // nothing.
                switch (shape.variant)
                {
                    // The side faces lie along the top and left edges, and the front face is the
                    // lower-right rectangle from (originX+depth, originY+depth) to the far corner.
                    // With origin (0,0), w 200, h 100 and depth 24: p1 is (176,0), p2 (200,24), p3
                    // (24,24) and p6 (0,76).
                    case 4:
                    points[0] = new Point(originX, originY);
                    points[1] = new Point(box.getWidth() - depth + originX, originY);
                    points[2] = new Point(box.getWidth() + originX, originY + depth);
                    points[3] = new Point(originX + depth, originY + depth);

                    points[4] = new Point(box.getWidth() + originX, box.getHeight() + originY);
                    points[5] = new Point(originX + depth, box.getHeight() + originY);
                    points[6] = new Point(originX, box.getHeight() - depth + originY);

                    Path bar_path4 = new Path();
                    Bounds bounds4 = new Bounds(tx, ty, w, depth);

                    // Top face: a parallelogram from the box's top edge down to the front face's
                    // top edge, offset sideways by depth.
                    bar_path4.addLine(points[0], points[1]);
                    bar_path4.addLine(points[1], points[2]);
                    bar_path4.addLine(points[2], points[3]);
                    bar_path4.addLine(points[3], points[0]);
                    bar_path4.close();

                    // Both side faces here get fills created from the style with bounds (tx, ty,
                    // w, depth), but with different extra arguments from each other and from the
                    // front face's fill.
                    canvas.drawPath(ShapeFactory2.createFill(shape.getStyle(), bounds4, 1f, 20f), bar_path4);

                    Path arrow_path4 = new Path();
                    Bounds arrow_bounds4 = new Bounds(tx, ty, w, depth);

                    // Left face: runs from the front face's top-left corner p3 back to the box's
                    // top-left corner and down the left edge to p6 and p5.
                    arrow_path4.addLine(points[3], points[0]);
                    arrow_path4.addLine(points[0], points[6]);
                    arrow_path4.addLine(points[6], points[5]);
                    arrow_path4.addLine(points[5], points[3]);
                    arrow_path4.close();

                    canvas.drawPath(ShapeFactory2.createFill(shape.getStyle(), arrow_bounds4, 0.8f, 0f), arrow_path4);

                    Path page_path4 = new Path();
                    Bounds page_bounds4 = new Bounds(tx, ty, w, depth);

                    page_path4.addLine(points[3], points[2]);
                    page_path4.addLine(points[2], points[4]);
                    page_path4.addLine(points[4], points[5]);
                    page_path4.addLine(points[5], points[3]);
                    page_path4.close();

                    // The front face gets the whole-box fill and is painted after both side faces.
                    canvas.drawPath(fill, page_path4);
                    break;

                    // The side faces lie along the right and bottom edges, and the front face is
                    // the upper-left rectangle of size (w - depth, h - depth) at the origin. With
                    // origin (0,0), w 200, h 100 and depth 24: p2 is (176,0), p3 (176,76), p4
                    // (200,24) and p6 (24,100).
                    case 2:
                    points[0] = new Point(originX, box.getHeight() - depth + originY);
                    points[1] = new Point(originX, originY);
                    points[2] = new Point(box.getWidth() - depth + originX, originY);
                    points[3] = new Point(box.getWidth() - depth + originX,
                                          box.getHeight() - depth + originY);

                    points[4] = new Point(box.getWidth() + originX,
                                          originY + depth);
                    points[5] = new Point(box.getWidth() + originX,
                                          box.getHeight() + originY);
                    points[6] = new Point(originX + depth,
                                          box.getHeight() + originY);

                    Path bar_path2 = new Path();
                    Bounds bar_bounds2 = new Bounds(tx, ty, w, depth);

                    bar_path2.addLine(points[0], points[1]);
                    bar_path2.addLine(points[1], points[2]);
                    bar_path2.addLine(points[2], points[3]);
                    bar_path2.addLine(points[3], points[0]);
                    bar_path2.close();

                    // In this variant the front face is painted first and the two side faces after
                    // it.
                    canvas.drawPath(fill, bar_path2);

                    Path arrow_path2 = new Path();
                    Bounds arrow_bounds2 = new Bounds(tx, ty + depth, w, h - depth);

                    // Right face: from the front face's right edge p2-p3 out to the box's right
                    // edge at p4-p5.
                    arrow_path2.addLine(points[3], points[2]);
                    arrow_path2.addLine(points[2], points[4]);
                    arrow_path2.addLine(points[4], points[5]);
                    arrow_path2.addLine(points[5], points[3]);
                    arrow_path2.close();

                    canvas.drawPath(ShapeFactory2.createFill(shape.getStyle(), arrow_bounds2, 0.8f, 0f), arrow_path2);

                    Path page_path2 = new Path();
                    Bounds page_bounds2 = new Bounds(tx + w - depth, ty, depth, h);

                    // Bottom face: from the front face's lower edge p0-p3 down to the box's bottom
                    // edge at p5-p6.
                    page_path2.addLine(points[0], points[3]);
                    page_path2.addLine(points[3], points[5]);
                    page_path2.addLine(points[5], points[6]);
                    page_path2.addLine(points[6], points[0]);
                    page_path2.close();

                    canvas.drawPath(ShapeFactory2.createFill(shape.getStyle(), page_bounds2, 1f, 20f), page_path2);
                    break;

                    // The side faces lie along the top and right edges, and the front face is the
                    // lower-left rectangle at (originX, originY+depth) of size (w - depth, h -
                    // depth). With origin (0,0), w 200, h 100 and depth 24: p1 is (24,0), p3
                    // (176,24), p4 (200,76) and p5 (176,100).
                    case 1:

                    points[0] = new Point(originX, originY + depth);
                    points[1] = new Point(originX + depth, originY);
                    points[2] = new Point(box.getWidth() + originX, originY);
                    points[3] = new Point(box.getWidth() - depth + originX,
                                          originY + depth);

                    points[4] = new Point(box.getWidth() + originX,
                                          box.getHeight() - depth + originY);
                    points[5] = new Point(box.getWidth() - depth + originX,
                                          box.getHeight() + originY);
                    points[6] = new Point(originX,
                                          box.getHeight() + originY);

                    Path bar_path = new Path();
                    Bounds bar_bounds = new Bounds(tx, ty, w, depth);
                    bar_path.addLine(points[0], points[1]);
                    bar_path.addLine(points[1], points[2]);
                    bar_path.addLine(points[2], points[3]);
                    bar_path.addLine(points[3], points[0]);
                    bar_path.close();

                    canvas.drawPath(ShapeFactory2.createFill(shape.getStyle(), bar_bounds, 1f, 20f), bar_path);

                    Path page_path = new Path();
                    Bounds page_bounds = new Bounds(tx, ty + depth, w, h - depth);

                    // The front face p0-p3-p5-p6 gets the whole-box fill and is painted between
                    // the top face and the right face.
                    page_path.addLine(points[0], points[3]);
                    page_path.addLine(points[3], points[5]);
                    page_path.addLine(points[5], points[6]);
                    page_path.addLine(points[6], points[0]);
                    page_path.close();

                    canvas.drawPath(fill, page_path);

                    Path arrow_path = new Path();
                    Bounds arrow_bounds = new Bounds(tx + w - depth, ty, depth, h);

                    // Right face: from the front face's right edge p3-p5 out to the box's right
                    // edge at p2-p4.
                    arrow_path.addLine(points[3], points[2]);
                    arrow_path.addLine(points[2], points[4]);
                    arrow_path.addLine(points[4], points[5]);
                    arrow_path.addLine(points[5], points[3]);
                    arrow_path.close();

                    canvas.drawPath(ShapeFactory2.createFill(shape.getStyle(), arrow_bounds, 0.8f, 0f), arrow_path);

                    break;

                    // The side faces lie along the left and bottom edges, and the front face is
                    // the upper-right rectangle at (originX+depth, originY) of size (w - depth, h
                    // - depth). With origin (0,0), w 200, h 100 and depth 24: p0 is (0,24), p3
                    // (200,76), p4 (24,76) and p6 (176,100).
                    case 3:

                    points[0] = new Point(originX, originY + depth);
                    points[1] = new Point(originX + depth, originY);
                    points[2] = new Point(box.getWidth() + originX, originY);
                    points[3] = new Point(box.getWidth() + originX,
                                          box.getHeight() - depth + originY);

                    points[4] = new Point(originX + depth,
                                          box.getHeight() - depth + originY);
                    points[5] = new Point(originX,
                                          box.getHeight() + originY);
                    points[6] = new Point(box.getWidth() - depth + originX,
                                          box.getHeight() + originY);


                    Path bar_path1 = new Path();
                    Bounds bar_bounds1 = new Bounds(tx, ty, w, depth);

                    // The front face p1-p2-p3-p4 is built and painted first in this variant.
                    bar_path1.addLine(points[1], points[2]);
                    bar_path1.addLine(points[2], points[3]);
                    bar_path1.addLine(points[3], points[4]);
                    bar_path1.addLine(points[4], points[1]);
                    bar_path1.close();

                    canvas.drawPath(fill, bar_path1);

                    Path arrow_path1 = new Path();
                    Bounds arrow_bounds1 = new Bounds(tx, ty, w, depth);

                    // Left face: from the front face's left edge p1-p4 out to the box's left edge
                    // at p0-p5.
                    arrow_path1.addLine(points[1], points[4]);
                    arrow_path1.addLine(points[4], points[5]);
                    arrow_path1.addLine(points[5], points[0]);
                    arrow_path1.addLine(points[0], points[1]);
                    arrow_path1.close();

                    canvas.drawPath(ShapeFactory2.createFill(shape.getStyle(), arrow_bounds1, 0.8f, 0f), arrow_path1);

                    Path page_path1 = new Path();
                    Bounds page_bounds1 = new Bounds(tx, ty, w, depth);

                    // Bottom face: from the front face's lower edge p4-p3 down to the box's bottom
                    // edge at p5-p6.
                    page_path1.addLine(points[4], points[5]);
                    page_path1.addLine(points[5], points[6]);
                    page_path1.addLine(points[6], points[3]);
                    page_path1.addLine(points[3], points[4]);
                    page_path1.close();

                    canvas.drawPath(ShapeFactory2.createFill(shape.getStyle(), page_bounds1, 1f, 20f), page_path1);

                    break;
                }
            }
        }

        // This stays a default Bounds unless a brush case below replaces it. drawElement receives
        // it unchanged when the brush is none, when depth is 0, or when the variant is outside 1
        // to 4.
        Bounds rectFillBounds = new Bounds();

        // The brush pass runs whether or not the fill pass ran.
        if (!shape.getBrush().isNone())
        {
            if (depth == 0)
            {
                // A depth of 0 draws a plain rectangle
                canvas.fillRect(brush, (int)tx, (int)ty, (int)w, (int)h);
            }
            else
            {
                // Each case recomputes the same seven points as the fill pass, because the array
                // holds none when the style is unfilled. It then joins the three face outlines
                // into one path for a single fillRect call.
                switch (shape.variant)
                {
                    case 4:
                    path = new Path();
                    points[0] = new Point(originX, originY);
                    points[1] = new Point(box.getWidth() - depth + originX, originY);
                    points[2] = new Point(box.getWidth() + originX, originY + depth);
                    points[3] = new Point(originX + depth, originY + depth);

                    points[4] = new Point(box.getWidth() + originX, box.getHeight() + originY);
                    points[5] = new Point(originX + depth, box.getHeight() + originY);
                    points[6] = new Point(originX, box.getHeight() - depth + originY);


                    path.addLine(points[0], points[1]);
                    path.addLine(points[1], points[2]);
                    path.addLine(points[2], points[3]);
                    path.addLine(points[3], points[0]);
                    path.addLine(points[3], points[0]);
                    path.addLine(points[0], points[6]);
                    path.addLine(points[6], points[5]);
                    path.addLine(points[5], points[3]);
                    path.addLine(points[3], points[2]);
                    path.addLine(points[2], points[4]);
                    path.addLine(points[4], points[5]);
                    path.addLine(points[5], points[3]);
                    path.close();

                    canvas.fillRect(brush, path);

                    // The front face's rectangle has its top-left at p3 in this variant. With the
                    // sample numbers above this is (24,24), size 176 by 76.
                    rectFillBounds = new Bounds(points[3].getX(), points[3].getY(),
                                                     box.getWidth() - depth, box.getHeight() - depth);

                    break;

                    case 2:
                    path = new Path();

                    points[0] = new Point(originX, box.getHeight() - depth + originY);
                    points[1] = new Point(originX, originY);
                    points[2] = new Point(box.getWidth() - depth + originX, originY);
                    points[3] = new Point(box.getWidth() - depth + originX,
                                          box.getHeight() - depth + originY);

                    points[4] = new Point(box.getWidth() + originX,
                                          originY + depth);
                    points[5] = new Point(box.getWidth() + originX,
                                          box.getHeight() + originY);
                    points[6] = new Point(originX + depth,
                                          box.getHeight() + originY);

                    path.addLine(points[0], points[1]);
                    path.addLine(points[1], points[2]);
                    path.addLine(points[2], points[3]);
                    path.addLine(points[3], points[0]);

                    path.addLine(points[3], points[2]);
                    path.addLine(points[2], points[4]);
                    path.addLine(points[4], points[5]);
                    path.addLine(points[5], points[3]);

                    path.addLine(points[0], points[3]);
                    path.addLine(points[3], points[5]);
                    path.addLine(points[5], points[6]);
                    path.addLine(points[6], points[0]);
                    path.close();

                    canvas.fillRect(brush, path);

                    // The front face sits at the origin p1, size (w - depth, h - depth).
                    rectFillBounds = new Bounds(points[1].getX(), points[1].getY(),
                                                     box.getWidth() - depth, box.getHeight() - depth);


                    break;

                    case 1:

                    path = new Path();

                    points[0] = new Point(originX, originY + depth);
                    points[1] = new Point(originX + depth, originY);
                    points[2] = new Point(box.getWidth() + originX, originY);
                    points[3] = new Point(box.getWidth() - depth + originX,
                                          originY + depth);

                    points[4] = new Point(box.getWidth() + originX,
                                          box.getHeight() - depth + originY);
                    points[5] = new Point(box.getWidth() - depth + originX,
                                          box.getHeight() + originY);
                    points[6] = new Point(originX,
                                          box.getHeight() + originY);

                    path.addLine(points[0], points[1]);
                    path.addLine(points[1], points[2]);
                    path.addLine(points[2], points[3]);
                    path.addLine(points[3], points[0]);

                    path.addLine(points[0], points[3]);
                    path.addLine(points[3], points[5]);
                    path.addLine(points[5], points[6]);
                    path.addLine(points[6], points[0]);

                    path.addLine(points[3], points[2]);
                    path.addLine(points[2], points[4]);
                    path.addLine(points[4], points[5]);
                    path.addLine(points[5], points[3]);
                    path.close();

                    canvas.fillRect(brush, path);

                    // The front face's top-left is p0, at (originX, originY+depth).
                    rectFillBounds = new Bounds(points[0].getX(), points[0].getY(),
                                                     box.getWidth() - depth, box.getHeight() - depth);

                    break;

                    case 3:

                    path = new Path();
                    points[0] = new Point(originX, originY + depth);
                    points[1] = new Point(originX + depth, originY);
                    points[2] = new Point(box.getWidth() + originX, originY);
                    points[3] = new Point(box.getWidth() + originX,
                                          box.getHeight() - depth + originY);

                    points[4] = new Point(originX + depth,
                                          box.getHeight() - depth + originY);
                    points[5] = new Point(originX,
                                          box.getHeight() + originY);
                    points[6] = new Point(box.getWidth() - depth + originX,
                                          box.getHeight() + originY);

                    path.addLine(points[1], points[2]);
                    path.addLine(points[2], points[3]);
                    path.addLine(points[3], points[4]);
                    path.addLine(points[4], points[1]);

                    path.addLine(points[1], points[4]);
                    path.addLine(points[4], points[5]);
                    path.addLine(points[5], points[0]);
                    path.addLine(points[0], points[1]);

                    path.addLine(points[4], points[5]);
                    path.addLine(points[5], points[6]);
                    path.addLine(points[6], points[3]);
                    path.addLine(points[3], points[4]);
                    path.close();

                    canvas.fillRect(brush, path);

                    // The front face's top-left is p1, at (originX+depth, originY).
                    rectFillBounds = new Bounds(points[1].getX(), points[1].getY(),
                                                     box.getWidth() - depth, box.getHeight() - depth);

                    break;
                }
            }
        }

        // Called after both passes and before restoreState, so drawElement still sees the flag and
        // state set above.
        drawElement(rectFillBounds);
        canvas.restoreState(oldState);
    }
}
