package app.chart;

import java.util.HashMap;

/** The document properties of a workbook (author, title, subject, keywords, ...), by name. */
public class DocumentProperties {
    public HashMap<String, DocumentProperty> properties = new HashMap<String, DocumentProperty>();

    /** The property of that name; null when the workbook has none. */
    public DocumentProperty get(String name) {
        return properties.get(name);
    }
}
