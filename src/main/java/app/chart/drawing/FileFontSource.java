/*
 * Reads font faces from one file on the first getFonts call and caches them; readFace walks one
 * face's table directory, then readFamily and readCmap fill in the family name and the covered
 * code points. A collection header lists several face offsets, each read like a single font. Only
 * the name, head and cmap tables are read.
 */
package app.chart.drawing;

import app.chart.typography.GlyphTable;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The faces of a TrueType/OpenType file or collection: family from the 'name' table, bold and
 * italic from 'head', code points from the 'cmap' subtable of format 4 or 12. A file that cannot
 * be read gives no faces.
 */
public class FileFontSource extends FontSource {
    public String path;
    public FontHandle[] fonts;

    public FileFontSource(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public FontHandle[] getFonts() {
        if (fonts == null) {
            ArrayList list = new ArrayList();
            try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
                // A collection has its tag, a skipped version, the face count and one unsigned
                // 32-bit offset per face; a plain font is one face at offset 0.
                if (file.readInt() == 0x74746366) { // 'ttcf'
                    file.readInt();
                    int count = file.readInt();
                    long[] offsets = new long[count];
                    for (int i = 0; i < count; i++)
                        offsets[i] = file.readInt() & 0xFFFFFFFFL;
                    for (long offset : offsets)
                        readFace(file, offset, list);
                } else {
                    readFace(file, 0, list);
                }
            } catch (Exception e) {
                // an unreadable file contributes no faces
            }
            // Faces read before a failure are kept; the array is cached even when empty, so the
            // file is read only once.
            fonts = (FontHandle[]) list.toArray(new FontHandle[0]);
        }
        return fonts;
    }

    private void readFace(RandomAccessFile file, long start, ArrayList list) throws Exception {
        // Table count at 4; 16-byte table records (tag, checksum, offset, length) start at 12.
        file.seek(start + 4);
        int numTables = file.readUnsignedShort();
        long name = -1, head = -1, cmap = -1;
        for (int i = 0; i < numTables; i++) {
            file.seek(start + 12 + 16L * i);
            int tag = file.readInt();
            file.readInt();
            long offset = file.readInt() & 0xFFFFFFFFL;
            if (tag == 0x6E616D65) name = offset;      // 'name'
            else if (tag == 0x68656164) head = offset; // 'head'
            else if (tag == 0x636D6170) cmap = offset; // 'cmap'
        }
        if (name < 0)
            return;
        String family = readFamily(file, name);
        if (family == null)
            return;
        int style = 0;
        if (head >= 0) {
            // macStyle sits 44 bytes into head; its low two bits (bold, italic) match FontHandle's
            // style flags.
            file.seek(head + 44);
            style = file.readUnsignedShort() & 3;
        }
        GlyphTable table = new GlyphTable();
        if (cmap >= 0)
            readCmap(file, cmap, table);
        list.add(new FontHandle(this, family, style, table));
    }

    private static String readFamily(RandomAccessFile file, long table) throws Exception {
        // Record count at 2, string storage offset at 4, 12-byte records from 6.
        file.seek(table + 2);
        int count = file.readUnsignedShort();
        int strings = file.readUnsignedShort();
        String mac = null, other = null;
        for (int i = 0; i < count; i++) {
            file.seek(table + 6 + 12L * i);
            int platform = file.readUnsignedShort();
            file.readUnsignedShort();
            int language = file.readUnsignedShort();
            int nameId = file.readUnsignedShort();
            int length = file.readUnsignedShort();
            int offset = file.readUnsignedShort();
            // Only name ID 1, the family name, is wanted.
            if (nameId != 1)
                continue;
            byte[] bytes = new byte[length];
            file.seek(table + strings + offset);
            file.readFully(bytes);
            // A Unicode-platform or US-English Windows record is returned at once; otherwise the
            // first record of a platform other than 0 or 3, read as Latin-1, beats the first other
            // Windows record.
            if (platform == 0 || (platform == 3 && language == 0x0409))
                return new String(bytes, StandardCharsets.UTF_16BE);
            if (platform == 3) {
                if (other == null)
                    other = new String(bytes, StandardCharsets.UTF_16BE);
            } else if (mac == null)
                mac = new String(bytes, StandardCharsets.ISO_8859_1);
        }
        return mac != null ? mac : other;
    }

    private static void readCmap(RandomAccessFile file, long table, GlyphTable glyphs) throws Exception {
        file.seek(table + 2);
        int count = file.readUnsignedShort();
        long best = -1;
        int bestRank = 0;
        for (int i = 0; i < count; i++) {
            file.seek(table + 4 + 8L * i);
            int platform = file.readUnsignedShort();
            int encoding = file.readUnsignedShort();
            long offset = file.readInt() & 0xFFFFFFFFL;
            // Rank 3 for Windows full Unicode (3, 10), 2 for the Unicode platform, 1 for Windows
            // BMP or symbol (3, 1 or 3, 0), else 0; the first subtable of the top rank wins, and
            // rank 0 is never picked.
            int rank = platform == 3 && encoding == 10 ? 3 : platform == 0 ? 2 : platform == 3 && (encoding == 1 || encoding == 0) ? 1 : 0;
            if (rank > bestRank) {
                bestRank = rank;
                best = table + offset;
            }
        }
        if (best < 0)
            return;
        file.seek(best);
        int format = file.readUnsignedShort();
        if (format == 4) {
            file.readUnsignedShort();
            file.readUnsignedShort();
            // The segment count is stored doubled; with 3 segments the endCode values start at 14
            // and, past a 2-byte pad, the startCode values at 22.
            int segments = file.readUnsignedShort() / 2;
            long ends = best + 14, starts = ends + 2L * segments + 2;
            for (int s = 0; s < segments; s++) {
                file.seek(ends + 2L * s);
                int end = file.readUnsignedShort();
                file.seek(starts + 2L * s);
                int first = file.readUnsignedShort();
                // The closing 0xFFFF segment is skipped; each other segment adds its whole
                // start..end range.
                if (first != 0xFFFF)
                    glyphs.addRange(first, end);
            }
        } else if (format == 12) {
            // Skips reserved, length and language; each 12-byte group gives the first and last
            // code point, then a start glyph that is not used.
            file.readUnsignedShort();
            file.readInt();
            file.readInt();
            long groups = file.readInt() & 0xFFFFFFFFL;
            for (long g = 0; g < groups; g++) {
                int first = file.readInt();
                int last = file.readInt();
                file.readInt();
                glyphs.addRange(first, last);
            }
        }
    }
}
