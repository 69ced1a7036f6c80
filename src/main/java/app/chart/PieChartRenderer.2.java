package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.Font;
import app.biff.util.geom.Point;
import app.biff.util.geom.Rect;
import app.biff.util.geom.Size;
import app.biff.util.geom.path.Path;
import app.chart.drawing.BrushPaint;
import app.util.collections.ListUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * Stateless helpers that draw one chart slide by its type, route leader lines from data labels and
 * build data-label captions.
 */
public final class PieChartRenderer {
    public static float gapRatio = 0.05f;
    public static float fillRatio = 0.60f;

    public static void renderElement(Canvas3 canvas, Rect bounds, Slide slide) throws Exception {
        Shape shape = slide.getContext();
        List slices = shape.getChildren().findMatches(slide.getVisibilityCode(), new int[] {
                    slide.getType() });

        // A slide is drawn only when countMatches reports zero for its visibility code and type. A
        // type not listed below draws nothing.
        if (shape.getChildren().countMatches(slide, slide.getVisibilityCode(), new int[] {
                    slide.getType() }) == 0) {
            // Dispatch on the chart type of the slide
            switch (slide.getType()) {
                case 36: {
                    drawSeriesRing(canvas, shape, bounds, slices);
                    break;
                }
                case 44: {
                    roundPercentages(slide.getShapes());
                    // resolvePlotArea takes the area through a one-element array and may replace
                    // it, so the plot area is read back from rects[0] after the call.
                    Rect[] rects = {bounds};
                    resolvePlotArea(canvas, shape, rects, slide);
                    Rect area = rects[0];
                    // The text frame gets a new Rect copied from the plot area rather than the
                    // area itself, and is refreshed before the doughnut is drawn on that area.
                    shape.getTextFrame().layout = new Rect(area.getLeft(), area.getTop(), area.getWidth(), area.getHeight());
                    ShapeRefresher.refresh(canvas, shape.getTextFrame());
                    drawDoughnut(canvas, shape, area, slide);
                    break;
                }
                case 35: {
                    drawPieSeries(canvas, shape, bounds, slices);
                    break;
                }
                case 47: {
                    roundPercentages(slide.getShapes());
                    // Same order as the case above: round percentages, resolve the plot area, copy
                    // it into the text frame and refresh, and only then draw.
                    Rect[] rects = {bounds};
                    resolvePlotArea(canvas, shape, rects, slide);
                    Rect area = rects[0];
                    shape.getTextFrame().layout = new Rect(area.getLeft(), area.getTop(), area.getWidth(), area.getHeight());
                    ShapeRefresher.refresh(canvas, shape.getTextFrame());
                    drawExplodedSlices(canvas, shape, area, slide);
                    break;
                }
                case 46: {
                    drawPie(canvas, shape, bounds, slide);
                    break;
                }
                case 49: {
                    drawPieOfPie(canvas, shape, bounds, slide);
                    break;
                }
            }
        }
    }

  
    /**
     * Draws at most one leader line, from an edge midpoint of textBounds out to labelPos. The
     * sector picks which edges are tried. Does nothing when the style has no value.
     */
    public static void placeLabelCandidates(Canvas3 canvas, Bounds clip, ArrayList indices, StyleState style, Bounds textBounds, Point labelPos, float lineLen) {
        if (!style.hasValue()) {
            return;
        }

        // The elbow is labelPos pushed one unit further from the clip center on each axis. For
        // example, with center (50,50) and labelPos (30,70) the elbow is (29,71).
        Point center = new Point(clip.getX() + clip.getWidth() / 2.0F, clip.getY() + clip.getHeight() / 2.0F);
        Point elbow = PointUtils.copy(labelPos);
        elbow.setX(labelPos.getX() < center.getX() ? elbow.getX() - 1.0F : elbow.getX() + 1.0F);
        elbow.setY(labelPos.getY() < center.getY() ? elbow.getY() - 1.0F : elbow.getY() + 1.0F);

        // Midpoints of the four edges of the text box, the only places a leader line can start.
        Point left = new Point(textBounds.getLeft(), textBounds.getTop() + textBounds.getHeight() / 2.0F);
        Point top = new Point(textBounds.getLeft() + textBounds.getWidth() / 2.0F, textBounds.getTop());
        Point right = new Point(textBounds.getRight(), textBounds.getTop() + textBounds.getHeight() / 2.0F);
        Point bottom = new Point(textBounds.getLeft() + textBounds.getWidth() / 2.0F, textBounds.getBottom());

        Point start;
        int sector = labelQuadrant(labelPos, textBounds);
        ArrayList fallbacks = new ArrayList<>();
        ArrayList fallbackBrushes = new ArrayList<>();
        Point.reset();

        // The leader line is drawn only when one of the sector's routes fits
        draw: {
            Path line;
            // Each route is a stub of length lineLen leaving an edge midpoint. A route is accepted
            // only if fitsInGroup passes for edge point, stub end and elbow, and the stub does not
            // run past labelPos on its axis. Sectors 2, 4, 6 and 8 try a second edge when the
            // first route fails.
            switch (sector) {
                case 1: {
                    start = new Point(right.getX() + lineLen, right.getY());
                    fallbacks.clear();
                    ListUtils.addAndIndex(fallbacks, right);
                    ListUtils.addAndIndex(fallbacks, start);
                    ListUtils.addAndIndex(fallbacks, elbow);
                    // This route needs the stub end at or left of labelPos.
                    if (!BarValueResolver.fitsInGroup(canvas, fallbacks, style, indices, fallbackBrushes) || start.getX() > labelPos.getX()) {
                        break draw;
                    }
                    line = new Path();
                    line.setEndpoints(right, start);
                    break;
                }

                case 2: {
                    start = new Point(right.getX() + lineLen, right.getY());
                    fallbacks.clear();
                    ListUtils.addAndIndex(fallbacks, right);
                    ListUtils.addAndIndex(fallbacks, start);
                    ListUtils.addAndIndex(fallbacks, elbow);
                    if (BarValueResolver.fitsInGroup(canvas, fallbacks, style, indices, fallbackBrushes) && start.getX() <= labelPos.getX()) {
                        line = new Path();
                        line.setEndpoints(right, start);
                        break;
                    }

                    // Fallback: leave from the bottom edge, with the stub end no lower than
                    // labelPos.
                    start = new Point(bottom.getX(), bottom.getY() + lineLen);
                    fallbacks.clear();
                    ListUtils.addAndIndex(fallbacks, bottom);
                    ListUtils.addAndIndex(fallbacks, start);
                    ListUtils.addAndIndex(fallbacks, elbow);
                    if (!BarValueResolver.fitsInGroup(canvas, fallbacks, style, indices, fallbackBrushes) || start.getY() > labelPos.getY()) {
                        break draw;
                    }
                    line = new Path();
                    line.setEndpoints(bottom, start);
                    break;
                }

                case 3: {
                    start = new Point(bottom.getX(), bottom.getY() + lineLen);
                    fallbacks.clear();
                    ListUtils.addAndIndex(fallbacks, bottom);
                    ListUtils.addAndIndex(fallbacks, start);
                    ListUtils.addAndIndex(fallbacks, elbow);
                    if (!BarValueResolver.fitsInGroup(canvas, fallbacks, style, indices, fallbackBrushes) || start.getY() > labelPos.getY()) {
                        break draw;
                    }
                    line = new Path();
                    line.setEndpoints(bottom, start);
                    break;
                }

                case 4: {
                    start = new Point(left.getX() - lineLen, left.getY());
                    fallbacks.clear();
                    ListUtils.addAndIndex(fallbacks, left);
                    ListUtils.addAndIndex(fallbacks, start);
                    ListUtils.addAndIndex(fallbacks, elbow);
                    if (BarValueResolver.fitsInGroup(canvas, fallbacks, style, indices, fallbackBrushes) && start.getX() >= labelPos.getX()) {
                        line = new Path();
                        line.setEndpoints(left, start);
                        break;
                    }

                    start = new Point(bottom.getX(), bottom.getY() + lineLen);
                    fallbacks.clear();
                    ListUtils.addAndIndex(fallbacks, bottom);
                    ListUtils.addAndIndex(fallbacks, start);
                    ListUtils.addAndIndex(fallbacks, elbow);
                    if (!BarValueResolver.fitsInGroup(canvas, fallbacks, style, indices, fallbackBrushes) || start.getY() > labelPos.getY()) {
                        break draw;
                    }
                    line = new Path();
                    line.setEndpoints(bottom, start);
                    break;
                }

                case 5: {
                    start = new Point(left.getX() - lineLen, left.getY());
                    fallbacks.clear();
                    ListUtils.addAndIndex(fallbacks, left);
                    ListUtils.addAndIndex(fallbacks, start);
                    ListUtils.addAndIndex(fallbacks, elbow);
                    // Stubs leaving the left edge need their end at or right of labelPos.
                    if (!BarValueResolver.fitsInGroup(canvas, fallbacks, style, indices, fallbackBrushes) || start.getX() < labelPos.getX()) {
                        break draw;
                    }
                    line = new Path();
                    line.setEndpoints(left, start);
                    break;
                }

                case 6: {
                    start = new Point(left.getX() - lineLen, left.getY());
                    fallbacks.clear();
                    ListUtils.addAndIndex(fallbacks, left);
                    ListUtils.addAndIndex(fallbacks, start);
                    ListUtils.addAndIndex(fallbacks, elbow);
                    if (BarValueResolver.fitsInGroup(canvas, fallbacks, style, indices, fallbackBrushes) && start.getX() >= labelPos.getX()) {
                        line = new Path();
                        line.setEndpoints(left, start);
                        break;
                    }

                    start = new Point(top.getX(), top.getY() - lineLen);
                    fallbacks.clear();
                    ListUtils.addAndIndex(fallbacks, top);
                    ListUtils.addAndIndex(fallbacks, start);
                    ListUtils.addAndIndex(fallbacks, elbow);
                    if (!BarValueResolver.fitsInGroup(canvas, fallbacks, style, indices, fallbackBrushes) || start.getY() < labelPos.getY()) {
                        break draw;
                    }
                    line = new Path();
                    line.setEndpoints(top, start);
                    break;
                }

                case 7: {
                    start = new Point(top.getX(), top.getY() - lineLen);
                    fallbacks.clear();
                    ListUtils.addAndIndex(fallbacks, top);
                    ListUtils.addAndIndex(fallbacks, start);
                    ListUtils.addAndIndex(fallbacks, elbow);
                    if (!BarValueResolver.fitsInGroup(canvas, fallbacks, style, indices, fallbackBrushes) || start.getY() < labelPos.getY()) {
                        break draw;
                    }
                    line = new Path();
                    line.setEndpoints(top, start);
                    break;
                }

                case 8: {
                    start = new Point(right.getX() + lineLen, right.getY());
                    fallbacks.clear();
                    ListUtils.addAndIndex(fallbacks, right);
                    ListUtils.addAndIndex(fallbacks, start);
                    ListUtils.addAndIndex(fallbacks, elbow);
                    if (BarValueResolver.fitsInGroup(canvas, fallbacks, style, indices, fallbackBrushes) && start.getX() <= labelPos.getX()) {
                        line = new Path();
                        line.setEndpoints(right, start);
                        break;
                    }

                    start = new Point(top.getX(), top.getY() - lineLen);
                    fallbacks.clear();
                    ListUtils.addAndIndex(fallbacks, top);
                    ListUtils.addAndIndex(fallbacks, start);
                    ListUtils.addAndIndex(fallbacks, elbow);
                    if (!BarValueResolver.fitsInGroup(canvas, fallbacks, style, indices, fallbackBrushes) || start.getY() < labelPos.getY()) {
                        break draw;
                    }
                    line = new Path();
                    line.setEndpoints(top, start);
                    break;
                }

                // Any sector outside 1 to 8 skips drawing. The brush cleanup below still runs.
                default:
                    break draw;
            }
            // The path is set a second time, so the stroke runs from the stub end to labelPos. It
            // uses the first entry of fallbackBrushes, so the accepted fitsInGroup call must have
            // left a brush there.
            line.setEndpoints(start, labelPos);
            canvas.drawPath((BrushPaint) fallbackBrushes.get(0), line);
            line.finish();
        }

        // Runs on every exit from the draw block, whether or not a line was drawn. Only the first
        // brush is disposed.
        if (fallbackBrushes.size() > 0 && fallbackBrushes.get(0) != null) {
            ((BrushPaint) fallbackBrushes.get(0)).dispose();
        }

    }

    /**
     * Builds and draws the caption for one data point. A ptIndex of -1 labels the whole series: it
     * uses the shape's type name and the anchor value instead of a point.
     */
    public static void drawDataLabel(Canvas3 canvas, Shape shape, int slideIndex, int ptIndex, double value, Bounds textBounds, double anchor) throws Exception {
        // clampToBounds returns its result through the one-element array, so the clamped bounds
        // come from clip[0].
        Bounds[] clip = {textBounds};
        shape.clampToBounds(clip);
        Bounds bounds = clip[0];
        Slide slide = shape.getChildren().getSlide(slideIndex);
        DataPoint3 pnt = slide.getShapes().getPoint(ptIndex);

        if (pnt == null) {
            // A missing point falls back to the slide's default point. A point of kind 3 that is
            // skipped gets no label at all.
            pnt = slide.getDefaultPoint();
        } else if (pnt.getKind() == 3 && pnt.isSkipped()) {
            return;
        }

        ChartConfig cat;
        ArrayList lbl;
        // Visibility code 1 takes the category config and labels from the primary side. Every
        // other code uses the secondary side.
        if (slide.getVisibilityCode() == 1) {
            cat = shape.getTopBorder();
            lbl = shape.getChildren().getPrimaryLabels();
        } else {
            cat = shape.getEndHandle();
            lbl = shape.getChildren().getSecondaryLabels();
        }

        LabelStyle props = pnt.getLabelStyle();
        boolean bPtLinked = props.isLocalized();
        boolean iswordwrap = props.isLinked();
        // When percentages are shown the category and value text use an empty format. The percent
        // text falls back to "0%" when no format is set.
        String catFmt = props.isPercentShown() ? "" : props.getFormat();
        String valFmt = "".equals(props.getFormat()) ? "0%" : props.getFormat();
        String title = slide.getDisplayName();
        boolean catSync = false;
        String catNum;

        if (ptIndex == -1) {
            catNum = shape.getTypeName();
        } else if (ptIndex < cat.labels.size()) {
            catNum = LabelFormatter.format(shape.getFormatEngine(), cat.labels.get(ptIndex), catFmt, bPtLinked, shape.isRightToLeft());
        } else {
            catNum = "";
        }

        // When iswordwrap is set, the category text is reformatted with the linked label entry's
        // text. An index outside lbl gives an empty text and false for its flag.
        if (iswordwrap) {
            String linkCat;
            if (ptIndex >= 0 && ptIndex < lbl.size()) {
                linkCat = ((LabelEntry) lbl.get(ptIndex)).getText();
            } else {
                linkCat = "";
            }

            boolean isLinkCatPercent = ptIndex >= 0 && ptIndex < lbl.size() && ((LabelEntry) lbl.get(ptIndex)).isShown();

            if (ptIndex == -1) {
                catNum = shape.getTypeName();
            } else if (ptIndex < cat.labels.size()) {
                // If ptIndex is past the category labels, catNum keeps the empty string set above.
                catNum = LabelFormatter.format(shape.getFormatEngine(), cat.labels.get(ptIndex), linkCat, isLinkCatPercent, shape.isRightToLeft());
            }

            if (ptIndex >= 0 && ptIndex < cat.labels.size()) {
                catSync = LabelFormatter.matchesLabel(cat.labels.get(ptIndex), linkCat);
            } else {
                catSync = false;
            }
        }

        String valNum;
        if (ptIndex == -1) {
            valNum = LabelFormatter.format(shape.getFormatEngine(), anchor, catFmt, bPtLinked, shape.isRightToLeft());
        } else {
            valNum = LabelFormatter.format(shape.getFormatEngine(), pnt.getValue(), catFmt, bPtLinked, shape.isRightToLeft());
        }

        boolean valSync = false;
        if (iswordwrap) {
            if (ptIndex == -1) {
                valNum = LabelFormatter.format(shape.getFormatEngine(), anchor, catFmt, bPtLinked, shape.isRightToLeft());
            } else {
                // In this mode a point's value uses the point's own number format. A series label
                // (-1) keeps the same formatting as before and never sets valSync.
                valNum = LabelFormatter.format(shape.getFormatEngine(), pnt.getValue(), pnt.getNumberFormat(), pnt.isLinkedFormat(), shape.isRightToLeft());
            }

            if (ptIndex != -1) {
                valSync = LabelFormatter.matchesValue(pnt.getValue(), pnt.getNumberFormat());
            }
        }

        // The label offset is added before formatting. For example, a value of 0.25 with offset
        // 0.05 is formatted as 0.30.
        double val = value + props.offset;
        String percNum = LabelFormatter.format(shape.getFormatEngine(), val, valFmt, bPtLinked, shape.isRightToLeft());
        String delim = props.getSeparator();
        Font font = props.getShape().getTextFont();
        Color color = props.getShape().getTextColor();
        int halign = props.getHAlign();
        int valign = props.getVAlign();
        int rotation = props.getAngle();
        Size size = new Size(props.getIconWidth(), props.getIconHeight());

        // Bounds are truncated to int. textFrame is given the same Rect object as layout, not a
        // copy.
        props.getShape().layout = new Rect(
            (int) bounds.getX(),
            (int) bounds.getY(),
            (int) bounds.getWidth(),
            (int) bounds.getHeight()
        );
        props.getShape().textFrame = props.getShape().layout;
        ShapeRefresher.refresh(canvas, props.getShape());

        // The top edge is always inset by padding and the height loses two paddings. The sides are
        // inset only when an icon is drawn, and then also shift by the icon width. For example,
        // with bounds (10,20,100,40), padding 2 and an icon 16 wide, the text rect is
        // (28,22,80,36). Without an icon it is (10,22,100,36).
        int lx = (int) (props.hasIcon() ? bounds.getX() + LabelFormatter.padding : bounds.getX());
        int ly = (int) bounds.getY() + LabelFormatter.padding;
        int lw = (int) (props.hasIcon() ? bounds.getWidth() - LabelFormatter.padding * 2 : bounds.getWidth());
        int lh = (int) bounds.getHeight() - LabelFormatter.padding * 2;
        if (props.hasIcon()) {
            IconDrawer.draw(canvas, new Bounds(bounds.getX() + LabelFormatter.padding, bounds.getY() + LabelFormatter.padding, size.getWidth(), size.getHeight()), slide, ptIndex);
            lx += (int) size.getWidth();
            lw -= (int) size.getWidth();
        }

        String caption;
        // Custom text replaces every generated part. Otherwise the parts come in the order name,
        // category, value, percent. The separator goes in only after a non-empty caption, so an
        // empty series name adds no leading separator.
        if (props.getCustomText() == null) {
            caption = "";
            if (props.isShowName()) {
                caption = caption + title;
            }

            if (props.isShowLabel()) {
                if (!"".equals(caption)) {
                    caption = caption + delim;
                }

                caption = caption + catNum;
            }

            if (props.isShowValue()) {
                if (!"".equals(caption)) {
                    caption = caption + delim;
                }

                caption = caption + valNum;
            }

            if (props.isPercentShown()) {
                if (!"".equals(caption)) {
                    caption = caption + delim;
                }

                caption = caption + percNum;
            }
        } else {
            caption = props.getCustomText();
        }

        // An empty caption draws nothing. If either linked text matched its source, the text is
        // drawn with a transparent color.
        if (!"".equals(caption)) {
            LabelFormatter.drawLabel(canvas, props, new Rect(lx, ly, lw, lh), caption, halign, font, !catSync && !valSync ? color : Color.transparent(), valign, rotation);
        }
    }

    public static void placeLabels(Canvas3 canvas, Shape shape, Rect bounds, Slide slide) throws Exception {
        // Converts the Rect into Bounds and hands the work to drawDataLabelAt.
        drawDataLabelAt(canvas, shape, new Bounds(bounds.getLeft(), bounds.getTop(), bounds.getWidth(), bounds.getHeight()), slide);
    }
}
