package app.chart;

/** A group of shapes, as the owner of a shape in it. */
public interface GroupShape {

    /** Whether the group is flipped horizontally. */
    boolean isHorizontal();
}
