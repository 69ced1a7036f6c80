package app.chart;

/**
 * The style of a text laid out in columns: its colour, and where its lines stand in the box
 * (vertical 0 top, 1 middle, 2 bottom; horizontal 0 left, 1 centre, 2 right).
 */
public class TextStyle2 {

    public Color color;
    public int vertical;
    public int horizontal;

    public Color getColor() {
        return color;
    }

    public int getVertical() {
        return vertical;
    }

    public int getHorizontal() {
        return horizontal;
    }
}
