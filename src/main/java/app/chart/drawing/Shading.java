package app.chart.drawing;

/** A shading resource (/Shading). */
public abstract class Shading extends ResourceObject {
    public Shading(DocumentContext document) {
        super(document);
    }
}
