/*
 * A chart element node tied to a chart container. The constructor creates its child format list at
 * once. The extra SheetTarget is created only on demand, or during copyFrom when the source has
 * one. copyFrom copies the base state and child list first, then rebuilds the extra container from
 * the source's.
 */
package app.chart;

public class ChartElementNode extends CellRef2 implements FormatList {
    public ChartContainer owner = null;
    public SheetTarget extraContainer;
    public ChartElementFormat childList;

    public ChartElementNode(ChartContainer chartContainer) {
        super(chartContainer, chartContainer);
        this.owner = chartContainer;
        this.childList = new ChartElementFormat(chartContainer, this);
    }

    public void copyFrom(ChartElementNode chartElementNode, CopyOptions copyOptions) {
        super.copyFrom(chartElementNode, copyOptions);
        this.childList.copyFrom(chartElementNode.childList);
        if (chartElementNode.extraContainer != null) {
            this.extraContainer = new SheetTarget(this.owner, this, 10);
            this.extraContainer.copyFrom(chartElementNode.extraContainer, copyOptions);
        }
    }

    public ChartElementFormat getChildList() {
        return this.childList;
    }

    /**
     * Created on first request with the same arguments copyFrom uses, so callers never receive
     * null.
     */
    public SheetTarget getExtraContainer() {
        if (this.extraContainer == null) {
            this.extraContainer = new SheetTarget(this.owner, this, 10);
        }
        return this.extraContainer;
    }
}
