package app.chart;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The scenarios of a sheet (records 500-504): the current and the shown scenario, the result
 * cells, and each scenario (ExternalNameEntry) in the order read.
 */
public class ChartGroupList implements Iterable<ExternalNameEntry> {
    public int current;
    public int shown;
    public ArrayList ranges;
    public ArrayList<ExternalNameEntry> items = new ArrayList<ExternalNameEntry>();

    public void add(ExternalNameEntry scenario) {
        items.add(scenario);
    }

    public int getCount() {
        return items.size();
    }

    public Iterator<ExternalNameEntry> iterator() {
        return items.iterator();
    }
}
