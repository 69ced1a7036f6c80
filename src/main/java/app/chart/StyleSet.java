package app.chart;

import java.util.HashMap;

/**
 * A slicer style: its name, the formats of its parts by element type (0 the whole slicer, 9 its
 * header, as ChartLayout3 reads them) and of its items by state (0 enabled, 1 selected and
 * enabled, 2 disabled, 3 selected and disabled). A part or state without a format gives null.
 */
public class StyleSet {
    public Workbook4 workbook;
    public String name;
    public HashMap<Integer, CellFormat3> parts = new HashMap<Integer, CellFormat3>();
    public HashMap<Integer, CellFormat3> itemStyles = new HashMap<Integer, CellFormat3>();

    public StyleSet(Workbook4 workbook, String name) {
        this.workbook = workbook;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The style as text: its name. */
    public String getText() {
        return name;
    }

    public CellFormat3 getPart(int type) {
        return parts.get(type);
    }

    public CellFormat3 getItemStyle(int state) {
        return itemStyles.get(state);
    }
}
