/*
 * Builds the clip path for a bracket annotation and paints it within adjusted bounds.
 * createClipTransform picks one of four layouts from element.style. Each layout adds a 300-degree
 * elliptical arc over the bounds and three lines that close off one corner of the box: they run
 * from the middle of an edge, through the corner, to the ellipse point at 45 degrees. Any other
 * style returns an empty Path. paintBounded wraps the given bounds with AdjustedBounds.from before
 * handing them to the inherited painter.
 */
package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.path.Path;

/**
 * Bracket shape built from an arc and connecting lines.
 */
public class BracketShape3 extends AnnotationPainter
{

    public BracketShape3(Canvas3 g, float thickness, float borderColor, CalloutModel r)
    {
        super(g, thickness, borderColor, r);
    }

    @Override
    public Path createClipTransform(Bounds b)
    {
        float x = b.getX();
        float y = b.getY();
        float width = b.getWidth();
        float height = b.getHeight();
        Path p = new Path();

        switch(element.style)
        {
            case 1:
            {
                // With bounds 0,0,100,100, the sin and cos of 315 degrees give arcEndY = 85.36 and
                // arcEndX2 = 85.36. The lines therefore run (50,100) to (100,100) to (100,85.36)
                // to (85.36,85.36), closing the bottom-right corner; arcEndX is simply the centre
                // x.
                p.addArc(x, y, width, height, 45f, -300f);
                float arcEndX = x + width / 2f;
                float centerX = arcEndX;
                float centerY = y + height / 2f;

                float arcEndY = (float)(centerY - height / 2.0 * Math.sin(MathUtil.toRadians(315.0)));
                float arcEndX2 = (float)(centerX + width / 2.0 * Math.cos(MathUtil.toRadians(315.0)));

                p.addLine(arcEndX, y + height, x + width, y + height);
                p.addLine(x + width, y + height, x + width, arcEndY);
                p.addLine(x + width, arcEndY, arcEndX2, arcEndY);                
                break;
            }
            
            case 2:
            {
                // Mirrors case 1 vertically: for 0,0,100,100 arcEndY is 14.64, so the lines pass
                // through (50,0), (100,0), (100,14.64) and (85.36,14.64), closing the top-right
                // corner.
                p.addArc(x, y, width, height, -45f, 300f);
                float arcEndX = x + width / 2f;
                float centerX = arcEndX;
                float centerY = y + height / 2f;

                float arcEndY = (float)(centerY + height / 2.0 * Math.sin(MathUtil.toRadians(315.0)));
                float arcEndX2 = (float)(centerX + width / 2.0 * Math.cos(MathUtil.toRadians(315.0)));

                p.addLine(arcEndX, y, x + width, y);
                p.addLine(x + width, y, x + width, arcEndY);
                p.addLine(x + width, arcEndY, arcEndX2, arcEndY);
                break;
            }
            
            case 3:
            {
                // Here arcEndX2 lies left of centre: for 0,0,100,100 the lines run (14.64,14.64)
                // to (0,14.64) to (0,0) to (50,0), closing the top-left corner.
                p.addArc(x, y, width, height, 270f, 300f);
                float arcEndX = x + width / 2f;
                float centerX = arcEndX;
                float centerY = y + height / 2f;

                float arcEndY = (float)(centerY + height / 2.0 * Math.sin(MathUtil.toRadians(315.0)));
                float arcEndX2 = (float)(centerX - width / 2.0 * Math.cos(MathUtil.toRadians(315.0)));

                p.addLine(arcEndX2, arcEndY, x, arcEndY);
                p.addLine(x, arcEndY, x, y);
                p.addLine(x, y, arcEndX, y);
                break;
            }
            
            case 4:
            {
                // For 0,0,100,100 the lines run (14.64,85.36) to (0,85.36) to (0,100) to (50,100),
                // closing the bottom-left corner.
                p.addArc(x, y, width, height, 90f, -300f);
                float arcEndX = x + width / 2f;
                float centerX = arcEndX;
                float centerY = y + height / 2f;                

                float arcEndY = (float)(centerY - height / 2.0 * Math.sin(MathUtil.toRadians(315.0)));
                float arcEndX2 = (float)(centerX - width / 2.0 * Math.cos(MathUtil.toRadians(315.0)));

                p.addLine(arcEndX2, arcEndY, x, arcEndY);
                p.addLine(x, arcEndY, x, y + height);
                p.addLine(x, y + height, arcEndX, y + height);
                break;
            }
        }

        return p;
    }

    /**
     * The inherited painter gets the adjusted bounds, not the caller's, and any exception it
     * throws passes through.
     */
    @Override
    public void paintBounded(Bounds locale) throws Exception
    {
        AdjustedBounds adjusted = AdjustedBounds.from(locale);
        super.paintBounded(adjusted);
    }
}
