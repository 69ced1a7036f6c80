package app.chart.drawing;

import java.util.ArrayList;

/**
 * An element of drawn content holding child elements; a visitor passes through the children in
 * order.
 */
public class BaseElement {
    public ArrayList children = new ArrayList();

    public void add(ContentElement element) {
        children.add(element);
        element.setParent(this instanceof ContainerElement ? (ContainerElement) this : null);
    }

    public ArrayList getChildren() {
        return children;
    }

    public void accept(ContentVisitor visitor) throws Exception {
        for (Object child : children)
            ((ContentElement) child).accept(visitor);
    }
}
