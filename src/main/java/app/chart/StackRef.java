package app.chart;

/** A formula on the evaluation stack: its sheet and its slot in the sheet's formula list. */
public class StackRef {

  public CellCalc host;
  public int sheet;
  public int slot;

  public StackRef(CellCalc host, int sheet, int slot) {
    this.host = host;
    this.sheet = sheet;
    this.slot = slot;
  }
}
