/*
 * Declares what a chart layout builder must provide: measuring text for a font, creating sized
 * nodes positioned freely or relative to an index, point or parent with an anchor, plus depth,
 * matrix listeners and shape bounds resolution.
 */
package app.chart;

import app.biff.util.AxisProperties;
import app.biff.util.graphics.AnchorType;
import app.biff.util.geom.Bounds;
import app.biff.util.graphics.Font;
import app.biff.util.geom.Point;
import app.biff.util.geom.Size;
import app.biff.util.geom.graphics.Matrix;

public interface DocumentBuilder extends AxisProperties {
    float measure(Font font);

    Size createNode(String name, Font font);

    Size createNodeWithIndex(String name, Font font, int index, AnchorType anchor);

    Size createNodeWithRef(String name, Font font, Point point, AnchorType anchor);

    Size createNodeWithParent(String name, Font font, Size parent, AnchorType anchor);

    void setDepth(int depth);

    void addListener(Matrix matrix);

    boolean isSupported(Shape shape);

    Bounds resolve(Shape shape);
}
