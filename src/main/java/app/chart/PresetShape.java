/*
 * Draws an arrow preset whose shaft width and head length come from two adjustment values, and
 * computes a rectangle inside that arrow. buildPath turns a bounding box into a seven-point
 * outline for the shape's direction, or into a collapsed open stroke or triangle. drawAll builds
 * the path twice inside a saved canvas state, once to stroke it and once to fill it, then calls
 * drawBody. clampBounds repeats the size computation at the renderer's position, writes the inner
 * rectangle into the given bounds, and turns it a quarter when the shape is rotated that way.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.FillShape;
import app.biff.util.geom.Point;
import app.biff.util.geom.draw.GraphicsState;
import app.biff.util.geom.path.Path;
import app.chart.drawing.BrushPaint;

public class PresetShape extends ShapeRenderer4
{

    public PresetShape(Canvas3 canvas, float left, float topm, ShapeStyle shape)
        throws Exception
    {
        super(canvas, left, topm, shape);
    }

    /**
     * Returns a path in box coordinates. fillBottom matters only when the arrow has neither shaft
     * width nor head length, where true gives null instead of open lines.
     */
    public static Path buildPath(ShapeStyle shape, Bounds box, boolean fillBottom)
    {
        Point pt[] = new Point[7];
        Path path = new Path();
        float pathyoff;
        float pathxoff;
        // Adjustments are in 1/100000 units. values[0] scales the width into the shaft width
        // pathxoff, and pathyoff is the shaft length. Dividing values[1] by height/width for tall
        // boxes makes the head length h - pathyoff equal min(w, h) * values[1] / 100000.
        if(shape.getAdjustments() != null)
        {
            // A list of fewer than two values, since index 1 is read, also gives the defaults.
            if(shape.getAdjustments().values.size() > 1)
            {
                // Example: with w = 100, h = 200 and both values 50000, pathxoff = 50 and xyrat =
                // 2, so pathyoff = 200 * (1 - 50000 / 200000) = 150 and the head is 50 tall.
                pathxoff = box.getWidth() * DataUtil.toFloat(shape.getAdjustments().values.get(0)) / 100000F;
                float xyrat_1_ = 1.0F;
                if(box.getHeight() > box.getWidth())
                {
                    xyrat_1_ = box.getHeight() / box.getWidth();
                }
                pathyoff = box.getHeight() * (1.0F - DataUtil.toFloat(shape.getAdjustments().values.get(1)) / (xyrat_1_ * 100000F));
            } else
            {
                // The defaults are a shaft half the width and a head half the shorter side.
                pathxoff = box.getWidth() * 0.5F;
                float xyrat_1_ = 1.0F;
                if(box.getHeight() > box.getWidth())
                {
                    xyrat_1_ = box.getHeight() / box.getWidth();
                }
                pathyoff = box.getHeight() * (1.0F - 50000F / (xyrat_1_ * 100000F));
            }
        } else
        {
            pathxoff = box.getWidth() * 0.5F;
            float xyrat_1_ = 1.0F;
            if(box.getHeight() > box.getWidth())
            {
                xyrat_1_ = box.getHeight() / box.getWidth();
            }
            pathyoff = box.getHeight() * (1.0F - 50000F / (xyrat_1_ * 100000F));
        }
        // A zero shaft width with a zero head length (values[1] = 0 makes pathyoff exactly the
        // height) leaves nothing to fill. A stroke instead gets three open lines, across the top
        // from the top centre and down the centre, with no figure closed.
        if(pathxoff <= 0.0F && pathyoff == box.getHeight())
        {
            if(fillBottom)
            {
                return null;
            }
            pt[0] = new Point(box.getX(), box.getY());
            pt[1] = new Point(box.getX() + box.getWidth() / 2.0F, box.getY());
            pt[2] = new Point(box.getX() + box.getWidth(), box.getY());
            pt[3] = new Point(box.getX() + box.getWidth() / 2.0F, box.getHeight() + box.getY());
            path.addLine(pt[0], pt[1]);
            path.addLine(pt[1], pt[2]);
            path.addLine(pt[1], pt[3]);
            return path;
        }
        // A head at least as long as the height leaves no shaft, so the outline is a single
        // triangle with its tip at the top centre, whatever the direction.
        if(pathyoff <= 0.0F)
        {
            pt[0] = new Point(box.getX() + box.getWidth() / 2.0F, box.getY());
            pt[1] = new Point(box.getX() + box.getWidth(), box.getHeight() + box.getY());
            pt[2] = new Point(box.getX(), box.getHeight() + box.getY());
            path.addLine(pt[0], pt[1]);
            path.addLine(pt[1], pt[2]);
            path.addLine(pt[2], pt[0]);
            return path;
        }
        // Directions 1 and 4 put the tip at the top and directions 2 and 3 put it at the bottom.
        // The shaft is centred, running from (w - pathxoff) / 2 to that plus pathxoff.
        switch(shape.direction)
        {
        default:
            break;

        // The points run from the head's left corner to the tip and the right corner, then down
        // the shaft's right edge, across its bottom and up its left edge. With the example
        // numbers, relative to the box, they are (0,50), (50,0), (100,50), (75,50), (75,200),
        // (25,200) and (25,50).
        case 1: // '\001'
            pt[0] = new Point(box.getX(), (box.getHeight() - pathyoff) + box.getY());
            pt[1] = new Point(box.getWidth() / 2.0F + box.getX(), box.getY());
            pt[2] = new Point(box.getWidth() + box.getX(), (box.getHeight() - pathyoff) + box.getY());
            pt[3] = new Point(((box.getWidth() - pathxoff) / 2.0F + pathxoff) + box.getX(), (box.getHeight() - pathyoff) + box.getY());
            pt[4] = new Point(((box.getWidth() - pathxoff) / 2.0F + pathxoff) + box.getX(), box.getHeight() + box.getY());
            pt[5] = new Point((box.getWidth() - pathxoff) / 2.0F + box.getX(), box.getHeight() + box.getY());
            pt[6] = new Point((box.getWidth() - pathxoff) / 2.0F + box.getX(), (box.getHeight() - pathyoff) + box.getY());
            break;

        // The shaft comes first: its top edge, then down its right side to pathyoff, out to the
        // right head corner, the tip at the bottom centre, the left head corner and back in to the
        // shaft. With the example numbers they are (25,0), (75,0), (75,150), (100,150), (50,200),
        // (0,150) and (25,150).
        case 2: // '\002'
            pt[0] = new Point(box.getX() + (box.getWidth() - pathxoff) / 2.0F, box.getY());
            pt[1] = new Point(box.getX() + (box.getWidth() - pathxoff) / 2.0F + pathxoff, box.getY());
            pt[2] = new Point(box.getX() + (box.getWidth() - pathxoff) / 2.0F + pathxoff, box.getY() + pathyoff);
            pt[3] = new Point(box.getX() + box.getWidth(), box.getY() + pathyoff);
            pt[4] = new Point(box.getX() + box.getWidth() / 2.0F, box.getHeight() + box.getY());
            pt[5] = new Point(box.getX(), box.getY() + pathyoff);
            pt[6] = new Point(box.getX() + (box.getWidth() - pathxoff) / 2.0F, pathyoff + box.getY());
            break;

        case 3: // '\003'
            pt[0] = new Point(box.getX() + (box.getWidth() - pathxoff) / 2.0F, box.getY());
            pt[1] = new Point(box.getX() + (box.getWidth() - pathxoff) / 2.0F + pathxoff, box.getY());
            pt[2] = new Point(box.getX() + (box.getWidth() - pathxoff) / 2.0F + pathxoff, box.getY() + pathyoff);
            pt[3] = new Point(box.getX() + box.getWidth(), box.getY() + pathyoff);
            pt[4] = new Point(box.getX() + box.getWidth() / 2.0F, box.getHeight() + box.getY());
            pt[5] = new Point(box.getX(), box.getY() + pathyoff);
            pt[6] = new Point(box.getX() + (box.getWidth() - pathxoff) / 2.0F, pathyoff + box.getY());
            break;

        case 4: // '\004'
            pt[0] = new Point(box.getX(), (box.getHeight() - pathyoff) + box.getY());
            pt[1] = new Point(box.getX() + box.getWidth() / 2.0F, box.getY());
            pt[2] = new Point(box.getX() + box.getWidth(), (box.getHeight() - pathyoff) + box.getY());
            pt[3] = new Point(box.getX() + (box.getWidth() - pathxoff) / 2.0F + pathxoff, (box.getHeight() - pathyoff) + box.getY());
            pt[4] = new Point(box.getX() + (box.getWidth() - pathxoff) / 2.0F + pathxoff, box.getHeight() + box.getY());
            pt[5] = new Point(box.getX() + (box.getWidth() - pathxoff) / 2.0F, box.getHeight() + box.getY());
            pt[6] = new Point(box.getX() + (box.getWidth() - pathxoff) / 2.0F, (box.getHeight() - pathyoff) + box.getY());
            break;
        }
        // Seven edges join the points in order, and the last one leads back to pt[0].
        path.addLine(pt[0], pt[1]);
        for(int ii = 1; ii < pt.length - 1; ii++)
        {
            path.addLine(pt[ii], pt[ii + 1]);
        }

        path.addLine(pt[pt.length - 1], pt[0]);
        path.closeFigure();
        path.closeFigure();
        return path;
    }

    /**
     * Sizes a box at (left, top) with the shape's own width and height, as buildPath does, but
     * places the points at originX and originY.
     */
    @Override
    public Bounds clampBounds(Bounds bounds)
    {
        Bounds st = new Bounds(left, top, shape.getBounds().getWidth(), shape.getBounds().getHeight());
        Point pt[] = new Point[7];
        Path path = new Path();
        float pathyoff;
        float pathxoff;
        if(shape.getAdjustments() != null)
        {
            if(shape.getAdjustments().values.size() > 1)
            {
                pathxoff = st.getWidth() * DataUtil.toFloat(shape.getAdjustments().values.get(0)) / 100000F;
                float xyrat_1_ = 1.0F;
                if(st.getHeight() > st.getWidth())
                {
                    xyrat_1_ = st.getHeight() / st.getWidth();
                }
                pathyoff = st.getHeight() * (1.0F - DataUtil.toFloat(shape.getAdjustments().values.get(1)) / (xyrat_1_ * 100000F));
            } else
            {
                pathxoff = st.getWidth() * 0.5F;
                float xyrat_1_ = 1.0F;
                if(st.getHeight() > st.getWidth())
                {
                    xyrat_1_ = st.getHeight() / st.getWidth();
                }
                pathyoff = st.getHeight() * (1.0F - 50000F / (xyrat_1_ * 100000F));
            }
        } else
        {
            pathxoff = st.getWidth() * 0.5F;
            float xyrat_1_ = 1.0F;
            if(st.getHeight() > st.getWidth())
            {
                xyrat_1_ = st.getHeight() / st.getWidth();
            }
            pathyoff = st.getHeight() * (1.0F - 50000F / (xyrat_1_ * 100000F));
        }
        // Both collapsed forms give an empty rectangle: no shaft with no head, or no shaft with a
        // head spanning the whole height.
        if(pathxoff <= 0.0F && pathyoff == st.getHeight())
        {
            return Bounds.empty();
        }
        if(pathxoff <= 0.0F && pathyoff <= 0.0F)
        {
            return Bounds.empty();
        }
        switch(shape.direction)
        {
        case 1: // '\001'
            pt[0] = new Point(originX, (st.getHeight() - pathyoff) + originY);
            pt[1] = new Point(st.getWidth() / 2.0F + originX, originY);
            pt[2] = new Point(st.getWidth() + originX, (st.getHeight() - pathyoff) + originY);
            pt[3] = new Point(((st.getWidth() - pathxoff) / 2.0F + pathxoff) + originX, (st.getHeight() - pathyoff) + originY);
            pt[4] = new Point(((st.getWidth() - pathxoff) / 2.0F + pathxoff) + originX, st.getHeight() + originY);
            pt[5] = new Point((st.getWidth() - pathxoff) / 2.0F + originX, st.getHeight() + originY);
            pt[6] = new Point((st.getWidth() - pathxoff) / 2.0F + originX, (st.getHeight() - pathyoff) + originY);
            // et is how far the head's left edge has risen where it crosses the shaft's left side,
            // found by similar triangles from pt[0], pt[1] and pt[6].
            float et = (pt[0].getY() - pt[1].getY()) * (pt[6].getX() - pt[0].getX()) / (pt[1].getX() - pt[0].getX());
            // The rectangle is the shaft extended upward by et. Example: w = 100 and h = 200 at
            // origin 0 with default values give et = 50 * 25 / 50 = 25, so x = 25, y = 25, width
            // 50 and height 175.
            bounds.setX(pt[6].getX());
            bounds.setY(pt[6].getY() - et);
            bounds.setWidth(pt[4].getX() - pt[5].getX());
            bounds.setHeight((pt[5].getY() - pt[6].getY()) + et);
            break;

        case 2: // '\002'
            pt[0] = new Point(originX + (st.getWidth() - pathxoff) / 2.0F, originY);
            pt[1] = new Point(originX + (st.getWidth() - pathxoff) / 2.0F + pathxoff, originY);
            pt[2] = new Point(originX + (st.getWidth() - pathxoff) / 2.0F + pathxoff, originY + pathyoff);
            pt[3] = new Point(originX + st.getWidth(), originY + pathyoff);
            pt[4] = new Point(originX + st.getWidth() / 2.0F, st.getHeight() + originY);
            pt[5] = new Point(originX, originY + pathyoff);
            pt[6] = new Point(originX + (st.getWidth() - pathxoff) / 2.0F, pathyoff + originY);
            break;

        case 3: // '\003'
            pt[0] = new Point(originX + (st.getWidth() - pathxoff) / 2.0F, originY);
            pt[1] = new Point(originX + (st.getWidth() - pathxoff) / 2.0F + pathxoff, originY);
            pt[2] = new Point(originX + (st.getWidth() - pathxoff) / 2.0F + pathxoff, originY + pathyoff);
            pt[3] = new Point(originX + st.getWidth(), originY + pathyoff);
            pt[4] = new Point(originX + st.getWidth() / 2.0F, st.getHeight() + originY);
            pt[5] = new Point(originX, originY + pathyoff);
            pt[6] = new Point(originX + (st.getWidth() - pathxoff) / 2.0F, pathyoff + originY);
            break;

        case 4: // '\004'
            pt[0] = new Point(originX, (st.getHeight() - pathyoff) + originY);
            pt[1] = new Point(originX + st.getWidth() / 2.0F, originY);
            pt[2] = new Point(originX + st.getWidth(), (st.getHeight() - pathyoff) + originY);
            pt[3] = new Point(originX + (st.getWidth() - pathxoff) / 2.0F + pathxoff, (st.getHeight() - pathyoff) + originY);
            pt[4] = new Point(originX + (st.getWidth() - pathxoff) / 2.0F + pathxoff, st.getHeight() + originY);
            pt[5] = new Point(originX + (st.getWidth() - pathxoff) / 2.0F, st.getHeight() + originY);
            pt[6] = new Point(originX + (st.getWidth() - pathxoff) / 2.0F, (st.getHeight() - pathyoff) + originY);
            break;
        }
        // Example: (25, 25, 50, 175) has maxdim 62.5 and becomes (-37.5, 87.5, 175, 50), with the
        // centre staying at (50, 112.5).
        if(shape.hasRotation() && shape.isQuarterTurn())
        {
            // swap width and height around the centre
            float maxdim = Math.abs(bounds.getWidth() - bounds.getHeight()) / 2.0F;
            float nx;
            float ny;
            if(bounds.getWidth() > bounds.getHeight())
            {
                nx = bounds.getX() + maxdim;
                ny = bounds.getY() - maxdim;
            } else
            {
                nx = bounds.getX() - maxdim;
                ny = bounds.getY() + maxdim;
            }
            bounds.setX(nx);
            bounds.setY(ny);
            float xc = bounds.getWidth();
            bounds.setWidth(bounds.getHeight());
            bounds.setHeight(xc);
        }
        return bounds;
    }

    /**
     * The outline is drawn before the fill and drawBody runs last; everything happens between
     * saving and restoring the canvas state.
     */
    @Override
    public void drawAll()
        throws Exception
    {
        Bounds st = new Bounds(left, top, shape.getBounds().getWidth(), shape.getBounds().getHeight());
        GraphicsState gstate = canvas.saveState();
        canvas.setRenderHint(4, true);
        if(!shape.getLine().isNone())
        {
            // Passing false keeps the open strokes when the arrow collapses, so they are outlined.
            Path path = buildPath(shape, st, false);
            if(path != null)
            {
                // Only a simple outline (compound type 0) with an explicit, non-auto width counts
                // for the width change.
                boolean isEdited = !shape.getLine().isNone() && shape.getLine().getOutline().getCompoundType() == 0 && !shape.getLine().getOutline().getWidth().isAuto();
                float lnWidth = shape.getLine().getOutline().getWidth().getValue();
                // When painted is set, the outline width is lowered by getWidthAdjustment for this
                // one draw and restored right after from lnWidth, so the stored width does not
                // drift across repaints.
                if(painted && isEdited)
                {
                    shape.getLine().getOutline().getWidth().setValue(shape.getLine().getOutline().getWidth().getValue() - shape.getWidthAdjustment());
                }
                FillShape fillShape_0_ = ShapeFactory2.createLinePaint(shape.getLine(), path);
                canvas.drawPath(fillShape_0_, path);
                if(painted && isEdited)
                {
                    shape.getLine().getOutline().getWidth().setValue(lnWidth);
                }
            }
        }
        if(!shape.getFill().isNone())
        {
            // With true, a collapsed arrow yields no path, so nothing is filled.
            Path path = buildPath(shape, st, true);
            BrushPaint brushPaint = ShapeFactory2.createFillPaint(shape.getFill());
            if(path != null)
            {
                canvas.fillPath(brushPaint, path);
            }
        }
        drawBody();
        canvas.restoreState(gstate);
    }
}
