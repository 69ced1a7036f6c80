package app.chart;

/**
 * The formula bytes of a reference to a cell or an area of the workbook's sheets in the small
 * (two-byte) layout older files keep: PacketBuilder's tokens put through ByteData.toSmallLayout.
 */
public final class LegacyPacketBuilder {

    private LegacyPacketBuilder() {
    }

    public static byte[] buildPacket(Workbook4 workbook, int sheet, CellRange2 range) {
        return ByteData.toSmallLayout(PacketBuilder.buildPacket(workbook, sheet, range));
    }
}
