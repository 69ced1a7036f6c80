/*
 * Holds a cell style's font size, colour index, weight, underline and font index, and marks each
 * value set through a setter with a bit in flags (1 index, 2 colour, 4 size); copyFrom and
 * isSameAs copy and compare every field, flags included.
 */
package app.chart;

/** Font settings of a cell style; flags records which of them were set. */
public class FontStyle {
    /**
     * Setters only add bits; copyFrom replaces the whole mask.
     */
    public int flags;
    private double size;
    private int colorIndex;
    private int weight;
    private int underline;
    private int index;

    public double getSize() {
        return size;
    }

    public void setSize(double size) {
        this.size = size;
        flags |= 4;
    }

    public int getColorIndex() {
        return colorIndex;
    }

    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
        flags |= 2;
    }

    public int getWeight() {
        return weight;
    }

    public int getUnderline() {
        return underline;
    }

    public void setIndex(int index) {
        this.index = index;
        flags |= 1;
    }

    public void copyFrom(FontStyle other) {
        flags = other.flags;
        size = other.size;
        colorIndex = other.colorIndex;
        weight = other.weight;
        underline = other.underline;
        index = other.index;
    }

    /**
     * Flags count too: setSize(0) on a new style keeps size 0 but adds bit 4, so it no longer
     * matches a fresh style.
     */
    public boolean isSameAs(FontStyle other) {
        return flags == other.flags && size == other.size && colorIndex == other.colorIndex
                && weight == other.weight && underline == other.underline && index == other.index;
    }
}
