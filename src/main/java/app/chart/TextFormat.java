/*
 * Text and font formatting record with public fields for font names, sizes, style bytes and a
 * flags word. The constructor sets non-zero defaults plus the inherited type, version and option
 * values. flagBit maps flag ids to single-bit masks. hasFlag ANDs flags with isSpecial, which is 1
 * only for id 0x2a (42), so it is true only when that id is asked and bit 0 of flags is set.
 */
package app.chart;

public class TextFormat extends Flags {
    public String fontName;
    public int width;
    public int height;
    public int flags;
    public byte bold;
    public byte italic;
    public byte style;
    public byte charset;
    public int scaleX;
    public int spacing;
    public int scaleY;
    public int stride;
    public int offsetX;
    public char symbol;
    public String fontFace;
    public byte pitch;
    public byte family;
    public byte weight;
    public int baseline;

    /**
     * Initializes values
     */
    public TextFormat() {
        // Fields not set here keep Java defaults: fontName and fontFace null, width, height and
        // flags zero.
        this.scaleX = 1;
        this.spacing = -1;
        this.scaleY = 1;
        this.stride = 8;
        this.offsetX = 0;
        this.charset = 2;
        this.pitch = 0;
        this.family = 0;
        this.weight = 0;
        this.baseline = -1;
        this.typeId = 746588187;
        this.version = 2;
        this.options = -2147483643;
    }

    /**
     * Converts a flag id to its bit mask
     * @param flag flag id
     * @return flag bit mask, 0 for unknown ids
     */
    public static int flagBit(final int flag) {
        // Each listed id maps to its own bit, none shared, and bits 19 and 31 are never produced.
        // Ids 25 to 37 walk bits 3, 5, 6 and 9 to 18 in order, so 25 gives 0x8 and 37 gives
        // 0x40000. Unlisted ids such as 6, 10, 11, 13 and 17 to 24 give 0, the same as a missing
        // flag.
        int result;
        switch (flag) {
            case 0:
                result = 0x20000000;
                break;
            case 1:
                result = 0x10;
                break;
            case 2:
                result = 0x2000000;
                break;
            case 3:
                result = 0x4;
                break;
            case 4:
                result = 0x2;
                break;
            case 5:
                result = 0x80;
                break;
            case 16:
                result = 0x800000;
                break;
            case 9:
                result = 0x10000000;
                break;
            case 8:
                result = 0x100;
                break;
            case 7:
                result = 0x4000000;
                break;
            case 12:
                result = 0x1000000;
                break;
            case 25:
                result = 0x8;
                break;
            case 26:
                result = 0x20;
                break;
            case 27:
                result = 0x40;
                break;
            case 28:
                result = 0x200;
                break;
            case 29:
                result = 0x400;
                break;
            case 30:
                result = 0x800;
                break;
            case 31:
                result = 0x1000;
                break;
            case 32:
                result = 0x2000;
                break;
            case 33:
                result = 0x4000;
                break;
            case 34:
                result = 0x8000;
                break;
            case 35:
                result = 0x10000;
                break;
            case 36:
                result = 0x20000;
                break;
            case 37:
                result = 0x40000;
                break;
            case 14:
                result = 0x1;
                break;
            case 38:
                result = 0x100000;
                break;
            case 39:
                result = 0x200000;
                break;
            case 40:
                result = 0x400000;
                break;
            case 41:
                result = 0x40000000;
                break;
            case 15:
                result = 0x8000000;
                break;
            default:
                result = 0x0;
                break;
        }
        return result;
    }

    /**
     * Tests the given flag against the flags field
     * @param flag flag to test
     * @return test result
     */
    public boolean hasFlag(int flag) {
        // Because isSpecial returns 0 or 1, only bit 0 of flags can matter: hasFlag(42) with flags
        // 5 is true, while hasFlag(1) is false for every flags value.
        int bit = isSpecial(flag) & flags;
        return bit != 0;
    }

    /**
     * The argument is a flag id, not a flags word; only 0x2a yields 1.
     */
    public final int isSpecial(int flags) {
        return (flags == 0x2a) ? 1 : 0;
    }
}
