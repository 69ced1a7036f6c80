package app.chart.drawing;

/** A named PDF object that a page draws or fills with: an XObject or a pattern. */
public abstract class PdfObject2 extends ResourceObject {
    public PdfObject2(DocumentContext document) {
        super(document);
    }
}
