/*
 * Holds one layout entry: a chart position in twips, a row height, a repeat count and an optional
 * style index. updateBounds derives the position from the chart shape's pixel size and the screen
 * DPI. copyFrom duplicates every field except the document, and accepts checks whether another
 * entry has the same position and repeat plus a matching style.
 */
package app.chart;

public class LayoutCell {
    public ChartContainer document;
    public int styleIndex;
    public int originX;
    public int originY;
    public int height;
    public int repeat;

    public LayoutCell(ChartContainer document, int rows, boolean update) {
        this(document, rows, update, 1);
    }

    public LayoutCell(ChartContainer document, int rows, boolean update, int repeat) {
        this.styleIndex = -1;
        this.document = document;
        this.repeat = repeat;
        if(update) {
            this.updateBounds(rows);
        }

    }

    public Cell2 getStyle() {
        if(this.styleIndex != -1) {
            FontList helper = this.document.getWorkbook().getFonts();
            int index = this.styleIndex;
            // Indexes above 4 are shifted down by one before the font lookup, so both 4 and 5 read
            // font 4; -1 means no style.
            return helper.getByIndex(index > 4?index - 1:index);
        } else {
            return null;
        }
    }

    public void updateBounds(int rows) {
        // the chart's size in screen pixels, to twips
        this.originX = (int)(this.document.getChartShape().getWidthPixels() * 20 * 72.0F / UnitConverter.getScreenDpi() + 0.5D - 135.0D);
        this.originY = (int)(this.document.getChartShape().getHeightPixels() * 20 * 72.0F / UnitConverter.getScreenDpi() + 0.5D - 135.0D);
        // The test reads the low 16 bits, so a negative result from -32768 to -1 also fails it.
        if(((long)this.originY & 65535L) <= 32767L && ((long)this.originX & 65535L) <= 32767L) {
            this.height = 20 * rows;
        } else {
            // positions that do not fit in a signed 16-bit value fall back to zero
            this.originX = 0;
            this.originY = 0;
            this.height = 20 * rows;
        }

    }

    public void copyFrom(LayoutCell other) {
        this.originX = other.originX;
        this.originY = other.originY;
        this.repeat = other.repeat;
        this.styleIndex = other.styleIndex;
        this.height = other.height;
    }

    public boolean accepts(LayoutCell other, Cell2 style) {
        // getStyle is reached only when styleIndex is set, so it does not return null here; an
        // entry without a style never accepts.
        return this.styleIndex == -1?false:(this.originX == other.originX && this.originY == other.originY && this.repeat == other.repeat? this.getStyle().matches(style):false);
    }
}
