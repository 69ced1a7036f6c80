package app.chart;

/** Units of the drawing layer: English metric units per inch, and twips per inch. */
public class UnitConstants {
    public static double unitsPerInch = 914400.0;
    public static int scale = 1440;
}
