package app.chart;

/** A colour read from a record together with the palette it is resolved against. */
public class ColorValue {
    public ColorMap palette;
    public CellColor value;

    public ColorValue(ColorMap palette, CellColor color) {
        this.palette = palette;
        this.value = color;
    }

    /**
     * The colour as ARGB: an RGB colour as stored, an indexed one looked up in the palette; an
     * automatic colour (or a theme colour, which this holds no theme for) gives the empty colour.
     */
    public int toArgb() {
        int code = value.flags & 0x0F;
        Color color = code == 1 ? Color.fromArgb(0xFF000000 | value.getValue())
                : code == 3 ? palette.colorAt(value.getValue()) : Color.empty();
        return color.toArgb();
    }
}
