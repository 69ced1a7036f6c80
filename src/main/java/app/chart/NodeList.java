package app.chart;

import java.util.ArrayList;

/**
 * A flat list of parse nodes, as FormulaBuilder keeps the parts of a formula while it folds them
 * into a tree.
 */
public abstract class NodeList {

    public ArrayList<ParseNode> items = new ArrayList<ParseNode>();

    public int getCount() {
        return items.size();
    }

    public void removeAt(int index) {
        items.remove(index);
    }

    public Object get(int index) {
        return items.get(index);
    }
}
