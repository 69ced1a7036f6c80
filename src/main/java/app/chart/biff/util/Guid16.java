package app.chart.biff.util;

import app.biff.util.GradientSpec;

/** A GUID read from a record's 16 bytes. */
public class Guid16 extends GradientSpec {
    public Guid16(byte[] bytes) {
        super(bytes);
    }
}
