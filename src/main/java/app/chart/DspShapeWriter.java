/*
 * Serializes a diagram shape as XML under the dsp prefix. Connectors are written as cxnSp elements
 * and other shapes as sp elements. A text body and text transform are added only when the shape
 * has them.
 */
package app.chart;

import app.biff.util.IdentifierCheck;
import app.chart.render.units.UnitConverter;

public class DspShapeWriter extends ShapeElementWriter
{
	public DspShapeWriter(DiagramNode shape)
	{
		super(shape);

		prefix = "dsp";
	}

	@Override
	public void writeNonVisualProps(final XmlWriter xml, String mode) throws Exception
	{
		xml.startElement(prefix + ":cNvPr");

		// The id comes from the node data when present; otherwise it comes from the shape's
		// z-order, with 0 replaced by 1 before formatting.
		DiagramNodeData data = node.data;
		String id;
		if (data != null)
			id = data.id;
		else
		{
			int zOrder = shape.getZOrder();
			id = FeatureFlags.formatId(zOrder == 0 ? 1 : zOrder);
		}
		xml.writeAttribute("id", id);
		// The name attribute is left out when IdentifierCheck reports the display name as empty.
		String name = shape.getDisplayName();
		if(!IdentifierCheck.isEmpty(name))
		{
			xml.writeAttribute("name", name);
		}

		xml.endElement();
	}


	@Override
	public void writeShape(final XmlWriter xml) throws Exception
	{
		boolean isConnector = isConnectorShape(shape);
		xml.startElement((isConnector ? prefix + ":cxnSp" : prefix + ":sp"));

		if (shape.label != null)
			xml.writeAttribute("modelId", shape.label);

		writeNonVisualElement(xml, false, isConnector, false);

		writeShapeProperties(xml);
		writeStyle(xml);


		// Connectors never get a text body, even if they carry a text model.
		if(!isConnector && shape.textModel != null)
		{
			new TextBodyWriter(xml, shape, "a", textOptions).write("dsp:txBody");
			// The transform array holds x, y, width and height at indices 0 to 3, each converted
			// to EMU; it is written only for labelled shapes.
			if (shape.label != null && shape.textModel.transform != null)
			{
				xml.startElement(prefix + ":txXfrm");
				xml.startElement("a:off");
				xml.writeAttribute("x", UnitConverter.toEmu(shape.textModel.transform[0]));
				xml.writeAttribute("y", UnitConverter.toEmu(shape.textModel.transform[1]));
				xml.endElement();
				xml.startElement("a:ext");
				xml.writeAttribute("cx", UnitConverter.toEmu(shape.textModel.transform[2]));
				xml.writeAttribute("cy", UnitConverter.toEmu(shape.textModel.transform[3]));
				xml.endElement();
				xml.endElement();
			}
		}

		xml.endElement();
	}
}
