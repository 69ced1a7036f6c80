/*
 * Renders one cell: detaches the cursor's shared data, looks up the cell by sheet and cell index,
 * and paints it with workbook defaults.
 */
package app.chart;

public class CellDrawer implements Renderer {
  public MergeAreaList sheets;
  
  public CellDrawer(MergeAreaList sheets) {
    this.sheets = sheets;
  }
  
  @Override
  public void render(int index, int cellIndex, RowCursor cursor) {
    cursor.detachShared();
    CellData cellData = this.sheets.get(index).getCell(cellIndex);
    CellPainter.paint(cursor.data, cellData, cursor.data.getWorkbook().getDefaults());
  }
}
