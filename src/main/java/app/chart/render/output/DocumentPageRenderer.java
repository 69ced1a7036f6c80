// Stand-in for the engine's paginated-document (PDF) page renderer (not rebuilt): it keeps the document model and counts pages, and draws nothing.
package app.chart.render.output;

import app.chart.FontSettings;
import app.chart.PageBuffer;

public class DocumentPageRenderer extends PageRenderer {
    public FontSettings fonts;
    public PageBuffer buffer;
    public DocumentInfo document;
    public int startPage;
    public DocumentWriter writer = new DocumentWriter();

    public DocumentPageRenderer(FontSettings fonts, PageBuffer buffer, DocumentInfo document, int startPage) {
        this.fonts = fonts;
        this.buffer = buffer;
        this.document = document;
        this.startPage = startPage;
    }

    public DocumentWriter getWriter() {
        return writer;
    }
}
