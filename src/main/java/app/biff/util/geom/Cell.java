package app.biff.util.geom;

import app.chart.drawing.ContentElement;

/**
 * A contour cell on a grid edge, as ContourStitcher merges them: the element drawn for it (an
 * Edge, or the Contour of a merged run), its kind and its level.
 */
public class Cell {
    public ContentElement geometry;
    public int kind;
    public Level level;

    public Cell(ContentElement geometry, int kind, Level level) {
        this.geometry = geometry;
        this.kind = kind;
        this.level = level;
    }

    public ContentElement getGeometry() {
        return geometry;
    }

    public int getKind() {
        return kind;
    }

    public Level getLevel() {
        return level;
    }

    /** The level of a contour cell; cells merge only when their level values are equal. */
    public static class Level {
        public int value;

        public Level(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
