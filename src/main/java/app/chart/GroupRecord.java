package app.chart;

/** Form control of type 3, stored with text properties like TitleRecord. */
public class GroupRecord extends BaseFontHolder {
    public GroupRecord(SheetShape sheetShape) {
        super(sheetShape);
        properties = new TextFormat();
    }

    @Override
    public int bitFor(int flag) {
        return TextFormat.flagBit(flag);
    }

    @Override
    public int size() {
        return 3;
    }
}
