/*
 * A resource entry whose load does nothing and which always reports itself invalid.
 */
package app.chart;

import app.chart.support.zip.ZipWriter;

public class EmptyResourceEntry
extends ResourceEntry {
    @Override
    public void load(ZipWriter source) {
    }

    @Override
    public boolean isValid() {
        return false;
    }
}
