/*
 * Passes a ZipWriter to EncodedWriter and also keeps it in source.
 */
package app.chart;

import app.chart.support.zip.ZipWriter;

public class KeyedWrapper extends EncodedWriter {
    public ZipWriter source;

    public KeyedWrapper(ZipWriter ps) {
        super(ps);
        source = ps;
    }
}
