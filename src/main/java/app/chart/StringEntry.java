package app.chart;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A named string: its text, in which {0}, {1}, ... stand for its arguments, each argument being
 * the name of another entry (replaced by that entry's resolved text) or plain text. prefix and
 * options are the fixed bytes and option bits written with it in a string record.
 */
public class StringEntry {
    public String text;
    public ArrayList arguments;
    public byte[] prefix = new byte[14];
    public short options;

    public StringEntry(String text, ArrayList arguments) {
        this.text = text;
        this.arguments = arguments;
    }

    public String resolve(HashMap entries) {
        return resolve(entries, 0);
    }

    private String resolve(HashMap entries, int depth) {
        if (text == null || arguments == null || arguments.isEmpty()) {
            return text;
        }
        String result = text;
        for (int i = 0; i < arguments.size(); i++) {
            Object arg = arguments.get(i);
            Object entry = arg == null ? null : entries.get(arg);
            String value = entry instanceof StringEntry && depth < 32
                    ? ((StringEntry) entry).resolve(entries, depth + 1) : String.valueOf(arg);
            result = result.replace("{" + i + "}", value);
        }
        return result;
    }
}
