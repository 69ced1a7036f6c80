// Stand-in for the engine's page renderer (not rebuilt): it measures text, keeps its modes and save depth, and draws nothing.
package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.FillShape;
import app.biff.util.geom.Point;
import app.biff.util.geom.Rect;
import app.biff.util.geom.Size;
import app.biff.util.geom.draw.GraphicsState;
import app.biff.util.geom.graphics.Matrix;
import app.biff.util.geom.path.Path;
import app.biff.util.graphics.AnchorType;
import app.biff.util.graphics.Font;
import app.biff.util.graphics.SolidPaint;
import app.biff.util.io.ByteStream;
import app.biff.util.io.SeekableInput;
import app.chart.drawing.DrawingCallbacks;
import app.chart.drawing.TextItem;

/**
 * Implements the Canvas3 drawing calls without producing any output. The drawing, transform, clip
 * and hint calls have empty bodies. It keeps a save depth and three bit-flag mode sets, and it
 * measures text through TextMetrics, so layout code still gets sizes from it.
 */
public class ApsRenderer extends Renderer implements Canvas3 {
    /**
     * Only the sized constructor sets this and height. After the no-argument constructor both stay
     * 0, so getViewBounds then reports an empty box.
     */
    private int width;
    private int height;
    /**
     * The nesting count of save and saveState calls. Each restore or restoreState lowers it by one
     * without reading the state passed in, so the count has no lower bound.
     */
    private int depth;
    /**
     * A bit set that setTextMode changes and getTextMode reports. It starts at 0, with no bits on.
     */
    private int textMode;
    /**
     * The bit set behind setQualityMode and getQualityMode. It is kept apart from the text and
     * general mode bits.
     */
    private int qualityMode;
    /**
     * The bit set behind setMode and getMode. It starts at 0.
     */
    private int mode;
    private DrawingListener drawingListener;

    public ApsRenderer() {
    }

    /**
     * Keeps only the size, which getViewBounds reports. None of the other arguments is stored.
     */
    public ApsRenderer(int width, int height, ImageKind imageKind, AxisModel axisModel, SeekableInput output, Lifecycle lifecycle, DrawingCallbacks callbacks) {
        this.width = width;
        this.height = height;
    }

    public void setDrawingListener(DrawingListener drawingListener) {
        this.drawingListener = drawingListener;
    }

    /**
     * The drawing callbacks onPoint, onShape, onColor and onText have empty bodies, so nothing
     * passed to them is recorded.
     */
    @Override
    public void onPoint(float x, float y) {
    }

    @Override
    public void onShape(SheetShape shape, ByteStream stream, Bounds bounds) {
    }

    @Override
    public void onColor(int r, int g, int b) {
    }

    @Override
    public void onText(TextItem textRun) {
    }

    /**
     * The pre-increment means a first save moves depth from 0 to 1 and returns a state carrying 1.
     * A second save returns 2.
     */
    @Override
    public GraphicsState save() {
        return new GraphicsState(++depth);
    }

    /**
     * Lowers the depth by one whatever state is passed. The order of restores is not checked
     * against the states that save handed out.
     */
    @Override
    public void restore(GraphicsState state) {
        depth--;
    }

    /**
     * Shares the depth counter with save, so the two kinds of call nest together. For example,
     * save and then saveState leave depth at 2, and either kind of restore lowers it.
     */
    @Override
    public GraphicsState saveState() {
        return new GraphicsState(++depth);
    }

    @Override
    public void restoreState(GraphicsState state) {
        depth--;
    }

    /**
     * The flag, option, hint and smoothing setters from here to setSmoothingMode have empty
     * bodies. Nothing is kept for them.
     */
    @Override
    public void setFlag(int flag, boolean on) {
    }

    @Override
    public void setOption(int option, boolean on) {
    }

    @Override
    public void setHint(int hint, boolean on) {
    }

    @Override
    public void setRenderHint(int hint, boolean on) {
    }

    @Override
    public void setRenderingHint(int hint, boolean on) {
    }

    @Override
    public void setRenderMode(int mode, boolean on) {
    }

    @Override
    public void setSmoothingMode(int mode, boolean on) {
    }

    /**
     * Turns the given bits on or off and leaves the other bits alone. For example, with textMode
     * 0b0101, setTextMode(0b0011, true) gives 0b0111. A following setTextMode(0b0100, false) then
     * gives 0b0011.
     */
    @Override
    public void setTextMode(int mode, boolean on) {
        textMode = on ? textMode | mode : textMode & ~mode;
    }

    @Override
    public int getTextMode() {
        return textMode;
    }

    /**
     * Reports GraphicsFactory.apsType, so callers that branch on the canvas kind take the apsType
     * path for this renderer.
     */
    @Override
    public int getKind() {
        return GraphicsFactory.apsType;
    }

    /**
     * Always returns an empty colour, since no fill is tracked.
     */
    @Override
    public Color getFill() {
        return Color.empty();
    }

    /**
     * Starts at 0,0 and uses the constructor's size. For example, a renderer built with width 200
     * and height 100 reports 0, 0, 200, 100.
     */
    @Override
    public Bounds getViewBounds() {
        return new Bounds(0, 0, width, height);
    }

    /**
     * The transform calls down to scale have empty bodies. No matrix is kept, so getState carries
     * only the depth.
     */
    @Override
    public void transform(Matrix m) {
    }

    @Override
    public void multiplyTransform(Matrix m) {
    }

    @Override
    public void concatTransform(Matrix m) {
    }

    @Override
    public void applyMatrix(Matrix m) {
    }

    @Override
    public void setTransform(Matrix m) {
    }

    @Override
    public void resetTransform() {
    }

    @Override
    public void translate(float dx, float dy) {
    }

    @Override
    public void rotate(float angle) {
    }

    @Override
    public void scale(float sx, float sy) {
    }

    /**
     * The clip is not kept, so it limits nothing.
     */
    @Override
    public void setClip(Rect clip) {
    }

    /**
     * The fill and draw calls have empty bodies, so no output is written anywhere.
     */
    @Override
    public void fillPath(FillShape paint, Path path) {
    }

    @Override
    public void fill(FillShape paint, Path path) {
    }

    @Override
    public void fill(FillShape paint, Bounds bounds) {
    }

    @Override
    public void drawPath(FillShape paint, Path path) {
    }

    @Override
    public void draw(FillShape paint, Path path) {
    }

    @Override
    public void drawLine(FillShape paint, Point p1, Point p2) {
    }

    @Override
    public void drawCurve(FillShape paint, float x1, float y1, float x2, float y2, float x3, float y3) {
    }

    @Override
    public void drawPath(FillShape paint, Point[] points, int offset, int count, float baseLine) {
    }

    @Override
    public void drawShape(FillShape paint, Path path) {
    }

    @Override
    public void fillBounds(FillShape paint, Bounds bounds) {
    }

    @Override
    public void fillRect(FillShape paint, Bounds bounds) {
    }

    @Override
    public void fillRect(FillShape paint, Path path) {
    }

    @Override
    public void fillRect(FillShape paint, float x, float y, float width, float height) {
    }

    /**
     * Sizes come from TextMetrics.stringSize with this renderer passed in. The same text and font
     * therefore measure alike here, in drawText and in measure.
     */
    @Override
    public Size measureString(String text, Font font) {
        return TextMetrics.stringSize(this, text, font);
    }

    @Override
    public void drawString(String text, Font font, SolidPaint paint, Bounds bounds) {
    }

    /**
     * Draws nothing but returns the measured size of the text. maxWidth and format are not passed
     * to the measurement.
     */
    @Override
    public Size drawText(String text, Font font, int maxWidth, AnchorType format) {
        return TextMetrics.stringSize(this, text, font);
    }

    /**
     * Returns a new state at the current depth and, unlike save, leaves the depth unchanged.
     */
    @Override
    public GraphicsState getState() {
        return new GraphicsState(depth);
    }

    /**
     * Fixed at 96, the same value that AddressParser.getDefaultDpi reports.
     */
    @Override
    public float getDpiX() {
        return 96.0F;
    }

    /**
     * reset, prepare, beginGroup and dispose have empty bodies, so the depth and the mode bits
     * survive them.
     */
    @Override
    public void reset() {
    }

    @Override
    public void prepare() {
    }

    @Override
    public void beginGroup() {
    }

    @Override
    public void dispose() {
    }

    @Override
    public void setRenderingOption(int option, boolean on) {
    }

    @Override
    public void setState(int state, boolean on) {
    }

    @Override
    public void setLayer(int layer, boolean on) {
    }

    /**
     * Uses the same on/off bit update as setTextMode but on its own field, so quality bits never
     * change text bits.
     */
    @Override
    public void setQualityMode(int mode, boolean on) {
        qualityMode = on ? qualityMode | mode : qualityMode & ~mode;
    }

    /**
     * The this. prefix is needed here because the parameter named mode hides the field.
     */
    @Override
    public void setMode(int mode, boolean on) {
        this.mode = on ? this.mode | mode : this.mode & ~mode;
    }

    @Override
    public int getQualityMode() {
        return qualityMode;
    }

    @Override
    public int getMode() {
        return mode;
    }

    /**
     * Both the matrix and the order argument are ignored.
     */
    @Override
    public void concatTransform(Matrix m, int order) {
    }

    @Override
    public void setMatrix(Matrix m) {
    }

    @Override
    public void concat(Matrix m) {
    }

    /**
     * Like setClip, clipping to bounds is not kept.
     */
    @Override
    public void clip(FillShape paint, Bounds bounds) {
    }

    @Override
    public void fillShape(FillShape paint, Path path) {
    }

    @Override
    public void fillShape(FillShape paint, Bounds bounds) {
    }

    @Override
    public void paintShape(FillShape paint, Path path) {
    }

    @Override
    public void drawShape(FillShape paint, Bounds bounds) {
    }

    @Override
    public void stroke(FillShape paint, Path path) {
    }

    @Override
    public void strokePath(FillShape paint, Path path) {
    }

    @Override
    public void strokeBounds(FillShape paint, Bounds bounds) {
    }

    @Override
    public void fillPoints(FillShape paint, Point[] points) {
    }

    @Override
    public void fillPolygon(FillShape paint, Point[] points) {
    }

    @Override
    public void drawPolygon(FillShape paint, Point[] points) {
    }

    @Override
    public void drawSolidDot(FillShape paint, float x, float y, float width, float height, float startAngle, float sweepAngle) {
    }

    @Override
    public void fillEllipse(FillShape paint, Bounds bounds) {
    }

    @Override
    public void fillOval(FillShape paint, float x, float y, float width, float height) {
    }

    @Override
    public void fillRectangle(FillShape paint, Bounds bounds) {
    }

    @Override
    public void drawLine(FillShape paint, float x1, float y1, float x2, float y2) {
    }

    @Override
    public void drawRect(FillShape paint, int x, int y, int width, int height) {
    }

    @Override
    public void strokeRect(FillShape paint, int x, int y, int width, int height) {
    }

    @Override
    public void drawFrame(FillShape paint, float x, float y, float width, float height) {
    }

    @Override
    public void drawShape(FillShape paint, float x, float y, float width, float height) {
    }

    @Override
    public void drawEllipse(FillShape paint, float x, float y, float width, float height) {
    }

    @Override
    public void drawEllipse(FillShape paint, Bounds bounds) {
    }

    @Override
    public void drawOval(FillShape paint, float x, float y, float width, float height) {
    }

    @Override
    public void drawArc(FillShape paint, float x, float y, float width, float height, float startAngle, float sweepAngle) {
    }

    @Override
    public void drawArc(FillShape paint, Bounds bounds, float startAngle, float sweepAngle) {
    }

    @Override
    public void fillArc(FillShape paint, float x, float y, float width, float height, float startAngle, float sweepAngle) {
    }

    @Override
    public void fillBrush(FillShape paint, Bounds bounds) {
    }

    @Override
    public void fillBrush(FillShape paint, Path path) {
    }

    /**
     * This overload takes no font and returns nothing, unlike the one that returns a size. The
     * text is neither measured nor written.
     */
    @Override
    public void drawText(Bounds bounds, String text) {
    }

    @Override
    public void fillBrush(FillShape paint, float x, float y, float width, float height) {
    }

    @Override
    public void strokePolygon(FillShape paint, Point[] points) {
    }

    @Override
    public void strokePolyline(FillShape paint, Point[] points) {
    }

    @Override
    public void strokeLine(FillShape paint, float x1, float y1, float x2, float y2) {
    }

    @Override
    public void strokeRect(FillShape paint, Rect rect) {
    }

    /**
     * Comment boxes are not drawn.
     */
    @Override
    public void drawComment(Bounds bounds, String text) {
    }

    @Override
    public void strokeRect(FillShape paint, float x, float y, float width, float height) {
    }

    @Override
    public void strokeFrame(FillShape paint, float x, float y, float width, float height) {
    }

    @Override
    public void strokeOval(FillShape paint, float x, float y, float width, float height) {
    }

    @Override
    public void strokeArc(FillShape paint, float x, float y, float width, float height, float startAngle, float sweepAngle) {
    }

    @Override
    public void drawRect(FillShape paint, float x, float y, float width, float height) {
    }

    @Override
    public void drawShadow(FillShape paint, float x, float y, float radius, float depth) {
    }

    /**
     * Gives the same result as measureString for the same text and font.
     */
    @Override
    public Size measure(String text, Font font) {
        return TextMetrics.stringSize(this, text, font);
    }

    /**
     * Has an empty body, like drawString with the same parameters, and measures nothing.
     */
    @Override
    public void drawText(String text, Font font, SolidPaint paint, Bounds bounds) {
    }
}
