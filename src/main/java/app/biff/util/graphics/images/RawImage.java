package app.biff.util.graphics.images;

import app.biff.util.graphics.BitmapReader;

/** An image kept only as its encoded bytes (a format the platform does not decode), with its size in pixels. */
public class RawImage extends BitmapReader {
    public RawImage(byte[] data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }
}
