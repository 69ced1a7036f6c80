package app.chart;

/** The text runs of a chart entry's label (a LabelList). */
public class LabelPath extends LabelList {
}
