/*
 * Base for writers that replay a page's recorded elements. It keeps a PageContext, an OutputSink
 * for resources, and a ByteStream with a ContentReader over it, and most of its methods forward
 * straight to the page. writeContent sizes the page from its bounds and builds a fresh buffer and
 * reader. It then lets the sink write first, and only after that copies each element's bytes into
 * the buffer and hands the element to the subclass's writeElement, which can read those bytes
 * through getReader.
 */
package app.chart.drawing;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.Size;
import app.biff.util.io.ByteStream;

public abstract class AbstractContentWriter {
    public PageContext page;
    public ContentReader reader;
    public ByteStream buffer;
    public OutputSink resources;

    public AbstractContentWriter(PageContext page, OutputSink resources) {
        this.page = page;
        this.resources = resources;
    }

    public PageState getState() {
        return this.page.getState();
    }

    public void writeLong(long value) {
        this.page.getStream().writeLong(value);
    }

    public void setPosition(Point position) {
        this.page.setPoint(position);
    }

    /**
     * Elements are processed in index order. An element of type 14 is still passed to
     * writeElement, but it ends the loop, so its trailing zero value and any later elements are
     * skipped.
     */
    public void writeContent(Point origin, Size viewport) throws Exception {
        Bounds bounds = this.getPageInfo().getBounds();

        Size pageSize = new Size(bounds.getWidth(), bounds.getHeight());

        // The page and its state get the same size, taken from the width and height of the
        // page-info bounds.
        this.page.setSize(pageSize);
        this.getState().setSize(pageSize);

        // The buffer and reader are replaced on every call, so a reader obtained in an earlier
        // pass no longer sees new element bytes.
        this.buffer = new ByteStream();
        this.reader = new ContentReader(this.buffer);

        this.resources.writeContent(origin, viewport);

        for (int i = 0; i < this.getPageInfo().getElementCount(); i++) {
            PageElement element = this.getPageInfo().getElement(i);

            if (element.getLength() > 0) {
                this.buffer.write(element.getData(), 0, element.getLength());
                this.buffer.setLength(this.buffer.getLength() - element.getData().length);
            }

            writeElement(element);

            if (element.getType() == 14) {
                break;
            }

            this.buffer.writeValue(0L, 2);
        }

        this.buffer.close();
    }

    public void setSize(Size size) {
        this.page.setSize(size);
    }

    public void writeObject(PdfObject object) throws Exception {
        this.page.getStream().writeObject(object);
    }

    public abstract void writeElement(PageElement element) throws Exception;

    public PageContent getPageInfo() {
        return this.page.getPageInfo();
    }

    public void setPoint(Point point) {
        this.page.setPosition(point);
    }

    public Bounds getBounds() {
        return this.page.getBounds();
    }

    public Point getCursor() {
        return this.page.getCursor();
    }

    public ContentReader getReader() {
        return this.reader;
    }

    public OutputSink getResources() {
        return this.resources;
    }

    public void flush() {
        this.page.flush();
    }

    public void finish() {
        this.page.finish();
    }
}
