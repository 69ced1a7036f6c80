package app.chart;

import java.util.ArrayList;

/** Collects the labels a label fill hands over, in order. */
public class LabelCallback {
    public ArrayList labels = new ArrayList();

    public void add(Object label) {
        labels.add(label);
    }

    public ArrayList getLabels() {
        return labels;
    }
}
