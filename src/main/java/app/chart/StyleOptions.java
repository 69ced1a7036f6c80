/*
 * Mutable holder of style option values; the indexes start at -1 and scale at zero.
 */
package app.chart;

import java.util.ArrayList;

public class StyleOptions
{
    public int startIndex = -1;
    public int endIndex = -1;

    public double scale = 0.0D;

    public boolean visible = false;
    public boolean enabled = false;
    public String title = null;
    public ArrayList items = new ArrayList();
    public ArrayList entries = new ArrayList();
}
