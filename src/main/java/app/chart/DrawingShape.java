/*
 * Adds a bit-flag set, a hidden flag and float fields for alpha, scale, skew, position, size and
 * rotation to BaseShape, and carries them all across copyFrom.
 */
package app.chart;

import com.aspose.cells.Workbook;

public class DrawingShape extends BaseShape {
    public int flags;
    public float alpha;
    public boolean hidden = false;
    public float scaleX = 0.0F;
    public float scaleY = 0.0F;
    public float skewX = 0.0F;
    public float skewY = 0.0F;
    public float posX = 0.0F;
    public float posY = 0.0F;
    public float width = 0.0F;
    public float height = 0.0F;
    public float rotation = 0.0F;

    public DrawingShape(Workbook workbook, CellFormat2 format, int index) {
        super(workbook, format, index);
    }

    /**
     * True when any bit of the given mask is set, not necessarily all of them.
     */
    public boolean hasFlag(int flag) {
        return (flag & this.flags) != 0;
    }

    /**
     * Only sets bits; nothing here clears them.
     */
    public void setFlag(int flag) {
        this.flags |= flag;
    }

    @Override
    public void copyFrom(BaseShape source, CopyOptions options) {
        // The source must be a DrawingShape or the cast throws ClassCastException; own fields are
        // copied before the base copy runs.
        DrawingShape other = (DrawingShape)source;
        this.flags = other.flags;
        this.alpha = other.alpha;
        this.hidden = other.hidden;
        this.scaleX = other.scaleX;
        this.scaleY = other.scaleY;
        this.skewX = other.skewX;
        this.skewY = other.skewY;
        this.posX = other.posX;
        this.posY = other.posY;
        this.width = other.width;
        this.height = other.height;
        this.rotation = other.rotation;
        super.copyFrom(source, options);
    }
}
