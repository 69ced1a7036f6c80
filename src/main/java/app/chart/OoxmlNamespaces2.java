/*
 * Supplies the XML namespace URIs used when writing OOXML packages: the document-property,
 * DrawingML, spreadsheet drawing, chart, custom XML and 3D model namespaces as fixed strings. The
 * base namespace comes from NamespaceConstants, and FeatureFlags chooses between two
 * NamespaceConstants values for the variant namespace. Every method overrides NamespaceBase, so
 * code holding a NamespaceBase receives these values.
 */
package app.chart;

public class OoxmlNamespaces2
    extends NamespaceBase
{
  @Override
  public String extendedPropertiesNamespace()
  {
    return "http://schemas.openxmlformats.org/officeDocument/2006/extended-properties";
  }

  @Override
  public String docPropsVTypesNamespace()
  {
    return "http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes";
  }

  @Override
  public String customPropertiesNamespace()
  {
    return "http://schemas.openxmlformats.org/officeDocument/2006/custom-properties";
  }

  @Override
  public String baseNamespace()
  {
    // Unlike the fixed strings here, this value is shared with other users of NamespaceConstants.
    return NamespaceConstants.BASE_NAMESPACE;
  }

  @Override
  public String variantNamespace()
  {
    // The feature flag selects which of the two namespace variants is written
    return FeatureFlags.alternateNamespaces ? NamespaceConstants.ALTERNATE_NAMESPACE : NamespaceConstants.STANDARD_NAMESPACE;
  }

  @Override
  public String drawingMainNamespace()
  {
    return "http://schemas.openxmlformats.org/drawingml/2006/main";
  }

  @Override
  public String spreadsheetDrawingNamespace()
  {
    return "http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing";
  }

  @Override
  public String chartNamespace()
  {
    return "http://schemas.openxmlformats.org/drawingml/2006/chart";
  }

  @Override
  public String customXmlNamespace()
  {
    return "http://schemas.openxmlformats.org/officeDocument/2006/customXml";
  }

  @Override
  public String model3dNamespace()
  {
    return "http://schemas.microsoft.com/office/drawing/2017/model3d";
  }
}
