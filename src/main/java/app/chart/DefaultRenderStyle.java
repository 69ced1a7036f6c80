// Stand-in for the page renderer's default style (part of the renderer, not rebuilt): it measures text with TextMetrics and resolves no shape.
package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.Size;
import app.biff.util.geom.graphics.Matrix;
import app.biff.util.graphics.AnchorType;
import app.biff.util.graphics.Font;

/**
 * Every node-creating variant below returns the size of the name alone in the given font; the
 * index, point, parent size and anchor passed in never change the result.
 */
public class DefaultRenderStyle implements DocumentBuilder {
    private final TextMetrics metrics = new TextMetrics();
    private int depth;
    private Matrix matrix;

    @Override
    public float measure(Font font) {
        return metrics.measure(font);
    }

    @Override
    public Size createNode(String name, Font font) {
        // The text size comes from TextMetrics.stringSize; the null first argument is passed on
        // unchanged.
        return TextMetrics.stringSize(null, name, font);
    }

    @Override
    public Size createNodeWithIndex(String name, Font font, int index, AnchorType anchor) {
        return createNode(name, font);
    }

    @Override
    public Size createNodeWithRef(String name, Font font, Point point, AnchorType anchor) {
        return createNode(name, font);
    }

    @Override
    public Size createNodeWithParent(String name, Font font, Size parent, AnchorType anchor) {
        return createNode(name, font);
    }

    @Override
    public void setDepth(int depth) {
        this.depth = depth;
    }

    @Override
    public void addListener(Matrix matrix) {
        this.matrix = matrix;
    }

    @Override
    public boolean isSupported(Shape shape) {
        // No shape is ever reported as supported, so a caller that checks this first never reaches
        // resolve.
        return false;
    }

    @Override
    public Bounds resolve(Shape shape) {
        // Callers must cope with null bounds here for every shape.
        return null;
    }

    @Override
    public void dispose() {
        // Only the matrix kept by addListener is cleared; the depth set by setDepth stays.
        matrix = null;
    }
}
