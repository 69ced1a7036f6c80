/*
 * Callback interface for a record walk, with one boolean-returning method for each kind of item
 * met.
 */
package app.chart;

public abstract interface RecordVisitor {
  public abstract boolean visitIndex(int index);

  public abstract boolean visitFormula(FormulaEntry entry);

  public abstract boolean visitArea(Row2 area);

  public abstract boolean visitCell(Cell cell);

  public abstract boolean startRow(int rowIndex);
}
