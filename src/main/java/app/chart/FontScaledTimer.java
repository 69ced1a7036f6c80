/*
 * Text measurer that keeps a primary FontSpec, built once in the constructor, and a fallback
 * FontSpec that is rebuilt when the requested fontName, fontSize and fontStyle fields no longer
 * match. loadFallbackMetrics first compares the request with the primary metrics and then with the
 * current fallback. Every rebuild is followed by computeFallbackOffset. upToDate is set to true
 * when no font is requested or when the primary matches name, style and size; nothing here sets it
 * back to false.
 */
package app.chart;

/**
 * Text measurer that replaces its fallback font metrics when the requested
 * font differs from the primary metrics.
 */
public class FontScaledTimer extends TextMeasurer3 {
    public double scale;
    public String fontName;
    public int fontSize, fontStyle;
    public boolean upToDate = true;

    public FontScaledTimer(String fontName, int fontSize, int fontStyle, boolean fractionalMetrics) {
        super(fractionalMetrics);
        this.primaryMetrics = new FontSpec(fontName, fontSize, fontStyle, true, null);
        computePrimaryOffset();
    }

    /**
     * Check the metric. If the metric changed, update it.
     */
    @Override
    public void loadFallbackMetrics() {
        if (fontName == null) {
            upToDate = true;
        } else if (primaryMetrics.matches(fontName, fontStyle)) {
            if (primaryMetrics.getSize() == fontSize) {
                upToDate = true;
            } else if (fallbackMetrics != null
                    && (fallbackMetrics.matches(fontName, fontStyle))) {
                // A fallback that already matches name, style and size is kept as it is. Otherwise
                // it is rebuilt, reusing the fallback's own font when it has one and the primary
                // font when it does not.
                if (fallbackMetrics.getSize() == fontSize) {
                    // Nothing to do.
                } else if (fallbackMetrics.getFont() != null) {
                    fallbackMetrics = new FontSpec(fontName, fontSize, fontStyle, fallbackMetrics.getFont());
                    computeFallbackOffset();
                } else {
                    fallbackMetrics = new FontSpec(fontName, fontSize, fontStyle, primaryMetrics.getFont());
                    computeFallbackOffset();
                }
            } else if (primaryMetrics.getFont() != null) {
                fallbackMetrics = new FontSpec(fontName, fontSize, fontStyle, primaryMetrics.getFont());
                computeFallbackOffset();
            } else {
                fallbackMetrics = new FontSpec(fontName, fontSize, fontStyle, primaryMetrics.getFont());
                computeFallbackOffset();
            }
        } else {
            fallbackMetrics = new FontSpec(fontName, fontSize, fontStyle, primaryMetrics.getFont());
            computeFallbackOffset();
        }
    }

    @Override
    public void loadPrimaryMetrics() {
    	
    }

    @Override
    public double availableWidth() {
        return scale;
    }

    @Override
    public boolean usesPrimaryMetrics() {
        return upToDate;
    }
    
}
