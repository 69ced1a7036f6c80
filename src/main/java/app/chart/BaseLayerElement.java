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
    public void setActive(boolean enabled) {
    }

    public BaseLayerElement(CellCalc evalContext) {
        this.owner = evalContext;
    }

    @Override // app.chart.Drawable2
    public boolean isActive() {
        return true;
    }

    @Override // app.chart.Drawable2
    public int getKind() {
        return 6;
    }

    /**
     * Only the start and end are copied onto the owner. Passing the owner itself changes
     * nothing.
     */
    @Override // app.chart.Drawable2
    public void syncFrom(CellCalc evalContext) {
        if (evalContext != this.owner) {
            CellCalc anchorData = this.owner;
            anchorData.start = evalContext.start;
            anchorData.end = evalContext.end;
        }
    }

    public Value decidedValue() {
        return this.layer;
    }

    public boolean isForcing() {
        return true;
    }

    public int getIndex() {
        return this.index;
    }

    /** True once a part decided and its index is kept. */
    public boolean tracksIndex() {
        return this.index >= 0;
    }
}
