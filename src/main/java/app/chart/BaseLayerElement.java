package app.chart;

public abstract class BaseLayerElement implements Drawable2 {
    public boolean enabled = true;
    public int index = -1;
    public Value layer;
    public double opacity = 0.0d;
    public CellCalc owner;

    /**
     * setEnabled stores nothing, and isEnabled always returns true.
     */
    @Override // app.chart.Drawable2
    public void setEnabled(boolean enabled) {
    }

    public BaseLayerElement(CellCalc evalContext) {
        this.owner = evalContext;
    }

    @Override // app.chart.Drawable2
    public boolean isEnabled() {
        return true;
    }

    @Override // app.chart.Drawable2
    public int getKind() {
        return 6;
    }

    /**
     * Only the x and y offsets are copied onto the owner. Passing the owner itself changes
     * nothing.
     */
    @Override // app.chart.Drawable2
    public void copyFrom(CellCalc evalContext) {
        if (evalContext != this.owner) {
            AnchorData anchorData = this.owner;
            anchorData.xOffset = evalContext.xOffset;
            anchorData.yOffset = evalContext.yOffset;
        }
    }

    public Value getLayer() {
        return this.layer;
    }

    public boolean isSelectable() {
        return true;
    }

    public int getIndex() {
        return this.index;
    }
}
