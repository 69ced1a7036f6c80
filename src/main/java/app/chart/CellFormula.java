package app.chart;

/**
 * A formula of a cell: where it is (sheet, row, column, slot in the sheet's formula list), its
 * parsed tokens, its calculation state and its last value. A formula is found again from a key
 * that packs the sheet index with its slot.
 */
public class CellFormula {

    public int x;

    public int y;

    public int sheet;

    public int row;

    public int column;

    public int col;

    public short slot;

    public int position;

    public int address;

    public int id;

    public int type;

    public Object value;

    public byte[] bytes;

    public byte[] tokens;

    public byte[] data;

    /** The cells an array formula covers; null for a formula of one cell. */
    public Rectangle area;

    public int resultCode;

    public int resultKind;

    /** 0 not calculated, 1 being calculated, 2 calculated. */
    public byte state;

    public boolean cyclic;

    public boolean active = true;

    public boolean locked;

    public CellFormula(int x, int y) {
        this.x = x;
        this.y = y;
        this.row = x;
        this.column = y;
        this.col = y;
    }

    public CellFormula(int x, int y, byte[] bytes) {
        this(x, y);
        this.bytes = bytes;
    }

    /** Hands the formula's bytes to the walker; bytes the walker rewrote replace them. */
    public void accept(ShapeWalker v) {
        if (bytes != null && v.visit(this, bytes, 0, bytes.length)) {
            bytes = v.getResult();
        }
    }

    /** Key of the formula at slot of sheet. */
    public static long pack(int sheet, int slot) {
        return ((long) sheet << 32) | (slot & 0xFFFFFFFFL);
    }

    public static long keyOf(int sheet, int address) {
        return pack(sheet, address);
    }

    public static int sheetOf(long key) {
        return (int) (key >>> 32);
    }

    public static int slotOf(long key) {
        return (int) key;
    }

    public byte getState() {
        return state;
    }

    public void setState(byte state) {
        this.state = state;
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isSingleCell() {
        return area == null;
    }

    public Rectangle toRect() {
        return area != null ? area : Rectangle.of(row, col, row, col);
    }

    public boolean isLocked() {
        return locked;
    }

    /** Moves the row references in the formula's tokens, as ByteData.shiftRows does. */
    public void shift(int index, int count, Worksheet sheet, boolean local) {
        new ByteData(row, column, bytes).shiftRows(index, count, sheet, local);
    }

    public boolean isTextNode() {
        return false;
    }

    public boolean isSelectable() {
        return true;
    }

    public boolean isEditable() {
        return !locked;
    }

    /**
     * Calculates the formula in a copy of calc pointed at it: its tokens are evaluated and the
     * value kept (calc.calcWith); the state goes from 1, being calculated, to 2.
     */
    public void calculate(CellCalc calc) {
        CellCalc c = new CellCalc(calc);
        c.reset();
        c.applyRecord(this);
        state = 1;
        c.calcWith(this, new CalcPolicy(c, bytes, 0, -1));
    }

    /** Keeps the kind of the result as the formula's type and its plain value as its value. */
    public void setResult(Value result, CellCalc calc) {
        type = resultCode = typeOf(result);
        value = result instanceof ErrorValue ? (byte) ((ErrorValue) result).getCode() : result.getValue(calc);
        this.result = result;
    }

    /**
     * The kind of a result in the numbering rows keep cell values in (0 blank, 1 number, 2 logical,
     * 3 error code, 4 text), from the value's kind (0 error, 1 logical, 2 text, 3 number, 10 blank).
     */
    public static int typeOf(Value result) {
        switch (result.getKind()) {
            case 0: return 3;
            case 1: return 2;
            case 2: return 4;
            case 3: return 1;
            default: return 0;
        }
    }

    /** The last result as a value (setResult); null until the formula is calculated. */
    public Value result;

    public Value getValue() {
        return result;
    }

    /** The number of cells the formula covers: 1, or those of its array area. */
    public int size() {
        return area == null ? 1 : area.getSize();
    }

    /** True while the formula is not calculated (state 0 or 1), so a reference to it calculates it first. */
    public boolean isDirtyFor(CellCalc calc, int sheet) {
        return state != 2;
    }

    public void copyFrom(CellFormula source) {
        this.sheet = source.sheet;
        this.row = source.row;
        this.column = source.column;
        this.col = source.col;
        this.slot = source.slot;
        this.position = source.position;
        this.address = source.address;
        this.type = source.type;
        this.value = source.value;
        this.bytes = source.bytes;
        this.tokens = source.tokens;
        this.data = source.data;
        this.area = source.area;
        this.state = source.state;
        this.locked = source.locked;
    }

    /** The data table whose cells this formula calculates (the executors' input); null when none is set. */
    public CellRange table;

    public CellRange getRange() {
        return table;
    }

    /** The value tree of the formula's tokens in calc (not calculated; calc.evaluate calculates it). */
    public Value evaluate(CellCalc calc, boolean cellFormula) {
        return new CalcPolicy(calc, bytes, 0, -1, cellFormula).compile();
    }
}
