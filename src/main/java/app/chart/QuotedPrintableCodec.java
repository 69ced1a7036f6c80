/*
 * Quoted-printable encoding and decoding of character streams. Each direction reads through a
 * DecodingReader and writes through an EncodingWriter into a ByteStream, which is rewound to
 * position 0 before it is returned. The encoder keeps a one-character look-ahead to spot spaces
 * before line ends and tracks the output line length to insert soft breaks. The decoder sends '='
 * to decodeEscape, which gathers runs of hex escapes for decodeHex, and sends everything else to
 * decodeChar, which handles CRLF and may call back into decodeEscape.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.IdentifierCheck;
import app.biff.util.Values;
import app.biff.util.io.ByteStream;
import app.biff.util.io.DecodingReader;
import app.biff.util.io.EncodingWriter;
import app.biff.util.io.SeekableInput;

public class QuotedPrintableCodec {
	
  /**
   * Empty input yields an empty stream, because the first read returns -1 and the loop is skipped.
   */
  public static SeekableInput encodeQuotedPrintable(SeekableInput inStream, ByteEncoder byteEncoder) throws Exception {
		ByteStream memStream = new ByteStream();
    EncodingWriter lw = new EncodingWriter(memStream, byteEncoder);
    DecodingReader cr = new DecodingReader(inStream, byteEncoder);
    int peek = cr.read();
    char curChar = (char) peek;
    int iCount = 1;

    while(peek != -1)
    {
      peek = cr.read();
      char nextChar = (char)peek;
      // Printable ASCII other than '=', plus CR, LF and space, pass through literally, except a
      // space directly before CR or LF.
      if (((curChar >= '!') && (curChar <= '~') && (curChar != '=')) ||
          (curChar == '\r') ||
          (curChar == '\n') ||
          (curChar == ' '))
      {
        // TAB character at end of line - encode
        if ((peek > -1) && (curChar == '\t') && ((nextChar == '\n') || (nextChar == '\r')))
        {
          lw.write("=09");
          iCount += 2;
        }
        // Space at end of line - encode
        else if ((peek > -1) && (curChar == ' ') && ((nextChar == '\n') || (nextChar == '\r')))
        {
          lw.write("=20");
          iCount += 2;
        }
        else
        {
          lw.write(curChar);
        }
      }
      else
      {
        // Codes above 127 are written unchanged and codes 16 to 127 as '=' plus two hex digits.
        // Codes below 16 get '=0' plus one digit, so each escape is three columns wide.
        String hex = DataUtil.toRadixString(curChar, 16);
        if (curChar >= 16)
        {
          if (curChar > 127)
          {
            lw.write(curChar);
            iCount++;
          }
          else
          {
            lw.write("=" + hex);
            iCount += hex.length();
          }
        }
        else
        {
          lw.write("=0" + hex);
          iCount += 2;
        }
      }
      // CR and LF add nothing to the line length; every other character adds one on top of any
      // escape width.
      if ((curChar != '\r') && (curChar != '\n'))
      {
        iCount++;
      }
      
      // If we hit the end of the line - reset the marker
      if ((curChar == '\r') && (nextChar == '\n')) {
        iCount = 1;
      }
      
      // Soft wrap once the line reaches the length limit
      if (iCount >= 75) {
        lw.write("=\r\n");
        iCount = 1;
      }
      curChar = nextChar;
    }
    lw.flush();
    memStream.setPosition(0L);
    return memStream;
  }

  /**
   * Commas, newlines, backslashes and spaces are removed. Pairs of digits are then parsed as base
   * 16, narrowed to bytes and decoded with the named charset. Example: '3d,41' gives bytes 0x3d
   * and 0x41. A pair that fails to parse throws IllegalArgumentException.
   */
  public static String decodeHex(String hex, String charset)
  {
    String charvalue = hex;
    if (charvalue == null) {
        throw new IllegalArgumentException("hex");
    }
    charvalue = IdentifierCheck.replace(hex, ",", "");
    charvalue = IdentifierCheck.replace(charvalue, "\n", "");
    charvalue = IdentifierCheck.replace(charvalue, "\\", "");
    charvalue = IdentifierCheck.replace(charvalue, " ", "");
    if (charvalue.length() % 2 != 0)
    {
      charvalue += "20";
    }
    byte[] hexArray = new byte[charvalue.length() / 2];
    int value = 0;
    for (int i = 0; i < hexArray.length; i++)
    {
      int start = (i * 2);
      int end = start + 2;
      try {
        value = Short.parseShort(charvalue.substring(start, end), 16);
      } catch (Exception ex) {
          throw new IllegalArgumentException("hex is not a valid hex number!\\r\\nParameter name: \"hex");
        }
      hexArray[i] = (byte) value;
    }
    ByteEncoder byteEncoder = ByteEncoder.forName(charset);
    return byteEncoder.decode(hexArray);
  }

  public static boolean isHexDigit(char character) {
    return (character >= '0' && character <= '9') || (character >= 'a' && character <= 'f') || (character >= 'A' && character <= 'F');
  }

  /**
   * Runs after '=' has been read, and returns true only when the next two characters are neither
   * CRLF nor two hex digits; then '=' and both characters are copied literally. A soft break
   * writes nothing. A hex pair starts a run that gathers following '=' escapes, skipping soft
   * breaks between them, and decodes them together so multi-byte characters survive.
   */
  public static boolean decodeEscape(char curChar, DecodingReader cr, EncodingWriter lw, ByteEncoder byteEncoder) throws Exception {
    char first = (char) cr.read();
    char second = (char) cr.read();
    
    // Check for soft breaks
    if ((first == '\r') && (second == '\n')) {
      // do nothing
    }
    else if (isHexDigit(first) && isHexDigit(second))
    {
      StringBuilder hex = new StringBuilder();
      while (true) {
        hex.append(first);
        hex.append(second);

        while (true) {
          int next = cr.read();
          char nextChar = (char) next;
          if (nextChar != '=') {
            // Any character other than '=' ends the run of hex escapes
            if (!Values.formatValue(hex).equals("")) {
              // Decode the bytes we've read
              lw.write(decodeHex(Values.formatValue(hex), byteEncoder.getCharset()));
            }
            // Parse the current character
            if (next != -1) {
              decodeChar(nextChar, cr, lw, byteEncoder);
            }
            return false;
          }
          else {
            first = (char) cr.read();
            second = (char) cr.read();
            if ((first == '\r') && (second == '\n')) {
              continue;
            }
            break;
          }
        }
      }
    }

    // Add read junk to the stream
    else {
      lw.write(curChar);
      lw.write(first);
      lw.write(second);
      return true;
    }

    return false;
  }

  public static SeekableInput decodeQuotedPrintable(SeekableInput inStream, ByteEncoder byteEncoder) throws Exception {
		ByteStream memStream = new ByteStream();
    EncodingWriter lw = new EncodingWriter(memStream, byteEncoder);
    DecodingReader cr = new DecodingReader(inStream, byteEncoder);

    while (cr.peek() != -1) {
      char curChar = (char) cr.read();
      if (curChar == '=')
      {
        if (decodeEscape(curChar, cr, lw, byteEncoder))
          continue;
      }
      else {
        decodeChar(curChar, cr, lw, byteEncoder);
      }
      
      lw.flush();
    }
    memStream.setPosition(0L);
    return memStream;
  }

  /**
   * Only CR followed by LF is special; any other character, including a lone CR, is written
   * unchanged at the end. At end of input, CRLF is written. CRLF plus two spaces becomes a single
   * space. Otherwise CRLF is written and the following character is decoded.
   */
  public static void decodeChar(char curChar, DecodingReader cr, EncodingWriter lw, ByteEncoder byteEncoder) throws Exception {
    if (curChar == '\r')
    {
      if (cr.peek() == '\n')
      {
        cr.read();
        int peek = cr.read();
        if (peek == -1) {
          lw.write('\r');
          lw.write('\n');
          return;
        }
        else
        {
          if (peek == ' ')
          {
            int afterSpace = cr.read();
            if ((afterSpace != -1) && (afterSpace == ' '))
            {
              // A line break followed by two spaces becomes a single space
              lw.write(' ');
              return;
            }
            else
            {
              lw.write('\r');
              lw.write('\n');
            }
            peek = afterSpace;
          }
          else
          {
            lw.write('\r');
            lw.write('\n');
          }
          // The character after the line break either goes to decodeEscape when it is '=', or is
          // written by the final write.
          curChar = (char) peek;
          if (curChar == '=') {
            // parse multi-lines
            decodeEscape('=', cr, lw, byteEncoder);
            return;
          }
        }
      }
    }
    lw.write(curChar);
  }
}
