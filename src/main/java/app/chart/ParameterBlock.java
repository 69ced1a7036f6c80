/*
 * Print settings built from a level and another PrintOptions: the level defaults to 6, and the
 * rest of the settings are copied with copyFrom.
 */
package app.chart;

public class ParameterBlock extends PrintOptions {
    public boolean autoFit;
    public boolean locked2 = false;

    /**
     * Takes level as it is, even when it is 0.
     */
    public ParameterBlock(int level, PrintOptions options) {
        this.level = level;
        copyFrom(options);
    }

    public ParameterBlock(PrintOptions options) {
        this.level = 6;
        // A null options or a level of 0 keeps 6; any other level, such as 3, is taken as is.
        if (options != null && options.getLevel() != 0) {
            this.level = options.getLevel();
        }
        copyFrom(options);
    }

    public ParameterBlock() {
        this.level = 6;
    }

    public boolean isLocked3() {
        return this.locked2;
    }

    public boolean isActive() {
        return this.enabled;
    }

    /**
     * isEnabled reports autoFit, while isActive reports the inherited enabled flag.
     */
    public boolean isEnabled() {
        return this.autoFit;
    }

    public FontSettings getSettings() {
        return this.owner;
    }
}
