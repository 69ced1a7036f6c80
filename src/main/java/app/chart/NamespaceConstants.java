/*
 * Holds shared namespace strings as constants in a class that cannot be instantiated.
 */
package app.chart;

/** Namespace URIs shared by the OOXML namespace sets. */
public final class NamespaceConstants {
    private NamespaceConstants() {
    }

    public static final String BASE_NAMESPACE = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";

    public static final String STANDARD_NAMESPACE = "http://schemas.openxmlformats.org/spreadsheetml/2006/main";

    /**
     * The strict-conformance counterpart of STANDARD_NAMESPACE's transitional SpreadsheetML main
     * namespace.
     */
    public static final String ALTERNATE_NAMESPACE = "http://purl.oclc.org/ooxml/spreadsheetml/main";
}
