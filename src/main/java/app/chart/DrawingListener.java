package app.chart;

/** Ties a renderer to the style it measures and resolves its text and shapes with. */
public class DrawingListener {
    public ApsRenderer renderer;
    public DocumentBuilder style;

    public DrawingListener(ApsRenderer renderer, DocumentBuilder style) {
        this.renderer = renderer;
        this.style = style;
    }
}
