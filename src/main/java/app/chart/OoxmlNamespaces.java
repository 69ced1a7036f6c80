package app.chart;

/**
 * Each override returns the Strict OOXML namespace form under purl.oclc.org. Keep every URI in
 * this family, because a single Transitional namespace would leave one package mixing two
 * conformance classes. The 3D model extension is the exception: its one namespace serves both.
 */
public class OoxmlNamespaces extends NamespaceBase {

    @Override
    public String extendedPropertiesUri() {
        return "http://purl.oclc.org/ooxml/officeDocument/extendedProperties";
    }

    @Override
    public String docPropsVTypesUri() {
        return "http://purl.oclc.org/ooxml/officeDocument/docPropsVTypes";
    }

    @Override
    public String customPropertiesUri() {
        return "http://purl.oclc.org/ooxml/officeDocument/customProperties";
    }

    @Override
    public String relationshipsUri() {
        return "http://purl.oclc.org/ooxml/officeDocument/relationships";
    }

    @Override
    public String spreadsheetMlUri() {
        return NamespaceConstants.ALTERNATE_NAMESPACE;
    }

    @Override
    public String drawingMlUri() {
        return "http://purl.oclc.org/ooxml/drawingml/main";
    }

    @Override
    public String spreadsheetDrawingUri() {
        return "http://purl.oclc.org/ooxml/drawingml/spreadsheetDrawing";
    }

    @Override
    public String chartUri() {
        return "http://purl.oclc.org/ooxml/drawingml/chart";
    }

    @Override
    public String customXmlUri() {
        return "http://purl.oclc.org/ooxml/officeDocument/customXml";
    }

    @Override
    public String model3dUri() {
        return "http://schemas.microsoft.com/office/drawing/2017/model3d";
    }
}
