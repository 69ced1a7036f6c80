package app.chart;

/** The workbook's differential formats (the formats conditional format rules apply), by index. */
public class SheetCollection2 extends ItemList11<CellFormat3> {
    public void add(CellFormat3 format) {
        items.add(format);
    }
}
