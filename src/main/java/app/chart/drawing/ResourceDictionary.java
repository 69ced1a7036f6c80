/*
 * Collects PDF resources in five name-sorted maps, one per resource type code: 1 fonts, 2
 * XObjects, 3 color spaces, 4 patterns, 5 shadings. The add methods route each object to its map
 * through addResource. writeTo emits one named sub-dictionary for each non-empty map, mapping each
 * object's name to its reference.
 */
package app.chart.drawing;

import app.util.collections.MapEntry;
import app.util.collections.SortedArrayMap;

import java.util.Iterator;

public class ResourceDictionary {
    public SortedArrayMap fonts;
    public SortedArrayMap xObjects;
    public SortedArrayMap colorSpaces;
    public SortedArrayMap patterns;
    public SortedArrayMap shadings;

    public ResourceDictionary() {
        this.fonts = new SortedArrayMap<>();
        this.xObjects = new SortedArrayMap<>();
        this.colorSpaces = new SortedArrayMap<>();
        this.patterns = new SortedArrayMap<>();
        this.shadings = new SortedArrayMap<>();
    }

    public final SortedArrayMap getMap(int resourceType) throws Exception {
        switch (resourceType) {
            case 2:
                return this.xObjects;
            case 3:
                return this.colorSpaces;
            case 4:
                return this.patterns;
            case 5:
                return this.shadings;
            case 1:
                return this.fonts;
            default:
                // Codes outside 1 to 5 throw, which stops any add or write that uses them.
                throw new Exception("Unknown resource type.");
        }
    }

    public final void writeSection(int resourceType, ObjectWriter writer) throws Exception {
        SortedArrayMap resources = this.getMap(resourceType);

        // An empty map writes nothing, not even the section name.
        if (resources.size2() == 0) {
            return;
        }

        writer.writeName("/" + ResourceTypes.nameOf(resourceType));

        writer.beginDictionary();

        // Entries come out in the map's iterator order, and each value must be a ResourceObject.
        Iterator iterator = resources.iterator();

        while (iterator.hasNext()) {
            ResourceObject res = (ResourceObject)((MapEntry)iterator.next()).getValue();

            writer.put("/" + res.getName(), res.getRef());
        }

        writer.endDictionary();
    }

    public void addShading(Shading shading) throws Exception {
        this.addResource(shading, 5);
    }

    public final void addResource(ResourceObject object, int resourceType) throws Exception {
        SortedArrayMap resources = this.getMap(resourceType);

        // The first object added under a name is kept; later objects with the same name are
        // ignored.
        if (!resources.containsKey(object.getName())) {
            resources.add2(object.getName(), object);
        }
    }

    public void writeTo(ObjectWriter writer) throws Exception {
        // Sections are written in the order fonts, shadings, XObjects, color spaces, patterns.
        this.writeSection(1, writer);
        this.writeSection(5, writer);
        this.writeSection(2, writer);
        this.writeSection(3, writer);
        this.writeSection(4, writer);
    }

    public void addColorSpace(ColorSpace cspace) throws Exception {
        this.addResource(cspace, 3);
    }

    public void addPattern(PdfObject2 pattern) throws Exception {
        this.addResource(pattern, 4);
    }

    public void addXObject(PdfObject2 item) throws Exception {
        this.addResource(item, 2);
    }

    public void addFont(FontResource font) throws Exception {
        this.addResource(font, 1);
    }
}
