package app.chart;

import app.biff.util.ByteUtil;
import app.chart.media.codec.DataHash;
import com.aspose.cells.Workbook;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Writes a shape's fill into its drawing properties: fill type 384, colours 385/387 (type 1, a
 * Color), opacities 386/388 and the gradient values as 16.16 fixed point, the blip as an index
 * (390) or as its bytes (complex 390), shade colours 407 (an array) and shade type 412.
 * Also holds the 24 preset textures as PNG blip records: placeholder art, one solid colour each.
 */
public class ColorCodec {
    public SheetShape shape;
    public ShapeProperties properties;
    public Workbook workbook;

    public ColorCodec(SheetShape shape, ShapeProperties properties, Workbook workbook) {
        this.shape = shape;
        this.properties = properties;
        this.workbook = workbook;
    }

    public void setFillType(int type) {
        properties.setProperty(384, 0, type);
    }

    public void setForeColor(Color color) {
        properties.setProperty(385, 1, color);
    }

    public void setForeColor(int argb) {
        setForeColor(Color.fromArgb(argb));
    }

    public void setOpacity(double opacity) {
        properties.setFloat(386, (float) opacity);
    }

    public void setBackColor(Color color) {
        properties.setProperty(387, 1, color);
    }

    public void setBackColor(int argb) {
        setBackColor(Color.fromArgb(argb));
    }

    public void setBackOpacity(double opacity) {
        properties.setFloat(388, (float) opacity);
    }

    /** The blip as a one-based index into the drawing group's blip store. */
    public void setBlipIndex(int index) {
        properties.removeProperty(0xC000 | 390);
        properties.setProperty(0x4000 | 390, 0, index);
    }

    /** The blip's own bytes, written as complex data. */
    public void setBlipData(byte[] data) {
        properties.removeProperty(0x4000 | 390);
        properties.setProperty(0xC000 | 390, 4, data);
    }

    public void setAngle(float angle) {
        properties.setFloat(395, angle);
    }

    /** The focus as a fraction (0.5 for the middle), stored as a percentage. */
    public void setFocus(float focus) {
        properties.setProperty(396, 0, Math.round(focus * 100.0F));
    }

    public void setFillToLeft(float value) {
        properties.setFloat(397, value);
    }

    public void setFillToTop(float value) {
        properties.setFloat(398, value);
    }

    public void setFillToRight(float value) {
        properties.setFloat(399, value);
    }

    public void setFillToBottom(float value) {
        properties.setFloat(400, value);
    }

    public void setShadeColors(byte[] data) {
        properties.setProperty(0x8000 | 407, 5, data);
    }

    public void setShadeType(int type) {
        properties.setProperty(412, 0, type);
    }

    /** The preset texture whose image bytes are keyBytes, or 24 (not a preset). */
    public static int findIndex(byte[] keyBytes) {
        for (int i = 0; i < 24; i++) {
            if (Arrays.equals(keyBytes, texturePng(i))) {
                return i;
            }
        }
        return 24;
    }

    /**
     * The 8x8 tile of pattern fill index pattern as a PNG blip record, black where the pattern's
     * fore colour goes (placeholder art, the pattern bitmaps are not available: index p sets the
     * first p + 1 pixels of the tile, row by row); null for a negative index.
     */
    public static byte[] toBlipData(int pattern) {
        if (pattern < 0) {
            return null;
        }
        byte[] raw = new byte[8 * (1 + 8 * 3)];
        for (int k = 0; k < 64; k++) {
            int value = k <= pattern % 64 ? 0 : 255;
            for (int c = 0; c < 3; c++) {
                raw[(k / 8) * 25 + 1 + (k % 8) * 3 + c] = (byte) value;
            }
        }
        return pngBlip(png(raw));
    }

    /** Preset texture i as an 8x8 PNG of one colour (placeholder art; hues 15 degrees apart). */
    static byte[] texturePng(int i) {
        float h = i * 15 / 60.0F;
        int sector = (int) h;
        int rise = (int) ((h - sector) * 191);
        int[] rgb;
        switch (sector) {
            case 0: rgb = new int[] {255, 64 + rise, 64}; break;
            case 1: rgb = new int[] {255 - rise, 255, 64}; break;
            case 2: rgb = new int[] {64, 255, 64 + rise}; break;
            case 3: rgb = new int[] {64, 255 - rise, 255}; break;
            case 4: rgb = new int[] {64 + rise, 64, 255}; break;
            default: rgb = new int[] {255, 64, 255 - rise}; break;
        }
        byte[] raw = new byte[8 * (1 + 8 * 3)];
        for (int row = 0; row < 8; row++) {
            for (int x = 0; x < 8; x++) {
                for (int c = 0; c < 3; c++) {
                    raw[row * 25 + 1 + x * 3 + c] = (byte) rgb[c];
                }
            }
        }
        return png(raw);
    }

    /** An 8x8 RGB PNG of the given scanlines (each a filter byte 0 and 8 pixels). */
    static byte[] png(byte[] raw) {
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buffer = new byte[256];
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        while (!deflater.finished()) {
            idat.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10}, 0, 8);
        writeChunk(png, "IHDR", new byte[] {0, 0, 0, 8, 0, 0, 0, 8, 8, 2, 0, 0, 0});
        writeChunk(png, "IDAT", idat.toByteArray());
        writeChunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void writeChunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] typeBytes = type.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        writeBigEndian(out, data.length);
        out.write(typeBytes, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeBigEndian(out, (int) crc.getValue());
    }

    private static void writeBigEndian(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }

    /** Preset texture i as a PNG blip record: header (instance 0x6E0, type 0xF01E), uid, tag, image. */
    static byte[] textureBlip(int i) {
        return pngBlip(texturePng(i));
    }

    /** A PNG as a blip record: header (instance 0x6E0, type 0xF01E), uid, tag, image. */
    static byte[] pngBlip(byte[] png) {
        byte[] record = new byte[25 + png.length];
        System.arraycopy(ByteUtil.toBytes((short) (0x6E0 << 4)), 0, record, 0, 2);
        System.arraycopy(ByteUtil.toBytes((short) 0xF01E), 0, record, 2, 2);
        System.arraycopy(ByteUtil.toBytes(record.length - 8), 0, record, 4, 4);
        System.arraycopy(DataHash.compute(png), 0, record, 8, 16);
        record[24] = (byte) 0xFF;
        System.arraycopy(png, 0, record, 25, png.length);
        return record;
    }

    public static byte[] tierBytes0() {
        return textureBlip(0);
    }

    public static byte[] tierBytes1() {
        return textureBlip(1);
    }

    public static byte[] tierBytes2() {
        return textureBlip(2);
    }

    public static byte[] tierBytes3() {
        return textureBlip(3);
    }

    public static byte[] tierBytes4() {
        return textureBlip(4);
    }

    public static byte[] tierBytes5() {
        return textureBlip(5);
    }

    public static byte[] tierBytes6() {
        return textureBlip(6);
    }

    public static byte[] tierBytes7() {
        return textureBlip(7);
    }

    public static byte[] tierBytes8() {
        return textureBlip(8);
    }

    public static byte[] tierBytes9() {
        return textureBlip(9);
    }

    public static byte[] tierBytes10() {
        return textureBlip(10);
    }

    public static byte[] tierBytes11() {
        return textureBlip(11);
    }

    public static byte[] tierBytes12() {
        return textureBlip(12);
    }

    public static byte[] tierBytes13() {
        return textureBlip(13);
    }

    public static byte[] tierBytes14() {
        return textureBlip(14);
    }

    public static byte[] tierBytes15() {
        return textureBlip(15);
    }

    public static byte[] tierBytes16() {
        return textureBlip(16);
    }

    public static byte[] tierBytes17() {
        return textureBlip(17);
    }

    public static byte[] tierBytes18() {
        return textureBlip(18);
    }

    public static byte[] tierBytes19() {
        return textureBlip(19);
    }

    public static byte[] tierBytes20() {
        return textureBlip(20);
    }

    public static byte[] tierBytes21() {
        return textureBlip(21);
    }

    public static byte[] tierBytes22() {
        return textureBlip(22);
    }

    public static byte[] tierBytes23() {
        return textureBlip(23);
    }
}
