/*
 * Builds a sheet shape from the collection, passing 6 upward, and attaches a rich-text document
 * bound to itself.
 */
package app.chart;

public class SheetStream extends SheetShape
{
    public SheetStream(final ShapeCollection shapeCollection) {
        super(shapeCollection, 6, shapeCollection);
        this.textModel = new RichTextDocument(shapeCollection.getWorkbooks(), this);
    }
}
