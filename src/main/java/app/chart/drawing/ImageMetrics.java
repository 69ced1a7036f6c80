package app.chart.drawing;

/** The size of an image in points (1/72 inch) and its resolution in dots per inch. */
public class ImageMetrics {

    private final double width;
    private final double height;
    private final float dpiX;
    private final float dpiY;

    private ImageMetrics(double width, double height, float dpiX, float dpiY) {
        this.width = width;
        this.height = height;
        this.dpiX = dpiX;
        this.dpiY = dpiY;
    }

    /** Metrics of an image of the given pixel size at the given resolution. */
    public static ImageMetrics create(int pixelWidth, int pixelHeight, float dpiX, float dpiY) {
        return new ImageMetrics(pixelWidth * 72.0 / dpiX, pixelHeight * 72.0 / dpiY, dpiX, dpiY);
    }

    /** Metrics of an image whose size is known in points. */
    static ImageMetrics ofPoints(double width, double height, float dpi) {
        return new ImageMetrics(width, height, dpi, dpi);
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    /** The horizontal resolution. */
    public float getResolution() {
        return dpiX;
    }
}
