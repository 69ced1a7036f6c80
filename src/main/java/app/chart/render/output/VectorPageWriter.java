// Stand-in for the engine's vector image page writer (not rebuilt): it counts the pages and writes nothing to the stream.
package app.chart.render.output;

import app.biff.util.io.SeekableInput;
import app.chart.FontSettings;

public class VectorPageWriter extends PageRenderer {
    public FontSettings fonts;
    public int options;

    public VectorPageWriter(FontSettings fonts, int options) {
        this.fonts = fonts;
        this.options = options;
    }

    public void writePage(SheetItem page, SeekableInput output, int mode) throws Exception {
        renderPage(page);
    }
}
