/*
 * Places an image from a byte stream at a point: the constructor sets offsetX from the size's
 * height, offsetY from its width and weight to offsetX, and apply adds one image element, shifted
 * up by the height, to engine[0].
 */
package app.chart;

import app.biff.util.geom.Point;
import app.biff.util.geom.Size;
import app.biff.util.io.ByteStream;
import app.chart.drawing.ContentElement;
import app.chart.drawing.content.ImageElement;

public class OffsetFilter extends PointFilter {
	
	public ByteStream stream;
	public Size size;
	
	public OffsetFilter(ByteStream stream, Size size) {
		super();
		offsetX = size.getHeight();
		offsetY = size.getWidth();
		weight = offsetX;
		this.stream = stream;
		this.size = size;
	}

	@Override
	public void apply(ContentElement[] engine, Point offset) {
		// the image is placed above the given point
		ImageElement image = ImageElement.create(new Point(offset.getX(),offset.getY()-size.getHeight()), size, stream);
		engine[0].add(image);
	}
	
	
	
}
