package app.chart;

/** A colour a text format refers to, owned by the format that holds it (or by none). */
public class ColorRef {
    public Object owner;
    public CellColor color;

    public ColorRef(Object owner) {
        this.owner = owner;
    }

    public void copyFrom(ColorRef source, CopyOptions options) {
        if (source.color == null) {
            this.color = null;
        } else {
            this.color = new CellColor(true);
            this.color.copyFrom(source.color);
        }
    }
}
