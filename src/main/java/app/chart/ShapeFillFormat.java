package app.chart;

/** The fill of a preset shape: an area fill with its gradient (stops, kind and angle). */
public class ShapeFillFormat extends AreaFormat {

    public FillFormat2 gradient = new FillFormat2();

    public FillFormat2 getGradient() {
        return gradient;
    }

    public FillFormat2 getInner() {
        return gradient;
    }

    public FillFormat2 getFormat() {
        return gradient;
    }

    public ShapeFillFormat getStyle() {
        return this;
    }
}
