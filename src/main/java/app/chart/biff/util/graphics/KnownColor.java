package app.chart.biff.util.graphics;

/** ARGB values of the system colours the engine names. */
public class KnownColor {
    public static final int Control = 0xFFF0F0F0;
    public static final int ControlDark = 0xFFA0A0A0;
}
