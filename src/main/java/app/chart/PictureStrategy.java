/*
 * Keeps one preset number as a format strategy; copying takes the other strategy's preset, and two
 * strategies match only when both presets are equal.
 */
package app.chart;

/** The picture effect of a format holder (type 3): a preset index. */
public class PictureStrategy extends FormatStrategy {
    public int preset;

    public PictureStrategy(FormatHolder owner) {
        super(owner);
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public void copyFrom(FormatStrategy other, CopyOptions options) {
        // Other must be a PictureStrategy, or the cast throws; options are not used.
        preset = ((PictureStrategy) other).preset;
    }

    @Override
    public boolean isSameAs(FormatStrategy other) {
        return other instanceof PictureStrategy && preset == ((PictureStrategy) other).preset;
    }
}
