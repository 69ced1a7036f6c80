/*
 * Pairs an index and a label with a list of items that starts empty.
 */
package app.chart;

import java.util.ArrayList;

public class LabeledItems
{
    public int index;
    public String label;
    public ArrayList items;
    
    public LabeledItems(final int index, final String label) {
        super();
        this.index = index;
        this.label = label;
        this.items = new ArrayList<>();
    }
}
