/*
 * Writes and reads length-prefixed strings in byte buffers. The layout is a 16-bit character
 * count, a flag byte (0 for one byte per character, 1 for two), then the character bytes. Writers
 * pass text through toCompactByteArray, which keeps only the first byte of each encoded pair when
 * every second byte is zero. Readers undo this by widening each stored byte back into a pair
 * before decoding with UnicodeCodec. Methods taking an int[] use its first element as a cursor
 * that they move past what they handled, so calls can be chained over one buffer.
 */
package app.chart;

import app.biff.util.ByteUtil;
import app.chart.TextUtil;

public class BiffStringUtil
{

	/**
	 * Counts the flag byte plus one or two bytes per character, but not the 16-bit count before
	 * them; null gives 0. Example: "abc" is single-byte, so 3 + 1 = 4, while three characters with
	 * any wider one give 3 * 2 + 1 = 7.
	 */
	public static int biffLength(String str)
	{
		int biffLength = (str == null) ? 0
				: (isSingleByte(str) ? str.length() : str.length() * 2) + 1;
		return biffLength;
	}

	public static int writeUnicodeString(byte[] destination, int insertAt,
			String value)
	{
		// The three header bytes (count and flag) are always part of the result; the empty case
		// writes them as zeros and nothing else.
		int retIndex = 3;
		if (TextUtil.isEmpty(value))
		{
			destination[insertAt++] = 0;
			destination[insertAt++] = 0;
			destination[insertAt++] = 0;
		}
		else
		{
			byte[] bytes = toCompactByteArray(value);
			byte[] length = ByteUtil.shortToBytes((short) value.length());
			System.arraycopy(length, 0, destination, insertAt, 2);
			insertAt += 2;
			// Compaction leaves exactly one byte per character only when every character fits in
			// one byte, so comparing lengths tells which form toCompactByteArray chose.
			boolean singleByte = bytes.length == value.length();
			// flag byte: 0 = compressed (one byte per char), 1 = two bytes per char
			destination[insertAt++] = (byte) (singleByte ? 0 : 1);
			System.arraycopy(bytes, 0, destination, insertAt, bytes.length);
			retIndex += bytes.length;
		}
		return retIndex;
	}

	/**
	 * Same layout as writeUnicodeString, but the caller supplies the already compacted bytes in
	 * text; an empty value writes nothing yet still reports 3 bytes.
	 */
	public static int writeStringWithBytes(byte[] data, int start, byte[] text,
			String value)
	{
		int retIndex = 3;
		int insertAt = start;
		if (value.length() == 0)
		{
			return retIndex;
		}
		byte[] titleLen = ByteUtil.shortToBytes((short) value.length());
		System.arraycopy(titleLen, 0, data, insertAt, 2);
		insertAt += 2;
		boolean singleByte = text.length == value.length();
		data[insertAt++] = (byte) (singleByte ? 0 : 1);
		System.arraycopy(text, 0, data, insertAt, text.length);
		retIndex += text.length;
		return retIndex;
	}

	/**
	 * Writes a 16-bit count, or the marker 0xFF 0xFF for null, then writeOptionalString's flag and
	 * bytes, advancing insertAt[0] by the same total it returns. Example: "Hi" adds 2 + 1 + 2 = 5.
	 */
	public static int writeStringRecord(byte[] data, int[] insertAt, String title)
	{
		int retIndex = 0;
		if (title == null)
		{
			data[insertAt[0]++] = (byte) 0xFF;
			data[insertAt[0]++] = (byte) 0xFF;
			retIndex += 2;
		}
		else
		{
			byte[] titleLen = ByteUtil.shortToBytes((short) title.length());
			System.arraycopy(titleLen, 0, data, insertAt[0], 2);
			insertAt[0] += 2;
			retIndex += 2;
			int added = writeOptionalString(data, insertAt[0], title);
			insertAt[0] += added;
			retIndex += added;
		}
		return retIndex;
	}

	/**
	 * Moves no cursor. The count is masked to 0..65535; for flag 0 each stored byte becomes the
	 * first byte of a pair whose second byte stays 0, rebuilding the two-byte form UnicodeCodec
	 * decodes.
	 */
	public static String readUnicodeString(byte[] bytes, int offset)
	{
		int length = ByteUtil.readShort(bytes, offset) & 0xFFFF;
		String retVal;
		if (bytes[offset + 2] == 1)
		{
			retVal = UnicodeCodec.getInstance().decode(bytes, offset + 3, length * 2);
		}
		else
		{
			byte[] tempData = new byte[length * 2];
			for (int i = 0; i < length; i++)
			{
				tempData[i * 2] = bytes[offset + 3 + i];
			}
			retVal = UnicodeCodec.getInstance().decode(tempData, 0, tempData.length);
		}
		return retVal;
	}

	public static String readCompressedString(byte[] bytes, int offset,
			int length)
	{
		byte[] tempData = new byte[length * 2];
		for (int i = 0; i < length; i++)
		{
			tempData[i * 2] = bytes[offset + i];
		}
		return UnicodeCodec.getInstance().decode(tempData);
	}

	public static String decodeString(byte[] bytes, int offset,
			boolean compressed, int nameLength)
	{
		String retVal;
		if (!compressed)
		{
			retVal = UnicodeCodec.getInstance().decode(bytes, offset, nameLength * 2);
		}
		else
		{
			byte[] tempData = new byte[nameLength * 2];
			for (int i = 0; i < nameLength; i++)
			{
				tempData[i * 2] = bytes[offset + i];
			}
			retVal = UnicodeCodec.getInstance().decode(tempData, 0, tempData.length);
		}
		return retVal;
	}

	/**
	 * A zero count consumes the count and flag bytes and returns null; otherwise the cursor moves
	 * past 3 header bytes plus n or 2n data bytes, depending on the flag.
	 */
	public static String readStringRecord(byte[] bytes, int[] insertAt)
	{
		String retVal;
		int n = ByteUtil.readShort(bytes, insertAt[0]) & 0xFFFF;
		if (n == 0)
		{
			insertAt[0] += 3;
			retVal = null;
		}
		else if (bytes[insertAt[0] + 2] == 1)
		{
			retVal = UnicodeCodec.getInstance().decode(bytes, insertAt[0] + 3, n * 2);
			insertAt[0] += 3 + (n * 2);
		}
		else
		{
			byte[] tempData = new byte[n * 2];
			for (int i = 0; i < n; i++)
			{
				tempData[i * 2] = bytes[insertAt[0] + 3 + i];
			}
			retVal = UnicodeCodec.getInstance().decode(tempData, 0, tempData.length);
			insertAt[0] += 3 + n;
		}
		return retVal;
	}

	/**
	 * Starts at a flag byte, with the character count supplied by the caller; the cursor advances
	 * by 1 + valueLen, or 1 + 2 * valueLen for two-byte text, e.g. 7 for three wide characters.
	 */
	public static String readStringAt(byte[] data, int[] offset, int valueLen)
	{
		int o = offset[0];
		boolean compressed = (data[o++] == 0);
		String value = decodeString(data, o, compressed, valueLen);
		o += valueLen;
		if (!compressed)
		{
			o += valueLen;
		}
		offset[0] = o;
		return value;
	}

	/**
	 * Returns null for a count below 1; otherwise count characters from start, one byte each if no
	 * encoded pair has a non-zero second byte, else the full encoding.
	 */
	public static byte[] toCompactBytes(char[] value, int start, int count)
	{
		byte[] bytes = null;
		boolean found = false;
		if (count < 1)
		{
			return bytes;
		}
		byte[] tempData = UnicodeCodec.getInstance().encode(value, start, count);
		// check for non-zero high bytes
		for (int i = 0; i < tempData.length / 2; i++)
		{
			if (tempData[(i * 2) + 1] != 0)
			{
				found = true;
				break;
			}
		}
		if (!found)
		{
			bytes = new byte[tempData.length / 2];
			for (int i = 0; i < tempData.length / 2; i++)
			{
				bytes[i] = tempData[i * 2];
			}
		}
		else
		{
			bytes = tempData;
		}
		return bytes;
	}

	/**
	 * With nothing to write, only a 0 flag byte is stored; the return value counts the flag plus
	 * the data bytes.
	 */
	public static int writeOptionalString(byte[] destination, int insertAt,
			String str)
	{
		int added = 0;
		byte[] strBytes = toCompactByteArray(str);
		if (strBytes == null)
		{
			destination[insertAt++] = 0;
			added++;
		}
		else
		{
			boolean singleByte = strBytes.length == str.length();
			destination[insertAt++] = (byte) (singleByte ? 0 : 1);
			System.arraycopy(strBytes, 0, destination, insertAt, strBytes.length);
			added += 1 + strBytes.length;
		}
		return added;
	}

	public static String readOptionalString(byte[] bytes, int[] offset)
	{
		String retVal = null;
		int n = ByteUtil.readShort(bytes, offset[0]) & 0xFFFF;
		if (n == 0)
		{
			offset[0] += 3;
		}
		else if (bytes[offset[0] + 2] == 1)
		{
			retVal = UnicodeCodec.getInstance().decode(bytes, offset[0] + 3, n * 2);
			offset[0] += 3 + (n * 2);
		}
		else
		{
			byte[] tempData = new byte[n * 2];
			for (int i = 0; i < n; i++)
			{
				tempData[i * 2] = bytes[offset[0] + 3 + i];
			}
			retVal = UnicodeCodec.getInstance().decode(tempData, 0, tempData.length);
			offset[0] += 3 + n;
		}
		return retVal;
	}

	public static String readFlaggedString(byte[] data, int[] offset, int n)
	{
		int o = offset[0];
		boolean compressed = (data[o++] == 0);
		String name = decodeString(data, o, compressed, n);
		o += n;
		if (!compressed)
		{
			o += n;
		}
		offset[0] = o;
		return name;
	}

	/**
	 * Null and the empty string count as single-byte.
	 */
	public static boolean isSingleByte(String s)
	{
		boolean singleByte = true;
		if ((s != null) && !"".equals(s))
		{

			byte[] bytes = UnicodeCodec.getInstance().encode(s);
			for (int i = 0; i < bytes.length / 2; i++)
			{
				if (bytes[(i * 2) + 1] != 0)
				{
					singleByte = false;
					break;
				}
			}
		}
		return singleByte;
	}

	/**
	 * Returns null for empty input, which writeOptionalString turns into a lone flag byte.
	 * Example: "AB" encodes to four bytes whose second bytes are zero, so the result is the two
	 * first bytes.
	 */
	public static byte[] toCompactByteArray(String value)
	{
		byte[] bytes = null;
		boolean found = false;

		if (TextUtil.isEmpty(value))
		{
			return bytes;
		}
		byte[] tempData = UnicodeCodec.getInstance().encode(value);
		// check for non-zero high bytes
		for (int i = 0; i < tempData.length / 2; i++)
		{
			if (tempData[(i * 2) + 1] != 0)
			{
				found = true;
				break;
			}
		}
		if (!found)
		{
			bytes = new byte[tempData.length / 2];
			for (int i = 0; i < tempData.length / 2; i++)
			{
				bytes[i] = tempData[i * 2];
			}
		}
		else
		{
			bytes = tempData;
		}
		return bytes;
	}

}
