package app.chart;

/** The column breaks of a fixed-width text import: each a position (x) and a width (y). */
public class TextBreaks extends ColorModifierList<PositionData> {
    public void add(int width, int position) {
        PositionData data = new PositionData();
        data.x = position;
        data.y = width;
        items.add(data);
    }
}
