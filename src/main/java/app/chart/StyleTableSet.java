package app.chart;

import java.util.ArrayList;

/** The style tables of a table's columns, one a column in column order (SheetObject.findFormat). */
public class StyleTableSet {
    public ArrayList<StyleTable2> tables = new ArrayList<StyleTable2>();
}
