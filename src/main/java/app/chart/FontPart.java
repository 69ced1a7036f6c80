package app.chart;

/** One font part of a flag record: its owner, its kind bit and the font index it uses. */
public class FontPart {
    public RecordHost owner;
    public int kind;
    public int fontIndex = -1;

    public FontPart(RecordHost owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }
}
