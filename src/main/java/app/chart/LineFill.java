package app.chart;

/** The line fill of a chart style layer: its colour and width in points. */
public class LineFill {
    public Color color;
    public float width;

    public LineFill(Color color, float width) {
        this.color = color;
        this.width = width;
    }
}
