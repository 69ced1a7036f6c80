/*
 * Keeps the state of a chart part in plain public fields behind the ChartState methods: the chart,
 * owner and kind given at construction, plus a mode, a visibility flag, a selected flag, an entry
 * list and a model. Each setter only stores its value; nothing here draws anything or checks the
 * values it is given.
 */
package app.chart.drawing;

import app.chart.ChartContext2;
import app.chart.ChartModel;
import app.chart.ChartState;
import app.chart.ItemList3;

/** The legend part of a chart: its owner and kind, its mode, visibility and selection, and its entries. */
public class PathRenderer implements ChartState {
    public ChartContext2 chart;
    public Object owner;
    public int kind;
    public int mode;
    public boolean visible = true;
    public boolean selected;
    public ChartModel model;
    public ItemList3 selection;
    public boolean disposed;

    /**
     * The owner is typed as Object, so any object can own the part.
     */
    public PathRenderer(ChartContext2 chart, Object owner, int kind) {
        this.chart = chart;
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public ChartModel getModel() {
        return model;
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    /** The legend's entries; null until they are listed. */
    @Override
    public ItemList3 getSelection() {
        return selection;
    }

    public void setSelection(ItemList3 selection) {
        this.selection = selection;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public void dispose() {
        // Disposal only raises this flag; every field keeps its reference.
        disposed = true;
    }
}
