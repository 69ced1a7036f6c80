package app.chart;

/** A list that creates its items by index. */
public interface ItemList3 {
    ExprBuilder createItem(int index);
}
