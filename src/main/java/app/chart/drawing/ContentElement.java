/*
 * A drawable element carrying a style, hyperlink, target cell, visibility flag, matrix and parent
 * container. Its accept decides whether the visitor sees it, based on its target cell. Elements
 * without a target are always visited. Elements with a target are checked against the cell the
 * visitor has stored under the same key.
 */
package app.chart.drawing;

import app.util.collections.ListUtils;
import app.biff.util.geom.graphics.Matrix;

import java.util.ArrayList;

public class ContentElement extends BaseElement implements StyledElement {
    public Contour style;
    public Hyperlink link;
    public Cell target;
    public boolean visible = false;
    public Matrix matrix;
    public ContainerElement parent = null;

    @Override
    public Matrix getMatrix() {
        return this.matrix;
    }

    public void setMatrix(Matrix matrix) {
        this.matrix = matrix;
    }

    public void setParent(ContainerElement parent) {
        this.parent = parent;
    }

    @Override
    public void accept(ContentVisitor visitor) throws Exception {
        // Every visit runs in the same order: visit, then the base accept, then leave.
        if (getTarget() != null) {
            Cell cell = (Cell)visitor.cells.get(getTarget().key);

            // No stored cell, or a stored cell that the target overlaps, means a normal visit.
            if (cell == null || getTarget().overlaps(cell)) {
                visitor.visit(this);

                super.accept(visitor);

                visitor.leave(this);

                return;
            }

            // If the target neither overlaps nor needs merging, the element is not visited at all.
            if (getTarget().needsMerge(cell)) {
                // A span of 0 means the span has not been computed yet, so spanWith runs only once
                // per target. A span above 1 also appends this element to the visitor's list for
                // that key when such a list exists. A result of 1 or less is stored as 1.
                if (getTarget().span == 0) {
                    int span = getTarget().spanWith(cell);

                    if (span > 1) {
                        getTarget().span = span;
                        getTarget().mark = 1;

                        ArrayList items = (ArrayList)visitor.items.get(getTarget().key);

                        if (items != null) {
                            ListUtils.addAndIndex(items, this);
                        }
                    }
                    else {
                        getTarget().span = 1;
                        getTarget().mark = 1;
                    }
                }

                visitor.visit(this);

                super.accept(visitor);

                visitor.leave(this);
            }
        }
        else {
            visitor.visit(this);

            super.accept(visitor);

            visitor.leave(this);
        }
    }

    public void setLink(Hyperlink link) {
        this.link = link;
    }

    public void setStyle(Contour style) {
        this.style = style;
    }

    public void setTarget(Cell target) {
        this.target = target;
    }

    @Override
    public Contour getStyle() {
        return this.style;
    }

    @Override
    public boolean isCollapsible() {
        return false;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Hyperlink getLink() {
        return this.link;
    }

    public Cell getTarget() {
        return this.target;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public ContainerElement getParent() {
        return this.parent;
    }
}
