package app.chart.drawing;

/** A pattern resource (/Pattern). */
public abstract class PdfObject2 extends ResourceObject {
    public PdfObject2(DocumentContext document) {
        super(document);
    }
}
