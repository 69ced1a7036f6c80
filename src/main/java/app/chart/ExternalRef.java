/*
 * Plain holder pairing a name and a label with a RefOwner.
 */
package app.chart;

public class ExternalRef {
    public String name;
    public RefOwner owner;
    public String label;
}
