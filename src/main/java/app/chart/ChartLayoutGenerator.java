/*
 * Paints an element as a predefined shape. Static point, command, formula and path tables are
 * combined with a per-paint adjustment array into a ChartModel, and a ChartRenderer draws that
 * model inside the element's bounds. paint reads the element's position and size and saves the
 * canvas state. It then derives the adjustment from the element's first data item, renders the
 * shape, paints the inherited content and restores the canvas. The tables are static and shared by
 * every instance; timeoutSeconds is rebuilt on each paint.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Offset;
import app.biff.util.geom.draw.GraphicsState;

/**
 * Draws a shape built from fixed tables through a ChartRenderer.
 * <p/>
 * @see ChartRenderer
 */
public class ChartLayoutGenerator extends AnnotationPainter {
    /**
     * Single-element array handed to ChartModel as its adjustment list. paint replaces it on every
     * call, so the initial 3600 is seen only by code that reads the field before the first paint.
     */
    public int[] timeoutSeconds = {3600};

    /**
     * The table of vertices for Path default map
     */
    public static Offset[] pointTable = {
            new Offset(0x80000000, 0), new Offset(0, 0x80000001),
            new Offset(0, 0x80000002),
            new Offset(0x80000000, 21600),

            new Offset(0x80000003,
                    21600), new Offset(21600, 0x80000002), new Offset(21600, 0x80000001), new Offset(0x80000003, 0),
            new Offset(0x80000000, 0), new Offset(0x80000000, 0),
            new Offset(0, 0x80000001), new Offset(0, 0x80000002),
            new Offset(0x80000000, 21600), new Offset(
            0x80000003, 21600),
            new Offset(21600,
                    0x80000002), new Offset(21600, 0x80000001),
            new Offset(0x80000003, 0)};

    /**
     * The path command codes.
     */
    public static int[] commandTable = {
            0x0000A701,
            0x00000001,
            0x0000A801,
            0x00000001,

            0x0000A701,
            0x00000001,
            0x0000A801,
            0x00000001,
            0x00006000,
            0x00008114,
            0x0000A701,
            0x00000001,
            0x0000A801,
            0x00008000,
            0x0000A701,
            0x00000001,
            0x0000A801,
            0x00008000,
    };

    /**
     * Additional points passed to the shape model.
     */
    public static Offset[] anglePoints = {
            new Offset(0x2A30, 0), new Offset(0, 0x2A30),
            new Offset(0x2A30, 0x5460), new Offset(0x5460, 0x2A30)};

    /**
     * The shape formulas.
     */
    public static LineStyle[] shapeTable = {
            new LineStyle(24576, 320, 327, 0), new LineStyle(24576, 321, 327, 0),
            new LineStyle(40960, 323, 0, 327), new LineStyle(40960, 322, 0, 327),
            new LineStyle(8322, 327, 0, 450), new LineStyle(8192, 1028, 0, 10800),
            new LineStyle(32768, 0, 0, 327), new LineStyle(40960, 1030, 0, 1029),
            new LineStyle(40960, 320, 0, 1031), new LineStyle(40960, 321, 0, 1031),
            new LineStyle(24576, 322, 1031, 0), new LineStyle(24576, 323, 1031, 0),
            new LineStyle(40960, 320, 0, 1029), new LineStyle(40960, 321, 0, 1029),
            new LineStyle(24576, 322, 1029, 0), new LineStyle(24576, 323, 1029, 0)};

    /**
     * One rectangle built from two Offset corners, passed to ChartModel as its path rectangle
     * list.
     */
    public static CellRectangle[] pathTable = {
        new CellRectangle(new Offset(0x80000008, 0x80000009),
                                new Offset(0x8000000A, 0x8000000B)),
    };

    /**
     * Creates a new ChartLayoutGenerator Object.
     * <p/>
     * @param canvas The canvas.
     * @param x      the x coordinate of this object.
     * @param y      the y coordinate of this object.
     */
    public ChartLayoutGenerator(Canvas3 canvas, float x, float y,CalloutModel item) {
        super(canvas, x, y,item);
    }

    /**
     * Draws the symbol.
     *
     * @throws Exception enexpected exceptions.
     */
    @Override
    public void paint() throws Exception 
    {
        // Position and size are truncated to int before the Bounds and the renderer see them, so a
        // left of 10.7 becomes 10.
        int xpos = (int)element.getLeft();
        int ypos = (int)element.getTop();
        int width = (int)element.getWidth();
        int height = (int)element.getHeight();
        
        Bounds bounds = new Bounds(xpos,ypos,width,height);
        
        // The saved state is restored as the very last step, after both the renderer and the
        // inherited content have drawn. This keeps flag 4 and any canvas changes made while
        // rendering from reaching later painters.
        GraphicsState oldValue = canvas.save();
        
        canvas.setFlag(4, true);
        
        // The first data item, converted with DataUtil.toIntValue, becomes the adjustment. An
        // element with no data items falls back to 1800, which differs from the field's initial
        // 3600.
        if (element.dataList.items.size()>0)
        {
            timeoutSeconds = new int[]{
                DataUtil.toIntValue(
                   element.dataList.items.get(0).getValue())
            };
        }
        else
        {
            timeoutSeconds = new int[]{1800};
        }

        // A new model is built on each paint because the adjustment array can differ from one
        // element to the next.
        ChartModel shape = new ChartModel(pointTable, commandTable,
               shapeTable, this.timeoutSeconds, pathTable, 21600, 21600, Integer.MIN_VALUE, Integer.MIN_VALUE, anglePoints);

        // An automatic line colour is replaced with the default colour before the renderer is
        // built.
        if (element.getLine().isAutomatic())
        {
            element.getLine().setColor(Color.defaultColor());
        }
        
        // The renderer gets the truncated position and size, the fill's index and pattern, and the
        // line weight. Its data is set separately, before render is called.
        ChartRenderer renderer = new ChartRenderer(
                185,
                xpos, ypos, width, height,
                element.getFill().getIndex(), element.getFill().getPattern(),
                element.getLine().getWeight(), shape);
                        
        renderer.setData(element.getData());

        renderer.render(canvas,element,bounds);
                
        // Inherited content is painted after the shape, while the changed canvas state is still
        // active, so it draws over the shape.
        super.paintContent();
            
        canvas.restore(oldValue);
    }
}
