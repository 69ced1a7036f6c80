/*
 * Holds an immutable packed ARGB int plus an empty flag, built only through static factories
 * because the constructor is private. Most factories funnel into fromArgb or fromRgb, which mask
 * each channel to eight bits before packing, and fromRgb forces alpha to 255. The named colours
 * return a fresh instance on each call, except the empty family, which returns one shared
 * instance. Equality compares both the packed value and the empty flag, so an empty colour never
 * equals a set one with the same bits.
 */
package app.chart;

/**
 * An ARGB colour value. The empty colour (no colour set, drawn as automatic) is distinct from
 * transparent black.
 */
public class Color {

    /**
     * The one shared empty instance. Its packed value is 0, the same bits as transparent black, so
     * only the flag tells the two apart.
     */
    private static final Color EMPTY = new Color(0, true);

    /**
     * Packed with alpha in bits 24-31, red in 16-23, green in 8-15 and blue in 0-7.
     */
    private final int argb;
    /**
     * True only for EMPTY; every other factory passes false.
     */
    private final boolean empty;

    private Color(int argb, boolean empty) {
        this.argb = argb;
        this.empty = empty;
    }

    // ---- creation

    public static Color fromArgb(int argb) {
        return new Color(argb, false);
    }

    public static Color fromArgb(int alpha, int red, int green, int blue) {
        // Each channel is masked to its low eight bits before shifting, so out-of-range input
        // wraps instead of spilling into a neighbouring channel: red 300 becomes 44 (300 & 0xFF).
        return new Color((alpha & 0xFF) << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | (blue & 0xFF), false);
    }

    public static Color fromArgb(int alpha, int argb) {
        // Keeps the low 24 bits of argb as the RGB and replaces its alpha, so fromArgb(0x80,
        // 0xFF112233) gives 0x80112233.
        return new Color((alpha & 0xFF) << 24 | (argb & 0xFFFFFF), false);
    }

    public static Color fromArgb(int alpha, Color base) {
        // Takes base's RGB bits even when base is empty, and the result is always a set colour;
        // applied to EMPTY it gives black with the given alpha.
        return new Color((alpha & 0xFF) << 24 | (base.argb & 0xFFFFFF), false);
    }

    public static Color fromKnownColor(int knownArgb) {
        return fromArgb(knownArgb);
    }

    public static Color fromRgb(int red, int green, int blue) {
        return fromArgb(255, red, green, blue);
    }

    /** The colour of a 0xRRGGBB value. */
    public static Color parse(int rgb) {
        return fromRgb(rgb);
    }

    /** An opaque colour from 0xRRGGBB. */
    public static Color fromRgb(int rgb) {
        // The OR with 0xFF000000 sets alpha to 255 whatever the top byte of rgb holds, so
        // 0x12345678 gives 0xFF345678.
        return new Color(0xFF000000 | (rgb & 0xFFFFFF), false);
    }

    public static Color rgb(int red, int green, int blue) {
        return fromRgb(red, green, blue);
    }

    public static Color ofRgb(int red, int green, int blue) {
        return fromRgb(red, green, blue);
    }

    public static Color argb(int alpha, int red, int green, int blue) {
        return fromArgb(alpha, red, green, blue);
    }

    public static Color ofArgb(int alpha, int red, int green, int blue) {
        return fromArgb(alpha, red, green, blue);
    }

    public static Color of(int alpha, int red, int green, int blue) {
        return fromArgb(alpha, red, green, blue);
    }

    public static Color withAlpha(int alpha, Color base) {
        return fromArgb(alpha, base);
    }

    public static Color fromAlpha(int alpha, Color base) {
        return fromArgb(alpha, base);
    }

    // ---- named colours

    public static Color empty() {
        return EMPTY;
    }

    public static Color getEmpty() {
        return empty();
    }

    public static Color emptyColor() {
        return empty();
    }

    public static Color none() {
        return empty();
    }

    public static Color transparent() {
        // Alpha 0 over white RGB bits, so it is not equal to fromArgb(0), whose RGB bits are
        // black.
        return new Color(0x00FFFFFF, false);
    }

    public static Color black() {
        return fromRgb(0x000000);
    }

    public static Color white() {
        return fromRgb(0xFFFFFF);
    }

    public static Color background() {
        return white();
    }

    public static Color defaultColor() {
        return black();
    }

    public static Color getDefault() {
        return black();
    }

    public static Color getDefaultColor() {
        return black();
    }

    public static Color getDefaultTextColor() {
        return black();
    }

    public static Color textDefault() {
        return black();
    }

    public static Color lineDefault() {
        return black();
    }

    /** The fill of a bar with a negative value when inverting: white. */
    public static Color getNegativeFill() {
        return white();
    }

    public static Color primary() {
        return fromRgb(0x4472C4);
    }

    public static Color secondary() {
        return fromRgb(0xED7D31);
    }

    public static Color defaultFill() {
        return fromRgb(0x4472C4);
    }

    public static Color startColor() {
        return white();
    }

    public static Color endColor() {
        return fromRgb(0x4472C4);
    }

    public static Color defaultStartColor() {
        return startColor();
    }

    public static Color defaultEndColor() {
        return endColor();
    }

    public static Color gradientStart() {
        return startColor();
    }

    public static Color gradientEnd() {
        return endColor();
    }

    public static Color firstSeriesColor() {
        return fromRgb(0x4472C4);
    }

    public static Color secondSeriesColor() {
        return fromRgb(0xED7D31);
    }

    public static Color thirdSeriesColor() {
        return fromRgb(0xA5A5A5);
    }

    public static Color fourthSeriesColor() {
        return fromRgb(0xFFC000);
    }

    public static Color fifthSeriesColor() {
        return fromRgb(0x5B9BD5);
    }

    public static Color sixthSeriesColor() {
        return fromRgb(0x70AD47);
    }

    public static Color seventhSeriesColor() {
        return fromRgb(0x264478);
    }

    public static Color eighthSeriesColor() {
        return fromRgb(0x9E480E);
    }

    public static Color ninthSeriesColor() {
        return fromRgb(0x636363);
    }

    public static Color tenthSeriesColor() {
        return fromRgb(0x997300);
    }

    public static Color eleventhSeriesColor() {
        return fromRgb(0x255E91);
    }

    public static Color twelfthSeriesColor() {
        return fromRgb(0x43682B);
    }

    // ---- components

    public int getAlpha() {
        // The unsigned shift makes an alpha of 255 read as 255 instead of -1, even though that
        // alpha occupies the int's sign bit.
        return argb >>> 24;
    }

    public int getRed() {
        // A signed shift is enough here because the 0xFF mask drops any sign-extended bits.
        return argb >> 16 & 0xFF;
    }

    public int getGreen() {
        return argb >> 8 & 0xFF;
    }

    public int getBlue() {
        return argb & 0xFF;
    }

    public int alpha() {
        return getAlpha();
    }

    public int red() {
        return getRed();
    }

    public int green() {
        return getGreen();
    }

    public int blue() {
        return getBlue();
    }

    public int getA() {
        return getAlpha();
    }

    public int getR() {
        return getRed();
    }

    public int getG() {
        return getGreen();
    }

    public int getB() {
        return getBlue();
    }

    public int toArgb() {
        return argb;
    }

    public int getArgb() {
        return argb;
    }

    public int getValue() {
        return argb;
    }

    /** 0xRRGGBB, without alpha. */
    public int getRgb() {
        return argb & 0xFFFFFF;
    }

    public int toRgb() {
        return getRgb();
    }

    public boolean isEmpty() {
        return empty;
    }

    public boolean isUnset() {
        return empty;
    }

    /** An empty colour is the automatic one. */
    public boolean isAutomatic() {
        return empty;
    }

    public boolean isTransparent() {
        // Empty is excluded first, since EMPTY's alpha is also 0 and would otherwise count as
        // transparent.
        return !empty && getAlpha() == 0;
    }

    @Override
    public boolean equals(Object o) {
        // Colours made by different factories compare equal when both fields match, so black()
        // equals fromArgb(0xFF000000).
        return o instanceof Color && ((Color) o).argb == argb && ((Color) o).empty == empty;
    }

    @Override
    public int hashCode() {
        // Empty hashes to 0, the same hash as fromArgb(0); equals still separates the two through
        // the flag.
        return empty ? 0 : argb;
    }

    @Override
    public String toString() {
        // An empty colour prints without components; any other colour prints its four channels in
        // decimal.
        return empty ? "Color [Empty]" : String.format("Color [A=%d, R=%d, G=%d, B=%d]", getAlpha(), getRed(), getGreen(), getBlue());
    }
}
