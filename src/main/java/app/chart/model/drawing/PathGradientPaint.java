package app.chart.model.drawing;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.FillShape;
import app.chart.PathBuilder;
import app.chart.drawing.Contour;
import app.biff.util.geom.path.Path;
import app.chart.platform.common.drawing.drawing2d.ColorBlend;

/** A paint that shades from the outline of a path toward its centre through a colour blend; kind tells how the path was built. */
public class PathGradientPaint extends FillShape {

    private final Path path;
    private final int kind;
    private ColorBlend interpolationColors;

    public PathGradientPaint(Path path, int kind) {
        this.path = path;
        this.kind = kind;
    }

    public Path getPath() {
        return path;
    }

    public int getKind() {
        return kind;
    }

    /** The box of the path. */
    public Bounds getBounds() {
        return path.getBoundingBox();
    }

    /** The path's outline as drawn content. */
    public Contour createContour() {
        return PathBuilder.buildPath(path);
    }

    public ColorBlend getInterpolationColors() {
        return interpolationColors;
    }

    public void setInterpolationColors(ColorBlend blend) {
        this.interpolationColors = blend;
    }
}
