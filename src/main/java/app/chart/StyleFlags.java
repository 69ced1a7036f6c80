/*
 * Holds a shape record's type (value), id (width) and flag bits, plus a shadow copy of the type.
 * setValue and copyFrom write value and shadowValue together, while setShadowValue changes only
 * the shadow. Each setFlag method toggles one bit of flags and leaves the rest.
 */
package app.chart;

public class StyleFlags {
    public short value;
    public int width;
    public int flags;
    public short shadowValue;

    /**
     * After construction, value and shadowValue are 4095 and width and flags hold the arguments.
     */
    public StyleFlags(int id, int width, int flags) {
        this.value = 4095;
        this.width = 1025;
        this.flags = 2560;
        this.shadowValue = 4095;
        this.width = width;
        this.flags = flags;
    }

    /** The shape type (value) and shape id (width) of the shape record. */
    public int getShapeType() {
        return this.value;
    }

    public int getShapeId() {
        return this.width;
    }

    public int getId() {
        return this.width;
    }

    public void setKind(int flags) {
        this.flags = flags;
    }

    /** Marks the shape as a child of a group (flag 2). */
    public void setGrouped(boolean grouped) {
        setFlagTwo(grouped);
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Both fields are narrowed to short, so 70000 is stored as 4464.
     */
    public void setValue(int newValue) {
        this.value = (short)newValue;
        this.shadowValue = (short)newValue;
    }

    /**
     * flags is copied in every case, and shadowValue is taken from other.value, not from
     * other.shadowValue.
     */
    public void copyFrom(StyleFlags other, CopyOptions options) {
        if (options.copyValue) {
            this.value = other.value;
            this.shadowValue = other.value;
        }

        if (options.copyWidth) {
            this.width = other.width;
        }

        this.flags = other.flags;
    }

    /**
     * -2 masks off bit 1, which is then set again only if enabled, so flags 2560 becomes 2561. The
     * later setters follow the same pattern with -3, -17, -257, -129 and -65.
     */
    public void setFlagOne(boolean enabled) {
        this.flags = this.flags & -2 | (enabled ? 1 : 0);
    }

    public int getStride() {
        return 8;
    }

    public int getShadowValue() {
        return this.shadowValue;
    }

    public void setShadowValue(int newValue) {
        this.shadowValue = (short)newValue;
    }

    public void setFlagTwo(boolean enabled) {
        this.flags = this.flags & -3 | (enabled ? 2 : 0);
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setFlagSixteen(boolean enabled) {
        this.flags = this.flags & -17 | (enabled ? 16 : 0);
    }

    public int getFlags() {
        return this.flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setFlag256(boolean enabled) {
        this.flags = this.flags & -257 | (enabled ? 256 : 0);
    }

    public void setFlag128(boolean enabled) {
        this.flags = this.flags & -129 | (enabled ? 128 : 0);
    }

    public boolean isFlag128() {
        return (this.flags & 128) != 0;
    }

    public void setFlag64(boolean enabled) {
        this.flags = this.flags & -65 | (enabled ? 64 : 0);
    }

    public boolean isFlag64() {
        return (this.flags & 64) != 0;
    }
}
