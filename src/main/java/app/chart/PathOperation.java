package app.chart;

/** Form control of type 2, stored with text properties like TitleRecord. */
public class PathOperation extends BaseFontHolder {
    public PathOperation(SheetShape sheetShape) {
        super(sheetShape);
        properties = new TextFormat();
    }

    @Override
    public int bitFor(int flag) {
        return TextFormat.flagBit(flag);
    }

    @Override
    public int size() {
        return 2;
    }
}
