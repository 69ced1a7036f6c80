/*
 * A sheet shape created with kind 3 and the given collection.
 */
package app.chart;

public class StyleRecord extends SheetShape {
    public StyleRecord(ShapeCollection shapeColl) {
        super(shapeColl, 3, shapeColl);
    }
}
