package app.chart;

import archive.zip.ZipSource;

/**
 * Placeholder entry: load reads nothing and isValid always returns false.
 */
public class EmptyResourceEntry
extends ResourceEntry {
    @Override
    public void load(ZipSource source) {
    }

    @Override
    public boolean isValid() {
        return false;
    }
}
