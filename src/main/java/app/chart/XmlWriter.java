/*
 * Builds XML text in a StringBuilder and encodes and writes it to the stream only on flush, finish
 * or close. A start tag is left open so that attributes can follow. The next start element, text
 * or raw write closes it with '>', and an end with no content in between gives '/>'. A stack of
 * open names lets writeEndElement write the matching end tag and lets writeEndDocument close
 * whatever is still open.
 */
package app.chart;

import app.biff.util.io.SeekableInput;

import java.util.ArrayDeque;

/** Writes XML text to a stream: elements, attributes (with optional prefix) and escaped text. */
public class XmlWriter {
    private final SeekableInput stream;
    private final ByteEncoder encoding;
    private final StringBuilder out = new StringBuilder();
    /**
     * Names of started elements with the innermost on top; each writeStartElement pushes one and
     * each writeEndElement pops one.
     */
    private final ArrayDeque<String> open = new ArrayDeque<>();
    /**
     * True from a start tag's name until its closing '>', while attribute text still lands inside
     * the tag.
     */
    private boolean startTagOpen;

    public XmlWriter(SeekableInput stream, ByteEncoder encoding) {
        this.stream = stream;
        this.encoding = encoding;
    }

    private static String qualify(String prefix, String local) {
        return prefix == null || prefix.isEmpty() ? local : prefix + ":" + local;
    }

    static String escape(String text, boolean attribute) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                // Quotes are escaped only in attributes, which are written in double quotes; in
                // text, a&"b gives a&amp;"b.
                case '"': sb.append(attribute ? "&quot;" : "\""); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private void closeStartTag() {
        if (startTagOpen) {
            out.append('>');
            startTagOpen = false;
        }
    }

    public void writeStartDocument() {
        out.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    }

    public void writeStartDocument(boolean standalone) {
        out.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"").append(standalone ? "yes" : "no").append("\"?>");
    }

    public void writeStartElement(String name) {
        closeStartTag();
        out.append('<').append(name);
        open.push(name);
        startTagOpen = true;
    }

    public void writeStartElementNs(String prefix, String local, String namespace) {
        writeStartElement(qualify(prefix, local));
        if (namespace != null) {
            // With prefix c and namespace u this adds xmlns:c="u"; with no prefix it adds
            // xmlns="u".
            writeAttribute(prefix == null || prefix.isEmpty() ? "xmlns" : "xmlns:" + prefix, namespace);
        }
    }

    public void startElement(String name) {
        writeStartElement(name);
    }

    public void writeEndElement() {
        String name = open.pop();
        // Nothing was written since the start tag, so the element closes itself: starting a, then
        // ending it, gives <a/>.
        if (startTagOpen) {
            out.append("/>");
            startTagOpen = false;
        } else {
            out.append("</").append(name).append('>');
        }
    }

    public void endElement() {
        writeEndElement();
    }

    public void writeAttribute(String name, Object value) {
        // A null value leaves the attribute out entirely instead of writing the word null.
        if (value == null) {
            return;
        }
        out.append(' ').append(name).append("=\"").append(escape(String.valueOf(value), true)).append('"');
    }

    public void writeAttribute(String local, String namespace, Object value) {
        writeAttribute(local, value);
    }

    public void writeAttribute(String prefix, String local, String namespace, Object value) {
        writeAttribute(qualify(prefix, local), value);
    }

    /** An attribute with an empty local name and no prefix is the default namespace declaration. */
    public void writeQualifiedAttribute(String prefix, String local, String namespace, Object value) {
        // Prefix r with an empty local gives xmlns:r; prefix r with local id gives r:id.
        writeAttribute(local == null || local.isEmpty() ? (prefix == null || prefix.isEmpty() ? "xmlns" : "xmlns:" + prefix) : qualify(prefix, local), value);
    }

    public void writeText(String text) {
        closeStartTag();
        if (text != null) {
            out.append(escape(text, false));
        }
    }

    public void writeString(String text) {
        writeText(text);
    }

    public void writeRaw(String xml) {
        closeStartTag();
        out.append(xml);
    }

    public void writeEndDocument() {
        while (!open.isEmpty()) {
            writeEndElement();
        }
    }

    public void flush() {
        // An empty buffer skips encoding, but the stream is still flushed.
        if (out.length() > 0) {
            byte[] bytes = encoding.encode(out.toString());
            stream.write(bytes, 0, bytes.length);
            out.setLength(0);
        }
        stream.flush();
    }

    public void finish() {
        // Every started element gets its end tag before the buffer is written.
        writeEndDocument();
        flush();
    }

    public void finish(int mode) {
        finish();
    }

    public void close() {
        finish();
    }
}
