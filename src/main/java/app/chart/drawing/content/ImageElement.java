package app.chart.drawing.content;

import app.biff.util.geom.Point;
import app.biff.util.geom.Size;
import app.biff.util.io.ByteStream;
import app.biff.util.io.SeekableInput;
import app.chart.drawing.ContentElement;

/** An image placed in drawn content: its top-left position, its size and its encoded bytes. */
public class ImageElement extends ContentElement {
    public Point position;
    public Size size;
    public ByteStream stream;

    public ImageElement() {
    }

    public ImageElement(Point position, Size size, byte[] data) {
        this.position = position;
        this.size = size;
        this.stream = new ByteStream(data);
    }

    /** The image of the stream's bytes, from its start; the stream may be closed afterwards. */
    public static ImageElement create(Point position, Size size, SeekableInput input) {
        if (input.canSeek()) {
            input.setPosition(0);
        }
        byte[] data = new byte[(int) (input.getLength() - input.getPosition())];
        int read = 0;
        while (read < data.length) {
            int n = input.read(data, read, data.length - read);
            if (n <= 0) {
                break;
            }
            read += n;
        }
        return new ImageElement(position, size, java.util.Arrays.copyOf(data, read));
    }

    public static ImageElement create(Point position, Size size, ByteStream stream) {
        ImageElement image = new ImageElement();
        image.position = position;
        image.size = size;
        image.stream = stream;
        return image;
    }
}
