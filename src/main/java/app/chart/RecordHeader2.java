/*
 * Holds a flag word, a kind byte and an extra byte for a record header and converts them to and
 * from bytes. parse reads a body whose offsets sit four bytes lower than those toBytes writes,
 * since toBytes puts four leading bytes of its own before the same layout.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class RecordHeader2 {
    public int flags;
    public byte extra;
    public byte kind = 30;
    public int length = 21;

    public boolean isHidden() {
        return (this.flags & 2) != 0;
    }

    public boolean isProtected() {
        return (this.flags & 4) != 0;
    }

    /**
     * The length byte decides which optional bytes exist: 20 or less reads only the flags, 21 adds
     * kind, 22 or more adds extra; bytes not read keep their previous values.
     */
    public void parse(byte[] data) {
        int bodyLength = data[12] & 255;
        this.length = bodyLength;
        this.flags = ByteUtil.toInt(data, 16);
        if (bodyLength > 20) {
            this.kind = data[20];
        }
        if (this.length > 21) {
            this.extra = data[21];
        }
    }

    public void setHidden(boolean hidden) {
        this.flags = hidden ? this.flags | 4 : this.flags & (-5);
    }

    public void setLocked(boolean locked) {
        this.flags = locked ? this.flags | 2 : this.flags & (-3);
    }

    /**
     * The buffer is length plus four bytes and the flags fill offsets 20-23, so length must be at
     * least 20 or the copy fails; with the default 21 the result is 25 bytes ending in kind.
     */
    public byte[] toBytes() {
        byte[] data = new byte[this.length + 4];
        data[0] = 99;
        data[1] = 8;
        data[2] = (byte) this.length;
        data[4] = 99;
        data[5] = 8;
        data[16] = (byte) this.length;
        System.arraycopy(ByteUtil.getBytes(this.flags), 0, data, 20, 4);
        if (this.length <= 20) {
            return data;
        }
        data[24] = this.kind;
        if (this.length <= 21) {
            return data;
        }
        data[25] = this.extra;
        return data;
    }
}
