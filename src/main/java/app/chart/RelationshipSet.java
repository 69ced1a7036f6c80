package app.chart;

import java.util.LinkedHashMap;

/** The relationships of a package part, by id in the order they were added. */
public class RelationshipSet {
    public LinkedHashMap<String, Relationship> entries = new LinkedHashMap<String, Relationship>();
    /** The same map as entries. */
    public LinkedHashMap<String, Relationship> byId = entries;

    public void add(Relationship relationship) {
        entries.put(relationship.id, relationship);
    }

    public int getCount() {
        return entries.size();
    }
}
