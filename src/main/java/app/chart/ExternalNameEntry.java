package app.chart;

import java.util.ArrayList;

/** A scenario of a sheet: its name, comment and user, whether it is locked or hidden, and its input cells (SlicerItem). */
public class ExternalNameEntry {
    public boolean locked;
    public boolean hidden;
    public String name;
    public String comment;
    public String user;
    public ArrayList<SlicerItem> inputCells = new ArrayList<>();

    public String getComment() {
        return comment;
    }

    public String getUser() {
        return user;
    }

    public ArrayList<SlicerItem> getInputCells() {
        return inputCells;
    }
}
