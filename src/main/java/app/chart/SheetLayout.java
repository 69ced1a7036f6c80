package app.chart;

import java.util.HashMap;

/** A sheet's page layout as text is measured against it: the cache of measured widths, dropped when caching is turned off. */
public class SheetLayout {
    public HashMap cache;
}
