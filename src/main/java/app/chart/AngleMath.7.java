package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Rect;

public final class AngleMath {
	public static double ratio=0.98;
	
	public static void drawDataSeries(Canvas3 g, ChartAxis axis, Rect gridBounds, boolean inverted, DrawingElement drawing) {
		if (MathUtil.isEmpty(gridBounds))
			return;
		
		if (!axis.getAuxAxis().isVisible() && !axis.getOverlayAxis().isVisible())
			return;
		
		double startValue=0;
		double endValue=0;
		double startVal;
		double step=0;
		
		int len;
		
		// len is the height when inverted matches whether the type is 0 or 2, since the axis then
		// runs vertically; otherwise it is the width.
		if ((inverted)
				? (axis.getType() == 0 || axis.getType() == 2)
				: (axis.getType() != 0 && axis.getType() != 2))
			len = gridBounds.getHeight();
		else
			len = gridBounds.getWidth();
		
		boolean dateAxis= axis.getAutoScale()==2 &&
				(axis.getType() == 0 || axis.getType() == 2) ? true : false;
		// Date handling is turned off for these drawing kinds, which are also mapped linearly
		// below.
		if(drawing.isKind12Or13Or60To64())
			dateAxis=false;
		
		if (axis.isLogScale()) {
			startVal = axis.scaleValue(axis.getStartValue());
		} else {
			startVal = axis.getStartValue();
		}
		if (axis.isLogScale()) {
			step = axis.scaleValue(axis.getMajorStep());
		} else {
			step = axis.getMajorStep();
		}
		double scale=0;
		
		// Value axes and these drawing kinds map linearly. startValue takes the axis end value and
		// endValue its start value, so the loops below walk from getEndValue() up to startVal.
		// Example: start 100, end 0 and len 400 give scale 4 px per unit.
		if (drawing.isKind12Or13Or60To64() ||
				(axis.getType() != 0 && axis.getType() != 2)) {
			if (axis.isLogScale()) {
				endValue = axis.scaleValue(axis.getStartValue());
			} else {
				endValue = axis.getStartValue();
			}
			if (axis.isLogScale()) {
				startValue = axis.scaleValue(axis.getEndValue());
			} else {
				startValue = axis.getEndValue();
			}
			scale = len / (endValue - startValue);
		} else { 
			// Category and date bounds are truncated to whole numbers before the span is measured.
			double dStart= (int)axis.getStartValue();
			startValue = (int)axis.getEndValue();
			int diff=0;
			
			boolean disp1904= axis.getContext().getSettings().isDateBased();
			
			if (dateAxis) {
				if (disp1904 || axis.getContext().isDateAxis()) {
					// In date mode the span is counted with diffDates, honouring skipped weekends.
					// The +1 and the one-unit shiftDate play the same role as the +1 in the plain
					// category case.
					diff = diffDates(axis.getDateSystem(),(int)dStart,(int)startValue,axis.getContext().isWeekendSkipped());
					diff++;					
					startVal = shiftDate(axis.getDateSystem(), axis.getDateUnit(), 1,(int)startVal, axis.getContext().isWeekendSkipped());
				} else {
					diff=diffDates(axis.getDateSystem(),(int)dStart,(int)startValue, axis.getContext().isWeekendSkipped());
					// A zero span is forced to 1 so scale stays finite when both bounds fall on
					// the same whole value.
					if (diff == 0)
						diff = 1;
				}
			} else {
				if (disp1904 || axis.getContext().isDateAxis()) {
					// The +1 gives the last category its own slot, and startVal is raised to
					// match, so one more line is drawn at the far edge. Example: start 10 and end
					// 1 give diff 10 instead of 9.
					diff=(int)dStart-(int)startValue+1;
					startVal += 1;
				} else {
					diff=(int)dStart-(int)startValue;
					// A zero span is forced to 1 so scale stays finite when both bounds fall on
					// the same whole value.
					if (diff == 0)
						diff = 1;
				}
			}
			scale = len / (double) (diff);
		}
			
		// major values
		{
			if (axis.getAuxAxis().isVisible() && step > 0) {
				int majorExp = MathUtil.orderOfMagnitude(step);
				// curr and startVal pass through alignToStep with the same exponent, so the loop
				// test compares values rounded alike.
				double curr = MathUtil.alignToStep(startValue, majorExp);
				startVal = MathUtil.alignToStep(startVal, majorExp);
				double index = startValue;

				for (int i = 1; curr <= startVal;) {
					double val=0;

					if(dateAxis ) {
						val = diffDates(axis.getDateSystem(), 
								(int)index, (int)startValue, axis.getContext().isWeekendSkipped());
						val *= scale;
					} else {
						val = scale * (index - startValue);
					}
					
					// When the label text style is hidden, the lines at the first and last bound
					// are left out. Inner lines are drawn either way.
					if (!axis.getContext().getLabelOptions()
					.getTextStyle().isHidden() || (curr != startValue && curr != startVal))
					{
						if (inverted) {
							if (axis.getType() == 0 || axis.getType() == 2) {
								if (axis.isReversed()) {
									axis.getAuxAxis().drawLine(
											(float) gridBounds.getLeft(),
											(float) (gridBounds.getTop() + val),
											(float) gridBounds.getRight(),
											(float) (gridBounds.getTop() + val));
								} else {
									axis.getAuxAxis().drawLine(
											(float) gridBounds.getLeft(),
											(float) (gridBounds.getBottom() - val),
											(float) gridBounds.getRight(),
											(float) (gridBounds.getBottom() - val));
								}
							} else {
								if (axis.isReversed()) {
									axis.getAuxAxis().drawLine(
											(float) (gridBounds.getRight()-val),
											(float) gridBounds.getTop(),
											(float) (gridBounds.getRight()- val),
											(float) gridBounds.getBottom());
								} else {
									axis.getAuxAxis().drawLine(
											(float) (gridBounds.getLeft() + val),
											(float) gridBounds.getTop(),
											(float) (gridBounds.getLeft() + val),
											(float) gridBounds.getBottom());
								}
							}

						} else {
							if (axis.getType() == 0 || axis.getType() == 2) {
								if (axis.isReversed()) {
									axis.getAuxAxis().drawLine(
											(float) (gridBounds.getRight() - val),
											(float) gridBounds.getTop(),
											(float) (gridBounds.getRight() - val),
											(float) gridBounds.getBottom());
								} else {
									axis.getAuxAxis().drawLine(
											(float) (gridBounds.getLeft()+ val),
											(float) gridBounds.getTop(),
											(float) (gridBounds.getLeft() + val),
											(float) gridBounds.getBottom());
								}
							} else {
								if (axis.isReversed()) {
									axis.getAuxAxis().drawLine(
											(float) gridBounds.getLeft(),
											(float) (gridBounds.getTop() + val),
											(float) gridBounds.getRight(),
											(float) (gridBounds.getTop() + val));
								} else {
									axis.getAuxAxis().drawLine(
											(float) gridBounds.getLeft(),
											(float) (gridBounds.getBottom() - val),
											(float) gridBounds.getRight(),
											(float) (gridBounds.getBottom() - val));
								}
							}
						}
					}
					

					if(dateAxis)
					{
						index = shiftDate(axis.getDateSystem(), axis.getDateUnit(), (int)step,(int)index,axis.getContext().isWeekendSkipped());
						curr=MathUtil.alignToStep(index, majorExp);
					} else if (!drawing.isKind12Or13Or60To64() && 
							(axis.getType() == 0 || axis.getType() == 2)){
						double val2=axis.getGridStep()*step;
						index += val2;
						curr=MathUtil.alignToStep(index, majorExp);
					} else {
						// The position is recomputed from i rather than summed, so rounding error
						// does not build up over many steps.
						index = step * i + startValue;
						curr = MathUtil.alignToStep(index, majorExp);
					}
					i++;
				}
			}
		}
		// minor values
		if (!axis.isLogScale()) {
			double minorStep = axis.getMinorStep();
			if (axis.getOverlayAxis().isVisible() && minorStep > 0) {
				int majorExp = 0;
				if(dateAxis)
				{
					// majorExp is reused here as the length of one major step in date units. It is
					// found by shifting startValue one major step and measuring the gap back with
					// diffDates. Minor lines whose offset divides evenly by it lie on a major
					// line.
					int delta = shiftDate(axis.getDateSystem(), axis.getDateUnit(), (int)step,(int)startValue,axis.getContext().isWeekendSkipped());
					delta = diffDates(axis.getDateSystem(), delta,(int)startValue,axis.getContext().isWeekendSkipped());
					majorExp=delta;
				}
				
				double curr = startValue;
				double index=startValue;
				// startVal is the bound left by the major block, which has already aligned it when
				// major lines were drawn.
				while (curr<=startVal) {
					double val=0;
					// minor lines falling on a visible major line are skipped
					boolean onMajor;

					if(dateAxis)
					{
						int diff=diffDates(axis.getDateSystem(), (int)curr,(int)startValue,axis.getContext().isWeekendSkipped());
						val = diff;
						val *=scale;
						onMajor = diff % majorExp == 0 && axis.getAuxAxis().isVisible();
					} else {
						val = curr - startValue;
						val *= scale;
						onMajor = MathUtil.distance(curr, startValue) % step == 0 && axis.getAuxAxis().isVisible();
					}
					
					if ((!axis.getContext().getLabelOptions()
							.getTextStyle().isHidden() || (curr != startValue && curr != startVal)) && !onMajor)
					{
						if (inverted) {
							if (axis.getType() == 0 || axis.getType() == 2) {
								if (axis.isReversed()) {
									axis.getOverlayAxis().drawLine(
									(float) gridBounds.getLeft(),
									(float) (gridBounds.getTop() + val),
									(float) gridBounds.getRight(),
									(float) (gridBounds.getTop() + val));
								} else {
									axis.getOverlayAxis().drawLine(
									(float) gridBounds.getLeft(),
									(float) (gridBounds.getBottom() - val),
									(float) gridBounds.getRight(),
									(float) (gridBounds.getBottom() - val));
								}
							} else {
								if (axis.isReversed()) {
									axis.getOverlayAxis().drawLine(
									(float) (gridBounds.getRight() - val),
									(float) gridBounds.getTop(),
									(float) (gridBounds.getRight() - val),
									(float) gridBounds.getBottom());
								} else {
									axis.getOverlayAxis().drawLine(
									(float) (gridBounds.getLeft() + val),
									(float) gridBounds.getTop(),
									(float) (gridBounds.getLeft() + val),
									(float) gridBounds.getBottom());
								}
							}
						} else {
							if (axis.getType() == 0 || axis.getType() == 2) {
								if (axis.isReversed()) {
									axis.getOverlayAxis().drawLine(
									(float) (gridBounds.getRight() - val),
									(float) gridBounds.getTop(),
									(float) (gridBounds.getRight() - val),
									(float) gridBounds.getBottom());
								} else {
									axis.getOverlayAxis().drawLine(
									(float) (gridBounds.getLeft() + val),
									(float) gridBounds.getTop(),
									(float) (gridBounds.getLeft() + val),
									(float) gridBounds.getBottom());
								}
							} else {
								if (axis.isReversed()) {
									axis.getOverlayAxis().drawLine(
									(float) gridBounds.getLeft(),
									(float) (gridBounds.getTop() + val),
									(float) gridBounds.getRight(),
									(float) (gridBounds.getTop() + val));
								} else {
									axis.getOverlayAxis().drawLine(
									(float) gridBounds.getLeft(),
									(float) (gridBounds.getBottom() - val),
									(float) gridBounds.getRight(),
									(float) (gridBounds.getBottom() - val));
								}
							}
						}
					}
					
					if(dateAxis)
					{
						// Minor date steps use getDateUnitEnd(), not the unit of the major steps.
						curr = shiftDate(axis.getDateSystem(), axis.getDateUnitEnd(), (int)minorStep,(int)curr,axis.getContext().isWeekendSkipped());
					} else if (!drawing.isKind12Or13Or60To64() && 
							(axis.getType() == 0 || axis.getType() == 2)){
						double val2=axis.getGridStep()*minorStep;
						index += val2;
						curr=index;
					} else {
						curr = MathUtil.sum(curr, minorStep);
						index=curr;
					}
				}
			}
		} else {
			if (axis.getOverlayAxis().isVisible()) {
				if (!axis.isReversed()) {
					// Each pair of neighbouring tick labels bounds one interval, and minor lines
					// fall at multiples of step1 strictly inside it. The 0.4 and 0.5 step margins
					// keep the bounds themselves out even when val drifts. Example: bounds 10 and
					// 100 with 10 divisions give step1 10 and lines at 20 through 90. Unreversed
					// axes walk the pairs from the last label down.
					for (int i = axis.tickLabels.size() - 2; i >= 0; i--) {
						double aStart = axis.powBase(DataUtil.toNumber(axis.tickLabels
								.get(i + 1)));
						double aEnd = axis.powBase(DataUtil.toNumber(axis.tickLabels.get(i)));
						double step1 = aEnd / axis.getTickDivisions();

						for (double val = step1; val < aEnd - step1 * 0.5; val += step1) {
							if (val > (aStart + step1 * 0.4)) {
								// Positions are placed linearly in scaled space between
								// getMinimum() and getMaximum().
								double coord = (axis .scaleValue(val) - axis.getMinimum())
										* len / (axis.getMaximum() - axis.getMinimum());

								// This branch picks vertical lines from inverted or
								// isHorizontal(), unlike the type test used for linear axes.
								if (inverted || axis.isHorizontal()) {
									axis.getOverlayAxis().drawLine(
											(float) (gridBounds.getLeft() + coord),
											(float) gridBounds.getTop(),
											(float) (gridBounds.getLeft() + coord),
											(float) gridBounds.getBottom());
								} else {
									axis.getOverlayAxis().drawLine(
											(float) gridBounds.getLeft(),
											(float) (gridBounds.getBottom() - coord),
											(float) gridBounds.getRight(),
											(float) (gridBounds.getBottom() - coord));
								}
							}
						}
					}

				} else {
					// Reversed axes walk the pairs forward and measure from the right or top edge.
					for (int i = 0; i < (axis.tickLabels.size() - 1); i++) {
						double aStart = axis.powBase(DataUtil.toNumber(axis.tickLabels
								.get(i + 1)));
						double aEnd = axis.powBase(DataUtil.toNumber(axis.tickLabels.get(i)));
						double step1 = aEnd / axis.getTickDivisions();

						for (double val = step1; val < aEnd - step1 * 0.5; val += step1) {
							if (val > (aStart + step1 * 0.4)) {
								double coord = (axis .scaleValue(val) - axis.getMinimum())
										* len / (axis.getMaximum() - axis.getMinimum());

								if (inverted || axis.isHorizontal()) {
									axis.getOverlayAxis().drawLine(
											(float) (gridBounds.getRight() - coord),
											(float) gridBounds.getTop(),
											(float) (gridBounds.getRight() - coord),
											(float) gridBounds.getBottom());
								} else {
									axis.getOverlayAxis().drawLine(
											(float) gridBounds.getLeft(),
											(float) (gridBounds.getTop() + coord),
											(float) gridBounds.getRight(),
											(float) (gridBounds.getTop() + coord));
								}
							}
						}
					}

				}
			}

		}
	}
	
	public static void drawHorizontalTicks(Canvas3 g, ChartAxis axis,
	boolean inverted, float x, float y) {
		
		ChartAxis otherAxis = selectAxis(axis);
		boolean inside = false;
		boolean outside = false;
		// mode 0 marks both sides; unknown modes mark nothing
		switch (axis.getDecimals()) {
		case 0:
			outside = true;
			inside = true;
			break;
		// Modes 3 and 1 mirror each other. With the other axis not yet updated, mode 3 marks
		// inside only when inverted and outside otherwise; once it is updated, the sides swap.
		case 3:
			if (!otherAxis.wasUpdated) {
				inside = inverted;
				outside = !inverted;
			} else {
				if (inverted)
					outside = true;
				else
					inside = true;
			}
			break;
		case 1:
			if (!otherAxis.wasUpdated) {
				inside = !inverted;
				outside = inverted;
			} else {
				if (inverted)
					inside = true;
				else
					outside = true;
			}
			break;
		default:
			break;
		}
		// Inside marks extend right of x and outside marks left, each getMarkerSize() long.
		if (inside) {
			axis.getPrimaryAxis().drawLine(x, y, x+ axis.getMarkerSize(), y);
		}
		if (outside) {
			axis.getPrimaryAxis().drawLine(x - axis.getMarkerSize(), y, x, y);
		}
	}

	public static void drawHorizontalGrid(Canvas3 g, ChartAxis axis,
			boolean inverted, float x, float y1, float y2) {

		// Mode 2 draws no marks, so the step loop is skipped entirely.
		if (axis.getTickStep() == 2)
			return;

		ChartAxis otherAxis = selectAxis(axis);
		boolean inside = false;
		boolean outside =false;
		switch (axis.getTickStep()) {

		case 0:
			inside = true;
			outside = true;
			break;
		case 3:
			if (!otherAxis.wasUpdated) {
				inside = inverted;
				outside = !inverted;
			} else {
				if (inverted) {
					outside = true;
				} else {
					inside = true;
				}
			}
			break;
		case 1:
			if (!otherAxis.wasUpdated) {
				inside = !inverted;
				outside = inverted;
			} else {
				if (inverted) {
					inside = true;
				} else {
					outside = true;
				}
			}
			break;
		default:
			break;
		}

		// coord is one minor step in pixels: the step's share of the value span times the pixel
		// span. Example: minor step 5 over 100 to 0 across 200 px gives 10 px.
		double val = axis.getMinorStep()
				/ (axis.getStartValue() - axis.getEndValue());
		float coord = (float) (val * (y2 - y1));
		float pos;

		// Unreversed marks start at y2 and move up; reversed marks start at y1 and move down.
		if (!axis.isReversed()) {
			coord = -coord;
			pos = y2;
		} else {
			pos = y1;
		}

		// The first mark is always drawn, and stepping stops once pos leaves y1 to y2.
		do {
			if (inside)
				axis.getPrimaryAxis().drawLine(x, pos, x + axis.getMarkerCount(),
						pos);
			if (outside)
				axis.getPrimaryAxis().drawLine(x - axis.getMarkerCount(), pos,
						x, pos);
			pos += coord;

		} while ((y1 <= pos && pos <= y2));
	}
	
	public static void drawGridLines(Canvas3 g, ChartAxis axis,
			boolean inverted, float x, float y1, float y2, double aStart, double aEnd) {

		if (axis.getTickStep() == 2)
			return;

		ChartAxis otherAxis = selectAxis(axis);
		boolean inside = false;
		boolean outside =false;
		switch (axis.getTickStep()) {

		case 0:
			inside = true;
			outside = true;
			break;
		case 3:
			if (!otherAxis.wasUpdated) {
				inside = inverted;
				outside = !inverted;
			} else {
				if (inverted) {
					outside = true;
				} else {
					inside = true;
				}
			}
			break;
		case 1:
			if (!otherAxis.wasUpdated) {
				inside = !inverted;
				outside = inverted;
			} else {
				if (inverted) {
					inside = true;
				} else {
					outside = true;
				}
			}
			break;
		default:
			break;
		}
		
		// physStart comes from aEnd and physEnd from aStart. The minor positions use the same
		// margins as the logarithmic branch of drawDataSeries.
		double physStart=axis.powBase(aEnd);
		double physEnd=axis.powBase(aStart);
		double step=physEnd/axis.getTickDivisions();
		double d1;
		
		if (!axis.isReversed()) {
			for (double i=step; i < physEnd-0.5*step; i+=step) {
				double realValue=physStart +0.4*step;
				if(i >realValue) {
					d1=axis.scaleValue(i)-axis.getMinimum();
					d1 *= (y2-y1);
					d1 /= (axis.getMaximum() - axis.getMinimum());
					// Unreversed positions are measured up from y2, reversed ones down from y1.
					d1 = y2-d1;
				} else {
					continue;
				}
				float y=(float)d1;
				
			   if(inside) {
				   axis.getPrimaryAxis().drawLine(x, y, x + axis.getMarkerCount(), y);
			   }
			   if(outside){
					axis.getPrimaryAxis().drawLine(x - axis.getMarkerCount(), y, x, y);
			   }
			}
		} else {
			for (double i=step; i < physEnd-0.5*step; i+=step) {
				double realValue=physStart +0.4*step;
				if(i >realValue) {
					d1=axis.scaleValue(i)-axis.getMinimum();
					d1 *= (y2-y1);
					d1 /= (axis.getMaximum() - axis.getMinimum());
					d1 = y1+d1;
				} else {
					continue;
				}
				float y=(float)d1;
				
			   if(inside) {
				   axis.getPrimaryAxis().drawLine(x, y, x + axis.getMarkerCount(), y);
			   }
			   if(outside){
					axis.getPrimaryAxis().drawLine(x - axis.getMarkerCount(), y, x, y);
			   }
			}
		}
	}
	
	public static void drawVerticalGrid(Canvas3 g, ChartAxis axis,
	boolean inverted, float y, float x1, float x2, Rect gridBounds) {
		if (axis.getTickStep() == 2)
			return;

		ChartAxis otherAxis = selectAxis(axis);
		boolean inside = false;
		boolean outside =false;
		switch (axis.getTickStep()) {

		case 0:
			inside = true;
			outside = true;
			break;
		case 3:
			if (!otherAxis.wasUpdated) {
				inside = inverted;
				outside = !inverted;
			} else {
				if (inverted) {
					outside = true;
				} else {
					inside = true;
				}
			}
			break;
		case 1:
			if (!otherAxis.wasUpdated) {
				inside = !inverted;
				outside = inverted;
			} else {
				if (inverted) {
					inside = true;
				} else {
					outside = true;
				}
			}
			break;
		default:
			break;
		}

		double start = axis.isLogScale() ? axis.scaleValue(axis.getStartValue()) : axis.getStartValue();
		double end = axis.isLogScale() ? axis.scaleValue(axis.getEndValue()) : axis.getEndValue();
		double minorStep = axis.isLogScale() ? axis.scaleValue(axis.getMinorStep()) : axis.getMinorStep();
		double val = minorStep / (start - end);
		float coord = (float) (val * (x2 - x1));
		float pos;

		// Unlike drawHorizontalGrid, here the reversed axis starts at x2 and steps left.
		if (axis.isReversed()) {
			coord = -coord;
			pos = x2;
		} else {
			pos = x1;
		}

		// Inside marks go up from y and outside marks go down.
		do {
			if (inside)
				axis.getPrimaryAxis().drawLine(pos, y, pos, y
						- axis.getMarkerCount());
			if (outside)
				axis.getPrimaryAxis().drawLine(pos, y, pos, y
						+ axis.getMarkerCount());
			pos += coord;

		} while ((x1 <= pos && pos <= x2));
	}
	
	public static void drawVerticalTicks(Canvas3 g, ChartAxis axis,
			boolean inverted, float x, float y, Rect gridBounds) {
		ChartAxis otherAxis = selectAxis(axis);
		boolean inside = false;
		boolean outside = false;
		switch (axis.getDecimals()) {
		case 0:
			outside = true;
			inside = true;
			break;
		case 3:
			if (!otherAxis.wasUpdated) {
				inside = inverted;
				outside = !inverted;
			} else {
				if (inverted) {
					outside = true;
				} else {
					inside = true;
				}
			}
			break;
		case 1:
			if (!otherAxis.wasUpdated) {
				inside = !inverted;
				outside = inverted;
			} else {
				if (inverted) {
					inside = true;
				} else {
					outside = true;
				}
			}
			break;
		default:
			break;
		}
		// Inside marks extend above y and outside marks below, each getMarkerSize() long.
		if (inside) {
			axis.getPrimaryAxis().drawLine(x, y
					- axis.getMarkerSize(), x, y);
		}
		if (outside) {
			axis.getPrimaryAxis().drawLine(x, y, x, y
					+ axis.getMarkerSize());
		}
	}
	

}
