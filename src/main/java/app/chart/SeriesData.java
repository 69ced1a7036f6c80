/*
 * Holds a series' items, index, owner and children; only children starts non-null.
 */
package app.chart;

import java.util.ArrayList;

public class SeriesData {
    public ArrayList items;
    public int index;
    public CellFlags3 owner;
    public ArrayList children = new ArrayList();
}
