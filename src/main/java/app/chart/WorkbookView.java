package app.chart;

/** The cell a calculation is watched at (sheet index, row, column) and whether it logs its errors. */
public class WorkbookView {

  public int sheet = -1;
  public int row = -1;
  public int column = -1;
  public boolean logging;
}
