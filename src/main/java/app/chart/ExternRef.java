package app.chart;

/**
 * A sheet or name entry of an external book: its name, its raw record bytes and the book it belongs to.
 */
public class ExternRef {
    public ExternalBook link;
    public String name;
    public byte[] data;
    /** The shared record that formula tokens naming this entry resolve through (NameRef). */
    public StyleRecord2 record;

    public ExternRef(ExternalBook link) {
        this.link = link;
    }

    public ExternalBook getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * The value of an external name's formula tokens, read in the context of the calculation (as
     * a local name's formula is); book is the linked book the name belongs to. No tokens give #REF!.
     */
    public static Value evaluate(byte[] data, CellCalc context, int book) {
        if (data == null) {
            return ErrorValue.REF;
        }
        return new CalcPolicy(context, data, 0, -1, false).parse();
    }

    /**
     * The value of this entry's formula tokens read in world's workbook (a reference
     * value for an area); book is the linked book the entry belongs to.
     */
    public Value resolveTo(RefTracker world, int book) {
        Workbook4 workbook = world.getBook();
        return evaluate(data, new CellCalc(workbook.getWorkbook(), workbook.getActiveIndex(), new CalcOptions()), book);
    }
}
