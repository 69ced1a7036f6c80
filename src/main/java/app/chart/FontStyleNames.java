package app.chart;

import java.util.HashMap;

/** Maps the style words of font specs, in the languages the workbook knows, to the English ones. */
public class FontStyleNames {
    public HashMap<String, String> names = new HashMap<>();

    public void add(String localName, String styleName) {
        names.put(localName.toLowerCase(), styleName);
    }

    /** The English style word for word, or word itself when it is not known. */
    public String lookup(String word) {
        String name = names.get(word.toLowerCase());
        return name == null ? word : name;
    }
}
