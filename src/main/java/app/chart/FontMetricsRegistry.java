package app.chart;

import app.biff.util.graphics.Font;
import app.chart.drawing.FontInfo;
import app.chart.drawing.FontSourceManager;
import java.util.HashMap;

/**
 * Font metrics for text layout, cached per family and style. The font registry set for a
 * rendering answers whether a font can show a text; without one the installed fonts answer.
 */
public class FontMetricsRegistry {
    public static FontRegistry registry;
    public static FontMetricsRegistry instance;
    public HashMap cache = new HashMap();

    public static FontMetricsRegistry getInstance() {
        if (instance == null)
            instance = new FontMetricsRegistry();
        return instance;
    }

    public static FontMetricsRegistry getDefault() {
        return getInstance();
    }

    public static void setRegistry(FontRegistry fonts) {
        registry = fonts;
    }

    /** Drops the cached metrics, so the next use starts afresh with the current registry. */
    public static void reload() {
        instance = null;
    }

    /** Metrics of the family at 1 point, bold and italic as asked. */
    public FontInfo getFont(String name, boolean bold, boolean italic) {
        return find(name, 1f, bold, italic);
    }

    /** Metrics of the family at 1 point, regular. */
    public FontInfo getMetrics(String name) {
        return getFont(name, false, false);
    }

    public FontInfo find(String name, float size, boolean bold) {
        return find(name, size, bold, false);
    }

    private FontInfo find(String name, float size, boolean bold, boolean italic) {
        String key = name + "|" + size + "|" + bold + "|" + italic;
        FontInfo info = (FontInfo) cache.get(key);
        if (info == null) {
            info = new FontInfo(name, size, (bold ? Font.BOLD : 0) | (italic ? Font.ITALIC : 0));
            cache.put(key, info);
        }
        return info;
    }

    public boolean canRender(String name, int style, String text) throws Exception {
        if (registry != null)
            return registry.canDisplay(name, style, text);
        return FontSourceManager.getInstance().canDisplay(name, style, text);
    }
}
