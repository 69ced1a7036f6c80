/*
 * Paints a callout element's text inside a decorated frame, with an optional drop shadow, onto the
 * shared canvas. paint saves the canvas state and sets up a FrameDecorator's primary fill layer
 * and its shadow layer. It then lays the text out once to measure it. When that measuring pass
 * succeeds, the canvas is scaled so the measured content fills the element's size. The text is
 * laid out again with a brush shaped to the content rectangle, and the saved state is restored.
 */
package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.graphics.AnchorType;
import g.e.a.ac.a.b.FontMetrics;
import app.biff.util.graphics.Font;
import app.biff.util.geom.Offset;
import app.biff.util.geom.draw.GraphicsState;
import app.biff.util.geom.graphics.Matrix;
import app.biff.util.geom.path.Path;

public class BitmapPainter extends AnnotationPainter
{
	public BitmapPainter(Canvas3 graphics, float dpix, float dpiy, CalloutModel element)
	{
		super(graphics, dpix, dpiy, element);
	}

	/**
	 * Paints the element.
	 *
	 * @throws Exception
	 */
	@Override
	public void paint()
			throws Exception
	{
		GraphicsState ac_saveState = this.canvas.saveState();
		canvas.setRenderHint(4, true);

		ShadowEffect shadowEffect = g_element.getShadow();
		TextStyle textStyle = g_element.getTextStyle();

		// Vertical text uses direction 2.
		int ac_direction = 0;
		if (textStyle.isVertical())
			ac_direction = 2;
		// Opacity in 0..1 becomes a 0..255 alpha; the cast truncates, so 0.5 gives 127.
		int alpha = (int) (shadowEffect.getOpacity() * 255d);

		int radius = (int) (shadowEffect.getX() - shadowEffect.getBlur());

		this.g_element.getCanvasInfo().getSurface().clear();
		FrameDecorator ac_frame = new FrameDecorator();
		Color ac_color = this.g_element.getFillInfo().getColor();
		// A fully transparent fill also zeroes the color's own alpha, so the color carries no
		// opacity either.
		if ((this.g_element.getFillInfo().getAlpha() == 0.0F))
			ac_color = Color.withAlpha(0, ac_color);
		ac_frame.setPrimaryLayer(this.g_element.getCanvasInfo().getBrush(), ac_color, (int) this.g_element.getFillInfo().getAlpha());

		if (shadowEffect.isVisible())
		{
			ac_frame.setEnabled(true);
			ac_frame.clearSecondary();
			ac_frame.setSecondaryLayer(Color.argb(alpha, shadowEffect.getColor().getRed() & 255, shadowEffect.getColor().getGreen() & 255, shadowEffect.getColor().getBlue() & 255), radius, new Offset((int) shadowEffect.getX(), (int) shadowEffect.getY()));
		}
		else
			ac_frame.setEnabled(false);

        Font ac_font = new Font(textStyle.getFamily(), textStyle.getSize());
        FontMetrics ac_fontInfo = new FontMetrics(ac_font.getHandle());
        AnchorType ac_anchor = new AnchorType();
        // These one-element arrays act as out parameters through which the first layout reports
        // the measured content size.
        float[] ref_contentWidth = { 0.0F };
        float[] ref_contentHeight = { 0.0F };
		boolean result = ac_frame.layout(this.canvas, ac_fontInfo, ac_direction, textStyle.getSize() + 12, textStyle.getText(), new Offset(0, 0), ac_anchor, ref_contentWidth, ref_contentHeight);
        float contentWidth = ref_contentWidth[0];
        float contentHeight = ref_contentHeight[0];
		if (result)
		{
			// Scale maps the measured content onto the element; e.g. element width 200 over
			// content width 100 gives scaleX 2.
			float scaleX = g_element.getWidth() / contentWidth;
			float scaleY = g_element.getHeight() / contentHeight;
			Matrix itemA = new Matrix();
			itemA.scale(scaleX, scaleY, 0);
			this.canvas.concatTransform(itemA, 0);

            Bounds ac_bounds = new Bounds(0.0F, 0.0F, contentWidth, contentHeight);
            Path ac_path = new Path();
            ac_path.addRect(ac_bounds);

			// The primary layer is rebuilt with a brush made from the content rectangle, so the
			// fill matches the measured area under the new scaling.
			ac_frame.setPrimaryLayer(PaintUtil.createBrush(this.g_element.getCanvasInfo(), ac_path), ac_color, (int) this.g_element.getFillInfo().getAlpha());
			// The offset divides the element bounds by the scale, so it lands at the element's
			// size once the scaling transform applies.
			ac_frame.layout(this.canvas, ac_fontInfo, ac_direction, textStyle.getSize() + 12, textStyle.getText(), new Offset((int) (this.g_element.getBounds().getWidth() / scaleX), (int) (this.g_element.getBounds().getHeight() / scaleY)), ac_anchor);
		}

		// Restoring the saved state drops the render hint and the scaling transform before later
		// painting.
		canvas.restoreState(ac_saveState);
	}
}
