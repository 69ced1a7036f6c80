/*
 * Encodes bytes as standard Base64 text, turning each group of three input bytes into four
 * characters from ENCODE_TABLE. A short final group is padded with '=', and a newline can be added
 * after every 76 characters. encode(byte[]) wraps the array in an in-memory stream, sizes the
 * output buffer and hands both to encodeStream. The static block fills DECODE_TABLE as the reverse
 * lookup: -1 for bytes outside the alphabet, -2 for whitespace and -3 for '='.
 */
package app.chart;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Base64Codec {

	/**
	 * There are 64 characters, so each 6-bit value from 0 to 63 selects exactly one output
	 * character.
	 */
	public static final byte	ENCODE_TABLE[] = {
		(byte) 'A', (byte) 'B', (byte) 'C', (byte) 'D', (byte) 'E',
		(byte) 'F', (byte) 'G', (byte) 'H', (byte) 'I', (byte) 'J',
		(byte) 'K', (byte) 'L', (byte) 'M', (byte) 'N', (byte) 'O',
		(byte) 'P', (byte) 'Q', (byte) 'R', (byte) 'S', (byte) 'T',
		(byte) 'U', (byte) 'V', (byte) 'W', (byte) 'X', (byte) 'Y',
		(byte) 'Z',
		(byte) 'a', (byte) 'b', (byte) 'c', (byte) 'd', (byte) 'e',
		(byte) 'f', (byte) 'g', (byte) 'h', (byte) 'i', (byte) 'j',
		(byte) 'k', (byte) 'l', (byte) 'm', (byte) 'n', (byte) 'o',
		(byte) 'p', (byte) 'q', (byte) 'r', (byte) 's', (byte) 't',
		(byte) 'u', (byte) 'v', (byte) 'w', (byte) 'x', (byte) 'y',
		(byte) 'z',
		(byte) '0', (byte) '1', (byte) '2', (byte) '3', (byte) '4',
		(byte) '5', (byte) '6', (byte) '7', (byte) '8', (byte) '9',
		(byte) '+', (byte) '/'
	};
	/**
	 * Indexed by the byte value of a character.
	 */
	public static final byte	DECODE_TABLE[] = new byte[256];

	static {
		int i;
		for (i = 0; i < DECODE_TABLE.length; i++) {
			// Every entry starts at -1, and the alphabet and marker entries then overwrite their
			// own slots.
			DECODE_TABLE[i] = -1;
		}
		for (i = 0; i < ENCODE_TABLE.length; i++) {
			// Maps each character back to its position in the alphabet; for example, 'a' maps to
			// 26.
			DECODE_TABLE[ENCODE_TABLE[i]] = (byte) i;
		}

		DECODE_TABLE[(byte) ' '] = -2;
		DECODE_TABLE[(byte) '\n'] = -2;
		DECODE_TABLE[(byte) '\r'] = -2;
		DECODE_TABLE[(byte) '\t'] = -2;
		DECODE_TABLE[(byte) '\f'] = -2;
		DECODE_TABLE[(byte) '='] = -3;
	}
	
	/**
	 *	Encodes bytes from <code>in</code> and writes the result to <code>out</code>.
	 */
	public static void encodeStream(InputStream in, OutputStream out, boolean desiresLineBreaks) throws IOException {
		int c1, c2, c3;
		int octets, lineLength = 0;
		boolean end = false;
		while(!end) {
			octets = 0;

			// When the input ends on a group boundary the loop stops without writing any padding.
			if ((c1 = in.read()) == -1)
				break;

			// c2 and c3 may be -1, and octets records how many of them are missing.
			c2 = in.read();
			c3 = in.read();
			// number of bytes missing from this group
			if (c2 == -1)
				octets = 2;
			else if (c3 == -1)
				octets = 1;

			switch (octets) {
				case 0:
					out.write(ENCODE_TABLE[c1 >> 2]);
					// For example, "Man" (77, 97, 110) gives 19, 22, 5 and 46, which encode as
					// "TWFu".
					out.write(ENCODE_TABLE[((c1 << 4) & 0x30) | ((c2) >> 4)]);
					out.write(ENCODE_TABLE[((c2 << 2) & 0x3C) | ((c3) >> 6)]);
					out.write(ENCODE_TABLE[c3 & 0x3F]);
					break;
				case 1:
					out.write(ENCODE_TABLE[c1 >> 2]);
					out.write(ENCODE_TABLE[((c1 << 4) & 0x30) | ((c2) >> 4)]);
					// With one byte missing, the third character uses only the low four bits of
					// c2, and a single '=' fills the fourth.
					out.write(ENCODE_TABLE[((c2 << 2) & 0x3C)]);
					out.write('=');
					end = true;
					break;
				case 2:
					out.write(ENCODE_TABLE[c1 >> 2]);
					// With two bytes missing, only the low two bits of c1 remain, followed by two
					// '='.
					out.write(ENCODE_TABLE[((c1 << 4) & 0x30)]);
					out.write('=');
					out.write('=');
					end = true;
					break;
			}

			// 76 characters is 19 groups. The counter advances even when line breaks are off, but
			// then it is never reset.
			if((lineLength += 4) >= 76 && desiresLineBreaks) {
				out.write('\n');
				lineLength = 0;
			}
		}

		// Ends a partial last line; after an exact 76-character break lineLength is 0, so no
		// second newline is written.
		if (lineLength >= 1 && desiresLineBreaks)
			out.write('\n');
		out.flush();
	}
	
	/**
	 *	Encodes the given bytes without line breaks.
	 */
	public static byte[] encode(byte[] data) {
		return encode(data, false);
	}
	
	/**
	 *	Encodes the given bytes, optionally inserting a line break
	 *	after every 76 characters.
	 */
	public static byte[] encode(byte[] data, boolean insertLineBreaks) {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		int expLength = data.length;
		
		// Rounds up to a whole number of groups and then scales by 4/3; for example, 4 bytes
		// become 6 and then 8 characters. This is only the starting capacity, and line breaks make
		// the stream grow past it.
		if (expLength % 3 != 0) expLength += 3 - expLength % 3;
		expLength = (expLength * 4) / 3;
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream(expLength);
		
		try {
			encodeStream(bais, baos, insertLineBreaks);
		} catch (IOException e) {
			// An in-memory stream should not fail, so the checked exception is rethrown unchecked.
			throw new RuntimeException(e);
		}
		return baos.toByteArray();
	}
}
