package app.chart;

/** One pivot table of a slicer cache's source (RowSource): the id of its sheet and its index among the sheet's pivot tables. */
public class RowEntry {
    public int sheetId;
    public int layerIndex;

    public int getSheetId() {
        return sheetId;
    }

    public int getLayerIndex() {
        return layerIndex;
    }
}
