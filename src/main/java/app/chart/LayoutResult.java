/*
 * Wraps a list of cells in a single unlocked, text-wrapping LayoutCell2 container and has
 * LayoutFactory lay it out once in the constructor; the other methods read or draw that stored
 * layout.
 */
package app.chart;

import app.chart.drawing.ContentElement;
import app.chart.drawing.DrawingContext;
import java.util.ArrayList;

public class LayoutResult {
	public Units layout;

	public LayoutResult(ArrayList cells, float width, float height,
			float textHeight, double[] columnWidths,
			int maxChildrenWidth, DrawingContext context)
			throws Exception {
		// Units.prepare runs on the cells before they are nested in the container.
		Units.prepare(cells, false);

		LayoutCell2 sib = new LayoutCell2();
		sib.setColumnIndex(maxChildrenWidth);
		sib.setStyle(new CellFormat3());
		sib.getStyle().setWrapText(true);
		sib.setChildren(cells);
		sib.setLocked(false);
		this.layout = LayoutFactory.createChartLayout(sib, width, height,
				textHeight, columnWidths, context, false);
	}

	public int count() {
		return this.layout.items.size();
	}

	public void draw(ContentElement d) throws Exception {
		this.layout.draw(d);
	}

	public float width() {
		return this.layout.width;
	}

	public float height() {
		return this.layout.height;
	}
}
