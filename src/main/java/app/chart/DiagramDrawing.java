/*
 * Serializes a diagram's nodes as a dsp:drawing XML part. writeBody writes the declaration, the
 * root element, four namespace bindings and the shape tree, then calls writeShapes, which hands
 * each node that has a shape to a DspShapeWriter set to the dsp prefix.
 */
package app.chart;

public class DiagramDrawing extends AbstractRecordWriter

{

	public DiagramData diagram = null;

	public PackageDocument theme = null;

	public DiagramDrawing( DiagramData diagram, PackageDocument theme )

	{

		this.diagram = diagram;

		this.theme = theme;

	}

	@Override

	public void writeBody( XmlWriter w ) throws Exception

	{

		PackageDocument doc = diagram.part.document;

		// write the xml declaration

		w.writeStartDocument( true );

		// write the root tag

		w.writeStartElement( "dsp:drawing" );

		// write the namespaces

		w.writeAttribute( "xmlns", "dgm", null, "http://schemas.openxmlformats.org/drawingml/2006/diagram" );

		w.writeAttribute( "xmlns", "dsp", null, "http://schemas.microsoft.com/office/drawing/2008/diagram" );

		w.writeAttribute( "xmlns", "a", null, theme.namespaces.getDrawingNamespace() );

		w.writeAttribute( "xmlns", "r", null, theme.namespaces.getRelationshipsNamespace() );

		// write the shape tree

		w.writeStartElement( "dsp:spTree" );

		// The raw fragment gives the shape tree its group properties, and it has to come before
		// the shapes written below it.
		w.writeRaw( "<dsp:nvGrpSpPr><dsp:cNvPr id=\"0\" name=\"\"/><dsp:cNvGrpSpPr/></dsp:nvGrpSpPr><dsp:grpSpPr/>" );

		// write all shapes ...

		writeShapes( w );

		// This closes dsp:spTree and the next call closes dsp:drawing, so the two calls must stay
		// in this order.
		w.writeEndElement();

		// close the document

		w.writeEndElement();

		w.writeEndDocument();

		w.flush();

	}

	public final void writeShape( DiagramNode data, XmlWriter w ) throws Exception

	{

		DspShapeWriter k = new DspShapeWriter( data );

		k.prefix = "dsp";

		k.writeShape( w );

	}

	public final void writeShapes( XmlWriter w ) throws Exception

	{

		DiagramNode[] node = diagram.nodes;

		// A null or empty node array leaves the shape tree empty instead of failing.
		if ( node == null || node.length == 0 )

			return;

		for ( DiagramNode i : node )

		{

			if ( i.shape == null )

				continue;

			writeShape( i, w );

		}

	}

}
