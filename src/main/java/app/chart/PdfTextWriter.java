/*
 * Lays out a text source's lines into blocks and emits them as positioned text items into a
 * content element. layoutLines builds LayoutLine blocks until the source has no lines left.
 * writeLines then walks those blocks and turns each non-empty line into a TextItem, wrapping
 * upright single characters in a group rotated by 90 degrees through createSymbolRun.
 */
package app.chart;

import java.util.Iterator;

import app.util.collections.ListUtils;
import app.biff.util.geom.Point;
import app.biff.util.geom.graphics.Matrix;
import app.chart.drawing.ContentElement;
import app.chart.drawing.TextFont;
import app.chart.drawing.TextItem;

public class PdfTextWriter extends TextLayoutBase {

	public PdfTextWriter(LayoutCell2 local, float w, float h, float angle, double[] fill) {
		super(local, w, h, angle, fill);
	}

	/**
	 * Puts a single-character run into a group rotated by 90 degrees,
	 * or returns null when the run is not rotated.
	 */
	public final ContentElement createSymbolRun(BaseTextPainter content, PlacedLine segment, TextItem write)
	{
		ContentElement newContent = null;
		String s = write.getText();
		// Applies only when the format direction is 255 and the run is one character classed as
		// upright; otherwise null is returned and the caller adds the item directly.
		if(textSource.getFormat().getDirection()==255 && s.length()==1 && CharClass.isUpright(s.charAt(0)))
		{
			float x = write.getOrigin().getX();
			float y = write.getOrigin().getY();
			y += segment.descent;
			// For example, origin (100, 50), descent 2, height 12 and width 8 give y 52, an offset
			// of 4 and a group translated to (98, 42) before rotation. The item itself moves up by
			// the descent.
			float relY = segment.height;
			relY -= segment.width;
			float verticalOffset = relY;
			newContent = new ContentElement();
			newContent.setMatrix(new Matrix(1, 0, 0, 1, x - verticalOffset/2, y - segment.height/2 - segment.width/2));
			newContent.getMatrix().rotate(90f, new Point(0,0));
			write.translate(new Point(0,-segment.descent));
			newContent.add(write);
		}
		return newContent;
	}

	@Override
	public void writeLines(ContentElement destination) throws Exception {
		// Offset applied from the first line of kind 1 on
		float relY = 0;
		for(int i = 0; i < blocks.size(); i++)
		{
			BaseTextPainter block = (BaseTextPainter) blocks.get(i);
			Iterator it = block.lines.iterator();
			int n = 0;
			while(it.hasNext())
			{
				PlacedLine segment = (PlacedLine) it.next();
				if(segment==null)
					continue;
				// A line with fontSize 1 sets the offset to the page height in points minus
				// topOffset, at least 0, and raises topOffset to that height. For a page of 720
				// points and topOffset 700, relY becomes 20 and topOffset 720.
				if(segment.run.fontSize==1)
				{
					relY = this.pageHeight/Units.resolution*72-this.topOffset;
					if(relY<0)
						relY = 0;
					if( this.topOffset < this.pageHeight/Units.resolution*72)
						this.topOffset = this.pageHeight/Units.resolution*72;
				}

				Color color = Color.fromRgb(segment.run.font.getColorInfo().getValue());
				int fontSize = segment.run.font.getFontStyle();
				// Carriage returns are replaced in the run itself, so the change persists beyond
				// this call.
				segment.run.text = segment.run.text.replace('\r', ' ');
				String text = segment.run.text;
				if(text.length() == 0)
				{
					// Empty lines take no line slot
					continue;
				}

				// The cap height never drops below 0.1, even for zero or tiny font sizes.
				float capHeight = Math.max(0.1f, measure(segment.run.font.getFontSize(), fontScale));
				if(segment.run.font.isSuperscript() || segment.run.font.isSubscript())
				{
					// Sub or superscript!
					capHeight *= Units.scriptScale;
				}
				// In the item's position, n counts the lines already placed in this block. Skipped
				// empty lines therefore leave no gap, while lines of kind 4 still take a slot.
				TextFont f = TextFont.create(segment.run.font.getFontName(), capHeight, fontSize);
				// Absolute position of this line, centered in the block
				TextItem write = new TextItem(f,
						color,
						new Point(block.x + (block.width - segment.width)/2, block.y + segment.offsetY + relY + n * block.lineHeight - segment.descent),
						text, segment.run.font.isSubscript(), segment.run.font.isSuperscript());

				ContentElement symbol = createSymbolRun(block, segment, write);

				write.link = segment.run.font.getLink();
				// Lines of kind 4 are laid out but not written
				if(segment.run.fontSize!=4)
				{
					if(symbol!=null)
						destination.add(symbol);
					else
					{
						destination.add(write);
					}
				}
				n++;
			}
		}
	}

	@Override
	public void layoutLines(double[] factors) throws Exception {
		// Lay out blocks until no lines remain
		while(textSource.getLines().size() > 0)
		{
			// Each block is told whether it is the first, and gets the page height minus the top
			// margin converted from points. The loop ends only if layout removes lines from the
			// text source.
			LayoutLine block = new LayoutLine(
					blocks.size()==0,
					bounds,
					cell,
					this.pageHeight - Units.resolution * textSource.getTopMargin()/72f,
					textSource,
					fontScale,
					factors);

			block.alignment = alignment;
			block.layout();
			ListUtils.addAndIndex(blocks, block);
		}
	}

	/**
	 * Converts a font size to points with the given scale, which gives the cap height used for
	 * each run.
	 */
	public float measure(double size, float scale) {
		return Units.toPoints(size, scale);
	}
}
