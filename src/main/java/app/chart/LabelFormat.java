package app.chart;

/** The text format of a chart label as the records read it: rotation, stacking, colour, reading order, background. */
public interface LabelFormat {
    int getRotation();

    boolean isStacked();

    Cell2 getColor();

    boolean isAutoRotation();

    int getReadingOrder();

    int getBackgroundMode();
}
