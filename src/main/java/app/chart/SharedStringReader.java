/*
 * Decodes length-prefixed strings spread over a list of byte chunks into FormulaValue objects and
 * appends them to the workbook's shared string collection. readAll starts at byte 8 of the first
 * chunk, takes the count from bytes 4 to 7 and calls readNext repeatedly; readAt repositions the
 * cursor and reads one string. The cursor (chunk, chunkIndex and offset) is shared state that
 * readNext advances. It moves into later chunks whenever the characters, run data or extra data
 * overflow the current chunk.
 */
package app.chart;

import com.aspose.cells.CellsException;

import app.biff.util.ByteUtil;

import java.util.ArrayList;

public class SharedStringReader {

	public ArrayList chunks;
	public byte[] chunk = null;
	/**
	 * The initial offset of 8 skips the two 4-byte values at the start of the first chunk; readAll
	 * relies on it and does not reset it.
	 */
	public int offset = 8, chunkIndex = 0;
	public Workbook4 workbook;

	public SharedStringReader(ArrayList chunks, Workbook4 workbook) {

		this.chunks = chunks;
		this.workbook = workbook;
	}

	public FormulaValue readAt(int chunkIndex, byte[] chunk, int offset) {

		this.chunkIndex = chunkIndex;
		this.chunk = chunk;
		this.offset = offset;

		return readNext();
	}

	public void readAll() {

		try {
			chunk = (byte[]) chunks.get(0);
			int uniqueCount = ByteUtil.readInt(chunk, 4);
			FormulaValue sval;
			Owner cells = workbook.sharedStrings;

			for (int i = 0; i < uniqueCount; i++) {
				sval = readNext();
				if (sval == null) {
					break;
				}

				sval.index = i;
				cells.add(sval);
			}
		}

		catch (Exception ex) {
			// Any failure, including reading past the last chunk, is reported as the same
			// CellsException code 6.
			throw new CellsException(6, "Invalid string in the file.");
		}
	}

	public FormulaValue readNext() {

		int charCount, runCount, ext_len, flag;
		int pos = 0;
		boolean unicode;
		FormulaValue sval;

		// When the cursor sits at or past the end of a chunk, the next header is taken from the
		// following chunk at offset 0. Running out of chunks returns null, which ends readAll
		// early.
		if (offset >= chunk.length) {
			chunkIndex++;
			offset = 0;
			if (chunkIndex >= chunks.size()) {
				return null;
			}
			chunk = (byte[]) chunks.get(chunkIndex);
		}
		charCount = ByteUtil.readShort(chunk, offset) & 0xffff;
		// bit 0: 16-bit characters, bit 2: extended data follows, bit 3: formatting runs follow
		flag = 13 & (chunk[offset + 2] & 255);
		offset += 3;
		unicode = (flag & 1) != 0;

		// Run data is kept as raw bytes, 4 per run; for example, a run count of 3 gives 12 bytes.
		runCount = (flag & 8) != 0 ? 4 * (ByteUtil
				.readShort(chunk, offset) & 0xffff) : 0;
		offset += ((flag & 8) != 0) ? 2 : 0;

		ext_len = (flag & 4) != 0 ? ByteUtil.readInt(
				chunk, offset) : 0;
		offset += ((flag & 4) != 0) ? 4 : 0;

		// An empty string still skips its run and extra bytes, so the next read lands on the next
		// header.
		if (charCount == 0) {
			sval = new FormulaValue("", 0);
			offset += runCount + ext_len;
			return sval;
		}

		// characters are collected as 16-bit little-endian pairs
		byte[] bytes = new byte[2 * charCount];
		int capacity;
		// For 8-bit text, source byte i goes to index 2i and each high byte stays zero. When the
		// text runs past the end of the chunk, the part that fits is copied. For example, with 10
		// 8-bit characters and 4 bytes left, 4 are copied, pos becomes 8 and 6 remain for the next
		// chunk.
		while (charCount > 0) {
			capacity = chunk.length - offset;
			if (unicode) {
				if (capacity >= 2 * charCount) {
					System.arraycopy(chunk, offset, bytes, pos, 2 * charCount);
					offset += 2 * charCount;
					charCount = 0;
				} else {
					System.arraycopy(chunk, offset, bytes, pos, capacity);
					charCount -= capacity / 2;
					pos += capacity;
					chunkIndex++;
					chunk = (byte[]) chunks.get(chunkIndex);
					// a continuation chunk starts with its own character-width flag
					unicode = 0 != (1 & (255 & chunk[0]));
					// Offset 1 skips the width flag byte just read from the continuation chunk.
					offset = 1;
				}
			} else {
				if (capacity >= charCount) {
					for (int i = 0; i < charCount; i++) {
						bytes[pos + 2 * i] = chunk[offset + i];
					}
					offset += charCount;
					charCount = 0;
				} else {
					for (int i = 0; i < capacity; i++) {
						bytes[pos + 2 * i] = chunk[offset + i];
					}

					charCount -= capacity;
					pos += capacity * 2;
					chunkIndex++;
					chunk = (byte[]) chunks.get(chunkIndex);
					unicode = 0 != (1 & (255 & chunk[0]));
					offset = 1;
				}
			}
		}

		String s_val = ByteCodec.getUnicode().getString(bytes);
		if (runCount != 0 || ext_len != 0) {
			byte[] runs = null;
			byte[] reserved = null;

			if (runCount > 0) {
				runs = new byte[runCount];
				int rpos = 0;
				// Run bytes and extra bytes continue at offset 0 of the next chunk, with no flag
				// byte to skip, unlike character data.
				while (runCount > 0) {
					capacity = chunk.length - offset;
					if (capacity >= runCount) {
						System.arraycopy(chunk, offset, runs, rpos, runCount);
						offset += runCount;
						runCount = 0;
					} else {
						System.arraycopy(chunk, offset, runs, rpos, capacity);
						runCount -= capacity;
						rpos += capacity;
						chunkIndex++;
						chunk = (byte[]) chunks.get(chunkIndex);
						offset = 0;
					}
				}
			}

			if (ext_len > 0) {
				// The declared length is checked against all remaining bytes, so an oversized
				// value fails before the array is allocated.
				if (ext_len > remainingBytes()) {
					throw new CellsException(6, "Invalid string in the file.");
				}
				reserved = new byte[ext_len];
				int reservedpos = 0;
				while (ext_len > 0) {
					capacity = chunk.length - offset;
					if (capacity >= ext_len) {
						System.arraycopy(chunk, offset, reserved, reservedpos,
								ext_len);
						offset += ext_len;
						ext_len = 0;
					} else {
						System.arraycopy(chunk, offset, reserved, reservedpos,
								capacity);
						ext_len -= capacity;
						reservedpos += capacity;
						chunkIndex++;
						chunk = (byte[]) chunks.get(chunkIndex);
						offset = 0;
					}
				}
			}

			// Extra data yields a FormulaRecord, which also carries the runs (possibly null). Runs
			// alone yield a RichTextRun, and otherwise a plain FormulaValue is returned.
			if (reserved != null) {
				sval = new FormulaRecord(s_val, runs, reserved);
			} else {
				if (runs != null) {
					sval = new RichTextRun(s_val, runs, 0);
				} else {
					sval = new FormulaValue(s_val, 0);
				}
			}
		} else {
			sval = new FormulaValue(s_val, 0);
		}

		return sval;
	}

	private long remainingBytes() {

		// Counts the bytes left in the current chunk, clamped at 0, plus every later chunk. The
		// sum is a long, so large totals do not overflow an int.
		long remaining = Math.max(0, chunk.length - offset);
		for (int i = chunkIndex + 1; i < chunks.size(); i++) {
			remaining += ((byte[]) chunks.get(i)).length;
		}
		return remaining;
	}
}
