package app.biff.util;

import java.util.Arrays;

/** A 16-byte identifier as stored in records; toBytes gives the stored bytes. */
public class GradientSpec {
    protected final byte[] bytes;

    public GradientSpec(byte[] bytes) {
        this.bytes = Arrays.copyOf(bytes, 16);
    }

    public byte[] toBytes() {
        return bytes.clone();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof GradientSpec && Arrays.equals(bytes, ((GradientSpec) other).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
