package app.chart;

/** The fields of a query table's source (or its deleted fields), in order. */
public class ShapeSpec extends ItemList11<CellFlags> {

    public void add(CellFlags field) {
        items.add(field);
    }

    public void insert(int index, CellFlags field) {
        items.add(index, field);
    }
}
