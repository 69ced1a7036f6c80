/*
 * Holds up to eight FormatState2 entries for one CellFormat3 owner, reached by a bit-valued kind
 * code through getSide. The constructor fills slots 0–5 with kinds 8, 16, 32, 1, 2 and 4; slots 6
 * and 7 (kinds 128 and 64) stay null until getSide creates them or a setter or copyFrom fills
 * them. A nonzero revision marks an entry as set, and hasBorders, getDiagonalFlags, getWeight and
 * sameAs all read it.
 */
package app.chart;

import com.aspose.cells.Workbook;

public class BorderSet {

	public FormatState2[] sides;
	public boolean dirty;
	public CellFormat3 owner;

	public BorderSet(CellFormat3 owner) {
		this.owner = owner;
		// Eight slots are allocated but only six are filled here, so getDiagonal and
		// getDiagonalReverse return null until something fills slots 6 and 7.
		sides = new FormatState2[8];
		for(int i=0;i<6;i++) {
			FormatState2 ar = new FormatState2(this);
			switch(i) {
			case 0 :
				ar.setKind(8);
				break;
			case 1 :
				ar.setKind(16);
				break;
			case 2 :
				ar.setKind(32);
				break;
			case 3 :
				ar.setKind(1);
				break;
			case 4 :
				ar.setKind(2);
				break;
			case 5 :
				ar.setKind(4);
				break;
			}
			sides[i] = ar;
		}
	}

	public CellFormat3 getOwner() {
		return owner;
	}

	public FormatState2 getDiagonalReverse() {
		return sides[7];
	}

	public void setDiagonalReverse(FormatState2 source) {
		sides[7] = source;
	}

	/**
	 * Slots 0–5 are copied in place, so both sets need them filled. Slots 6 and 7 get a fresh
	 * FormatState2 owned by this set only when the source has one; otherwise they keep their
	 * current value.
	 */
	public void copyFrom(BorderSet source, CopyOptions params) {
		for(int i=0;i<6;i++) {
			FormatState2 ar = source.sides[i];
			sides[i].copyFrom(ar);
		}
		for(int i=6;i<8;i++) {
			if(source.sides[i] != null) {
				sides[i] = new FormatState2(this);
				sides[i].copyFrom(source.sides[i]);
			}
		}
	}

	public void applyTo(Color target) {
		for(int i=0;i<6;i++) {
			sides[i].applyColor(target);
		}
	}

	public FormatState2 getDiagonal() {
		return sides[6];
	}

	public void setDiagonal(FormatState2 source) {
		sides[6] = source;
	}

	/**
	 * Returns a two-bit mask: bit 0 for the kind-16 entry and bit 1 for kind 32, each set when
	 * that entry's revision is nonzero; only kind 32 set gives 2, both give 3.
	 */
	public byte getDiagonalFlags() {
		FormatState2 left = getSide(16);
		FormatState2 right = getSide(32);
		if(left.getRevision() != 0) {
			if(right.getRevision() != 0) {
				return 3;
			}
			return 1;
		}
		if(right.getRevision() != 0) {
			return 2;
		}
		return 0;
	}

	public void setStyle(int value) {
		// Only slots 1 and 2 (kinds 16 and 32) are updated.
		sides[1].updateRevision(value);
		sides[2].updateRevision(value);
	}

	public void setAllStyles(int value) {
		for(int i=0;i<6;i++) {
			sides[i].updateRevision(value);
		}
	}

	public boolean hasBorders() {
		return sides[0].getRevision() != 0 || sides[1].getRevision() != 0 || sides[2].getRevision() != 0 || sides[3].getRevision() != 0 || sides[4].getRevision() != 0 || sides[5].getRevision() != 0 || (sides[6] != null && sides[6].getRevision() != 0) || (sides[7] != null && sides[7].getRevision() != 0);
	}

	public CellColor getColorBase() {
		// Uses slot 2 (kind 32) when its revision is nonzero, otherwise slot 1 (kind 16);
		// getWeight makes the same choice.
		return (sides[2].getRevision() == 0?sides[1]:sides[2]).state;
	}

	public boolean sameAs(BorderSet left,Workbook source,Workbook target) {
		// A null argument counts as equal only when none of this set's eight slots has a nonzero
		// revision. Otherwise only slots 0–5 are compared: revisions must match, and state is
		// compared only when the revision is nonzero.
		if(left == null) {
			return !hasBorders();
		}
		for(int i=0;i<6;i++) {
			FormatState2 ar = sides[i];
			FormatState2 compareAr = left.sides[i];
			if(ar.getRevision() != compareAr.getRevision()) {
				return false;
			}
			if(ar.getRevision() != 0 && ar.state.differsFrom(compareAr.state,source,target)) {
				return false;
			}
		}
		return true;
	}

	public FormatState2 getBorder(int property) {
		return getSide(property);
	}

	public FormatState2 get(int property) {
		return getSide(property);
	}

	// The two extra sides are created on first request
	public FormatState2 getSide(int property) {
		FormatState2 ar = null;
		// Any code other than the eight listed returns null.
		switch(property) {
		case 8 :
			ar = sides[0];
			break;
		case 16 :
			ar = sides[1];
			break;
		case 32 :
			ar = sides[2];
			break;
		case 1 :
			ar = sides[3];
			break;
		case 2 :
			ar = sides[4];
			break;
		case 4 :
			ar = sides[5];
			break;
		case 128 :
			ar = sides[6] == null?(sides[6] = new FormatState2(this,128)):sides[6];
			break;
		case 64 :
			ar = sides[7] == null?(sides[7] = new FormatState2(this,64)):sides[7];
			break;
		}
		return ar;
	}

	public int getWeight() {
		return (sides[2].getRevision() == 0?sides[1]:sides[2]).getRevision();
	}

}
