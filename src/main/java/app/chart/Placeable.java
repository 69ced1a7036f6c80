package app.chart;

/** A laid-out item with a fill colour, a pen and a width. */
public interface Placeable {
    Color getStyle();

    void setPen(CellColor pen);

    CellColor getPen();

    float getWidth();
}
