package app.chart.media.drawing;

import app.biff.util.io.ByteStream;
import java.util.zip.CRC32;

/**
 * Writes a rendered PNG to the output with the source bytes it was made from kept inside it, in a
 * private ancillary chunk "prVw" before IEND. Bytes that are not a PNG are written unchanged.
 */
public class PreviewWriter {
    private final byte[] source;
    private final ByteStream output;

    public PreviewWriter(byte[] source, ByteStream output) {
        this.source = source;
        this.output = output;
    }

    public void write(ByteStream rendered) {
        rendered.setPosition(0L);
        byte[] png = new byte[(int) rendered.getLength()];
        rendered.read(png, 0, png.length);
        int iend = png.length - 12;
        boolean isPng = png.length > 20 && (png[0] & 0xFF) == 0x89 && png[1] == 'P' && png[2] == 'N' && png[3] == 'G'
                && png[iend + 4] == 'I' && png[iend + 5] == 'E' && png[iend + 6] == 'N' && png[iend + 7] == 'D';
        if (!isPng || source == null) {
            output.write(png, 0, png.length);
            return;
        }
        output.write(png, 0, iend);
        byte[] chunk = new byte[12 + source.length];
        int n = source.length;
        chunk[0] = (byte) (n >>> 24);
        chunk[1] = (byte) (n >>> 16);
        chunk[2] = (byte) (n >>> 8);
        chunk[3] = (byte) n;
        chunk[4] = 'p';
        chunk[5] = 'r';
        chunk[6] = 'V';
        chunk[7] = 'w';
        System.arraycopy(source, 0, chunk, 8, n);
        CRC32 crc = new CRC32();
        crc.update(chunk, 4, 4 + n);
        long c = crc.getValue();
        chunk[8 + n] = (byte) (c >>> 24);
        chunk[9 + n] = (byte) (c >>> 16);
        chunk[10 + n] = (byte) (c >>> 8);
        chunk[11 + n] = (byte) c;
        output.write(chunk, 0, chunk.length);
        output.write(png, iend, 12);
    }
}
