/*
 * Holds four margins and a gutter, plus a byte bitmask of which ones were assigned through a
 * setter. Each setter stores its value and ORs in its own bit (1, 2, 8, 16 or 32). copyFrom and
 * sameAs cover all six fields, flags included, so two objects with equal margins but different
 * setter histories compare unequal.
 */
package app.chart;

public class GridSettings {

	/**
	 * The defaults 25 and 5 are not flagged; changedFlags stays 0 until a setter runs.
	 */
	public int leftMargin=25;
	public int topMargin=5;
	public int rightMargin;
	public int bottomMargin;
	public int gutter;
	public byte changedFlags;

	public int getLeftMargin() {
		return this.leftMargin;
	}

	public void setLeftMargin(int margin) {
		this.leftMargin = margin;
		markChanged(1);
	}

	public void copyFrom(GridSettings other) {
		this.leftMargin = other.leftMargin;
		this.topMargin = other.topMargin;
		this.rightMargin = other.rightMargin;
		this.bottomMargin = other.bottomMargin;
		this.gutter = other.gutter;
		this.changedFlags = other.changedFlags;
	}
	public int getTopMargin() {
		return this.topMargin;
	}

	public void setTopMargin(int margin) {
		this.topMargin = margin;
		markChanged(2);
	}

	public boolean sameAs(GridSettings other) {
		if (this.leftMargin != other.leftMargin) {
			return false;
		}
		if (this.topMargin != other.topMargin) {
			return false;
		}
		if (this.rightMargin != other.rightMargin) {
			return false;
		}
		if (this.bottomMargin != other.bottomMargin) {
			return false;
		}
		if (this.gutter != other.gutter) {
			return false;
		}
		if ((this.changedFlags) != (other.changedFlags)) {
			return false;
		}
		return true;
	}

	public int getRightMargin() {
		return this.rightMargin;
	}

	public void setRightMargin(int margin) {
		this.rightMargin = margin;
		markChanged(8);
	}

	public int getBottomMargin() {
		return this.bottomMargin;
	}

	public void setBottomMargin(int margin) {
		this.bottomMargin = margin;
		markChanged(16);
	}

	public int getGutter() {
		return this.gutter;
	}

	public void setGutter(int gutter) {
		this.gutter = gutter;
		markChanged(32);
	}

	public boolean hasFlag(int mask) {
		// The 0xFF mask reads the signed byte as its unsigned bits; e.g. after setLeftMargin and
		// setGutter, changedFlags is 33, so hasFlag(32) is true and hasFlag(2) is false.
		return ((mask & this.changedFlags & 0xFF) != 0);
	}

	public void markChanged(int mask) {
		// markChanged only adds bits; copyFrom is the only method that replaces them.
		this.changedFlags = ((byte)(this.changedFlags | (byte)mask));
	}
}
