package app.chart;

import java.util.ArrayList;

/** The grouping of a cache field: its group values and its labels (strings or integers). */
public class AttributeSet {
    public ArrayList<ValueHolder> values;
    public ArrayList labels;
}
