package app.chart;

import app.chart.support.zip.ZipWriter;

/** Opens an XML writer on a new entry of a package being written. */
public class XmlWriterFactory {
    public static XmlWriter create(String path, ZipWriter zip, boolean compressed) throws Exception {
        zip.setLevel(compressed ? -1 : 0);
        zip.putNextEntry(zip.createEntry(path));
        return new XmlWriter(zip, ByteEncoder.xmlEncoding());
    }
}
