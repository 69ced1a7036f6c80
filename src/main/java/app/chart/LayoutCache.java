package app.chart;

/**
 * The paragraph runs laid out for a text body. pending holds the source they are built from until
 * built is set, after the one build that fills the list.
 */
public class LayoutCache extends ColorModifierList<CellFormatRecord2> {
    public boolean built;
    public Object pending;

    public CellFormatRecord2 getItem(int index) {
        return items.get(index);
    }
}
