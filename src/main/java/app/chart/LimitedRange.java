/*
 * A PrintOptions whose level defaults to 5 unless one is given, and whose getLimit is fixed at
 * 4095.
 */
package app.chart;

public class LimitedRange extends PrintOptions
{
    public boolean enabled;
    
    public LimitedRange() {
        super.level = 5;
    }
    
    public LimitedRange(final PrintOptions printOptions) {
        super.level = 5;
        super.copyFrom(printOptions);
    }
    
    public LimitedRange(final int level) {
        super.level = level;
    }
    
    @Override
    public int getLimit() {
        return 4095;
    }
}
