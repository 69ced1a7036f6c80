package app.chart;

/** The layout a view uses when none is set: nothing is changed. */
public class DefaultLayoutModel implements LayoutModel {
    public void resolve(NamedEntry entry) {
    }
}
