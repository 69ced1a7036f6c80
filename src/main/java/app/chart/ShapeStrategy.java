/*
 * Holds one preset number for a format holder; type code 1 identifies it, copyFrom takes another's
 * preset and isSameAs compares presets.
 */
package app.chart;

/** The shape effect of a format holder (type 1): a preset index. */
public class ShapeStrategy extends FormatStrategy {
    public int preset;

    public ShapeStrategy(FormatHolder owner) {
        super(owner);
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void copyFrom(FormatStrategy other, CopyOptions options) {
        // The cast is unchecked, so other must be a ShapeStrategy.
        preset = ((ShapeStrategy) other).preset;
    }

    @Override
    public boolean isSameAs(FormatStrategy other) {
        return other instanceof ShapeStrategy && preset == ((ShapeStrategy) other).preset;
    }
}
