// Stand-in for the engine's fixed-layout document writer (not rebuilt): it counts sections and pages and writes nothing to the stream.
package app.chart.render.output;

import app.biff.util.io.SeekableInput;
import app.chart.FontSettings;

public class StreamPageWriter extends PageRenderer {
    public FontSettings fonts;
    public SeekableInput output;
    public int startPage;

    public StreamPageWriter(FontSettings fonts, SeekableInput output) {
        this(fonts, output, 0);
    }

    public StreamPageWriter(FontSettings fonts, SeekableInput output, int startPage) {
        this.fonts = fonts;
        this.output = output;
        this.startPage = startPage;
    }

    public void writePage(SheetItem page) throws Exception {
        renderPage(page);
    }

    public void addPage(PageDescriptor page) {
        pageCount++;
    }
}
