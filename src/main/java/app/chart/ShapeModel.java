package app.chart;

/** A node of a tree of values with a label, a level and child nodes. */
public interface ShapeModel {
    Object getValue();

    void setLevel(int level);

    int getLevel();

    void setLabel(String label);

    String getLabel();

    void setExpanded(boolean expanded);

    boolean isExpanded();

    void setLocked(boolean locked);

    boolean isLocked();

    void setEnabled(boolean enabled);

    boolean isEnabled();

    Store getChildren();

    ShapeModel getParent();
}
