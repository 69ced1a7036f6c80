package app.chart;

/** How a sheet was laid out into pages: the zoom its pages are drawn at and its page layout. */
public class SheetLayoutInfo {
    public double zoom = 1.0;
    public SheetLayout layout = new SheetLayout();

    public double getZoom() {
        return zoom;
    }

    public SheetLayout getLayout() {
        return layout;
    }
}
