package app.chart;

/** Gives the colour of a style index. */
public interface StyleProvider {
    Color getStyle(int item);
}
