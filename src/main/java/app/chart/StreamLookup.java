package app.chart;

import app.biff.util.io.SeekableInput;
import archive.zip.ZipArchive;
import archive.zip.ZipEntryInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/** Reads a named part of the package a workbook was loaded from. */
public class StreamLookup {
    /** The bytes of the entry with the name; null when the package has no such entry. */
    public static byte[] readStream(ZipArchive table, String name) throws Exception {
        ZipEntryInfo entry = table.findEntry(name);
        if (entry == null) {
            return null;
        }
        SeekableInput input = table.openEntry(entry);
        try {
            InputStream in = input.getStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer, 0, buffer.length)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            input.close();
        }
    }
}
