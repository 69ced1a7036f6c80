package app.chart;

/** A stop of a gradient: its colour and its position along the gradient in percent; stops sort by position. */
public class GradientStop implements SortItem {

    private Color color;
    private float position;
    private CellColor colorSource;

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public float getPosition() {
        return position;
    }

    public void setOffset(float position) {
        this.position = position;
    }

    @Override
    public float getSortKey() {
        return position;
    }

    /** The colour definition the stop's colour came from; null when it was given directly. */
    public CellColor getColorSource() {
        return colorSource;
    }

    public void setColorSource(CellColor colorSource) {
        this.colorSource = colorSource;
    }
}
