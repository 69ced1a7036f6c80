/*
 * Holds a shape-id entry owned by a sheet shape, with a fixed shape type string and public name
 * and value fields.
 */
package app.chart;

public class ParsedItem extends ShapeIdInfo
{

    public String name;
    public String value;

    public ParsedItem(SheetShape shape)
    {
        super(shape);
        owner = shape;
        shapeType = "#\0t75";
    }
}
