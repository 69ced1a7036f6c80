/*
 * An ArrayList of Point2 items used as a lookup from x to y. findValue scans in index order and
 * returns the y of the first item whose x matches, or -1.
 */
package app.chart;

import app.biff.util.ObjectCaster;
import java.util.ArrayList;

public class ItemList12 extends ArrayList {
    public Point2 getItem(int index) {
        return ObjectCaster.cast(super.get(index), Point2.class);
    }

    public int findValue(int key) {
        for (int i = 0; i < size(); i++) {
            if (getItem(i).x == key) {
                return getItem(i).y;
            }
        }
        return -1;
    }

    @Override // java.util.ArrayList, java.util.AbstractList, java.util.List
    public Object get(int index) {
        return getItem(index);
    }
}
