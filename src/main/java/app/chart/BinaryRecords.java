/*
 * Static helpers for a little binary record format: length-prefixed strings, 16-byte cell
 * rectangles, rectangle lists, dates and rich-text font runs, all read from or written into
 * caller-supplied byte arrays at explicit offsets. String readers share one convention: a 4-byte
 * (or 2-byte for readShortString) count that is negative for null and zero for empty, followed by
 * 2 × count bytes decoded through ByteEncoder. Writers return or assume the caller has sized the
 * array; readers take offsets and do not advance them except readStringAt, which moves a
 * one-element offset array.
 */
package app.chart;

import app.biff.util.ByteUtil;
import app.util.collections.ListUtils;
import java.util.ArrayList;
import java.util.HashMap;

public class BinaryRecords {
	/**
	 * Writes -1 as a 4-byte prefix for null and 0 for empty, so readers can tell the two apart.
	 * Otherwise it writes the character count, then the encoded bytes. It returns the offset just
	 * past what was written, letting callers chain writes.
	 */
	public static int writeString(byte[] bytes, int offset, String value) throws Exception {
		if (value == null) {
			for (int i = 0; i < 4; i++) {
				bytes[offset++] = -1;
			}
		} else if (value.length() == 0) {
			for (int i = 0; i < 4; i++) {
				bytes[offset++] = 0;
			}
		} else {
			System.arraycopy(ByteUtil.toBytes(value.length()), 0, bytes, offset, 4);
			offset += 4;
			byte[] data = ByteEncoder.getInstance().getBytes(value);
			System.arraycopy(data, 0, bytes, offset, data.length);
			offset += data.length;
		}
		return offset;
	}

	/**
	 * Layout is four consecutive ints: firstRow, lastRow, firstColumn, lastColumn, 16 bytes in
	 * all, matching writeRect.
	 */
	public static CellRange2 readRect(byte[] bytes, int offset) {
		CellRange2 range = new CellRange2();
		range.firstRow = ByteUtil.readInt(bytes, offset);
		range.lastRow = ByteUtil.readInt(bytes, offset + 4);
		range.firstColumn = ByteUtil.readInt(bytes, offset + 8);
		range.lastColumn = ByteUtil.readInt(bytes, offset + 12);
		return range;
	}

	public static String readString(byte[] bytes, int offset, boolean validateLength) {
		int length = ByteUtil.readInt(bytes, offset);
		offset += 4;
		if (length < 0) {
			return null;
		}
		if (length == 0) {
			return "";
		}
		// With validation, the text must fit inside the array. For example, length 3 read at
		// offset 10 puts the text at 14 and needs 14 + 6 = 20 ≤ bytes.length, otherwise null is
		// returned.
		if (!validateLength || length * 2 + offset <= bytes.length) {
			return ByteEncoder.getInstance().getString(bytes, offset, 2 * length);
		}
		return null;
	}

	/**
	 * offset is an in/out cursor: it moves past the 4-byte prefix and then past 2 × length text
	 * bytes. When offset already lies past the array, null is returned and the cursor is left
	 * unchanged.
	 */
	public static String readStringAt(byte[] bytes, int[] offset) throws Exception {
		if (offset[0] >= bytes.length) {
			return null;
		}
		int length = ByteUtil.readInt(bytes, offset[0]);
		offset[0] += 4;
		if (length < 0) {
			return null;
		}
		if (length == 0) {
			return "";
		}
		String result = ByteEncoder.getInstance().getString(bytes, offset[0], 2 * length);
		offset[0] = offset[0] + 2 * length;
		return result;
	}


	public static void readCellLinks(Workbook4 workbook, HashMap map, RichTextDocument document, byte[] buffer, int offset) throws Exception {
		// Bit 0 of the leading flag byte says whether a run table follows the text.
		boolean hasLinks = (buffer[offset] & 255 & 1) != 0;
		boolean extendedFont = (buffer[offset] & 255 & 2) != 0;
		int[] offsetRef = new int[]{offset + 1};
		document.text = BinaryRecords.readStringAt(buffer, offsetRef);
		offset = offsetRef[0];
		if (hasLinks) {
			int count = ByteUtil.readInt(buffer, offset);
			offset += 4;
			// each run holds its start position and font index; the next run's start ends it
			for (int i = 0; i < count && offset >= 0 && offset + 4 <= buffer.length; i++) {
				int start = ByteUtil.readWord(buffer, offset) & 65535;
				int next = offset + 4;
				// A run's end is the start word of the following 4-byte record. When the buffer
				// ends first, the text length is used instead. For example, records starting at 0
				// and 5 give the first run chars 0–4.
				int end = next + 2 <= buffer.length ? ByteUtil.readWord(buffer, next) & 65535 : document.getText().length();
				CellFormat2 format = document.addRun(start, end - start);
				offset += 2;
				int fontIndex = ByteUtil.readWord(buffer, offset) & 65535;
				// Indices at or beyond the map's size keep the run's default font, while smaller
				// ones are translated through the map to a workbook font index before copying.
				if (fontIndex < map.size()) {
					fontIndex = (Integer) map.get(fontIndex);
					format.getOrCreateFont().copyFrom(workbook.getFonts().getFont(fontIndex), null);
				}
				offset = next;
			}
		}
	}

	public static void writeRect(CellRange2 range, byte[] bytes, int offset) {
		System.arraycopy(ByteUtil.toBytes(range.firstRow), 0, bytes, offset, 4);
		System.arraycopy(ByteUtil.toBytes(range.lastRow), 0, bytes, offset + 4, 4);
		System.arraycopy(ByteUtil.toBytes(range.firstColumn), 0, bytes, offset + 8, 4);
		System.arraycopy(ByteUtil.toBytes(range.lastColumn), 0, bytes, offset + 12, 4);
	}


	public static void writeRectList(ArrayList list, byte[] buffer, int offset) {
		// An empty or null list is written as a -1 count alone, which readRectList turns back into
		// an empty list because its loop never runs.
		if (list == null || list.size() == 0) {
			System.arraycopy(ByteUtil.toBytes(-1), 0, buffer, offset, 4);
		} else {
			System.arraycopy(ByteUtil.toBytes(list.size()), 0, buffer, offset, 4);
			offset += 4;

			for (int i = 0; i < list.size(); ++i) {
				CellRange2 range = (CellRange2) list.get(i);
				System.arraycopy(ByteUtil.toBytes(range.firstRow), 0, buffer, offset, 4);
				System.arraycopy(ByteUtil.toBytes(range.lastRow), 0, buffer, offset + 4, 4);
				System.arraycopy(ByteUtil.toBytes(range.firstColumn), 0, buffer, offset + 8, 4);
				System.arraycopy(ByteUtil.toBytes(range.lastColumn), 0, buffer, offset + 12, 4);
				offset += 16;
			}
		}
	}

	public static ArrayList readRectList(byte[] bytes, int offset) {
		int count = ByteUtil.readInt(bytes, offset);
		ArrayList rects = new ArrayList();
		offset += 4;

		// The loop also stops at the end of the buffer, so a count larger than the data yields
		// fewer rectangles.
		for (int i = 0; i < count && offset < bytes.length; offset += 16) {
			CellRange2 rect = new CellRange2();
			rect.firstRow = ByteUtil.readInt(bytes, offset);
			rect.lastRow = ByteUtil.readInt(bytes, offset + 4);
			rect.firstColumn = ByteUtil.readInt(bytes, offset + 8);
			rect.lastColumn = ByteUtil.readInt(bytes, offset + 12);
			ListUtils.addAndIndex(rects, rect);
			++i;
		}

		return rects;
	}

	public static CalendarDate readDate(byte[] buffer, int offset) throws Exception {
		int year = ByteUtil.readWord(buffer, offset + 0) & 65535;
		int month = ByteUtil.readWord(buffer, offset + 2) & 65535;
		int lowHour = offset + 4;
		// A zero byte at offset + 4 selects the date-only form (year, month, day 1). Otherwise
		// bytes 4–7 are passed as the last four constructor arguments. The initial 1900-01-01
		// value is always replaced.
		boolean hasTime = buffer[lowHour] != 0;
		CalendarDate date = new CalendarDate(1900, 1, 1);
		if (!hasTime) {
			date = new CalendarDate(year, month, 1);
		} else {
			date = new CalendarDate(year, month, buffer[lowHour] & 255, buffer[offset + 5] & 255, buffer[offset + 6] & 255, buffer[offset + 7] & 255);
		}

		return date;
	}

	/**
	 * Same format as readString, but without the bounds check.
	 */
	public static String readUnicodeString(byte[] buffer, int offset) throws Exception {
		int length = ByteUtil.readInt(buffer, offset);
		offset += 4;
		if (length < 0) {
			return null;
		} else if (length == 0) {
			return "";
		} else {
			return ByteEncoder.getInstance().getString(buffer, offset, 2 * length);
		}
	}

	/**
	 * Uses a 2-byte signed count prefix instead of 4, with the same null/empty rules.
	 */
	public static String readShortString(byte[] buffer, int offset) throws Exception {
		int length = ByteUtil.readShort(buffer, offset);
		offset += 2;
		if (length < 0) {
			return null;
		} else if (length == 0) {
			return "";
		} else {
			return ByteEncoder.getInstance().getString(buffer, offset, 2 * length);
		}
	}
}
