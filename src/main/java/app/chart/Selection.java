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

    /**
     * The areas a reference names, one per comma-separated part ("Sheet1!$A$1:$A$5", or
     * "(Sheet1!A1:A3,Sheet1!B1:B3)"): a part naming a sheet of the chart's book refers to that
     * sheet, a part without a sheet to the chart's own sheet (no sheet reference). null for a
     * constant array, or when a part is no cell area or names a sheet the book lacks.
     */
    public RangeDescriptor[] getAreas() {
        if (type != 1 || text == null) {
            return null;
        }
        String s = text.trim();
        if (s.startsWith("=")) {
            s = s.substring(1).trim();
        }
        if (s.startsWith("(") && s.endsWith(")")) {
            s = s.substring(1, s.length() - 1);
        }
        ArrayList<String> parts = new ArrayList<String>();
        boolean quoted = false;
        int start = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\'') {
                quoted = !quoted;
            } else if (c == ',' && !quoted) {
                parts.add(s.substring(start, i));
                start = i + 1;
            }
        }
        parts.add(s.substring(start));
        RangeDescriptor[] areas = new RangeDescriptor[parts.size()];
        for (int i = 0; i < areas.length; i++) {
            String part = parts.get(i).trim();
            int bang = part.lastIndexOf('!');
            CellRef sheetRef = null;
            if (bang >= 0) {
                String name = part.substring(0, bang).trim();
                if (name.length() > 1 && name.startsWith("'") && name.endsWith("'")) {
                    name = name.substring(1, name.length() - 1).replace("''", "'");
                }
                Workbook4 book = container == null ? null : container.getWorkbook();
                Worksheet sheet = book == null ? null : book.getSheetByName(name);
                if (sheet == null) {
                    return null;
                }
                int index = book.sheets.indexOf(sheet);
                sheetRef = new CellRef(book.getBookIndex(), index, index);
            }
            CellRange2 area = CellRange2.parse(bang < 0 ? part : part.substring(bang + 1));
            if (area == null) {
                return null;
            }
            areas[i] = RangeDescriptor.ofSheetArea(sheetRef, area.firstColumn, area.firstRow, area.lastColumn, area.lastRow);
        }
        return areas;
    }

    /** The number of points: the constants of an array, or the cells along the referenced area. */
    public int getCount() {
        if (values != null) {
            return values.size();
        }
        if (text == null) {
            return 0;
        }
        String address = text.trim();
        if (address.startsWith("=")) {
            address = address.substring(1).trim();
        }
        if (address.startsWith("(") && address.endsWith(")")) {
            address = address.substring(1, address.length() - 1);
        }
        int count = 0;
        boolean quoted = false;
        int start = 0;
        for (int i = 0; i <= address.length(); i++) {
            if (i < address.length() && address.charAt(i) == '\'') {
                quoted = !quoted;
            } else if (i == address.length() || (address.charAt(i) == ',' && !quoted)) {
                String part = address.substring(start, i).trim();
                int bang = part.lastIndexOf('!');
                CellRange2 area = CellRange2.parse(bang < 0 ? part : part.substring(bang + 1));
                if (area == null) {
                    return 0;
                }
                count += Math.max(area.lastRow - area.firstRow + 1, area.lastColumn - area.firstColumn + 1);
                start = i + 1;
            }
        }
        return count;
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
