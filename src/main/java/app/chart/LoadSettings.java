package app.chart;

/**
 * The options a workbook is loaded with: the format to read, the password, the font registry, and the
 * render settings the loaded workbook starts from (the defaults are those of a workbook made without options).
 */
public class LoadSettings {
    /** The format to read; 0 detects it from the file. */
    public int loadFormat;
    public String password;
    /** Only the document's container is read, not its sheets. */
    public boolean metadataOnly;
    public FontRegistry renderConfig;
    /** The number-format settings the workbook starts from; null for the defaults. */
    public FormatEngine engineSettings;

    public int unitType = Config.DEFAULT_UNIT_TYPE;
    /** -1: not set, the render settings then choose by the file's format. */
    public int renderDepth = -1;
    public int marginBottom = 240;
    public int pageHeight = 14940;
    public int alignment;
    public int indexK;
    public int copies = 3;
    public boolean hasDpi;
    public int dpi;
    public boolean hasFilter;
    public RenderFilter filter;
    public boolean flagN;
    public boolean flagO;
    /** The option code the settings hand to the workbook when it is loaded (Workbook.a(int)). */
    public int workbookOption;

    public int getLoadFormat() {
        return loadFormat;
    }

    public String getPassword() {
        return password;
    }

    public boolean isMetadataOnly() {
        return metadataOnly;
    }

    public FontRegistry getRenderConfig() {
        return renderConfig;
    }

    public FormatEngine getEngineSettings() {
        return engineSettings;
    }

    public int getUnitType() {
        return unitType;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public int getPageHeight() {
        return pageHeight;
    }

    public int getAlignment() {
        return alignment;
    }

    public int getIndexK() {
        return indexK;
    }

    public int getCopies() {
        return copies;
    }

    public int getDpi() {
        return dpi;
    }

    public RenderFilter getFilter() {
        return filter;
    }

    public boolean isFlagN() {
        return flagN;
    }

    public boolean isFlagO() {
        return flagO;
    }

    public int getWorkbookOption() {
        return workbookOption;
    }
}
