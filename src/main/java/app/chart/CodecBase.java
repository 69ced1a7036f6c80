package app.chart;

/** Form control of type 9, stored with text properties; subclasses report another variant. */
public class CodecBase extends BaseFontHolder {
    public CodecBase(SheetShape sheetShape) {
        super(sheetShape);
        properties = new TextFormat();
    }

    public int getVariant() {
        return 9;
    }

    @Override
    public int bitFor(int flag) {
        return TextFormat.flagBit(flag);
    }

    @Override
    public int size() {
        return getVariant();
    }
}
