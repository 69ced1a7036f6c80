package app.chart.drawing;

/** A form XObject drawn in page coordinates, with no placement of its own. */
public abstract class IdentityCanvas extends PdfObject2 {
    public IdentityCanvas(DocumentContext document) {
        super(document);
    }
}
