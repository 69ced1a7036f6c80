/*
 * Works out how many characters, or how many repeats of a given char or unit string, fit in the
 * width left after some text. Subclasses supply the width, the metrics loading and the choice
 * between primary and fallback metrics. Metrics are loaded lazily on first use. The non-mirrored
 * fallback path also needs the primary metrics because it scales the width by primaryOffset. The
 * offsets come only from computePrimaryOffset and computeFallbackOffset.
 */
package app.chart;

/**
 * Counts how many characters or strings fit into the available width, using either the primary or the fallback metrics.
 */
public abstract class TextMeasurer3 extends TextMeasure
{
    public boolean mirrored;
    public FontSpec primaryMetrics;
    public FontSpec fallbackMetrics;
    /**
     * Both offsets stay 0.0 until computePrimaryOffset or computeFallbackOffset runs. A double
     * divided by zero gives infinity or NaN, which the int cast turns into Integer.MAX_VALUE,
     * Integer.MIN_VALUE or 0.
     */
    public double primaryOffset;
    public double fallbackOffset;

    public TextMeasurer3(boolean mirrored)
    {
        this.mirrored = mirrored;
    }

    @Override
    public int measureChars(String text)
    {
        // In the primary branch, null or empty text returns the truncated available width with no
        // division. In the fallback branch, only null counts as zero width, so empty text is still
        // measured.
        if (this.usesPrimaryMetrics())
        {
            if (text != null && !text.equals(""))
            {
                if (primaryMetrics == null)
                {
                    this.loadPrimaryMetrics();
                }

                // Mirrored, with width 100, text measuring 40 and primaryOffset 6, the result is
                // (100 − 40) / 6 = 10. The non-mirrored form divides only the text measure: 100 −
                // 40 / 6 ≈ 93.3, truncated to 93.
                return this.mirrored ? (int) ((this.availableWidth() - this.primaryMetrics.measure(text)) / this.primaryOffset) : (int) (this.availableWidth() - this.primaryMetrics.measure(text) / this.primaryOffset);
            }
            else
            {
                return (int) this.availableWidth();
            }
        }
        else
        {
            if (this.fallbackMetrics == null)
            {
                this.loadFallbackMetrics();
            }

            if (this.mirrored)
            {
                return (int) ((this.availableWidth() - (text != null ? this.fallbackMetrics.measure(text) : 0d)) / this.fallbackOffset);
            }

            // the non-mirrored form scales by the primary offset
            if (this.primaryMetrics == null)
            {
                this.loadPrimaryMetrics();
            }

            return (int) ((this.availableWidth() * this.primaryOffset - (text != null ? this.fallbackMetrics.measure(text) : 0d)) / this.fallbackOffset);
        }
    }

    @Override
    public int measureCharWidth(String text, char ch)
    {
        if (this.usesPrimaryMetrics())
        {
            if (this.primaryMetrics == null)
            {
                this.loadPrimaryMetrics();
            }

            // This is the number of copies of ch that fit after the text. Non-mirrored, with width
            // 10, primaryOffset 8, text 20 and ch 6, the result is (80 − 20) / 6 = 10.
            return this.mirrored ?
                    (int) ((this.availableWidth() - (text != null && !text.equals("") ? this.primaryMetrics.measure(text) : 0)) / this.primaryMetrics.measure(ch))
                    : (int) ((this.availableWidth() * this.primaryOffset - (text != null && !text.equals("") ? this.primaryMetrics.measure(text) : 0)) / this.primaryMetrics.measure(ch));
        }
        else
        {
            if (this.fallbackMetrics == null)
            {
                this.loadFallbackMetrics();
            }

            if (this.mirrored)
            {
                return (int) ((this.availableWidth() - (text != null ? this.fallbackMetrics.measure(text) : 0d)) / this.fallbackMetrics.measure(ch));
            }

            if (this.primaryMetrics == null)
            {
                this.loadPrimaryMetrics();
            }

            return (int) ((this.availableWidth() * this.primaryOffset - (text != null ? this.fallbackMetrics.measure(text) : 0d)) / this.fallbackMetrics.measure(ch));
        }
    }

    @Override
    public int measureStringWidth(String text, String unitText)
    {
        if (this.usesPrimaryMetrics())
        {
            if (this.primaryMetrics == null)
            {
                this.loadPrimaryMetrics();
            }

            // This is the same calculation as measureCharWidth, except the divisor is the measured
            // width of unitText instead of one character.
            return this.mirrored ?
                    (int) ((this.availableWidth() - (text != null && !text.equals("") ? this.primaryMetrics.measure(text) : 0)) / this.primaryMetrics.measure(unitText))
                    : (int) ((this.availableWidth() * this.primaryOffset - (text != null && !text.equals("") ? this.primaryMetrics.measure(text) : 0)) / this.primaryMetrics.measure(unitText));
        }
        else
        {
            if (this.fallbackMetrics == null)
            {
                this.loadFallbackMetrics();
            }

            if (this.mirrored)
            {
                return (int) ((this.availableWidth() - (text != null ? this.fallbackMetrics.measure(text) : 0d)) / this.fallbackMetrics.measure(unitText));
            }

            if (this.primaryMetrics == null)
            {
                this.loadPrimaryMetrics();
            }

            return (int) ((this.availableWidth() * this.primaryOffset - (text != null ? this.fallbackMetrics.measure(text) : 0d)) / this.fallbackMetrics.measure(unitText));
        }
    }

    public abstract void loadFallbackMetrics();

    public abstract void loadPrimaryMetrics();

    public abstract double availableWidth();

    public abstract boolean usesPrimaryMetrics();

    public void computePrimaryOffset()
    {
        // The primary offset is computed from primaryMetrics, so it must be called after
        // loadPrimaryMetrics has set them.
        this.primaryOffset = this.measureWidth(this.primaryMetrics);
    }

    public void computeFallbackOffset()
    {
        this.fallbackOffset = this.measureWidth(this.fallbackMetrics);
    }
}
