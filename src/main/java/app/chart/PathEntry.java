/*
 * Holds one path together with whether it is closed and whether it is filled; both start false.
 */
package app.chart;

import app.biff.util.geom.path.Path;

public class PathEntry {
    public boolean closed;
    public boolean filled;
    public Path path;

    public PathEntry() {
        this.filled = false;
        this.closed = false;
    }
}
