/*
 * Paints a preset outline through ChartRenderer, then lays out and draws the element's text on
 * top. paint builds a ChartModel from the static tables, the current adjust array and a 21600 by
 * 21600 size, then renders it inside a saved canvas state. paintContent runs inside that same
 * saved state. It shifts and trims the text bounds using the border width, the adjust-based size
 * and the line metrics before handing the text to PaintUtil.drawText.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Offset;
import app.biff.util.geom.draw.GraphicsState;

/**
 * Draws preset shape 186, scaled by the shape's first adjust value, and then the shape's text.
 */
public class RotatedLabelShape extends AnnotationPainter
{
    /**
     * This adjust array is passed to ChartModel. paint replaces it with a new one-element array on
     * every call, so a value from an earlier paint never carries over.
     */
    public int[] languageCode = {(1800)};
    /**
     * These tables and the ones below are shared by every instance and passed into each ChartModel
     * as they are.
     */
    public static Offset[] rangePairs = {
            new Offset(-2147483644, 0), new Offset(-2147483648, -2147483647), new Offset(-2147483648, -2147483642), new Offset(0, 10800), new Offset(-2147483648, -2147483641), new Offset(-2147483648, -2147483646), new Offset(-2147483644, 21600), new Offset(-2147483640, 21600), new Offset(-2147483645, -2147483646), new Offset(-2147483645, -2147483641), new Offset(21600, 10800), new Offset(-2147483645, -2147483642), new Offset(-2147483645, -2147483647), new Offset(-2147483640, 0), new Offset(-2147483644, 0), new Offset(-2147483644, 0), new Offset(-2147483648, -2147483647), new Offset(-2147483648, -2147483642), new Offset(0, 10800), new Offset(-2147483648, -2147483641), new Offset(-2147483648, -2147483646), new Offset(-2147483644, 21600), new Offset(-2147483640, 21600), new Offset(-2147483645, -2147483646), new Offset(-2147483645, -2147483641), new Offset(21600, 10800), new Offset(-2147483645, -2147483642), new Offset(-2147483645, -2147483647), new Offset(-2147483640, 0)
    };
    public static int[] flagCodes = {
            (42753), (1), (43009), (42753), (1), (43009), (1), (42753), (1), (43009), (42753), (1), (43009), (1), (24576), (32784), (42753), (1), (43009), (42753), (1), (43009), (32768), (42753), (1), (43009), (42753), (1), (43009), (32768)
    };
    public static LineStyle[] glyphInfos = {
            new LineStyle((24576), (320), (327), (0)), new LineStyle((24576), (321), (327), (0)), new LineStyle((40960), (323), (0), (327)), new LineStyle((40960), (322), (0), (327)), new LineStyle((8193), (1024), (2), (1)), new LineStyle((8193), (327), (2), (1)), new LineStyle((32768), (10800), (0), (327)), new LineStyle((32768), (21600), (0), (1030)), new LineStyle((40960), (322), (0), (1029)), new LineStyle((8193), (327), (1), (3)), new LineStyle((24576), (1033), (327), (0)), new LineStyle((24576), (320), (1034), (0)), new LineStyle((24576), (321), (1033), (0)), new LineStyle((40960), (322), (0), (1034)), new LineStyle((40960), (323), (0), (1033))
    };
    public static CellRectangle[] segmentGroups = {
            new CellRectangle(new Offset((-2147483637), (-2147483636)), new Offset((-2147483635), (-2147483634)))
    };
    /**
     * Each pair has one coordinate equal to 10800, which is half of the 21600 size the model is
     * built with.
     */
    public static Offset[] pointPairs = {
            new Offset((10800), (0)), new Offset((0), (10800)), new Offset((10800), (21600)), new Offset((21600), (10800))
    };

    public RotatedLabelShape(Canvas3 canvas, float x, float y, CalloutModel model)
    {
        super(canvas, x, y, model);
    }

    @Override
    public void paint() throws Exception
    {
        // The casts truncate toward zero, so an x of 10.9 draws at 10.
        int x = (int) this.element.getX();
        int y = (int) this.element.getY();
        int width = (int) this.element.getWidth();
        int height = (int) this.element.getHeight();
        Bounds bounds = new Bounds(x, y, width, height);
        GraphicsState savedState = this.canvas.save();
        this.canvas.setRenderingHint(4, true);
        if (this.element.items.elements.size() > 0)
        {
            // The shape's first adjust value drives the outline, converted through DataUtil.toInt.
            this.languageCode = new int[] {DataUtil.toInt(this.element.items.elements.get(0).getValue())};
        }
        else
        {
            this.languageCode = new int[] {(1800)};
        }
        // The current languageCode is read here, so it has to be set before this line.
        ChartModel chartModel = new ChartModel(rangePairs, flagCodes, glyphInfos, this.languageCode, segmentGroups, 21600, 21600, Integer.MIN_VALUE, Integer.MIN_VALUE, pointPairs);
        if (!this.element.getStyle().isVisible())
        {
            // This mutates the element's own style, and it must run before the renderer is
            // constructed because the renderer takes the fill colour at that point.
            this.element.getStyle().setColor(Color.empty());
        }
        ChartRenderer renderer = new ChartRenderer(186, x, y, width, height, this.element.getBorder().getColor(), this.element.getBorder().getWidth(), this.element.getStyle().getColor(), chartModel);
        renderer.setOptions(this.element.getOptions());
        renderer.render(this.canvas, this.element, bounds);
        // The text is painted after the shape, so it appears over it, and it is painted before the
        // restore, so it is still inside the saved state.
        this.paintContent();
        this.canvas.restore(savedState);
    }

    @Override
    public void paintContent() throws Exception
    {
        this.canvas.reset();
        Bounds bounds = this.element.getBounds();
        float shapeWidth = this.element.getBounds().getWidth();
        float shapeHeight = this.element.getBounds().getHeight();
        // This is the same first adjust value, here read through DataUtil.adjustmentValue, with 1736 used when
        // there is none.
        float intraProps = this.element.items.elements.size() > 0 ? DataUtil.adjustmentValue(Integer.valueOf(this.element.items.elements.get(0).getValue())) : 1736F;

        // With the default 1736, a width of 200 and a height of 100, adjustSize = 1736 × 100 /
        // 21600 ≈ 8.04. With a border width of 1, the translate below then moves the box about
        // 12.02 left and 8 up.
        float adjustSize = intraProps * (shapeWidth > shapeHeight ? shapeHeight : shapeWidth) / 21600;

        if (!this.element.getBorder().isNone())
        {
            // Shifts the text box left by half of adjustSize plus the border width * 16, and up by
            // half of the border width * 16. This only happens when the border is not none.
            bounds.translate(-((adjustSize + this.element.getBorder().getWidth() * 16F) / 2F), -(this.element.getBorder().getWidth() * 16F / 2F));
        }

        // lineInset is derived from the metrics height through PaintUtil.measure and is used only
        // by the edge adjustment below.
        float lineInset = PaintUtil.measure(this.element.getMetrics().getHeight());

        // Only one edge moves by lineInset, and only when the matching offset is zero. For
        // position 7 or 9 that is the left edge; for position 0 or 8 it is the width.
        if (this.element.getPosition() == 7 || this.element.getPosition() == 9)
        {
            if ((int) this.element.getOffset().getLeft() == 0)
            {
                bounds.setX(bounds.getX() + lineInset);
            }
        }
        else if ((this.element.getPosition() == 0 || this.element.getPosition() == 8) && (int) this.element.getOffset().getRight() == 0)
        {
            bounds.setWidth(bounds.getWidth() - lineInset);
        }

        // A text of exactly one newline draws nothing, but an empty string still reaches drawText.
        if (this.element.getText().equals("\n"))
        {
            return;
        }

        PaintUtil.drawText(this.canvas, this.element, bounds, this.element.getText(), this.element.getStyle(), this.element.getMetrics(), this.element.getAlignment(), this.element.getPosition(), this.element.getWrap());
    }
}
