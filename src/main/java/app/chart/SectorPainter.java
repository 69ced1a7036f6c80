/*
 * Draws an annotation shape from a ChartModel over a 21600 by 21600 coordinate space, using shared
 * static point, flag, style and clip tables plus four per-instance adjustment values. paint reads
 * the element's bounds and adjustment properties, builds the model and a ChartRenderer from the
 * element's line and fill formats, and draws. The superclass then paints the content, all between
 * saving and restoring the canvas state.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Offset;
import app.biff.util.geom.draw.GraphicsState;
import java.util.ArrayList;

public class SectorPainter extends AnnotationPainter
{
    public static Offset[] quadrantPoints = new Offset[]{new Offset(0, 0), new Offset(21600, 0), new Offset(21600, 21600), new Offset(0, 21600), new Offset(0, 0), new Offset(Integer.MIN_VALUE, -2147483647), new Offset(-2147483646, -2147483645)};

    public static int[] modeFlags = new int[]{4, 24576, 32784, 1, 43520, 32768};

    public static Offset[] halfPoints = new Offset[]{new Offset(10800, 0), new Offset(0, 10800), new Offset(10800, 21600), new Offset(21600, 10800), new Offset(Integer.MIN_VALUE, -2147483647)};

    public static LineStyle[] lineStyles = new LineStyle[]{new LineStyle(8192, 327, 0, 0), new LineStyle(8192, 328, 0, 0), new LineStyle(8192, 329, 0, 0), new LineStyle(8192, 330, 0, 0), new LineStyle(8192, 331, 0, 0), new LineStyle(8192, 332, 0, 0), new LineStyle(8192, 333, 0, 0), new LineStyle(8192, 334, 0, 0)};

    public static CellRectangle[] clipRects = new CellRectangle[]{new CellRectangle(0, 0, 21600, 21600)};

    /**
     * Default adjustment values; paint replaces the array whenever the element has adjustment
     * properties, and leaves it as it stood when that list is empty.
     */
    public int[] sectorAngles = new int[]{-8280, 24300, -1800, 4050};

    public SectorPainter(Canvas3 graphics, float x, float y, CalloutModel model)
    {
        super(graphics, x, y, model);
    }

    @Override
    public void paint() throws Exception
    {
        int layerId = 41;
        int startX = (int) this.element.getX();
        int startY = (int) this.element.getY();
        int width = (int) this.element.getWidth();
        int height = (int) this.element.getHeight();
        Bounds layerBounds = new Bounds(startX, startY, width, height);
        GraphicsState saveState = this.canvas.saveState();
        this.canvas.setOption(4, true);
        int xHandleCount = -8280;
        int yHandleCount = 24300;
        int adjustMod2 = -1800;
        int adjustMod3 = 4050;
        // Ids absent from the list keep the defaults set above, so a list holding only id 329
        // yields -8280, 24300, that value, 4050.
        ArrayList<DataPoint2> propertyList = this.element.adjustments.items;
        if (propertyList.size() > 0)
        {
            // Properties 327-330 override the default adjustment values
            for (DataPoint2 item : propertyList)
            {
                if (item.getId() == 327)
                {
                    xHandleCount = DataUtil.parseInt(item.getValue());
                }
                if (item.getId() == 328)
                {
                    yHandleCount = DataUtil.parseInt(item.getValue());
                }
                if (item.getId() == 329)
                {
                    adjustMod2 = DataUtil.parseInt(item.getValue());
                }
                if (item.getId() == 330)
                {
                    adjustMod3 = DataUtil.parseInt(item.getValue());
                }
            }
            this.sectorAngles = new int[]{xHandleCount, yHandleCount, adjustMod2, adjustMod3};
        }
        ChartModel model = new ChartModel(quadrantPoints, modeFlags, lineStyles, this.sectorAngles, clipRects, 21600, 21600, Integer.MIN_VALUE, Integer.MIN_VALUE, halfPoints);
        // An automatic fill is replaced on the element itself with Color.getDefault(), so the
        // renderer gets a concrete colour and the element keeps it after painting.
        if (this.element.getFillFormat().isAutomatic())
        {
            this.element.getFillFormat().setColor(Color.getDefault());
        }
        ChartRenderer theRender = new ChartRenderer(
                layerId, startX, startY, width, height, this.element.getLineFormat().getColor(), this.element.getLineFormat().getWidth(), this.element.getFillFormat().getColor(), model);
        // The shape is drawn first and the superclass content after it, both under the option set
        // above; the saved canvas state is restored only at the end.
        theRender.setTransform(this.element.getTransform());
        theRender.draw(this.canvas, this.element, layerBounds);
        super.paintContent();
        this.canvas.restoreState(saveState);
    }
}
