/*
 * Routes record reading and writing to one of two codecs, chosen by the workbook's file format:
 * BinaryRecordCodec when the format reports BIFF8, LegacyRecordCodec otherwise. Each method gets
 * the workbook from its argument or from the worksheet, asks isBiff8, and forwards its arguments
 * unchanged. Where the codec returns a result, that result is returned. The class holds no state,
 * so the format is checked again on every call. Two helpers test single bits of a byte.
 */
package app.chart;

import java.util.HashMap;

public class FormatDispatcher {
	/**
	 * The null starting value is always replaced, because each branch assigns the chosen codec's
	 * decoded object.
	 */
	public static Object readObject(Workbook4 parent, byte[] data, int offset) {
		Object result = null;
		if (parent.getFileFormat().isBiff8()) {
			result = BinaryRecordCodec.readObject(data, offset);
		} else {
			result = LegacyRecordCodec.readObject(data, offset);
		}

		return result;
	}

	public static void writeRecord(Worksheet sheet, boolean padColumns, int listData, int preserveXf, int useProvidedXfIdx, int cellFont, int providedFontIdx, int sheetIdx,
			byte[] expected) {
		Workbook4 parent = sheet.getWorkbook4();
		if (parent.getFileFormat().isBiff8()) {
			BinaryRecordCodec.writeRecord(sheet, padColumns, listData, preserveXf, useProvidedXfIdx, cellFont, providedFontIdx, sheetIdx, expected);

		} else {
			LegacyRecordCodec.writeRecord(sheet, padColumns, listData, preserveXf, useProvidedXfIdx, cellFont, providedFontIdx, sheetIdx, expected);
		}
	}
	
	public static void writeBlock(Workbook4 parent, int numCols, int first, int last, int firstRow, int lastRow, int cellStartIdx, byte[] data,
			int cellFont, int providedFontIdx) {
		if (parent.getFileFormat().isBiff8()) {
			BinaryRecordCodec.writeBlock(numCols, first, last, firstRow, lastRow, cellStartIdx, data, cellFont, providedFontIdx);
		} else {
			LegacyRecordCodec.writeBlock(numCols, first, last, firstRow, lastRow, cellStartIdx, data, cellFont, providedFontIdx);
		}
	}	

	public static void writeBytes(byte[] b, int off, int len, int uncompCbCode, int maxCodePos, Workbook4 parent) {
		if (parent.getFileFormat().isBiff8()) {
			BinaryRecordCodec.writeBytes(b, off, len, uncompCbCode, maxCodePos);
		} else {
			LegacyRecordCodec.writeBytes(b, off, len, uncompCbCode, maxCodePos);
		}
	}

	public static void writeMapped(byte[] b, int off, int len, HashMap blocked, Workbook4 parent) {
		if (parent.getFileFormat().isBiff8()) {
			BinaryRecordCodec.writeMapped(b, off, len, blocked, parent);
		} else {
			LegacyRecordCodec.writeMapped(b, off, len, blocked, parent);
		}
	}

	/**
	 * Masks to the unsigned byte value and tests 128, the top bit. For example, (byte)0x90 is
	 * -112, masks to 144 and returns true; 0x7F returns false.
	 */
	public static boolean isHighBitSet(byte value) {
		return ((value & 255) & 128) != 0;
	}

	public static boolean readRecord(byte[] data, int record, int startOfRecord, Workbook4 parent) {
		if (parent.getFileFormat().isBiff8()) {
			return BinaryRecordCodec.readRecord(data, record, startOfRecord, parent);
		} else {
			return LegacyRecordCodec.readRecord(data, record, startOfRecord, parent);
		}
	}

	public static boolean readRecordMapped(byte[] data, int off, int record, Workbook4 parent, HashMap blocked, HashMap pairs) {
		if (parent.getFileFormat().isBiff8()) {
			return BinaryRecordCodec.readRecordMapped(data, off, record, parent, blocked, pairs);
		} else {
			return LegacyRecordCodec.readRecordMapped(data, off, record, parent, blocked, pairs);
		}

	}

	public static byte[] toBytes(Workbook4 workbook, Object value) {
		if (workbook.getFileFormat().isBiff8()) {
			return BinaryRecordCodec.toBytes(value);
		} else {
			return LegacyRecordCodec.toBytes(value);
		}
	}

	/**
	 * The format is read through the sheet's workbook, so the sheet must have one.
	 */
	public static byte[] fromBytes(byte[] data, int row, int column, Worksheet sheet) {
		if (sheet.getWorkbook4().getFileFormat().isBiff8()) {
			return BinaryRecordCodec.fromBytes(data, row, column, sheet);
		} else {
			return LegacyRecordCodec.fromBytes(data, row, column, sheet);
		}
	}
	

	/**
	 * Same routing and arguments as writeRecord, but each codec's writeRecordAlt is called
	 * instead.
	 */
	public static void writeRecordAlt(Worksheet sheet, boolean padColumns, int listData, int preserveXf, int useProvidedXfIdx, int cellFont, int providedFontIdx, int sheetIdx,
			byte[] expected) {
		Workbook4 parent = sheet.getWorkbook4();
		if (parent.getFileFormat().isBiff8()) {
			BinaryRecordCodec.writeRecordAlt(sheet, padColumns, listData, preserveXf, useProvidedXfIdx, cellFont, providedFontIdx, sheetIdx, expected);
		} else {
			LegacyRecordCodec.writeRecordAlt(sheet, padColumns, listData, preserveXf, useProvidedXfIdx, cellFont, providedFontIdx, sheetIdx, expected);
		}
	}

	/**
	 * Tests 64, the second-highest bit of the unsigned byte value. For example, 0x40 and 0xC0
	 * return true and 0x80 returns false.
	 */
	public static boolean isBit6Set(byte value) {
		return ((value & 255) & 64) != 0;
	}
}
