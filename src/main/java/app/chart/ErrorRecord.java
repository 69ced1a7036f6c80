package app.chart;

import app.biff.util.ByteUtil;

/**
 * Record 4123 (0x101B), the scatter and bubble chart group: the bubble size ratio and size kind
 * (the group's kind and variant, as the pie record takes them), then flags: bit 0 bubbles (types
 * 12 and 13), bit 2 shadow.
 */
public class ErrorRecord extends SubRecord {
    public ErrorRecord(ChartKind group) {
        setRecordType(4123);
        allocate(6);
        System.arraycopy(ByteUtil.toBytes(group.getKind()), 0, this.data, 0, 2);
        System.arraycopy(ByteUtil.toBytes(group.getVariant()), 0, this.data, 2, 2);
        int flags = ChartTypes.isBubble(group.getType()) ? 1 : 0;
        if (group.isHighlighted()) {
            flags |= 4;
        }
        this.data[4] = (byte) flags;
    }
}
