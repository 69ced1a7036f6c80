/*
 * Holds a gradient definition — stops, a mode and a shape type — and turns it into a paint for a
 * path. createPaint measures the path's bounds, gets colours and positions from buildStops, and
 * then builds either a linear gradient or a path gradient. For modes 1 and 2, the path gradient
 * covers the region from buildPath rather than the path itself. buildStops sorts the stops, scales
 * their colours, pads them out to positions 0 and 1, and mirrors the order for every mode other
 * than 0.
 */
package app.chart;

import app.chart.model.drawing.PathGradientPaint;
import app.chart.drawing.BrushPaint;
import app.chart.model.util.QuickDocumentBuilder;
import app.biff.util.DataUtil;
import app.util.collections.ListUtils;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.FillShape;
import app.biff.util.geom.Point;
import app.biff.util.graphics.SolidPaint;
import app.chart.platform.common.drawing.drawing2d.ColorBlend;
import app.chart.platform.common.drawing.drawing2d.LinearGradientPaint;
import app.biff.util.geom.path.Path;

import java.util.ArrayList;
import java.util.Collections;

public class GradientBrush
{
	/**
	 * Mode 0 gives a linear gradient; 1 and 2 give path gradients over buildPath's region; any
	 * other value gives a path gradient over the given path.
	 */
	public int mode = 0;
	/**
	 * Shape type 4 centres the gradient region. Types 2, 3 and 0 anchor it at the bottom-left,
	 * bottom-right and top-left corners, and any other value anchors it at the top-right.
	 */
	public int shapeType = 4;
	public float alpha = 0.0F;
	public StopList stops = new StopList();

	// first gradient stop's color, channels shifted by an offset and scaled; alpha kept
	public static Color computeColor(CalloutModel sp, float weight, float minColor)
	{
		// The offset is truncated to an int, and each channel is clamped to 0–255 before it is
		// scaled. For example, red 250 with offset 10 and weight 0.5 gives min(260, 255) × 0.5,
		// which is 127.
		Color base = sp.getFormat().getFill().getGradientStops().getStop(0).getColor();
		float aa2 = base.getA() & 0xFF;
		int rr2 = base.getR() & 0xFF;
		int offset = (int) minColor;
		return Color.fromArgb((int) aa2,
				(int) (Math.max(0.0F, Math.min(rr2 + offset, 255.0F)) * weight),
				(int) (Math.max(0.0F, Math.min((base.getG() & 0xFF) + offset, 255.0F)) * weight),
				(int) (Math.max(0.0F, Math.min((base.getB() & 0xFF) + offset, 255.0F)) * weight));
	}

	public int getMode()
	{
		return this.mode;
	}

	public final Path buildPath(Bounds bounds)
	{
		Path path = new Path();

		if (getShapeType() == 4)
		{
			if (getMode() == 1)
			{
				path.addRectangle(bounds);
			}
			else
			{
				// The radius is half the diagonal, so a circle around the centre reaches every
				// corner. For 6×8 bounds, the radius is 5 and the circle's diameter is 10.
				float range = (float) Math.sqrt(bounds.getWidth() / 2f
						* bounds.getWidth() / 2f + bounds.getHeight() / 2f
						* bounds.getHeight() / 2f);
				Point center = new Point(bounds.getLeft() + bounds.getWidth()
						/ 2f, bounds.getTop() + bounds.getHeight() / 2f);
				float cx = center.getX() - range;
				float cy = center.getY() - range;
				path.addEllipse(cx, cy, range * 2f, range * 2f);
			}
		}
		else
		{
			Point corner = Point.empty();

			if (getShapeType() == 2)
				corner = new Point(bounds.getLeft(), bounds.getBottom());
			else if (getShapeType() == 3)
				corner = new Point(bounds.getRight(), bounds.getBottom());
			else if (getShapeType() == 0)
				corner = new Point(bounds.getLeft(), bounds.getTop());
			else
				corner = new Point(bounds.getRight(), bounds.getTop());

			if (getMode() == 1)
			{
				// The rectangle is doubled in both directions and centred on the chosen corner.
				Bounds cbounds = Bounds.empty();
				cbounds.setX(corner.getX() - bounds.getWidth());
				cbounds.setY(corner.getY() - bounds.getHeight());
				cbounds.setWidth(bounds.getWidth() * 2f);
				cbounds.setHeight(bounds.getHeight() * 2f);
				path.addRectangle(cbounds);
			}
			else
			{
				// The full diagonal is used as the radius, so the circle centred on one corner
				// reaches the opposite corner; 6×8 bounds give a radius of 10.
				float range = (float) Math.sqrt(bounds.getWidth() * bounds.getWidth()
						+ bounds.getHeight() * bounds.getHeight());
				float cx = corner.getX() - range;
				float cy = corner.getY() - range;
				path.addEllipse(cx, cy, range * 2f, range * 2f);
			}
		}
		return path;
	}

	public FillShape createPaint(Path path,
			BrushPaint penColor, boolean maskOnly, float brightness)
	{
		Bounds bounds = QuickDocumentBuilder.getPathBounds(path);

		// Zero-size bounds yield a transparent paint before any stops are built.
		if ((bounds.getWidth() <= 0.0F) || (bounds.getHeight() <= 0.0F))
		{
			return new SolidPaint(Color.transparent());
		}

		ColorBlend gsplist = buildStops(brightness);

		// buildStops returns null only when there are no stops.
		if (gsplist == null)
		{
			return new SolidPaint(Color.empty());
		}

		if (getMode() == 0)
		{
			LinearGradientPaint lpaint = new LinearGradientPaint(bounds, Color.black(),
					Color.white(), getAlpha());

			if (gsplist != null)
				lpaint.setInterpolationColors(gsplist);
			return lpaint;
		}
		if (getMode() == 1)
		{
			Path fpath = buildPath(bounds);
			PathGradientPaint ppaint = new PathGradientPaint(fpath, 1);

			if (gsplist != null)
				ppaint.setInterpolationColors(gsplist);
			return ppaint;
		}
		if (getMode() == 2)
		{
			Path fpath = buildPath(bounds);
			PathGradientPaint ppaint = new PathGradientPaint(fpath, 2);

			if (gsplist != null)
				ppaint.setInterpolationColors(gsplist);
			return ppaint;
		}

		PathGradientPaint ppaint = new PathGradientPaint(path, 3);

		if (gsplist != null)
			ppaint.setInterpolationColors(gsplist);
		return ppaint;
	}

	public FillShape createSolidPaint(CalloutModel sp,
			Path path, float weight, float minColor)
	{
		Bounds bounds = QuickDocumentBuilder.getPathBounds(path);

		if ((bounds.getWidth() <= 0.0F) || (bounds.getHeight() <= 0.0F))
		{
			return new SolidPaint(Color.transparent());
		}

		Color color = computeColor(sp, weight, minColor);

		return new SolidPaint(color);
	}

	public void setAlpha(float alpha)
	{
		this.alpha = alpha;
	}

	public void setMode(int mode)
	{
		this.mode = mode;
	}

	public float getAlpha()
	{
		return this.alpha;
	}

	public final ColorBlend buildStops(float lumMod)
	{
		if (this.stops.getCount() == 0)
		{
			return null;
		}

		ArrayList list = new ArrayList();

		for (int i = 0; i < this.stops.getCount(); i++)
		{
			ListUtils.addAndIndex(list, this.stops.getStop(i));
		}

		Collections.sort(list, new ByValueComparator());

		int size = list.size();

		ArrayList colors = new ArrayList();
		ArrayList positions = new ArrayList();

		for (int i = 0; i < size; i++)
		{
			GradientStop gs = (GradientStop) list.get(i);
			Color col1 = gs.getColor();

			// The variable names do not match the channels. rr2 carries alpha unchanged, and gg2,
			// bb2 and aa2 carry red, green and blue scaled by lumMod, in the order fromArgb
			// expects.
			int rr2 = col1.getA() & 0xFF;
			int gg2 = (int) ((col1.getR() & 0xFF) * lumMod);
			int bb2 = (int) ((col1.getG() & 0xFF) * lumMod);
			int aa2 = (int) ((col1.getB() & 0xFF) * lumMod);

			Color col2 = Color.fromArgb(rr2, gg2, bb2, aa2);

			float pos = gs.getPosition() / 100.0F;

			ListUtils.addAndIndex(colors, col2);
			ListUtils.addAndIndex(positions, Float.valueOf(pos));

			// If the first sorted stop is not at 0, its colour is repeated at position 0.
			// Likewise, if the last sorted stop is not at 1, its colour is repeated at position 1.
			// A single stop at 50% therefore gives three entries at 0, 0.5 and 1.
			if (i == 0)
			{
				if (pos != 0.0F)
				{
					colors.add(0, col2);
					positions.add(0, Integer.valueOf(0));
				}
			}

			if (i == size - 1)
			{
				if (pos != 1.0F)
				{
					ListUtils.addAndIndex(colors, col2);
					ListUtils.addAndIndex(positions,
							Integer.valueOf(1));
				}
			}
		}

		Color[] array_colors = new Color[colors.size()];
		float[] array_gsp = new float[positions.size()];
		int j = 0;

		boolean mode_b = false;
		if (getMode() == 0)
			mode_b = false;
		else
			mode_b = true;

		// For every mode except 0, entries are read back to front and each position p becomes 1 -
		// p, so positions stay ascending. For example, 0, 0.2, 1 becomes 0, 0.8, 1.
		while (j < colors.size())
		{
			int index = j;

			if (mode_b)
			{
				index = colors.size() - 1 - j;
			}

			Color color = (Color) colors.get(index);
			float gs = (float) DataUtil.toDouble(positions.get(index));

			if (mode_b)
				gs = 1.0F - gs;
			array_colors[j] = color;
			array_gsp[j] = gs;
			j++;
		}

		ColorBlend gs = new ColorBlend();
		gs.setColors(array_colors);
		gs.setPositions(array_gsp);

		return gs;
	}

	public void setShapeType(int shapeType)
	{
		this.shapeType = shapeType;
	}

	public StopList getStops()
	{
		return this.stops;
	}

	public int getShapeType()
	{
		return this.shapeType;
	}
}
