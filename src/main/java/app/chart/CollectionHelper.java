/*
 * Shape that passes its collection twice, plus the constant 4, to the SheetShape constructor.
 */
package app.chart;

public class CollectionHelper extends SheetShape
{

    public CollectionHelper(ShapeCollection shapecollection)
    {
        super(shapecollection, 4, shapecollection);
    }
}
