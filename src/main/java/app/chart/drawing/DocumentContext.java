package app.chart.drawing;

/** The PDF document being written: its settings, and the numbering of the objects written into it. */
public class DocumentContext {
    public int lastObjectNumber;
    public Settings settings = new Settings();

    public Settings getSettings() {
        return settings;
    }

    /** Output settings: plain mode writes every colour opaque (no transparency). */
    public static class Settings {
        public boolean plainMode;

        public boolean isPlainMode() {
            return plainMode;
        }
    }
}
