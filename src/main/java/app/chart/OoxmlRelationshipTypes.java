/*
 * Supplies the fixed relationship-type URIs used as the Type attribute in the relationship parts
 * of an Open Packaging Conventions package. Each getter overrides its RelationshipTypes
 * counterpart with a constant string. All but two belong to the officeDocument relationships
 * namespace. The core-properties type uses the package namespace and the macrosheet type uses a
 * vendor namespace. Readers and writers must compare these strings exactly.
 */
package app.chart;

public class OoxmlRelationshipTypes extends RelationshipTypes {
    /**
     * Package-level relationship to the extended, application-specific document properties part.
     */
    @Override
    public String getExtendedPropertiesType() {
        return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/extended-properties";
    }

    /**
     * This type is defined by the packaging conventions rather than the spreadsheet markup, which
     * is why its namespace differs from its neighbours.
     */
    @Override
    public String getCorePropertiesType() {
      return "http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties";
    }

    @Override
    public String getCustomPropertiesType() {
        return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/custom-properties";
    }

    /**
     * The package root's relationship of this type identifies the main workbook part, so readers
     * locate the workbook through it.
     */
    @Override
    public String getOfficeDocumentType() {
        return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument";
    }

    @Override
    public String getCalcChainType() {
        return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/calcChain";
    }

    @Override
    public String getChartType() {
        return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/chart";
    }
    
    /**
     * Links a chart part to the drawing of shapes placed on top of that chart.
     */
    @Override
    public String getChartUserShapesType() {
        return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/chartUserShapes";
    }    

    @Override
    public String getCommentsType() {
        return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/comments";
    }

    @Override
    public String getConnectionsType() {
        return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/connections";
    }

    @Override
    public String getDialogsheetType() {
        return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/dialogsheet";
    }

    @Override
    public String getDrawingType() {
        return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/drawing";
    }

    @Override
    public String getExternalLinkType() {
        return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/externalLink";
    }

    /**
     * Used on the relationship from an external link part to the linked workbook's location, which
     * usually lies outside the package.
     */
    @Override
    public String getExternalLinkPathType() {
        return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/externalLinkPath";
    }

    /**
     * Hyperlink relationships that point outside the package carry an external target mode rather
     * than a part name.
     */
    @Override
    public String getHyperlinkType() {
        return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/hyperlink";
    }

    @Override
    public String getImageType() {
        return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/image";
    }

    @Override
    public String getOleObjectType() {
        return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/oleObject";
    }

    /**
     * Used for an embedded object that is stored as a complete package of its own.
     */
    @Override
    public String getPackageType() {
        return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/package";
    }

    /**
     * A pivot table refers to its cache definition, which in turn refers to its cache records;
     * this type and the next two link that chain.
     */
    @Override
    public String getPivotCacheDefinitionType() {
        return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/pivotCacheDefinition";
    }

    @Override
    public String getPivotCacheRecordsType() {
        return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/pivotCacheRecords";
    }

    @Override
    public String getPivotTableType() {
        return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/pivotTable";
    }

    @Override
    public String getPrinterSettingsType() {
        return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/printerSettings";
    }

    @Override
    public String getQueryTableType() {
        return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/queryTable";
    }

    @Override
    public String getRevisionHeadersType() {
        return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/revisionHeaders";
    }

    @Override
    public String getRevisionLogType() {
        return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/revisionLog";
    }

    @Override
    public String getSharedStringsType() {
        return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/sharedStrings";
    }

    @Override
    public String getTableType() {
        return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/table";
    }

    @Override
    public String getTableSingleCellsType() {
        return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/tableSingleCells";
    }

    @Override
    public String getChartsheetType() {
        return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/chartsheet";
    }

    @Override
    public String getThemeType() {
        return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme";
    }

    /**
     * Marks a theme override attached to a chart part, as opposed to the workbook-wide theme type
     * above.
     */
    @Override
    public String getThemeOverrideType() {
        return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/themeOverride";
    }

    @Override
    public String getStylesType() {
        return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/styles";
    }

    @Override
    public String getWorksheetType() {
        return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/worksheet";
    }

    /**
     * The only type here outside the openxmlformats namespaces, so macrosheet lookups must use
     * this exact string.
     */
    @Override
    public String getMacrosheetType() {
        return "http://schemas.microsoft.com/office/2006/relationships/xlMacrosheet";
    }

    @Override
    public String getCustomXmlType() {
        return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/customXml";
    }

    @Override
    public String getCustomXmlPropsType() {
        return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/customXmlProps";
    }

    @Override
    public String getXmlMapsType() {
        return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/xmlMaps";
    }

    @Override
    public String getUsernamesType() {
        return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/usernames";
    }
}
