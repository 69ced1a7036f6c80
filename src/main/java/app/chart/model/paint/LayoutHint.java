package app.chart.model.paint;

/** How a text layout is to be done: whether text may wrap and whether it is measured for print. */
public class LayoutHint {
    public boolean wrap;
    public boolean print;

    public LayoutHint(boolean wrap, boolean print) {
        this.wrap = wrap;
        this.print = print;
    }
}
