package app.chart;

/** A pivot cache source kept as the raw bytes of its source record. */
public class FileData extends SheetInfo {
    public byte[] extraData;
}
