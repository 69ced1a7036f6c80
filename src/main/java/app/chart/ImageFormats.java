/*
 * Identifies image data by its bytes, by a file extension or by an ImageKind, using one integer
 * code space: 2 EMF, 3 WMF, 4 PICT, 5 JPEG, 6 PNG, 7 BMP, 66 GIF, 67 TIFF, 68 SVG, 69 the .svm
 * format, 70 GLB and 0 unknown. loadImage is the main path. It reads the stream's length in bytes,
 * detects the code with detectBytesType and takes size and resolution from readImageAs. It then
 * falls back to the file extension and, failing that, to PNG conversion through convertStream,
 * reporting results through an int array. The other helpers translate between codes, kinds and
 * extensions, or prepend a bitmap file header to raw data.
 */
package app.chart;

import app.chart.common.text.lookup.ExtensionLookup;
import app.biff.util.ByteUtil;
import app.biff.util.IdentifierCheck;
import app.biff.util.graphics.BitmapReader;
import app.biff.util.io.ByteStream;
import app.biff.util.io.SeekableInput;
import app.chart.drawing.ImageDecoders;
import app.chart.drawing.ImageMetrics;
import app.chart.files.FileNames;

public class ImageFormats {
    /**
     * extensionToCode switches on the position of each entry, so inserting or reordering one
     * shifts every mapping.
     */
    public static final ExtensionLookup imageExtensions = new ExtensionLookup(".bmp", ".emf", ".jpg", ".jpeg", ".png", ".wmf", ".pict", ".gif", ".tif", ".tiff", ".svg");

    /**
     * Rewinds before and after reading, so the stream is left at position 0. Only the first 64
     * bytes are examined; a shorter stream leaves the rest of the buffer zero. Detectors that look
     * at the end of the array, such as isSvgContent, see the end of this buffer rather than the
     * end of the stream.
     */
    public static int detectType(SeekableInput stream) throws Exception {
        stream.setPosition(0L);
        byte[] header = new byte[64];
        stream.read(header, 0, 64);
        stream.setPosition(0L);
        return detectBytesType(header);
    }

    /**
     * Kinds other than the seven listed map to 0, and codeToKind reverses each listed pair.
     */
    public static int kindToCode(ImageKind kind) {
        if (kind.equals(ImageKind.getJpeg())) {
            return 5;
        }
        if (kind.equals(ImageKind.getPng())) {
            return 6;
        }
        if (kind.equals(ImageKind.getEmf())) {
            return 2;
        }
        if (kind.equals(ImageKind.getWmf())) {
            return 3;
        }
        if (kind.equals(ImageKind.getBmp())) {
            return 7;
        }
        if (kind.equals(ImageKind.getGif())) {
            return 66;
        }
        return kind.equals(ImageKind.getTiff()) ? 67 : 0;
    }

    /**
     * The extension is lower-cased before lookup, so .JPG and .jpeg both give 5 and .tif and .tiff
     * both give 67. Null or unlisted extensions give 0.
     */
    public static int extensionToCode(String extension) {
        if (extension == null) {
            return 0;
        }
        switch (imageExtensions.indexOf(extension.toLowerCase())) {
            case 0:
                return 7;
            case 1:
                return 2;
            case 2:
            case 3:
                return 5;
            case 4:
                return 6;
            case 5:
                return 3;
            case 6:
                return 4;
            case 7:
                return 66;
            case 8:
            case 9:
                return 67;
            case 10:
                return 68;
            default:
                return 0;
        }
    }

    /**
     * Only the seven codes that have an ImageKind are accepted. 0, 4, 68, 69, 70 and any other
     * value throw IllegalStateException.
     */
    public static ImageKind codeToKind(int code) {
        if (code == 2) {
            return ImageKind.getEmf();
        }
        if (code != 3) {
            if (code == 5) {
                return ImageKind.getJpeg();
            }
            if (code == 6) {
                return ImageKind.getPng();
            }
            if (code == 7) {
                return ImageKind.getBmp();
            }
            if (code == 66) {
                return ImageKind.getGif();
            }
            if (code == 67) {
                return ImageKind.getTiff();
            }
            throw new IllegalStateException("Unexpected image type.");
        }
        return ImageKind.getWmf();
    }

    /**
     * Detects the code from the same bytes, so an unrecognised format gets the default 96 by 96
     * metrics.
     */
    public static ImageMetrics readImage(byte[] data) throws Exception {
        return readImageAs(data, detectBytesType(data));
    }

    /**
     * GIF is tested before the switch. Codes with no decoder here, including 0, 67 and 68 to 70,
     * get a 96 by 96 placeholder at ImageDecoders.defaultResolution instead of an error.
     */
    public static ImageMetrics readImageAs(byte[] data, int code) throws Exception {
        if (code == 66) {
            return ImageDecoders.readGif(data);
        }
        switch (code) {
            case 2:
                return ImageDecoders.readEmf(data);
            case 3:
                return ImageDecoders.readWmf(data);
            case 4:
                return ImageDecoders.readPict(data);
            case 5:
                return ImageDecoders.readJpeg(data);
            case 6:
                return ImageDecoders.readPng(data);
            case 7:
                return ImageDecoders.readBmp(data);
            default:
                float resolution = ImageDecoders.defaultResolution;
                return ImageMetrics.create(96, 96, resolution, resolution);
        }
    }

    /**
     * Re-encodes any image BitmapReader can load as PNG and fills info as loadImage does: [0] the
     * code 6, [1] and [2] the width and height scaled by dpi/72, [3] the resolution, and [4] 1
     * when the resolution is not 96. The width is rounded but the height truncated, so at 96 dpi a
     * 101 by 101 image gives 135 by 134. Any exception returns null, possibly after info has been
     * partly written.
     */
    public static byte[] convertStream(SeekableInput stream, int dpi, int options, int[] info) {
        try {
            ByteStream byteStream = new ByteStream();
            BitmapReader reader = BitmapReader.load(stream);
            reader.save(byteStream, ImageKind.getPng());
            reader.dispose();
            byte[] data = byteStream.toArray();
            info[0] = 6;
            ImageMetrics metrics = ImageDecoders.readPng(data);
            double width = Math.abs(metrics.getWidth());
            double d = dpi;
            info[1] = (int) (width * d / 72.0d + 0.5d);
            double height = Math.abs(metrics.getHeight());
            info[2] = (int) (height * d / 72.0d);
            info[3] = (int) metrics.getResolution();
            info[4] = info[3] != 96 ? 1 : 0;
            return data;
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Reads from the stream's current position for its full length. readImageAs runs on the
     * detected code before the extension fallback, so a type taken from the file name still gets
     * the 96 by 96 placeholder metrics. When neither the bytes nor the extension identify the
     * image, PNG conversion is tried and its bytes are returned on success. Every other path
     * returns null after filling info, leaving the caller to read the image from the repositioned
     * stream.
     */
    public static byte[] loadImage(String fileName, SeekableInput stream, int dpi, int options, int[] info) {
        info[0] = 0;
        try {
            int length = (int) stream.getLength();
            byte[] data = new byte[length];
            stream.read(data, 0, length);
            int type = detectBytesType(data);
            ImageMetrics metrics = readImageAs(data, type);
            if (type == 0 && !IdentifierCheck.isNullOrEmpty(fileName)) {
                type = extensionToCode(FileNames.getExtension(fileName));
            }
            if (type == 0) {
                data = convertStream(stream, dpi, options, info);
                if (data != null) {
                    return data;
                }
            }
            info[0] = type;
            // EMF heights are rounded up from a fraction of .1: at 96 dpi a height of 100 gives
            // 133.33 + 0.9, truncated to 134, where other types get 133.
            double rounding = type == 2 ? 0.9 : 0.5;
            double d = dpi;
            info[1] = (int) (Math.abs(metrics.getWidth()) * d / 72.0d + 0.5d);
            info[2] = (int) (Math.abs(metrics.getHeight()) * d / 72.0d + rounding);
            info[3] = (int) metrics.getResolution();
            info[4] = info[3] == 96 ? 0 : 1;
            // Seekable streams are moved to where the image content begins. A stream that cannot
            // seek is left at the end of the data read above.
            if (stream.canSeek()) {
                // placeable WMF signature: skip its 22-byte header
                if (info[0] == 3 && (data == null || ByteUtil.readInt(data, 0) == -1698247209)) {
                    stream.seek(22L, 0);
                } else {
                    stream.seek(0L, 0);
                }
            }
        } catch (Exception ignored) {
            return null;
        }
        return null;
    }

    /**
     * Checks run in this order and the first match wins, so data accepted by two detectors gets
     * the earlier code. Null input and data that nothing matches both give 0.
     */
    public static int detectBytesType(byte[] data) throws Exception {
        if (data == null) {
            return 0;
        }
        if (ImageDecoders.isWmf(data)) {
            return 3;
        }
        if (ImageDecoders.isPlaceableWmf(data)) {
            return 3;
        }
        if (ImageDecoders.isEmf(data)) {
            return 2;
        }
        if (ImageDecoders.isJpeg(data)) {
            return 5;
        }
        if (ImageDecoders.isPng(data)) {
            return 6;
        }
        if (ImageDecoders.isBmp(data)) {
            return 7;
        }
        if (ImageDecoders.isPict(data)) {
            return 4;
        }
        if (ImageDecoders.isGif(data)) {
            return 66;
        }
        if (ImageDecoders.isTiff(data)) {
            return 67;
        }
        if (isVclMetafile(data)) {
            return 69;
        }
        if (isSvgContent(data)) {
            return 68;
        }
        return ImageDecoders.isGlb(data) ? 70 : 0;
    }

    /**
     * Unknown codes, including 0 and 7, fall through to .bmp. JPEG maps to .jpeg and TIFF to .tif.
     */
    public static String extensionForCode(int code) {
        if (code == 2) {
            return ".emf";
        }
        if (code == 3) {
            return ".wmf";
        }
        if (code == 4) {
            return ".pict";
        }
        if (code == 5) {
            return ".jpeg";
        }
        if (code == 6) {
            return ".png";
        }
        if (code == 66) {
            return ".gif";
        }
        if (code == 67) {
            return ".tif";
        }
        if (code == 68) {
            return ".svg";
        }
        if (code == 69) {
            return ".svm";
        }
        if (code == 70) {
            return ".glb";
        }
        return ".bmp";
    }

    /**
     * Compares six fixed leading bytes, and the length must exceed 6, so data consisting of
     * exactly those six bytes is rejected.
     */
    public static boolean isVclMetafile(byte[] data) {
        return data.length > 6 && data[0] == 86 && data[1] == 67 && data[2] == 76 && data[3] == 77 && data[4] == 84 && data[5] == 70;
    }

    /**
     * Matches a fixed six-byte marker at the very end of data longer than 12 bytes. Any byte after
     * the marker, such as a final newline, makes the check fail.
     */
    public static boolean isSvgContent(byte[] data) {
        if (data.length > 12) {
            int length = data.length - 1;
            return data[length] == 62 && data[length - 1] == 103 && data[length - 2] == 118 && data[length - 3] == 115 && data[length - 4] == 47 && data[length - 5] == 60;
        }
        return false;
    }

    /**
     * Data that already starts with the two signature bytes is returned as is. Otherwise a new
     * array 54 bytes longer is built, with the signature in bytes 0 and 1, the total length in
     * bytes 2 to 5, 54 in byte 10, and the input copied from offset 14. A 1000-byte input yields
     * 1054 bytes. The data must hold at least two bytes, because the signature check runs outside
     * the try, and any failure inside the try returns the input unchanged.
     */
    public static byte[] addBitmapHeader(byte[] data) {
        if (data[0] == 66 && data[1] == 77) {
            return data;
        }
        try {
            ByteUtil.readInt(data, 20);
            int length = data.length + 54;
            byte[] withHeader = new byte[length];
            withHeader[0] = 66;
            withHeader[1] = 77;
            System.arraycopy(ByteUtil.toBytes(length), 0, withHeader, 2, 4);
            withHeader[10] = 54;
            System.arraycopy(data, 0, withHeader, 14, data.length);
            return withHeader;
        } catch (Exception unused) {
            return data;
        }
    }
}
