package app.chart;

/** Form control of type 1, stored with text properties like TitleRecord. */
public class LineRecord extends BaseFontHolder {
    public LineRecord(SheetShape sheetShape) {
        super(sheetShape);
        properties = new TextFormat();
    }

    @Override
    public int bitFor(int flag) {
        return TextFormat.flagBit(flag);
    }

    @Override
    public int size() {
        return 1;
    }
}
