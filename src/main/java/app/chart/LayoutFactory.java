package app.chart;

import app.chart.model.paint.LayoutHint;

/**
 * Factory class to create text layout objects.
 */
public class LayoutFactory {
    /**
     * Creates a BaseLayout object and computes its layout.
     *
     * @param layoutCell The cell to lay out.
     * @param x          The x coordinate.
     * @param y          The y coordinate.
     */
    public static BaseLayout createLayout(LayoutCell2 layoutCell, float x, float y) throws Exception {
        BaseLayout layout = new BaseLayout(layoutCell, x, y);
        layout.computeLayout();
        return layout;
    }
    
    public static Units 
    createChartLayout(LayoutCell2 layoutCell,float x,float y,float width,double[] vertical,LayoutHint hint,boolean getMetrics) throws Exception 
    {
    	Units lineLayout;
        // getMetrics chooses the PdfTextWriter layout; otherwise LineLayout2 is used.
        if (getMetrics) {
        	lineLayout = new PdfTextWriter(layoutCell, x, y, width, vertical);
        } else {
        	lineLayout = new LineLayout2(layoutCell, x, y, width, vertical);
        }
        // The hint must be set before computeLayout, or the computation would not see it.
        lineLayout.hint = hint;
        lineLayout.computeLayout();
        return lineLayout;
    }    
}
