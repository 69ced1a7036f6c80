package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.Offset;
import app.biff.util.geom.Point;
import app.biff.util.geom.draw.GraphicsState;
import app.biff.util.geom.graphics.Matrix;
import app.biff.util.geom.path.Path;
import app.biff.util.graphics.SolidPaint;
import app.chart.drawing.BrushPaint;
import java.util.ArrayList;

/**
 * Draws a preset shape from its geometry (ChartModel) into the box x, y, width, height: the paths
 * the segment commands build are filled with the fill colour and stroked with the line colour and
 * width. Segment commands: the high byte is the kind (0x00 lines, 0x20 Bezier curves, 0x60 close,
 * 0x80 end of path, 0xA1 to 0xA6 arcs, 0xAA no fill, 0xAB no stroke) and the low byte the number of
 * vertices (lines and curves count segments). Each path starts at the next vertex.
 */
public class ChartRenderer {

    public final int shapeType;
    public final float x;
    public final float y;
    public final float width;
    public final float height;
    public final Color lineColor;
    public final float lineWidth;
    public final Color fillColor;
    public final ChartModel model;
    public int rotation;
    public int flip;
    public Matrix transform;
    public Object options;
    public Object data;
    public Object style;
    public Object renderOptions;
    public Object effects;
    public boolean locked;

    /** lineColor and fillColor are used when they are colours, lineWidth when it is a number; otherwise the default line and no fill. */
    public ChartRenderer(int shapeType, float x, float y, float width, float height, Object lineColor, Object lineWidth, Object fillColor, ChartModel model) {
        this.shapeType = shapeType;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.lineColor = lineColor instanceof Color ? (Color) lineColor : Color.lineDefault();
        this.lineWidth = lineWidth instanceof Number ? ((Number) lineWidth).floatValue() : 1.0F;
        this.fillColor = fillColor instanceof Color ? (Color) fillColor : null;
        this.model = model;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setFlip(int flip) {
        this.flip = flip;
    }

    public void setTransform(Matrix transform) {
        this.transform = transform;
    }

    public void setOptions(Object options) {
        this.options = options;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setParams(Object data) {
        this.data = data;
    }

    public void setStyle(Object style) {
        this.style = style;
    }

    public void setRenderOptions(Object renderOptions) {
        this.renderOptions = renderOptions;
    }

    public void setEffects(Object effects) {
        this.effects = effects;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void render(Canvas3 canvas, CalloutModel element, Bounds bounds) {
        draw(canvas, element, bounds);
    }

    /** Fills and strokes the shape's paths, turned by the rotation and mirrored by the flip (1 horizontal, 2 vertical) about the box centre. */
    public void draw(Canvas3 canvas, CalloutModel element, Bounds bounds) {
        GraphicsState state = canvas.saveState();
        try {
            Matrix m = transform != null ? transform.copy() : new Matrix();
            float cx = x + width / 2.0F;
            float cy = y + height / 2.0F;
            if (rotation != 0 || flip != 0) {
                m.translate(cx, cy);
                if (rotation != 0) {
                    m.rotate(rotation);
                }
                m.scale((flip & 1) != 0 ? -1 : 1, (flip & 2) != 0 ? -1 : 1);
                m.translate(-cx, -cy);
            }
            canvas.transform(m);
            BrushPaint pen = new BrushPaint(lineColor, lineWidth);
            for (Figure figure : buildFigures()) {
                if (figure.filled && fillColor != null && fillColor.getAlpha() != 0) {
                    canvas.fillPath(new SolidPaint(fillColor), figure.path);
                }
                if (figure.stroked && lineWidth > 0) {
                    canvas.drawPath(pen, figure.path);
                }
            }
        } finally {
            canvas.restoreState(state);
        }
    }

    /** One path of the shape and whether it is filled and stroked. */
    public static class Figure {
        public final Path path = new Path();
        public boolean filled = true;
        public boolean stroked = true;
    }

    public ArrayList<Figure> buildFigures() {
        ArrayList<Figure> figures = new ArrayList<Figure>();
        Offset[] v = model.vertices;
        int next = 0;
        Figure figure = null;
        Point current = null;
        for (int segment : model.segments) {
            int kind = (segment >> 8) & 0xFF;
            int count = segment & 0xFF;
            if (figure == null) {
                figure = new Figure();
                if ((kind & 0xE0) == 0x00 || (kind & 0xE0) == 0x20) {
                    if (next >= v.length) {
                        break;
                    }
                    current = point(v[next++]);
                }
            }
            if ((kind & 0xE0) == 0x00) {
                for (int i = 0; i < Math.max(1, count) && next < v.length; i++) {
                    Point p = point(v[next++]);
                    figure.path.addLine(current, p);
                    current = p;
                }
            } else if ((kind & 0xE0) == 0x20) {
                for (int i = 0; i < Math.max(1, count) && next + 2 < v.length; i++) {
                    Point c1 = point(v[next++]);
                    Point c2 = point(v[next++]);
                    Point p = point(v[next++]);
                    figure.path.addBezier(current, c1, c2, p);
                    current = p;
                }
            } else if (kind == 0x60) {
                figure.path.closeFigure();
            } else if (kind == 0x80) {
                figures.add(figure);
                figure = null;
            } else if (kind == 0xAA) {
                figure.filled = false;
            } else if (kind == 0xAB) {
                figure.stroked = false;
            } else if (kind >= 0xA1 && kind <= 0xA6) {
                current = arcs(figure.path, kind, count, next, current);
                next += count;
            }
        }
        if (figure != null) {
            figures.add(figure);
        }
        return figures;
    }

    /** Arcs of the ellipse given by two corner vertices, from the angle of a start vertex to that of an end vertex; two vertices alone give the whole ellipse. */
    private Point arcs(Path path, int kind, int count, int first, Point current) {
        Offset[] v = model.vertices;
        if (count == 2 && first + 1 < v.length) {
            Point a = point(v[first]);
            Point b = point(v[first + 1]);
            path.addEllipse(Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()), Math.abs(b.getX() - a.getX()), Math.abs(b.getY() - a.getY()));
            return current;
        }
        for (int i = first; i + 3 < v.length && i + 3 < first + count; i += 4) {
            Point a = point(v[i]);
            Point b = point(v[i + 1]);
            Point s = point(v[i + 2]);
            Point e = point(v[i + 3]);
            float left = Math.min(a.getX(), b.getX());
            float top = Math.min(a.getY(), b.getY());
            float w = Math.abs(b.getX() - a.getX());
            float h = Math.abs(b.getY() - a.getY());
            float cx = left + w / 2;
            float cy = top + h / 2;
            float start = angle(s, cx, cy, w, h);
            float end = angle(e, cx, cy, w, h);
            boolean clockwise = kind == 0xA5 || kind == 0xA6;
            float sweep = clockwise ? end - start : start - end;
            if (sweep <= 0) {
                sweep += 360;
            }
            if (w > 0 && h > 0) {
                path.addArc(left, top, w, h, start, clockwise ? sweep : -sweep);
            }
            current = e;
        }
        return current;
    }

    private static float angle(Point p, float cx, float cy, float w, float h) {
        double dx = (p.getX() - cx) / (w == 0 ? 1 : w);
        double dy = (p.getY() - cy) / (h == 0 ? 1 : h);
        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }

    private Point point(Offset o) {
        double sx = model.coordWidth == 0 ? 1 : width / model.coordWidth;
        double sy = model.coordHeight == 0 ? 1 : height / model.coordHeight;
        return new Point((float) (x + model.coordinate(o.getX()) * sx), (float) (y + model.coordinate(o.getY()) * sy));
    }
}
