package app.chart;

/** Steps of a forward XML read. */
public class XmlReaderUtil {
    /**
     * Moves to the next element start among the current siblings and returns true; at the end of
     * the parent element it reads past that end and returns false, as it does at the document end.
     */
    public static boolean moveToNextElement(XmlElementReader reader) {
        while (true) {
            int type = reader.moveToContent();
            if (type == XmlElementReader.ELEMENT) {
                return true;
            }
            if (type == XmlElementReader.END_ELEMENT) {
                reader.read();
                return false;
            }
            if (type == 0) {
                return false;
            }
            reader.read();
        }
    }
}
