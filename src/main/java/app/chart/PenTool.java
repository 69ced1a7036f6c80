/*
 * Draws text as a path in three passes: once through a shear, scale and translate matrix, then as
 * count brush strokes, then plainly on top. Which of the two init methods ran last decides whether
 * the fill is a solid color or a FillShape, and also sets the translate offsets. measure adds the
 * extent reported for count to the measured bounds of the text path.
 */
package app.chart;

import app.biff.util.graphics.AnchorType;
import app.biff.util.geom.FillShape;
import app.biff.util.geom.Offset;
import app.biff.util.graphics.SolidPaint;
import app.chart.drawing.TextFont;
import app.biff.util.geom.draw.GraphicsState;
import app.biff.util.geom.graphics.Matrix;
import app.biff.util.geom.path.Path;
import app.chart.drawing.BrushPaint;

public class PenTool implements TextEffect
{
    public Color source;
    public Color data;
    public int count;
    public FillShape target;
    public float angle;
    public float skew;
    public float scaleX;
    public float scaleY;
    public float width;
    public float height;

    public boolean useSource;

    /**
     * Uses the FillShape as fill with a translation of 50 by 40, smaller than the 130 by 88 that
     * initWithSource sets.
     */
    public void initWithTarget(FillShape target, Color data, int count){
        this.target = target;
        useSource = false;
        this.data = data;
        this.count = count;
        angle = -1.5F;
        skew = .0F;
        scaleX = 1.0F;
        scaleY = 0.5F;
        width = 50F;
        height = 40F;
    }

    /**
     * Fills with a solid paint of color and keeps number as the color of the brush strokes.
     */
    public void initWithSource(Color color, Color number, int count){
        source = color;
        useSource = true;
        data = number;
        this.count = count;
        angle = -1.5F;
        skew = .0F;
        scaleX = 1.0F;
        scaleY = 0.5F;
        width = 130F;
        height = 88F;
    }

    @Override
    public boolean renderSymbols(Canvas3 graphics, TextFont font, int start, int end, String text, Offset offset, AnchorType anchor){
        Path path = new Path();
        path.setText(text, font, start, end, offset, anchor);
        Matrix matrix = new Matrix();
        // The matrix is rebuilt from the fields on every call, so changes to angle, skew, scale,
        // width or height take effect on the next render.
        matrix.shear(angle, skew);
        matrix.scale(scaleX, scaleY);
        matrix.translate(width, height);
        // draw a transformed copy first, then restore the previous state for the outlines and the text itself
        GraphicsState savedState = graphics.saveState();
        // The transform applies only to the first drawing; restoring the saved state keeps it away
        // from the strokes and the final fill.
        graphics.transform(matrix);
        graphics.draw(useSource ? new SolidPaint(source) : this.target, path);
        graphics.restoreState(savedState);
        // Draws the strokes with brush indexes 1 through count, all in mode 2; a count of 0 or
        // less draws none.
        for(int i = 1; i <= count; i++){
            BrushPaint brush = new BrushPaint(data, i);
            brush.setMode(2);
            graphics.draw(brush, path);
        }
        // The untransformed fill is drawn last so it sits over the transformed copy and the
        // strokes.
        graphics.draw(useSource ? new SolidPaint(source) : this.target, path);
        return true;
    }

    @Override
    public boolean measure(Canvas3 canvas, TextFont font, int start, int end, String text, Offset offset, AnchorType anchor, float outX[], float outY[]){
        Path path = new Path();
        path.setText(text, font, start, end, offset, anchor);
        // The outputs start at the offset and are passed to measurePath; a false result from it
        // ends measuring with false.
        outX[0] = offset.getX();
        outY[0] = offset.getY();
        if(!TextBounds.measurePath(canvas, path, outX, outY)){
            return false;
        }
        float[] extentX = {0.0F};
        float[] extentY = {0.0F};
        // The extent for count strokes, measured from zero, is added to the text bounds only when
        // measureDepth reports success.
        boolean measured = TextBounds.measureDepth(canvas, count, 0.0F, extentX, extentY);
        float x = extentX[0];
        float y = extentY[0];
        if(measured){
            outX[0] += x;
            outY[0] += y;
            return true;
        } else{
            return false;
        }
    }
}
