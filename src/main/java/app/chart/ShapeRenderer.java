/*
 * Fills a fixed template shape sized from the renderer's origin and the shape's size. buildShapes
 * builds a Stage from two ShapeSegment entries, one PathData and two ShapeBounds. It renders that
 * Stage into the given bounds and returns the resulting paths. drawBody fills each returned path
 * with the shape's brush unless the brush is empty. It then lets the superclass draw its body
 * before restoring the saved canvas state.
 */
package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.draw.GraphicsState;
import app.biff.util.geom.path.Path;
import app.chart.drawing.BrushPaint;

public class ShapeRenderer extends ShapeRenderer4 {

    /**
     * Creates a new ShapeRenderer Object.
     *
     * @param canvas The canvas.
     * @param x      the x coordinate of this object.
     * @param y      the y coordinate of this object.
     */
    public ShapeRenderer(Canvas3 canvas, float x, float y, ShapeStyle item) throws Exception 
    {
        super(canvas,x,y,item);
    }
    
    public static Path[] buildShapes(ShapeStyle item,Bounds bounds)
    {
        Stage template = new Stage(new ShapePoint[0],
                new ShapeSegment[]{
                        new ShapeSegment("wd2", (byte) 0, -27273042329602L, 1L, 2L, true),
                        new ShapeSegment("hd2", (byte) 0, -27273042329603L, 1L, 2L, true)},
                null, null,
                new PathData[]{
                        new PathData(new byte[]{0x01, 0x05},
                                new long[]{
                                        -27273042329608L, -27273042329609L,
                                        -27273042329612L, -27273042329609L,
                                        -27273042329610L, -27273042329613L,
                                        -27273042329610L, -27273042329611L
                                },
                                0L, 0L, (byte) 0x00, true, true)},
                new ShapeBounds(-27273042329608L, -27273042329609L),
                new ShapeBounds(-27273042329610L, -27273042329611L)

        );
        
        template.setMode(0);
        Path[] shapes = template.render(
            bounds.getLeft(), 
            bounds.getTop(), 
            bounds.getWidth(), 
            bounds.getHeight());
        
        return shapes;
    }

    @Override
    public void drawBody() throws Exception 
    {
        float x = this.originX;
        float y = this.originY;
        float width = this.shape.getSize().getWidth();
        float height = this.shape.getSize().getHeight();
        
        Bounds bounds =  new Bounds(x,y,width,height);
        
        Path[] shapes = buildShapes(this.shape,bounds);
        
        int length = shapes.length;
        // With no paths, drawBody returns before saving the canvas state, so nothing needs
        // restoring and super.drawBody is not called.
        if (length <= 0) 
        {
            return;
        }
                
        GraphicsState oldValue = canvas.save();
        
        canvas.setFlag(4, true);
        
        Path path = new Path();
        path.setBounds(bounds);
        
        ShapeFactory2.applyShape(shape.getFill(),path);

        // The brush is created once and reused for every path. The emptiness check below reads the
        // shape's brush description, not this created brush.
        BrushPaint brush = ShapeFactory2.createBrush(shape.getBrush());

        for (int i = 0; i < length; i++) 
        {
            if (!shape.getBrush().isEmpty()) 
            {
                canvas.fill(brush, shapes[i]);
            }
        }

        // The superclass body is drawn after the fills and while the saved canvas state is still
        // active.
        super.drawBody();
        
        canvas.restore(oldValue);
    }
    
}
