/*
 * Holds one pivot field's state: its owning list, cache field model, item references, subtotal
 * flags and display and print flags. Most members are plain fields read through getters. The
 * constructor wires in a SheetRef and a BitFlags that both point back at this field. isFlagSet
 * reads single bits out of the BitFlags.
 */
package app.chart;

/** A pivot field of a table: its cache field (model), items (sheetRef), subtotal flags and display state. */
public class ShapeParent {
    public ItemList13 owner;
    public DocumentModel model;
    public ObjectInfo info;
    public ShapeData shapeData;
    public ShapeParent anchor;
    public IndexRange range;
    public OperandTypeMap styleTable;
    public SheetRef sheetRef;
    public BitFlags flagHolder;
    public boolean checked;
    public int marker;
    public int id;
    public int index;
    public int fillMode;
    public boolean joined;
    public boolean modified;
    public boolean saved;
    public boolean visible = true;
    public boolean hidden;
    public boolean printable;
    public boolean printed;
    public boolean wholeRange;

    /**
     * The item references and the flag holder are created here with this field as their owner, so
     * neither is ever null after construction.
     */
    public ShapeParent(ItemList13 owner) {
        this.owner = owner;
        this.sheetRef = new SheetRef(this);
        this.flagHolder = new BitFlags(this);
    }

    /**
     * A field with no cache model has no name.
     */
    public String getName() {
        return model != null ? model.name : null;
    }

    public int getId() { return id; }

    public void setIndex(int index) { this.index = index; }

    public int getIndex() { return index; }

    public int getIndexValue() { return index; }

    public void setJoined(boolean joined) { this.joined = joined; }

    public boolean isModified() { return modified; }

    public boolean isSaved() { return saved; }

    public boolean isVisible() { return visible; }

    public boolean isHidden() { return hidden; }

    public boolean isPrintable() { return printable; }

    public boolean isPrinted() { return printed; }

    public boolean isWholeRange() { return wholeRange; }

    public int getFillMode() { return fillMode; }

    public SheetRef getSheetRef() { return sheetRef; }

    /** Whether bit i of the subtotal flags is set; bit 0 is the default subtotal. */
    public boolean isFlagSet(int i) {
        // Shifts the wanted bit down to position 0: flags 0b101 gives true for i = 0 and i = 2 and
        // false for i = 1.
        return ((flagHolder.flags >> i) & 1) != 0;
    }
}
