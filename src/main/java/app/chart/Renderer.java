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
}
