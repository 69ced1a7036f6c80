package app.chart;

/** The users recorded in a change log. */
public class UserEntryList extends ItemList11<UserEntry> {

    public void add(UserEntry user) {
        items.add(user);
    }

    public void addItem(UserEntry user) {
        items.add(user);
    }
}
