package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.io.ByteStream;
import app.chart.drawing.TextItem;

/**
 * Receives points, shapes, colors and text runs. Only onShape declares checked exceptions.
 */
public abstract class Renderer
{

    public abstract void onPoint(float x, float y);

    public abstract void onShape(SheetShape shape, ByteStream stream, Bounds bounds)
        throws Exception;

    public abstract void onColor(int r, int g, int b);

    public abstract void onText(TextItem textRun);

    /** Decimal places map rounds coordinates to; negative keeps them as they are. */
    public int precision = -1;

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    /** The coordinate rounded to the precision. */
    public float map(float value) {
        if (precision < 0) {
            return value;
        }
        double scale = Math.pow(10, precision);
        return (float) (Math.round(value * scale) / scale);
    }
}
