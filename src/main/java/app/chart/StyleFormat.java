/*
 * A shape subclass that carries a flag bitmask plus index, position, size and rotation, all zero
 * after construction. copyFrom copies these fields from another StyleFormat and then hands over to
 * the base copy.
 */
package app.chart;

import com.aspose.cells.Workbook;

public class StyleFormat extends BaseShape {
    public int flags;
    public float heightVal;
    public int index;
    public float leftPos;
    public float rotation;
    public float topPos;
    public float widthVal;

    public StyleFormat(Workbook instance, CellFormat2 config, int header) {
        super(instance, config, header);
        this.index = 0;
        this.leftPos = 0.0F;
        this.topPos = 0.0F;
        this.widthVal = 0.0F;
        this.heightVal = 0.0F;
        this.rotation = 0.0F;
    }

    @Override
    public void copyFrom(BaseShape shape, CopyOptions options) {
        // The cast throws ClassCastException if shape is not a StyleFormat. The subclass fields
        // are set before super.copyFrom runs.
        StyleFormat source = (StyleFormat) shape;
        this.flags = source.flags;
        this.index = source.index;
        this.leftPos = source.leftPos;
        this.topPos = source.topPos;
        this.widthVal = source.widthVal;
        this.heightVal = source.heightVal;
        this.rotation = source.rotation;
        super.copyFrom(shape, options);
    }

    public boolean hasFlag(int flag) {
        // True when any bit of flag is set, so a multi-bit mask matches if just one of its bits is
        // present; flag 0 always gives false.
        return (flag & this.flags) != 0;
    }

    public void addFlag(int flag) {
        // Bits are only added here, and nothing in this class clears them.
        this.flags |= flag;
    }

}
