/*
 * Holds a border's colour and line style for a cell, and marks the owning cell as customised
 * whenever either changes. The revision field doubles as the line style, and a value of 0 makes
 * two states match whatever their colours are. The kind flag picks the change code that
 * applyToCell reports to the owner.
 */
package app.chart;

import com.aspose.cells.Workbook;
import app.chart.style.color.ColorChecks;

public class FormatState2
{
  public BorderSet cell;
  public CellColor state;
  /** The same colour as state (both name it). */
  public CellColor color;
  public int kind;
  public int revision;

  public FormatState2(BorderSet cell)
  {
    this.cell = cell;
    // A new state is automatic and has line style 0.
    this.color = this.state = new CellColor(false);
    this.state.setAutomaticFlag(true);
    this.revision = 0;
  }

  public FormatState2(BorderSet cell, int kind)
  {
    this.cell = cell;
    this.color = this.state = new CellColor(false);
    this.state.setAutomaticFlag(true);
    this.kind = kind;
  }

  public int getKind()
  {
    return this.kind;
  }

  public void setKind(int kind)
  {
    this.kind = kind;
  }

  public void copyFrom(FormatState2 other)
  {
    copyFromWithOptions(other, null);
  }

  public void copyFromWithOptions(FormatState2 other, CopyOptions options)
  {
    if (options == null)
    {
      // colors of type 3 or 4 from another workbook are copied as plain RGB values
      int crossWorkbook = (other.cell.getOwner().getWorkbook() != this.cell.getOwner().getWorkbook()) && ((other.state.getColorType() == 4) || (other.state.getColorType() == 3)) ? 1 : 0;
      if (crossWorkbook != 0)
        this.state.setColorInfo(2, other.state.getRgbInt(other.cell.getOwner().getWorkbook().getCellsWorkbook()));
      else
        this.state.copyFrom(other.state);
    }
    else
    {
      this.state.copyStyle(other.state, options);
    }
    // Copying does not call applyToCell, so the owner is not marked as changed.
    this.revision = other.revision;
  }

  public void applyColor(Color color)
  {
    if ((ColorChecks.isEmpty(color)) || (color == Color.getEmpty()))
      this.state.setAutomaticFlag(true);
    else
      this.state.setColorInfo(2, color.toRgb());
    // Any transforms inherited from an earlier colour are dropped.
    this.state.clearTransforms();
    applyToCell();
  }

  public boolean matchesIn(FormatState2 other, Workbook workbook, Workbook otherWorkbook)
  {
    if (this.revision != other.revision)
      return false;
    return (this.revision == 0) || (!this.state.differsFrom(other.state, workbook, otherWorkbook));
  }

  public final void applyToCell()
  {
    if (!this.cell.getOwner().isCustomized())
      this.cell.getOwner().setCustomized(true);
    // translates the kind flag into the owner's change code
    int i;
    // For example, kind 8 maps to 5, and a combined flag such as 3 falls to the default of 6.
    switch (this.kind)
    {
    case 1:
      i = 2;
      break;
    case 2:
      i = 3;
      break;
    case 4:
      i = 4;
      break;
    case 8:
      i = 5;
      break;
    case 16:
      i = 9;
      break;
    case 32:
      i = 10;
      break;
    case 64:
      i = 7;
      break;
    default:
      i = 6;
    }
    this.cell.getOwner().setChangeKind(i);
  }

  public void setRevision(int revision)
  {
    this.revision = revision;
    // A null cell skips the owner update; updateRevision has no such check.
    if (this.cell != null)
      applyToCell();
  }

  public boolean matches(FormatState2 other)
  {
    if (this.revision != other.revision)
      return false;
    return (this.revision == 0) || (!this.state.isDifferent(other.state));
  }

  public Color getColor()
  {
    if (this.state.isAutomatic())
      return Color.getEmpty();
    return this.state.resolveColor(this.cell.getOwner().getWorkbook().getCellsWorkbook());
  }

  public void updateRevision(int revision)
  {
    this.revision = revision;
    applyToCell();
  }

  /** The border's line style code (0 none to 13). */
  public int getStyleCode()
  {
    return getLineStyle();
  }

  public int getLineStyle()
  {
    return this.revision;
  }

  public void setLineStyle(int lineStyle)
  {
    setRevision(lineStyle);
  }

  public int getRevision()
  {
    return this.revision;
  }
}
