package app.chart;

import java.util.ArrayList;

/** The custom geometry of a shape: its sub-paths in drawing order. */
public class PathContainer {

    private final ArrayList<SubPath> subPaths = new ArrayList<SubPath>();

    public ArrayList<SubPath> getSubPaths() {
        return subPaths;
    }
}
