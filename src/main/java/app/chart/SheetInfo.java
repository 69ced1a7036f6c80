package app.chart;

/** The source of a pivot cache: its type (1 a worksheet range, 4 consolidated ranges, ...). */
public class SheetInfo {
    public byte type;

    public byte getType() {
        return type;
    }

    public byte getKind() {
        return type;
    }
}
