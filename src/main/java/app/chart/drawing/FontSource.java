package app.chart.drawing;

/** Where font faces come from. */
public abstract class FontSource {
    /** The faces this source holds; read once and kept. */
    public abstract FontHandle[] getFonts();
}
