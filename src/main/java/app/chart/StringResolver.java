/*
 * Maps names to StringEntry objects that hold a value and an argument list, and registering a name
 * again replaces its entry. resolve returns null for an unknown name, and otherwise lets the entry
 * resolve itself against the whole map.
 */
package app.chart;

import java.util.ArrayList;
import java.util.HashMap;

public class StringResolver
{
    public HashMap entries = new HashMap();

    public void register(String name, String value, ArrayList arguments)
    {
        this.entries.put(name, new StringEntry(value, arguments));
    }

    public String resolve(String name)
    {
        StringEntry entry = (StringEntry)this.entries.get(name);
        return entry == null ? null : entry.resolve(this.entries);
    }
}
