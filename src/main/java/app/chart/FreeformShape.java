/*
 * Draws a fixed closed outline of 28 vertices, each placed as a fraction of the bounds, so the
 * outline scales with any size. drawBody places the text in an inner box cut from the content
 * bounds. It shrinks that box by half the line width, applies alignment padding and the text
 * offset, then draws the text unless it is a lone newline.
 */
package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.path.Path;

public class FreeformShape extends ShapeRenderer4 {

    public FreeformShape(Canvas3 canvas, float left, float top, ShapeStyle shape) throws Exception {
        super(canvas, left, top, shape);
    }

    @Override
    public Path createShape(Bounds bounds)
    {
        // Each vertex is x plus fx times width and y plus fy times height. Fractions of 0 and 1
        // occur on both axes, so the outline touches all four sides. For example, with x and y at
        // 0, width 200 and height 100, the first vertex is (11.14, 38.32).
        float x=bounds.getX();
        float y=bounds.getY();
        float width = bounds.getWidth();
        float height = bounds.getHeight();
        Point[] pts = new Point[]{
                new Point(x+(.0557f*width), y+(.3832f*height)),
                new Point(x+(.2516f*width), y+(.3641f*height)),
                new Point(x+(.2103f*width), y+(.1712f*height)),
                new Point(x+(.3979f*width), y+(.2962f*height)),
                new Point(x+(.4516f*width), y+(.0898f*height)),
                new Point(x+(.532f*width), y+(.2038f*height)),
                new Point(x+(.6866f*width), y+(0*height)),
                new Point(x+(.6742f*width), y+(.269f*height)),
                new Point(x+(.8351f*width), y+(.1495f*height)),
                new Point(x+(.7588f*width), y+(.3044f*height)),
                new Point(x+(1.0f*width), y+(.3098f*height)),
                new Point(x+(.7876f*width), y+(.4375f*height)),
                new Point(x+(.8474f*width), y+(.5245f*height)),
                new Point(x+(.7588f*width), y+(.5734f*height)),
                new Point(x+(.8742f*width), y+(.7228f*height)),
                new Point(x+(.6784f*width), y+(.6658f*height)),
                new Point(x+(.6928f*width), y+(.8043f*height)),
                new Point(x+(.5649f*width), y+(.7391f*height)),
                new Point(x+(.5402f*width), y+(.875f*height)),
                new Point(x+(.4598f*width), y+(.8043f*height)),
                new Point(x+(.4062f*width), y+(.913f*height)),
                new Point(x+(.3505f*width), y+(.8397f*height)),
                new Point(x+(.2287f*width), y+(1.0f*height)),
                new Point(x+(.2247f*width), y+(.8451f*height)),
                new Point(x+(.0619f*width), y+(.8261f*height)),
                new Point(x+(.1567f*width), y+(.712f*height)),
                new Point(x+(0f*width), y+(.5978f*height)),
                new Point(x+(.1835f*width), y+(.538f*height))
        };


        // The points are added in array order as a single polygon.
        Path pth = new Path();
        pth.addPolygon(pts);
        return pth;


    }
    @Override
    public void drawBody() throws Exception
    {

        // The text box starts 28% across and 36% down the content bounds and is 37% wide and 40%
        // tall. For example, content of 100 by 50 at the origin gives a box of (28, 18, 37, 20).
        Bounds textBounds = new Bounds((shape.getContentBounds().getX()) + (.28f * shape.getContentBounds().getWidth()), (shape.getContentBounds().getY()) + (.36f * shape.getContentBounds().getHeight()), (.37f * shape.getContentBounds().getWidth()), (.4f * shape.getContentBounds().getHeight()));
        // A negative inflate of half the stroke width pulls each side inward, so the text does not
        // overlap the outline's stroke.
        if (!shape.getLine().isEmpty())
            textBounds.inflate(((-shape.getLine().getWidth()) / 2), ((-shape.getLine().getWidth()) / 2));
        float pad = ShapeFactory2.getTextPadding(shape.getTextWrap());



        // Alignment codes 7 and 9 move the left edge right by the padding, and codes 0 and 8
        // narrow the width instead. Other codes leave the box as it is.
        if (shape.getTextAlignment()==7||shape.getTextAlignment()==9)
        {
            textBounds.setX(textBounds.getX() + pad);
        }
        else if (shape.getTextAlignment()==0||shape.getTextAlignment()==8)
        {
            textBounds.setWidth(textBounds.getWidth() - pad);
        }

        textBounds.setX(textBounds.getX() + shape.getTextOffset().getX());
        textBounds.setY(textBounds.getY() + shape.getTextOffset().getY());
        // Text made of a single newline stops here after the bounds are computed, so nothing is
        // drawn.
        if (shape.getText().equals("\n"))
        {
            return;
        }


        ShapeFactory2.drawText(canvas, shape, textBounds, shape.getText(), shape.getFont(), shape.getTextWrap(), shape.getTextRotation(), shape.getTextAlignment(), shape.getTextColor(), shape.getTextBackground());
    }
}
