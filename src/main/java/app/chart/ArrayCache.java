package app.chart;

/**
 * Sorted values a statistical function keeps between the cells of a spread calculation: kind 3
 * one array for every cell, 2 one per row, 1 one per column (data), 0 not decided yet.
 */
public class ArrayCache {

    public int kind;
    public Object data;
}
