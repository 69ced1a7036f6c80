/*
 * Computes and draws one straight segment for a line shape, placing its two endpoints inside the
 * shape's box. createShape first reduces the line's start and end arrow codes to a single
 * arrowType plus two presence flags. It then picks one of three layouts: vertical when the shape
 * is no wider than the stroke, horizontal when it is no taller, and otherwise a diagonal between
 * two opposite corners of the passed bounds. Arrow type, stroke width, aspect ratio and the
 * shape's direction field decide how far each endpoint is pulled in from the box edge and which
 * end the path starts from. drawAll wraps the inherited drawFill call between a canvas save and
 * restore, with canvas flag 4 turned on in between.
 */
package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.draw.GraphicsState;
import app.biff.util.geom.path.Path;

/**
 * Subclass of ShapeRenderer4 that overrides only geometry building and drawing. The canvas, shape,
 * left and top values it uses are not declared here, so they come from the superclass chain and
 * must be set before either method runs.
 */
public class ElbowConnector extends ShapeRenderer4 {
    /**
     * Hands the owning canvas, the top-left position and the style straight to the superclass
     * constructor. Any Exception raised there propagates unchanged, so a failed construction
     * yields no renderer.
     */
    public ElbowConnector(Canvas3 owner, float left, float top, ShapeStyle shape) throws Exception {
        super(owner, left, top, shape);
    }

    /**
     * Returns a Path holding at most one line segment, added by a single addLine call. The path is
     * empty when the line is none, or in the diagonal layout when direction is not 1 to 4.
     * Coordinates mix the shape's own x, y, width and height with the width and height of the
     * bounds argument. Callers should therefore pass bounds that match the shape, or the segment
     * drifts out of the shape's box.
     */
    @Override
    public Path createShape(Bounds bounds) {
        // When both ends carry an arrow, the end arrow's type decides the offsets.
        int arrowType;
        boolean hasStart;
        // A nonzero code marks an arrow at that end. When neither end has one, arrowType stays 0.
        // The vertical and horizontal layouts treat 0 as plain endpoints, while the diagonal
        // layout sends it to its fallback block.
        if (this.shape.getLine().getStartArrow() != 0) {
            arrowType = this.shape.getLine().getStartArrow();
            hasStart = true;
        } else {
            arrowType = 0;
            hasStart = false;
        }
        boolean hasEnd;
        // Checked after the start arrow, so a nonzero end code overwrites arrowType. Example:
        // start code 3 and end code 5 give arrowType 5 with both flags true. Start 3 with end 0
        // keeps arrowType 3, with hasStart true and hasEnd false. The else branch leaves arrowType
        // at whatever the start test set.
        if (this.shape.getLine().getEndArrow() != 0) {
            arrowType = this.shape.getLine().getEndArrow();
            hasEnd = true;
        } else {
            hasEnd = false;
        }
        // Created before the none test so the same empty Path can be returned at the bottom when
        // no segment is built.
        Path path = new Path();
        // Only a visible line gets any geometry. With no line, all layout work is skipped and the
        // method falls straight to the final return.
        if (!this.shape.getLine().isNone()) {
            new Point();
            new Point();
            // Every branch that does not return early assigns both from and to, which Java's
            // definite-assignment rule requires before the shared addLine near the end.
            Point from;
            Point to;
            // A shape no wider than its stroke is treated as vertical, whatever its height.
            // Example: shape width 2 with line width 3 takes this branch. Width 5 with line width
            // 1 moves on to the horizontal test.
            if (this.shape.getWidth() <= this.shape.getLine().getWidth()) {
                // Vertical line
                if (arrowType != 3) {
                    // In this layout arrow types 3 and 4 follow the same offset rules and type 5
                    // has its own. Any other value, including 0, gets the plain endpoints.
                    if (arrowType != 4) {
                        if (arrowType != 5) {
                            // Plain case: x is the shape's left edge plus half the bounds width,
                            // so the segment runs down the middle of the box, from y to y plus the
                            // shape height. Example: x 10, y 20, bounds width 4 and height 100
                            // give (12, 20) to (12, 120).
                            from = new Point(this.shape.getX() + 0.0f + bounds.getWidth() / 2.0f, this.shape.getY() + 0.0f);
                            to = new Point(this.shape.getX() + 0.0f + bounds.getWidth() / 2.0f,
                                    this.shape.getY() + 0.0f + this.shape.getHeight());
                        } else if (this.shape.getLine().getWidth() <= 1.0f) {
                            // Arrow type 5 with a stroke of 1 or less needs no correction and
                            // reuses the plain endpoints.
                            from = new Point(this.shape.getX() + 0.0f + bounds.getWidth() / 2.0f, this.shape.getY() + 0.0f);
                            to = new Point(this.shape.getX() + 0.0f + bounds.getWidth() / 2.0f,
                                    this.shape.getY() + 0.0f + this.shape.getHeight());
                        } else {
                            // For a thicker type 5 stroke, both endpoints move down by half the
                            // line width. The segment keeps its length and only shifts. Example:
                            // line width 4 with y 20 and height 100 gives y 22 to 122.
                            from = new Point(this.shape.getX() + 0.0f + bounds.getWidth() / 2.0f,
                                    this.shape.getY() + 0.0f + this.shape.getLine().getWidth() / 2.0f);
                            // The end gets the same half-width shift as the start, so the drawn
                            // length still equals the shape height.
                            to = new Point(this.shape.getX() + 0.0f + bounds.getWidth() / 2.0f,
                                    this.shape.getY() + 0.0f + this.shape.getHeight() + this.shape.getLine().getWidth() / 2.0f);
                        }
                    } else if (this.shape.getLine().getWidth() <= 1.0f) {
                        // Arrow type 4 with a thin stroke: the shift is five line widths and is
                        // applied only when a start arrow is flagged.
                        if (hasStart && hasEnd) {
                            // Both from and to move down by lineWidth * 5, so the whole segment
                            // slides rather than shrinks. Example: line width 1, y 20 and height
                            // 100 give y 25 to 125.
                            from = new Point(this.shape.getX() + 0.0f + bounds.getWidth() / 2.0f,
                                    this.shape.getY() + 0.0f + this.shape.getLine().getWidth() * 5.0f);
                            to = new Point(this.shape.getX() + 0.0f + bounds.getWidth() / 2.0f,
                                    this.shape.getY() + 0.0f + this.shape.getHeight() + this.shape.getLine().getWidth() * 5.0f);
                        } else if (hasStart && !hasEnd) {
                            // A start arrow alone gets exactly the same shift as the both-ends
                            // case, so only hasStart matters in this layout.
                            from = new Point(this.shape.getX() + 0.0f + bounds.getWidth() / 2.0f,
                                    this.shape.getY() + 0.0f + this.shape.getLine().getWidth() * 5.0f);
                            to = new Point(this.shape.getX() + 0.0f + bounds.getWidth() / 2.0f,
                                    this.shape.getY() + 0.0f + this.shape.getHeight() + this.shape.getLine().getWidth() * 5.0f);
                        } else {
                            // Reached only with an end arrow and no start arrow, because a nonzero
                            // arrowType must come from one of the two. The endpoints stay
                            // unshifted.
                            from = new Point(this.shape.getX() + 0.0f + bounds.getWidth() / 2.0f, this.shape.getY() + 0.0f);
                            to = new Point(this.shape.getX() + 0.0f + bounds.getWidth() / 2.0f,
                                    this.shape.getY() + 0.0f + this.shape.getHeight());
                        }
                    } else if (hasStart && hasEnd) {
                        // Thick stroke with arrow type 4: the shift is lineWidth * 1.5 + 1.
                        // Example: line width 2 gives 4, so y 20 and height 100 become 24 to 124.
                        from = new Point(this.shape.getX() + 0.0f + bounds.getWidth() / 2.0f,
                                this.shape.getY() + 0.0f + this.shape.getLine().getWidth() * 1.5f + 1.0f);
                        to = new Point(this.shape.getX() + 0.0f + bounds.getWidth() / 2.0f,
                                this.shape.getY() + 0.0f + this.shape.getHeight() + this.shape.getLine().getWidth() * 1.5f + 1.0f);
                    } else if (hasStart && !hasEnd) {
                        // Start-only again matches the both-ends shift exactly.
                        from = new Point(this.shape.getX() + 0.0f + bounds.getWidth() / 2.0f,
                                this.shape.getY() + 0.0f + this.shape.getLine().getWidth() * 1.5f + 1.0f);
                        to = new Point(this.shape.getX() + 0.0f + bounds.getWidth() / 2.0f,
                                this.shape.getY() + 0.0f + this.shape.getHeight() + this.shape.getLine().getWidth() * 1.5f + 1.0f);
                    } else {
                        // End arrow only: the thick stroke leaves both endpoints unshifted as
                        // well.
                        from = new Point(this.shape.getX() + 0.0f + bounds.getWidth() / 2.0f, this.shape.getY() + 0.0f);
                        to = new Point(this.shape.getX() + 0.0f + bounds.getWidth() / 2.0f, this.shape.getY() + 0.0f + this.shape.getHeight());
                    }
                } else if (this.shape.getLine().getWidth() <= 1.0f) {
                    // Arrow type 3 repeats the type 4 rules here. Thin strokes shift by five line
                    // widths and thick ones by 1.5 widths plus 1, in both cases only when a start
                    // arrow is present.
                    if (hasStart && hasEnd) {
                        from = new Point(this.shape.getX() + 0.0f + bounds.getWidth() / 2.0f,
                                this.shape.getY() + 0.0f + this.shape.getLine().getWidth() * 5.0f);
                        to = new Point(this.shape.getX() + 0.0f + bounds.getWidth() / 2.0f,
                                this.shape.getY() + 0.0f + this.shape.getHeight() + this.shape.getLine().getWidth() * 5.0f);
                    } else if (hasStart && !hasEnd) {
                        from = new Point(this.shape.getX() + 0.0f + bounds.getWidth() / 2.0f,
                                this.shape.getY() + 0.0f + this.shape.getLine().getWidth() * 5.0f);
                        to = new Point(this.shape.getX() + 0.0f + bounds.getWidth() / 2.0f,
                                this.shape.getY() + 0.0f + this.shape.getHeight() + this.shape.getLine().getWidth() * 5.0f);
                    } else {
                        from = new Point(this.shape.getX() + 0.0f + bounds.getWidth() / 2.0f, this.shape.getY() + 0.0f);
                        to = new Point(this.shape.getX() + 0.0f + bounds.getWidth() / 2.0f, this.shape.getY() + 0.0f + this.shape.getHeight());
                    }
                } else if (hasStart && hasEnd) {
                    // Thick stroke with type 3. Example: line width 3 gives 3 * 1.5 + 1 = 5.5, so
                    // y 20 and height 100 become 25.5 to 125.5.
                    from = new Point(this.shape.getX() + 0.0f + bounds.getWidth() / 2.0f,
                            this.shape.getY() + 0.0f + this.shape.getLine().getWidth() * 1.5f + 1.0f);
                    to = new Point(this.shape.getX() + 0.0f + bounds.getWidth() / 2.0f,
                            this.shape.getY() + 0.0f + this.shape.getHeight() + this.shape.getLine().getWidth() * 1.5f + 1.0f);
                } else if (hasStart && !hasEnd) {
                    from = new Point(this.shape.getX() + 0.0f + bounds.getWidth() / 2.0f,
                            this.shape.getY() + 0.0f + this.shape.getLine().getWidth() * 1.5f + 1.0f);
                    to = new Point(this.shape.getX() + 0.0f + bounds.getWidth() / 2.0f,
                            this.shape.getY() + 0.0f + this.shape.getHeight() + this.shape.getLine().getWidth() * 1.5f + 1.0f);
                } else {
                    // End arrow only keeps the unshifted endpoints.
                    from = new Point(this.shape.getX() + 0.0f + bounds.getWidth() / 2.0f, this.shape.getY() + 0.0f);
                    to = new Point(this.shape.getX() + 0.0f + bounds.getWidth() / 2.0f, this.shape.getY() + 0.0f + this.shape.getHeight());
                }
                // The direction field is read straight from the shape style. In the vertical
                // layout it only chooses which endpoint the segment starts at.
                int direction = this.shape.direction;
                // Directions 1 and 4 fall through to the shared addLine near the end and draw top
                // to bottom. Any other value, including ones outside 1 to 4, draws bottom to top
                // and returns here.
                if (direction != 1 && direction != 4) {
                    // Reversed order: the path begins at the lower point and ends at the upper
                    // one.
                    path.addLine(to, from);
                    return path;
                }
            } else {
                // Reached only when the shape is wider than its stroke. A height no greater than
                // the stroke makes the segment horizontal, while a shape both wider and taller
                // than the stroke falls through to the diagonal layout.
                if (this.shape.getHeight() <= this.shape.getLine().getWidth()) {
                    // Horizontal line
                    Point startPoint;
                    Point endPoint;
                    // Same arrow-type ladder as the vertical layout: types 3 and 4, then 5, then a
                    // plain default for everything else.
                    if (arrowType != 3) {
                        if (arrowType != 4) {
                            if (arrowType != 5) {
                                // Plain case: y is the top plus half the bounds height, and x runs
                                // across the full bounds width. Example: x 10, y 20 and bounds 200
                                // by 4 give (10, 22) to (210, 22).
                                startPoint = new Point(this.shape.getX() + 0.0f, this.shape.getY() + 0.0f + bounds.getHeight() / 2.0f);
                                // The end x adds the bounds width, not the shape width, so bounds
                                // of a different size change the segment's length.
                                endPoint = new Point(this.shape.getX() + 0.0f + bounds.getWidth(),
                                        this.shape.getY() + 0.0f + bounds.getHeight() / 2.0f);
                            } else if (this.shape.getLine().getWidth() <= 1.0f) {
                                // Type 5 with a stroke of 1 or less keeps the plain endpoints.
                                startPoint = new Point(this.shape.getX() + 0.0f, this.shape.getY() + 0.0f + bounds.getHeight() / 2.0f);
                                endPoint = new Point(this.shape.getX() + 0.0f + bounds.getWidth(),
                                        this.shape.getY() + 0.0f + bounds.getHeight() / 2.0f);
                            } else {
                                // A thicker type 5 stroke pulls only the right endpoint in, by
                                // half the line width; the left endpoint stays on the edge.
                                // Example: line width 4 with x 10 and width 200 ends at x 208.
                                startPoint = new Point(this.shape.getX() + 0.0f, this.shape.getY() + 0.0f + bounds.getHeight() / 2.0f);
                                endPoint = new Point(this.shape.getX() + 0.0f + bounds.getWidth() - this.shape.getLine().getWidth() / 2.0f,
                                        this.shape.getY() + 0.0f + bounds.getHeight() / 2.0f);
                            }
                        } else if (this.shape.getLine().getWidth() <= 1.0f) {
                            // Arrow type 4 on a thin stroke: offsets are five line widths, and the
                            // arrow flags choose which ends move.
                            if (hasStart && hasEnd) {
                                // Both arrows: the start moves right and the end moves left by 5 *
                                // lineWidth. Example: x 10, width 200 and line width 1 give x 15
                                // to 205.
                                startPoint = new Point(this.shape.getX() + 0.0f + this.shape.getLine().getWidth() * 5.0f,
                                        this.shape.getY() + 0.0f + bounds.getHeight() / 2.0f);
                                endPoint = new Point(this.shape.getX() + 0.0f + bounds.getWidth() - this.shape.getLine().getWidth() * 5.0f,
                                        this.shape.getY() + 0.0f + bounds.getHeight() / 2.0f);
                            } else if (hasStart && !hasEnd) {
                                // Start arrow only: the start moves right by 5 * lineWidth and the
                                // end moves the same amount further right, past the bounds width.
                                // Example: x 10, width 200 and line width 1 give 15 to 215.
                                startPoint = new Point(this.shape.getX() + 0.0f + this.shape.getLine().getWidth() * 5.0f,
                                        this.shape.getY() + 0.0f + bounds.getHeight() / 2.0f);
                                endPoint = new Point(this.shape.getX() + 0.0f + bounds.getWidth() + this.shape.getLine().getWidth() * 5.0f,
                                        this.shape.getY() + 0.0f + bounds.getHeight() / 2.0f);
                            } else {
                                // End arrow only: the start stays on the left edge, and only the
                                // end is pulled in by 5 * lineWidth.
                                startPoint = new Point(this.shape.getX() + 0.0f, this.shape.getY() + 0.0f + bounds.getHeight() / 2.0f);
                                endPoint = new Point(this.shape.getX() + 0.0f + bounds.getWidth() - this.shape.getLine().getWidth() * 5.0f,
                                        this.shape.getY() + 0.0f + bounds.getHeight() / 2.0f);
                            }
                        } else if (hasStart && hasEnd) {
                            // Thick type 4 stroke with both arrows: each end is pulled in by
                            // lineWidth * 1.5 + 1. Example: line width 2 gives 4, so x 10 and
                            // width 200 become 14 to 206.
                            startPoint = new Point(this.shape.getX() + 0.0f + this.shape.getLine().getWidth() * 1.5f + 1.0f,
                                    this.shape.getY() + 0.0f + bounds.getHeight() / 2.0f);
                            endPoint = new Point(this.shape.getX() + 0.0f + bounds.getWidth() - (this.shape.getLine().getWidth() * 1.5f + 1.0f),
                                    this.shape.getY() + 0.0f + bounds.getHeight() / 2.0f);
                        } else if (hasStart && !hasEnd) {
                            // Start arrow only on a thick stroke: both x values grow by lineWidth
                            // * 1.5 + 1. The start moves in and the end moves past the right edge.
                            startPoint = new Point(this.shape.getX() + 0.0f + this.shape.getLine().getWidth() * 1.5f + 1.0f,
                                    this.shape.getY() + 0.0f + bounds.getHeight() / 2.0f);
                            endPoint = new Point(this.shape.getX() + 0.0f + bounds.getWidth() + this.shape.getLine().getWidth() * 1.5f + 1.0f,
                                    this.shape.getY() + 0.0f + bounds.getHeight() / 2.0f);
                        } else {
                            // End arrow only: just the right endpoint is pulled in by lineWidth *
                            // 1.5 + 1.
                            startPoint = new Point(this.shape.getX() + 0.0f, this.shape.getY() + 0.0f + bounds.getHeight() / 2.0f);
                            endPoint = new Point(this.shape.getX() + 0.0f + bounds.getWidth() - (this.shape.getLine().getWidth() * 1.5f + 1.0f),
                                    this.shape.getY() + 0.0f + bounds.getHeight() / 2.0f);
                        }
                    } else if (this.shape.getLine().getWidth() <= 1.0f) {
                        // Type 3 thin strokes use the same per-end rules as type 4: 5 * lineWidth
                        // at each end the flags select.
                        if (hasStart && hasEnd) {
                            startPoint = new Point(this.shape.getX() + 0.0f + this.shape.getLine().getWidth() * 5.0f,
                                    this.shape.getY() + 0.0f + bounds.getHeight() / 2.0f);
                            endPoint = new Point(this.shape.getX() + 0.0f + bounds.getWidth() - this.shape.getLine().getWidth() * 5.0f,
                                    this.shape.getY() + 0.0f + bounds.getHeight() / 2.0f);
                        } else if (hasStart && !hasEnd) {
                            startPoint = new Point(this.shape.getX() + 0.0f + this.shape.getLine().getWidth() * 5.0f,
                                    this.shape.getY() + 0.0f + bounds.getHeight() / 2.0f);
                            endPoint = new Point(this.shape.getX() + 0.0f + bounds.getWidth() + this.shape.getLine().getWidth() * 5.0f,
                                    this.shape.getY() + 0.0f + bounds.getHeight() / 2.0f);
                        } else {
                            startPoint = new Point(this.shape.getX() + 0.0f, this.shape.getY() + 0.0f + bounds.getHeight() / 2.0f);
                            endPoint = new Point(this.shape.getX() + 0.0f + bounds.getWidth() - this.shape.getLine().getWidth() * 5.0f,
                                    this.shape.getY() + 0.0f + bounds.getHeight() / 2.0f);
                        }
                    } else if (hasStart && hasEnd) {
                        // Type 3 thick strokes apply lineWidth * 1.5 + 1 in the both-arrow and
                        // start-only cases, as type 4 does.
                        startPoint = new Point(this.shape.getX() + 0.0f + this.shape.getLine().getWidth() * 1.5f + 1.0f,
                                this.shape.getY() + 0.0f + bounds.getHeight() / 2.0f);
                        endPoint = new Point(this.shape.getX() + 0.0f + bounds.getWidth() - (this.shape.getLine().getWidth() * 1.5f + 1.0f),
                                this.shape.getY() + 0.0f + bounds.getHeight() / 2.0f);
                    } else if (hasStart && !hasEnd) {
                        startPoint = new Point(this.shape.getX() + 0.0f + this.shape.getLine().getWidth() * 1.5f + 1.0f,
                                this.shape.getY() + 0.0f + bounds.getHeight() / 2.0f);
                        endPoint = new Point(this.shape.getX() + 0.0f + bounds.getWidth() + this.shape.getLine().getWidth() * 1.5f + 1.0f,
                                this.shape.getY() + 0.0f + bounds.getHeight() / 2.0f);
                    } else {
                        // Type 3 thick stroke with only an end arrow keeps both endpoints on the
                        // bounds edges. Type 4 differs here, pulling the end in.
                        startPoint = new Point(this.shape.getX() + 0.0f, this.shape.getY() + 0.0f + bounds.getHeight() / 2.0f);
                        endPoint = new Point(this.shape.getX() + 0.0f + bounds.getWidth(), this.shape.getY() + 0.0f + bounds.getHeight() / 2.0f);
                    }
                    int direction = this.shape.direction;
                    // Directions 1 and 2 draw left to right, and every other value draws right to
                    // left. Unlike the vertical layout, both orders return here instead of
                    // reaching the shared addLine.
                    if (direction != 1 && direction != 2) {
                        // Reverse order: the path starts at the right-hand point.
                        path.addLine(endPoint, startPoint);
                        return path;
                    }
                    // Forward order, from the left point to the right one.
                    path.addLine(startPoint, endPoint);
                    return path;
                }
                // Diagonal line between two opposite corners of the bounds
                Point[] points = new Point[4];
                // Separate arrays for arrow types 3, 5, 4 and 2. The fallback block and type 1
                // both use points. Per call only one array is touched, and only two of its four
                // slots are filled.
                Point[] type3Points = new Point[4];
                Point[] type5Points = new Point[4];
                Point[] type4Points = new Point[4];
                Point[] type2Points = new Point[4];
                // Dispatch on the resolved arrow type. Type 1 jumps to the last block, 2 through 5
                // each have their own block, and any other value, including 0, lands in the
                // fallback block that follows.
                if (arrowType != 1) {
                    if (arrowType != 2) {
                        if (arrowType != 3) {
                            if (arrowType != 4) {
                                if (arrowType != 5) {
                                    // Fallback block for arrowType 0 and any value other than 1 to
                                    // 5. Offsets depend on stroke width, on whether the shape is
                                    // wider than tall, and on which arrow flags are set.
                                    int direction = this.shape.direction;
                                    // Direction 1 runs top-left to bottom-right, 2 bottom-left to
                                    // top-right, 3 bottom-right to top-left, and 4 top-right to
                                    // bottom-left.
                                    if (direction != 1) {
                                        if (direction != 2) {
                                            if (direction != 3) {
                                                if (direction != 4) {
                                                    // A direction outside 1 to 4 returns the empty path,
                                                    // so nothing is drawn.
                                                    return path;
                                                }
                                                // Direction 4: strokes wider than 1 use the exact
                                                // bottom-left and top-right corners, whatever the
                                                // aspect ratio.
                                                if (this.shape.getLine().getWidth() > 1.0f) {
                                                    if (this.shape.getWidth() > this.shape.getHeight()) {
                                                        points[1] = new Point(this.shape.getX() + 0.0f,
                                                                bounds.getHeight() + 0.0f + this.shape.getY());
                                                        points[2] = new Point(bounds.getWidth() + 0.0f + this.shape.getX(),
                                                                this.shape.getY() + 0.0f);
                                                    } else {
                                                        points[1] = new Point(this.shape.getX() + 0.0f,
                                                                bounds.getHeight() + 0.0f + this.shape.getY());
                                                        points[2] = new Point(bounds.getWidth() + 0.0f + this.shape.getX(),
                                                                this.shape.getY() + 0.0f);
                                                    }
                                                } else if (this.shape.getWidth() > this.shape.getHeight()) {
                                                    // Thin stroke on a shape wider than tall, both
                                                    // arrows: offsets are vertical. The left point moves
                                                    // up from the bottom and the right point moves down
                                                    // from the top, each by 4 * lineWidth. Example:
                                                    // origin, bounds 100 by 40 and line width 1 give (0,
                                                    // 36) and (100, 4).
                                                    if (hasStart && hasEnd) {
                                                        points[1] = new Point(this.shape.getX() + 0.0f,
                                                                bounds.getHeight() + 0.0f + this.shape.getY() - this.shape.getLine().getWidth() * 4.0f);
                                                        points[2] = new Point(bounds.getWidth() + 0.0f + this.shape.getX(),
                                                                this.shape.getY() + 0.0f + this.shape.getLine().getWidth() * 4.0f);
                                                    } else if (hasStart && !hasEnd) {
                                                        // Start arrow only: just the top-right point, where
                                                        // this direction begins, moves down by 4 *
                                                        // lineWidth.
                                                        points[1] = new Point(this.shape.getX() + 0.0f,
                                                                bounds.getHeight() + 0.0f + this.shape.getY());
                                                        points[2] = new Point(bounds.getWidth() + this.shape.getX() + 0.0f,
                                                                this.shape.getY() + 0.0f + this.shape.getLine().getWidth() * 4.0f);
                                                    } else {
                                                        // No start arrow: only the bottom-left point moves
                                                        // up by 4 * lineWidth.
                                                        points[1] = new Point(this.shape.getX() + 0.0f,
                                                                bounds.getHeight() + 0.0f + this.shape.getY() - this.shape.getLine().getWidth() * 4.0f);
                                                        points[2] = new Point(bounds.getWidth() + 0.0f + this.shape.getX(),
                                                                this.shape.getY() + 0.0f);
                                                    }
                                                } else if (hasStart && hasEnd) {
                                                    // Shape no wider than tall, thin stroke: the offsets
                                                    // become horizontal. Both arrows move bottom-left
                                                    // right and top-right left by 4 * lineWidth.
                                                    // Example: origin, bounds 40 by 100 and line width 1
                                                    // give (4, 100) and (36, 0).
                                                    points[1] = new Point(this.shape.getX() + 0.0f
                                                            + this.shape.getLine().getWidth() * 4.0f, bounds.getHeight() + 0.0f + this.shape.getY());
                                                    points[2] = new Point(bounds.getWidth() - this.shape.getLine().getWidth() * 4.0f
                                                            + this.shape.getX() + 0.0f, this.shape.getY() + 0.0f);
                                                } else if (hasStart && !hasEnd) {
                                                    // Start arrow only: only the top-right point moves
                                                    // left.
                                                    points[1] = new Point(this.shape.getX() + 0.0f,
                                                            bounds.getHeight() + this.shape.getY() + 0.0f);
                                                    points[2] = new Point(bounds.getWidth() - this.shape.getLine().getWidth() * 4.0f
                                                            + this.shape.getX() + 0.0f, this.shape.getY() + 0.0f);
                                                } else {
                                                    // No start arrow: only the bottom-left point moves
                                                    // right.
                                                    points[1] = new Point(this.shape.getX() + this.shape.getLine().getWidth() * 4.0f
                                                            + 0.0f, bounds.getHeight() + this.shape.getY() + 0.0f);
                                                    points[2] = new Point(bounds.getWidth() + this.shape.getX() + 0.0f,
                                                            this.shape.getY() + 0.0f);
                                                }
                                                // Direction 4 starts at the top-right point, which
                                                // is also the point the start-only branches move.
                                                from = points[2];
                                                to = points[1];
                                            } else {
                                                // Direction 3 with a thick stroke: top-left moves
                                                // right by half the line width and bottom-right
                                                // moves up by one full line width, in both
                                                // orientations. Example: origin, bounds 100 by 40
                                                // and line width 4 give (2, 0) and (100, 36).
                                                if (this.shape.getLine().getWidth() > 1.0f) {
                                                    if (this.shape.getWidth() > this.shape.getHeight()) {
                                                        points[0] = new Point(this.shape.getX() + 0.0f
                                                                + this.shape.getLine().getWidth() / 2.0f, this.shape.getY() + 0.0f);
                                                        points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth(),
                                                                this.shape.getY() + 0.0f + bounds.getHeight() - this.shape.getLine().getWidth());
                                                    } else {
                                                        points[0] = new Point(this.shape.getX() + 0.0f
                                                                + this.shape.getLine().getWidth() / 2.0f, this.shape.getY() + 0.0f);
                                                        points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth(),
                                                                this.shape.getY() + 0.0f + bounds.getHeight() - this.shape.getLine().getWidth());
                                                    }
                                                } else if (this.shape.getWidth() > this.shape.getHeight()) {
                                                    // Thin stroke, wider than tall, both arrows:
                                                    // top-left moves down and bottom-right moves up by 4
                                                    // * lineWidth.
                                                    if (hasStart && hasEnd) {
                                                        points[0] = new Point(this.shape.getX() + 0.0f,
                                                                this.shape.getY() + 0.0f + this.shape.getLine().getWidth() * 4.0f);
                                                        points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth(),
                                                                this.shape.getY() + 0.0f + bounds.getHeight() - this.shape.getLine().getWidth() * 4.0f);
                                                    } else if (hasStart && !hasEnd) {
                                                        // Start arrow only: top-left stays on its corner
                                                        // while bottom-right, where direction 3 begins,
                                                        // moves up by 4 * lineWidth.
                                                        points[0] = new Point(this.shape.getX() + 0.0f,
                                                                this.shape.getY() + 0.0f);
                                                        points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth(),
                                                                this.shape.getY() + 0.0f + bounds.getHeight() - this.shape.getLine().getWidth() * 4.0f);
                                                    } else {
                                                        // No start arrow: top-left moves down by 4 *
                                                        // lineWidth, while bottom-right moves up by a fixed
                                                        // 1 unit rather than a multiple of the width.
                                                        // Example: line width 0.5 on a 100 by 40 box at the
                                                        // origin gives (0, 2) and (100, 39).
                                                        points[0] = new Point(this.shape.getX() + 0.0f,
                                                                this.shape.getY() + 0.0f + this.shape.getLine().getWidth() * 4.0f);
                                                        points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth(),
                                                                this.shape.getY() + 0.0f + bounds.getHeight() - 1.0f);
                                                    }
                                                } else if (hasStart && hasEnd) {
                                                    // No wider than tall, both arrows: top-left moves
                                                    // right and bottom-right moves left by 4 *
                                                    // lineWidth.
                                                    points[0] = new Point(this.shape.getX() + 0.0f
                                                            + this.shape.getLine().getWidth() * 4.0f, this.shape.getY() + 0.0f);
                                                    points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth()
                                                            - this.shape.getLine().getWidth() * 4.0f, this.shape.getY() + 0.0f + bounds.getHeight());
                                                } else if (hasStart && !hasEnd) {
                                                    // Start arrow only: top-left moves right by one line
                                                    // width and bottom-right left by four. Example: line
                                                    // width 1 and bounds width 40 at x 0 give x 1 and x
                                                    // 36.
                                                    points[0] = new Point(this.shape.getX() + 0.0f
                                                            + this.shape.getLine().getWidth() * 1.0f, this.shape.getY() + 0.0f);
                                                    points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth()
                                                            - this.shape.getLine().getWidth() * 4.0f, this.shape.getY() + 0.0f + bounds.getHeight());
                                                } else {
                                                    // No start arrow: top-left moves right by four line
                                                    // widths and bottom-right left by one.
                                                    points[0] = new Point(this.shape.getX() + 0.0f
                                                            + this.shape.getLine().getWidth() * 4.0f, this.shape.getY() + 0.0f);
                                                    points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth()
                                                            - this.shape.getLine().getWidth() * 1.0f, this.shape.getY() + 0.0f + bounds.getHeight());
                                                }
                                                // Direction 3 starts at the bottom-right point and
                                                // ends at the top-left.
                                                from = points[3];
                                                to = points[0];
                                            }
                                        } else {
                                            // Direction 2 with a thick stroke uses the exact
                                            // bottom-left and top-right corners.
                                            if (this.shape.getLine().getWidth() > 1.0f) {
                                                if (this.shape.getWidth() > this.shape.getHeight()) {
                                                    points[1] = new Point(this.shape.getX() + 0.0f,
                                                            bounds.getHeight() + 0.0f + this.shape.getY());
                                                    points[2] = new Point(bounds.getWidth() + this.shape.getX() + 0.0f,
                                                            this.shape.getY() + 0.0f);
                                                } else {
                                                    points[1] = new Point(this.shape.getX() + 0.0f,
                                                            bounds.getHeight() + 0.0f + this.shape.getY());
                                                    points[2] = new Point(bounds.getWidth() + 0.0f + this.shape.getX(),
                                                            this.shape.getY() + 0.0f);
                                                }
                                            } else if (this.shape.getWidth() > this.shape.getHeight()) {
                                                // Thin stroke, wider than tall, both arrows:
                                                // bottom-left moves up and top-right moves down by 4
                                                // * lineWidth.
                                                if (hasStart && hasEnd) {
                                                    points[1] = new Point(this.shape.getX() + 0.0f,
                                                            bounds.getHeight() + 0.0f + this.shape.getY() - this.shape.getLine().getWidth() * 4.0f);
                                                    points[2] = new Point(bounds.getWidth() + 0.0f + this.shape.getX(),
                                                            this.shape.getY() + 0.0f + this.shape.getLine().getWidth() * 4.0f);
                                                } else if (hasStart && !hasEnd) {
                                                    // Start arrow only: just bottom-left, where
                                                    // direction 2 begins, moves up.
                                                    points[1] = new Point(this.shape.getX() + 0.0f,
                                                            bounds.getHeight() + 0.0f + this.shape.getY() - this.shape.getLine().getWidth() * 4.0f);
                                                    points[2] = new Point(bounds.getWidth() + 0.0f + this.shape.getX(),
                                                            this.shape.getY() + 0.0f);
                                                } else {
                                                    // No start arrow: bottom-left shifts right by a
                                                    // fixed 1 unit, and top-right moves down by 4 *
                                                    // lineWidth.
                                                    points[1] = new Point(this.shape.getX() + 0.0f + 1.0f,
                                                            bounds.getHeight() + 0.0f + this.shape.getY());
                                                    points[2] = new Point(bounds.getWidth() + 0.0f + this.shape.getX(),
                                                            this.shape.getY() + 0.0f + this.shape.getLine().getWidth() * 4.0f);
                                                }
                                            } else if (hasStart && hasEnd) {
                                                // No wider than tall, both arrows: bottom-left moves
                                                // right and top-right moves left by 4 * lineWidth.
                                                points[1] = new Point(this.shape.getX() + 0.0f + this.shape.getLine().getWidth() * 4.0f,
                                                        bounds.getHeight() + 0.0f + this.shape.getY());
                                                points[2] = new Point(bounds.getWidth() + this.shape.getX() + 0.0f
                                                        - this.shape.getLine().getWidth() * 4.0f, this.shape.getY() + 0.0f);
                                            } else if (hasStart && !hasEnd) {
                                                // Start arrow only: only bottom-left moves right;
                                                // top-right stays on its corner.
                                                points[1] = new Point(this.shape.getX() + 0.0f + this.shape.getLine().getWidth() * 4.0f,
                                                        bounds.getHeight() + 0.0f + this.shape.getY());
                                                points[2] = new Point(bounds.getWidth() + 0.0f + this.shape.getX(),
                                                        this.shape.getY() + 0.0f);
                                            } else {
                                                // No start arrow: bottom-left moves right by 1 unit
                                                // and top-right left by 4 * lineWidth.
                                                points[1] = new Point(this.shape.getX() + 1.0f + 0.0f,
                                                        bounds.getHeight() + 0.0f + this.shape.getY());
                                                points[2] = new Point(bounds.getWidth() + 0.0f + this.shape.getX()
                                                        - this.shape.getLine().getWidth() * 4.0f, this.shape.getY() + 0.0f);
                                            }
                                            // Direction 2 runs from bottom-left to top-right.
                                            from = points[1];
                                            to = points[2];
                                        }
                                    } else {
                                        // Direction 1 with a thick stroke. A shape wider than tall
                                        // uses the exact top-left and bottom-right corners.
                                        // Otherwise top-left moves right by half a line width and
                                        // bottom-right moves up by a full line width.
                                        if (this.shape.getLine().getWidth() > 1.0f) {
                                            if (this.shape.getWidth() > this.shape.getHeight()) {
                                                points[0] = new Point(this.shape.getX() + 0.0f, this.shape.getY() + 0.0f);
                                                points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth(),
                                                        this.shape.getY() + 0.0f + bounds.getHeight());
                                            } else {
                                                points[0] = new Point(this.shape.getX() + 0.0f + this.shape.getLine().getWidth() / 2.0f,
                                                        this.shape.getY() + 0.0f);
                                                points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth(),
                                                        this.shape.getY() + 0.0f + bounds.getHeight() - this.shape.getLine().getWidth());
                                            }
                                        } else if (this.shape.getWidth() > this.shape.getHeight()) {
                                            // Thin stroke, wider than tall, both arrows: top-left
                                            // moves down and bottom-right moves up by 4 *
                                            // lineWidth.
                                            if (hasStart && hasEnd) {
                                                points[0] = new Point(this.shape.getX() + 0.0f,
                                                        this.shape.getY() + 0.0f + this.shape.getLine().getWidth() * 4.0f);
                                                points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth(),
                                                        this.shape.getY() + 0.0f + bounds.getHeight() - this.shape.getLine().getWidth() * 4.0f);
                                            } else if (hasStart && !hasEnd) {
                                                // Start arrow only: top-left moves down by four line
                                                // widths and bottom-right up by one. Example: line
                                                // width 1 on a 100 by 40 box at the origin gives (0,
                                                // 4) and (100, 39).
                                                points[0] = new Point(this.shape.getX() + 0.0f,
                                                        this.shape.getY() + 0.0f + this.shape.getLine().getWidth() * 4.0f);
                                                points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth(),
                                                        this.shape.getY() + 0.0f + bounds.getHeight() - this.shape.getLine().getWidth() * 1.0f);
                                            } else {
                                                // No start arrow: top-left stays on its corner, and
                                                // bottom-right moves up by 4 * lineWidth.
                                                points[0] = new Point(this.shape.getX() + 0.0f, this.shape.getY() + 0.0f);
                                                points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth(),
                                                        this.shape.getY() + 0.0f + bounds.getHeight() - this.shape.getLine().getWidth() * 4.0f);
                                            }
                                        } else if (hasStart && hasEnd) {
                                            // No wider than tall, both arrows: horizontal insets
                                            // of 4 * lineWidth at both points.
                                            points[0] = new Point(this.shape.getX() + 0.0f + this.shape.getLine().getWidth() * 4.0f,
                                                    this.shape.getY() + 0.0f);
                                            points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth()
                                                    - this.shape.getLine().getWidth() * 4.0f, this.shape.getY() + 0.0f + bounds.getHeight());
                                        } else if (hasStart && !hasEnd) {
                                            // Start arrow only: top-left moves right by four
                                            // widths and bottom-right left by one.
                                            points[0] = new Point(this.shape.getX() + 0.0f + this.shape.getLine().getWidth() * 4.0f,
                                                    this.shape.getY() + 0.0f);
                                            points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth()
                                                    - this.shape.getLine().getWidth() * 1.0f, this.shape.getY() + 0.0f + bounds.getHeight());
                                        } else {
                                            // No start arrow: only bottom-right moves left, by
                                            // four widths.
                                            points[0] = new Point(this.shape.getX() + 0.0f, this.shape.getY() + 0.0f);
                                            points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth()
                                                    - this.shape.getLine().getWidth() * 4.0f, this.shape.getY() + 0.0f + bounds.getHeight());
                                        }
                                        // Direction 1 runs from top-left to bottom-right.
                                        from = points[0];
                                        to = points[3];
                                    }
                                } else {
                                    // Arrow type 5 ignores hasStart and hasEnd entirely. Only
                                    // stroke width, aspect ratio and direction choose the points.
                                    int direction = this.shape.direction;
                                    if (direction != 1) {
                                        if (direction != 2) {
                                            if (direction != 3) {
                                                if (direction != 4) {
                                                    // Unknown direction: empty path, as in the fallback
                                                    // block.
                                                    return path;
                                                }
                                                // Direction 4 with a thick stroke. A shape wider
                                                // than tall lifts bottom-left by 4 * lineWidth and
                                                // keeps top-right on its corner. A taller or square
                                                // shape uses both corners unchanged.
                                                if (this.shape.getLine().getWidth() > 1.0f) {
                                                    if (this.shape.getWidth() > this.shape.getHeight()) {
                                                        type5Points[1] = new Point(this.shape.getX() + 0.0f,
                                                                bounds.getHeight() + this.shape.getY() + 0.0f - this.shape.getLine().getWidth() * 4.0f);
                                                        type5Points[2] = new Point(bounds.getWidth() + this.shape.getX() + 0.0f,
                                                                this.shape.getY() + 0.0f);
                                                    } else {
                                                        type5Points[1] = new Point(this.shape.getX() + 0.0f,
                                                                bounds.getHeight() + this.shape.getY() + 0.0f);
                                                        type5Points[2] = new Point(bounds.getWidth() + this.shape.getX() + 0.0f,
                                                                this.shape.getY() + 0.0f);
                                                    }
                                                } else if (this.shape.getWidth() > this.shape.getHeight()) {
                                                    // Thin stroke, wider than tall: bottom-left moves up
                                                    // and top-right moves down by 4 * lineWidth.
                                                    // Example: origin, bounds 100 by 40 and line width 1
                                                    // give (0, 36) and (100, 4).
                                                    type5Points[1] = new Point(this.shape.getX() + 0.0f,
                                                            bounds.getHeight() + this.shape.getY() + 0.0f - this.shape.getLine().getWidth() * 4.0f);
                                                    type5Points[2] = new Point(bounds.getWidth() + this.shape.getX() + 0.0f,
                                                            this.shape.getY() + 0.0f + this.shape.getLine().getWidth() * 4.0f);
                                                } else {
                                                    // Thin stroke, no wider than tall: the same 4 *
                                                    // lineWidth inset, applied along x instead.
                                                    type5Points[1] = new Point(this.shape.getX() + 0.0f
                                                            + this.shape.getLine().getWidth() * 4.0f, bounds.getHeight() + 0.0f + this.shape.getY());
                                                    type5Points[2] = new Point(bounds.getWidth() + this.shape.getX() + 0.0f
                                                            - this.shape.getLine().getWidth() * 4.0f, this.shape.getY() + 0.0f);
                                                }
                                                // Top-right to bottom-left, as direction 4 does in
                                                // every block.
                                                from = type5Points[2];
                                                to = type5Points[1];
                                            } else {
                                                // Direction 3 with a thick stroke: both points are
                                                // inset by half the line width on both axes,
                                                // identically for either orientation. Example:
                                                // origin, bounds 100 by 40 and line width 4 give (2,
                                                // 2) and (98, 38).
                                                if (this.shape.getLine().getWidth() > 1.0f) {
                                                    if (this.shape.getWidth() > this.shape.getHeight()) {
                                                        type5Points[0] = new Point(this.shape.getX() + 0.0f
                                                                + this.shape.getLine().getWidth() / 2.0f,
                                                                this.shape.getY() + 0.0f + this.shape.getLine().getWidth() / 2.0f);
                                                        type5Points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth()
                                                                - this.shape.getLine().getWidth() / 2.0f,
                                                                this.shape.getY() + 0.0f + bounds.getHeight() - this.shape.getLine().getWidth() / 2.0f);
                                                    } else {
                                                        type5Points[0] = new Point(this.shape.getX() + 0.0f
                                                                + this.shape.getLine().getWidth() / 2.0f,
                                                                this.shape.getY() + 0.0f + this.shape.getLine().getWidth() / 2.0f);
                                                        type5Points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth()
                                                                - this.shape.getLine().getWidth() / 2.0f,
                                                                this.shape.getY() + 0.0f + bounds.getHeight() - this.shape.getLine().getWidth() / 2.0f);
                                                    }
                                                } else if (this.shape.getWidth() > this.shape.getHeight()) {
                                                    // Thin stroke, wider than tall: vertical 4 *
                                                    // lineWidth insets at both ends.
                                                    type5Points[0] = new Point(this.shape.getX() + 0.0f,
                                                            this.shape.getY() + 0.0f + this.shape.getLine().getWidth() * 4.0f);
                                                    type5Points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth(),
                                                            this.shape.getY() + 0.0f + bounds.getHeight() - this.shape.getLine().getWidth() * 4.0f);
                                                } else {
                                                    // Thin stroke, no wider than tall: horizontal 4 *
                                                    // lineWidth insets at both ends.
                                                    type5Points[0] = new Point(this.shape.getX() + 0.0f
                                                            + this.shape.getLine().getWidth() * 4.0f, this.shape.getY() + 0.0f);
                                                    type5Points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth()
                                                            - this.shape.getLine().getWidth() * 4.0f, this.shape.getY() + 0.0f + bounds.getHeight());
                                                }
                                                // Bottom-right to top-left.
                                                from = type5Points[3];
                                                to = type5Points[0];
                                            }
                                        } else {
                                            // Direction 2 with a thick stroke: exact bottom-left
                                            // and top-right corners for either orientation.
                                            if (this.shape.getLine().getWidth() > 1.0f) {
                                                if (this.shape.getWidth() > this.shape.getHeight()) {
                                                    type5Points[1] = new Point(this.shape.getX() + 0.0f,
                                                            bounds.getHeight() + this.shape.getY() + 0.0f);
                                                    type5Points[2] = new Point(bounds.getWidth() + this.shape.getX() + 0.0f,
                                                            this.shape.getY() + 0.0f);
                                                } else {
                                                    type5Points[1] = new Point(this.shape.getX() + 0.0f,
                                                            bounds.getHeight() + this.shape.getY() + 0.0f);
                                                    type5Points[2] = new Point(bounds.getWidth() + this.shape.getX() + 0.0f,
                                                            this.shape.getY() + 0.0f);
                                                }
                                            } else if (this.shape.getWidth() > this.shape.getHeight()) {
                                                // Thin stroke, wider than tall: bottom-left up and
                                                // top-right down by 4 * lineWidth, matching
                                                // direction 4.
                                                type5Points[1] = new Point(this.shape.getX() + 0.0f,
                                                        bounds.getHeight() + this.shape.getY() + 0.0f - this.shape.getLine().getWidth() * 4.0f);
                                                type5Points[2] = new Point(bounds.getWidth() + this.shape.getX() + 0.0f,
                                                        this.shape.getY() + 0.0f + this.shape.getLine().getWidth() * 4.0f);
                                            } else {
                                                type5Points[1] = new Point(this.shape.getX() + 0.0f
                                                        + this.shape.getLine().getWidth() * 4.0f, bounds.getHeight() + this.shape.getY() + 0.0f);
                                                type5Points[2] = new Point(bounds.getWidth() + this.shape.getX() + 0.0f
                                                        - this.shape.getLine().getWidth() * 4.0f, this.shape.getY() + 0.0f);
                                            }
                                            // Bottom-left to top-right.
                                            from = type5Points[1];
                                            to = type5Points[2];
                                        }
                                    } else {
                                        // Direction 1 with a thick stroke: the same half-width
                                        // inset on both axes as direction 3.
                                        if (this.shape.getLine().getWidth() > 1.0f) {
                                            if (this.shape.getWidth() > this.shape.getHeight()) {
                                                type5Points[0] = new Point(this.shape.getX() + 0.0f
                                                        + this.shape.getLine().getWidth() / 2.0f,
                                                        this.shape.getY() + 0.0f + this.shape.getLine().getWidth() / 2.0f);
                                                type5Points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth()
                                                        - this.shape.getLine().getWidth() / 2.0f,
                                                        this.shape.getY() + 0.0f + bounds.getHeight() - this.shape.getLine().getWidth() / 2.0f);
                                            } else {
                                                type5Points[0] = new Point(this.shape.getX() + 0.0f
                                                        + this.shape.getLine().getWidth() / 2.0f,
                                                        this.shape.getY() + 0.0f + this.shape.getLine().getWidth() / 2.0f);
                                                type5Points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth()
                                                        - this.shape.getLine().getWidth() / 2.0f,
                                                        this.shape.getY() + 0.0f + bounds.getHeight() - this.shape.getLine().getWidth() / 2.0f);
                                            }
                                        } else if (this.shape.getWidth() > this.shape.getHeight()) {
                                            // Thin stroke: 4 * lineWidth insets, vertical when
                                            // wider than tall and horizontal otherwise.
                                            type5Points[0] = new Point(this.shape.getX() + 0.0f,
                                                    this.shape.getY() + 0.0f + this.shape.getLine().getWidth() * 4.0f);
                                            type5Points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth(),
                                                    this.shape.getY() + 0.0f + bounds.getHeight() - this.shape.getLine().getWidth() * 4.0f);
                                        } else {
                                            type5Points[0] = new Point(this.shape.getX() + 0.0f + this.shape.getLine().getWidth() * 4.0f,
                                                    this.shape.getY() + 0.0f);
                                            type5Points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth()
                                                    - this.shape.getLine().getWidth() * 4.0f, this.shape.getY() + 0.0f + bounds.getHeight());
                                        }
                                        // Top-left to bottom-right.
                                        from = type5Points[0];
                                        to = type5Points[3];
                                    }
                                }
                            } else {
                                // Arrow type 4 also ignores the arrow flags. Thin strokes are
                                // inset by 5 * lineWidth on both axes at once. In this block both
                                // aspect-ratio sub-branches compute identical points.
                                int direction = this.shape.direction;
                                if (direction != 1) {
                                    if (direction != 2) {
                                        if (direction != 3) {
                                            if (direction != 4) {
                                                return path;
                                            }
                                            // Direction 4 with a thick stroke: exact bottom-left
                                            // and top-right corners.
                                            if (this.shape.getLine().getWidth() > 1.0f) {
                                                if (this.shape.getWidth() > this.shape.getHeight()) {
                                                    type4Points[1] = new Point(this.shape.getX() + 0.0f,
                                                            bounds.getHeight() + 0.0f + this.shape.getY());
                                                    type4Points[2] = new Point(bounds.getWidth() + 0.0f + this.shape.getX(),
                                                            this.shape.getY() + 0.0f);
                                                } else {
                                                    type4Points[1] = new Point(this.shape.getX() + 0.0f,
                                                            bounds.getHeight() + 0.0f + this.shape.getY());
                                                    type4Points[2] = new Point(bounds.getWidth() + 0.0f + this.shape.getX(),
                                                            this.shape.getY() + 0.0f);
                                                }
                                            } else if (this.shape.getWidth() > this.shape.getHeight()) {
                                                // Thin stroke: both points move diagonally inward by
                                                // 5 * lineWidth. Example: origin, bounds 100 by 40
                                                // and line width 1 give bottom-left (5, 35) and
                                                // top-right (95, 5).
                                                type4Points[1] = new Point(this.shape.getX() + 0.0f
                                                        + this.shape.getLine().getWidth() * 5.0f,
                                                        bounds.getHeight() + 0.0f + this.shape.getY() - this.shape.getLine().getWidth() * 5.0f);
                                                type4Points[2] = new Point(bounds.getWidth() + 0.0f + this.shape.getX()
                                                        - this.shape.getLine().getWidth() * 5.0f,
                                                        this.shape.getY() + 0.0f + this.shape.getLine().getWidth() * 5.0f);
                                            } else {
                                                type4Points[1] = new Point(this.shape.getX() + 0.0f
                                                        + this.shape.getLine().getWidth() * 5.0f,
                                                        bounds.getHeight() + 0.0f + this.shape.getY() - this.shape.getLine().getWidth() * 5.0f);
                                                type4Points[2] = new Point(bounds.getWidth() + 0.0f + this.shape.getX()
                                                        - this.shape.getLine().getWidth() * 5.0f,
                                                        this.shape.getY() + 0.0f + this.shape.getLine().getWidth() * 5.0f);
                                            }
                                            // Top-right to bottom-left.
                                            from = type4Points[2];
                                            to = type4Points[1];
                                        } else {
                                            // Direction 3 with a thick stroke: top-left is inset
                                            // by half the line width, and bottom-right by
                                            // lineWidth * 1.5 + 1, on each axis. Example: origin,
                                            // bounds 100 by 50 and line width 2 give (1, 1) and
                                            // (96, 46).
                                            if (this.shape.getLine().getWidth() > 1.0f) {
                                                if (this.shape.getWidth() > this.shape.getHeight()) {
                                                    type4Points[0] = new Point(this.shape.getX() + 0.0f
                                                            + this.shape.getLine().getWidth() / 2.0f,
                                                            this.shape.getY() + 0.0f + this.shape.getLine().getWidth() / 2.0f);
                                                    type4Points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth()
                                                            - this.shape.getLine().getWidth() * 1.5f - 1.0f,
                                                            this.shape.getY() + 0.0f + bounds.getHeight() - this.shape.getLine().getWidth() * 1.5f - 1.0f);
                                                } else {
                                                    type4Points[0] = new Point(this.shape.getX() + 0.0f
                                                            + this.shape.getLine().getWidth() / 2.0f,
                                                            this.shape.getY() + 0.0f + this.shape.getLine().getWidth() / 2.0f);
                                                    type4Points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth()
                                                            - this.shape.getLine().getWidth() * 1.5f - 1.0f,
                                                            this.shape.getY() + 0.0f + bounds.getHeight() - this.shape.getLine().getWidth() * 1.5f - 1.0f);
                                                }
                                            } else if (this.shape.getWidth() > this.shape.getHeight()) {
                                                // Thin stroke: both points inset by 5 * lineWidth on
                                                // each axis.
                                                type4Points[0] = new Point(this.shape.getX() + 0.0f
                                                        + this.shape.getLine().getWidth() * 5.0f,
                                                        this.shape.getY() + 0.0f + this.shape.getLine().getWidth() * 5.0f);
                                                type4Points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth()
                                                        - this.shape.getLine().getWidth() * 5.0f,
                                                        this.shape.getY() + 0.0f + bounds.getHeight() - this.shape.getLine().getWidth() * 5.0f);
                                            } else {
                                                type4Points[0] = new Point(this.shape.getX() + 0.0f
                                                        + this.shape.getLine().getWidth() * 5.0f,
                                                        this.shape.getY() + 0.0f + this.shape.getLine().getWidth() * 5.0f);
                                                type4Points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth()
                                                        - this.shape.getLine().getWidth() * 5.0f,
                                                        this.shape.getY() + 0.0f + bounds.getHeight() - this.shape.getLine().getWidth() * 5.0f);
                                            }
                                            // Bottom-right to top-left.
                                            from = type4Points[3];
                                            to = type4Points[0];
                                        }
                                    } else {
                                        // Direction 2 with a thick stroke: exact corners.
                                        if (this.shape.getLine().getWidth() > 1.0f) {
                                            if (this.shape.getWidth() > this.shape.getHeight()) {
                                                type4Points[1] = new Point(this.shape.getX() + 0.0f,
                                                        bounds.getHeight() + this.shape.getY() + 0.0f);
                                                type4Points[2] = new Point(bounds.getWidth() + 0.0f + this.shape.getX(),
                                                        this.shape.getY() + 0.0f);
                                            } else {
                                                type4Points[1] = new Point(this.shape.getX() + 0.0f,
                                                        bounds.getHeight() + 0.0f + this.shape.getY());
                                                type4Points[2] = new Point(bounds.getWidth() + 0.0f + this.shape.getX(),
                                                        this.shape.getY() + 0.0f);
                                            }
                                        } else if (this.shape.getWidth() > this.shape.getHeight()) {
                                            // Thin stroke: 5 * lineWidth diagonal insets, as for
                                            // direction 4.
                                            type4Points[1] = new Point(this.shape.getX() + 0.0f + this.shape.getLine().getWidth() * 5.0f,
                                                    bounds.getHeight() + this.shape.getY() + 0.0f - this.shape.getLine().getWidth() * 5.0f);
                                            type4Points[2] = new Point(bounds.getWidth() + 0.0f + this.shape.getX()
                                                    - this.shape.getLine().getWidth() * 5.0f, this.shape.getY() + 0.0f + this.shape.getLine().getWidth() * 5.0f);
                                        } else {
                                            type4Points[1] = new Point(this.shape.getX() + 0.0f + this.shape.getLine().getWidth() * 5.0f,
                                                    bounds.getHeight() + 0.0f + this.shape.getY() - this.shape.getLine().getWidth() * 5.0f);
                                            type4Points[2] = new Point(bounds.getWidth() + 0.0f + this.shape.getX()
                                                    - this.shape.getLine().getWidth() * 5.0f, this.shape.getY() + 0.0f + this.shape.getLine().getWidth() * 5.0f);
                                        }
                                        // Bottom-left to top-right.
                                        from = type4Points[1];
                                        to = type4Points[2];
                                    }
                                } else {
                                    // Direction 1 uses the direction 3 points: a half-width inset
                                    // at top-left and lineWidth * 1.5 + 1 at bottom-right for
                                    // thick strokes.
                                    if (this.shape.getLine().getWidth() > 1.0f) {
                                        if (this.shape.getWidth() > this.shape.getHeight()) {
                                            type4Points[0] = new Point(this.shape.getX() + 0.0f + this.shape.getLine().getWidth() / 2.0f,
                                                    this.shape.getY() + 0.0f + this.shape.getLine().getWidth() / 2.0f);
                                            type4Points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth()
                                                    - this.shape.getLine().getWidth() * 1.5f - 1.0f,
                                                    this.shape.getY() + 0.0f + bounds.getHeight() - this.shape.getLine().getWidth() * 1.5f - 1.0f);
                                        } else {
                                            type4Points[0] = new Point(this.shape.getX() + 0.0f + this.shape.getLine().getWidth() / 2.0f,
                                                    this.shape.getY() + 0.0f + this.shape.getLine().getWidth() / 2.0f);
                                            type4Points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth()
                                                    - this.shape.getLine().getWidth() * 1.5f - 1.0f,
                                                    this.shape.getY() + 0.0f + bounds.getHeight() - this.shape.getLine().getWidth() * 1.5f - 1.0f);
                                        }
                                    } else if (this.shape.getWidth() > this.shape.getHeight()) {
                                        // Thin stroke: 5 * lineWidth inset on both axes at both
                                        // points.
                                        type4Points[0] = new Point(this.shape.getX() + 0.0f + this.shape.getLine().getWidth() * 5.0f,
                                                this.shape.getY() + 0.0f + this.shape.getLine().getWidth() * 5.0f);
                                        type4Points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth()
                                                - this.shape.getLine().getWidth() * 5.0f,
                                                this.shape.getY() + 0.0f + bounds.getHeight() - this.shape.getLine().getWidth() * 5.0f);
                                    } else {
                                        type4Points[0] = new Point(this.shape.getX() + 0.0f + this.shape.getLine().getWidth() * 5.0f,
                                                this.shape.getY() + 0.0f + this.shape.getLine().getWidth() * 5.0f);
                                        type4Points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth()
                                                - this.shape.getLine().getWidth() * 5.0f,
                                                this.shape.getY() + 0.0f + bounds.getHeight() - this.shape.getLine().getWidth() * 5.0f);
                                    }
                                    // Top-left to bottom-right.
                                    from = type4Points[0];
                                    to = type4Points[3];
                                }
                            }
                        } else {
                            // Arrow type 3 is also independent of the arrow flags. Thin strokes
                            // get 4 * lineWidth insets on both axes, and both orientations give
                            // identical points.
                            int direction = this.shape.direction;
                            if (direction != 1) {
                                if (direction != 2) {
                                    if (direction != 3) {
                                        if (direction != 4) {
                                            return path;
                                        }
                                        // Direction 4 with a thick stroke: exact bottom-left and
                                        // top-right corners.
                                        if (this.shape.getLine().getWidth() > 1.0f) {
                                            if (this.shape.getWidth() > this.shape.getHeight()) {
                                                type3Points[1] = new Point(this.shape.getX() + 0.0f,
                                                        bounds.getHeight() + this.shape.getY() + 0.0f);
                                                type3Points[2] = new Point(bounds.getWidth() + this.shape.getX() + 0.0f,
                                                        this.shape.getY() + 0.0f);
                                            } else {
                                                type3Points[1] = new Point(this.shape.getX() + 0.0f,
                                                        bounds.getHeight() + this.shape.getY() + 0.0f);
                                                type3Points[2] = new Point(bounds.getWidth() + this.shape.getX() + 0.0f,
                                                        this.shape.getY() + 0.0f);
                                            }
                                        } else if (this.shape.getWidth() > this.shape.getHeight()) {
                                            // Thin stroke: both points inset diagonally by 4 *
                                            // lineWidth. Example: origin, bounds 100 by 40 and
                                            // line width 1 give (4, 36) and (96, 4).
                                            type3Points[1] = new Point(this.shape.getX() + 0.0f + this.shape.getLine().getWidth() * 4.0f,
                                                    bounds.getHeight() + this.shape.getY() + 0.0f - this.shape.getLine().getWidth() * 4.0f);
                                            type3Points[2] = new Point(bounds.getWidth() + this.shape.getX() + 0.0f
                                                    - this.shape.getLine().getWidth() * 4.0f, this.shape.getY() + 0.0f + this.shape.getLine().getWidth() * 4.0f);
                                        } else {
                                            type3Points[1] = new Point(this.shape.getX() + 0.0f + this.shape.getLine().getWidth() * 4.0f,
                                                    bounds.getHeight() + this.shape.getY() + 0.0f - this.shape.getLine().getWidth() * 4.0f);
                                            type3Points[2] = new Point(bounds.getWidth() + this.shape.getX() + 0.0f
                                                    - this.shape.getLine().getWidth() * 4.0f, this.shape.getY() + 0.0f + this.shape.getLine().getWidth() * 4.0f);
                                        }
                                        // Top-right to bottom-left.
                                        from = type3Points[2];
                                        to = type3Points[1];
                                    } else {
                                        // Direction 3 with a thick stroke: top-left is inset by
                                        // half the line width on both axes. Bottom-right takes its
                                        // y from the shape's own height rather than the bounds
                                        // height.
                                        if (this.shape.getLine().getWidth() > 1.0f) {
                                            if (this.shape.getWidth() > this.shape.getHeight()) {
                                                type3Points[0] = new Point(this.shape.getX() + 0.0f
                                                        + this.shape.getLine().getWidth() / 2.0f,
                                                        this.shape.getY() + 0.0f + this.shape.getLine().getWidth() / 2.0f);
                                                type3Points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth(),
                                                        this.shape.getY() + 0.0f + this.shape.getHeight());
                                            } else {
                                                type3Points[0] = new Point(this.shape.getX() + 0.0f
                                                        + this.shape.getLine().getWidth() / 2.0f,
                                                        this.shape.getY() + 0.0f + this.shape.getLine().getWidth() / 2.0f);
                                                type3Points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth(),
                                                        this.shape.getY() + 0.0f + this.shape.getHeight());
                                            }
                                        } else if (this.shape.getWidth() > this.shape.getHeight()) {
                                            // Thin stroke: top-left moves inward by 4 * lineWidth
                                            // on both axes. Bottom-right moves left by that amount
                                            // and down, adding 4 * lineWidth to the shape-height
                                            // y. Example: origin, width 100, shape height 40 and
                                            // line width 1 give (4, 4) and (96, 44).
                                            type3Points[0] = new Point(this.shape.getX() + 0.0f + this.shape.getLine().getWidth() * 4.0f,
                                                    this.shape.getY() + 0.0f + this.shape.getLine().getWidth() * 4.0f);
                                            type3Points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth()
                                                    - this.shape.getLine().getWidth() * 4.0f,
                                                    this.shape.getY() + 0.0f + this.shape.getHeight() + this.shape.getLine().getWidth() * 4.0f);
                                        } else {
                                            type3Points[0] = new Point(this.shape.getX() + 0.0f + this.shape.getLine().getWidth() * 4.0f,
                                                    this.shape.getY() + 0.0f + this.shape.getLine().getWidth() * 4.0f);
                                            type3Points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth()
                                                    - this.shape.getLine().getWidth() * 4.0f,
                                                    this.shape.getY() + 0.0f + this.shape.getHeight() + this.shape.getLine().getWidth() * 4.0f);
                                        }
                                        // Bottom-right to top-left.
                                        from = type3Points[3];
                                        to = type3Points[0];
                                    }
                                } else {
                                    // Direction 2 with a thick stroke: exact corners taken from
                                    // the bounds.
                                    if (this.shape.getLine().getWidth() > 1.0f) {
                                        if (this.shape.getWidth() > this.shape.getHeight()) {
                                            type3Points[1] = new Point(this.shape.getX() + 0.0f,
                                                    bounds.getHeight() + this.shape.getY() + 0.0f);
                                            type3Points[2] = new Point(bounds.getWidth() + 0.0f + this.shape.getX(),
                                                    this.shape.getY() + 0.0f);
                                        } else {
                                            type3Points[1] = new Point(this.shape.getX() + 0.0f,
                                                    bounds.getHeight() + 0.0f + this.shape.getY());
                                            type3Points[2] = new Point(bounds.getWidth() + this.shape.getX() + 0.0f,
                                                    this.shape.getY() + 0.0f);
                                        }
                                    } else if (this.shape.getWidth() > this.shape.getHeight()) {
                                        // Thin stroke: bottom-left and top-right pulled inward by
                                        // 4 * lineWidth on both axes.
                                        type3Points[1] = new Point(this.shape.getX() + 0.0f + this.shape.getLine().getWidth() * 4.0f,
                                                bounds.getHeight() + this.shape.getY() - this.shape.getLine().getWidth() * 4.0f + 0.0f);
                                        type3Points[2] = new Point(bounds.getWidth() + this.shape.getX() - this.shape.getLine().getWidth() * 4.0f
                                                + 0.0f, this.shape.getY() + this.shape.getLine().getWidth() * 4.0f + 0.0f);
                                    } else {
                                        type3Points[1] = new Point(this.shape.getX() + 0.0f + this.shape.getLine().getWidth() * 4.0f,
                                                bounds.getHeight() + this.shape.getY() - this.shape.getLine().getWidth() * 4.0f + 0.0f);
                                        type3Points[2] = new Point(bounds.getWidth() + this.shape.getX() - this.shape.getLine().getWidth() * 4.0f
                                                + 0.0f, this.shape.getY() + this.shape.getLine().getWidth() * 4.0f + 0.0f);
                                    }
                                    // Bottom-left to top-right.
                                    from = type3Points[1];
                                    to = type3Points[2];
                                }
                            } else {
                                // Direction 1 uses the direction 3 points, including the
                                // shape-height y for bottom-right.
                                if (this.shape.getLine().getWidth() > 1.0f) {
                                    if (this.shape.getWidth() > this.shape.getHeight()) {
                                        type3Points[0] = new Point(this.shape.getX() + 0.0f + this.shape.getLine().getWidth() / 2.0f,
                                                this.shape.getY() + 0.0f + this.shape.getLine().getWidth() / 2.0f);
                                        type3Points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth(),
                                                this.shape.getY() + this.shape.getHeight() + 0.0f);
                                    } else {
                                        type3Points[0] = new Point(this.shape.getX() + 0.0f + this.shape.getLine().getWidth() / 2.0f,
                                                this.shape.getY() + 0.0f + this.shape.getLine().getWidth() / 2.0f);
                                        type3Points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth(),
                                                this.shape.getY() + 0.0f + this.shape.getHeight());
                                    }
                                } else if (this.shape.getWidth() > this.shape.getHeight()) {
                                    // Thin stroke: the same inward top-left and downward-shifted
                                    // bottom-right as direction 3.
                                    type3Points[0] = new Point(this.shape.getX() + 0.0f + this.shape.getLine().getWidth() * 4.0f,
                                            this.shape.getY() + 0.0f + this.shape.getLine().getWidth() * 4.0f);
                                    type3Points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth() - this.shape.getLine().getWidth() * 4.0f,
                                            this.shape.getY() + 0.0f + this.shape.getHeight() + this.shape.getLine().getWidth() * 4.0f);
                                } else {
                                    type3Points[0] = new Point(this.shape.getX() + 0.0f + this.shape.getLine().getWidth() * 4.0f,
                                            this.shape.getY() + 0.0f + this.shape.getLine().getWidth() * 4.0f);
                                    type3Points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth() - this.shape.getLine().getWidth() * 4.0f,
                                            this.shape.getY() + 0.0f + this.shape.getHeight() + this.shape.getLine().getWidth() * 4.0f);
                                }
                                // Top-left to bottom-right.
                                from = type3Points[0];
                                to = type3Points[3];
                            }
                        }
                    } else {
                        // Arrow type 2 is independent of the arrow flags. Thin strokes get a 4 *
                        // lineWidth inset along one axis only, chosen by aspect ratio.
                        int direction = this.shape.direction;
                        if (direction != 1) {
                            if (direction != 2) {
                                if (direction != 3) {
                                    if (direction != 4) {
                                        return path;
                                    }
                                    // Direction 4 with a thick stroke: exact bottom-left and
                                    // top-right corners.
                                    if (this.shape.getLine().getWidth() > 1.0f) {
                                        if (this.shape.getWidth() > this.shape.getHeight()) {
                                            type2Points[1] = new Point(this.shape.getX() + 0.0f,
                                                    bounds.getHeight() + 0.0f + this.shape.getY());
                                            type2Points[2] = new Point(bounds.getWidth() + this.shape.getX() + 0.0f,
                                                    this.shape.getY() + 0.0f);
                                        } else {
                                            type2Points[1] = new Point(this.shape.getX() + 0.0f,
                                                    bounds.getHeight() + this.shape.getY() + 0.0f);
                                            type2Points[2] = new Point(bounds.getWidth() + this.shape.getX() + 0.0f,
                                                    this.shape.getY() + 0.0f);
                                        }
                                    } else if (this.shape.getWidth() > this.shape.getHeight()) {
                                        // Thin stroke, wider than tall: bottom-left up and
                                        // top-right down by 4 * lineWidth.
                                        type2Points[1] = new Point(this.shape.getX() + 0.0f,
                                                bounds.getHeight() + this.shape.getY() + 0.0f - this.shape.getLine().getWidth() * 4.0f);
                                        type2Points[2] = new Point(bounds.getWidth() + this.shape.getX() + 0.0f,
                                                this.shape.getY() + 0.0f + this.shape.getLine().getWidth() * 4.0f);
                                    } else {
                                        // Thin stroke, no wider than tall: bottom-left right and
                                        // top-right left by 4 * lineWidth.
                                        type2Points[1] = new Point(this.shape.getX() + 0.0f + this.shape.getLine().getWidth() * 4.0f,
                                                bounds.getHeight() + this.shape.getY() + 0.0f);
                                        type2Points[2] = new Point(bounds.getWidth() + this.shape.getX() + 0.0f
                                                - this.shape.getLine().getWidth() * 4.0f, this.shape.getY() + 0.0f);
                                    }
                                    // Top-right to bottom-left.
                                    from = type2Points[2];
                                    to = type2Points[1];
                                } else {
                                    // Direction 3 with a thick stroke: top-left is inset by half
                                    // the line width on both axes and bottom-right sits on its
                                    // exact corner, for either orientation. Example: line width 4
                                    // at the origin gives top-left (2, 2).
                                    if (this.shape.getLine().getWidth() > 1.0f) {
                                        if (this.shape.getWidth() > this.shape.getHeight()) {
                                            type2Points[0] = new Point(this.shape.getX() + 0.0f + this.shape.getLine().getWidth() / 2.0f,
                                                    this.shape.getY() + 0.0f + this.shape.getLine().getWidth() / 2.0f);
                                            type2Points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth(),
                                                    this.shape.getY() + 0.0f + bounds.getHeight());
                                        } else {
                                            type2Points[0] = new Point(this.shape.getX() + 0.0f + this.shape.getLine().getWidth() / 2.0f,
                                                    this.shape.getY() + 0.0f + this.shape.getLine().getWidth() / 2.0f);
                                            type2Points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth(),
                                                    this.shape.getY() + 0.0f + bounds.getHeight());
                                        }
                                    } else if (this.shape.getWidth() > this.shape.getHeight()) {
                                        // Thin stroke, wider than tall: top-left down and
                                        // bottom-right up by 4 * lineWidth.
                                        type2Points[0] = new Point(this.shape.getX() + 0.0f,
                                                this.shape.getY() + 0.0f + this.shape.getLine().getWidth() * 4.0f);
                                        type2Points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth(),
                                                this.shape.getY() + 0.0f + bounds.getHeight() - this.shape.getLine().getWidth() * 4.0f);
                                    } else {
                                        // Thin stroke, no wider than tall: top-left right and
                                        // bottom-right left by 4 * lineWidth.
                                        type2Points[0] = new Point(this.shape.getX() + 0.0f + this.shape.getLine().getWidth() * 4.0f,
                                                this.shape.getY() + 0.0f);
                                        type2Points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth()
                                                - this.shape.getLine().getWidth() * 4.0f, this.shape.getY() + 0.0f + bounds.getHeight());
                                    }
                                    // Bottom-right to top-left.
                                    from = type2Points[3];
                                    to = type2Points[0];
                                }
                            } else {
                                // Direction 2 with a thick stroke: exact corners.
                                if (this.shape.getLine().getWidth() > 1.0f) {
                                    if (this.shape.getWidth() > this.shape.getHeight()) {
                                        type2Points[1] = new Point(this.shape.getX() + 0.0f, bounds.getHeight() + 0.0f + this.shape.getY());
                                        type2Points[2] = new Point(bounds.getWidth() + 0.0f + this.shape.getX(), this.shape.getY() + 0.0f);
                                    } else {
                                        type2Points[1] = new Point(this.shape.getX() + 0.0f, bounds.getHeight() + 0.0f + this.shape.getY());
                                        type2Points[2] = new Point(bounds.getWidth() + 0.0f + this.shape.getX(), this.shape.getY() + 0.0f);
                                    }
                                } else if (this.shape.getWidth() > this.shape.getHeight()) {
                                    // Thin stroke: vertical insets when wider than tall and
                                    // horizontal otherwise, as in direction 4.
                                    type2Points[1] = new Point(this.shape.getX() + 0.0f,
                                            bounds.getHeight() + this.shape.getY() + 0.0f - this.shape.getLine().getWidth() * 4.0f);
                                    type2Points[2] = new Point(bounds.getWidth() + this.shape.getX() + 0.0f,
                                            this.shape.getY() + 0.0f + this.shape.getLine().getWidth() * 4.0f);
                                } else {
                                    type2Points[1] = new Point(this.shape.getX() + 0.0f + this.shape.getLine().getWidth() * 4.0f,
                                            bounds.getHeight() + 0.0f + this.shape.getY());
                                    type2Points[2] = new Point(bounds.getWidth() + this.shape.getX() + 0.0f - this.shape.getLine().getWidth() * 4.0f,
                                            this.shape.getY() + 0.0f);
                                }
                                // Bottom-left to top-right.
                                from = type2Points[1];
                                to = type2Points[2];
                            }
                        } else {
                            // Direction 1 with a thick stroke: the same points as direction 3.
                            if (this.shape.getLine().getWidth() > 1.0f) {
                                if (this.shape.getWidth() > this.shape.getHeight()) {
                                    type2Points[0] = new Point(this.shape.getX() + 0.0f + this.shape.getLine().getWidth() / 2.0f,
                                            this.shape.getY() + 0.0f + this.shape.getLine().getWidth() / 2.0f);
                                    type2Points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth(),
                                            this.shape.getY() + 0.0f + bounds.getHeight());
                                } else {
                                    type2Points[0] = new Point(this.shape.getX() + 0.0f + this.shape.getLine().getWidth() / 2.0f,
                                            this.shape.getY() + 0.0f + this.shape.getLine().getWidth() / 2.0f);
                                    type2Points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth(),
                                            this.shape.getY() + 0.0f + bounds.getHeight());
                                }
                            } else if (this.shape.getWidth() > this.shape.getHeight()) {
                                // Thin stroke: the same single-axis 4 * lineWidth insets as
                                // direction 3.
                                type2Points[0] = new Point(this.shape.getX() + 0.0f,
                                        this.shape.getY() + 0.0f + this.shape.getLine().getWidth() * 4.0f);
                                type2Points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth(),
                                        this.shape.getY() + 0.0f + bounds.getHeight() - this.shape.getLine().getWidth() * 4.0f);
                            } else {
                                type2Points[0] = new Point(this.shape.getX() + 0.0f + this.shape.getLine().getWidth() * 4.0f,
                                        this.shape.getY() + 0.0f);
                                type2Points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth() - this.shape.getLine().getWidth() * 4.0f,
                                        this.shape.getY() + 0.0f + bounds.getHeight());
                            }
                            // Top-left to bottom-right.
                            from = type2Points[0];
                            to = type2Points[3];
                        }
                    }
                } else {
                    // Arrow type 1: every direction, width and flag branch here computes the same
                    // points as the fallback block. A change meant for both has to be made in both
                    // places.
                    int direction = this.shape.direction;
                    if (direction != 1) {
                        if (direction != 2) {
                            if (direction != 3) {
                                if (direction != 4) {
                                    return path;
                                }
                                // Direction 4 with a thick stroke: exact bottom-left and top-right
                                // corners.
                                if (this.shape.getLine().getWidth() > 1.0f) {
                                    if (this.shape.getWidth() > this.shape.getHeight()) {
                                        points[1] = new Point(this.shape.getX() + 0.0f, bounds.getHeight() + 0.0f + this.shape.getY());
                                        points[2] = new Point(bounds.getWidth() + 0.0f + this.shape.getX(), this.shape.getY() + 0.0f);
                                    } else {
                                        points[1] = new Point(this.shape.getX() + 0.0f, bounds.getHeight() + 0.0f + this.shape.getY());
                                        points[2] = new Point(bounds.getWidth() + 0.0f + this.shape.getX(), this.shape.getY() + 0.0f);
                                    }
                                } else if (this.shape.getWidth() > this.shape.getHeight()) {
                                    // Thin stroke, wider than tall, both arrows. Example: x 10, y
                                    // 20, bounds 100 by 40 and line width 0.5 give bottom-left
                                    // (10, 58) and top-right (110, 22).
                                    if (hasStart && hasEnd) {
                                        points[1] = new Point(this.shape.getX() + 0.0f,
                                                bounds.getHeight() + 0.0f + this.shape.getY() - this.shape.getLine().getWidth() * 4.0f);
                                        points[2] = new Point(bounds.getWidth() + 0.0f + this.shape.getX(),
                                                this.shape.getY() + 0.0f + this.shape.getLine().getWidth() * 4.0f);
                                    } else if (hasStart && !hasEnd) {
                                        // Start arrow only: bottom-left stays on its corner, and
                                        // only top-right moves down.
                                        points[1] = new Point(this.shape.getX() + 0.0f, bounds.getHeight() + 0.0f + this.shape.getY());
                                        points[2] = new Point(bounds.getWidth() + this.shape.getX() + 0.0f,
                                                this.shape.getY() + 0.0f + this.shape.getLine().getWidth() * 4.0f);
                                    } else {
                                        // No start arrow: top-right stays on its corner, and only
                                        // bottom-left moves up.
                                        points[1] = new Point(this.shape.getX() + 0.0f,
                                                bounds.getHeight() + 0.0f + this.shape.getY() - this.shape.getLine().getWidth() * 4.0f);
                                        points[2] = new Point(bounds.getWidth() + 0.0f + this.shape.getX(), this.shape.getY() + 0.0f);
                                    }
                                } else if (hasStart && hasEnd) {
                                    // No wider than tall, both arrows: horizontal 4 * lineWidth
                                    // insets at both points.
                                    points[1] = new Point(this.shape.getX() + 0.0f + this.shape.getLine().getWidth() * 4.0f,
                                            bounds.getHeight() + 0.0f + this.shape.getY());
                                    points[2] = new Point(bounds.getWidth() - this.shape.getLine().getWidth() * 4.0f + this.shape.getX() + 0.0f,
                                            this.shape.getY() + 0.0f);
                                } else if (hasStart && !hasEnd) {
                                    points[1] = new Point(this.shape.getX() + 0.0f, bounds.getHeight() + this.shape.getY() + 0.0f);
                                    points[2] = new Point(bounds.getWidth() - this.shape.getLine().getWidth() * 4.0f + this.shape.getX() + 0.0f,
                                            this.shape.getY() + 0.0f);
                                } else {
                                    points[1] = new Point(this.shape.getX() + this.shape.getLine().getWidth() * 4.0f + 0.0f,
                                            bounds.getHeight() + this.shape.getY() + 0.0f);
                                    points[2] = new Point(bounds.getWidth() + this.shape.getX() + 0.0f, this.shape.getY() + 0.0f);
                                }
                                // Top-right to bottom-left.
                                from = points[2];
                                to = points[1];
                            } else {
                                // Direction 3 with a thick stroke. Example: x 10, y 20, bounds 100
                                // by 40 and line width 3 give top-left (11.5, 20) and bottom-right
                                // (110, 57).
                                if (this.shape.getLine().getWidth() > 1.0f) {
                                    if (this.shape.getWidth() > this.shape.getHeight()) {
                                        points[0] = new Point(this.shape.getX() + 0.0f + this.shape.getLine().getWidth() / 2.0f,
                                                this.shape.getY() + 0.0f);
                                        points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth(),
                                                this.shape.getY() + 0.0f + bounds.getHeight() - this.shape.getLine().getWidth());
                                    } else {
                                        points[0] = new Point(this.shape.getX() + 0.0f + this.shape.getLine().getWidth() / 2.0f,
                                                this.shape.getY() + 0.0f);
                                        points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth(),
                                                this.shape.getY() + 0.0f + bounds.getHeight() - this.shape.getLine().getWidth());
                                    }
                                } else if (this.shape.getWidth() > this.shape.getHeight()) {
                                    // Thin stroke, wider than tall, both arrows: vertical 4 *
                                    // lineWidth insets.
                                    if (hasStart && hasEnd) {
                                        points[0] = new Point(this.shape.getX() + 0.0f,
                                                this.shape.getY() + 0.0f + this.shape.getLine().getWidth() * 4.0f);
                                        points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth(),
                                                this.shape.getY() + 0.0f + bounds.getHeight() - this.shape.getLine().getWidth() * 4.0f);
                                    } else if (hasStart && !hasEnd) {
                                        points[0] = new Point(this.shape.getX() + 0.0f, this.shape.getY() + 0.0f);
                                        points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth(),
                                                this.shape.getY() + 0.0f + bounds.getHeight() - this.shape.getLine().getWidth() * 4.0f);
                                    } else {
                                        points[0] = new Point(this.shape.getX() + 0.0f,
                                                this.shape.getY() + 0.0f + this.shape.getLine().getWidth() * 4.0f);
                                        // No start arrow: bottom-right moves up by a fixed 1 unit,
                                        // independent of the stroke width.
                                        points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth(),
                                                this.shape.getY() + 0.0f + bounds.getHeight() - 1.0f);
                                    }
                                } else if (hasStart && hasEnd) {
                                    points[0] = new Point(this.shape.getX() + 0.0f + this.shape.getLine().getWidth() * 4.0f,
                                            this.shape.getY() + 0.0f);
                                    points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth() - this.shape.getLine().getWidth() * 4.0f,
                                            this.shape.getY() + 0.0f + bounds.getHeight());
                                } else if (hasStart && !hasEnd) {
                                    points[0] = new Point(this.shape.getX() + 0.0f + this.shape.getLine().getWidth() * 1.0f,
                                            this.shape.getY() + 0.0f);
                                    points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth() - this.shape.getLine().getWidth() * 4.0f,
                                            this.shape.getY() + 0.0f + bounds.getHeight());
                                } else {
                                    points[0] = new Point(this.shape.getX() + 0.0f + this.shape.getLine().getWidth() * 4.0f,
                                            this.shape.getY() + 0.0f);
                                    points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth() - this.shape.getLine().getWidth() * 1.0f,
                                            this.shape.getY() + 0.0f + bounds.getHeight());
                                }
                                // Bottom-right to top-left.
                                from = points[3];
                                to = points[0];
                            }
                        } else {
                            // Direction 2 with a thick stroke: exact corners.
                            if (this.shape.getLine().getWidth() > 1.0f) {
                                if (this.shape.getWidth() > this.shape.getHeight()) {
                                    points[1] = new Point(this.shape.getX() + 0.0f, bounds.getHeight() + 0.0f + this.shape.getY());
                                    points[2] = new Point(bounds.getWidth() + this.shape.getX() + 0.0f, this.shape.getY() + 0.0f);
                                } else {
                                    points[1] = new Point(this.shape.getX() + 0.0f, bounds.getHeight() + 0.0f + this.shape.getY());
                                    points[2] = new Point(bounds.getWidth() + 0.0f + this.shape.getX(), this.shape.getY() + 0.0f);
                                }
                            } else if (this.shape.getWidth() > this.shape.getHeight()) {
                                if (hasStart && hasEnd) {
                                    points[1] = new Point(this.shape.getX() + 0.0f,
                                            bounds.getHeight() + 0.0f + this.shape.getY() - this.shape.getLine().getWidth() * 4.0f);
                                    points[2] = new Point(bounds.getWidth() + 0.0f + this.shape.getX(),
                                            this.shape.getY() + 0.0f + this.shape.getLine().getWidth() * 4.0f);
                                } else if (hasStart && !hasEnd) {
                                    points[1] = new Point(this.shape.getX() + 0.0f,
                                            bounds.getHeight() + 0.0f + this.shape.getY() - this.shape.getLine().getWidth() * 4.0f);
                                    points[2] = new Point(bounds.getWidth() + 0.0f + this.shape.getX(), this.shape.getY() + 0.0f);
                                } else {
                                    // No start arrow on a shape wider than tall: bottom-left
                                    // shifts right by a fixed 1 unit, while top-right moves down
                                    // by 4 * lineWidth.
                                    points[1] = new Point(this.shape.getX() + 0.0f + 1.0f,
                                            bounds.getHeight() + 0.0f + this.shape.getY());
                                    points[2] = new Point(bounds.getWidth() + 0.0f + this.shape.getX(),
                                            this.shape.getY() + 0.0f + this.shape.getLine().getWidth() * 4.0f);
                                }
                            } else if (hasStart && hasEnd) {
                                points[1] = new Point(this.shape.getX() + 0.0f + this.shape.getLine().getWidth() * 4.0f,
                                        bounds.getHeight() + 0.0f + this.shape.getY());
                                points[2] = new Point(bounds.getWidth() + this.shape.getX() + 0.0f - this.shape.getLine().getWidth() * 4.0f,
                                        this.shape.getY() + 0.0f);
                            } else if (hasStart && !hasEnd) {
                                points[1] = new Point(this.shape.getX() + 0.0f + this.shape.getLine().getWidth() * 4.0f,
                                        bounds.getHeight() + 0.0f + this.shape.getY());
                                points[2] = new Point(bounds.getWidth() + 0.0f + this.shape.getX(), this.shape.getY() + 0.0f);
                            } else {
                                points[1] = new Point(this.shape.getX() + 1.0f + 0.0f, bounds.getHeight() + 0.0f + this.shape.getY());
                                points[2] = new Point(bounds.getWidth() + 0.0f + this.shape.getX() - this.shape.getLine().getWidth() * 4.0f,
                                        this.shape.getY() + 0.0f);
                            }
                            // Bottom-left to top-right.
                            from = points[1];
                            to = points[2];
                        }
                    } else {
                        // Direction 1 with a thick stroke: exact corners when wider than tall,
                        // otherwise half-width and full-width insets. Example: bounds 40 by 100 at
                        // the origin with line width 2 give (1, 0) and (40, 98).
                        if (this.shape.getLine().getWidth() > 1.0f) {
                            if (this.shape.getWidth() > this.shape.getHeight()) {
                                points[0] = new Point(this.shape.getX() + 0.0f, this.shape.getY() + 0.0f);
                                points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth(), this.shape.getY() + 0.0f + bounds.getHeight());
                            } else {
                                points[0] = new Point(this.shape.getX() + 0.0f + this.shape.getLine().getWidth() / 2.0f,
                                        this.shape.getY() + 0.0f);
                                points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth(),
                                        this.shape.getY() + 0.0f + bounds.getHeight() - this.shape.getLine().getWidth());
                            }
                        } else if (this.shape.getWidth() > this.shape.getHeight()) {
                            // Thin stroke, wider than tall, both arrows: 4 * lineWidth vertical
                            // insets at both points.
                            if (hasStart && hasEnd) {
                                points[0] = new Point(this.shape.getX() + 0.0f,
                                        this.shape.getY() + 0.0f + this.shape.getLine().getWidth() * 4.0f);
                                points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth(),
                                        this.shape.getY() + 0.0f + bounds.getHeight() - this.shape.getLine().getWidth() * 4.0f);
                            } else if (hasStart && !hasEnd) {
                                points[0] = new Point(this.shape.getX() + 0.0f,
                                        this.shape.getY() + 0.0f + this.shape.getLine().getWidth() * 4.0f);
                                // Start arrow only: bottom-right moves up by just one line width.
                                points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth(),
                                        this.shape.getY() + 0.0f + bounds.getHeight() - this.shape.getLine().getWidth() * 1.0f);
                            } else {
                                points[0] = new Point(this.shape.getX() + 0.0f, this.shape.getY() + 0.0f);
                                points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth(),
                                        this.shape.getY() + 0.0f + bounds.getHeight() - this.shape.getLine().getWidth() * 4.0f);
                            }
                        } else if (hasStart && hasEnd) {
                            points[0] = new Point(this.shape.getX() + 0.0f + this.shape.getLine().getWidth() * 4.0f,
                                    this.shape.getY() + 0.0f);
                            points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth() - this.shape.getLine().getWidth() * 4.0f,
                                    this.shape.getY() + 0.0f + bounds.getHeight());
                        } else if (hasStart && !hasEnd) {
                            points[0] = new Point(this.shape.getX() + 0.0f + this.shape.getLine().getWidth() * 4.0f,
                                    this.shape.getY() + 0.0f);
                            points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth() - this.shape.getLine().getWidth() * 1.0f,
                                    this.shape.getY() + 0.0f + bounds.getHeight());
                        } else {
                            points[0] = new Point(this.shape.getX() + 0.0f, this.shape.getY() + 0.0f);
                            points[3] = new Point(this.shape.getX() + 0.0f + bounds.getWidth() - this.shape.getLine().getWidth() * 4.0f,
                                    this.shape.getY() + 0.0f + bounds.getHeight());
                        }
                        // Top-left to bottom-right.
                        from = points[0];
                        to = points[3];
                    }
                }
            }
            // Shared exit for the vertical layout with direction 1 or 4, and for every diagonal
            // branch that matched a direction from 1 to 4. The horizontal layout and the reversed
            // vertical case have already returned.
            path.addLine(from, to);
        }
        // Holds the single segment when one was built, and is still empty when the line is none.
        return path;
    }

    /**
     * Draws the shape between a save and a restore of the canvas state. The flag change and the
     * fill call happen in between.
     */
    @Override
    public void drawAll() throws Exception {
        // The snapshot comes first. The restore at the end runs only when drawFill returns
        // normally, because an exception propagates out of drawAll before it.
        GraphicsState gs = this.canvas.save();
        // Flag 4 is turned on after the snapshot, so it applies to the drawFill call that follows.
        this.canvas.setFlag(4, true);
        // Nothing is filled when the line is none, matching the empty path createShape returns in
        // that case.
        if (!this.shape.getLine().isNone()) {
            // Drawing starts at the renderer's left and top. The size comes from the shape's
            // bounds rather than the shape's own width and height.
            drawFill(this.canvas, this.left, this.top, this.shape.getBounds().getWidth(), this.shape.getBounds().getHeight());
        }
        // Passes back the snapshot from the save call, pairing the single save with one restore.
        this.canvas.restore(gs);
    }
}
