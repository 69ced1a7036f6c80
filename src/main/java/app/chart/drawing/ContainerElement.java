package app.chart.drawing;

/** A content element that other elements are placed in. */
public class ContainerElement extends ContentElement {
    @Override
    public boolean isCollapsible() {
        return children.isEmpty();
    }
}
