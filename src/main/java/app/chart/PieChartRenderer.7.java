package app.chart;

import app.util.collections.ListUtils;
import app.chart.biff.util.geom.Bounds;
import app.chart.biff.util.geom.FillShape;
import app.chart.biff.util.geom.Point;
import app.chart.biff.util.geom.Rect;
import app.chart.biff.util.geom.Size;
import app.chart.biff.util.geom.SolidPaint;
import app.chart.biff.util.geom.path.GraphicsState;
import app.chart.biff.util.geom.path.Path;
import app.chart.drawing.BrushPaint;
import app.chart.render.shape.PathConverter;
import java.util.ArrayList;

public final class PieChartRenderer {


	public static float gapRatio = 0.05f;

	public static float fillRatio = 0.6f;

	public static void drawPie2(Canvas3 g, Shape shape, Rect r,
	    Slide layout) throws Exception {

		// first we calculate the space that we need for showing anything

		int radius = shape.getZIndex();
		int barWidth = shape.getFontSize();

		shape.getOpacity();

		DataPoint3 layoutArgs = layout.getCurrentShape();

		int centerX = r.getX() + radius;
		int centerY = r.getY() + r.getHeight() / 2;
		int barX = r.getX() + r.getWidth() - barWidth;
		int barY = r.getY() + r.getHeight() / 2;

		shape.getChildren();

		int indexInOwner = layout.getIndexInOwner();
		ShapeSeries points = layout.getShapes();
		int count = points.getCount();

		// values/pointsArray hold the pie slices, values2/pointsArray2 the
		// slices moved into the bar; index 0 of the pie is the combined bar slice
		ArrayList values = new ArrayList();
		ArrayList values2 = new ArrayList();

		ArrayList pointsArray = new ArrayList();
		ArrayList pointsArray2 = new ArrayList();

		double totalValue = 0;
		DataPoint3 tmpPoint;
		double sum = 0;
		double barSum = 0;
		// Absolute values, so negative points still get a positive share; label percentages use
		// this total.
		for (int i = 0; i < count; ++i) {
			totalValue += Math.abs(points.getPoint(i).getValue());
		}

		// Revision 4 sends every point whose index appears in the tags to the bar; the break
		// leaves j below the tag count, which marks the match.
		if (layout.getRevision() == 4) {
			for (int i = 0; i < count; ++i) {
				int j = 0;
				while (layout.getTags() != null && j < layout.getTags().length) {
					if (i == layout.getTags()[j]) {
						points.findPoint(i).exploded = true;
						ListUtils.addAndIndex(pointsArray2, points.getPoint(i));
						ListUtils.addAndIndex(values2, Math.abs(points.getPoint(i)
						    .getValue()));
						barSum += Math.abs(points.getPoint(i).getValue());
						break;
					}

					++j;
				}

				// j equal to the tag count means no tag matched, so the point stays in the pie;
				// with null or empty tags every point stays there.
				if (layout.getTags() == null || layout.getTags().length == 0 || j == layout.getTags().length ){
					ListUtils.addAndIndex(pointsArray, points.getPoint(i));
					ListUtils.addAndIndex(values, Math.abs(points.getPoint(i)
					    .getValue()));
					sum += Math.abs(points.getPoint(i).getValue());
				}
			}

		} else if (layout.getRevision() == 3) {
			// Revision 3 compares the point's percentage of the absolute total with the weight;
			// revision 2 below compares the raw value.
			for (int i = 0; i < count; ++i) {
				if ((points.getPoint(i).getValue() / totalValue) * 100 >= layout
				    .getWeight()) {
					ListUtils.addAndIndex(pointsArray, points.getPoint(i));
					ListUtils.addAndIndex(values, Math.abs(points.getPoint(i)
					    .getValue()));
					sum += Math.abs(points.getPoint(i).getValue());
				} else {
					points.findPoint(i).exploded = true;
					ListUtils.addAndIndex(pointsArray2, points.getPoint(i));
					ListUtils.addAndIndex(values2, Math.abs(points.getPoint(i)
					    .getValue()));
					barSum += Math.abs(points.getPoint(i).getValue());
				}

			}
		} else if (layout.getRevision() == 2) {
			for (int i = 0; i < count; ++i) {
				if (points.getPoint(i).getValue() >= layout.getWeight()) {
					ListUtils.addAndIndex(pointsArray, points.getPoint(i));
					ListUtils.addAndIndex(values, Math.abs(points.getPoint(i)
					    .getValue()));
					sum += Math.abs(points.getPoint(i).getValue());
				} else {
					points.findPoint(i).exploded = true;
					ListUtils.addAndIndex(pointsArray2, points.getPoint(i));
					ListUtils.addAndIndex(values2, Math.abs(points.getPoint(i)
					    .getValue()));
					barSum += Math.abs(points.getPoint(i).getValue());
				}

			}
		} else {

			// Otherwise the last threeIndex points go to the bar: revision 1 takes the weight,
			// truncated and capped at count, else a third of count, e.g. 9 points leave the last 3
			// for the bar.
			int threeIndex;
			if (layout.getRevision() == 1) {
				int i = (int) layout.getWeight();

				threeIndex = i > count ? count : i;
			} else {
				threeIndex = MathUtil.toInt(count / 3f);
			}
			for (int i = 0; i < count; ++i) {
				if (i < count - threeIndex) {
					ListUtils.addAndIndex(pointsArray, points.getPoint(i));
					ListUtils.addAndIndex(values, Math.abs(points.getPoint(i)
					    .getValue()));
					sum += Math.abs(points.getPoint(i).getValue());
				} else {

					points.findPoint(i).exploded = true;
					ListUtils.addAndIndex(pointsArray2, points.getPoint(i));
					ListUtils.addAndIndex(values2, Math.abs(points.getPoint(i)
					    .getValue()));
					barSum += Math.abs(points.getPoint(i).getValue());
				}
			}
		}
		// Index 0 of values always exists from here on: it holds 0.0 when no point went to the
		// bar, so every later values.get(0) has an entry, and the draw loops skip a zero entry.
		if (values2.size() == 0) {
			values.add(0, 0.0d);
		} else {

			values.add(0, barSum);
			sum += barSum;
		}

		// The pie's index 0 is the combined bar slice, drawn with the layout's current shape, so
		// pointsArray stays index-aligned with values.
		pointsArray.add(0, layoutArgs);

		// Centers the combined slice on 0 degrees by starting half its sweep below it; e.g.
		// combined 30 of sum 120 gives a 90 degree sweep starting at -45.
		double startAngle = sum == 0 ? 0 : -Math.abs((Double) values.get(0))
		    / sum * 360 / 2.0;
		// Only the combined entry present: start at 0.
		if (values.size() == 1) {
			startAngle = 0;
		}

		// Shrinks the pie by the layout's font size taken as a percentage; e.g. radius 100 with 25
		// gives 80.
		double r1 = (double) radius / (layout.getFontSize() / 100f + 1);
		
		Bounds bound = new Bounds((float) (centerX - r1),
		    (float) (centerY - r1), (float) (r1 * 2), (float) (r1 * 2));
		
		
		for (int j = 0; j < values.size(); ++j) {

			if (((Double) values.get(j)) != 0.0f) {
				if (j == 0) {
					Color color = shape.getCells(layout.getLazyLoad())
					    .paletteColor(count);
					if (layoutArgs != null) {
						layoutArgs.getFillPaint().setColor(color);
					}
				}

				tmpPoint = (DataPoint3) pointsArray.get(j);
				double sweepAngle;
					
					
				sweepAngle = sectorAngle((Double) values.get(j), sum);

				// A zero sweep is widened to 0.001 so an arc path is still built.
				if (sweepAngle == 0 ){
					sweepAngle = 0.001;
				}

				GraphicsState savedState = null; 
				
				
				Point point = new Point (centerX, centerY);

				// An exploded slice is filled under a saved state, restored after the fill, and
				// its box starts at the offset point from placeLabel.
				if (tmpPoint.getExplosion() > 0) {
					savedState = g.save();
					point = placeLabel(tmpPoint, bound, startAngle, (float) (sweepAngle == 0 ? 0.01 :sweepAngle), -startAngle);
				}

				Path path = new Path();

					path.setArc(bound.getX(),  bound.getY(), bound.getWidth(), 
							bound.getHeight(), (float)startAngle, (float)sweepAngle);

				clipArc(bound, (float)startAngle, (float)sweepAngle);

				
				
				FillShape shape2 = ShapeFactory.createShape(tmpPoint.getFillPaint(), PathConverter.toShape(path) );
				g.fill(shape2, path );

				if (shape2 != null ){
					shape2.dispose();
				}
				
				
				if (tmpPoint.getExplosion() > 0 ){
					g.restore(savedState);
				}
				
				Bounds box = new Bounds (point.getX(),
						point.getY(), 
						bound.getWidth()/2f,
						bound.getHeight()/2f);
				
				tmpPoint.setBounds(box);
				tmpPoint.setStartAngle( (float)startAngle);
				// Stores the end angle and advances startAngle for the next slice in one step.
				tmpPoint.setEndAngle((float) (startAngle += sweepAngle) );
			}
		}

		// The outline pass repeats the fill pass's angle sequence, so strokes line up with the
		// filled sectors.
		double startAngle1 = sum == 0 ? 0 :-Math.abs((Double) values.get(0))
		    / sum * 360 / 2.0;

		if (values.size() == 1) {
			startAngle1 = 0;
		}

		for (int j = 0; j < values.size(); ++j) {

			if (((Double) values.get(j)) != 0.0f) {
				if (j == 0) {
					Color color = Color.defaultColor();
					if (layoutArgs != null) {
						layoutArgs.getOutlinePaint().setColor(color);
					}
				}
				tmpPoint = (DataPoint3) pointsArray.get(j);

				double sweepAngle = sectorAngle((Double) values.get(j), sum);

				if (sweepAngle == 0 ){
					sweepAngle = 0.001;
				}
				
				GraphicsState savedState = null; 
				if (tmpPoint.getExplosion() > 0) {
					savedState = g.save();
					placeLabel(tmpPoint, bound, startAngle1, (float) (sweepAngle == 0 ? 0.01 : sweepAngle), -startAngle1);
				} 

				Path path = new Path();
				if (sweepAngle == 360) {
					path.addArc(bound, (float)startAngle1, (float)sweepAngle);
				 } else {
					path.setArc(bound.getX(), bound.getY(), 
						bound.getWidth(),  r.getHeight(),
						(float)startAngle1, (float)sweepAngle);
				 }

				
				BrushPaint paint = LineRenderer.buildStyle(tmpPoint.getOutlinePaint());
				g.draw( paint, path );

				if (paint != null){
					paint.dispose();
				}
				
				
				if (tmpPoint.getExplosion() > 0 ){
					g.restore(savedState);
				} 
				
				
				startAngle1 += sweepAngle;
			}
		}

		// Bar segments stack downward from barTop and each height is value / barSum * 2 *
		// barWidth, so the bar always spans 2 * barWidth; e.g. barWidth 40 and values 1 and 3 give
		// heights 20 and 60.
		double startY;
		int barTop = barY - barWidth;
		startY = barTop;
		
		double labelY;
		labelY = startY;
		for (int j = 0; j < values2.size(); ++j) {

			if (((Double) values2.get(j)) != 0.0f) {

				tmpPoint = (DataPoint3) pointsArray2.get(j);

				double sweepAngle = (Math.abs((Double) values2.get(j)) / barSum)
				    * 2.0;

				double h = (sweepAngle * (double)barWidth);

				Bounds rBound = new Bounds(barX, (float)labelY, barWidth, (float)h);

				FillShape shape2 = ShapeFactory.createShape(tmpPoint.getFillPaint(), rBound );
				
				try {
					g.clip(shape2, rBound);
				} finally {
					if (shape2 != null ){
						shape2.release();
					}
				}
				BrushPaint paint = LineRenderer.buildStyle(tmpPoint.getOutlinePaint());
				try {

				g.strokeRect(paint, barX, (float)labelY, barWidth, (float)h);
				} finally {
					if (paint != null ){
						paint.release();
					}
				}

				Bounds bound2 = new Bounds (rBound.getX(),
						rBound.getY(), 
						rBound.getWidth(),
						rBound.getHeight());
				
				tmpPoint.setBounds(bound2);				

				labelY += h;
			}
		}

		// With no bar points, a grey placeholder box the full bar height is drawn instead.
		if (values2.size() == 0) {

			Bounds rBound = new Bounds(barX, (float)labelY, (float)barWidth, (float)( barWidth * 2f));

			Color color = Color.rgb(64, 64, 64);
			g.fillRect(new SolidPaint(color), rBound.getX(),
			    rBound.getY(), rBound.getWidth(), rBound.getHeight());

			BrushPaint paint  = new BrushPaint(Color.rgb(0, 0, 0), 3f);
			g.strokeRect(paint,  rBound.getX(),
			    rBound.getY(), rBound.getWidth(), rBound.getHeight());

		}

		// Connectors join the pie edge to the bar's top and bottom, only when there is something
		// to connect.
		if (layout.isAutoSize() && sum != 0 && values2.size() > 0) {

			int x1 = barX;

			Point p1;
			Point p2;

			p1 = new Point(x1, barTop);
			p2 = new Point(x1, barY + barWidth);

				// A combined slice wider than half the pie would put its edges behind the pie, so
				// connector endpoints come from the tangent angle toward the bar instead of from
				// the slice edges.
				if (Math.abs((Double) values.get(0)) / sum * 2.0 * Math.PI > Math.PI) {
					
					double f1;
					if (sum == 0) {
						 f1 = 0;
					 } else {
						 // f1 is half the combined sweep in radians; e.g. 30 of 120 gives pi / 4.
						 f1 = Math.abs((Double) values.get(0)) / sum * Math.PI;
					 }
					
					double diff;
					double radi2 = Math.sqrt(Math.pow(barY - centerY, 2)
					    + Math.pow(barX - centerX, 2));

					// angle at which the connector lines touch the pie edge
					diff = Math.acos(r1 / radi2)
					    + Math.asin(barWidth / radi2);
					double x2 = centerX + r1 * Math.cos(diff);
					double y = centerY - r1 * Math.sin(diff);

					Point p3 = new Point((float)x2, (float)y);
					x2 = centerX + r1 * Math.cos(-diff);
					y = centerY - r1 * Math.sin(-diff);

					Point p4 = new Point((float)x2, (float)y);

					// An exploded combined slice moves the connector ends right by its explosion
					// as a percentage of r1.
					if (layoutArgs.getExplosion() > 0) {
						float shiftX = (float)(layoutArgs.getExplosion() * r1 / 100f);
						p3.setX(p3.getX() + shiftX);
						p4.setX(p4.getX() + shiftX);
					}
					LineRenderer.drawLineBetween(g,  p3,  p1, layout.getNotes() );
					LineRenderer.drawLineBetween(g,  p4,  p2, layout.getNotes() );
					
					
				} else {
					 double f1;
					 if (sum == 0) {
						 f1 = 0;
					 } else {
						 f1 = Math.abs((Double) values.get(0)) / sum * Math.PI;
					 }

					 double x2 = centerX + r1 * Math.cos(f1);
					 double y = centerY - r1 * Math.sin(f1);
					 Point p3 = new Point((float)x2, (float)y);

					 f1 = -f1;
					 x2 = centerX + r1 * Math.cos(f1);
					 y = centerY - r1 * Math.sin(f1);

					 Point p4 = new Point((float)x2,  (float)y);

					 if (layoutArgs.getExplosion() > 0) {
						 float shiftX = (float)(layoutArgs.getExplosion() * r1 / 100f);
						 p3.setX(p3.getX() + shiftX);
						 p4.setX(p4.getX() + shiftX);
					 }
					 
					 LineRenderer.drawLineBetween(g,  p3,  p1, layout.getNotes() );
					 LineRenderer.drawLineBetween(g,  p4,  p2, layout.getNotes() );
				}
		}

		LabelStyle labelStyle = layout.getTextBody();

		double lineHeight2 = ( (Double) values.get(0) );

		Size size = new Size(0f, 0f);

		double offsetAngle = 0;
		if (sum == 0) {
			offsetAngle = 0;
		} else {
			offsetAngle = (Math.abs((Double) values.get(0)) / sum * 180.0);
		}
		double offsetAngle1 = offsetAngle;
		if (values.size() == 1) {
			offsetAngle1 = 0;
		}

		double x2;
		double y;
		float lineHeight = shape.getLineHeight();

		
		int styleValue;
		double prc = 0;
		for (int j = 0; j < values.size(); ++j) {

			// The combined slice's label is drawn even when its value is zero; other zero slices
			// get no label.
			if (((Double) values.get(j)) == 0.0f && j != 0) {
				continue;
			}

			tmpPoint = (DataPoint3) pointsArray.get(j);
			styleValue = tmpPoint.getStyleIndex();
			if (j == 0) {
				// Style index -1 marks the combined slice's label.
				styleValue = -1;
			}

			double shiftFactor = 0;
			if (tmpPoint != null) {
				labelStyle = tmpPoint.getLabelStyle();
				shiftFactor = tmpPoint.getExplosion() / 100.0f;
			}
			float fontH;
			// Bold text uses a smaller height factor.
			if (labelStyle.getTextStyle().getFont().isBold()) {
				fontH = shape.getFontHeight() * 0.175f;
			} else {
				fontH = shape.getFontHeight() * 0.2f;
			}

			prc = totalValue == 0 ? 0 : ((Double) values.get(j)) / totalValue;

			size = measureDataLabel(g, shape.getChildren(), indexInOwner,
			    styleValue, prc, fontH, lineHeight, (Double) values
			        .get(0));

			double deltaAngle = sum == 0 ? 0 : ((Double) values.get(j)) / sum
			    * 2.0f * 180.f;

			double shift = radius * shiftFactor;
			// Each label sits at the middle of its slice: walking clockwise from half the combined
			// sweep, minus half this slice's sweep.
			double offset = offsetAngle1 - deltaAngle / 2f;
			offset = offset % 360;

			double angle = offset * Math.PI / 180.0;

			double r3;
			double[] xs;
			double[] ys;
			// Position 1 puts the label at half the radius, 3 near the edge, anything else just
			// outside; 9 also applies the text angle and offset unless they are fixed.
			switch (labelStyle.getPosition()) {
		  case 1:
		    r3 = shift + 0.5 * r1;
		    x2 = Math.cos(angle) * r3 - size.getWidth() / 2f;
		    y = r3 * Math.sin(angle) + size.getHeight() / 2f;
		    break;
		  case 3: // label centers
		    r3 = shift + 0.97 * r1;
		    xs = new double[] { Math.cos(angle) * r3 };
		    ys = new double[] { r3 * Math.sin(angle) };
		    adjustLabelOffset(xs, ys, offset, size);
		    x2 = xs[0];
		    y = ys[0];
		    break;
		  default:
		    r3 = shift + 1.03 * r1;
		    xs = new double[] { Math.cos(angle) * r3 };
		    ys = new double[] { Math.sin(angle) * r3 };
		    shiftLabelPosition(xs, ys, offset, size);
		    x2 = xs[0];
		    y = ys[0];
		    if (labelStyle.getPosition() == 9) {
		      if (!labelStyle.getTextStyle().isFixed()) {
		        double offset3 = labelStyle.getTextStyle().getAngle();
		        angle = (angle - offset3 * Math.PI / 180.0) % (2 * Math.PI);
		      }
		      if (!labelStyle.getTextStyle().isOffsetFixed()) {
		        double offset3 = labelStyle.getTextStyle().getOffset();
		        r3 += offset3 * r1 / 500.0;
		      }
		      xs = new double[] { Math.cos(angle) * r3 };
		      ys = new double[] { r3 * Math.sin(angle) };
		      shiftLabelPosition(xs, ys, offset, size);
		      x2 = xs[0];
		      y = ys[0];
		    }
		    break;
			}

			float x = (float) (centerX + x2);
			// Screen y grows downward, so the sine term is subtracted.
			float y1 = (float) (centerY - y);

			drawDataLabel(g, shape, indexInOwner, styleValue, prc, new Bounds(x, y1, size
			    .getWidth(), size.getHeight()), (Double) values.get(0) );

			offsetAngle1 -= deltaAngle;
		}

		labelStyle = layout.getTextBody();
		int j ;
		int k;
		for (k = 0; k < values2.size(); ++k) {
			if (((Double) values2.get(k)) == 0.0f) {
				continue;
			}

			tmpPoint = (DataPoint3) pointsArray2.get(k);
			j = tmpPoint.getStyleIndex();
			if (tmpPoint != null) {
				labelStyle = tmpPoint.getLabelStyle();
			}

			float fontH = 0;
			if (labelStyle.getTextStyle().getFont().isBold()) {
				fontH = shape.getFontHeight() * 0.175f;
			} else {
				fontH = shape.getFontHeight() * 0.2f;

			}

			double sweepAngle = (Math.abs((Double) values2.get(k)) / barSum)
			    * 2.0;
			double h = sweepAngle * barWidth;
			double startX = barX;
			double nextY = startY + h;
			prc = totalValue == 0 ? 0 : ((Double) values2.get(k))
			    / totalValue;
			size = measureDataLabel(g, shape.getChildren(), indexInOwner, j,
			    prc, fontH, lineHeight, (Double) values
			        .get(0));

			double offset3;

			switch (labelStyle.getPosition()) {
		  case 1:
		    offset3 = (barWidth - size.getWidth()) / 2f;
		    startX = barX + offset3;
		    startY += (h - size.getHeight()) / 2.0;
		    break;
		  case 3: // label centers
		    offset3 = (barWidth - size.getWidth()) / 2f;
		    startX = barX + offset3;
		    break;
		  default:
		    startX = barX + barWidth + 1.0;
		    startY += (h - size.getHeight()) / 2.0;
		    break;
			}

			x2 = startX;
			y = startY;
			drawDataLabel( g, shape, indexInOwner, j, prc, new Bounds(		
					(float)x2, (float)y,	size.getWidth(), size.getHeight()),
					(Double) values.get(0));

			// Starting each bar label from the stored segment bottom keeps the centering offset of
			// one label out of the next one's position.
			startY = nextY;
		}
	}



}
