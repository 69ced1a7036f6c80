/*
 * Groups child XmlNode objects under a name and writes each child in list order, adding no output
 * of its own.
 */
package app.chart;

import java.util.Iterator;

public class CompositeVisitor extends XmlNode
{

    public CompositeVisitor(String name)
    {
        super.name = name;
    }

    @Override
    public void setNames(String names[])
    {
    }

    @Override
    public void write(EncodedWriter writer)
        throws Exception
    {
        for(Iterator iterator = children.iterator(); iterator.hasNext(); ((XmlNode)iterator.next()).write(writer));
    }
}
