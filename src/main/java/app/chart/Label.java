/*
 * Plain holder of label fields; toString returns only value, which may be null.
 */
package app.chart;

public class Label {
    public boolean isSet = false;
    public String name = null;
    public String label = null;
    public String value = null;

    @Override
    public String toString() {
        return this.value;
    }
}
