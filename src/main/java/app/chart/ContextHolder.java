/*
 * Takes a Workbook4 in its constructor but keeps no reference to it.
 */
package app.chart;

public class ContextHolder {

    public ContextHolder(Workbook4 book) {
    }
}
