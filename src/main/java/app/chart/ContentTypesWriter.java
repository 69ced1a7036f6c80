/*
 * Produces the package's [Content_Types].xml entry: load calls prepare on the document's source,
 * opens an XmlWriter for that name in the zip and calls writeTypes. writeTypes emits a Types root
 * in the package content-types namespace, then one child per Label in workbook.contentTypes, in
 * list order.
 */
package app.chart;

import java.util.ArrayList;
import app.chart.support.zip.ZipWriter;

public class ContentTypesWriter extends ResourceEntry
{
    public PackageDocument workbook;

    public ContentTypesWriter(PackageDocument wb)
    {
        workbook = wb;
    }

    public void writeTypes(XmlWriter xw) throws Exception
    {
        xw.writeStartDocument(true);

        xw.writeStartElement("Types");
        xw.writeAttribute("xmlns", null, "http://schemas.openxmlformats.org/package/2006/content-types");

        ArrayList<Label> list = workbook.contentTypes;
        for (int i = 0; i < list.size(); i++)
        {
            Label item = list.get(i);
            // isSet picks a Default element keyed by the label's name as extension; otherwise an
            // Override element keyed by label as the part name.
            if (item.isSet)
            {
                writeDefault(xw, item.name, item.value);
            }
            else
            {
                writeOverride(xw, item.label, item.value);
            }
        }

        xw.writeEndElement();

        xw.writeEndDocument();
        xw.flush();
    }

    public final void writeDefault(XmlWriter xw, String name, String type) throws Exception
    {
        xw.writeStartElement("Default");

        xw.writeAttribute("Extension", null, name);
        xw.writeAttribute("ContentType", null, type);

        xw.writeEndElement();
    }

    @Override
    public void load(ZipWriter zip) throws Exception {
        workbook.source.prepare();

        XmlWriter xw = XmlWriterFactory.create("[Content_Types].xml", zip, true);
        writeTypes(xw);
        xw.flush();
    }

    @Override
    public boolean isValid() {
        return true;
    }

    public final void writeOverride(XmlWriter xw, String label, String type) throws Exception
    {
        xw.writeStartElement("Override");

        xw.writeAttribute("PartName", label);
        xw.writeAttribute("ContentType", type);

        xw.writeEndElement();
    }
}
