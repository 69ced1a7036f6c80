package app.chart.drawing.content;

import app.biff.util.geom.Point;
import app.biff.util.geom.Size;
import app.biff.util.io.ByteStream;
import app.chart.drawing.ContentElement;

/** An image placed in drawn content: its top-left position, its size and its encoded bytes. */
public class ImageElement extends ContentElement {
    public Point position;
    public Size size;
    public ByteStream stream;

    public static ImageElement create(Point position, Size size, ByteStream stream) {
        ImageElement image = new ImageElement();
        image.position = position;
        image.size = size;
        image.stream = stream;
        return image;
    }
}
