/*
 * Fills a 20-byte subrecord of type 4105 that holds two colors and their palette indexes, a flags
 * byte, a pattern code and a size. Bytes 0-2 hold the foreground RGB and bytes 4-6 the background
 * RGB. Byte 8 holds the pattern code, byte 10 the flags, bytes 12 and 14 the foreground and
 * background indexes, and bytes 16-17 the size. The constructor presets the flags to 1, both
 * indexes to 77 and the size to 60. writeLineFormat then overwrites these from a ShapeFormat2
 * through the setters, with colorMapper turning colors into palette indexes.
 */
package app.chart;

import app.biff.util.ByteUtil;
import app.chart.style.color.ColorChecks;

public class ObjRecord extends SubRecord {
    public ColorMap colorMapper;

    public ObjRecord(ColorMap colorMapper) {
        super();
        this.setRecordType(4105);
        this.colorMapper = colorMapper;
        this.setLength(20);
        this.data = new byte[20];
        this.data[10] = 0x01;
        this.data[12] = (byte) 77;
        this.data[14] = (byte) 77;
        this.data[16] = 60;
    }

    /**
     * A pattern of 0 is replaced by mapStyleCode of the color argument, which is always 1 to 10,
     * so byte 8 is then written: pattern 0 with color 3 maps to 10 and writes 4. Any pattern
     * outside 0 to 10 leaves byte 8 unchanged.
     */
    public final void setFillType(int pattern, int color) {
        if (pattern == 0)
            pattern = this.mapStyleCode(color);
        switch (pattern) {
            case 0:
                this.data[8] = 2;
                return;
            case 1:
                this.data[8] = 8;
                return;
            case 2:
                this.data[8] = 7;
                return;
            case 3:
                this.data[8] = 2;
                return;
            case 4:
                this.data[8] = 6;
                return;
            case 5:
                this.data[8] = 0;
                return;
            case 6:
                this.data[8] = 9;
                return;
            case 7:
                this.data[8] = 1;
                return;
            case 8:
                this.data[8] = 5;
                return;
            case 9:
                this.data[8] = 3;
                return;
            case 10:
                this.data[8] = 4;
                return;
            default:
                return;
        }
    }

    public void writeLineFormat(ShapeFormat2 f, int idx) {
        if (f.getMode() == 0) {
            // Mode 0 sets bit 0 of the flags byte and any other mode clears it. The later steps
            // only OR in further bits.
            this.data[10] = (byte) (this.data[10] | 1);
        } else
            this.data[10] = (byte) (this.data[10] & 254);
        // Fill type 1 sets flag bit 0x20. Type 0 writes an automatic foreground index of (56 + idx
        // - 24) % 56, so idx 30 gives 6 and idx 10 gives 42.
        switch (f.getFillType()) {
            case 1:
                this.data[10] = (byte) (this.data[10] | 32);
                break;
            case 0:
                this.data[12] = (byte) ((56 + idx - 24) % 56);
                break;
            case 2:
                // Type 2 looks up the color's index in colorMapper and calls setForegroundColor
                // only when ColorChecks.isValidColor returns false for that color.
                if (!ColorChecks.isValidColor(f.getFillValue())) {
                    int i = this.colorMapper.indexOf(f.getFillValue());
                    this.setForegroundColor(f.getFillValue(), i);
                }
                break;
        }
        // The line width drives the background the same way: 1 sets flag bit 0x10, 0 writes an
        // automatic index to byte 14 by the same formula, and 2 sets an explicit background color.
        switch (f.getLineWidth()) {
            case 1:
                this.data[10] = (byte) (this.data[10] | 16);
                break;
            case 0:
                this.data[14] = (byte) ((56 + idx - 24) % 56);
                break;
            case 2:
                if (!ColorChecks.isValidColor(f.getLineValue())) {
                    int i = this.colorMapper.indexOf(f.getLineValue());
                    this.setBackgroundColor(f.getLineValue(), i);
                }
                break;
        }
        // Runs after the color steps, with the mode as the pattern and idx as the color argument,
        // so mode 0 derives the pattern code from idx through mapStyleCode.
        this.setFillType(f.getMode(), idx);
        this.setSize(f.getMarkerSize());
    }

    /**
     * A fill of -1 asks colorMapper for the nearest palette index. The channels are masked with
     * 0xFF because they come back as signed bytes, so 200 stays 200 instead of becoming -56.
     */
    public final void setForegroundColor(Color color, int fill) {
        if (fill == -1)
            fill = this.colorMapper.nearestIndex(ColorChecks.red(color) & 0xFF, ColorChecks.green(color)
                    & 0xFF, ColorChecks.blue(color) & 0xFF);
        this.data[0] = ColorChecks.red(color);
        this.data[1] = ColorChecks.green(color);
        this.data[2] = ColorChecks.blue(color);
        this.data[12] = (byte) fill;
    }

    /**
     * Mirrors setForegroundColor, using bytes 4-6 and index byte 14.
     */
    public final void setBackgroundColor(Color color, int fill) {
        if (fill == -1)
            fill = this.colorMapper.nearestIndex(ColorChecks.red(color) & 0xFF, ColorChecks.green(color)
                    & 0xFF, ColorChecks.blue(color) & 0xFF);
        this.data[4] = ColorChecks.red(color);
        this.data[5] = ColorChecks.green(color);
        this.data[6] = ColorChecks.blue(color);
        this.data[14] = (byte) fill;
    }

    /**
     * Stores size times 20 in the two bytes at offset 16, so size 3 gives 60, the constructor's
     * preset. Only the first two bytes from ByteUtil.toBytes are kept.
     */
    public final void setSize(int size) {
        byte[] bs = ByteUtil.toBytes((size * 20));
        System.arraycopy(bs, 0, this.data, 16, 2);
    }

    /**
     * Maps -1 to 7 and any other style through (style % 9) + 2, so codes repeat every nine styles:
     * 0 and 9 both give 3, and 4 gives 8. Other negative styles have remainders from -8 to 0. Most
     * of these fall below 2 and take the default 5, while multiples of nine give 3.
     */
    public final int mapStyleCode(int style) {
        int rv;
        switch (style) {
            case -1:
                rv = 7;
                break;
            default:
                switch ((style % 9) + 2) {
                    case 2:
                        rv = 3;
                        break;
                    case 3:
                        rv = 7;
                        break;
                    case 4:
                        rv = 9;
                        break;
                    case 5:
                        rv = 10;
                        break;
                    case 6:
                        rv = 8;
                        break;
                    case 7:
                        rv = 1;
                        break;
                    case 8:
                        rv = 6;
                        break;
                    case 9:
                        rv = 4;
                        break;
                    case 10:
                        rv = 2;
                        break;
                    default:
                        rv = 5;
                        break;
                }
                break;
        }
        return rv;
    }
}
