package app.chart.style.color;

import app.chart.CellColor;
import app.chart.Color;

/** Channel and state checks on engine colours (channels as signed bytes, as the records store them). */
public final class ColorChecks {
    private ColorChecks() {
    }

    public static boolean isEmpty(Color color) {
        return color == null || color.isEmpty();
    }

    public static boolean isUnset(Color color) {
        return isEmpty(color);
    }

    public static boolean isAutomatic(Color color) {
        return color == null || color.isAutomatic();
    }

    public static boolean isValidColor(Color color) {
        return !isEmpty(color);
    }

    public static byte red(Color color) {
        return (byte) color.getRed();
    }

    public static byte green(Color color) {
        return (byte) color.getGreen();
    }

    public static byte blue(Color color) {
        return (byte) color.getBlue();
    }

    /** The same checks on a 0xRRGGBB value, an opaque colour. */
    public static boolean isAutomatic(int rgb) {
        return isAutomatic(Color.fromRgb(rgb));
    }

    public static byte getRed(int rgb) {
        return red(Color.fromRgb(rgb));
    }

    public static byte getGreen(int rgb) {
        return green(Color.fromRgb(rgb));
    }

    public static byte getBlue(int rgb) {
        return blue(Color.fromRgb(rgb));
    }

    public static byte getRed(Color color) {
        return red(color);
    }

    public static byte getGreen(Color color) {
        return green(color);
    }

    public static byte getBlue(Color color) {
        return blue(color);
    }

    /** A colour value (CellColor) of type 0 or 1 is automatic; the channels are those of its RGB value (type 2). */
    public static boolean isAutomatic(CellColor color) {
        return color == null || color.getColorType() < 2;
    }

    public static byte getRed(CellColor color) {
        return getRed(color.getValue());
    }

    public static byte getGreen(CellColor color) {
        return getGreen(color.getValue());
    }

    public static byte getBlue(CellColor color) {
        return getBlue(color.getValue());
    }
}
