/*
 * Turns a packed color int into a Color. The top byte picks the kind: either the low 16 bits index
 * a fixed table of 25 colors, or the low 24 bits are used as the color directly.
 */
package app.chart;

public class PaletteFactory
{

    public static Color decode(int p_color)
    {
        // Example: 0x01000005 has type 0x01 and value 5, so it returns colorFor(5). Bits 16 to 23
        // are ignored for the table kinds.
        final int d_type = (p_color >> 24) & 0xFF;
        final int d_value = p_color & 0xFFFF;

        switch (d_type) {
            case 0x01 :
                return colorFor(d_value);
            case 0x02 : // Literal color
                // 0x02123456 becomes 0xFF123456: the low 24 bits are kept and alpha is forced to
                // full.
                return Color.fromArgb(0xFF000000 | (p_color & 0x00FFFFFF));
            case 0x80 :
                return colorFor(d_value);
            case 0x00 :
                // Type 0 reads the int as a red-low packed RGB, the same layout ColorMap stores.
                return ColorMap.fromRgb(p_color);
            default :
                return Color.empty();
        }
    }

    public static Color colorFor(int environmentProfile)
    {
        // Values 0 to 24 map to fixed colors, several of them the primary or secondary color. Any
        // other value, including values above 24 carried by type 0x80, gives an empty color.
        switch (environmentProfile) {
            case 0:
                return Color.fromArgb(-3618616);
            case 1:
                return Color.primary();
            case 2:
                return Color.fromArgb(-6703919);
            case 3:
                return Color.fromArgb(-4207141);
            case 4:
                return Color.fromArgb(-986896);
            case 5:
                return Color.secondary();
            case 6:
                return Color.fromArgb(-10197916);
            case 7:
                return Color.primary();
            case 8:
                return Color.primary();
            case 9:
                return Color.primary();
            case 10:
                return Color.fromArgb(-4934476);
            case 11:
                return Color.fromArgb(-722948);
            case 12:
                return Color.fromArgb(-5526613);
            case 13:
                return Color.fromArgb(-13395457);
            case 14:
                return Color.secondary();
            case 15:
                return Color.fromArgb(-986896);
            case 16:
                return Color.fromArgb(-6250336);
            case 17:
                return Color.fromArgb(-9605779);
            case 18:
                return Color.primary();
            case 19:
                return Color.fromArgb(-12366252);
            case 20:
                return Color.secondary();
            case 21:
                return Color.fromArgb(-9868951);
            case 22:
                return Color.fromArgb(-1842205);
            case 23:
                return Color.primary();
            case 24:
                return Color.fromArgb(-31);
            default:
                return Color.empty();
        }

    }

}
