package app.chart;

import app.biff.util.ByteUtil;

/**
 * A formula of a cell (the type 5 value a row stores) with its parsed bytes: a CellFormula. data
 * holds the token length in two bytes, then the tokens (BIFF8 layout), then their extra data.
 */
public class ByteData extends CellFormula {

	public ByteData(int row,int column,byte[] data) {
		super(row,column,data);
		this.data = data;
	}

	/** The slot (cell) part of a key made by pack. */
	public static int cellOf(long key) {
		return slotOf(key);
	}

	/** Bytes of the token length before the tokens, and of a row number: 4 each in the large layout. */
	public int head = 2;

	/** Where the tokens end: the head bytes before them hold their length. */
	public int tokensEnd() {
		return data == null || data.length < head ? head
				: Math.min(data.length, head + (head == 4 ? ByteUtil.readInt(data, 0) : ByteUtil.readUShort(data, 0)));
	}

	/**
	 * Size of the token at offset (rows are r bytes wide), or 0 when its code is unknown: its base
	 * code is the code with the class bits (0x20, 0x40, 0x60) folded into 0x20.
	 */
	public int tokenSize(int offset, int r) {
		int code = data[offset] & 0xFF;
		if (code < 0x20) {
			switch (code) {
			case 0x01: case 0x02: return 3 + r; // exp, tbl
			case 0x17: return r == 4 ? 3 + 2 * ByteUtil.readUShort(data, offset + 1) // str (large: two-byte length, UTF-16)
					: 3 + ((data[offset + 2] & 1) != 0 ? 2 : 1) * (data[offset + 1] & 0xFF);
			case 0x19: // attr; a choose carries a jump table of count + 1 offsets
				return (data[offset + 1] & 0x04) != 0 ? 4 + 2 * (ByteUtil.readUShort(data, offset + 2) + 1) : 4;
			case 0x1C: case 0x1D: return 2; // err, bool
			case 0x1E: return 3; // int
			case 0x1F: return 9; // num
			default: return code >= 0x03 && code <= 0x16 ? 1 : 0; // operators, paren, missing arg
			}
		}
		switch (code & 0x1F | 0x20) {
		case 0x20: return 8; // array
		case 0x21: case 0x29: return 3; // func, mem func
		case 0x22: return 4; // func var
		case 0x23: return 5; // name
		case 0x24: case 0x2A: case 0x2C: return 3 + r; // ref, ref err, ref n
		case 0x25: case 0x2B: case 0x2D: return 5 + 2 * r; // area, area err, area n
		case 0x26: case 0x27: case 0x28: case 0x39: return 7; // mem area, mem err, mem no mem, name x
		case 0x3A: case 0x3C: return 5 + r; // ref 3d, ref err 3d
		case 0x3B: case 0x3D: return 7 + 2 * r; // area 3d, area err 3d
		default: return 0;
		}
	}

	/** A volatile formula carries an attr token (0x19) with its volatile bit (0x01) set. */
	public boolean isVolatile() {
		int end = tokensEnd();
		for (int p = head, size; p < end; p += size) {
			if ((data[p] & 0xFF) == 0x19 && (data[p + 1] & 0x01) != 0) {
				return true;
			}
			if ((size = tokenSize(p, head)) <= 0) {
				break;
			}
		}
		return false;
	}

	/**
	 * Moves the references to sheet's rows at or after index by count: rows inserted when count is
	 * positive; for a negative count the rows index to index - count - 1 are deleted, a reference
	 * wholly inside them becomes a #REF! token and an area loses the deleted part. References
	 * without a sheet point at the formula's own sheet, so they move only when local (the formula
	 * is on sheet).
	 */
	public void shiftRows(int index, int count, Worksheet sheet, boolean local) {
		shiftTokens(true, index, count, sheet, local);
	}

	/** As shiftRows, for columns. */
	public void shiftColumns(int index, int count, Worksheet sheet, boolean local) {
		shiftTokens(false, index, count, sheet, local);
	}

	public void shift(int index, int count, Worksheet sheet, boolean local) {
		shiftRows(index, count, sheet, local);
	}

	public void shiftTokens(boolean rows, int index, int count, Worksheet sheet, boolean local) {
		int end = tokensEnd();
		int r = head;
		for (int at = head, size; count != 0 && at < end; at += size) {
			int code = data[at] & 0xFF;
			int base = code < 0x20 ? code : code & 0x1F | 0x20;
			int p = at + 1;
			boolean ours = local;
			if (base == 0x3A || base == 0x3B) {
				// ixti: the sheet reference; only one that points at sheet alone moves
				ours = sheet.getWorkbook().getRanges().isCellOf(ByteUtil.readUShort(data, p), sheet);
				p += 2;
			}
			// A reference wholly deleted becomes its error token: ref and area + 6, their 3d forms + 2.
			if (ours && (base == 0x24 || base == 0x3A)) {
				int first = rows ? p : p + r;
				if (shiftBounds(rows, first, first, index, count, r)) {
					data[at] = (byte) (code + (base == 0x24 ? 6 : 2));
				}
			} else if (ours && (base == 0x25 || base == 0x3B)) {
				int first = rows ? p : p + 2 * r;
				int last = rows ? p + r : p + 2 * r + 2;
				if (shiftBounds(rows, first, last, index, count, r)) {
					data[at] = (byte) (code + (base == 0x25 ? 6 : 2));
				}
			}
			if ((size = tokenSize(at, r)) <= 0) {
				break;
			}
		}
	}

	/**
	 * Moves the relative parts of the references (those with their relative flag) by rows and
	 * columns, as when the formula is copied that far; 3d references too.
	 */
	public void offsetRelative(int rows, int columns) {
		int end = tokensEnd();
		int r = head;
		for (int at = head, size; at < end; at += size) {
			int code = data[at] & 0xFF;
			int base = code < 0x20 ? code : code & 0x1F | 0x20;
			int p = base == 0x3A || base == 0x3B ? at + 3 : at + 1;
			int cells = base == 0x24 || base == 0x3A ? 1 : base == 0x25 || base == 0x3B ? 2 : 0;
			for (int i = 0; i < cells; i++) {
				int rowAt = p + r * i;
				int colAt = p + r * cells + 2 * i;
				int flags = ByteUtil.readUShort(data, colAt);
				if ((flags & 0x8000) != 0) {
					write(rowAt, r, true, Math.max(0, read(rowAt, r, true) + rows));
				}
				if ((flags & 0x4000) != 0) {
					write(colAt, 2, false, Math.max(0, (flags & 0x3FFF) + columns));
				}
			}
			if ((size = tokenSize(at, r)) <= 0) {
				break;
			}
		}
	}

	/** Shifts the bounds at first and last; true when the deleted band holds them both. */
	public boolean shiftBounds(boolean rows, int first, int last, int index, int count, int r) {
		int size = rows ? r : 2;
		int max = rows ? (r == 2 ? 65535 : RangeCheck.MAX_ROW) : RangeCheck.MAX_COLUMN;
		int a = read(first, size, rows);
		int b = read(last, size, rows);
		if (a == 0 && (b == max || !rows && b == 255)) {
			return false; // whole columns (or whole rows) stay whole
		}
		if (count < 0) {
			int end = index - count - 1;
			if (a >= index && b <= end) {
				return true;
			}
			if (a > end) {
				a += count;
			} else if (a >= index) {
				a = index;
			}
			if (b > end) {
				b += count;
			} else if (b >= index) {
				b = index - 1;
			}
		} else {
			if (a >= index) {
				a = Math.min(max, a + count);
			}
			if (b >= index) {
				b = Math.min(max, b + count);
			}
		}
		write(first, size, rows, a);
		write(last, size, rows, b);
		return false;
	}

	/**
	 * The tokens of large-layout data (length and rows in four bytes, strings as a two-byte count
	 * of UTF-16 characters) in the small layout (BIFF8: length and rows in two bytes, strings with a
	 * one-byte count and an encoding flag). A reference past row 65535 becomes its #REF! token;
	 * extra data after the tokens is kept as it is.
	 */
	public static byte[] toSmallLayout(byte[] data) {
		ByteData large = new ByteData(-1, -1, data);
		large.head = 4;
		int end = large.tokensEnd();
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream(data.length);
		out.write(0);
		out.write(0);
		for (int at = 4, size; at < end; at += size) {
			if ((size = large.tokenSize(at, 4)) <= 0) {
				break;
			}
			int code = data[at] & 0xFF;
			int base = code < 0x20 ? code : code & 0x1F | 0x20;
			if (base == 0x17) {
				int count = Math.min(255, ByteUtil.readUShort(data, at + 1));
				out.write(code);
				out.write(count);
				out.write(1);
				out.write(data, at + 3, 2 * count);
				continue;
			}
			// row fields: exp/tbl and refs one after the code (after ixti for 3d), areas two
			int rowAt = base == 0x3A || base == 0x3B || base == 0x3C || base == 0x3D ? at + 3 : at + 1;
			int rowCount = base == 0x01 || base == 0x02 || base == 0x24 || base == 0x2A || base == 0x2C
					|| base == 0x3A || base == 0x3C ? 1
					: base == 0x25 || base == 0x2B || base == 0x2D || base == 0x3B || base == 0x3D ? 2 : 0;
			if (rowCount == 0) {
				out.write(data, at, size);
				continue;
			}
			boolean tooFar = false;
			for (int i = 0; i < rowCount; i++) {
				tooFar |= ByteUtil.readInt(data, rowAt + 4 * i) > 65535 && base != 0x2C && base != 0x2D;
			}
			int changed = tooFar && base >= 0x24 ? code + (base == 0x24 || base == 0x25 ? 6 : base == 0x3A || base == 0x3B ? 2 : 0) : code;
			out.write(changed);
			out.write(data, at + 1, rowAt - at - 1);
			for (int i = 0; i < rowCount; i++) {
				int row = ByteUtil.readInt(data, rowAt + 4 * i);
				out.write(tooFar ? 0 : row);
				out.write(tooFar ? 0 : row >>> 8);
			}
			int rest = rowAt + 4 * rowCount;
			out.write(data, rest, at + size - rest);
		}
		byte[] small = out.toByteArray();
		int length = small.length - 2;
		small[0] = (byte) length;
		small[1] = (byte) (length >>> 8);
		if (end >= data.length) {
			return small;
		}
		byte[] all = new byte[small.length + data.length - end];
		System.arraycopy(small, 0, all, 0, small.length);
		System.arraycopy(data, end, all, small.length, data.length - end);
		return all;
	}

	/** A row number, or a column number without its relative flags (the top two bits). */
	public int read(int offset, int size, boolean rows) {
		if (rows) {
			return size == 2 ? ByteUtil.readUShort(data, offset) : ByteUtil.readInt(data, offset);
		}
		return ByteUtil.readUShort(data, offset) & 0x3FFF;
	}

	public void write(int offset, int size, boolean rows, int value) {
		if (!rows) {
			value |= ByteUtil.readUShort(data, offset) & 0xC000;
		}
		for (int i = 0; i < size; i++) {
			data[offset + i] = (byte) (value >>> (8 * i));
		}
	}
}
