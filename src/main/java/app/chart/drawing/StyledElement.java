package app.chart.drawing;

import app.biff.util.geom.graphics.Matrix;

/** A content element with a transform and an outline style that a visitor can walk. */
public interface StyledElement {
    Matrix getMatrix();

    void accept(ContentVisitor visitor) throws Exception;

    Contour getStyle();

    boolean isCollapsible();
}
