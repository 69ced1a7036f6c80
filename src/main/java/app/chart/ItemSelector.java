/*
 * Picks one cell format by its position in the document's format list. It stores only the index,
 * starting at -1 for none, and looks the format up again on every getFormat call.
 */
package app.chart;

public class ItemSelector {
  public Workbook3 workbook;
  public byte state;
  public int index;
  public PropertyFlags props;
  /** The value record 303 writes after the format index, and the area the format applies to. */
  public int value;
  public OperandTypeMap body;

  public ItemSelector(Workbook3 workbook) {
    this.state = 1;
    this.index = -1;
    this.props = new PropertyFlags();
    this.workbook = workbook;
  }

  public CellFormat3 getFormat() {
    // Returns null when the index is -1 or at or past the list size. For example, with 4 formats
    // an index of 4 yields null.
    return this.index != -1 && this.index < this.workbook.container.host.model.getDocument().getFormats().getCount() ? this.workbook.container.host.model.getDocument().getFormats().get(this.index) : null;
  }

  public void setFormat(CellFormat3 format) {
    // Stores the position that indexOf returns for the format, not the format object itself.
    this.index = this.workbook.container.host.model.getDocument().getFormats().indexOf(format);
  }
}
