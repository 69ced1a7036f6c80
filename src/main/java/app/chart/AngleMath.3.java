package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.IdentifierCheck;
import app.biff.util.Rounding;
import app.biff.util.Values;
import app.biff.util.graphics.AnchorType;
import app.biff.util.graphics.Bounds;
import app.biff.util.graphics.DefaultStyle;
import app.biff.util.graphics.Font;
import app.biff.util.graphics.Point;
import app.biff.util.graphics.Rect;
import app.biff.util.graphics.Size;
import app.biff.util.graphics.SolidPaint;
import app.biff.util.graphics.state.GraphicsState;
import app.biff.util.text.regex.RegexPattern;
import java.util.ArrayList;
import java.util.List;

public final class AngleMath {
	/**
	 * The ratio parameters of measureLabelList, drawHorizontalRules and drawVerticalRules shadow
	 * this field, so those methods never read it.
	 */
	public static double ratio = 0.98;
	public static float tolerance = 0.01F;

	public static DefaultStyle measureAxisLabels(Canvas2 canvas,
			AxisConfig2 config, ChartSeries series, boolean horizontal)
			throws Exception {
		if (config.hasLabels() && config.getLabelPosition() != 3
				&& !config.getContext().getLayout().isLabelsSuppressed()) {
			ChartContext2 context = config.getContext();
			Node2 firstPoint = series.getFormats().findFormat(0);
			series.getLastPoint();
			LabelStyle3 labelStyle = config.getLabelStyle();
			String format = firstPoint != null ? firstPoint.getFormatCode() : "";

			boolean displayBlanks = firstPoint != null ? firstPoint.isSourceLinked() : true;
			// The source format is used only when the style asks for it and a point format at
			// index 0 exists. Otherwise the "0%" override below has no effect.
			boolean formatExists = labelStyle.useSourceFormat() && firstPoint != null;
			ArrayList labels = config.tickValues;
			int maxWidth = 0;
			int maxHeight = 0;
			if (config.isLogScale()) {
				config.toScale(config.getMax());
			} else {
				config.getMax();
			}

			if (config.isLogScale()) {
				config.toScale(config.getMin());
			} else {
				config.getMin();
			}

			double range;
			if (config.isLogScale()) {
				range = config.toScale(config.getMajorUnit());
			} else {
				range = config.getMajorUnit();
			}

			for (int i = 0; i < config.tickValues.size(); ++i) {
				double labelValue = DataUtil.toDouble(labels.get(i));
				double tickValue;
				if (config.isLogScale()) {
					// On a log axis the tick values are in scaled space and are turned back into
					// data values before formatting.
					tickValue = config.fromScale(labelValue);
				} else {
					tickValue = labelValue;
				}

				// Skip labels whose spacing to the neighbouring tick is far off the major unit.
				int previous = i - 1;
				if (previous > 0) {
					if (Math.abs(MathUtil.subtract(range, Math.abs(MathUtil.subtract(labelValue,
							DataUtil.toDouble(labels.get(previous)))))) / range > 1E10) {
						continue;
					}
				} else {
					int next = i + 1;
					if (next < labels.size()
							&& Math.abs(MathUtil.subtract(range, Math.abs(MathUtil.subtract(labelValue,
									DataUtil.toDouble(labels.get(next)))))) / 1e-10 > 1E10) {
						continue;
					}
				}

				if (config.isPercent()) {
					format = "0%";
				}

				if (!config.isLogScale()) {
					// Only linear axes apply the display unit. For example, tick 2.5 with exponent
					// 3 is formatted as 2500.
					tickValue *= Math.pow(10.0D, (double) config.getDisplayUnit().getExponent());
				}

				Color labelColor = labelStyle.getColor();
				String labelText;
				if (formatExists) {
					labelText = LabelFormatter2.format(context.getCalcEngine(),
							Double.valueOf(tickValue), format, displayBlanks,
							context.isDate1904());
					LabelFormatter2.resolveColor(Double.valueOf(tickValue),
							format, labelColor);
				} else {
					labelText = formatCellText(config, Double.valueOf(tickValue));
					LabelFormatter2.resolveColor(Double.valueOf(tickValue),
							labelStyle.getFormatCode(), labelColor);
				}

				DefaultStyle size = TextMetrics.measureText(
						config.getContext().getCanvas(), labelText, labelStyle.getRotation(),
						labelStyle.getFont(), config.getContext().getLayout().labelBox.getSize(), 1, 1);
				// Padding is added on both sides. For example, text 40 wide with padding 3
				// measures 46.
				size.setWidth(size.getWidth() + config.getLabelPadding() * 2);
				if (size.getWidth() > maxWidth) {
					maxWidth = size.getWidth();
				}

				if (size.getHeight() > maxHeight) {
					maxHeight = size.getHeight();
				}
			}

			// Tick length counts twice and is rounded half up. For example, 3.3 gives 6.6 + 0.5,
			// truncated to 7 pixels. The extra goes on the side perpendicular to the axis.
			int main = (int) (config.getMajorTickLength() * 2 + 0.5D);
			if (horizontal) {
				maxHeight += main;
			} else {
				maxWidth += main;
			}

			config.labelWidth = maxWidth;
			config.labelHeight = maxHeight;
			return new DefaultStyle(maxWidth, maxHeight);
		} else {
			// When labels are hidden, labelWidth and labelHeight keep their earlier values.
			return new DefaultStyle(0, 0);
		}
	}

	public static DefaultStyle measureLabelList(Canvas2 canvas, List labels,
			int fontFamily, LabelStyle3 labelStyle, Size maxSize, double ratio) {
		ChartContext2 context = labelStyle.getAxis().getContext();
		// This widens the caller's Size by 4 on every call.
		maxSize.setWidth(maxSize.getWidth() + 4.0F);
		int maxWidth = 0;
		int maxHeight = 0;

		for (int i = 0; i < labels.size(); ++i) {
			CategoryLabel label = (CategoryLabel) labels.get(i);
			String labelText = LabelFormatter2.format(context.getCalcEngine(), label.getValue(),
					label.getFormatCode(), label.isSourceLinked(), context.isDate1904());
			int catWidth = categoryWidth(label);
			Size labelMaxSize = new Size(maxSize.getWidth(), maxSize.getHeight());
			float catWidthScaled = (float) ((double) catWidth * ratio);
			float textWidth = TextMetrics.textWidth(canvas, labelText,
					labelStyle.getFont(), true);
			// The box narrows to the scaled category width only when that width is below the limit
			// and still wider than the text. For example, width 100 at ratio 0.98 gives 98; with a
			// limit of 150 and text 60 wide, the box becomes 98.
			if (catWidthScaled < labelMaxSize.getWidth() && catWidthScaled > textWidth) {
				labelMaxSize.setWidth(catWidthScaled);
			}

			DefaultStyle size = TextMetrics.measureWrapped(
					canvas, labelText, fontFamily, labelStyle.getFont(),
					labelMaxSize, 1, 1, labelStyle.getWrap());
			if (size.getWidth() > maxWidth) {
				maxWidth = size.getWidth();
			}

			if (size.getHeight() > maxHeight) {
				maxHeight = size.getHeight();
			}
		}

		return new DefaultStyle(maxWidth, maxHeight);
	}

	public static Segment scaleValue(double value, boolean asDate) {
		Segment date = MathUtil.toDate(value, asDate);
		return date;
	}

	public static AxisConfig2 selectAxis(AxisConfig2 config) {
		// Axis type 0 is the category axis, 2 the secondary category axis, 1 the value axis and 3
		// the secondary value axis. Any other type gives null.
		return config.getAxisType() == 0 ? config.getContext().getCategoryAxis()
				: (config.getAxisType() == 2 ? config.getContext().getSecondaryCategoryAxis()
						: (config.getAxisType() == 1 ? config.getContext().getValueAxis()
								: (config.getAxisType() == 3 ? config.getContext().getSecondaryValueAxis() : null)));
	}

	public static String formatValue(AxisConfig2 config, double value,
			int scaleIndex, int orientation, String defaultFormat,
			boolean percentage, boolean format) {
		// A scaleIndex of 15 or more leaves the value unrounded. Rounding happens before
		// fromScale, so on a log axis it applies to the scaled value.
		if (scaleIndex < 15) {
			value = MathUtil.round(value, scaleIndex);
		}

		ChartContext2 context = config.getContext();
		if (config.isLogScale()) {
			value = config.fromScale(value);
		}

		if (config.isPercent()) {
			defaultFormat = "0%";
		}

		if (!config.isLogScale()) {
			value *= Math.pow(10.0D, (double) config.getDisplayUnit().getExponent());
		}

		if (percentage) {
			return LabelFormatter2.format(config.getContext().getCalcEngine(),
					Double.valueOf(value), defaultFormat, format,
					context.isDate1904());
		} else {
			return formatCellText(config, Double.valueOf(value));
		}
	}

	public static String formatCellText(AxisConfig2 config, Object value) {
		String cellFormat = config.getLabelStyle().getFormatCode();
		boolean isPercentage = config.getLabelStyle().isSourceLinked();
		ChartContext2 context = config.getContext();
		String unformattedString;
		// Only category axes (type 0 or 2) whose category type is 2 take the date path. Every
		// other axis goes through the general formatter.
		if (config.getAxisType() != 0 && config.getAxisType() != 2
				|| config.getCategoryType() != 2) {
			if (config.useRawText && value != null) {
				return Values.formatValue(value);
			}

			unformattedString = LabelFormatter2.format(config.getContext().getCalcEngine(),
					value, cellFormat, isPercentage, context.isDate1904());
		} else {
			Segment date = scaleValue(DataUtil.toInt(value), config.getContext().isDate1904());
			if (!"".equals(cellFormat)) {
				// The result of this call is discarded. It serves only as a test of whether the
				// format works, and if it throws, the base-unit default is used instead.
				try {
					CellFormatter.formatWithDigitPadding(config.getContext().getCalcEngine(),
							date, cellFormat, context.isDate1904());
				} catch (Exception e) {
					if (config.getBaseUnit() == 1) {
						cellFormat = "M/d/yyyy";
					} else if (config.getBaseUnit() == 2) {
						cellFormat = "MMM-yy";
					} else {
						cellFormat = "yyyy";
					}
				}
			} else if (config.getBaseUnit() == 1) {
				cellFormat = "M/d/yyyy";
			} else if (config.getBaseUnit() == 2) {
				cellFormat = "MMM-yy";
			} else {
				cellFormat = "yyyy";
			}

			int valueClass = DataUtil.toInt(value);
			CalcEngine calc = config
					.getContext().getCalcEngine();
			if (valueClass == 60) {
				// Serial day 60 is shown as the 29th instead of the 28th.
				unformattedString = CellFormatter.formatValue(calc,
						value, cellFormat);
				if (cellFormat.indexOf("d") >= 0 && unformattedString.indexOf("28") >= 0) {
					unformattedString = IdentifierCheck.replace(
							unformattedString, "28", "29");
				}
			} else {
				unformattedString = CellFormatter.formatWithDigitPadding(
						calc, date, cellFormat,
						context.isDate1904());
			}
		}

		return unformattedString;
	}

	public static String longestLabelText(AxisConfig2 config,
			ArrayList tickValues, boolean skipLabel, ArrayList seriesNames,
			ChartSeries series, LabelStyle3 style) {
		ChartContext2 context = config.getContext();
		String inputFormatString = series.getFormats().getFormat(0).getFormatCode();
		boolean blankAsZero = series.getFormats().getFormat(0).isSourceLinked();
		// Labels are split on runs of whitespace, so the widest single word wins, not the whole
		// label. With no ticks the result is "".
		RegexPattern regEx = new RegexPattern(
				"\\s+");
		String tickValueAsText = "";
		float maxTickLabelWidth = 0.0F;

		// The loop steps by the label interval, so an interval of 2 measures ticks 0, 2, 4 and so
		// on. The interval must be positive for the loop to end.
		for (int tickValueIndex = 0; tickValueIndex < tickValues.size(); tickValueIndex += config.getLabelInterval()) {
			String baseLabel;
			if (skipLabel) {
				String inputLabelText;
				// seriesNames may be shorter than tickValues. Missing entries use an empty format
				// and isDate false.
				if (tickValueIndex < seriesNames.size()) {
					inputLabelText = ((CategoryLabel) seriesNames
							.get(tickValueIndex)).getFormatCode();
				} else {
					inputLabelText = "";
				}

				boolean isDate = false;
				if (tickValueIndex < seriesNames.size()) {
					isDate = ((CategoryLabel) seriesNames.get(tickValueIndex))
							.isSourceLinked();
				}

				if (series.isScaled()) {
					double tickValue = DataUtil.toDouble(tickValues
							.get(tickValueIndex));
					tickValue *= Math.pow(10.0D, (double) config.getDisplayUnit().getExponent());
					baseLabel = LabelFormatter2.format(context.getCalcEngine(),
							Double.valueOf(tickValue), inputFormatString,
							blankAsZero, context.isDate1904());
				} else {
					baseLabel = LabelFormatter2.format(context.getCalcEngine(),
							tickValues.get(tickValueIndex), inputLabelText,
							isDate, context.isDate1904());
				}
			} else {
				baseLabel = formatCellText(config, tickValues.get(tickValueIndex));
			}

			String[] lines = regEx.split(baseLabel);
			String longestPart = "";
			float biggestWidth = 0.0F;

			for (int z = 0; z < lines.length; ++z) {
				Size lineSize = MathUtil.toSize(
						TextMetrics.textBounds(
								context.getCanvas(), lines[z],
								style.getFont()));
				if (lineSize.getWidth() > biggestWidth) {
					biggestWidth = lineSize.getWidth();
					longestPart = lines[z];
				}
			}

			if (biggestWidth > maxTickLabelWidth) {
				maxTickLabelWidth = biggestWidth;
				tickValueAsText = longestPart;
			}
		}

		return tickValueAsText;
	}

	public static void drawGridLines(Canvas2 canvas, int extraOffset,
			AxisConfig2 numAxisConfig) {
		ChartContext2 context = numAxisConfig.getContext();
		Scale numScale = context.getScale();
		// Mark type 2 falls into the default case below and draws nothing, so with both marks at 2
		// there is nothing to draw.
		if (numAxisConfig.getMajorTickMark() == 2 && numAxisConfig.getMinorTickMark() == 2
				|| !numAxisConfig.getLinePainter().isEnabled()) {
			return;
		}

		Point[] axisPath = AxisBounds.getAxisPoints(context);
		// A positive extraOffset draws the ticks once more, shifted to the right by that amount.
		while (true) {
			boolean majorRight;
			boolean majorLeft;
			// Mark type 0 draws both sides, 1 draws only the right, 3 draws only the left.
			switch (numAxisConfig.getMajorTickMark()) {
			case 0:
				majorRight = true;
				majorLeft = true;
				break;
			case 1:
				majorRight = true;
				majorLeft = false;
				break;
			case 3:
				majorRight = false;
				majorLeft = true;
				break;
			default:
				majorRight = false;
				majorLeft = false;
				break;
			}

			Point tick;
			Point axis1;
			// Without reversal, ticks start at the axis origin and move up, so pixDiff is
			// negative. Reversal starts at the far end and moves down.
			if (numAxisConfig.isReversed()) {
				tick = new Point(axisPath[0].getX(), axisPath[0].getY() - numScale.getLength());
				axis1 = new Point(axisPath[0].getX(), axisPath[0].getY());
			} else {
				tick = new Point(axisPath[0].getX(), axisPath[0].getY());
				axis1 = new Point(axisPath[0].getX(), axisPath[0].getY() - numScale.getLength());
			}

			int axisType = numAxisConfig.getBaseUnit();
			// On a date category axis the span is diffDates of max and min plus one, so both ends
			// count. Otherwise the span is max - min.
			double valDiff = numAxisConfig.getAxisType() == 0
					&& numAxisConfig.getCategoryType() == 2
							? diffDates(axisType,
									(int) numAxisConfig.getMax(),
									(int) numAxisConfig.getMin(), numAxisConfig.getContext()
											.isDate1904()) + 1
							: numAxisConfig.getMax() - numAxisConfig.getMin();

			double pixDiff = axis1.getY() - tick.getY();
			// This is pixels per value unit. For example, a length of 200 over a span of 50 gives
			// -4 when not reversed.
			float pixValFactor = (float) (pixDiff / valDiff);
			float x = tick.getX();
			float y = tick.getY();

			// The loop runs while y lies between the ends in either direction, or rounds to either
			// end. That way, float drift does not drop the last tick.
			while (tick.getY() <= y && y <= axis1.getY()
					|| tick.getY() >= y && y >= axis1.getY()
					|| Rounding.round((double) y) == Rounding.round(tick.getY())
					|| Rounding.round((double) y) == Rounding.round(axis1.getY())) {
				if (majorRight) {
					numAxisConfig.getLinePainter().drawLine(x, y,
							numAxisConfig.getMajorTickLength() + x, y);
				}

				if (majorLeft) {
					numAxisConfig.getLinePainter().drawLine(x - numAxisConfig.getMajorTickLength(), y, x, y);
				}

				// The step is the pixel distance of one major unit, measured from the axis
				// minimum.
				y += diffDates(axisType,
						shiftDate(numAxisConfig.getBaseUnit(), numAxisConfig.getMajorUnitType(),
								(int) numAxisConfig.getMajorUnit(), (int) numAxisConfig.getMin(),
								numAxisConfig.getContext().isDate1904()),
						(int) numAxisConfig.getMin(), numAxisConfig.getContext().isDate1904()) * pixValFactor;
			}

			boolean minorRight;
			boolean minorLeft;
			switch (numAxisConfig.getMinorTickMark()) {
			case 0:
				minorRight = true;
				minorLeft = true;
				break;
			case 1:
				minorRight = true;
				minorLeft = false;
				break;
			case 3:
				minorRight = false;
				minorLeft = true;
				break;
			default:
				minorRight = false;
				minorLeft = false;
				break;
			}

			float minorX = tick.getX();
			float minorY = tick.getY();

			while (tick.getY() <= minorY && minorY <= axis1.getY()
					|| tick.getY() >= minorY && minorY >= axis1.getY()
					|| Rounding.round((double) minorY) == Rounding.round(tick.getY())
					|| Rounding.round((double) minorY) == Rounding.round(axis1.getY())) {
				if (minorRight) {
					numAxisConfig.getLinePainter().drawLine(minorX, minorY,
							numAxisConfig.getMinorTickLength() + minorX, minorY);
				}

				if (minorLeft) {
					numAxisConfig.getLinePainter().drawLine(minorX - numAxisConfig.getMinorTickLength(), minorY,
							minorX, minorY);
				}

				minorY += diffDates(axisType,
						shiftDate(numAxisConfig.getBaseUnit(), numAxisConfig.getMinorUnitType(),
								(int) numAxisConfig.getMinorUnit(), (int) numAxisConfig.getMin(),
								numAxisConfig.getContext().isDate1904()),
						(int) numAxisConfig.getMin(), numAxisConfig.getContext().isDate1904()) * pixValFactor;
			}

			// The second pass runs at most once because extraOffset is cleared. It moves
			// axisPath[0] itself.
			if (extraOffset > 0) {
				axisPath[0].setX(axisPath[0].getX() + extraOffset);
				extraOffset = 0;
				continue;
			}

			return;
		}
	}

	public static void drawText(Canvas2 canvas, Rect textBounds, String text,
			int angle, Font font, Color color, int horizontalAlignment,
			int verticalAlignment) {
		drawTextWithStyle(canvas, textBounds, text, angle, font,
				color, horizontalAlignment, verticalAlignment, (AnchorType) null);
	}

	public static void drawTextWithStyle(Canvas2 canvas,
			Rect textBounds, String text, int angle, Font font, Color color,
			int horizontalAlignment, int verticalAlignment, AnchorType style) {
		AnchorType style1;
		if (style == null) {
			style1 = new AnchorType();
		} else {
			style1 = new AnchorType(style);
		}

		style1.setHorizontalAlignment(TextMetrics.toAlignment(horizontalAlignment));
		style1.setVerticalAlignment(TextMetrics.toAlignment(verticalAlignment));
		// This ORs the flag in and keeps the others, but the angled path replaces all flags with
		// 4096.
		style1.setFlags(style1.getFlags() | 0x800);
		GraphicsState g;
		if (Math.abs(angle) != 0) {
			if (Math.abs(angle) != 90) {
				g = canvas.save();
				// The diagonal limits the width because rotated text can span the whole box. For
				// example, a 30x40 box gives 50.
				double diagonal = Math.sqrt(Math.pow(
						(double) textBounds.getWidth(), 2.0D) + Math.pow(
						(double) textBounds.getHeight(), 2.0D));
				style1.setFlags(4096);
				Size textSize = canvas.measureString(text, font, (int) diagonal, style1);
				// The origin moves to the box center, then the canvas is rotated, and the text is
				// drawn centered on the origin. canvas.restore then undoes both steps.
				canvas.translate(textBounds.getLeft() + textBounds.getWidth()
						/ 2, textBounds.getTop() + textBounds.getHeight() / 2);
				canvas.rotate(-angle);
				Bounds lr = new Bounds(-textSize.getWidth() / 2.0F,
						-textSize.getHeight() / 2.0F, textSize.getWidth(),
						textSize.getHeight());
				canvas.drawString(text, font, new SolidPaint(
						color), lr, style1);
			} else {
				g = canvas.save();
				canvas.translate(textBounds.getLeft() + textBounds.getWidth()
						/ 2, textBounds.getTop() + textBounds.getHeight() / 2);
				canvas.rotate(-angle);
				// At 90 degrees, width and height swap. For example, a 40x100 box becomes a 100x40
				// layout rectangle.
				Rect lr = new Rect(-textBounds.getHeight() / 2,
						-textBounds.getWidth() / 2, textBounds.getHeight(),
						textBounds.getWidth());
				canvas.drawString(text, font, new SolidPaint(
						color), lr, style1);
			}

			canvas.restore(g);
		} else {
			canvas.drawString(text, font, new SolidPaint(color),
					textBounds, style1);
		}

	}

	public static void drawTextInRect(Canvas2 canvas,
			Bounds bounds, String text, int angle, Font font, Color color,
			int horizontalAlignment, int verticalAlignment) {
		AnchorType textFormat = new AnchorType(
				AnchorType.getDefault());
		textFormat.setHorizontalAlignment(TextMetrics.toAlignment(horizontalAlignment));
		textFormat.setVerticalAlignment(TextMetrics.toAlignment(verticalAlignment));
		if (Math.abs(angle) != 0) {
			GraphicsState g;
			Size textSize;
			if (Math.abs(angle) != 90) {
				g = canvas.save();
				double r = Math.sqrt(Math.pow((double) bounds.getWidth(), 2.0D)
						+ Math.pow((double) bounds.getHeight(), 2.0D));
				textFormat.setFlags(4096);
				textSize = canvas.measureString(text, font, (int) r, textFormat);
				canvas.translate(bounds.getX() + bounds.getWidth() / 2.0F,
						bounds.getY() + bounds.getHeight() / 2.0F);
				canvas.rotate(-angle);
				Bounds lr = new Bounds(-textSize.getWidth() / 2.0F,
						-textSize.getHeight() / 2.0F, textSize.getWidth(),
						textSize.getHeight());
				canvas.drawString(text, font, new SolidPaint(
						color), lr, textFormat);
			} else {
				g = canvas.save();
				canvas.translate(bounds.getX() + bounds.getWidth() / 2.0F,
						bounds.getY() + bounds.getHeight() / 2.0F);
				canvas.rotate(-angle);
				Bounds lr = new Bounds(-bounds.getHeight() / 2.0F,
						-bounds.getWidth() / 2.0F, bounds.getHeight(),
						bounds.getWidth());
				// Trimming is set only for the 90-degree case of this method.
				textFormat.setTrimming(3);
				canvas.drawString(text, font, new SolidPaint(
						color), lr, textFormat);
			}

			canvas.restore(g);
		} else {
			canvas.drawString(text, font, new SolidPaint(color),
					bounds, textFormat);
		}

	}

	public static void drawRadialLabels(Canvas2 canvas, AxisSet axisSet,
			AxisConfig2 valueSetAxisConfig, Rect chartBounds) {
		if (MathUtil.isEmpty(chartBounds)) {
			return;
		}

		if (!valueSetAxisConfig.hasLabels()) {
			return;
		}

		boolean drawLabels = valueSetAxisConfig.getLabelPosition() != 3;
		if (!drawLabels) {
			return;
		}

		ChartContext2 context = valueSetAxisConfig.getContext();
		LabelStyle3 labelStyle = valueSetAxisConfig.getLabelStyle();
		axisSet.select(0);
		ArrayList tickLabels;
		if (valueSetAxisConfig.getAxisType() == 0) {
			tickLabels = context.getLabelFormats().getCategoryLabels();
			context.getLabelFormats().getCategoryCount();
		} else {
			tickLabels = context.getLabelFormats().getValueLabels();
			context.getLabelFormats().getValueCount();
		}

		float offset = valueSetAxisConfig.getLabelStyle().getOffset();
		int count = ListUtil.count(axisSet.getValues());
		// This is one full turn divided by the value count. For example, 8 values give 45 degrees
		// per label.
		double step = 6.283185307179586D / (double) count;
		double x0 = (double) chartBounds.getX() + chartBounds.getWidth() / 2.0D;
		double y0 = (double) chartBounds.getY() + chartBounds.getHeight() / 2.0D;
		new Point((float) x0, (float) y0);
		// Label i sits at angle pi/2 - i*step, so label 0 is at the top and later labels go
		// clockwise on screen. Angles run down to about -270 degrees, and the quadrant tests below
		// rely on that range.
		double alpha = 1.5707963267948966D;
		alpha += step;
		double r = (double) (chartBounds.getWidth() / 2);
		// Integer division thins out dense rings. With 8 values, 8/2/50 is 0, so dValues is 9 and
		// the step is ceil(0.09) = 1. With 300 values, dValues is 298 and the step is ceil(2.98) =
		// 3, so every third label is drawn.
		double dValues = (double) (count - (count / 2 / 50 - 1));
		int particularStep = (int) Math.ceil(dValues / 2.0D / 50.0D);

		for (int i = 0; i < count; i += particularStep) {
			double beta = alpha - ((double) i + 1.0D) * step;
			Color labelColor = labelStyle.getColor();
			// The size limit comes from labelWidth/labelHeight, which measureAxisLabels stores.
			// That method must run first for this limit to mean anything.
			Size maxSize = new Size((float) valueSetAxisConfig.labelWidth,
					(float) valueSetAxisConfig.labelHeight);
			String labelText;
			Color color;
			if (labelStyle.useSourceFormat() && tickLabels.size() > 0) {
				String inputLabelText;
				if (i < tickLabels.size()) {
					inputLabelText = ((CategoryLabel) tickLabels.get(i)).getFormatCode();
				} else {
					inputLabelText = "";
				}

				boolean isDate = false;
				if (i < tickLabels.size()) {
					isDate = ((CategoryLabel) tickLabels.get(i)).isSourceLinked();
				}

				labelText = LabelFormatter2.format(context.getCalcEngine(),
						valueSetAxisConfig.tickValues.get(i), inputLabelText,
						isDate, context.isDate1904());
				color = LabelFormatter2.resolveColor(valueSetAxisConfig.tickValues.get(i),
						inputLabelText, labelColor);
			} else {
				labelText = formatCellText(valueSetAxisConfig,
						valueSetAxisConfig.tickValues.get(i));
				color = LabelFormatter2.resolveColor(valueSetAxisConfig.tickValues.get(i),
						labelStyle.getFormatCode(), labelColor);
			}

			Font font = labelStyle.getFont();
			int fontSize = labelStyle.getRotation();
			DefaultStyle size = TextMetrics.measureWrapped(
					valueSetAxisConfig.getContext().getCanvas(), labelText, fontSize,
					font, maxSize, 1, 1,
					labelStyle.getWrap());
			double radius = (double) offset + r;
			double x = Math.cos(beta) * radius;
			double y = radius * Math.sin(beta);
			double degreesAngle = beta / 3.141592653589793D * 180.0D;
			// These branches shift the box so it sits outside the circle. At -90 degrees (bottom),
			// x moves by (-90+45)*w/90 = -w/2, which centers the box. Between -135 and -225
			// degrees (left side), the box ends at the ring.
			if (degreesAngle >= -135.0D && degreesAngle <= -45.0D) {
				x = (float) (x + (degreesAngle - -45.0D) * (double) size.getWidth() / 90.0D);
			} else if (degreesAngle <= -225.0D && degreesAngle >= -270.0D) {
				x = (float) (x - (degreesAngle - -315.0D) * (double) size.getWidth() / 90.0D);
			} else if (degreesAngle <= 90.0D && degreesAngle >= 45.0D) {
				x = (float) (x - (degreesAngle - 45.0D) * (double) size.getWidth() / 90.0D);
			} else if (degreesAngle <= -135.0D && degreesAngle >= -225.0D) {
				x -= (double) size.getWidth();
			}

			// The same idea applies vertically. At -180 degrees, y changes by +h/2, and since the
			// box top is y0 - y, the box is centered on the ring point.
			if (degreesAngle >= -225.0D && degreesAngle <= -135.0D) {
				y = (float) (y - (degreesAngle - -135.0D) * (double) size.getHeight() / 90.0D);
			} else if (degreesAngle >= -45.0D && degreesAngle <= 45.0D) {
				y = (float) (y + (degreesAngle + 45.0D) * (double) size.getHeight() / 90.0D);
			} else if (degreesAngle <= -225.0D && degreesAngle >= -270.0D || degreesAngle <= 90.0D
					&& degreesAngle >= 45.0D) {
				y += (double) size.getHeight();
			}

			// Screen y grows downward, so the offset is subtracted.
			Rect r2 = new Rect((int) (x0 + x),
					(int) (y0 - y), size.getWidth(),
					size.getHeight());
			drawText(canvas, r2, labelText, fontSize, font,
					color, 1, 1);
		}

	}

	public static void drawHorizontalRules(Canvas2 canvas,
			Store labels, float plotLeft, float plotRight, float bottom,
			AxisConfig2 axisConfig, double ratio) {
		for (int i = 0; i < labels.getCount(); ++i) {
			CategoryLabel tick = (CategoryLabel) labels
					.getItem(i);
			int tickWidth = categoryWidth(tick);
			// Each category advances by its scaled width before its rule is drawn, so the first
			// rule falls after the first category. Without reversal the rules move upward.
			float scaledTickWidth = (float) ((double) tickWidth * ratio);
			if (!axisConfig.isReversed()) {
				bottom -= scaledTickWidth;
			} else {
				bottom += scaledTickWidth;
			}

			axisConfig.getLinePainter().drawLine(plotLeft, bottom, plotRight, bottom);
		}

	}

	public static void drawVerticalRules(Canvas2 canvas,
			Store tickLabels, float plotTop, float plotBottom, float left,
			boolean axisReversed, AxisConfig2 axisConfig, double ratio) {
		for (int i = 0; i < tickLabels.getCount(); ++i) {
			CategoryLabel tick = (CategoryLabel) tickLabels
					.getItem(i);
			int tickWidth = categoryWidth(tick);
			// Without reversal the rules move rightward by each scaled category width.
			float scaledTickWidth = (float) ((double) tickWidth * ratio);
			if (!axisConfig.isReversed()) {
				left += scaledTickWidth;
			} else {
				left -= scaledTickWidth;
			}

			axisConfig.getLinePainter().drawLine(left, plotTop, left, plotBottom);
		}

	}
}
