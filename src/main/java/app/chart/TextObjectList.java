/*
 * Holds a sheet's pictures as a list, adding and removing one picture at a time.
 */
package app.chart;

import app.util.collections.ListUtils;

/** The pictures of a sheet. */
public class TextObjectList extends ColorModifierList<TextObject> {
    public void add(TextObject shape) {
        ListUtils.addAndIndex(items, shape);
    }

    public void remove(TextObject shape) {
        items.remove(shape);
    }
}
