package app.chart;

/**
 * A reference as a formula value (value type 8): the operand class it was written with (32
 * reference, 64 value, 96 array) and the cells it names.
 */
public class RangeValue extends FormulaToken2 {

  public int kind;
  public RangeDescriptor range;

  public RangeValue(int kind, RangeDescriptor range) {
    this.kind = kind;
    this.range = range;
  }

  /** The cells the reference names. */
  public RangeDescriptor getRange() {
    return range;
  }

  public RangeDescriptor getDescriptor() {
    return range;
  }

  public RangeDescriptor getReference() {
    return range;
  }

  /**
   * True when ref points into the calculating workbook at a sheet it doesn't have (its cells give
   * #REF!). References into other books are read through a cursor and are not checked here.
   */
  public boolean isInvalidReference(CellRef ref, CellCalc calc) {
    Workbook4 book = calc.state.workbook;
    if ((ref.bookIndex & 0xFFFF) != book.getBookIndex()) {
      return false;
    }
    return (ref.firstSheet & 0xFFFF) >= book.getCount() || (ref.lastSheet & 0xFFFF) >= book.getCount();
  }

  public RangeDescriptor getArrayDef() {
    return range;
  }

  /** The operand class, as the constructor takes it. */
  public int getSheet() {
    return kind;
  }

  @Override
  public byte getKind() {
    return (byte) kind;
  }

  @Override
  public int getCount() {
    return 8;
  }

  @Override
  public Object getTag() {
    return range;
  }

  @Override
  public int getBitSize() {
    return kind;
  }

  /** A walk over the cells named, giving a reference to each cell (expand reads its value). */
  @Override
  public Cursor2 lookupFormat(CellCalc context, boolean clip) {
    return new AreaIterator(range);
  }

  /**
   * For one cell, the value it holds (a formula's result, calculated first when it is not yet);
   * an area stays this reference. A cell of another workbook, or of a sheet that isn't there,
   * gives #REF!.
   */
  @Override
  public Value expand(CellCalc context) {
    if (!range.isSingleCell()) {
      return this;
    }
    Worksheet sheet = context.worksheet;
    CellRef ref = range.resolveCellRef(context);
    if (ref != null) {
      Workbook4 book = context.state.workbook;
      int index = ref.firstSheet & 0xFFFF;
      if ((ref.bookIndex & 0xFFFF) != book.getBookIndex() || index >= book.getCount()) {
        return ErrorValue.REF;
      }
      sheet = book.get(index);
    }
    if (sheet == null) {
      return ErrorValue.REF;
    }
    Cell cell = sheet.getCells().getCell(range.getStartRow(), range.getStartColumn());
    return cell == null || cell.record == null ? EmptyValue.INSTANCE
        : ArgumentEvaluator.evaluate(sheet, cell.record, false, context);
  }

  /**
   * A reference written in the value class (64, as a formula's operands and value
   * arguments are) evaluates to what it holds (expand); in the reference and array classes it
   * stays the reference.
   */
  @Override
  public Value evaluate(CellCalc context) {
    return kind == 64 ? expand(context) : this;
  }

  /** Sheet!A1 or Sheet!A1:B2; the sheet only when the reference names one and the resolver knows it. */
  @Override
  public void appendDescription(StringBuilder dst, NameResolver2 resolver) {
    CellRef ref = range.getSheetRef();
    if (ref != null && resolver != null) {
      int sheet = ref.firstSheet & 0xFFFF;
      if (sheet < resolver.sheets.size()) {
        dst.append(resolver.sheets.get(sheet).getName()).append('!');
      }
    }
    AddressParser.appendAddress(dst, range.getStartRow(), range.getStartColumn());
    if (!range.isSingleCell()) {
      dst.append(':');
      AddressParser.appendAddress(dst, range.getEndRow(), range.getEndColumn());
    }
  }
}
