/*
 * Types the items of an ItemList11 as UserEntry: get and getItem cast the stored item, and addItem
 * goes through ListUtils.addAndIndex.
 */
package app.chart;

import app.util.collections.ListUtils;

public class UserList extends ItemList11 {
    public UserEntry getItem(int index) {
        return (UserEntry) items.get(index);
    }

    public void addItem(UserEntry userEntry) {
        ListUtils.addAndIndex(this.items, userEntry);
    }

    @Override
    public Object get(int index) {
        return getItem(index);
    }
}
