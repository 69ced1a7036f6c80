package app.chart.drawing;

/** A font resource (/Font). */
public abstract class FontResource extends ResourceObject {
    public FontResource(DocumentContext document) {
        super(document);
    }
}
