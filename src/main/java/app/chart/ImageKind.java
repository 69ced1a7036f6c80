/*
 * Seven fixed instances stand for the image formats, and the private constructor stops other code
 * from making more. Equality and hashing both go by the name string. getDefault returns the same
 * PNG instance as getPng, and toString gives the lower-case name.
 */
package app.chart;

/** An image format of the rendering output, compared by its name. */
public class ImageKind {
    private static final ImageKind PNG = new ImageKind("png");
    private static final ImageKind JPEG = new ImageKind("jpeg");
    private static final ImageKind BMP = new ImageKind("bmp");
    private static final ImageKind GIF = new ImageKind("gif");
    private static final ImageKind TIFF = new ImageKind("tiff");
    private static final ImageKind EMF = new ImageKind("emf");
    private static final ImageKind WMF = new ImageKind("wmf");

    private final String name;

    private ImageKind(String name) {
        this.name = name;
    }

    /** The format used when none is chosen: PNG. */
    public static ImageKind getDefault() {
        return PNG;
    }

    public static ImageKind getPng() {
        return PNG;
    }

    public static ImageKind getJpeg() {
        return JPEG;
    }

    public static ImageKind getBmp() {
        return BMP;
    }

    public static ImageKind getGif() {
        return GIF;
    }

    public static ImageKind getTiff() {
        return TIFF;
    }

    public static ImageKind getEmf() {
        return EMF;
    }

    public static ImageKind getWmf() {
        return WMF;
    }

    @Override
    public boolean equals(Object o) {
        // Comparing by name keeps equals consistent with hashCode, which hashes the same name.
        return o instanceof ImageKind && ((ImageKind) o).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
