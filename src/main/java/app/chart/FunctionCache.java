package app.chart;

/** What a function call keeps between the cells of a spread calculation (a lookup table, sorted values). */
public class FunctionCache {

    public Object tracker;
}
