package app.chart;

/** Raw text (such as the XML declaration) written before the child nodes. */
public class XmlText extends XmlNode {
    public String content = "";

    public XmlText() {
    }

    @Override
    public void writeTo(EncodedWriter writer) throws Exception {
        writer.prefix += content;
        super.writeTo(writer);
    }

    @Override
    public void appendTo(String[] output) {
        output[0] += content;
        super.appendTo(output);
    }
}
