package app.chart;

import app.biff.util.Values;

/**
 * Where a formula is being evaluated: the worksheet, the formula record and its cell, the area
 * it spans and the evaluation mode. Subclasses tell their kind and their workbook.
 */
public abstract class EvaluationContext {

  public Worksheet worksheet;
  /** The record being evaluated, usually a CellFormula. */
  public Object current;
  /** 1 for a cell formula, 11 for a range reference. */
  public int type;
  public int row;
  public int column;
  public Rectangle area;
  public CellRange2 range;
  public int mode;
  public boolean modeActive;
  public CellRange2 arrayRange;
  public boolean hasArrayRange;
  public boolean anchored;
  /** The span of the part being evaluated, kept in step between contexts. */
  public int start;
  public int end;

  public abstract int kind();

  public abstract Workbook4 getSheets();

  public boolean isEnabled() {
    return false;
  }

  /** Points the context at the formula's cell and area. */
  public void applyRecord(CellFormula formula) {
    current = formula;
    type = 1;
    row = formula.row;
    column = formula.column;
    area = formula.area;
  }

  public void copyFrom(EvaluationContext other) {
    worksheet = other.worksheet;
    current = other.current;
    type = other.type;
    row = other.row;
    column = other.column;
    area = other.area;
    range = other.range;
    mode = other.mode;
    modeActive = other.modeActive;
    arrayRange = other.arrayRange;
    hasArrayRange = other.hasArrayRange;
    anchored = other.anchored;
    start = other.start;
    end = other.end;
  }

  public void reset() {
    current = null;
    type = 0;
    row = 0;
    column = 0;
    area = null;
    range = null;
    mode = 0;
    modeActive = false;
    arrayRange = null;
    hasArrayRange = false;
    anchored = false;
  }

  /** Appends where the evaluation stands, for messages. */
  public void describe(StringBuilder out) {
    out.append('(');
    appendTarget(out);
    out.append(')');
  }

  /** The sheet name and the address of the current cell. */
  public void appendTarget(StringBuilder out) {
    if (worksheet != null) {
      out.append(worksheet.getName()).append('!');
    }
    AddressParser.appendAddress(out, row, column);
  }

  /** The message followed by the place it refers to. */
  public String formatMessage(String message) {
    StringBuilder out = new StringBuilder(message);
    describe(out);
    return Values.formatValue(out);
  }

  /** A cell reached again while it is being calculated. */
  public void reportCircular(String message) {
    throw new com.aspose.cells.CellsException(5, formatMessage(message));
  }
}
