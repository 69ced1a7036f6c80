package app.chart;

/** Record 475: one palette colour as WorkbookLoader2.skipPreamble reads it: red, green, blue and alpha bytes. */
public class PaletteEntry extends RecordWriter4 {
    public PaletteEntry(int red, int green, int blue, int alpha) {
        this.rowIndex = 475;
        this.data = new byte[] { (byte) red, (byte) green, (byte) blue, (byte) alpha };
    }
}
