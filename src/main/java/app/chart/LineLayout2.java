/*
 * Lays out rich text runs for an angled text cell. layoutSegments keeps building LayoutLine
 * objects while the context still has items. layoutLines then turns each placed run on each line
 * into a TextItem and adds it to the arena. Before any line text, a trailing marker is added when
 * the style font's underline is 3 or 4. Single-character symbol runs under rotation 255 are
 * wrapped in a rotated container. trimTrailingItems removes qualifying runs from the end of the
 * context's item list.
 */
package app.chart;

import app.biff.util.IdentifierCheck;
import app.biff.util.geom.Point;
import app.biff.util.geom.graphics.Matrix;
import app.chart.drawing.ContentElement;
import app.chart.drawing.Shape;
import app.chart.drawing.TextFont;
import app.chart.drawing.TextItem;
import app.util.collections.ListUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class LineLayout2 extends AngledLayout {

	public LineLayout2(LayoutCell2 context, float width, float height, float angle,
		double[] point) {
		super(context, width, height, angle, point);
	}

	/**
	 * Returns null unless the rotation is 255, the text is one character and CharHelper accepts
	 * that character. In that case the text goes into a container turned 90 degrees about the
	 * origin and translated to (x, y). Here x is the text bounds' Y value, shifted further for
	 * alignment 1 or 8, and y centres the run's width on the middle of the line.
	 */
	public final ContentElement createSymbolMark(BaseTextPainter line, PlacedLine placed, TextItem text) {
		ContentElement item = null;

		String textValue = text.getText();
		if (context.getStyle().getRotation() == 255 && textValue.length() == 1) {
			char symbol = textValue.charAt(0);
			if (CharHelper.isSymbolChar(symbol)) {
				float x = text.getBounds().getY();
				float y = line.baseline - line.height / 2f - placed.width / 2f;

				if (this.alignment == 1) {
					x -= ((line.height - line.ascent) / 2f);
				} else if (this.alignment == 8) {
					x -= (text.getSize().getHeight() - line.ascent);
				}

				item = new ContentElement();
				item.setMatrix(new Matrix(1f, 0f, 0f, 1f, x, y));
				item.getMatrix().rotate(90f, new Point(0f, 0f));

				// Inside the rotated container, the text is moved by the line's descent.
				text.setOffset(new Point(0f, -line.descent));
				item.add(text);
			}
		}

		return item;
	}

	@Override
	public void layoutLines(ContentElement arena)
		throws Exception {

		addTrailingMarker(arena);

		// offset and container live across all lines and runs. offset keeps its last value until a
		// run of fontSize 1 recomputes it.
		float offset = 0f;
		ContentElement container = null;

		for (int index = 0; index < lines.size(); index++) {
			BaseTextPainter line = (BaseTextPainter) lines.get(index);
			float x = line.top;
			int count = 0;

			Iterator it = line.marks.iterator();
			while (it.hasNext()) {
				PlacedLine placed = (PlacedLine) it.next();
				if (placed == null) {
					continue;
				}

				// A fontSize 1 run sets offset to the converted extent (extent / unitScale × 72)
				// minus 2 and usedExtent, floored at 0, and raises usedExtent to that converted
				// extent. For example, extent 144, unitScale 72 and usedExtent 100 give offset 42
				// and usedExtent 144.
				if (placed.run.fontSize == 1) {
					offset = extent / Units.unitScale * 72f - 2f - usedExtent;
					if (offset < 0f) {
						offset = 0f;
					}

					if (usedExtent < extent / Units.unitScale * 72f) {
						usedExtent = extent / Units.unitScale * 72f;
					}
				}

				Color textColor = Color.parse(placed.run.font.getColorInfo().getValue());
				int fontId = placed.run.font.getFontIndex();
				// Carriage returns are replaced by spaces in the run itself, so the change stays
				// on the run after layout.
				placed.run.text = placed.run.text.replace('\r', ' ');

				String text = placed.run.text;
				// Empty runs are skipped unless they are underlined, and a skipped run does not
				// advance count.
				if (text.length() == 0) {
					if (placed.run.font.getUnderline() == 0) {
						continue;
					}
				}

				// The size has a floor of about 0.1 point, and bold or italic text scales it by
				// emphasisScale.
				float fontSize = Math.max(0.100000001490116f, toPoints(placed.run.font.getFontSize(), scale));
				if (placed.run.font.isBold() || placed.run.font.isItalic()) {
					fontSize *= Units.emphasisScale;
				}

				TextFont font = TextFont.create(placed.run.font.getFontName(), fontSize, fontId);
				TextItem description;
				// In right-to-left mode, x mirrors the run against usedExtent and subtracts count
				// gaps. For example, usedExtent 200, top 10, lead 5, width 30, count 2 and gap 4
				// give 200 − 45 − 8 = 147.
				if (context.isRtl()) {
					float rtlX = usedExtent - (line.top + placed.lead + placed.width) - count * line.gap;
					description = new TextItem(font, textColor, new Point(rtlX, line.baseline - line.descent),
						text, placed.run.font.isItalic(), placed.run.font.isBold());
				} else {
					float start = line.top + placed.lead;
					// Alignments other than 3 and 6 flow runs from line.top, advancing by each
					// run's width. Alignments 3 and 6 place each run at top plus lead plus count
					// gaps plus offset.
					if (this.alignment != 3 && this.alignment != 6) {
						description = new TextItem(font, textColor, new Point(placed.run.fontSize == 1 ? x
							: x + offset, line.baseline - line.descent), text, placed.run.font.isItalic(),
							placed.run.font.isBold());

						// createSymbolMark runs before setX, so it sees the position passed to the
						// constructor. The item then starts at x plus offset, and x advances past it.
						container = createSymbolMark(line, placed, description);
						description.setX(x + offset);
						x += placed.width;
					} else {
						description = new TextItem(font, textColor, new Point(start + count * line.gap + offset,
							line.baseline - line.descent), text, placed.run.font.isItalic(),
							placed.run.font.isBold());
						container = createSymbolMark(line, placed, description);
					}
				}

				// Underline values 3 and 4 give mode 0; every other value is copied unchanged.
				int typeCd8 = placed.run.font.getUnderline();
				if (typeCd8 == 3 || typeCd8 == 4) {
					description.mode = 0;
				} else {
					description.mode = typeCd8;
				}

				// Runs of fontSize 4 are never added, but they still advance count. A symbol
				// container, when present, is added in place of the plain item and then cleared so
				// a later run can't add it again.
				if (placed.run.fontSize != 4) {
					if (container == null) {
						arena.add(description);
					} else {
						arena.add((Shape) container);
						container = null;
					}
				}

				count++;
			}
		}
	}

	@Override
	public void layoutSegments(double[] point)
		throws Exception {
		// Only the LayoutLine constructor or build can shrink the item list, so one of them must
		// consume items for this loop to end.
		while (context.getItems().size() > 0) {
			LayoutLine segment = new LayoutLine(lines.size() == 0, flags, extent - (context.getSpacing() * Units.unitScale / 72f), orientation, context, scale,
				point);
			// The first constructor argument marks the first line, and the width is the extent
			// less the spacing converted to units (spacing × unitScale / 72). The flags passed in
			// are replaced by hint right after construction.
			segment.flags = hint;
			segment.build();
			ListUtils.addAndIndex(lines, segment);
		}
	}

	@Override
	public void trimTrailingItems(LayoutCell2 context) {
		// Walks back from the last run without ever reaching index 0. By operator precedence, a
		// run is removed when it is blank fontSize 8 text, or when it is a fontSize 4 run while
		// the style kind is 8 and enabledFlag is off. The walk stops at the first run that doesn't
		// qualify, or whose predecessor has fontSize 0x10.
		ArrayList children = context.getItems();
		if (context.getStyle() != null && context.getStyle().isEnabled()) {
			for (int ix = children.size() - 1; ix > 0; ix--) {
				RichTextRun2 run = (RichTextRun2) children.get(ix);
				if (run.fontSize == 8 && run.text != null
					&& IdentifierCheck.normalize(run.text).length() == 0
					|| run.fontSize == 4 && context.getStyle().getKind() == 8
					&& !context.enabledFlag) {
					RichTextRun2 text = (RichTextRun2) children.get(ix - 1);
					if (text.fontSize == 0x10) {
						break;
					} else {
						children.remove(ix);
						continue;
					}
				}
				break;
			}
		}
	}

	/**
	 * Adds an empty TextItem that carries the style font's underline mode, 3 or 4, positioned on
	 * the last line. Nothing is added when there are no lines, no header, no style font, or any
	 * other underline value.
	 */
	public final void addTrailingMarker(ContentElement arena)
		throws Exception {

		if (lines.size() == 0) {
			return;
		}

		ListBox header = context.getHeader();
		if (header == null) {
			return;
		}

		if (context.getStyle() != null && context.getStyle().getFont() != null) {
			Cell2 legend = context.getStyle().getFont();
			if (legend.getUnderline() == 3 || legend.getUnderline() == 4) {
				Color textColor = Color.parse(legend.getColorInfo().getValue());
				float fontSize = Math.max(0.100000001490116f, toPoints(legend.getFontSize(), scale));
				if (legend.isBold() || legend.isItalic()) {
					fontSize *= Units.emphasisScale;
				}

				TextFont font = TextFont.create(legend.getFontName(), fontSize, legend.getFontIndex());
				BaseTextPainter last = (BaseTextPainter) lines.get(lines.size() - 1);
				// x starts at 2 for alignment 8 and at 1 otherwise, plus the first mark's width
				// when that mark has fontSize 4.
				float x = alignment == 8 ? 2 : 1;
				if (last.marks.size() > 0) {
					PlacedLine previous = (PlacedLine) last.marks.get(0);
					if (previous.run.fontSize == 4) {
						x += previous.width;
					}
				}

				// endMargin adds the last mark's width only when the line has at least two marks
				// and that last mark has fontSize 4.
				float endMargin = 1;
				if (last.marks.size() > 1) {
					PlacedLine previous = (PlacedLine) last.marks.get(last.marks.size() - 1);
					if (previous.run.fontSize == 4) {
						endMargin += previous.width;
					}
				}

				TextItem item = new TextItem(font, textColor, new Point(x, last.baseline - last.descent),
					"", legend.isItalic(), legend.isBold());
				// Type 1 or custom cells end the item at the converted extent less endMargin; for
				// example, 144 / 72 × 72 − 11 = 133. Other cells take the header width, scaled by
				// the context scale and scales[0].
				if (context.getType() == 1 || context.isCustom()) {
					item.setX(extent / Units.unitScale * 72f - endMargin);
				} else {
					float ax = ((float) (AngleCalc.scaleLength(context.getHeader().width, context.getScale()) * scales[0]) - endMargin);
					item.setX(ax);
				}

				item.mode = legend.getUnderline();
				arena.add(item);
			}
		}
	}

	public static float toPoints(double size, float scale) {
		return Units.convert(size, scale);
	}
}
