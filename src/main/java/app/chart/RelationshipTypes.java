/*
 * Declares one abstract getter per kind of package part, each returning the string that identifies
 * that kind of relationship. No state or logic lives here: a concrete subclass supplies every
 * value, and callers compare or write these strings when reading or building a part's
 * relationships. Adding a getter here forces every subclass to implement it.
 */
package app.chart;

/** The relationship type URIs of package parts. */
public abstract class RelationshipTypes {
    public abstract String getExtendedPropertiesType();

    public abstract String getCorePropertiesType();

    public abstract String getCustomPropertiesType();

    public abstract String getOfficeDocumentType();

    public abstract String getCalcChainType();

    public abstract String getChartType();

    public abstract String getChartUserShapesType();

    public abstract String getCommentsType();

    public abstract String getConnectionsType();

    public abstract String getDialogsheetType();

    public abstract String getDrawingType();

    public abstract String getExternalLinkType();

    /**
     * Separate from getExternalLinkType, so the two may return different strings; callers must not
     * treat them as interchangeable.
     */
    public abstract String getExternalLinkPathType();

    public abstract String getHyperlinkType();

    public abstract String getImageType();

    public abstract String getOleObjectType();

    public abstract String getPackageType();

    public abstract String getPivotCacheDefinitionType();

    public abstract String getPivotCacheRecordsType();

    public abstract String getPivotTableType();

    public abstract String getPrinterSettingsType();

    public abstract String getQueryTableType();

    public abstract String getRevisionHeadersType();

    public abstract String getRevisionLogType();

    public abstract String getSharedStringsType();

    public abstract String getTableType();

    /**
     * Distinct from getTableType, so each may carry its own string.
     */
    public abstract String getTableSingleCellsType();

    public abstract String getChartsheetType();

    public abstract String getThemeType();

    public abstract String getThemeOverrideType();

    public abstract String getStylesType();

    public abstract String getWorksheetType();

    public abstract String getMacrosheetType();

    public abstract String getCustomXmlType();

    public abstract String getCustomXmlPropsType();

    public abstract String getXmlMapsType();

    public abstract String getUsernamesType();
}
