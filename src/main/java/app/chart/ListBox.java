package app.chart;

/** The header box drawn beside a cell's text, with its width in layout units. */
public class ListBox {
    public float width;

    public ListBox(float width) {
        this.width = width;
    }
}
