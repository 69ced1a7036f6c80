/*
 * Abstract text measurer: widths come from the font's digit measure, and character counts come
 * from subclasses.
 */
package app.chart;

public abstract class TextMeasure implements TextMeasurer {
    public double measureWidth(final FontSpec fontSpec) {
        return fontSpec.measureDigits(false, 1.0);
    }
    
    public abstract int measureChars(final String text);
    
    @Override
    public int measureCapped(final String text, final boolean decrement) {
        int count = this.measureChars(text);
        if (decrement) {
            --count;
        }
        // Counts are capped at 11: 14 characters with decrement give 13, which is returned as 11.
        if (count > 11) {
            count = 11;
        }
        return count;
    }
}
