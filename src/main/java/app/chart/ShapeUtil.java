package app.chart;

import app.chart.drawing.ChartContext2;

/**
 * Binds a shape's new fill and line to what its drawing properties hold, so a shape read with
 * properties keeps them when its format is first made (and written back on save).
 */
public class ShapeUtil {

    /**
     * The reverse of DrawingContainer.writeChartFormat: filled off (447, bit 4) gives no fill;
     * fill type 0 (384) a solid colour (385) with its opacity (386); types 2 and 3 with a blip
     * index (390, one-based) a picture. Without a fill type, and for the gradient and pattern
     * kinds, the fill stays automatic.
     */
    public static void bindData(SheetShape shape, ChartContext2 fill) {
        ShapeProperties properties = new ImageSettings(shape).getSettings();
        if (!properties.getBoolean(447, 4, true)) {
            fill.setFillType(1);
            return;
        }
        if (!properties.hasProperty(384)) {
            return;
        }
        double opacity = properties.getFloat(386, 1.0F);
        switch (properties.getInt(384, 0)) {
            case 0:
                fill.setFillType(2);
                fill.getSolidFill().color.setColorInfo(2, properties.getColor(385, Color.white()).toArgb());
                fill.getSolidFill().color.setTransparency(1.0D - opacity);
                break;
            case 2:
            case 3:
                int blip = properties.getInt(0x4000 | 390, 0);
                if (blip > 0) {
                    fill.setFillType(4);
                    fill.getPictureFill().setRecordId(blip - 1);
                    fill.getPictureFill().setTransparency(1.0D - opacity);
                }
                break;
            default:
                break;
        }
    }

    /** The line is read from the shape's line properties (448 on), the reverse of ImageSettings.loadFrom. */
    public static void bindData(SheetShape shape, NumericCell line) {
        new ImageSettings(shape).applyTo(line);
    }
}
