package app.chart;

import app.biff.util.geom.Cell;
import app.biff.util.geom.Point;
import app.chart.drawing.Contour;
import app.chart.drawing.Edge;
import app.chart.drawing.Segment;
import app.chart.drawing.Shape;
import app.chart.drawing.Vector2;
import java.util.HashMap;

/**
 * Merges runs of neighbouring edge cells of the same kind and level into
 * single contour cells.
 */
public class ContourStitcher {

	/**
	 * Cells keyed by (x << 11) + (y << 1) + direction bit.
	 */
	public HashMap cells;
	public int minX, maxX, minY, maxY;
	public boolean closed = false;
	public Cell first = null, last = null;
	public Segment segment;
	public Vector2 normal;
	public int cellKey = 0;
	public Contour contour = null;
	public int runLength = 0;

	public ContourStitcher(HashMap cells, int minX, int maxX, int minY, int maxY,
			boolean closed) {
		this.cells = cells;
		this.minX = minX;
		this.maxX = maxX;
		this.minY = minY;
		this.maxY = maxY;
		this.closed = closed;
	}

	/**
	 * Stitches the cells first in east-west, then in north-south direction.
	 */
	public void stitch() {
		// initial state
		runLength = 0;
		contour = null;

		// start east-west cells
		for (int xx = minX; xx <= maxX + 1; xx++) {
			for (int yy = minY; yy <= maxY; yy++) {
				int key = (xx << 11) + (yy << 1) + 0;
				visit(key, yy, minY, maxY, true);
			}
		}
		// Ends a run that is still open after the last key.
		flush(true);

		// initial state
		runLength = 0;
		contour = null;

		// start north-south cells
		for (int yy = minY; yy <= maxY + 1; yy++) {
			for (int xx = minX; xx <= maxX; xx++) {
				// Bit 0 set marks north-south cells, so their keys never collide with east-west
				// ones.
				int key = (xx << 11) + (yy << 1) + 1;
				visit(key, xx, minX, maxX, false);
			}
		}
		flush(false);
	}

	/**
	 * Visit a cell. Cells bordering along the edges are merged into a contour.
	 */
	public final void visit(int key, int xy, int min, int max, boolean ew) {
		Cell now = (Cell) cells.get(key);

		// Missing cells, kind 6, and cells without Edge geometry all end the current run.
		if (now == null || now.getKind() == 6 || now.getGeometry() == null
				|| !(now.getGeometry() instanceof Edge)) {
			flush(ew);
			return;
		}

		// start a new contour ?
		if (runLength == 0) {
			first = now;
			last = now;
			// This key receives the merged cell when the run is flushed.
			cellKey = key;
			runLength++;
			if (xy == max)
				emit(ew);
			return;
		}
		// not the same contour?
		else if (now.getKind() != first.getKind()
				|| now.getLevel().getValue() != first.getLevel().getValue()) {
			// A change of kind or level ends the run, and the current cell starts a new one.
			flush(ew);
			visit(key, xy, min, max, ew);
			return;
		}

		// continue current contour
		runLength++;
		last = now;
		// The key is kept but maps to null, so visit treats it as missing.
		cells.put(key, null);
		if (xy == min)
			first = now;
		if (xy == max)
			emit(ew);
	}

	/**
	 * Ends the current run; a run of more than one cell is emitted and stored
	 * as one merged cell under the key of its first cell.
	 */
	public final void flush(boolean ew) {
		// Single-cell runs are left unchanged.
		if (runLength > 1) {
			emit(ew);
			cells.put(cellKey, new Cell(contour, first.getKind(), first.getLevel()));
		}
		runLength = 0;
		contour = null;
	}

	/**
	 * Builds a new shape and adds it into the contour
	 */
	public final void emit(boolean ew) {
		Edge e1 = (Edge) first.getGeometry();
		Edge e2 = (Edge) last.getGeometry();
		// One contour gathers every segment emitted until the next flush.
		if (contour == null)
			contour = new Contour(e1.style);
		// closed east-west run: from the end of the first edge to the start of the last
		if (ew && closed) {
			segment = new Segment(new Point(e1.end.getX(), e1.end.getY()));
			normal = new Vector2(new float[] { e2.start.getX(), e2.start.getY() });
		}
		// otherwise: from the start of the first edge to the end of the last
		else {
			segment = new Segment(new Point(e1.start.getX(), e1.start.getY()));
			normal = new Vector2(new float[] { e2.end.getX(), e2.end.getY() });
		}
		segment.append(normal);
		contour.add((Shape) segment);
	}
}
