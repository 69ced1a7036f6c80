/*
 * Hands out one Relationship for each distinct combination of auto-height flag, height and extra
 * value. It creates the Relationship on first request, appends it to the item list and gives it
 * the id "ro" plus the new list size.
 */
package app.chart;

import app.util.collections.ListUtils;
import java.util.HashMap;

public class RelationshipCache extends ItemList11<Relationship> {
    public HashMap cache = new HashMap<>();

    public Relationship getRelationship(CalcContext sheetCells) {
        return getOrCreate(sheetCells.isAutoHeight(), sheetCells.getDefaultRowHeightTwips(), 0);
    }

    public Relationship getOrCreate(boolean autoHeight, int height, int extra) {
        // Example: true, 255 and 0 give the key "true_255_0". A repeated key returns the cached
        // object, so no second id is issued.
        String key = autoHeight + "_" + height + "_" + extra;
        Object relationship = this.cache.get(key);
        if (relationship == null) {
            Relationship created = new Relationship(autoHeight, height, extra);
            ListUtils.addAndIndex(this.items, created);
            created.setId("ro" + this.items.size());
            this.cache.put(key, created);
            return created;
        }
        return (Relationship) relationship;
    }
}
