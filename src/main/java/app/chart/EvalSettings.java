package app.chart;

import java.util.HashMap;

/**
 * What the contexts of one calculation share: the workbook and its settings, the stack of formulas
 * being calculated (each a key packing sheet index and slot, see CellFormula.pack), the reusable
 * visitors and caches.
 */
public class EvalSettings {

  /** Serial numbers of dates lie below this: 9999-12-31 is 2958465. */
  public static final double DATE_LIMIT = 2958466;

  public com.aspose.cells.Workbook owner;
  public Workbook4 workbook;
  /** The sheet index references get in their key. */
  public int sheetIndex;
  public CalcOptions context;
  /** True for the 1904 date system. */
  public boolean precision;
  public Segment zero;
  public double limit = DATE_LIMIT;
  public boolean tracking;
  public boolean fullTracking;
  public boolean iterative;
  public boolean iterating;
  public int maxIterations = 100;

  public long[] stack = new long[16];
  public int stackSize;
  /** Chain recalculation stops when the stack drops below this. */
  public int floor;
  public int bottom;
  public int chainCount;
  public boolean chaining;

  /** The workbook again, under the names other callers give it. */
  public Workbook4 book, sheets, environment, cellList;
  /** Every formula is calculated anew (CalcOptions.recalculate). */
  public boolean fullRecalc;
  /** The defined names whose targets are being resolved, innermost last. */
  public java.util.ArrayList<StyleRecord2> names = new java.util.ArrayList<StyleRecord2>();

  /** Cell values an executor keeps aside by key while it runs; mapPending tells that it holds some. */
  public HashMap valueMap;
  public boolean mapPending;

  public HashMap coordCache;
  public BindingArg bindingArg = new BindingArg();
  public ProtocolHandler policyArg = new ProtocolHandler();
  public TypeArg typeArg = new TypeArg();
  public NameResolver2 seriesResolver;
  public FormulaContext matrixContext;

  public EvalSettings(com.aspose.cells.Workbook owner, int sheetIndex, CalcOptions context) {
    this(owner.i0(), sheetIndex, context);
  }

  public EvalSettings(Workbook4 workbook, int sheetIndex, CalcOptions context) {
    this.owner = workbook.getWorkbook();
    this.workbook = workbook;
    this.sheetIndex = sheetIndex;
    this.context = context;
    this.zero = AddressParser.toSegment(0, precision);
    book = sheets = environment = cellList = workbook;
    fullRecalc = context != null && context.recalculate;
  }

  public void pushName(StyleRecord2 name) {
    names.add(name);
  }

  public StyleRecord2 popName() {
    return names.remove(names.size() - 1);
  }

  /** Pushes the key of formula on sheet. */
  public void pushFormula(int sheet, CellFormula formula) {
    push(CellFormula.pack(sheet, formula.position));
  }

  public void push(long key) {
    if (stackSize == stack.length) {
      long[] grown = new long[stackSize * 2];
      System.arraycopy(stack, 0, grown, 0, stackSize);
      stack = grown;
    }
    stack[stackSize++] = key;
  }

  public long pop() {
    return stack[--stackSize];
  }

  /** The key on top of the stack. */
  public long current() {
    return stack[stackSize - 1];
  }

  /** The keys from index from to the top. */
  public long[] stackFrom(int from) {
    long[] keys = new long[stackSize - from];
    System.arraycopy(stack, from, keys, 0, keys.length);
    return keys;
  }

  /** Removes the frames between the two indexes (either order); frames above move down. */
  public void release(int from, int to) {
    int lo = Math.min(from, to);
    int hi = Math.min(Math.max(from, to), stackSize);
    if (lo >= hi) {
      return;
    }
    System.arraycopy(stack, hi, stack, lo, stackSize - hi);
    stackSize -= hi - lo;
  }

  /** Drops the frames pushed above the floor. */
  public void unwind() {
    if (stackSize > floor - 1) {
      stackSize = Math.max(0, floor - 1);
    }
  }

  /** Sets the lowest frame a search looks at; returns the previous one. */
  public int setBottom(int bottom) {
    int old = this.bottom;
    this.bottom = bottom;
    return old;
  }

  public void restoreBottom(int bottom) {
    this.bottom = bottom;
  }

  /** Starts a chain recalculation; returns how many chains ran before. */
  public int chainMark() {
    chaining = true;
    return chainCount;
  }

  public void endChain() {
    chaining = false;
  }

  public void clear() {
    stack = new long[16];
    stackSize = 0;
    floor = 0;
    bottom = 0;
    chainCount = 0;
    chaining = false;
    iterating = false;
    names.clear();
    valueMap = null;
    mapPending = false;
    coordCache = null;
    seriesResolver = null;
    matrixContext = null;
    bindingArg = new BindingArg();
    policyArg = new ProtocolHandler();
    typeArg = new TypeArg();
  }

  /** The state the data-table executors share, under both names they read it by. */
  public ExecState exec = new ExecState(), execState = exec;
  /** The snapshots of the formulas a running table calculates, per sheet (SlotArray). */
  public SlotArray[][] pageSlots, cellTable;
  /** The running table's count of rows calculated (a short that wraps). */
  public short depth, tickValue;
  /** Stack marks the executors read; no calculation sets them. */
  public int nextSlot, slotLimit, usedSize, maxSize;

  /**
   * The cell a calculation traces (format's index, row and column; none by default) and how much is
   * kept: read by the data-table executors, which create it (BaseExecutor).
   */
  public Trace trace;

  public static class Trace {
    public FormatContext format = new FormatContext();
    public int traceLevel;
  }

  /** Pushes the key of formula on sheet (pushFormula, under an executor's name). */
  public void markCell(int sheet, CellFormula formula) {
    pushFormula(sheet, formula);
  }

  /** The frame of the cell that went past the stack's room is pushed, as a circular retry expects. */
  public void recordCycle(long key) {
    push(key);
  }

  public void setValue(long key, Value value) {
    setCellValue(key, value);
  }

  public void putValue(long key, Value value) {
    setCellValue(key, value);
  }

  /** Keeps value aside for the cell of key (an executor's input cell, Cell.pack) in valueMap. */
  public void setCellValue(long key, Value value) {
    if (valueMap == null) {
      valueMap = new HashMap();
    }
    valueMap.put(key, value);
    mapPending = true;
  }

  /** Names resolve to references without expanding them first (NameRef stores only settled values). */
  public boolean deferExpansion;

  /**
   * The settings for calculating in the book that extern sheet ixti (an entry of the reference
   * table) points to: this book's own when the linked book is not loaded.
   */
  /** The last row index of the workbook's sheets: 65535 in the BIFF8 layout, else 1048575. */
  public int right() {
    return workbook.getFileFormat().isBiff8() ? 65535 : RangeCheck.MAX_ROW;
  }

  public EvalSettings linkedState(int ixti) {
    CellRef ref = workbook.getExternSheets().itemAt(ixti);
    if (ref == null) {
      return this;
    }
    RecordReader3 link = workbook.getBooks().itemAt(ref.bookIndex & 0xFFFF);
    if (link == null || link.workbook == null) {
      return this;
    }
    return new EvalSettings(link.workbook, ref.firstSheet & 0xFFFF, context);
  }
}
