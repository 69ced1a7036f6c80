package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.DefaultStyle;
import app.biff.util.geom.Rect;
import app.biff.util.geom.Size;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Static helpers for fitting axis labels. The layout writes its results back into the AxisConfig2
 * it is given.
 */
public final class AngleMath
{
	public static double ratio = 0.98;

	public static double epsilon = 1e-10;

	/**
	 * Sizes the tick labels of one axis inside bounds. It adjusts the tick step and possibly the
	 * rotation until labels stop colliding, then records label extents and end margins on
	 * axisConfig. Measurement exceptions propagate.
	 */
	public static DefaultStyle layoutLabels(Canvas2 g, AxisConfig2 axisConfig, Rect bounds, Rect size,
			int zeroPosition, boolean vertical, ChartSeries series) throws Exception {
		// Copy of bounds, so the scaling below does not change the caller's rectangle.
		Rect bBounds = new Rect(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
		// Only x and width are divided by the scale factor. Height and y stay as given.
		if (axisConfig.getChartContext().getScaleFactor() > 1.0f) {
			bBounds.setWidth((int)(bBounds.getWidth() / axisConfig.getChartContext().getScaleFactor()));
			bBounds.setX((int)(bBounds.getX() / axisConfig.getChartContext().getScaleFactor()));
		}

		// No layout work, and a zero size, when minimum distance is off, label mode is 3, or the
		// bounds are empty.
		if (!axisConfig.hasMinDistance() || axisConfig.getLabelMode() == 3 || MathUtil.isEmpty(bBounds)) {
			return new DefaultStyle(0,0);
		}
		boolean hasAutoScales = false;
		// Auto-scale mode 2 turns auto scaling off and restarts from a tick step of 1.
		// hasAutoScales later keeps labelCount at the full value count.
		if (axisConfig.getAutoScaleMode() == 2) {
			axisConfig.setAutoScale(false);
			axisConfig.setTickStep(1);
			hasAutoScales = true;
		}
		// Work on a copy so the overlay transform below never rewrites axisConfig.tickValues. The
		// copy is shallow, but elements are replaced with set, not mutated.
		ArrayList values = (ArrayList)axisConfig.tickValues.clone();
		if (axisConfig.isOverlay()) {
			for (int ri = 0; ri < values.size(); ri++) {
				values.set(ri, axisConfig.powBase(DataUtil.toDouble(values.get(ri))));
			}
		}
		ChartContext2 chartContext = axisConfig.getChartContext();
		boolean clusterOverlap = chartContext.isClusterOverlap();
		boolean isStack;
		ArrayList[] clusteredCategories;
		ArrayList categoryLabels;
		if (axisConfig.getAxisType() == 0) {
			categoryLabels = chartContext.getLabelData().getCategoryLabels();
			clusteredCategories = chartContext.getLabelData().getCategoryGroups();
			isStack = chartContext.getLabelData().categoryStacked;
		}
		else {
			categoryLabels = chartContext.getLabelData().getValueLabels();
			clusteredCategories = chartContext.getLabelData().getValueGroups();
			isStack = chartContext.getLabelData().valueStacked;
		}
		boolean hasClusteredSeries = clusteredCategories != null && clusteredCategories.length > 0;
		int available_width = computeSpanWidth(axisConfig, zeroPosition);
		LabelStyle3 labels_style = axisConfig.getLabelStyle();
		// Number format and date flag come from the first data series only.
		String format_code = series.getDataSeries().get(0).getFormatCode();
		boolean useDateFormat = series.getDataSeries().get(0).isDateFormat();
		boolean rotateLabels;

		// rotateLabels selects formatting through category label text. For chart types 60 and 12
		// it follows useCategoryLabels alone. Other types also need category labels, or groups
		// with labels, to be present.
		if (series.getChartType() != 60 && series.getChartType() != 12) {
			if (labels_style.useCategoryLabels() && categoryLabels.size() > 0) {
				rotateLabels = true;
			}
			else {
				rotateLabels = false;
			}
			if (clusteredCategories != null && clusteredCategories.length > 0
					&& categoryLabels.size() > 0) {
				rotateLabels = true;
			}
		}
		else if (!labels_style.useCategoryLabels()) {
			rotateLabels = false;
		}
		else {
			rotateLabels = true;
		}
		Size desiredSize = new Size(0.0f, 0.0f);

		// With labels on ticks (not between ticks, no bar category, no auto scale), N tick values
		// bound N - 1 intervals. Example: 6 values give labelCount 5, and a single value keeps 1.
		int labelCount = values.size();
		if (!hasAutoScales && !axisConfig.isBetweenTicks() && !chartContext.isBarCategory()) {
			if ((labelCount-1)==0)
			     labelCount=1;
			else
			     labelCount--;
		}
		else {
			labelCount = values.size();
		}
		// label step
		int tempTickStep = 100;
		boolean tempIsRadarFillAreaType = series.isKind12Or13Or60To64();
		if (!tempIsRadarFillAreaType) {
			if (vertical) {
				if (!(bBounds.getHeight() / (float) labelCount < 1.0f)) {
					tempTickStep = 1;
				}
				else if (!(bBounds.getHeight() / (float) labelCount * 10.0f < 1.0f)) {
					tempTickStep = 10;
				}
				else {
					bBounds.getWidth();
				}
			}
			else {
				if (!(bBounds.getWidth() / (float) labelCount < 1.0f)) {
					tempTickStep = 1;
				}
				else if (!(bBounds.getWidth() / (float) labelCount * 10.0f < 1.0f)) {
					tempTickStep = 10;
				}
				else {
					bBounds.getWidth();
				}
			}
		}
		else {
			tempTickStep = 1;
		}
		boolean horizontal = !chartContext.getPlotLayout().isManual() && chartContext.isHorizontalLayout();
		float dim = 0;
		// dim ends as the widest formatted label and serves as the side-clearance test for
		// vertical axes below.
		for (int i = 0; i < values.size(); i++) {
			String value = "";
			if (rotateLabels) {
				if (i < categoryLabels.size())
					value = ((CategoryLabel)categoryLabels.get(i)).getText();
				boolean useBatchValue = false;
				if (i < categoryLabels.size()) {
					useBatchValue = ((CategoryLabel)categoryLabels.get(i)).isBatchValue();
				}

				if (series.isKind12Or13Or60To64()&&!axisConfig.inverted) {
					// For these kinds the value is multiplied by 10^powerOfTen of the display
					// units before formatting with the series format code. Example: power 3 and
					// value 2.5 format 2500.
					value = LabelFormatter2.format(chartContext.getFormatContext(), Double.valueOf(DataUtil.toDouble(values.get(i))*Math.pow(10,axisConfig.getDisplayUnits().getPowerOfTen())),format_code, useDateFormat,chartContext.isEnglish());
				}
				else
					value = LabelFormatter2.format(chartContext.getFormatContext(), values.get(i), value,
							useBatchValue, chartContext.isEnglish());
			}
			else {
				value = formatCellText(axisConfig, values.get(i));
			}
			float fl = TextMetrics.stringWidth(g, value, labels_style.getFont(), !clusterOverlap);
			if (fl > dim)
				dim = fl;
		}
		int maxLabelWidth = 0;
		int inclinedLabelEdge = 0;
		int rightSafeClearance = 0;
		int bottomSafeClearance = 0;
		boolean textTopCollision = false;
		int groupRotation = 90;
		// label sizes
		if (labels_style.isAutoRotate()) {
			DefaultStyle alphaSize = TextMetrics.stringSize(g, "a", labels_style.getFont());
			Size baseBoxSize = TextMetrics.stringBounds(g, "a", labels_style.getFont());
			// Per-label measurements are filled on the first pass (labelsNotMoved == 0) and reused
			// afterwards, since the text and font do not change between passes.
			float[][] box_dims = new float[values.size()][2];
			// Only the unwrapped sizes are cached. Wrapped sizes depend on desiredSize, which
			// changes from pass to pass.
			DefaultStyle[] cache = new DefaultStyle[values.size()];
			String[] cached_labels = new String[values.size()];
			// Share of the bounds across the axis given to labels. It shrinks by 4/5 while labels
			// have plenty of room: 0.55, 0.44, 0.352, 0.2816...
			float maximumDesiredHeight = 0.55f;
			boolean topCollision = false;
			int oldMaxWidth = 0;
			int oldMaxHeight = 0;
			int labelsNotMoved = 0;
			float oldWidth = 0.0f;
			// Every continue below changes the tick step, the rotation or the share of the bounds.
			// Only a break leaves the loop, so each path must keep moving toward a stop condition.
			while (true) {

				float actualLabelStep;
				if (series.isKind12Or13Or60To64()) {
					// Data points sit on both ends here, so n values span n - 1 categories, with
					// at least 1.
					int categoryCount = values.size() - 1;
					if (categoryCount <= 0)
						categoryCount = 1;
					Size factorSize = TextMetrics.charBounds(g, "3", labels_style.getFont());
					if (vertical) {
						desiredSize.setHeight((float) bBounds.getHeight() / categoryCount);
						desiredSize.setWidth(bBounds.getWidth() * maximumDesiredHeight);
						// One rounded digit height is added to each category slot.
						desiredSize.setHeight(desiredSize.getHeight() + MathUtil.round((double) factorSize.getHeight()));
						actualLabelStep = desiredSize.getHeight();
					}
					else {
						desiredSize.setWidth((float) bBounds.getWidth() / categoryCount);
						desiredSize.setHeight(bBounds.getHeight() * maximumDesiredHeight);
						desiredSize.setWidth(desiredSize.getWidth() + MathUtil.round((double) factorSize.getWidth()));
						actualLabelStep = desiredSize.getWidth();
					}
				}
				else {
					if (!vertical) {
						// Slot along the axis is the per-label width times the larger of
						// available_width and the tick step. Example: width 600, 12 labels, step 2
						// give 100.
						if (available_width > axisConfig.getTickStep()) {
							desiredSize.setWidth((float) bBounds.getWidth() / labelCount * available_width);
						}
						else {
							desiredSize.setWidth((float) bBounds.getWidth() / labelCount * axisConfig.getTickStep());
						}
						desiredSize.setHeight(bBounds.getHeight() * maximumDesiredHeight);
						if (horizontal) {
							int side = axisConfig.tickLabelSide;
							// Side 2 may use the space above the bounds and side 1 the space
							// below; either way the height is capped at half of size.
							if (side == 2) {
								if (desiredSize.getHeight() < bBounds.getTop() - size.getTop()) {
									desiredSize.setHeight(bBounds.getTop() - size.getTop());
								}
							}
							else if (side == 1 && desiredSize.getHeight() < size.getBottom() - bBounds.getBottom()) {
								desiredSize.setHeight(size.getBottom() - bBounds.getBottom());
							}
							if (desiredSize.getHeight() > size.getHeight() * 0.5f) {
								desiredSize.setHeight(size.getHeight() * 0.5f);
							}
						}

						if (axisConfig.isShowLabels()) {
							// Horizontal text narrower than one "a" cannot be read, so the step
							// grows and the pass restarts.
							if (Math.abs(labels_style.getRotation()) == 0) {
								if (desiredSize.getWidth() < alphaSize.getWidth()) {
									axisConfig.setTickStep(axisConfig.getTickStep() + tempTickStep);
									continue;
								}
								actualLabelStep = desiredSize.getWidth();
							}
							else {
								// Vertical text needs a slot at least one line high, minus 2 px
								// unless clusters overlap. Failing that, the step grows and
								// ungrouped labels fall back to 45 degrees.
								if (Math.abs(labels_style.getRotation()) == 90
										&& (!chartContext.isClusterOverlap() && desiredSize.getWidth() < baseBoxSize.getHeight() - 2.0f
												|| chartContext.isClusterOverlap() && desiredSize.getWidth() < baseBoxSize.getHeight())) {
									axisConfig.setTickStep(axisConfig.getTickStep() + tempTickStep);
									if (!hasClusteredSeries)
										labels_style.setRotation(45);
									continue;
								}
								actualLabelStep = desiredSize.getWidth();
							}
						}
						else {
							actualLabelStep = desiredSize.getWidth();
						}
					}
					else {
						if (available_width > axisConfig.getTickStep()) {
							desiredSize.setHeight((float) bBounds.getHeight() / labelCount * available_width);
						}
						else {
							desiredSize.setHeight((float) bBounds.getHeight() / labelCount * axisConfig.getTickStep());
						}
						desiredSize.setWidth(bBounds.getWidth() * maximumDesiredHeight);
						if (horizontal) {
							int side = axisConfig.tickLabelSide;
							if (side == 2) {
								// These tests use the widest label, not the slot width. Side 1
								// also needs a slot taller than 1.5 font sizes.
								if (dim < size.getRight() - bBounds.getRight()) {
									desiredSize.setWidth(size.getRight() - bBounds.getRight());
								}
							}
							else if (side == 1 && dim < bBounds.getX() - size.getX()) {
								if (desiredSize.getHeight() > labels_style.getFont().getSize() * 1.5) {
									desiredSize.setWidth(bBounds.getX() - size.getX());
								}
							}
							if (desiredSize.getWidth() > size.getWidth() * 0.5f) {
								desiredSize.setWidth(size.getWidth() * 0.5f);
							}
						}
						// Unrotated labels below the full step need one "a" height; vertical
						// labels need one "a" width. Otherwise the step grows.
						if (axisConfig.isShowLabels()
								&& ((Math.abs(labels_style.getRotation()) == 0 && axisConfig.getTickStep() < labelCount)
										? desiredSize.getHeight() < alphaSize.getHeight()
										: (Math.abs(labels_style.getRotation()) == 90
												&& desiredSize.getHeight() < alphaSize.getWidth()
												&& axisConfig.getTickStep() < labelCount))) {
							axisConfig.setTickStep(axisConfig.getTickStep() + tempTickStep);
							continue;
						}
						actualLabelStep = desiredSize.getHeight();
					}
				}
				float partial_delta = 0;
				// partial_delta is one label's share of the axis length, used only for 45-degree
				// labels.
				if (labels_style.getRotation() == 45) {
					if (series.isKind12Or13Or60To64()) {
						int categoryCount = values.size() - 1;
						if (categoryCount <= 0)
							categoryCount = 1;
						partial_delta = (vertical ? bBounds.getHeight() : bBounds.getWidth()) / categoryCount;
					}
					else
						partial_delta = (vertical ? bBounds.getHeight() : bBounds.getWidth()) / labelCount;
				}

				float p_tempPreWidth = 0.0f;
				float p_tempPreHeight = 0.0f;
				inclinedLabelEdge = 0;
				maxLabelWidth = 0;
				rightSafeClearance = 0;
				bottomSafeClearance = 0;
				for (int i = 0; i < values.size(); i++) {
					int reverse_i = values.size() - 1 - i;
					// At 45 degrees a label's room is the distance from its centre to the far axis
					// end: bounds minus i slots minus half a slot. Example: width 400, 8 labels,
					// slot 50, i = 2 gives 400 - 100 - 25 = 275. Reversal and rotation sign choose
					// whether i or reverse_i counts from that end.
					if (labels_style.getRotation() == 45) {
						boolean inverted = axisConfig.isReversed();
						if (vertical) {
							if (inverted) {
								if (labels_style.getRotation() > 0) {
									if (!horizontal)
										desiredSize.setWidth(bBounds.getWidth() * maximumDesiredHeight);
									desiredSize.setHeight(bBounds.getHeight() - i * partial_delta - partial_delta / 2);
								}
								else {
									if (!horizontal)
										desiredSize.setWidth(bBounds.getWidth() * maximumDesiredHeight);
									desiredSize.setHeight(bBounds.getHeight() - reverse_i * partial_delta - partial_delta / 2);
								}
							}
							else {
								if (labels_style.getRotation() <= 0) {
									if (!horizontal)
										desiredSize.setWidth(bBounds.getWidth() * maximumDesiredHeight);
									desiredSize.setHeight(bBounds.getHeight() - i * partial_delta - partial_delta / 2);
								}
								else {
									if (!horizontal)
										desiredSize.setWidth(bBounds.getWidth() * maximumDesiredHeight);
									desiredSize.setHeight(bBounds.getHeight() - reverse_i * partial_delta - partial_delta / 2);
								}
							}
						}
						else {
							if (inverted) {
								if (labels_style.getRotation() > 0) {
									desiredSize.setWidth(bBounds.getWidth() - i * partial_delta - partial_delta / 2);
									if (!horizontal)
										desiredSize.setHeight(bBounds.getHeight() * maximumDesiredHeight);
								}
								else {
									desiredSize.setWidth(bBounds.getWidth() - reverse_i * partial_delta - partial_delta / 2);
									if (!horizontal)
										desiredSize.setHeight(bBounds.getHeight() * maximumDesiredHeight);
								}
							}
							else {
								if (labels_style.getRotation() > 0) {
									desiredSize.setWidth(bBounds.getWidth() - reverse_i * partial_delta - partial_delta / 2);
									if (!horizontal)
										desiredSize.setHeight(bBounds.getHeight() * maximumDesiredHeight);
								}
								else {
									desiredSize.setWidth(bBounds.getWidth() - i * partial_delta - partial_delta / 2);
									if (!horizontal)
										desiredSize.setHeight(bBounds.getHeight() * maximumDesiredHeight);
								}
							}
						}
						// Room never drops below the current share of the bounds, so labels near
						// the far end still get a usable box.
						if (desiredSize.getWidth() < bBounds.getWidth() * maximumDesiredHeight) {
							desiredSize.setWidth(bBounds.getWidth() * maximumDesiredHeight);
						}
						if (desiredSize.getHeight() < bBounds.getHeight() * maximumDesiredHeight) {
							desiredSize.setHeight(bBounds.getHeight() * maximumDesiredHeight);
						}
					}
					// Padding is "a" width scaled by resolution / 300, set once per layout.
					// Example: width 6 at resolution 600 gives 12.
					if (i == 0 && labelsNotMoved <= 0) {
						axisConfig.getLabelStyle()
								.setPadding((float) (alphaSize.getWidth()
										* axisConfig.getLabelStyle().getResolution() / 300));
					}
					String inputString;
					if (labelsNotMoved > 0 && cached_labels[i] != null) {
						inputString = cached_labels[i];
					}
					else {
						if (rotateLabels) {
							String borderStyle = "";
							if (i < categoryLabels.size()) {
								borderStyle = ((CategoryLabel)categoryLabels.get(i))
										.getText();
							}
							boolean useBatchValue = false;
							if (i < categoryLabels.size()) {
								useBatchValue = ((CategoryLabel)categoryLabels.get(i))
										.isBatchValue();
							}
							if (series.isKind12Or13Or60To64()&&!axisConfig.inverted) {
								inputString = LabelFormatter2.format(chartContext.getFormatContext(), Double.valueOf(DataUtil.toDouble(values.get(i))*Math.pow(10,axisConfig.getDisplayUnits().getPowerOfTen())),format_code, useDateFormat,chartContext.isEnglish());
							}
							else
							    inputString = LabelFormatter2.format(chartContext.getFormatContext(), values.get(i),
										borderStyle, useBatchValue, chartContext.isEnglish());
						}
						else {
							inputString = formatCellText(axisConfig, values.get(i));
						}
						cached_labels[i] = inputString;
					}
					float hstrWidth = 0;
					float Width = 0;
					if (labelsNotMoved <= 0) {
						hstrWidth = TextMetrics.stringWidth(g, inputString, labels_style.getFont(), !clusterOverlap);
						Width = TextMetrics.stringBounds(g, inputString, labels_style.getFont())
								.getWidth();
						box_dims[i][0] = hstrWidth;
						box_dims[i][1] = Width;
					}
					else {
						hstrWidth = box_dims[i][0];
						Width = box_dims[i][1];
					}

					if (hstrWidth > p_tempPreWidth)
						p_tempPreWidth = hstrWidth;
					if (Width > p_tempPreHeight)
						p_tempPreHeight = Width;

					DefaultStyle stringSize = new DefaultStyle(0, 0);
					// Plain single-line size is used only for unstacked, unrotated labels with no
					// custom format; all others are wrapped into desiredSize.
					if (!isStack && labels_style.getRotation() == 0
							&& "".equals(axisConfig.getLabelStyle().getCustomFormat())) {
						if (labelsNotMoved <= 0) {
							stringSize = TextMetrics.stringSize(g, inputString,
									labels_style.getFont());
							cache[i] = stringSize;
						}
						else {
							stringSize = cache[i];
						}
					}
					else {
						stringSize = TextMetrics.wrappedSize(g,
								inputString, labels_style.getRotation(),
								labels_style.getFont(), desiredSize, 1,
								1, labels_style.getWrapMode());
					}

					// A wrapped height of 1.5 to 3 font sizes means about two lines. If the
					// unwrapped text fits the slot and is at least as wide, the single-line size
					// replaces it.
					float scale = (float) stringSize.getHeight()
							/ labels_style.getFont().getSize();
					if (labels_style.getRotation() == 0 && scale > 1.5f && scale < 3.0f
							&& !vertical) {
						Size base = TextMetrics.stringBounds(g, inputString,
								labels_style.getFont());
						if (base.getWidth() <= MathUtil.round((double) desiredSize.getWidth())
								&& base.getWidth() >= stringSize.getWidth()) {
							stringSize.setWidth(MathUtil.round((double) base.getWidth()));
							stringSize.setHeight(MathUtil.round((double) base.getHeight()));
						}
					}

					if (stringSize.getWidth() > maxLabelWidth)
						maxLabelWidth = stringSize.getWidth();
					if (stringSize.getHeight() > inclinedLabelEdge)
						inclinedLabelEdge = stringSize.getHeight();

					// extent is the largest label seen so far, not this label's size, so a
					// clearance only ever grows along the loop.
					int extent = vertical ? inclinedLabelEdge : maxLabelWidth;

					// slanted labels may overhang the axis ends
					if (labels_style.getRotation() != 0
							&& Math.abs(labels_style.getRotation()) != 90) {
						switch (axisConfig.getOrientation()) {
							case 0 :
								if (axisConfig.isReversed()) {
									if (labels_style.getRotation() > 0) {
										float base = partial_delta
												* (reverse_i)
												+ partial_delta / 2;
										if (extent > base) {
											int newDim = (int) (extent - base);
											if (newDim > bottomSafeClearance) {
												bottomSafeClearance = newDim;
											}
										}
									}
									else {
										float base = partial_delta
												* i + partial_delta / 2;
										if (extent > base) {
											int newDim = (int) (extent - base);
											if (newDim > rightSafeClearance) {
												rightSafeClearance = newDim;
											}
										}
									}
								}
								else {
									if (labels_style.getRotation() > 0) {
										float base = partial_delta
												* i + partial_delta / 2;
										if (extent > base) {
											int newDim = (int) (extent - base);
											if (newDim > bottomSafeClearance) {
												bottomSafeClearance = newDim;
											}
										}
									}
									else {
										float base = partial_delta
												* (reverse_i)
												+ partial_delta / 2;
										if (extent > base) {
											int newDim = (int) (extent - base);
											if (newDim > rightSafeClearance) {
												rightSafeClearance = newDim;
											}
										}
									}
								}
								break;
							case 1 :
								if (axisConfig.isReversed()) {
									if (labels_style.getRotation() > 0) {
										float base = partial_delta
												* (reverse_i)
												+ partial_delta / 2;
										if (extent > base) {
											int newDim = (int) (extent - base);
											if (newDim > bottomSafeClearance) {
												bottomSafeClearance = newDim;
											}
										}
									}
									else {
										float base = partial_delta
												* i + partial_delta / 2;
										if (extent > base) {
											int newDim = (int) (extent - base);
											if (newDim > rightSafeClearance) {
												rightSafeClearance = newDim;
											}
										}
									}
								}
								else {
									if (labels_style.getRotation() > 0) {
										float base = partial_delta
												* i + partial_delta / 2;
										if (extent > base) {
											int newDim = (int) (extent - base);
											if (newDim > bottomSafeClearance) {
												bottomSafeClearance = newDim;
											}
										}
									}
									else {
										float base = partial_delta
												* (reverse_i)
												+ partial_delta / 2;
										if (extent > base) {
											int newDim = (int) (extent - base);
											if (newDim > rightSafeClearance) {
												rightSafeClearance = newDim;
											}
										}
									}
								}
								break;
							case 3 :
								if (axisConfig.isReversed()) {
									if (labels_style.getRotation() < 0) {
										float base = partial_delta
												* (reverse_i)
												+ partial_delta / 2;
										if (extent > base) {
											int newDim = (int) (extent - base);
											if (newDim > bottomSafeClearance) {
												bottomSafeClearance = newDim;
											}
										}
									}
									else {
										float base = partial_delta
												* i + partial_delta / 2;
										if (extent > base) {
											int newDim = (int) (extent - base);
											if (newDim > rightSafeClearance) {
												rightSafeClearance = newDim;
											}
										}
									}
								}
								else {
									if (labels_style.getRotation() < 0) {
										float base = partial_delta
												* i + partial_delta / 2;
										if (extent > base) {
											int newDim = (int) (extent - base);
											if (newDim > bottomSafeClearance) {
												bottomSafeClearance = newDim;
											}
										}
									}
									else {
										float base = partial_delta
												* (reverse_i)
												+ partial_delta / 2;
										if (extent > base) {
											int newDim = (int) (extent - base);
											if (newDim > rightSafeClearance) {
												rightSafeClearance = newDim;
											}
										}
									}
								}
								break;
							case 2 :
								if (axisConfig.isReversed()) {
									if (labels_style.getRotation() < 0) {
										float base = (reverse_i)
												* partial_delta + partial_delta
												/ 2;
										if (extent > base) {
											int newDim = (int) (extent - base);
											if (newDim > bottomSafeClearance) {
												bottomSafeClearance = newDim;
											}
										}
									}
									else {
										float base = i * partial_delta
												+ partial_delta / 2;
										if (extent > base) {
											int newDim = (int) (extent - base);
											if (newDim > rightSafeClearance) {
												rightSafeClearance = newDim;
											}
										}
									}
								}
								else {
									if (labels_style.getRotation() < 0) {
										float base = i * partial_delta
												+ partial_delta / 2;
										if (extent > base) {
											int newDim = (int) (extent - base);
											if (newDim > bottomSafeClearance) {
												bottomSafeClearance = newDim;
											}
										}
									}
									else {
										float base = (reverse_i)
												* partial_delta + partial_delta
												/ 2;
										if (extent > base) {
											int newDim = (int) (extent - base);
											if (newDim > rightSafeClearance) {
												rightSafeClearance = newDim;
											}
										}
									}
								}
								break;
						}
					}
				}
				// Any pass after the first reads labels and sizes from the caches.
				labelsNotMoved++;
				axisConfig.labelMaxHeight = inclinedLabelEdge;
				axisConfig.labelMaxWidth = maxLabelWidth;
				// Shrinking the share is tried only when labels are unstacked or the widest label
				// fits one step.
				if (!isStack || !(p_tempPreWidth > actualLabelStep)) {
					// plenty of room: shrink the share of the bounds given to labels
					if (vertical) {
						// Vertical shrink needs a slot over 2.5 label heights, a share above 0.2,
						// and 80% of the width still wider than the widest label.
						if (desiredSize.getHeight() / inclinedLabelEdge > 2.5
								&& (maximumDesiredHeight > 0.2
										&& desiredSize.getWidth() * 4.0f / 5.0f > p_tempPreWidth)) {
							maximumDesiredHeight = maximumDesiredHeight * 4.0f / 5.0f;
							continue;
						}
					}
					else if (desiredSize.getWidth() / maxLabelWidth > 2.0f
							&& maximumDesiredHeight > 0.3) {
						maximumDesiredHeight = maximumDesiredHeight * 4.0f / 5.0f;
						continue;
					}
				}
				else if (!vertical) {
					if (!hasClusteredSeries) {
						if (labels_style.getRotation() == 0
								&& inclinedLabelEdge > baseBoxSize.getHeight() * 1.6f) {
							if (!(actualLabelStep <= baseBoxSize.getHeight() * 1.25f)) {
								labels_style.setRotation(45);
								// If vertical text is not allowed the label stays at 45; otherwise
								// the 45 is replaced by 90 at once below.
								if (!chartContext.isVerticalTextAllowed()
										|| labels_style.getRotation() == 90) {
									continue;
								}
							}
							labels_style.setRotation(90);
							continue;
						}
						if (labels_style.getRotation() == 45
								&& actualLabelStep <= baseBoxSize.getHeight() * 1.25f) {
							labels_style.setRotation(90);
							continue;
						}
					}
					else if (labels_style.getRotation() != 90) {
						labels_style.setRotation(90);
						continue;
					}
				}

				if (!axisConfig.isShowLabels() || topCollision) {
					break;
				}
				if (vertical) {
					// A pass ends the search when nothing changed since the previous pass, when
					// the tallest label fits its slot, or when the step already covers every
					// label. The step then goes back one increment (never below 1) and
					// topCollision makes the next full pass exit at the check above.
					if (maxLabelWidth == oldMaxWidth
							&& inclinedLabelEdge == oldMaxHeight && oldWidth == desiredSize.getHeight()
							|| !(inclinedLabelEdge > desiredSize.getHeight())
							|| axisConfig.getTickStep() >= labelCount) {
						if (axisConfig.getTickStep() <= 1) {
							break;
						}
						axisConfig.setTickStep(axisConfig.getTickStep() - tempTickStep);
						if (axisConfig.getTickStep() < 1) {
							axisConfig.setTickStep(1);
						}
						topCollision = true;
						continue;
					}
					oldWidth = desiredSize.getHeight();
				}
				else {
					// The horizontal stop test compares with a 5-pixel margin, or a plain
					// comparison when clusters overlap. A label at least four "a" widths wide also
					// counts as settled unless clusters overlap.
					if (maxLabelWidth == oldMaxWidth
							&& inclinedLabelEdge == oldMaxHeight && oldWidth == desiredSize.getWidth()
							|| (chartContext.isClusterOverlap() || !(maxLabelWidth > desiredSize.getWidth() - 5.0f)
									|| maxLabelWidth >= alphaSize.getWidth() * 4)
									&& (!chartContext.isClusterOverlap() || !(maxLabelWidth > desiredSize.getWidth()))
							|| axisConfig.getTickStep() >= labelCount) {
						if (axisConfig.getTickStep() <= 1) {
							break;
						}
						axisConfig.setTickStep(axisConfig.getTickStep() - tempTickStep);
						if (axisConfig.getTickStep() < 1) {
							axisConfig.setTickStep(1);
						}
						topCollision = true;
						continue;
					}
					oldWidth = desiredSize.getWidth();
				}
				// Labels still collide, so try a sparser step and remember this pass's extents to
				// detect a stalled search.
				axisConfig.setTickStep(axisConfig.getTickStep() + tempTickStep);
				oldMaxWidth = maxLabelWidth;
				oldMaxHeight = inclinedLabelEdge;
			}
			// Three-step swap of the two clearances without a temporary, done only when the axis
			// is not reversed. Example: right 5 and bottom 12 become right 12 and bottom 5.
			if (!axisConfig.isReversed()) {
				rightSafeClearance = rightSafeClearance
						+ bottomSafeClearance;
				bottomSafeClearance = rightSafeClearance
						- bottomSafeClearance;
				rightSafeClearance = rightSafeClearance
						- bottomSafeClearance;
			}
		}
		else if (labels_style.getRotation() == 0 || labels_style.getRotation() == 90
				|| labels_style.getRotation() == -90) {
			DefaultStyle alphaSize = TextMetrics.stringSize(g, "a", labels_style.getFont());
			float[][] box_dims = new float[values.size()][2];
			String[] cached_labels = new String[values.size()];
			// cstr is one sample label, used to test whether labels would wrap.
			String cstr = sampleLabelText(axisConfig, values, rotateLabels, categoryLabels, series, labels_style);
			float maximumDesiredHeight = 0.5f;
			int oldMaxHeight = 0;
			int oldMaxWidth = 0;
			int labelsNotMoved = 0;
			boolean topCollision = false;
			int templeftRightSafe;
			while (true) {
				if (series.isKind12Or13Or60To64()) {
					int categoryCount = values.size() - 1;
					if (categoryCount <= 0)
						categoryCount = 1;
					Size factorSize = TextMetrics.charBounds(g, "3", labels_style.getFont());
					if (vertical) {
						desiredSize.setHeight((float) bBounds.getHeight() / categoryCount);
						desiredSize.setWidth(bBounds.getWidth() * maximumDesiredHeight);
						desiredSize.setHeight(desiredSize.getHeight() + MathUtil.round((double) factorSize.getHeight()));
					}
					else {
						desiredSize.setWidth((float) bBounds.getWidth() / categoryCount);
						desiredSize.setHeight(bBounds.getHeight() * maximumDesiredHeight);
						desiredSize.setWidth(desiredSize.getWidth() + MathUtil.round((double) factorSize.getWidth()));
					}
				}
				else if (vertical) {
					desiredSize.setHeight((float) bBounds.getHeight() / labelCount * axisConfig.getTickStep());
					desiredSize.setWidth(bBounds.getWidth() * maximumDesiredHeight);
					if (horizontal) {
						int side = axisConfig.tickLabelSide;
						if (side == 2) {
							if (desiredSize.getWidth() < size.getRight() - bBounds.getRight()) {
								desiredSize.setWidth(size.getRight() - bBounds.getRight());
							}
						}
						else if (side == 1 && desiredSize.getWidth() < bBounds.getX() - size.getX()) {
							desiredSize.setWidth(bBounds.getX() - size.getX());
						}
						if (desiredSize.getWidth() > size.getWidth() * 0.5f) {
							desiredSize.setWidth(size.getWidth() * 0.5f);
						}
					}
					if (axisConfig.isShowLabels()
							&& ((Math.abs(labels_style.getRotation()) == 0 && axisConfig.getTickStep() < labelCount)
									? desiredSize.getHeight() < alphaSize.getHeight()
									: (Math.abs(labels_style.getRotation()) == 90
											&& desiredSize.getHeight() < alphaSize.getWidth()
											&& axisConfig.getTickStep() < labelCount))) {
						axisConfig.setTickStep(axisConfig.getTickStep() + tempTickStep);
						continue;
					}
				}
				else {
					// If the sample wraps taller than 2.5 "a" heights, the span grows to at least
					// five tick steps and textTopCollision is set. That reduces the end overhangs
					// and forces the clearance margins at the end.
					if (Math.abs(labels_style.getRotation()) == 0 && !axisConfig.isShowLabels()) {
						// labels would wrap onto several lines: widen the span
						float spacing = available_width > axisConfig.getTickStep()
								? (float) bBounds.getWidth() / labelCount * available_width
								: (float) bBounds.getWidth() / labelCount * axisConfig.getTickStep() + 3.0f;
						if (TextMetrics.wrappedSize(g, cstr, labels_style.getRotation(),
								labels_style.getFont(), new Size(spacing, Integer.MAX_VALUE), 1,
								1, labels_style.getWrapMode()).getHeight() > alphaSize.getHeight() * 2.5f) {
							alphaSize.getHeight();
							size.getHeight();
							if (available_width < axisConfig.getTickStep() * 5) {
								available_width = axisConfig.getTickStep() * 5;
							}
							textTopCollision = true;
						}
					}
					float spacing;
					// The 3 px extra applies only when the tick step sets the slot.
					if (available_width > axisConfig.getTickStep()) {
						spacing = (float) bBounds.getWidth() / labelCount * available_width;
					}
					else {
						desiredSize.setWidth((float) bBounds.getWidth() / labelCount * axisConfig.getTickStep());
						spacing = desiredSize.getWidth() + 3.0f;
					}
					desiredSize.setWidth(spacing);

					// In automatic horizontal layout without cluster overlap, the height is
					// bounded by the room below the bounds. Line spacing (rounded) and half the
					// list gap are taken off. The height stays at least 28% of the bounds height,
					// and is 0 when the bounds reach below size. Example: bottoms 500 and 440,
					// spacing 4.4, gap 10 give 60 - 4 - 5 = 51.
					if (!chartContext.getPlotLayout().isManual()
							&& chartContext.isHorizontalLayout()
							&& !chartContext.isClusterOverlap()) {
						if (bBounds.getBottom() <= size.getBottom()) {
							desiredSize.setHeight(size.getHeight() * maximumDesiredHeight);
							MathUtil.ceil((double) (alphaSize.getWidth() * axisConfig.getLabelStyle().getResolution() / 300));
							double lineSpacing = axisConfig.getLabelStyle().getLineSpacing();
							int room = size.getBottom() - bBounds.getBottom() - (int) (lineSpacing + 0.5) - ListUtil.gap / 2;
							if (desiredSize.getHeight() > room) {
								desiredSize.setHeight(room);
								if (desiredSize.getHeight() < bBounds.getHeight() * 0.28f) {
									desiredSize.setHeight(bBounds.getHeight() * 0.28f);
								}
							}
						}
						else {
							desiredSize.setHeight(0.0f);
						}
					}
					else {
						desiredSize.setHeight(bBounds.getHeight() * maximumDesiredHeight);
					}
					if (axisConfig.isShowLabels()) {
						if (Math.abs(labels_style.getRotation()) == 0) {
							if (desiredSize.getWidth() < alphaSize.getWidth()) {
								axisConfig.setTickStep(axisConfig.getTickStep() + tempTickStep);
								continue;
							}
						}
						else if (Math.abs(labels_style.getRotation()) == 90
								&& desiredSize.getWidth() < alphaSize.getHeight()) {
							axisConfig.setTickStep(axisConfig.getTickStep() + tempTickStep);
							continue;
						}
					}
				}

				float p_tempPreWidth = 0.0f;
				float p_tempPreHeight = 0.0f;
				maxLabelWidth = 0;
				inclinedLabelEdge = 0;
				rightSafeClearance = 0;
				templeftRightSafe = 0;
				// The loop visits indices 0, step, 2*step...; the last label is measured only when
				// its index is a multiple of the step.
				for (int i = 0; i < values.size(); i = axisConfig.getTickStep() + i) {
					if (i == 0 && labelsNotMoved <= 0) {
						axisConfig.getLabelStyle()
								.setPadding((float) MathUtil.ceil((double) (alphaSize.getWidth()
										* axisConfig.getLabelStyle().getResolution() / 300)));
					}

					String text;
					if (labelsNotMoved > 0 && cached_labels[i] != null) {
						text = cached_labels[i];
					}
					else {
						if (rotateLabels) {
							String borderStyle = i < categoryLabels.size()
									? ((CategoryLabel)categoryLabels.get(i)).getText() : "";
							boolean useBatchValue = i < categoryLabels.size()
									? ((CategoryLabel)categoryLabels.get(i)).isBatchValue() : false;
							if (series.isKind12Or13Or60To64()&&!axisConfig.inverted) {
								text = LabelFormatter2.format(chartContext.getFormatContext(), Double.valueOf(DataUtil.toDouble(values.get(i))*Math.pow(10,axisConfig.getDisplayUnits().getPowerOfTen())),format_code, useDateFormat,chartContext.isEnglish());
							}
							else
							    text = LabelFormatter2.format(chartContext.getFormatContext(), values.get(i),
									borderStyle, useBatchValue, chartContext.isEnglish());
						}
						else
							text = formatCellText(axisConfig, values
									.get(i));
						cached_labels[i] = text;
					}
					float hstrWidth = 0;
					float Width = 0;
					if (labelsNotMoved <= 0) {
						hstrWidth = TextMetrics.stringWidth(g, text, labels_style.getFont(), !clusterOverlap);
						Width = TextMetrics.stringBounds(g, text, labels_style.getFont())
								.getWidth();
						box_dims[i][0] = hstrWidth;
						box_dims[i][1] = Width;
					}
					else {
						hstrWidth = box_dims[i][0];
						Width = box_dims[i][1];
					}
					if (hstrWidth > p_tempPreWidth)
						p_tempPreWidth = hstrWidth;
					if (Width > p_tempPreHeight)
						p_tempPreHeight = Width;

					DefaultStyle inclinedStringSize = TextMetrics.wrappedSize(g, text,
							labels_style.getRotation(), labels_style.getFont(), desiredSize,
							1, 1, labels_style.getWrapMode());
					if (labels_style.getRotation() == 0) {
						float ratio = (float) inclinedStringSize.getHeight()
								/ labels_style.getFont().getSize();
						if (ratio > 1.5f && ratio < 3.0f) {
							Size base = TextMetrics.stringBounds(g, text,
									labels_style.getFont());
							if (base.getWidth() < desiredSize.getWidth()
									&& base.getWidth() >= inclinedStringSize.getWidth()) {
								inclinedStringSize.setWidth(MathUtil.round((double) base
										.getWidth()));
								inclinedStringSize.setHeight(MathUtil.round((double) base
										.getHeight()));
							}
						}
					}
					else {
						// For vertical text width and height trade places, so the single-line
						// check swaps them too.
						float ratio = (float) inclinedStringSize.getWidth()
								/ labels_style.getFont().getSize();
						if (ratio > 1.4f && ratio < 3.0f) {
							Size base = TextMetrics.stringBounds(g, text,
									labels_style.getFont());
							if (base.getWidth() < desiredSize.getHeight()
									&& base.getWidth() >= inclinedStringSize.getWidth()) {
								inclinedStringSize.setHeight(MathUtil.round((double) base
										.getWidth()));
								inclinedStringSize.setWidth(MathUtil.round((double) base
										.getHeight()));
							}
						}
					}

					if (inclinedStringSize.getWidth() > maxLabelWidth)
						maxLabelWidth = inclinedStringSize.getWidth();
					if (inclinedStringSize.getHeight() > inclinedLabelEdge)
						inclinedLabelEdge = inclinedStringSize.getHeight();

					// half of the first label may overhang the axis start
					if (i == 0) {
						if (vertical)
							templeftRightSafe = inclinedStringSize.getHeight() / 2;
						else {
							templeftRightSafe = inclinedStringSize.getWidth() / 2;
							if (textTopCollision && templeftRightSafe > bBounds.getWidth() / labelCount) {
								templeftRightSafe -= bBounds.getWidth() / labelCount;
							}
						}
					}
					// half of the last label may overhang the axis end
					if (i == values.size() - 1) {
						if (vertical)
							rightSafeClearance = inclinedStringSize.getHeight() / 2;
						else {
							rightSafeClearance = inclinedStringSize.getWidth() / 2;
							if (textTopCollision && rightSafeClearance > bBounds.getWidth() / labelCount) {
								rightSafeClearance -= bBounds.getWidth() / labelCount;
							}
						}
					}
				}
				groupRotation = 90;
				labelsNotMoved++;
				axisConfig.labelMaxHeight = inclinedLabelEdge;
				axisConfig.labelMaxWidth = maxLabelWidth;
				// Horizontal shrinking needs a manual axis layout and a share of at least 0.5, so
				// it runs at most once (0.5 to 0.4). Vertical shrinking stops above 0.3: 0.5, 0.4,
				// 0.32, 0.256.
				if (!hasAutoScales) {
					if (vertical) {
						if (desiredSize.getHeight() / inclinedLabelEdge > 2.5
								&& maximumDesiredHeight > 0.3) {
							maximumDesiredHeight = maximumDesiredHeight * 4.0f / 5.0f;
							continue;
						}
					}
					else if (desiredSize.getWidth() / maxLabelWidth > 2.0f
							&& maximumDesiredHeight >= 0.5
							&& chartContext.getAxisLayout().isManual()) {
						maximumDesiredHeight = maximumDesiredHeight * 4.0f / 5.0f;
						continue;
					}
				}
				if (!axisConfig.isShowLabels() || topCollision) {
					break;
				}
				if (vertical) {
					if (maxLabelWidth == oldMaxWidth && inclinedLabelEdge == oldMaxHeight
							|| !(inclinedLabelEdge > desiredSize.getHeight() - 5.0f)
							|| axisConfig.getTickStep() >= labelCount) {
						if (axisConfig.getTickStep() <= 1) {
							break;
						}
						axisConfig.setTickStep(axisConfig.getTickStep()
								- tempTickStep);
						if (axisConfig.getTickStep() < 1) {
							axisConfig.setTickStep(1);
						}
						topCollision = true;
						continue;
					}
					desiredSize.getHeight();
				}
				else {
					// Horizontal search also ends when wrapping is on or the label is at least
					// twice its unwrapped width.
					if (maxLabelWidth == oldMaxWidth && inclinedLabelEdge == oldMaxHeight
							|| !(maxLabelWidth > desiredSize.getWidth() - 5.0f)
							|| !(maxLabelWidth < p_tempPreWidth * 2.0f)
							|| labels_style.getWrapMode() != 0
							|| axisConfig.getTickStep() >= labelCount) {
						if (axisConfig.getTickStep() <= 1) {
							break;
						}
						axisConfig.setTickStep(axisConfig.getTickStep()
								- tempTickStep);
						if (axisConfig.getTickStep() < 1) {
							axisConfig.setTickStep(1);
						}
						topCollision = true;
						continue;
					}
					desiredSize.getWidth();
				}
				axisConfig.setTickStep(axisConfig.getTickStep() + tempTickStep);
				oldMaxWidth = maxLabelWidth;
				oldMaxHeight = inclinedLabelEdge;
			}
			// templeftRightSafe holds the first label's overhang and rightSafeClearance the last
			// one's. Their mapping to right and bottom depends on reversal.
			if (axisConfig.isReversed()) {
				bottomSafeClearance = templeftRightSafe;
			}
			else {
				bottomSafeClearance = rightSafeClearance;
				rightSafeClearance = templeftRightSafe;
			}
		}
		else {
			// Other slanted rotations use the whole axis; 255 is handled separately.
			if (labels_style.getRotation() != 255) {
				DefaultStyle base_size = TextMetrics.stringSize(g, "a", labels_style.getFont());

				float spacing;
				// Only the tick step grows, until one slot is at least an "a" high, the step
				// covers all labels, or labels are hidden. These kinds take a single slot with no
				// search.
				while (true) {
					if (series.isKind12Or13Or60To64()) {
						int categoryCount = values.size() - 1;
						if (categoryCount <= 0)
							categoryCount = 1;
						Size factorSize = TextMetrics.charBounds(g, "3", labels_style.getFont());
						if (vertical) {
							spacing = bBounds.getHeight() / categoryCount
									+ factorSize.getHeight();
						}
						else {
							spacing = bBounds.getWidth() / categoryCount
									+ factorSize.getWidth();
						}
						break;
					}
					spacing = (vertical ? bBounds.getHeight() : bBounds.getWidth())
							/ labelCount
							* axisConfig.getTickStep();
					if (!axisConfig.isShowLabels()
							|| axisConfig.getTickStep() >= labelCount
							|| !(spacing < base_size.getHeight())) {
						break;
					}
					axisConfig.setTickStep(axisConfig.getTickStep() + tempTickStep);
				}
				rightSafeClearance = 0;
				bottomSafeClearance = 0;
				inclinedLabelEdge = 0;
				maxLabelWidth = 0;
				for (int i = 0; i < values.size(); i++) {

					int reverse_i = values.size() - 1 - i;
					if (vertical) {
						if (axisConfig.isReversed()) {
							if (labels_style.getRotation() > 0) {
								desiredSize.setWidth(bBounds.getWidth() * 0.5f);
								desiredSize.setHeight(bBounds.getHeight() - i * spacing - spacing / 2.0f);
							}
							else {
								desiredSize.setWidth(bBounds.getWidth() * 0.5f);
								desiredSize.setHeight(bBounds.getHeight() - reverse_i * spacing - spacing / 2.0f);
							}
						}
						else {
							if (labels_style.getRotation() <= 0) {
								desiredSize.setWidth(bBounds.getWidth() * 0.5f);
								desiredSize.setHeight(bBounds.getHeight() - i * spacing - spacing / 2.0f);
							}
							else {
								desiredSize.setWidth(bBounds.getWidth() * 0.5f);
								desiredSize.setHeight(bBounds.getHeight() - reverse_i * spacing - spacing / 2.0f);
							}
						}
					}
					else {
						if (axisConfig.isReversed() ? labels_style.getRotation() <= 0 : labels_style.getRotation() > 0) {
							desiredSize.setWidth(bBounds.getWidth() - reverse_i * spacing - spacing / 2.0f);
						}
						else {
							desiredSize.setWidth(bBounds.getWidth() - i * spacing - spacing / 2.0f);
						}
						desiredSize.setHeight(bBounds.getHeight() * 0.5f);
					}
					// Room never drops below half the bounds in either direction.
					if (desiredSize.getWidth() < bBounds.getWidth() * 0.5f) {
						desiredSize.setWidth(bBounds.getWidth() * 0.5f);
					}
					if (desiredSize.getHeight() < bBounds.getHeight() * 0.5f) {
						desiredSize.setHeight(bBounds.getHeight() * 0.5f);
					}

					// Slanted labels get twice the usual padding.
					if (i == 0) {
						DefaultStyle charSize = TextMetrics.stringSize(g, "a", labels_style.getFont());
						axisConfig.getLabelStyle().setPadding((float) (charSize.getWidth()
								* axisConfig.getLabelStyle().getResolution() / 300));
						axisConfig.getLabelStyle().setPadding(axisConfig.getLabelStyle().getPadding() * 2.0f);
					}

					String cstr;
					if (rotateLabels) {
						String borderStyle = "";
						if (i < categoryLabels.size())
							borderStyle = ((CategoryLabel)categoryLabels.get(i))
									.getText();
						boolean useBatchValue = false;
						if (i < categoryLabels.size()) {
							useBatchValue = ((CategoryLabel)categoryLabels.get(i))
									.isBatchValue();
						}
						if (series.isKind12Or13Or60To64()&&!axisConfig.inverted) {
							cstr = LabelFormatter2.format(chartContext.getFormatContext(), Double.valueOf(DataUtil.toDouble(values.get(i))*Math.pow(10,axisConfig.getDisplayUnits().getPowerOfTen())),format_code, useDateFormat,chartContext.isEnglish());
						}
						else
						    cstr = LabelFormatter2.format(chartContext.getFormatContext(), values.get(i),
								borderStyle, useBatchValue, chartContext.isEnglish());
					}
					else
						cstr = formatCellText(axisConfig, values
								.get(i));

					DefaultStyle stringSize = TextMetrics.wrappedSize(g, cstr,
							labels_style.getRotation(), labels_style.getFont(), desiredSize,
							1, 1, labels_style.getWrapMode());
					if (stringSize.getWidth() > maxLabelWidth)
						maxLabelWidth = stringSize.getWidth();
					if (stringSize.getHeight() > inclinedLabelEdge)
						inclinedLabelEdge = stringSize.getHeight();

					int extent = vertical ? inclinedLabelEdge : maxLabelWidth;

					// slanted labels may overhang the axis ends
					switch (axisConfig.getOrientation()) {
						case 0 :
							if (axisConfig.isReversed()) {
								if (labels_style.getRotation() > 0) {
									// base is the label's distance from the axis end, half a slot
									// further when labels sit between ticks.
									float base = reverse_i * spacing;
									if (axisConfig.isBetweenTicks())
										base += spacing / 2.0f;
									if (extent > base) {
										int newDim = (int) (extent - base);
										if (newDim > rightSafeClearance)
											rightSafeClearance = newDim;
									}
								}
								else {
									float base = i * spacing;
									if (axisConfig.isBetweenTicks())
										base += spacing / 2.0f;
									if (extent > base) {
										int newDim = (int) (extent - base);
										if (newDim > bottomSafeClearance)
											bottomSafeClearance = newDim;
									}
								}
							}
							else {
								if (labels_style.getRotation() > 0) {
									float base = i * spacing;
									if (axisConfig.isBetweenTicks())
										base += spacing / 2.0f;
									if (extent > base) {
										int newDim = (int) (extent - base);
										if (newDim > rightSafeClearance)
											rightSafeClearance = newDim;
									}
								}
								else {
									float base = reverse_i * spacing;
									if (axisConfig.isBetweenTicks())
										base += spacing / 2.0f;
									if (extent > base) {
										int newDim = (int) (extent - base);
										if (newDim > bottomSafeClearance)
											bottomSafeClearance = newDim;
									}
								}
							}
							break;
						case 1 :
							if (axisConfig.isReversed()) {
								if (labels_style.getRotation() > 0) {
									float base = reverse_i * spacing;
									if (axisConfig.isBetweenTicks())
										base += spacing / 2.0f;
									if (extent > base) {
										int newDim = (int) (extent - base);
										if (newDim > rightSafeClearance)
											rightSafeClearance = newDim;
									}
								}
								else {
									float base = i * spacing;
									if (axisConfig.isBetweenTicks())
										base += spacing / 2.0f;
									if (extent > base) {
										int newDim = (int) (extent - base);
										if (newDim > bottomSafeClearance)
											bottomSafeClearance = newDim;
									}
								}
							}
							else {
								if (labels_style.getRotation() > 0) {
									float base = i * spacing;
									if (axisConfig.isBetweenTicks())
										base += spacing / 2.0f;
									if (extent > base) {
										int newDim = (int) (extent - base);
										if (newDim > rightSafeClearance)
											rightSafeClearance = newDim;
									}
								}
								else {
									float base = reverse_i * spacing;
									if (axisConfig.isBetweenTicks())
										base += spacing / 2.0f;
									if (extent > base) {
										int newDim = (int) (extent - base);
										if (newDim > bottomSafeClearance)
											bottomSafeClearance = newDim;
									}
								}
							}
							break;
						case 3 :
							if (axisConfig.isReversed()) {
								if (labels_style.getRotation() < 0) {
									float base = reverse_i * spacing;
									if (axisConfig.isBetweenTicks())
										base += spacing / 2.0f;
									if (extent > base) {
										int newDim = (int) (extent - base);
										if (newDim > rightSafeClearance)
											rightSafeClearance = newDim;
									}
								}
								else {
									float base = i * spacing;
									if (axisConfig.isBetweenTicks())
										base += spacing / 2.0f;
									if (extent > base) {
										int newDim = (int) (extent - base);
										if (newDim > bottomSafeClearance)
											bottomSafeClearance = newDim;
									}
								}
							}
							else {
								if (labels_style.getRotation() < 0) {
									float base = i * spacing;
									if (axisConfig.isBetweenTicks())
										base += spacing / 2.0f;
									if (extent > base) {
										int newDim = (int) (extent - base);
										if (newDim > rightSafeClearance)
											rightSafeClearance = newDim;
									}
								}
								else {
									float base = reverse_i * spacing;
									if (axisConfig.isBetweenTicks())
										base += spacing / 2.0f;
									if (extent > base) {
										int newDim = (int) (extent - base);
										if (newDim > bottomSafeClearance)
											bottomSafeClearance = newDim;
									}
								}
							}
							break;
						case 2 :
							if (axisConfig.isReversed()) {
								if (labels_style.getRotation() < 0) {
									float base = reverse_i * spacing;
									if (axisConfig.isBetweenTicks())
										base += spacing / 2.0f;
									if (extent > base) {
										int newDim = (int) (extent - base);
										if (newDim > rightSafeClearance)
											rightSafeClearance = newDim;
									}
								}
								else {
									float base = i * spacing;
									if (axisConfig.isBetweenTicks())
										base += spacing / 2.0f;
									if (extent > base) {
										int newDim = (int) (extent - base);
										if (newDim > bottomSafeClearance)
											bottomSafeClearance = newDim;
									}
								}
							}
							else {
								if (labels_style.getRotation() < 0) {
									float base = i * spacing;
									if (axisConfig.isBetweenTicks())
										base += spacing / 2.0f;
									if (extent > base) {
										int newDim = (int) (extent - base);
										if (newDim > rightSafeClearance)
											rightSafeClearance = newDim;
									}
								}
								else {
									float base = reverse_i * spacing;
									if (axisConfig.isBetweenTicks())
										base += spacing / 2.0f;
									if (extent > base) {
										int newDim = (int) (extent - base);
										if (newDim > bottomSafeClearance)
											bottomSafeClearance = newDim;
									}
								}
							}
							break;
					}
				}
				axisConfig.labelMaxWidth = maxLabelWidth;
				axisConfig.labelMaxHeight = inclinedLabelEdge;
			}
			else {
				// rotation code 255: size from the longest label text
				DefaultStyle alphaSize = TextMetrics.stringSize(g, "H", labels_style.getFont());
				String longestText = "";
				for (int i = 0; i < values.size(); i += axisConfig.getTickStep()) {
					if (i == 0) {
						axisConfig.getLabelStyle()
								.setPadding((float) MathUtil.ceil((double) (alphaSize.getWidth()
										* axisConfig.getLabelStyle().getResolution() / 300)));
					}
					String text;
					if (hasAutoScales) {
						// Stacked category labels are matched by the resolved reference index
						// equal to the value taken as int. Without a match the plain cell text is
						// kept.
						if (rotateLabels && isStack) {
							String borderStyle = formatCellText(axisConfig,
									values.get(i));
							Iterator r = categoryLabels.iterator();
							while (r.hasNext()) {
								CategoryLabel category = (CategoryLabel)r.next();
								if (ListUtil.resolveIndex(category.getReference(), chartContext.isEnglish()) == DataUtil.toInt(values
										.get(i))) {
									String reference = category.getText();
									boolean useBatchValue = category.isBatchValue();
									borderStyle = LabelFormatter2.format(axisConfig
											.getChartContext().getFormatContext(), values.get(i), reference,
											useBatchValue, chartContext.isEnglish());
									break;
								}
							}
							text = borderStyle;
						}
						else {
							text = formatCellText(axisConfig,
									values.get(i));
						}
					}
					else {
						String value = "";
						if (rotateLabels) {
							if (i < categoryLabels.size())
								value = ((CategoryLabel)categoryLabels.get(i))
										.getText();
							boolean useBatchValue = false;
							if (i < categoryLabels.size()) {
								useBatchValue = ((CategoryLabel)categoryLabels.get(i))
										.isBatchValue();
							}
							if (series.isKind12Or13Or60To64()&&!axisConfig.inverted) {
								value = LabelFormatter2.format(axisConfig.getChartContext().getFormatContext(), Double.valueOf(DataUtil.toDouble(values.get(i))*Math.pow(10,axisConfig.getDisplayUnits().getPowerOfTen())),format_code, useDateFormat,chartContext.isEnglish());
							}
							else
							    value = LabelFormatter2.format(axisConfig
									.getChartContext().getFormatContext(), values.get(i), value,
									useBatchValue, chartContext.isEnglish());
						}
						else {
							value = formatCellText(axisConfig,
									values.get(i));
						}
						text = value;
					}
					if (text.length() > longestText.length())
						longestText = text;
				}
				maxLabelWidth = alphaSize.getWidth();
				inclinedLabelEdge = longestText.length()
						* alphaSize.getHeight();
				if (inclinedLabelEdge > bBounds.getHeight() / 2)
					inclinedLabelEdge = bBounds.getHeight() / 2;
				axisConfig.labelMaxHeight = inclinedLabelEdge;
				axisConfig.labelMaxWidth = maxLabelWidth;
				bottomSafeClearance = 0;
				rightSafeClearance = 0;
			}
		}
		// category groups add their own rows of labels
		if (hasClusteredSeries && categoryLabels.size() > 0) {
			float full = 0;
			if (series.isKind12Or13Or60To64()) {
				int categoryCount = values.size() - 1;
				if (categoryCount <= 0)
					categoryCount = 1;
				full = (vertical ? bBounds.getHeight() : bBounds.getWidth()) / categoryCount;
			}
			else
				full = (vertical ? bBounds.getHeight() : bBounds.getWidth()) / labelCount;
			if (!vertical) {
				groupRotation = 0;
			}
			for (int i = 0; i < clusteredCategories.length; i++) {
				List cData = clusteredCategories[i];
				if (vertical) {
					// Integer division by the group's entry count, so every group must be
					// non-empty or ArithmeticException is thrown.
					desiredSize.setHeight(bBounds.getHeight() / cData.size());
					desiredSize.setWidth(bBounds.getWidth() * 0.5f);
				}
				else {
					desiredSize.setWidth(bBounds.getWidth() / cData.size());
					desiredSize.setHeight(bBounds.getHeight() * 0.5f);
				}
				DefaultStyle size_of_labels = measureLabelList(
						g, cData, groupRotation, labels_style, desiredSize,
						full);
				if (vertical)
					maxLabelWidth += size_of_labels.getWidth();
				else
					inclinedLabelEdge += size_of_labels.getHeight();
			}
		}

		float labelWidth = maxLabelWidth;
		axisConfig.labelWidth = labelWidth;
		float labelHeight = inclinedLabelEdge;
		axisConfig.labelHeight = labelHeight;
		// Rotated labels reserve half their extent on both the right and the bottom.
		if (shouldRotateLabels(axisConfig, series)) {
			if (vertical) {
				axisConfig.marginRight = labelHeight / 2.0f;
			}
			else {
				axisConfig.marginRight = labelWidth / 2.0f;
			}
			axisConfig.marginBottom = axisConfig.marginRight;
		}
		else if (canDrawLabels(axisConfig, series)) {
			// Margins take the part of a label wider than its slot, split over both ends, plus 2.
			// Example: label 80 and slot 50 give 17.
			float tickSpace = (vertical ? bBounds.getHeight() : bBounds.getWidth()) / labelCount;
			float distToBottom = 0;
			if (vertical) {
				distToBottom = (labelHeight - tickSpace) / 2.0f;
			}
			else {
				distToBottom = (labelWidth - tickSpace) / 2.0f;
			}
			if (distToBottom > 0) {
				axisConfig.marginBottom = axisConfig.marginRight = distToBottom + 2.0f;
			}
		}
		else if (needsSpecialLayout(axisConfig, series)
				|| textTopCollision) {
			axisConfig.marginRight = rightSafeClearance;
			axisConfig.marginBottom = bottomSafeClearance;
		}
		// Largest label width and height, including group rows. axisConfig keeps the final tick
		// step, rotation, padding and margins.
		return new DefaultStyle(maxLabelWidth, inclinedLabelEdge);
	}
}
