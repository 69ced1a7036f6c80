package app.chart.drawing;

/** A colour-space resource (/ColorSpace). */
public abstract class ColorSpace extends ResourceObject {
    public ColorSpace(DocumentContext document) {
        super(document);
    }
}
