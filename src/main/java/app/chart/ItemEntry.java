package app.chart;

/**
 * A named item with an ID and the range of item indexes it covers; applying it hands the range
 * to a cell context.
 */
public class ItemEntry {
    public String name;
    public Object marker;
    public int id;
    public int minIndex;
    public int maxIndex;
    public Object owner;

    public int ai_GetID() {
        return id;
    }

    public int ai_GetMinimumItemIndex() {
        return minIndex;
    }

    public int ai_GetMaximumItemIndex() {
        return maxIndex;
    }

    public void ac_ApplyTo(Object context) {
        this.owner = context;
    }

    public void dispose() {
        marker = null;
        owner = null;
    }
}
