/*
 * Builds a SheetShape with the collection passed twice and the constant 2; process copies state
 * from another handler.
 */
package app.chart;

public class StageHandler extends SheetShape {

    public StageHandler(ShapeCollection parent) {
        super(parent, 2, parent);
    }

    public void process(StageHandler src, CopyOptions options) throws Exception {
        super.copyFrom(src, options);
    }
}
