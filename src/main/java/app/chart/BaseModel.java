package app.chart;

/** Units of the drawing model. */
public final class BaseModel {

    /** Drawing units (EMU) per point: text indents are stored in EMU. */
    public static final double DPI = 12700.0;

    private BaseModel() {
    }
}
