/*
 * Wraps a Bitmap2 as image data for PDF output. The constructor converts the source to one of two
 * accepted formats, then loads its pixels into an image array of three bytes per pixel and an
 * alpha array of one byte per pixel. The load path reads the decoded buffer four bytes per pixel,
 * reverses the first three into the image, and either drops or records the fourth, while tracking
 * whether any pixel stays transparent. The pixel format recorded by convertToRgb drives
 * getBitsPerComponent, getColorSpace, isPlanar and getDataSize.
 */
package app.chart.drawing;

import app.chart.Color;
import app.biff.util.graphics.Bitmap2;
import app.common.util.graphics.BitmapOps;
import app.biff.util.graphics.BitmapReader;

public class PixelImage extends PdfImage {
    public Bitmap2 source;
    public int width;
    public int height;
    public boolean transparent = false;
    public boolean interpolate = false;
    public int pixelFormat;

    /**
     * convertToRgb must run before load, because load reads pixelFormat and the converted source.
     * The linear argument is stored as interpolate, which loadPlain uses to choose between
     * blending onto white and keeping transparency.
     */
    public PixelImage(Bitmap2 image, boolean linear) throws Exception {
        this.source = image;
        this.width = image.getWidth();
        this.height = this.source.getHeight();
        this.interpolate = linear;

        this.convertToRgb();

        this.load();
    }

    @Override
    public BitmapReader getImage() {
        return this.source;
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    @Override
    public int getHeight() {
        return this.height;
    }

    @Override
    public int getBitsPerComponent() throws Exception {
        // Only the listed formats are accepted; any other format throws.
        switch (this.pixelFormat) {
            case 137224:
            case 139273:
            case 198659:
            case 925707:
            case BitmapReader.FORMAT_32BPP_ARGB:
                return 8;
            case 196865:
                return 1;
            case 197634:
                return 4;
            case 1060876:
            case 1851406:
            case 3424269:
                return 16;
            default:
                throw new Exception("Unexpected pixel format.");
        }
    }

    @Override
    public ColorSpaces getColorSpace() {
        return isPlanar()
                ? ColorSpaces.gray()
                : ColorSpaces.rgb();
    }

    @Override
    public boolean isTransparent() {
        return this.transparent;
    }

    @Override
    public boolean isCacheable() {
        // getDataSize counts bytes as width * height * bits per pixel / 8. At 32 bits per pixel a
        // 32 x 32 image gives 4096, which is not below the limit.
        return this.getDataSize() < 4096 && !this.transparent;
    }

    @Override
    public void release() {
        this.source = null;
        this.image = null;
        this.palette = null;
    }

    public boolean isIndexedColor() {
        if (BitmapReader.isIndexed(this.pixelFormat)) {
            return true;
        }

        if (isPlanar()) {
            this.source.flatten();
            throw null;
        }
        return false;
    }

    public boolean isPlanar() {
        // Bit 0x10000 of the format chooses gray over RGB in getColorSpace.
        return (this.pixelFormat & 0x10000) == 65536;
    }

    public int getDataSize() {
        return this.width * this.height * BitmapReader.bitsPerPixel(this.pixelFormat) / 8;
    }

    public final void convertToRgb() {
        // Sources already in FORMAT_32BPP_ARGB or format 139273 are kept as they are. Any other
        // source is copied into a new bitmap from ImageDecoders.create, and that bitmap's format
        // becomes pixelFormat.
        if (this.source.getFormat() != BitmapReader.FORMAT_32BPP_ARGB
                && this.source.getFormat() != 139273) {
            Bitmap2 output = ImageDecoders.create(this.source.getWidth(), this.source.getHeight());

            BitmapOps.of(output).copyInto(this.source, 0, 0);

            this.source = output;
        }

        this.pixelFormat = this.source.getFormat();
    }

    public final void load() throws Exception {
        if (this.isPlanar()) {
            this.loadPlanar();
            throw null;
        }
        else {
            this.loadPlain();
        }
    }

    public final void loadPlain() throws Exception {
        byte[][] p = { new byte[0] };
        int[] strides = new int[1];

        PixelDecoder.decode(this.source, p, strides);

        byte[] buf = p[0];
        int str = strides[0];

        this.image = new byte[this.width * this.height * 3];
        this.alpha = new byte[this.height * this.width];
        this.palette = new Color[0];

        // a negative stride starts writing at the last row
        int i = str < 0 ? this.image.length - this.width * 3 : 0;
        int a = str < 0 ? this.alpha.length - this.width * 1 : 0;

        this.transparent = false;

        boolean rgb24 = this.source.getFormat() == 139273;

        int rgb = 0;

        for (int y = 0; y < this.height; y++) {
            for (int x = 0; x < this.width; x++) {
                // The three color bytes are written in reverse order, so the first buffer byte
                // lands in the third image byte.
                this.image[i + 2] = buf[rgb++];
                this.image[i + 1] = buf[rgb++];
                this.image[i + 0] = buf[rgb++];

                // For format 139273 the fourth byte is skipped, so the alpha array stays
                // zero-filled. For other formats the fourth byte is kept as alpha.
                if (rgb24) {
                    rgb++;
                }
                else {
                    byte alphaByte = buf[rgb++];

                    this.alpha[a++] = alphaByte;

                    int alphaValue = alphaByte & 0xFF;

                    if (alphaValue < 255) {
                        // With interpolate set, the pixel is composited over white as c * a + 255
                        // * (1 - a). Alpha 128 and a channel of 200 give 200 * 0.502 + 127.0,
                        // rounded to 227.
                        if (this.interpolate) {
                            double aa = alphaValue / 255.0;
                            double background = (1 - aa) * 255;

                            this.image[i + 2] = (byte)Math.round((this.image[i + 2] & 0xFF) * aa + background);
                            this.image[i + 1] = (byte)Math.round((this.image[i + 1] & 0xFF) * aa + background);
                            this.image[i + 0] = (byte)Math.round((this.image[i + 0] & 0xFF) * aa + background);

                        }
                        else {
                            // Without interpolate, any alpha below 255 marks the image
                            // transparent, and fully transparent black pixels are turned white.
                            this.transparent = true;

                            if (alphaValue == 0 && (this.image[i + 2] & 0xFF) == 0
                                    && (this.image[i + 1] & 0xFF)== 0 && (this.image[i + 0] & 0xFF)== 0) {
                                this.image[i + 2] = (byte)255;
                                this.image[i + 1] = (byte)255;
                                this.image[i + 0] = (byte)255;
                            }
                        }
                    }
                }

                i += 3;
            }

            // With a negative stride, writing starts at the last row, and after each row the
            // positions step back two rows: the row just written and the one before it. For width
            // 10 and height 3 the image index at each row start runs 60, 30, 0.
            if (str < 0) {
                i -= this.width * 3 * 2;
                a -= this.width * 1 * 2;
            }
        }
    }

    public final void loadPlanar() throws Exception {
        byte[][] p = new byte[1][];
        int[] strides = new int[1];

        PixelDecoder.decode(this.source, p, strides);

        byte[] buf = p[0];
        int str = strides[0];

        // Rounded up to whole bytes, so a width of 10 at 1 bit per component needs 2 bytes per
        // row.
        int bytesPerLine = (int)Math.ceil((float)this.width * this.getBitsPerComponent() / 8f);

        this.image = new byte[bytesPerLine * this.height];
        this.alpha = new byte[this.isIndexedColor() ? this.width * this.height * 1 : 0];

        this.source.flatten();
        throw null;
    }
}
