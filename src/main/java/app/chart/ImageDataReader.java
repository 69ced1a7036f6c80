package app.chart;

/** The image data of a picture store entry: the entry itself when it holds image data, or its raw bytes wrapped. */
public class ImageDataReader {
    public static ImageData read(Object entry) {
        if (entry instanceof ImageData)
            return (ImageData) entry;
        ImageData image = new ImageData();
        if (entry instanceof byte[]) {
            image.setData((byte[]) entry);
            image.setLength(((byte[]) entry).length);
        }
        return image;
    }
}
