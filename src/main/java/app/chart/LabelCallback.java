package app.chart;

import java.util.ArrayList;

/** The label settings of a frame: its settings state, and the labels a label fill hands over, in order. */
public class LabelCallback extends SettingsState {
    public ArrayList labels = new ArrayList();

    public void add(Object label) {
        labels.add(label);
    }

    public ArrayList getLabels() {
        return labels;
    }
}
