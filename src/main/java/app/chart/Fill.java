package app.chart;

/** The fill of a chart area: its colour, the shape it belongs to and the area kind. */
public class Fill implements FillSource {
    public Shape owner;
    public Object parent;
    public int kind;
    public Color color = Color.empty();

    public Fill(Shape owner, Object parent, int kind) {
        this.owner = owner;
        this.parent = parent;
        this.kind = kind;
    }

    @Override
    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public void dispose() {
        owner = null;
        parent = null;
    }
}
