package app.chart;

import java.util.ArrayList;

/** The items (CellFlags3) of a pivot field; table is the field that holds them. */
public class SheetRef {
    public ShapeParent table;
    public ArrayList<CellFlags3> items = new ArrayList<>();

    public SheetRef(ShapeParent table) {
        this.table = table;
    }

    public int size() {
        return items.size();
    }

    public CellFlags3 get(int i) {
        return items.get(i);
    }

    /** The first item whose encoded value equals value, or null. */
    public CellFlags3 findFlags(String value) {
        for (CellFlags3 item : items) {
            String key = ValueCodec.encode(item.getValue());
            if (key == null ? value == null : key.equals(value)) {
                return item;
            }
        }
        return null;
    }
}
