package app.chart;

/** Constants and alignment of the binary form-control records. */
public class FormsBinary {
    /** Class id of a standard picture ({0BE35204-8F91-11CE-9DE3-00AA004BB851}) in its stored byte order. */
    public static final byte[] pictureGuid = {
        0x04, 0x52, (byte) 0xE3, 0x0B, (byte) 0x91, (byte) 0x8F, (byte) 0xCE, 0x11,
        (byte) 0x9D, (byte) 0xE3, 0x00, (byte) 0xAA, 0x00, 0x4B, (byte) 0xB8, 0x51 };

    /** Bytes to skip so that position lands on a multiple of alignment. */
    public static int paddingFor(int position, int alignment) {
        return (alignment - position % alignment) % alignment;
    }

    /**
     * Bit of a font property in the font block's mask: 17 name, 18 effects, 19 height,
     * 20 charset, 21 pitch and family, 22 paragraph alignment, 23 weight (bit 3 is unused).
     */
    public static int fontMaskBit(int property) {
        switch (property) {
            case 17: return 1;
            case 18: return 2;
            case 19: return 4;
            case 20: return 16;
            case 21: return 32;
            case 22: return 64;
            case 23: return 128;
            default: return 0;
        }
    }
}
