package app.chart;

/** Constants of the engine: DrawingML units, defaults of settings, and shared boxed values. */
public final class Config {
    /** Full opacity in DrawingML alpha units (100000 = 100 %). */
    public static final int opaqueAlpha = 100000;

    /** DrawingML angle units per degree. */
    public static final int angleUnit = 60000;

    /** EMUs per point. */
    public static final double emuPerPoint = 12700.0;

    /** Axis start and end values are stored as ints in thousandths. */
    public static final double scaleFactor = 1000.0;

    /** The 100 % scale that page margin defaults are computed from (100 * 7.2 = 720). */
    public static final double scale = 100.0;

    public static final Boolean TRUE = Boolean.TRUE;
    public static final Boolean FALSE = Boolean.FALSE;
    public static final Boolean TRUE_VALUE = Boolean.TRUE;
    public static final Boolean FALSE_VALUE = Boolean.FALSE;

    /** Stored for a pivot cache number that does not parse. */
    public static final Double invalidNumber = Double.valueOf(Double.NaN);

    public static final boolean DEFAULT_RECALC = true;
    public static final int DEFAULT_UNIT_TYPE = 0;

    /** When set, formulas of sheet objects are compiled through the workbook's formula writer. */
    public static boolean useFormulaWriter = false;

    private Config() {
    }
}
