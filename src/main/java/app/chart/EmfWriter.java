// Stand-in for the engine's EMF page encoder (not rebuilt): it writes nothing to the stream.
package app.chart;

import app.biff.util.io.SeekableInput;
import app.chart.render.output.PageRenderer;
import app.chart.render.output.SheetItem;

public class EmfWriter {
    public static void write(SheetItem page, SeekableInput output, PageRenderer renderer, AxisModel options) {
    }
}
