/*
 * Exposes a sheet shape's print options as entries in its ShapeProperties: four margins under keys
 * 129 to 132, and three flags under key 191 with sub-indexes 1, 2 and 3. applySettings pushes
 * these values into the host text model's style data, and loadSettings reads them back from it.
 */
package app.chart;

public class PageSettings {
    public SheetShape host;

    public PageSettings(SheetShape host) {
        this.host = host;
    }

    public ShapeProperties getSettings() {
        return host.getSheetData().getProperties();
    }

    public void setHeaderMargin(int value) {
        getSettings().setProperty(129, 0, Integer.valueOf(value));
    }

    public void setPrintGridlines(boolean value) {
        getSettings().setBoolean(191, 1, value);
    }

    public void setFooterMargin(int value) {
        getSettings().setProperty(131, 0, Integer.valueOf(value));
    }

    public void setBlackAndWhite(boolean value) {
        getSettings().setBoolean(191, 3, value);
    }

    public boolean isPrintGridlines() {
        return getSettings().getBoolean(191, 1, false);
    }

    public void setTopMargin(int value) {
        getSettings().setProperty(130, 0, Integer.valueOf(value));
    }

    public void setPrintHeadings(boolean value) {
        getSettings().setBoolean(191, 2, value);
    }

    public boolean isBlackAndWhite() {
        return getSettings().getBoolean(191, 3, false);
    }

    public void setBottomMargin(int value) {
        getSettings().setProperty(132, 0, Integer.valueOf(value));
    }

    public boolean isPrintHeadings() {
        return getSettings().getBoolean(191, 2, false);
    }

    /**
     * An unset margin falls back to a default scaled by Config.scale and rounded half-up. Header
     * and footer use 7.2 times the scale and top and bottom use 3.6 times, so a scale of 10 gives
     * 72 and 36.
     */
    public int getHeaderMargin() {
        return getSettings().getInt(129, (int) ((Config.scale * 7.2d) + 0.5d));
    }

    public int getFooterMargin() {
        return getSettings().getInt(131, (int) ((Config.scale * 7.2d) + 0.5d));
    }

    public int getTopMargin() {
        return getSettings().getInt(130, (int) ((Config.scale * 3.6d) + 0.5d));
    }

    public int getBottomMargin() {
        return getSettings().getInt(132, (int) ((Config.scale * 3.6d) + 0.5d));
    }

    /**
     * Returns early, leaving the style untouched, only when gridlines are off, black-and-white is
     * on and the host has no text model. Otherwise the style is fetched through getTextModel
     * rather than through the textModel field.
     */
    public void applySettings() throws Exception {
        if (!isPrintGridlines() && isBlackAndWhite() && host.textModel == null) {
            return;
        }
        StyleFormat2 style = host.getTextModel().getStyleData();
        // Gridlines can only turn shrink on here; a false setting leaves the style's shrink value
        // as it was.
        if (isPrintGridlines()) {
            style.setShrink(true);
        }
        style.setFilled(isBlackAndWhite());
        // Margins reach the style only when it is not filled. The mapping is header to height,
        // footer to offset X, top to offset Y and bottom to width, and loadSettings reads them
        // back with the same mapping.
        if (!style.isFilled()) {
            style.setHeight(getHeaderMargin());
            style.setOffsetX(getFooterMargin());
            style.setOffsetY(getTopMargin());
            style.setWidth(getBottomMargin());
        }
        style.setLocked(isPrintHeadings());
    }

    /**
     * Reverse of applySettings, and it does nothing without a text model. The headings flag is
     * read only when hasIndent(512) is true; otherwise the stored headings flag is kept.
     */
    public void loadSettings() throws Exception {
        RichTextDocument textModel = host.textModel;
        if (textModel == null) {
            return;
        }
        StyleFormat2 style = textModel.getStyleData();
        setPrintGridlines(style.isShrinkWrapped());
        setBlackAndWhite(style.isFilled());
        if (!style.isFilled()) {
            setHeaderMargin(style.getHeight());
            setFooterMargin(style.getOffsetX());
            setTopMargin(style.getOffsetY());
            setBottomMargin(style.getWidth());
        }
        if (style.hasIndent(512)) {
            setPrintHeadings(style.isLocked());
        }
    }
}
