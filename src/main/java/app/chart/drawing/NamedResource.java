package app.chart.drawing;

/** A named resource made for a page (a pattern of a paint, or an image XObject). */
public abstract class NamedResource extends PdfObject2 {
    public NamedResource(DocumentContext document) {
        super(document);
    }
}
