/*
 * Names a PDF device colour space with its component count; rgb() and gray() return the two shared
 * constants, not new objects.
 */
package app.chart.drawing;

/** The device colour spaces of PDF images: DeviceRGB (3 components) and DeviceGray (1). */
public class ColorSpaces {
    public static final ColorSpaces RGB = new ColorSpaces("DeviceRGB", 3);
    public static final ColorSpaces GRAY = new ColorSpaces("DeviceGray", 1);

    public final String name;
    public final int components;

    public ColorSpaces(String name, int components) {
        this.name = name;
        this.components = components;
    }

    public static ColorSpaces rgb() {
        return RGB;
    }

    public static ColorSpaces gray() {
        return GRAY;
    }

    /**
     * Written as a PDF name, e.g. "/DeviceRGB".
     */
    public String toString() {
        return "/" + name;
    }
}
