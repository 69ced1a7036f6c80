package app.chart;

/** Steps of an XmlReader walk. */
public class XmlReadUtil {
    /**
     * Reads to the next child element start of the element entered, passing text; false when the
     * reader reaches that element's end (where it then stands) or the end of the document.
     */
    public static boolean nextChild(XmlReader reader) {
        while (reader.read()) {
            int type = reader.getNodeType();
            if (type == XmlReader.ELEMENT) {
                return true;
            }
            if (type == XmlReader.END_ELEMENT) {
                return false;
            }
        }
        return false;
    }
}
