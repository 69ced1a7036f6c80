package app.chart.drawing;

/** An XObject resource (/XObject). */
public abstract class NamedResource extends ResourceObject {
    public NamedResource(DocumentContext document) {
        super(document);
    }
}
