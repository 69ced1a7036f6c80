package app.chart;


/** File sharing settings: read-only and recommended flags, the author name, description, comment and the users. */
public class SharingSettings {
    public String name;
    public String description;
    public String comment;
    public boolean readOnly;
    public boolean recommended;
    public ItemCollection items = new ItemCollection(this);

    public String getDescription() {
        return description;
    }

    public String getComment() {
        return comment;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public boolean isRecommended() {
        return recommended;
    }

    public ItemCollection getItems() {
        return items;
    }
}
