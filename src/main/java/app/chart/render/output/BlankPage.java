package app.chart.render.output;

/** A page with nothing on it, of the given size in points. */
public class BlankPage implements PageDescriptor {
    public float width;
    public float height;

    public BlankPage(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
