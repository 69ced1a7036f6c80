/*
 * Holds two untyped maps, byName and byId, which both start empty.
 */
package app.chart;

import java.util.HashMap;

public class LookupTables {
    public HashMap byName = new HashMap();
    public HashMap byId = new HashMap();

    public LookupTables() {
    }
}
