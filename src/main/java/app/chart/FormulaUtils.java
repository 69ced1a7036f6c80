package app.chart;

import com.aspose.cells.CellsException;
import com.aspose.cells.Workbook;

/**
 * Utilities for formula strings and their stored flags.
 */
public abstract class FormulaUtils
{
	/**
	 * Returns the given context if its flags match the ones in formulaStringData, otherwise a copy with those flags.
	 *
	 * @param formulaStringData the formula string data
	 * @param context a FormulaContext instance.
	 * @return the formula context
	 */
	public static FormulaContext copyWithFlags(byte[] formulaStringData, FormulaContext context)
	{
		boolean nameFlag = (formulaStringData[0]&0xFF & 0x04)!=0;
		boolean sheetFlag = (formulaStringData[0]&0xFF & 0x08)!=0;
		// The same instance is returned when both flags already match, so callers must not assume
		// they get a copy.
		if (context.nameFlag==nameFlag && context.sheetFlag==sheetFlag)
			return context;
		Workbook workbook;
		// When the sheet flag is set, the value 6 is used; otherwise the workbook's e0() is used.
		FormulaContext newContext = new FormulaContext(workbook = context.workbook, sheetFlag, nameFlag, 
			(sheetFlag?6:workbook.e0()), 
			context.options);
		
		//Copy data from given context
		newContext.copyFrom(context);
		
		//Set flags
		newContext.lenient = (formulaStringData[0]&0xFF & 0x02)==0;
		// strict is always cleared on the copy, and contextFlag is taken from the original after
		// copyFrom.
		newContext.strict = false;
		newContext.contextFlag = context.contextFlag;
		return newContext;
	}

	/**
	 * Decode formula from record content.
	 *
	 * @param formulaStringData a flag byte followed by the encoded formula text.
	 * @return the formula string.
	 */
	public static String decodeFormula(byte[] formulaStringData)
	{
		try
		{
			// Bit 0x01 selects the codec for the text after the flag byte; otherwise the bytes are
			// read as a compressed string. Any failure, including an empty array, becomes
			// CellsException 5.
			return (formulaStringData[0]&0xFF & 0x01)!=0?
				ByteCodec.getInstance().decode(formulaStringData, 1, formulaStringData.length - 1):
				BiffStringUtil.readCompressedString(formulaStringData, 1, formulaStringData.length - 1);
		}
		catch(Exception ex)
		{
			throw new CellsException(5, "Invalid formula");
		}
	}

	/**
	 * Checks whether the specified string is not recognized as a reference.
	 *
	 * @param options the options
	 * @param strRef the string reference
	 * @param offset unused
	 * @param len unused
	 * @return true if either scan reports no reference flags.
	 */
	public static boolean isPlainName(BaseFormatOptions options, char[] strRef, int offset, int len) {
      	// When legacyFormat is set and format is not 2, the scan uses masks 1<<16 and 1<<8;
      	// otherwise it uses 1<<20 and 1<<14. The name counts as plain if either scan leaves bits
      	// 0x30000000000000 clear. The whole array is scanned, and offset and len are ignored.
      	return ((NameRefFactory.scanFlags(strRef, 0, strRef.length, (options.legacyFormat && options.format!=2)?(1<<0x10):(1<<0x14), (options.legacyFormat && options.format!=2)?(1<<0x8):(1<<0x0E) ) & NameRefFactory.NO_REFERENCE)==0L)||(NameRefFactory.scanFlags(options, strRef, 0, strRef.length)&NameRefFactory.NO_REFERENCE)==0L;
     }

	/**
	 * Does string have space.
	 *
	 * @param strRef the string reference
	 * @return true, if successful
	 */
	public static boolean hasSpace(String strRef)
	{
        return strRef.indexOf(' ')>-1;
    }
	
	
	/**
	 * Check the string can be parsed as a vallid reference.
	 *
	 * @param strRef the string reference. like A1,B1 .
	 * @param options the formula options.
	 * @return If can be parsed as a reference.
	 */
	public static boolean looksLikeReference(String strRef, BaseFormatOptions options)
	{
		// Null and empty return false. A leading digit counts, and so does a C, R or RC prefix
		// followed by a digit or by nothing, such as "R1", "C" or "RC5".
		if (strRef == null || strRef.equals("")) return false;
		char[] chs = strRef.toCharArray();
		// R1C1-style prefixes such as R1, C1 or RC1
		switch (chs[0]) {
		case '0':
		case '1':
		case '2':
		case '3':
		case '4':
		case '5':
		case '6':
		case '7':
		case '8':
		case '9':
			return true;
		case 'C':
		case 'c':
			if (chs.length == 1 || (chs[1] >= '0' && chs[1] <= '9')) {
				return true;
			}
			break;
		case 'R':
		case 'r':
			if (chs.length == 1 || (chs[1] >= '0' && chs[1] <= '9')) {
				return true;
			}
			if (chs[1] != 'c' && chs[1] != 'C') {
				break;
			} else if (chs.length == 2) {
				return true;
			} else if (chs[2] < '0' || chs[2] > '9') {
				break;
			} else {
				return true;
			}
		}
		int i = 0;
		while (i < chs.length) {
			switch (chs[i]) {
			case ' ':
			case '!':
			case '"':
			case '#':
			case '$':
			case '%':
			case '&':
			case '\'':
			case '(':
			case ')':
			case '+':
			case ',':
			case '-':
			case '/':
			case ';':
			case '<':
			case '=':
			case '>':
			case '@':
			case '\\':
			case '^':
			case '`':
			case '{':
			case '|':
			case '}':
			case '~':
			case '\u00a0':
			case '\u2019':
			case '\u201d':
			case '\u3000':
			case '\u3001':
				return true;

			default:
				// Characters above U+FF00 also return true. If no character triggers, the
				// reference scans decide.
				if (chs[i] <= '\uff00') {
					i++;
				} else {
					return true;
				}
			}
		}
		return isPlainName(options, chs, 0, chs.length);
	}
	
	
	/**
	 * Checks the BaseFormatOptions to see if it matches the pre-parsed param formulaStringData.
	 *
	 * @param formulaStringData The pre-parsed formula string record data.
	 * @param options the options
	 * @return true, if successful.
	 */
	public static boolean flagsMatch(byte[] formulaStringData, BaseFormatOptions options) 
	{
		// When bit 0x10 is clear, the 0x08 date check is skipped. Bit 0x02 set must coincide with
		// useDefaults being false.
		return  (options.fromWorkbook == ((formulaStringData[0]&0xFF & 0x04)!=0)) &&
			(options.useDefaults != ((formulaStringData[0]&0xFF & 0x02)!=0)) &&
			(
				((formulaStringData[0]&0xFF & 0x08)!=0) == options.isDateFormat ||
				((formulaStringData[0]&0xFF & 0x10)==0));
	}
	
	/**
	 * Encode top formula to record data format (to write to file).
	 *
	 * @param fmla formula to encode.
	 * @param parenthesis stored as flag 0x02.
	 * @param containsR1C1 stored as flag 0x04.
	 * @param containsOffset stored as flag 0x08.
	 * @return formula data for a top formula
	 */
	public static byte[] encodeFormula(String fmla, boolean parenthesis, 
	   boolean containsR1C1, boolean containsOffset) 
	{
		byte[] result;
		byte flags = 0;
		// If the compact form keeps one byte per character, it is stored as is. Otherwise the text
		// is encoded and flag 0x01 is set, which decodeFormula reads back.
		byte[] compatible = BiffStringUtil.toCompactByteArray(fmla);
		byte len1;
		result = compatible;
		if (compatible.length != fmla.length()) {
			result = ByteCodec.getInstance().encode(fmla);
			flags = (byte) 1;
		}
		if (parenthesis) {
			flags = (byte) (flags | 2);
		}
		if (containsR1C1) {
			flags = (byte) (flags | 4);
		}
		if (containsOffset) {
			flags = (byte) (flags | 8);
		}
		len1 = flags;
		// 91 is '[', and its presence sets flag 0x10. For example, "=[1]A1" with no other flags
		// gives a flag byte of 0x10 followed by the text bytes.
		if (fmla.indexOf(91)>-1) {
			len1 = (byte) (flags | 16);
		}
		compatible = new byte[(result.length + 1)];
		System.arraycopy(result, 0, compatible, 1, compatible.length - 1);
		compatible[0] = len1;
		return compatible;
	}
	
	/**
	 * Checks whether the name contains a special character or consists only of digits.
	 *
	 * @param strRef the string reference
	 * @return true, if successful
	 */
	public static boolean isNumericName(String strRef)
	{
        // Returns true at the first special character. Otherwise it returns true only when every
        // character is a digit, so an empty string also returns true.
        int len = 0;
        int i = 0;
		while (i < strRef.length()) {
			switch (strRef.charAt(i)) {
			case ' ':
			case '!':
			case '#':
			case '$':
			case '%':
			case '&':
			case '\'':
			case '(':
			case ')':
			case '+':
			case ',':
			case '-':
			case '<':
			case '=':
			case '>':
			case '@':
			case '\\':
			case '{':
			case '|':
			case '}':
			case '~':
				return true;

			default:
				switch (strRef.charAt(i)) {
				case '0':
				case '1':
				case '2':
				case '3':
				case '4':
				case '5':
				case '6':
				case '7':
				case '8':
				case '9':
					len++;
					break;
				default:
					break;
				}
				i++;
			}
		}
		if (len == strRef.length()) {
			return true;
		}
		return false;
	}
	
    
    /**
     * Needs quotes.
     *
     * @param strRef The string reference.
     * @param context the context.
     * @return if it is needed to be quoted when preparsing.
     */
    public static boolean needsQuotes(String strRef, BaseFormatOptions context)
    {
		// Only space, '!', the single quote, '+', '-' and the square brackets force quoting.
		// context is not read.
		char[] chars = strRef.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			switch (chars[i]) {
			case ' ':
			case '!':
			case '\'':
			case '+':
			case '-':
			case '[':
			case ']':
				return true;

			default:
				continue;
			}
		}
		return false;
    }
	
	/**
	 * Needs quotes or ref.
	 *
	 * @param strRef the string reference
	 * @param context the context
	 * @return true, if successful
	 */
	public static boolean needsQuotesOrRef(String strRef, BaseFormatOptions context)
	{
		// Checks the same characters as needsQuotes; when none is found, the result comes from
		// isPlainName.
		char[] chars = strRef.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			switch (chars[i]) {
			case ' ':
			case '!':
			case '\'':
			case '+':
			case '-':
			case '[':
			case ']':
				return true;

			default:
				continue;
			}
		}
		return isPlainName(context, chars, 0, chars.length);
	}
}
