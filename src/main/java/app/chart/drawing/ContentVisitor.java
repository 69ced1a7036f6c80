package app.chart.drawing;

import java.util.HashMap;

/**
 * Walks drawn content: visit and leave bracket each element, accept takes each outline shape.
 * cells maps a row key to the cell registered there, items maps it to the elements merged into it.
 */
public abstract class ContentVisitor extends app.chart.office.drawing.RenderContext {
    public HashMap cells = new HashMap();
    public HashMap items = new HashMap();

    public abstract void visit(ContentElement element) throws Exception;

    public abstract void leave(ContentElement element) throws Exception;

    public abstract void accept(Shape shape) throws Exception;

    /** The fonts text is drawn with: the installed fonts. */
    public FontResolver getFontResolver() {
        return FontSourceManager.getInstance().getSource();
    }
}
