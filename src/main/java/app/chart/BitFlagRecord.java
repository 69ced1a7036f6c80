/*
 * Keeps an integer flag word, a properties object and an owning SheetShape, and maps numeric type
 * codes to handler objects. Subclasses supply bitFor, which gives the bit mask for a flag index.
 * setFlag, setBits, isFlagSet and hasProperty all combine that mask with the flags field, so each
 * of them depends on bitFor returning the same mask for the same index. getLimit reads through
 * properties, so properties must be assigned before it is called.
 */
package app.chart;

public abstract class BitFlagRecord
{
    public byte[] bytes;
    public int flags;
    public Flags properties;
    public byte[] classId;
    public SheetShape owner;

    public BitFlagRecord(final SheetShape owner) {
        this.owner = owner;
    }

    /**
     * Codes 0 through 10 each build a new handler bound to sheetShape. Any other code reuses the
     * given GenericFlagHandler, or creates a fresh one when none is passed, so the result is never
     * null.
     */
    public static BaseFontHolder createHandler(final int type, final GenericFlagHandler genericFlagHandler, final SheetShape sheetShape) {
        BaseFontHolder baseFontHolder;
        switch (type) {
            default: {
                if (genericFlagHandler != null) {
                    baseFontHolder = genericFlagHandler;
                    break;
                }
                baseFontHolder = new GenericFlagHandler(sheetShape);
                break;
            }
            case 0: {
                baseFontHolder = new BorderFlagMapper(sheetShape);
                break;
            }
            case 1: {
                baseFontHolder = new LineRecord(sheetShape);
                break;
            }
            case 2: {
                baseFontHolder = new PathOperation(sheetShape);
                break;
            }
            case 3: {
                baseFontHolder = new GroupRecord(sheetShape);
                break;
            }
            case 4: {
                baseFontHolder = new TitleRecord(sheetShape);
                break;
            }
            case 5: {
                baseFontHolder = new ShapeFormat3(sheetShape);
                break;
            }
            case 6: {
                baseFontHolder = new CodecVariantSix(sheetShape);
                break;
            }
            case 7: {
                baseFontHolder = new AlignmentProperties(sheetShape);
                break;
            }
            case 8: {
                baseFontHolder = new ImageControl(sheetShape);
                break;
            }
            case 9: {
                baseFontHolder = new CodecBase(sheetShape);
                break;
            }
            case 10: {
                baseFontHolder = new ScaleRecord(sheetShape);
                break;
            }
        }
        return baseFontHolder;
    }

    public int getLimit() {
        return this.properties.limit;
    }

    /**
     * Returns the mask for a flag index; every flag read and write below goes through this mask.
     */
    public abstract int bitFor(final int p0);

    /**
     * Setting ORs the mask in and clearing ANDs with its complement, so other bits stay untouched;
     * for example, flags 0b1011 with mask 0b0010 cleared gives 0b1001.
     */
    public void setFlag(final int index, final boolean value) {
        final int bitFor = this.bitFor(index);
        int flags;
        if (value) {
            flags = (bitFor | this.flags);
        }
        else {
            flags = (~bitFor & this.flags);
        }
        this.flags = flags;
    }

    public abstract int size();

    /**
     * Delegates to size, so both report the same value.
     */
    public int getControlType() {
        return size();
    }

    public boolean hasProperty(final int index) {
        return isFlagSet(index);
    }

    public void setBits(final int index) {
        this.flags |= this.bitFor(index);
    }

    public boolean isFlagSet(final int index) {
        return (this.bitFor(index) & this.flags) != 0x0;
    }
}
