package app.chart.drawing;

import java.util.ArrayList;

/**
 * A visitor that collects the content elements and outline shapes it is walked over, in order,
 * for a page being drawn.
 */
public class DrawingSettings extends ContentVisitor {
    public ArrayList elements = new ArrayList();
    public ArrayList shapes = new ArrayList();
    public int depth;

    @Override
    public void visit(ContentElement element) {
        elements.add(element);
        depth++;
    }

    @Override
    public void leave(ContentElement element) {
        depth--;
    }

    @Override
    public void accept(Shape shape) {
        shapes.add(shape);
    }
}
