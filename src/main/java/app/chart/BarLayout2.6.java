package app.chart;

import app.biff.util.NumberFormatter;
import app.util.collections.ListUtils;
import app.office.chart.common.util.geom.Bounds;
import app.office.chart.common.util.geom.Point;
import app.office.chart.common.util.geom.Rect;
import app.office.chart.common.util.geom.Size;
import app.office.chart.common.util.geom.graphics.GraphicsState;
import app.office.chart.common.util.geom.graphics.Path;
import app.chart.drawing.BrushPaint;
import java.util.ArrayList;
import java.util.HashMap;

public final class BarLayout2 {

	public static void layoutSlices(Canvas2 canvas, DataPoint point, ChartContext2 chart, float frame, float offsetY, float start, float step, float gap, int position, int count, float ratio) throws Exception {
		float thickness = chart.getThickness() * gap / 100.0F;
		Point[] x = new Point[8];
		MathUtil.initPoints(x);

		float top = chart.getTopEdgeRef().getTop();
		AxisConfig2 item = chart.getCenterPort();
		// Centres the inner band in the outer one. With start 10, step 40 and ratio 0.5, the inner
		// band is 20..40 inside 10..50.
		float inner = start + (1.0F - ratio) * step / 2.0F;
		float height = chart.getTopEdgeRef().getHeight();
		float slots = count;
		float slotHeight = height / slots;
		float half = slots / 2.0F;
		// When zoomable, slots are numbered from the other end and never count as upper.
		float slot = item.isZoomable() ? count + 1 - position : position;
		boolean upper = slot <= half && !item.isZoomable();
		// With 4 slots, a height of 200, position 1, thickness 2 and gap 10, this is
		// ((1-2)*50-1-10)*2 = -122, so depth becomes 122.
		float offset = ((slot - half) * slotHeight - thickness / 2.0F - gap) * 2.0F;
		float depth;
		int belowMode;
		int aboveMode;
		if (upper) {
			depth = -offset;
			aboveMode = 0;
			belowMode = 1;
		}
		else {
			depth = offset;
			aboveMode = 3;
			belowMode = 2;
		}
		Point.reset();
		// Each pass fills one outer pair (0..3) and one inner pair (4..7).
		int pass = 0;
		// Pass 0 writes corners 0 and 3 and pass 1 writes corners 1 and 2, so 0..3 run in outline
		// order.
		int pairOffset = 3;
		while (pass < 2) {
			// aboveMode applies at or left of top, belowMode past it. Distance is twice the gap
			// from top.
			if (start <= top) {
				float distance = (top - start) * 2.0F;
				x[pass] = buildLeaderPoints(chart, frame, distance, depth, aboveMode);
				float span = gap * 2.0F;
				x[pass + pairOffset] = buildLeaderPoints(chart, frame, distance, upper ? depth - span : depth + span, aboveMode);
			}
			else {
				float distance = (start - top) * 2.0F;
				x[pass] = buildLeaderPoints(chart, frame, distance, depth, belowMode);
				float span = gap * 2.0F;
				x[pass + pairOffset] = buildLeaderPoints(chart, frame, distance, upper ? depth - span : depth + span, belowMode);
			}

			float innerDepth;
			if (upper) {
				innerDepth = -offset;
			}
			else {
				innerDepth = offset;
			}
			if (inner <= top) {
				float distance = (top - inner) * 2.0F;
				Point near = buildLeaderPoints(chart, frame, distance, adjustDepth(innerDepth, upper, gap, ratio), aboveMode);
				int nearIndex = pass + 4;
				// Inner points are written into the preallocated entries and shifted by offsetY.
				// Outer points replace their entries unshifted.
				x[nearIndex].setX(near.getX());
				x[nearIndex].setY(near.getY() + offsetY);
				// Only a full-width inner band gets separate near and far depths. Otherwise both
				// inner points share one depth.
				if (ratio == 1.0F) {
					float span = gap * 2.0F;
					if (upper) {
						innerDepth -= span;
					}
					else {
						innerDepth += span;
					}
				}
				Point far = buildLeaderPoints(chart, frame, distance, adjustDepth(innerDepth, upper, gap, ratio), aboveMode);
				int farIndex = pass + pairOffset + 4;
				x[farIndex].setX(far.getX());
				x[farIndex].setY(far.getY() + offsetY);
			}
			else {
				float distance = (inner - top) * 2.0F;
				Point near = buildLeaderPoints(chart, frame, distance, adjustDepth(innerDepth, upper, gap, ratio), belowMode);
				int nearIndex = pass + 4;
				x[nearIndex].setX(near.getX());
				x[nearIndex].setY(near.getY() + offsetY);
				if (ratio == 1.0F) {
					float span = gap * 2.0F;
					if (upper) {
						innerDepth -= span;
					}
					else {
						innerDepth += span;
					}
				}
				Point far = buildLeaderPoints(chart, frame, distance, adjustDepth(innerDepth, upper, gap, ratio), belowMode);
				int farIndex = pass + pairOffset + 4;
				x[farIndex].setX(far.getX());
				x[farIndex].setY(far.getY() + offsetY);
			}
			inner += step * ratio;
			pass++;
			depth = upper ? -offset : offset;
			pairOffset = 1;
			start += step;
		}

		// Copies are stored, so later changes to x do not reach the borders or effects.
		point.getBorders().add(new Point(x[0].getX(), x[0].getY()));
		point.getBorders().add(new Point(x[1].getX(), x[1].getY()));
		point.getBorders().add(new Point(x[2].getX(), x[2].getY()));
		point.getBorders().add(new Point(x[3].getX(), x[3].getY()));
		point.getEffects().add(new Point(x[4].getX(), x[4].getY()));
		point.getEffects().add(new Point(x[5].getX(), x[5].getY()));
		point.getEffects().add(new Point(x[6].getX(), x[6].getY()));
		point.getEffects().add(new Point(x[7].getX(), x[7].getY()));
		drawSegment(canvas, chart, point, x, offsetY);
	}

	public static void drawPolyline(Canvas2 canvas, DataPoint point, ArrayList samples, ArrayList outline, Rect rect) {
		Path graphicsPath = new Path();
		Point[] polyPoints = toPointArray(outline);
		if (polyPoints.length > 1) {
			graphicsPath.setPoints(polyPoints);
			BrushPaint brush = point.getRenderCache().createBrush(graphicsPath);
			// xit is the index in polyPoints where the samples start, and yit is the number of
			// segments left. Each chain drawn below advances xit and shrinks yit by its segment
			// count, so the final strokeRange covers only the undrawn tail.
			int xit = outline.size() - samples.size();
			int yit = samples.size() - 1;
			if (samples.size() < 3) {
				if (polyPoints.length > 2) {
					canvas.strokeRange(brush, polyPoints, xit, yit, 0.5F);
				}
				else {
					canvas.strokePoints(brush, polyPoints);
				}
			}
			else {
				ArrayList linePoints = new ArrayList<>();
				boolean hadOutside = false;
				boolean outsideRun = false;
				boolean insideRun = false;
				for (int ab1b = 0; ab1b < samples.size(); ab1b++) {
					Point p2 = (Point) samples.get(ab1b);
					if (ab1b > 0) {
						Point p3 = (Point) samples.get(ab1b - 1);
						// Skip points that nearly coincide with the previous one.
						if (Math.abs(p2.getX() - p3.getX()) < 0.5F && Math.abs(p2.getY() - p3.getY()) < 0.5F) {
							continue;
						}
					}

					ListUtils.addAndIndex(linePoints, p2);
					if (linePoints.size() >= 3) {
						Point p4 = (Point) linePoints.get(linePoints.size() - 3);
						Point p5 = (Point) linePoints.get(linePoints.size() - 2);
						p5.getY();
						p4.getY();
						p5.getX();
						p4.getX();
						float slope = (p2.getY() - p5.getY()) / (p2.getX() - p5.getX());
						float prevRise = p5.getY() - p4.getY();
						float rise = p2.getY() - p5.getY();
						// A vertical step gives an infinite slope and counts as steep. Steep runs
						// are flushed, and the last two segments get a tension of 2/|slope|; a
						// slope of 20 gives 0.1.
						if (Math.abs(slope) > 10.0F) {
							if (linePoints.size() >= 6) {
								drawChain(canvas, brush, subPointArray(linePoints, 0, linePoints.size() - 3), 0.5F);
								float swangle = 2.0F / Math.abs(slope);
								drawChain(canvas, brush, subPointArray(linePoints, linePoints.size() - 3, linePoints.size() - 1), swangle);
							}
							else {
								float swangle = 2.0F / Math.abs(slope);
								drawChain(canvas, brush, toPointArray(linePoints), swangle);
							}
							xit += linePoints.size() - 1;
							yit -= linePoints.size() - 1;
							linePoints.clear();
							ListUtils.addAndIndex(linePoints, p2);
							if (isOutsideRect(p2, rect)) {
								hadOutside = true;
								outsideRun = true;
							}
							else {
								outsideRun = false;
							}
							insideRun = false;
						}

						// Reached only with 3 or more points. The point starts a crossing check
						// only when the line is at least moderately steep and its rise jumped at
						// least eightfold over the previous rise.
						if (Math.abs(slope) < 2.0F || rise / prevRise < 8.0F) {
							continue;
						}
					}

					boolean outside = isOutsideRect(p2, rect);
					flush: {
						if (outside) {
							if (!insideRun) {
								break flush;
							}
							// split marks the last point before the crossing. Points before it are
							// stroked at 0.5, and the crossing plus the outside run at 0.3.
							int split = linePoints.size() - 2;
							while (true) {
								ab1b++;
								if (ab1b >= samples.size()) {
									break;
								}
								Point next = (Point) samples.get(ab1b);
								if (!isOutsideRect(next, rect)) {
									break;
								}
								ListUtils.addAndIndex(linePoints, next);
							}
							// Steps back so the loop's increment lands on the first inside sample.
							// The outside samples appended above are not visited again.
							ab1b--;
							if (linePoints.size() == 2 || split == 0) {
								xit += linePoints.size() - 1;
								yit -= linePoints.size() - 1;
								drawChain(canvas, brush, toPointArray(linePoints), 0.3F);
							}
							else {
								if (linePoints.size() <= 2) {
									break flush;
								}
								xit += linePoints.size() - 1;
								yit -= linePoints.size() - 1;
								canvas.strokeChain(brush, subPointArray(linePoints, 0, split), 0.5F);
								drawChain(canvas, brush, subPointArray(linePoints, split, linePoints.size() - 1), 0.3F);
							}
						}
						else {
							if (!outsideRun) {
								break flush;
							}
							xit += linePoints.size() - 1;
							yit -= linePoints.size() - 1;
							drawChain(canvas, brush, toPointArray(linePoints), 0.3F);
						}
						linePoints.clear();
						ListUtils.addAndIndex(linePoints, p2);
						outsideRun = false;
						insideRun = false;
					}
					if (outside) {
						outsideRun = true;
					}
					else {
						insideRun = true;
					}
				}

				// If any point ever fell outside, only the pending chain is drawn. Otherwise the
				// remaining tail of the full outline is drawn.
				if (linePoints.size() > 1) {
					if (hadOutside) {
						drawChain(canvas, brush, toPointArray(linePoints), 0.3F);
					}
					else if (outsideRun) {
						drawRange(canvas, brush, polyPoints, xit, yit, 0.3F);
					}
					else if (polyPoints.length > 2) {
						canvas.strokeRange(brush, polyPoints, xit, yit, 0.5F);
					}
					else {
						canvas.strokePoints(brush, polyPoints);
					}
				}
			}

			// A brush exists only when the outline had more than one point.
			if (brush != null) {
				brush.dispose();
			}
		}
	}

	public static void drawRingSegments(Canvas2 canvas, DataPoint point, HashMap targets, HashMap sources, float flag, int start, int stop, int layout) throws Exception {
		ChartContext2 chart = point.getLayoutContext();
		// Nothing is drawn while the chart is still laying out.
		if (chart.isLayingOut()) {
			return;
		}

		GraphicsState state = canvas.saveState();
		canvas.setRenderHint(4, true);
		ChartSeries series = point.getOwner().getSeries();
		StrokeFactory geometry = point.getGeometryCache();
		int rot = chart.getWidth();
		// Folds the angle: 120 becomes 60, and 200 becomes -20 because the remainder keeps the
		// sign.
		if (rot > 90 && rot <= 180) {
			rot = 180 - rot;
		}
		else if (rot > 180 && rot <= 270) {
			rot = -rot % 180;
		}
		// findExtremes returns its four results through single-element arrays.
		Point[] _p1 = {null};
		Point[] _p2 = {null};
		int[] _p3 = {0};
		int[] _p4 = {0};
		findExtremes(targets, _p1, _p2, _p3, _p4);
		Point p1 = _p1[0];
		Point p2 = _p2[0];
		int firstAngle = _p3[0];
		int lastAngle = _p4[0];
		Point[] _p5 = {null};
		Point[] _p6 = {null};
		int[] _p7 = {0};
		int[] _p8 = {0};
		findExtremes(sources, _p5, _p6, _p7, _p8);
		Point p3 = _p5[0];
		Point p4 = _p6[0];
		int sourceFirstAngle = _p7[0];
		int sourceLastAngle = _p8[0];
		if (flag != 0.0F) {
			float np = 0.5F;
			// Side faces are drawn in steps of one to ten degrees.
			float eps = 360.0F / (p1.getX() - p2.getX());
			if (eps > 10.0F) {
				eps = 10.0F;
			}
			else if (eps < 1.0F) {
				eps = 1.0F;
			}

			float tgt = start + rot;
			float f1 = tgt;
			while (true) {
				int last = stop + rot;
				float end = last;
				if (!(f1 <= end)) {
					break;
				}
				int angle = (int) (f1 % 360.0F);
				Point g1 = (Point) targets.get(angle);
				Point g3 = (Point) sources.get(angle);
				if (f1 == tgt) {
					g1 = p2;
					g3 = p4;
				}
				float stepSize;
				if (f1 == tgt) {
					// The first step absorbs the rotation's remainder: with rot 23 and eps 5 it is
					// 2, so f1 moves from start+23 to start+25.
					stepSize = eps - rot % eps;
				}
				else {
					stepSize = eps;
				}
				float next = f1 + stepSize;
				int nextAngle;
				if (next > end) {
					nextAngle = last % 360;
				}
				else {
					nextAngle = (int) (next % 360.0F);
				}
				Point g2 = (Point) targets.get(nextAngle);
				Point g4 = (Point) sources.get(nextAngle);
				if (next >= end) {
					g4 = p3;
					g2 = p1;
				}

				Path path = new Path();
				path.addSegment(g1, g2);
				path.addSegment(g2, g4);
				path.addSegment(g4, g3);
				path.addSegment(g3, g1);

				// Shading ramps up to a peak and then falls. At width 180 or less it goes from 0.7
				// to 1.0 at 100 degrees (dt 50 gives 0.85). Above 180 it goes from 0.4 to 1.0 at
				// 120 degrees.
				if (chart.getWidth() <= 180) {
					float dt = f1 - tgt;
					if (dt < 100.0F) {
						np = dt / 100.0F * 0.3F + 0.7F;
					}
					else {
						np = 1.0F - (dt - 100.0F) / 180.0F * 0.3F;
					}
				}
				else if (chart.getWidth() >= 180) {
					float dt = f1 - tgt;
					if (dt < 120.0F) {
						np = dt / 120.0F * 0.6F + 0.4F;
					}
					else {
						np = 1.0F - (dt - 120.0F) / 180.0F * 0.6F;
					}
				}

				// A shade of exactly 1.0 is never passed on; it becomes about 0.989.
				if (np == 1.0F) {
					np -= 0.011111111F;
				}

				BrushPaint gfill1 = new BrushPaint(geometry.createGraphicScaled(path, np));
				canvas.strokeLine(gfill1, g1, g3);
				canvas.strokeLine(gfill1, g2, g4);
				canvas.strokeLine(gfill1, g4, g3);
				canvas.strokeLine(gfill1, g1, g2);
				geometry.drawPathScaled(path, np);
				path.dispose();
				f1 = f1 + (stepSize - eps) + eps;
			}
		}

		if (layout != 0) {
			canvas.restoreState(state);
			return;
		}

		Path path = new Path();
		Path path1 = new Path();
		Point[] p5 = new Point[targets.size()];
		Point[] p6 = new Point[targets.size()];
		MathUtil.initPoints(p5);
		MathUtil.initPoints(p6);
		// Keys 0 through 360 are read, so targets must hold at least 361 entries or these arrays
		// overflow.
		for (int c1 = 0; c1 <= 360; c1++) {
			p5[c1] = (Point) targets.get(c1);
			p6[c1] = (Point) sources.get(c1);
		}

		path.setPoints(p5);
		path1.setPoints(p6);
		double scale = point.getRenderCache().getRenderer().getScale();
		// A scale strictly between 1 and 2 is replaced by 0.5 while drawing and restored before
		// returning.
		if (scale > 1.0 && scale < 2.0) {
			point.getRenderCache().getRenderer().setScale(0.5);
		}
		if (chart.getDepth() > 0) {
			if (flag < 0.0F) {
				geometry.drawPathScaled(path1, 0.8F);
				point.getRenderCache().fillPath(path1);
				buildAnglePath(canvas, point, firstAngle, lastAngle, targets);
			}
			else {
				geometry.drawPathScaled(path, 0.8F);
				if (!(flag > 0.0F)) {
					point.getRenderCache().fillPath(path);
				}
				else {
					point.getRenderCache().fillPath(path);
					buildAnglePath(canvas, point, firstAngle, lastAngle, sources);
				}
			}
		}
		else if (chart.getDepth() >= 0) {
			Path path2 = new Path();
			path2.addLine(p2.getX(), p2.getY(), p1.getX(), p1.getY());
			path2.addLine(p4.getX(), p4.getY(), p3.getX(), p3.getY());
			point.getRenderCache().fillPath(path2);
			path2.dispose();
		}
		else if (!(flag < 0.0F)) {
			if (flag > 0.0F) {
				geometry.drawPathScaled(path1, 0.4F);
				point.getRenderCache().fillPath(path1);
				buildAnglePath(canvas, point, firstAngle, lastAngle, targets);
			}
			else {
				geometry.drawPathScaled(path, 0.4F);
				point.getRenderCache().fillPath(path);
			}
		}
		else {
			geometry.drawPathScaled(path, 0.4F);
			point.getRenderCache().fillPath(path);
			buildAnglePath(canvas, point, firstAngle, lastAngle, sources);
		}

		// End caps are skipped for alignments 4 and 5.
		if (flag != 0.0F && series.getAlignment() != 5 && series.getAlignment() != 4) {
			Path path2 = new Path();
			path2.addLine(p2.getX(), p2.getY(), p4.getX(), p4.getY());
			point.getRenderCache().fillPath(path2);
			path2.dispose();
			Path path3 = new Path();
			path3.addLine(p1.getX(), p1.getY(), p3.getX(), p3.getY());
			point.getRenderCache().fillPath(path3);
			path3.dispose();
		}
		path.dispose();
		path1.dispose();
		point.getRenderCache().getRenderer().setScale(scale);
		canvas.restoreState(state);
	}

	public static void placeLabels(Canvas2 canvas, ChartSeries series, Rect rect) throws Exception {
		ArrayList points = new ArrayList<>();

		// Keep the entries ordered by key, largest first.
		for (int sNo = 0; sNo < series.getPointCollection().getCount(); sNo++) {
			DataPoint point = series.getChildren().getChild(sNo);
			SeriesOrder pst = new SeriesOrder();
			pst.setIndex(sNo);
			pst.setKey(NumberFormatter.format(point.getPosition()));
			pst.setPosition(point.getPosition());
			if (points.size() == 0) {
				ListUtils.addAndIndex(points, pst);
			}
			else {
				// Scans from the end and inserts after the last entry with an equal or larger key,
				// so equal keys keep their input order.
				for (int aa1 = points.size() - 1; aa1 >= 0; aa1--) {
					SeriesOrder aa2 = (SeriesOrder) points.get(aa1);
					if (pst.getKey() <= aa2.getKey()) {
						if (aa1 == points.size() - 1) {
							ListUtils.addAndIndex(points, pst);
						}
						else {
							points.add(aa1 + 1, pst);
						}
						break;
					}
					if (aa1 == 0) {
						points.add(0, pst);
						break;
					}
				}
			}
		}
		SeriesSorter sorter = new SeriesSorter();
		sorter.setWidth(rect.getWidth());
		sorter.setHeight(rect.getHeight());
		sorter.setItems(points);
		new ColorPalette(null, false);

		for (int aa1 = 0; aa1 < points.size(); aa1++) {
			SeriesOrder aa2 = (SeriesOrder) points.get(aa1);
			// Sorter coordinates are relative to rect and are shifted by its offset here.
			double x = aa2.getX() + rect.getOffsetX();
			double y = aa2.getY() + rect.getOffsetY();
			double width = aa2.getWidth();
			double height = aa2.getHeight();
			int sNo = aa2.getIndex();
			DataPoint pt = series.getChildren().getChild(sNo);
			Bounds bounds = new Bounds((float) x, (float) y, (float) width, (float) height);
			pt.getGeometryCache().setBounds(bounds);
			pt.getRenderCache().setBounds(bounds);
			Probe probe = pt.getProbe();
			int a3 = (int) bounds.getTop() - 8;
			Size labelSize = LabelFormatter2.measure(canvas, series.getContext().getSheetData(), series.getParent(), series.getIndexInParent(), sNo, a3);
			TextStyle tlayout = probe.getTextStyle();
			// Labels sit at the bottom-left of their bounds, inset by 4.
			int d1 = MathUtil.roundToInt(x + 4);
			int d2 = MathUtil.roundToInt((double) (bounds.getBottom() - 4 - labelSize.getHeight()));
			int d3 = MathUtil.toInt((double) labelSize.getWidth());
			int d4 = MathUtil.toInt((double) labelSize.getHeight());
			tlayout.originalBounds = new Rect(d1, d2, d3, d4);
			probe.getTextStyle().updateBounds();
			LabelFormatter2.draw(canvas, series.getContext().getSheetData(), series.getParent(), series.getIndexInParent(), sNo, probe.getTextStyle().bounds);
		}
	}
}
