/*
 * Plain holder for a named entry. name and properties start null, while the four lists start empty
 * so entries can be added at once; items starts with room for one.
 */
package app.chart;

import java.util.ArrayList;
import java.util.HashMap;

public class DocumentEntry {
    public String name;
    public HashMap properties;
    public ArrayList children;
    public ArrayList links;
    public ArrayList tags;
    public ArrayList items;
    public Object value;

    public DocumentEntry() {
        this.name = null;
        this.properties = null;
        this.children =  new ArrayList();
        this.links =  new ArrayList();
        this.tags =  new ArrayList();
        this.items =  new ArrayList(1);
    }
}
