/*
 * Rewrites a date and time format string one token per call, in either direction between two
 * letter sets. Each call reads the token at index, appends its rewritten form to out, records the
 * token's kind in tag.flags and returns the index where the next call should start. The caller
 * loops until end. fromStandard keeps sawTimeUnit across calls, so a run of m/M is read against
 * the tokens around it. toStandard keeps no state. Characters neither method handles are passed to
 * ParserBase.copyToken.
 */
package app.chart;

import app.biff.util.IdentifierCheck;

public class DateFormatConverter implements FormatConverter {
  /**
   * Set after an h/H or s/S token and cleared when an m/M run is read as minutes, so it links one
   * fromStandard call to the next.
   */
  public boolean sawTimeUnit = false;
  
  @Override
  public int fromStandard(char[] chars, int index, int end, StringBuilder out, TypeTag tag) {
    switch (chars[index]) {
      case 'D':
      case 'd':
        tag.flags = 19;
        out.append('n');
        return index + 1;
      case 'H':
      case 'h':
        tag.flags = 25;
        this.sawTimeUnit = true;
        out.append('\u00f3');
        return index + 1;
      case 'N':
      case 'P':
      case 'n':
      case 'p':
      case '\u00e9':
      case '\u00f3':
        tag.flags = 48;
        out.append('\\').append(chars[index]);
        return index + 1;
      case 'M':
      case 'm': {
        int i;
        byte letter = 104;
        // Advances i past the rest of the m/M run; OR-ing with 0x20 folds 'M' into 'm' (109). For
        // "mmm" at index 0 the loop ends with i = 3, so runLength is 3.
        for (i = index + 1; i < end && (chars[i] | 0x20) == 109; i++);
        int runLength = i - index;
        // Runs of three or more are months and are written as that many 'h' characters, with no
        // look-around. "mmmm" becomes "hhhh" with flags 18.
        if (runLength > 2) {
          out.append(IdentifierCheck.repeat('h', runLength));
          tag.flags = 18;
          return i;
        } 
        tag.flags = 18;
        // A run of m/M means minutes after an hour or before a second, otherwise months.
        if (!this.sawTimeUnit) {
          // With no preceding hour or second, this scans forward. An s/S seen before any y, d or h
          // makes the run minutes. In "mm:ss" the s at position 3 gives two 'p' characters with
          // flags 26, while in "mm/yy" the y stops the scan and the month letter 'h' is kept.
          for (int k = i; k < end; k++) {
            if (chars[k] == 'S' || chars[k] == 's') {
              letter = 112;
              tag.flags = 26;
              break;
            } 
            if (chars[k] == 'Y' || chars[k] == 'y')
              break; 
            if (chars[k] == 'D' || chars[k] == 'd' || chars[k] == 'H' || chars[k] == 'h')
              break; 
          } 
        } else {
          letter = 112;
          tag.flags = 26;
          this.sawTimeUnit = false;
        } 
        out.append((char)letter);
        // A run of length 2 doubles the letter. A run of length 1 writes it once.
        if (runLength > 1)
          out.append((char)letter); 
        return i;
      }
      case 'S':
      case 's':
        tag.flags = 27;
        this.sawTimeUnit = true;
        out.append('m');
        return index + 1;
      case 'Y':
      case 'y':
        tag.flags = 17;
        out.append('\u00e9');
        return index + 1;
    } 
    return ParserBase.copyToken(chars, index, end, out);
  }
  
  @Override
  public int toStandard(char[] chars, int index, int end, StringBuilder out, TypeTag tag) {
    switch (chars[index]) {
      case 'D':
      case 'S':
      case 'Y':
      case 'd':
      case 's':
      case 'y':
        tag.flags = 48;
        out.append('\\').append(chars[index]);
        return index + 1;
      case 'H':
      case 'h':
        tag.flags = 18;
        out.append('M');
        return index + 1;
      case 'M':
      case 'm':
        tag.flags = 27;
        out.append('s');
        return index + 1;
      case 'N':
      case 'n':
        tag.flags = 19;
        out.append('d');
        return index + 1;
      case 'P':
      case 'p':
        tag.flags = 26;
        out.append('m');
        return index + 1;
      case '\u00e9':
        tag.flags = 17;
        out.append('y');
        return index + 1;
      case '\u00f3':
        tag.flags = 25;
        out.append('h');
        return index + 1;
    } 
    return ParserBase.copyToken(chars, index, end, out);
  }
}
