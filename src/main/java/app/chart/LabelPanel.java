package app.chart;

import app.biff.util.geom.Bounds;

/**
 * The display-units label of a chart axis ("Thousands", ...): the power of ten the axis values
 * are shown in, and the box of its caption, which the axis renderers place beside the tick labels.
 */
public class LabelPanel implements LegendSettings {
    public ChartContext2 source;
    public Object owner;
    public int kind;
    /** A shown value is the axis value times ten to this power: -3 for thousands. */
    public int exponent;
    /** The caption's box. */
    public Bounds label = new Bounds(0, 0, 0, 0);
    /** Set once the renderer has placed the caption. */
    public boolean placed;

    public LabelPanel(ChartContext2 source, Object owner, int kind) {
        this.source = source;
        this.owner = owner;
        this.kind = kind;
    }

    public boolean disposed;

    public void dispose() {
        disposed = true;
    }

    /** The panel holds the caption box itself. */
    public LabelPanel getBox() {
        return this;
    }

    public int getDecimals() {
        return exponent;
    }

    public int getExponent() {
        return exponent;
    }

    /** Ends the placement of the caption. */
    public void release() {
        placed = true;
    }
}
