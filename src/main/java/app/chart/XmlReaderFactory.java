package app.chart;

import app.biff.util.io.SeekableInput;
import archive.zip.ZipArchive;
import archive.zip.ZipEntryInfo;

/** Opens XML readers on the parts of a zip package. */
public class XmlReaderFactory {
    /** A reader on the part at path, positioned on its first node, or null when there is no such part. */
    public static XmlElementReader open(ZipArchive zip, String path, boolean ignoreWhitespace) throws Exception {
        ZipEntryInfo entry = zip.findEntry(path);
        if (entry == null) {
            return null;
        }
        SeekableInput stream = zip.openEntry(entry);
        try {
            XmlParser parser = new XmlParser();
            parser.load(stream);
            return new XmlElementReader(parser, ignoreWhitespace);
        } finally {
            stream.close();
        }
    }
}
