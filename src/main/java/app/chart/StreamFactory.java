package app.chart;

import app.biff.util.io.ByteStream;

import java.nio.charset.StandardCharsets;

/** Opens XML readers on XML kept as text (parts whose loading was put off until first use). */
public class StreamFactory {
    /** A reader on the XML text, positioned on its first node. */
    public static XmlElementReader open(String xml, boolean ignoreWhitespace) throws Exception {
        ByteStream stream = new ByteStream(xml.getBytes(StandardCharsets.UTF_8));
        try {
            XmlParser parser = new XmlParser();
            parser.load(stream);
            return new XmlElementReader(parser, ignoreWhitespace);
        } finally {
            stream.close();
        }
    }
}
