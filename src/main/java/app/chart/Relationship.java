package app.chart;

/**
 * A package relationship (id, type, target, target mode), also used as a shared row style entry
 * keyed by its auto-height flag, row height and extra value, whose id is its style name.
 */
public class Relationship {
    public String id;
    public String type;
    public String target;
    public String targetMode;
    public boolean autoHeight;
    public int height;
    public int extra;

    public Relationship(String id, String type, String target) {
        this.id = id;
        this.type = type;
        this.target = target;
    }

    public Relationship(boolean autoHeight, int height, int extra) {
        this.autoHeight = autoHeight;
        this.height = height;
        this.extra = extra;
    }

    public void setId(String id) {
        this.id = id;
    }
}
