/*
 * Static helpers that work on raw Lists and ArrayLists in place. They append single items and
 * bulk-copy from arrays, collections and an ItemList11. They also remove ranges, build typed
 * arrays and fill in missing run fonts. They keep no state of their own.
 */
package app.util.collections;

import app.chart.ItemList11;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ListUtils {

    public static int addAndIndex(List list, Object obj) {
        // Returns the position of obj, assuming add appends, as it does for ArrayList.
        list.add(obj);
        return list.size() - 1;
    }

    /** Gives each text run of runs that has no font the font. */
    public static void fillWith(ArrayList runs, app.chart.Cell2 font) {
        for (Object each : runs) {
            // Every element must be a RichTextRun2 or this cast throws ClassCastException; runs
            // that already have a font keep it.
            app.chart.RichTextRun2 run = (app.chart.RichTextRun2) each;
            if (run.font == null) {
                run.font = font;
            }
        }
    }

    public static void add(ArrayList list, Object obj) {
        list.add(obj);
    }

    public static void append(ArrayList list, Object obj) {
        list.add(obj);
    }

    public static void addAll(ArrayList list, Collection items) {
        list.addAll(items);
    }

    public static Object toTypedArray(ArrayList list, Class c) {
        // Primitive classes are swapped for their wrappers because Array.newInstance on a
        // primitive class makes a primitive array, which the Object[] cast below would reject.
        if (c == double.class)
            c = Double.class;
        else if (c == int.class)
            c = Integer.class;
        else if (c == short.class)
            c = Short.class;
        else if (c == byte.class)
            c = Byte.class;
        else if (c == char.class)
            c = Character.class;
        else if (c == boolean.class)
            c = Boolean.class;
        else if (c == long.class)
            c = Long.class;
        else if (c == float.class)
            c = Float.class;
        return list.toArray((Object[])Array.newInstance(c, list.size()));
    }

    public static void removeRange(ArrayList list, int start, int length) {
        if ((start < 0) || (length < 0)) {
            String argument = "index";
            // A negative start is reported as index even when length is also negative.
            if (start < 0)
                argument = "index";
            else if (length < 0)
                argument = "count";
            throw new IndexOutOfBoundsException(argument);
        }

        // Fails when fewer than length elements follow start; e.g. size 5, start 3, length 3
        // leaves 2, so it throws.
        if ((list.size() - start) < length)
            throw new IllegalArgumentException("Argument_InvalidOffLen");

        if (length > 0) {
            // Removing at start each time works because each removal shifts the later elements
            // down into that slot.
            for (int i = 0; i < length; i++)
                list.remove(start);
        }
    }

    public static void addAllFrom(ArrayList list, ItemList11 obj) {
        if (obj == null)
            return;

        // Any exception from getCount or get is rethrown wrapped; items added before the failure
        // stay in the list.
        try {
            int count = obj.getCount();
            for (int i = 0; i < count; i++)
                list.add(obj.get(i));
        }
        catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public static void addAllCollection(List list, Collection obj) {
        list.addAll(obj);
    }

    public static void copyToReversed(ArrayList list, Object[] array) {
        // Each element lands at its own index, walked from last to first; array needs at least
        // size slots.
        for (int i = list.size() - 1; i > -1; i--)
            array[i] = list.get(i);
    }

    public static void addArray(ArrayList list, Object[] array) {
        // A null array adds nothing.
        if (array == null)
            return;

        for (int i = 0; i < array.length; i++)
            list.add(array[i]);
    }

}
