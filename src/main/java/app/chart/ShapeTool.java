/*
 * Draws chart point markers through a style painter (ShapeFormat) and a drawing layer (Canvas4),
 * both created by initialize, at a given center and pixel size. The mode code picks the shape;
 * mode 1, or modeSet 0, means inactive, and drawShape then draws nothing. Size starts at 7 points
 * converted with the canvas dpi and can be reset from points only while the mode is still 0.
 * dispose releases the painter once and unregisters the tool, while finalize only marks it
 * released.
 */
package app.chart;

import app.biff.util.RenderRegistry;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Size;
import app.biff.util.geom.Point;
import app.biff.util.geom.path.Path;

public class ShapeTool implements DrawTool {
	public ShapeFormat painter;
	public Canvas4 layer;
	public ChartContext2 context;
	public Object source;
	public int mode = 0;
	public int modeSet = 1;
	public int size;
	public boolean disposed = false;
	
	public ShapeTool(ChartContext2 context, Object source)
	{
		this.context = context;
		this.source = source;
		initialize();
	}
	
	public final void initialize() {
		painter   = new ShapeFormat(context,source,5);
		layer    = new Canvas4(context,7);
		// points to pixels, 96 dpi when no canvas is set
		Canvas3 builder = this.context.getCanvas();
		float dpiX = builder == null ? 96.0f : builder.getDpiX();
		// Example: at the 96 dpi fallback, 96 * 7 / 72 = 9.33 pixels before rounding.
		size      = MathUtil.round((double) (dpiX * 7.0f / 72.0f));
	}
	
	public boolean isActive() {
		return getMode() != 1;
	}
	
	@Override
	public int getMode()
	{
		// modeSet 0 forces the inactive mode 1 whatever mode holds.
		return this.modeSet == 0 ? 1 : mode;
	}
	
	@Override
	public int getSize() {
		return this.size;
	}
	
	public void initMode( int mode )
	{
		// Replaces only the unset mode 0, so a mode set earlier wins.
		if (getMode() == 0)
			setMode(mode);
	}

	@Override
	public void setMode(int mode) {
		this.mode = mode;
	}
	
	public void drawAt(float x, float y) throws Exception {
		if (this.mode == 11)
		{
			// Mode 11 draws only for an embedded painter whose image fill holds an image; the
			// ellipse takes the image format's size and is centered on (x, y).
			if (getPainter().isEmbedded() && getPainter().getStyleHelper().getImageFill() != null && getPainter().getStyleHelper().getImageFill().getImage() != null)
	    	{
		    	Path path = new Path();
		    	
		    	Size sp = getPainter().getStyleHelper().getImageFormat().getSize();
		    	Bounds bounds = new Bounds(x - sp.getWidth()/2, y - sp.getHeight()/2, sp.getWidth(), sp.getHeight());
		    	
		    	path.addEllipse(bounds);
		    	getPainter().drawPath(path);
		    	this.layer.draw(path);
	    	}
		}
		else
		{
			drawShape(x, y, getSize());
		}
	}
	
	@Override
	public void setSize(int size) {
		this.size = size;
	}
	
	public void setSizeFromPoints(int sizeInPoints) {
		// points to pixels, 96 dpi when no canvas is set
		if (getMode() == 0) 
		{
			Canvas3 builder = this.context.getCanvas();
			float dpiX = builder == null ? 96.0f : builder.getDpiX();
			this.size = MathUtil.round((double) (sizeInPoints * dpiX / 72.0f));
		}
	}
	
	public void drawShape(float x, float y, float size) throws Exception {
		if (getMode() == 1) return;
		new Bounds(x - size / 2.0f, y - size / 2.0f, size, size);
		// Example: size 10 gives w 5, so the diamond, circle, triangle and square span x-5..x+5
		// and y-5..y+5.
		int w = MathUtil.round((double)(size / 2.0f)); // w is half the size, or the radius
		Path path = new Path();
		Bounds.init();
		Point[] pts;
		Bounds da;
		switch (this.getMode()) {
			// Shape as Diamond
			case 2:
				pts = new Point[4];
				MathUtil.allocate(pts);
				pts[0].setX( x - w );	pts[0].setY( y );
				pts[1].setX( x );		pts[1].setY( y - w );
				pts[2].setX( x + w );	pts[2].setY( y );
				pts[3].setX( x );		pts[3].setY( y + w );
				path.addPolygon(pts);
				break;
			
			// Shape as Circle
			case 3:
				da = new Bounds( x - w, y - w, w * 2, w * 2);
				path.addEllipse(da);
				break;
			
			// Shape as Triangle (or, rather, an "upward pointing" triangle)
			case 4:
				pts = new Point[3];
				MathUtil.allocate(pts);
				pts[0].setX( x - w );	pts[0].setY( y + w );
				pts[1].setX( x );		pts[1].setY( y - w );
				pts[2].setX( x + w );	pts[2].setY( y + w );
				path.addPolygon(pts);
				break;
			
			// Shape as X (case 6 adds a vertical line)
			case 5:
			case 6:
				da = new Bounds( x - w, y - w, w * 2, w * 2);
				getPainter().drawTransform(da);

			    // For a non-default painter mode or a layer wider than 1, the box is inflated by
			    // minus half the line width times sin 45 degrees so thick strokes stay inside it.
			    // A width of 2 gives an offset of about -0.71.
			    if (getPainter().getMode() != 0 || this.layer.getWidth() > 1.0 )
    			{	
    				float offset = - (float)(this.layer.getWidth() / 2.0 * Math.sin(Math.PI/4));
    				da.inflate( offset, offset);
    			}
				
				
				this.layer.drawLine(da.getLeft(), da.getTop(), da.getRight(), da.getBottom());
				this.layer.drawLine(da.getLeft(), da.getBottom(), da.getRight(), da.getTop());
				
				if (getMode() == 6)
				{
					this.layer.drawLine(da.getLeft() + da.getWidth()/2.0f, da.getTop(), da.getLeft() + da.getWidth()/2.0f, da.getBottom());
				}
				// X, plus and rectangle markers draw their own lines and return, skipping the
				// shared path drawing at the end.
				return;
			
			// Shape as Square
			case 7:
				path.addRectangle( x - w, y - w, w * 2, w * 2 );
				break;
			
			// Shape as Plus
			case 8:
				da = new Bounds( x - w, y - w, w * 2, w * 2);
				getPainter().drawTransform(da);

				if (getPainter().getMode() != 0 || this.layer.getWidth() > 1.0 )
    			{	
    				float offset = - (float)(this.layer.getWidth() / 2.0 * Math.sin(Math.PI/4));
    				da.inflate( offset, offset);
    			}
				
				this.layer.drawLine(da.getLeft() + da.getWidth()/2.0f, da.getTop(), da.getLeft() + da.getWidth()/2.0f, da.getBottom());
				this.layer.drawLine(da.getLeft(), da.getTop() + da.getHeight()/2.0f, da.getRight(), da.getTop() + da.getHeight()/2.0f);
				
				return;
			
			// Shape as Rectangle extending right of the point
			case 9:
				int width = MathUtil.round((double)(size / 2.0f));
				int height = MathUtil.round((double)(size / 4.0f));
				// height / 2 is integer division, so height 3 shifts yPos up by 1; with height
				// under 2, yPos is rounded to a whole pixel.
				float yPos = y - height / 2;
				if (height < 2)
				{
					yPos = (int) (0.5 + yPos);
				}
				
				getPainter().drawTransform(new Bounds( x, yPos, width, height));
				this.layer.draw(new Bounds( x , yPos , width , height) );
				
				return;
			
			// Shape as Long Rectangle
			case 10:
				width = MathUtil.round((double) size);
				height = MathUtil.round((double)(size / 4.0f));
				// Unlike mode 9, this bar is centered on x as well as on y.
				float xPos = x - width / 2;
				yPos = y - height / 2;
				
				getPainter().drawTransform(new Bounds( xPos, yPos, width, height));
				this.layer.draw(new Bounds( xPos , yPos , width , height) );
				
				return;
			// Shape as Circle
			case 11:
		    	
		    			da = new Bounds( x - w, y - w, w * 2, w * 2);
		    			path.addEllipse(da);
		    			break;
			default:
				return;
		}
		
		// Path shapes go to the painter first, then are drawn on the layer.
		getPainter().drawPath(path);
		this.layer.draw(path);
	}
	
	@Override
	public Canvas4 getLayer() {
		return this.layer;
	}
	
	@Override
	public Handle getHandle() {
		return this.painter;
	}
	
	public ShapeFormat getPainter() {
		return this.painter;
	}
	
	public Canvas4 getCanvas() {
		return this.layer;
	}
	
	/** The corners of the top face of the point's 3-D bar, as the bar renderer records them. */
	public java.util.ArrayList points = new java.util.ArrayList();

	public void add(Point point) {
		points.add(point);
	}

	public void release(boolean disposing) {
		
		// The disposed flag makes release act once; the painter is disposed only on the disposing
		// path, not from finalize.
		if( !disposed )
		{
		    if(disposing)
		    {
		    	ShapeFormat painter = this.painter;
		    	if (painter != null)
		    		painter.dispose();
		    }

		    disposed = true;
		}
	}
	
	public boolean matches(ShapeTool tool) {
		// When both tools are active, any difference in mode, painter style, canvas or size gives
		// false; every other case returns true.
		if (isActive() == tool.isActive() && isActive())
		{
			if (getMode() != tool.getMode()) return false;
			
			if (!getPainter().sameStyleAs(tool.getPainter())) return false;
			
			if (!getCanvas().sameAs(tool.getCanvas())) return false;
			
			if (getMode() != tool.getMode()) return false;
			
			if (getSize() != tool.getSize()) return false;
		}
		return true;
	}
	
	@Override
	public void dispose() {
		release(true);
		// release(true) frees the painter before the tool is removed from RenderRegistry.
		RenderRegistry.unregister(this);
	}

	@Override
	public void finalize() throws Exception {
		release(false);
	}
}
