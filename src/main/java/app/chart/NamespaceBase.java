/*
 * Supplies the OOXML namespace URIs a writer needs, each under two method names that call each
 * other. A subclass overrides one method of each pair with the real URI, and the other method then
 * returns the same string. If neither method of a pair is overridden, the two calls recurse back
 * and forth until the stack overflows, so every pair a writer uses needs one override.
 */
package app.chart;

/**
 * The namespace URIs an OOXML writer puts into package parts. Each URI has two names (xxxUri and
 * xxxNamespace); a subclass overrides one of them and the other answers the same.
 */
public abstract class NamespaceBase {
    public String extendedPropertiesUri() {
        return extendedPropertiesNamespace();
    }

    public String extendedPropertiesNamespace() {
        return extendedPropertiesUri();
    }

    public String docPropsVTypesUri() {
        return docPropsVTypesNamespace();
    }

    public String docPropsVTypesNamespace() {
        return docPropsVTypesUri();
    }

    public String customPropertiesUri() {
        return customPropertiesNamespace();
    }

    public String customPropertiesNamespace() {
        return customPropertiesUri();
    }

    /**
     * The relationships URI is paired with baseNamespace, so overriding either method supplies
     * both.
     */
    public String relationshipsUri() {
        return baseNamespace();
    }

    public String baseNamespace() {
        return relationshipsUri();
    }

    /**
     * Paired with variantNamespace: overriding either method answers both.
     */
    public String spreadsheetMlUri() {
        return variantNamespace();
    }

    public String variantNamespace() {
        return spreadsheetMlUri();
    }

    /**
     * Paired with drawingMainNamespace, in the same way.
     */
    public String drawingMlUri() {
        return drawingMainNamespace();
    }

    public String drawingMainNamespace() {
        return drawingMlUri();
    }

    public String spreadsheetDrawingUri() {
        return spreadsheetDrawingNamespace();
    }

    public String spreadsheetDrawingNamespace() {
        return spreadsheetDrawingUri();
    }

    public String chartUri() {
        return chartNamespace();
    }

    public String chartNamespace() {
        return chartUri();
    }

    public String customXmlUri() {
        return customXmlNamespace();
    }

    public String customXmlNamespace() {
        return customXmlUri();
    }

    public String model3dUri() {
        return model3dNamespace();
    }

    public String model3dNamespace() {
        return model3dUri();
    }
}
