/*
 * Wraps a ShapeProperties set: it reads integer properties by id, with 0 when absent, and tests
 * whether an id is present.
 */
package app.chart;

public class IndexedPalette {
    public ShapeProperties styles;

    public IndexedPalette(SheetShape instance, ShapeProperties config) {
        this.styles = config;
    }

    public int getValue(int id) {
        return this.getProperties().getInt(id, 0);
    }

    public ShapeProperties getProperties() {
        return this.styles;
    }

    /**
     * Counts how many of ids 327 through 335 have a non-null property, giving 0 when none are set.
     */
    public int getAdjustCount() {
        int count = 0;
        for (int id = 327; id < 336; id++) {
            if (this.getProperties().getProperty(id) != null) {
                count++;
            }
        }

        return count;
    }

    public int getIntValue(int id) {
        return this.getProperties().getInt(id, 0);
    }

    public boolean hasProperty(int id) {
        return this.getProperties().getProperty(id) != null;
    }

    public boolean containsProperty(int id) {
        return this.getProperties().getProperty(id) != null;
    }
}
