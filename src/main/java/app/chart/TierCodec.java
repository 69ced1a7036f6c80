/*
 * Converts a gradient's color points to and from a packed byte layout. decodeTiers reads the RGB
 * and position of each point and adds them to an existing list, optionally mirrored. encodeTiers
 * writes the list back as fixed 8-byte entries. getTierBytes returns the stored byte arrays for
 * tier indexes 0 through 23.
 */
package app.chart;

import app.biff.util.ByteUtil;
import app.chart.style.color.ColorChecks;
import com.aspose.cells.Workbook;

public class TierCodec {
    /**
     * Layout: an unsigned 16-bit count at 0, the entry size n at 4, then n-byte entries from offset
     * 6. Each entry holds RGB in bytes 0-2, a fraction over 65536 in bytes 4-5 and the integer
     * part in byte 6. A bad header returns null before formula is touched; otherwise tiers are
     * added to formula and it is returned.
     */
    public static GradientPointList decodeTiers(GradientPointList formula, byte[] data, boolean reverse) {
        if (data.length < 6) return null;
        int count = ByteUtil.readShort(data, 0) & 0xFFFF;
        int format = ByteUtil.readShort(data, 4) & 0xFFFF;
        // The exact length check applies only when the entry size is not 8. The next check makes
        // sure count 8-byte blocks fit in any case.
        if (format != 8 && format * count != data.length - 6) return null;
        if (count * 8 > data.length - 6) return null;
        int offset = 6;
        for (int i = 0; i < count; i++) {
            NumericSet tier = new NumericSet(formula);
            int color = ((data[offset] & 0xFF) << 16) + ((data[offset + 1] & 0xFF) << 8) + (data[offset + 2] & 0xFF);
            tier.mask.setColorInfo(2, color);

            offset += 4;
            // Example: a fraction of 32768 with an integer byte of 1 gives 1.5, which is stored as
            // a value of 150.
            float p = (float)(ByteUtil.readShort(data, offset) & 0xFFFF) / 65536f + (float)(data[offset + 2] & 0xFF);
            tier.setValue(p * 100f);
            // This skips the rest of the entry, so a larger entry size moves past its extra bytes.
            offset += format - 4;

            if (reverse) {
                // Mirrored points are flipped, so 30 becomes 70. Inserting each one at the front
                // also reverses their order.
                tier.setValue(100.0 - tier.getValue());
                formula.insert(0, tier);
            }
            else
                formula.add(tier);
        }
        return formula;
    }

    public static byte[] getTierBytes(int index) {
        switch (index) {
            case 0: return ColorCodec.tierBytes0();
            case 1: return ColorCodec.tierBytes1();
            case 2: return ColorCodec.tierBytes2();
            case 3: return ColorCodec.tierBytes3();
            case 4: return ColorCodec.tierBytes4();
            case 5: return ColorCodec.tierBytes5();
            case 6: return ColorCodec.tierBytes6();
            case 7: return ColorCodec.tierBytes7();
            case 8: return ColorCodec.tierBytes8();
            case 9: return ColorCodec.tierBytes9();
            case 10: return ColorCodec.tierBytes10();
            case 11: return ColorCodec.tierBytes11();
            case 12: return ColorCodec.tierBytes12();
            case 13: return ColorCodec.tierBytes13();
            case 14: return ColorCodec.tierBytes14();
            case 15: return ColorCodec.tierBytes15();
            case 16: return ColorCodec.tierBytes16();
            case 17: return ColorCodec.tierBytes17();
            case 18: return ColorCodec.tierBytes18();
            case 19: return ColorCodec.tierBytes19();
            case 20: return ColorCodec.tierBytes20();
            case 21: return ColorCodec.tierBytes21();
            case 22: return ColorCodec.tierBytes22();
            case 23: return ColorCodec.tierBytes23();
            default:
                // Indexes outside 0 through 23 return null.
                return null;
        }
    }

    public static byte[] encodeTiers(GradientPointList formula) {
        // The parent workbook is needed to resolve theme or indexed colors to actual RGB.
        Workbook temp = formula.getParent().workbook;
        byte[] data = new byte[formula.getCount() * 8 + 6];
        System.arraycopy(ByteUtil.toShortBytes(formula.getCount()), 0, data, 0, 2);
        // The count is written both at offset 0 and at offset 2. The entry size is fixed at 8.
        System.arraycopy(ByteUtil.toShortBytes(formula.getCount()), 0, data, 2, 2);
        data[4] = 8;
        int position = 6;
        for (int i = 0; i < formula.getCount(); i++) {
            NumericSet tier = formula.get(i);
            Color color = tier.mask.resolveColor(temp);
            data[position] = ColorChecks.red(color);
            data[position + 1] = ColorChecks.green(color);
            data[position + 2] = ColorChecks.blue(color);
            // Example: 150 becomes 1.5, so h is 1 and the fraction written is 0.5 × 65536 = 32768.
            // decodeTiers turns these back into 150.
            int h = (int)(tier.getValue() / 100.0);
            System.arraycopy(ByteUtil.toShortBytes((int)(((tier.getValue() / 100.0) - (double) h) * 65536.0)), 0, data, position + 4, 2);
            System.arraycopy(ByteUtil.toShortBytes(h), 0, data, position + 6, 2);
            position += 8;
        }
        return data;
    }
}
