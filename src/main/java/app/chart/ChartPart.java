/*
 * Abstract base holding its SvgPath owner; subclasses supply measure, returning a float.
 */
package app.chart;

public abstract class ChartPart {
    public SvgPath owner;

    public ChartPart(SvgPath owner) {
        this.owner = owner;
    }

    public abstract float measure();

    public SvgPath getOwner() {
        return this.owner;
    }
}
