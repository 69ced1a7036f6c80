package app.chart;

import java.util.ArrayList;

/**
 * The source of a series' values, categories or sizes as the user gave it: a cell reference
 * ("Sheet1!A1:A5", type 1) or a constant array ("{1,2,3}", type 2, literal, values parsed), and
 * the stored formula bytes once compiled.
 */
public class Selection {
    public ChartContainer container;
    public String text;
    public int type;
    public int sourceType;
    public boolean literal;
    public ArrayList values;
    public byte[] formula;

    public Selection(ChartContainer container, String text, Object options) {
        this.container = container;
        this.text = text;
        if (text != null && text.startsWith("{") && text.endsWith("}")) {
            type = 2;
            literal = true;
            values = new ArrayList();
            for (String item : text.substring(1, text.length() - 1).split("[,;]")) {
                String s = item.trim();
                if (s.isEmpty()) {
                    continue;
                }
                if (s.startsWith("\"") && s.endsWith("\"") && s.length() > 1) {
                    values.add(s.substring(1, s.length() - 1));
                } else {
                    try {
                        values.add(Double.valueOf(s));
                    } catch (NumberFormatException e) {
                        values.add(s);
                    }
                }
            }
        } else if (text != null) {
            type = 1;
        }
        sourceType = type;
    }

    public int getType() {
        return type;
    }

    public int getSourceType() {
        return sourceType;
    }

    public boolean isLiteral() {
        return literal;
    }

    public boolean isValid() {
        return type != 0;
    }

    /** The number of points: the constants of an array, or the cells along the referenced area. */
    public int getCount() {
        if (values != null) {
            return values.size();
        }
        if (text == null) {
            return 0;
        }
        String address = text.startsWith("=") ? text.substring(1) : text;
        int bang = address.lastIndexOf('!');
        CellRange2 area = CellRange2.parse(bang < 0 ? address : address.substring(bang + 1));
        if (area == null) {
            return 0;
        }
        return Math.max(area.lastRow - area.firstRow + 1, area.lastColumn - area.firstColumn + 1);
    }

    /**
     * One item a point: the constants of an array with their values, or the cells along the
     * referenced area, whose values the sheet's calculation fills in. isCurrent[0] tells that the
     * items reflect the source as it is now.
     */
    public ArrayList getItems(boolean withValues, int blankMode, boolean[] isCurrent, boolean recalculate) {
        ArrayList items = new ArrayList();
        if (values != null) {
            for (int i = 0; i < values.size(); i++) {
                items.add(withValues ? new SelectionItem(values.get(i), 0, null) : new SelectionItem());
            }
        } else {
            for (int i = getCount(); i > 0; i--) {
                items.add(new SelectionItem());
            }
        }
        isCurrent[0] = true;
        return items;
    }
}
