package app.chart;

/** A colour read from a record together with the palette it is resolved against. */
public class ColorValue {
    public ColorMap palette;
    public CellColor value;

    public ColorValue(ColorMap palette, CellColor color) {
        this.palette = palette;
        this.value = color;
    }
}
