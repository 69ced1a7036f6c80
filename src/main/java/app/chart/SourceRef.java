/*
 * Holds a reference together with its sheet, name and item list.
 */
package app.chart;

import java.util.ArrayList;

public class SourceRef {
    public String ref;
    public String sheet;
    public String name;
    public ArrayList items = new ArrayList();
}
