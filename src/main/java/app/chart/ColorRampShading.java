/*
 * Turns a cell's numeric value into a solid fill by interpolating a color scale between its min
 * and max colors, optionally through a midpoint. Each color method refreshes value when it is
 * null, gives up unless getCount is 3, evaluates the thresholds in a context from ensureContext
 * and releases it. It then blends RGB linearly with alpha fixed at 255. computeArray picks
 * two-stop or three-stop shading, and both wrap the color in a Contour that fills the given
 * bounds.
 */
package app.chart;

import java.util.ArrayList;

import app.biff.util.geom.Bounds;
import app.biff.util.graphics.SolidPaint;
import app.chart.drawing.ContentElement;
import app.chart.drawing.Contour;

public class ColorRampShading extends ValueNode {

	/**
	 * Clamps a channel to 0..255, so -5 becomes 0 and 300 becomes 255.
	 */
	public static int clampByte(int v)
	{
		int c = (v < 0 ? 0 : v);
		
		return (c > 255 ? 255 : c);
	}
	
	public Color blendColor()
	{
		CellCalc ctx = null;
		
		if (value == null)
		{
			ctx = ensureContext();
			refreshValue(ctx);
		}
		if(value.getCount() != 3) return Color.empty();

		if (ctx == null) ctx = ensureContext();

		double fp = evaluate(gradient.getMaxValue(), ctx).doubleValue();	
        double tp = evaluate(gradient.getMinValue(), ctx).doubleValue();
        double mp = evaluate(gradient.getMidValue(), ctx).doubleValue();

        release(ctx);

		Color fc = gradient.getMaxColor();
		Color tc = gradient.getMinColor();

        double d = ((NumberValue)value).doubleValue();
        
		// Picks the half of the scale that holds d. For example, with min 0, mid 50, max 100 and d
		// 75, the lower stop becomes the mid color at 50, giving p = 0.5.
		if (d >= mp)
		{
			if (mp != tp || d != tp)
			{
				tc = gradient.getMidColor();
				
				// tp is raised to mp only when the midpoint lies strictly inside the range.
				if (mp > tp && mp < fp)
					tp = mp;
			}
		}
		else
		{
			if(mp < fp)
				fp = mp;

			fc = gradient.getMidColor();
		}

		// Values outside the active segment take that segment's end color unblended.
		if (d < tp)
		{
			return tc;
		}
		else if (d > fp)
		{
			return fc;
		}
		else
		{
	        double p = 0.0;
	        
	        // A zero-width segment gives p = 0.5 instead of dividing by zero.
	        if (fp != tp)
	        	p = (float) ((d - tp) / (fp - tp));
	        else if (d == tp)
	        	p = 0.5;
	        else
	        	p = (d > tp ? 1.0 : 0.0);

	        fc.alpha();
	        tc.alpha();
	        tc.alpha();

		   	// Each channel is tc + (fc - tc) * p, truncated toward zero; with tc red 0, fc red 200
		   	// and p 0.25 it is 50.
		   	int r = ((fc.red() & 0xff) - (tc.red() & 0xff));
		   	r = (int) (r * p + (tc.red() & 0xff));
		   	int g = ((fc.green() & 0xff) - (tc.green() & 0xff));
		   	g = (int) (g * p + (tc.green() & 0xff));
		   	int b = ((fc.blue() & 0xff) - (tc.blue() & 0xff));
		   	b = (int) (b * p + (tc.blue() & 0xff));
		   	
			return Color.fromArgb(255, r, g, b);
		}		
	}
	
	/**
	 * Blends straight from the min color to the max color and ignores the midpoint. Values outside
	 * the range push p beyond 0..1, which the clamp below absorbs. For example, with min 0, max
	 * 100 and value 150, p is 1.5, so reds 0 and 200 give 300, which is clamped to 255.
	 */
	public Color colorAtMid()
	{
		CellCalc ctx = null;
		
		if (value == null)
		{
			ctx = ensureContext();
			refreshValue(ctx);
		}
		if(value.getCount() != 3) return Color.empty();

		if (ctx == null) ctx = ensureContext();

		double fp = evaluate(gradient.getMaxValue(), ctx).doubleValue();	
        double tp = evaluate(gradient.getMinValue(), ctx).doubleValue();

        release(ctx);

        double p;
        
        // Equal thresholds act as a step: the max color at or above fp, otherwise the min color.
        if (fp == tp)
        	p = (((NumberValue)value).doubleValue() >= fp ? 1.0 : 0.0);
        else
        	p = (float) ((((NumberValue)value).doubleValue() - tp) / (fp - tp));

		Color fc = gradient.getMaxColor();
		Color tc = gradient.getMinColor();

        fc.alpha();
        tc.alpha();
        tc.alpha();
        
	   	int r = ((fc.red() & 0xff) - (tc.red() & 0xff));
	   	r = (int) (r * p + (tc.red() & 0xff));
	   	int g = ((fc.green() & 0xff) - (tc.green() & 0xff));
	   	g = (int) (g * p + (tc.green() & 0xff));
	   	int b = ((fc.blue() & 0xff) - (tc.blue() & 0xff));
	   	b = (int) (b * p + (tc.blue() & 0xff));
    	
    	r = clampByte(r);
    	g = clampByte(g);
    	b = clampByte(b);
    	
		return Color.fromArgb(255, r, g, b);
	}
	
	/**
	 * Same blend as colorAtMid, returned as a Contour over bb; it returns null when the count is
	 * not 3 or the try block throws.
	 */
	public final ContentElement shadeTwoStops(Bounds bb, double[] r2t, int v)
	{
		CellCalc ctx = null;
		if (value == null)
		{
			ctx = ensureContext();
			refreshValue(ctx);
		}
		if(value.getCount() != 3) return null;

		if (ctx == null) ctx = ensureContext();
		
		double fp = evaluate(gradient.getMaxValue(), ctx).doubleValue();	
		double tp = evaluate(gradient.getMinValue(), ctx).doubleValue();
		
		release(ctx);
		
		try
		{
			double p = (fp == tp ?
						(((NumberValue)value).doubleValue() >= fp ? 1.0 : 0.0) :
						(float) ((((NumberValue)value).doubleValue() - tp) / (fp - tp)));

			Color fc = gradient.getMaxColor();
			Color tc = gradient.getMinColor();

			fc.alpha();
			tc.alpha();
			tc.alpha();
			
		   	int r = (fc.red() & 0xff) - (tc.red() & 0xff);
		   	r = (int) (r * p + (tc.red() & 0xff));
		   	int g = (fc.green() & 0xff) - (tc.green() & 0xff);
		   	g = (int) (g * p + (tc.green() & 0xff));
		   	int b = (fc.blue() & 0xff) - (tc.blue() & 0xff);
		   	b = (int) (b * p + (tc.blue() & 0xff));
	    	
			Color c = Color.fromArgb(255, clampByte(r), clampByte(g), clampByte(b));
	    	
			ContentElement res = new ContentElement();
			Contour trc = new Contour(bb);
			trc.setPaint(new SolidPaint(c));
			res.add(trc);

			return res;
		}
		catch(Exception e) {}
		
		return null;
	}
	
	public final ContentElement shadeThreeStops(Bounds bb, double[] r2t, int v)
	{
		CellCalc ctx = null;
		if (value == null)
		{
			ctx = ensureContext();
			refreshValue(ctx);
		}
		if(value.getCount() != 3) return null;

		if (ctx == null) ctx = ensureContext();

		double fp = evaluate(gradient.getMaxValue(), ctx).doubleValue();	
		double tp = evaluate(gradient.getMinValue(), ctx).doubleValue();
		double mp = evaluate(gradient.getMidValue(), ctx).doubleValue();
		
		release(ctx);

		try
		{
			Color r1 = gradient.getMaxColor();
			Color r2 = gradient.getMinColor();
			Color r3 = Color.empty();
			
			double val = ((NumberValue)value).doubleValue();
			
			// Out-of-range values take the matching end color with its alpha forced to 255.
			if (val > fp)
			{
				r3 = Color.fromAlpha(255, r1);
			}
			else if (val < tp)
			{
				r3 = Color.fromAlpha(255, r2);
			}
			else
			{
				if (val < mp)
				{
					r1 = gradient.getMidColor();
					fp = (mp < fp ? mp : fp);
				}
				else
				{
					if (mp != tp || val != tp)
					{
						r2 = gradient.getMidColor();
						
						if (mp > tp && mp < fp)
							tp = mp;
					}
				}
			
				// When the segment has zero width, p is 1, so the upper color is used, as long as
				// the midpoint is not above the max.
				double p = (fp == tp ? (mp <= fp ? 1.0 : 0.0) :
					(float) ((val - tp) / (fp - tp)));

				int r = (r1.red() & 0xff) - (r2.red() & 0xff);
				r = (int) (r * p + (r2.red() & 0xff));
		    	int g = (r1.green() & 0xff) - (r2.green() & 0xff);
		    	g = (int) (g * p + (r2.green() & 0xff));
		    	int b = (r1.blue() & 0xff) - (r2.blue() & 0xff);
		    	b = (int) (b * p + (r2.blue() & 0xff));				
		    	
				r3 = Color.fromArgb(255, r, g, b);
			}
			
			ContentElement res = new ContentElement();
			Contour trc = new Contour(bb);
			trc.setPaint(new SolidPaint(r3));
			res.add(trc);

			return res;
		}
		catch(Exception e) {}
		
		return null;
	}
	
	
	@Override
	public boolean isVolatile()
	{
		return true;
	}
	
	/**
	 * Any exception while shading yields null; e, not v, is passed on as the last argument.
	 */
	@Override
	public ContentElement computeArray(Bounds bb, double[] r2t, int v, int e)
	{
		ArrayList effectLst = new ArrayList();
		
		try
		{
			if (!this.gradient.hasMidpoint())
				return shadeTwoStops(bb, r2t, e);

			return shadeThreeStops(bb, r2t, e);
		}
		catch(Exception ex)
		{
			return null;
		}
	}

	/**
	 * Supplies the thresholds and colors that every color method reads.
	 */
	public ColorScale gradient;
	
    public ColorRampShading(ColorScale gradient, CellCalc ctx,
  		  CellRecord thiz, ArrayList c)
    {
    	super(ctx, thiz, c);
    	
    	this.gradient = gradient;
    }


	@Override
	public ArrayList prepareArgs(Bounds bb)
	{
		return null;
	}
}
