package app.chart;

/** Form control of a type this engine does not model (type 11): its record bytes are kept and written back as they were. */
public class GenericFlagHandler extends BaseFontHolder {
    public byte[] persistedData;

    public GenericFlagHandler(SheetShape sheetShape) {
        super(sheetShape);
        properties = new Flags();
    }

    @Override
    public int bitFor(int flag) {
        return 0;
    }

    @Override
    public int size() {
        return 11;
    }
}
