package app.chart;

/** The text runs of a label, in order. */
public class LabelList {
    public java.util.ArrayList items = new java.util.ArrayList();

    public int getCount() {
        return items.size();
    }
}
