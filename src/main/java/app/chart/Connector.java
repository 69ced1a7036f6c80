/*
 * Holds one connector shape's id, name, type code and adjustment list; copyFrom makes this
 * connector take on another's values.
 */
package app.chart;

/** A connector shape: its id, name, connector type (172 straight, 173 elbow, ...) and adjust values. */
public class Connector {

    public int id;
    public String name;
    public int type;
    public ColorModifierList<DataPoint2> adjustments = new ColorModifierList<DataPoint2>();
    private boolean disposed;

    public int getType() {
        return type;
    }

    public ColorModifierList<DataPoint2> getAdjustments() {
        return adjustments;
    }

    public void copyFrom(Connector source) {
        id = source.id;
        name = source.name;
        type = source.type;
        // Clearing first leaves only the source's adjustments; the DataPoint2 objects themselves
        // are added, so both connectors share them.
        adjustments.clear();
        for (DataPoint2 p : source.adjustments) {
            adjustments.items.add(p);
        }
    }

    public void dispose() {
        disposed = true;
    }
}
