package app.chart;

import java.util.ArrayList;

/** The adjust values of a shape, in order; values and items name the same list. */
public class ShapeAdjustments<T> {

    public ArrayList<T> values = new ArrayList<T>();
    public ArrayList<T> items = values;
}
