package app.chart;

import app.biff.util.IdentifierCheck;

/**
 * Converts one format token per call and records its kind in the tag's flags. sawTimeUnit carries
 * state between calls, so each format needs its own instance.
 */
public class DateFormatConverter implements FormatConverter {
  public boolean sawTimeUnit = false;
  
  @Override
  public int fromStandard(char[] paramArrayOfchar, int paramInt1, int paramInt2, StringBuilder paramStringBuilder, TypeTag paramTypeTag) {
    switch (paramArrayOfchar[paramInt1]) {
      case 'D':
      case 'd':
        paramTypeTag.flags = 19;
        paramStringBuilder.append('n');
        return paramInt1 + 1;
      case 'H':
      case 'h':
        paramTypeTag.flags = 25;
        this.sawTimeUnit = true;
        paramStringBuilder.append('\u00f3');
        return paramInt1 + 1;
      case 'N':
      case 'P':
      case 'n':
      case 'p':
      case '\u00e9':
      case '\u00f3':
        paramTypeTag.flags = 48;
        // Characters that would clash with the target letters are escaped with a backslash.
        paramStringBuilder.append('\\').append(paramArrayOfchar[paramInt1]);
        return paramInt1 + 1;
      case 'M':
      case 'm': {
        int i;
        byte b = 104;
        // OR-ing with 0x20 makes 'M' and 'm' compare equal. This loop counts the run length.
        for (i = paramInt1 + 1; i < paramInt2 && (paramArrayOfchar[i] | 0x20) == 109; i++);
        int j = i - paramInt1;
        // Runs of three or more become the same number of 'h', so "mmmm" becomes "hhhh".
        if (j > 2) {
          paramStringBuilder.append(IdentifierCheck.repeat('h', j));
          paramTypeTag.flags = 18;
          return i;
        } 
        paramTypeTag.flags = 18;
        // A run of m/M means minutes after an hour or before a second, otherwise months.
        if (!this.sawTimeUnit) {
          // With no preceding hour or second, an s found before any y, d or h makes the run
          // minutes.
          for (int k = i; k < paramInt2; k++) {
            if (paramArrayOfchar[k] == 'S' || paramArrayOfchar[k] == 's') {
              b = 112;
              paramTypeTag.flags = 26;
              break;
            } 
            if (paramArrayOfchar[k] == 'Y' || paramArrayOfchar[k] == 'y')
              break; 
            if (paramArrayOfchar[k] == 'D' || paramArrayOfchar[k] == 'd' || paramArrayOfchar[k] == 'H' || paramArrayOfchar[k] == 'h')
              break; 
          } 
        } else {
          b = 112;
          paramTypeTag.flags = 26;
          // Clears the flag so that only the first m run after an hour or second counts as
          // minutes.
          this.sawTimeUnit = false;
        } 
        paramStringBuilder.append((char)b);
        // Runs of one or two keep their length, so "mm" becomes "hh" as months or "pp" as minutes.
        if (j > 1)
          paramStringBuilder.append((char)b); 
        return i;
      }
      case 'S':
      case 's':
        paramTypeTag.flags = 27;
        this.sawTimeUnit = true;
        paramStringBuilder.append('m');
        return paramInt1 + 1;
      case 'Y':
      case 'y':
        paramTypeTag.flags = 17;
        paramStringBuilder.append('\u00e9');
        return paramInt1 + 1;
    } 
    // Any other character is copied through by copyToken.
    return ParserBase.copyToken(paramArrayOfchar, paramInt1, paramInt2, paramStringBuilder);
  }
  
  @Override
  public int toStandard(char[] paramArrayOfchar, int paramInt1, int paramInt2, StringBuilder paramStringBuilder, TypeTag paramTypeTag) {
    switch (paramArrayOfchar[paramInt1]) {
      case 'D':
      case 'S':
      case 'Y':
      case 'd':
      case 's':
      case 'y':
        paramTypeTag.flags = 48;
        paramStringBuilder.append('\\').append(paramArrayOfchar[paramInt1]);
        return paramInt1 + 1;
      case 'H':
      case 'h':
        paramTypeTag.flags = 18;
        paramStringBuilder.append('M');
        return paramInt1 + 1;
      case 'M':
      case 'm':
        paramTypeTag.flags = 27;
        paramStringBuilder.append('s');
        return paramInt1 + 1;
      case 'N':
      case 'n':
        paramTypeTag.flags = 19;
        paramStringBuilder.append('d');
        return paramInt1 + 1;
      case 'P':
      case 'p':
        paramTypeTag.flags = 26;
        paramStringBuilder.append('m');
        return paramInt1 + 1;
      case '\u00e9':
        paramTypeTag.flags = 17;
        paramStringBuilder.append('y');
        return paramInt1 + 1;
      case '\u00f3':
        paramTypeTag.flags = 25;
        paramStringBuilder.append('h');
        return paramInt1 + 1;
    } 
    return ParserBase.copyToken(paramArrayOfchar, paramInt1, paramInt2, paramStringBuilder);
  }
}
