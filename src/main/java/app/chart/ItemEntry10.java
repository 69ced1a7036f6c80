package app.chart;

/** An item entry kept in an ItemList10. */
public class ItemEntry10 extends ItemEntry {
}
