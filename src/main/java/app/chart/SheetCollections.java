package app.chart;

import java.util.ArrayList;

/**
 * The distinct style parts of a workbook as its styles part writes them, each list in index order: fills (OptionalValue),
 * borders (CellBorders), style formats and cell formats (CellFormat) and cell styles (ChartItem).
 */
public class SheetCollections {
    public ArrayList shapes = new ArrayList();
    public ArrayList comments = new ArrayList();
    public ArrayList conditionalFormats = new ArrayList();
    public ArrayList validations = new ArrayList();
    public ArrayList charts = new ArrayList();
}
