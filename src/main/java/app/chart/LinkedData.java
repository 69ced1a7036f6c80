package app.chart;

import app.biff.util.io.ByteStream;
import app.biff.util.io.SeekableInput;

import java.nio.file.Files;
import java.nio.file.Paths;

/** The data of a linked resource (a picture linked to a file): read from its path, or copied from the stream a provider gave. */
public class LinkedData {

    /** The bytes of the file at source, or null when there is none or it can't be read. */
    public static byte[] load(String source) {
        if (source == null || source.isEmpty()) {
            return null;
        }
        try {
            return Files.readAllBytes(Paths.get(source));
        } catch (Exception e) {
            return null;
        }
    }

    /** Copies the whole of link, from its start, to out; nothing for no link. */
    public static void writeTo(SeekableInput link, ByteStream out) {
        if (link == null) {
            return;
        }
        link.seek(0L);
        byte[] buffer = new byte[8192];
        int n;
        while ((n = link.read(buffer, 0, buffer.length)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
