/*
 * Measures a rich text run once at construction and, when applied, adds one TextItem for it to the
 * first content element at the given point. The constructor stores the measured height in offsetX
 * and the width in offsetY. measureText also sets weight as a side effect.
 */
package app.chart;

import app.biff.util.geom.Point;
import app.biff.util.geom.Size;
import app.chart.drawing.ContentElement;
import app.chart.drawing.TextFont;
import app.chart.office.drawing.RenderContext;
import app.chart.drawing.TextItem;
import app.chart.office.drawing.TextMetrics;

public class TextRunPainter extends PointFilter
{
	public RichTextRun2 text;
	
	public TextRunPainter(RichTextRun2 run, RenderContext graphics) throws Exception
	{
		Size size;
		text = run;

		// A lone newline is measured as "I" so the empty line keeps a real height; its text is
		// then cleared and its width set to zero.
		if("\n".equals(run.text))
		{
			run.text = "I";
			size = measureText(run);

			run.text = "";
			size.setWidth(0.0F);
		}
		else
		{
			size = measureText(run);	
		}

		offsetX = size.getHeight();
		offsetY = size.getWidth();
	}

	public final Size measureText(RichTextRun2 run) throws Exception
	{
		TextFont f = createRun(run);
		Color color = Color.black();

		// weight is set here to the height of the run's text item bounds.
		weight = new TextItem(f, color, new Point(0.0F, 0.0F), run.text, run.font.getSpacing(), run.font.getKerning()).getBounds().getHeight();

		// The returned width is the run's string width, and its height is three quarters of the
		// measured height of a '|' in the run's font.
		float lineHeight = f.getMetrics().stringWidth(run.text, (float)run.font.getSize());

		float ah = TextMetrics.measure(f.getFamily(), f.getSize(), "|", f.getStyle()).getHeight() * 0.75f;

		return new Size(lineHeight, ah);
	}

	@Override
	public void apply(ContentElement[] vec, Point pos) throws Exception
	{
		float x = pos.getX();
		float y = pos.getY();
     
		drawText(vec, text, new Point(x, y));
	}
	
	public final void drawText(ContentElement[] vec, RichTextRun2 run, Point pos) throws Exception
	{
		TextFont f = createRun(run);
		
		// Empty runs add nothing, which includes a newline run cleared by the constructor.
		if (run.text.length() == 0) return;
		
		Color color = Color.fromArgb(255, Color.parse(run.font.getColorInfo().getValue()).red() & 0xff,
				Color.parse(run.font.getColorInfo().getValue()).green() & 0xff, Color.parse(run.font.getColorInfo().getValue()).blue() & 0xff);

		// Carriage returns become spaces, and the run's own text is changed as well.
		run.text = run.text.replace('\r', (char) 0x20);
		
		TextItem tr = new TextItem(f, color, new Point(pos.getX(), pos.getY()),
				run.text, run.font.getSpacing(), run.font.getKerning());

		tr.underline = run.font.getUnderline();
		vec[0].add(tr);
	}
	
	public final TextFont createRun(RichTextRun2 run) throws Exception
	{
		float sz = (float)run.font.getSize();
		// Font sizes below 1 are raised to 1, so a size of 0 becomes 1.
		sz = Math.max(1, sz);
		
		Color col = Color.fromAlpha(255, Color.parse(run.font.getColorInfo().getValue()));
		
		// style bits: 1 bold, 2 italic, 4 underline, 8 strikethrough
		int fheBits = (run.font.isBold() ? 1 : 0) | 
			(run.font.isItalic() ? 2 : 0) | 
			(run.font.isStrikethrough() ? 8 : 0) | 
			(run.font.getUnderline() != 0 ? 4 : 0 );

		return TextFont.create(run.font.getName(), sz, fheBits);
	}

	
}
