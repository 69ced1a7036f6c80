/*
 * Keeps resource entries in insertion order and named objects by key. writeEntries writes each
 * entry, first resolving reference entries against the named objects. It then writes every named
 * object that is a DeferredWriter.
 */
package app.chart.drawing;

import app.chart.util.MapFactory;
import app.common.util.TypeUtils;
import app.util.collections.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ResourceCollection {
    public ArrayList entries;
    public HashMap namedObjects;

    public ResourceCollection() {
        this.entries = new ArrayList();
        this.namedObjects = MapFactory.create();
    }

    public void addEntry(ResourceEntry entry) {
        // Any exception from the add is swallowed, so the entry is silently dropped.
        try {
            ListUtils.addAndIndex(this.entries, entry);
        }
        catch (Exception e) {
        }
    }

    public void writeEntries(ObjectWriter writer) throws Exception {
        for (int i = 0; i < this.entries.size(); i++) {
            ResourceEntry entry = (ResourceEntry)this.entries.get(i);

            if (entry.isReference()) {
                // An unknown ref yields null from the map, and that null is passed to resolve as
                // is.
                PdfValue item = (PdfValue)this.namedObjects.get(entry.getRef());

                entry.resolve(item);
            }

            entry.write(writer);
        }

        // These follow the map's key iteration order and come after all entries.
        for (Object o : this.namedObjects.keySet()) {
            DeferredWriter deferred = TypeUtils.cast(this.namedObjects.get(o), DeferredWriter.class);

            if (deferred != null) {
                deferred.write(writer);
            }
        }
    }

    public void putObject(String key, PdfValue value) {
        try {
            this.namedObjects.put(key, value);
        }
        catch (Exception e) {}
    }
}
