package app.chart;

import app.biff.util.Values;
import app.chart.codec.HexEncoder;

public class UrlUtils
{

public static boolean     isAbsoluteUrl(String r)
{
    return (r.startsWith("http://") ||
            r.startsWith("https://") ||
            r.startsWith("file://") ||
            r.startsWith("ftp://"));
}
/**
 * The prefix is added only when the second character is a colon, as in "C:\a"; "/a" comes back
 * encoded but unprefixed.
 */
public static String		toFileUrl(String c)
{	c = encodePath(c);
	return (c.length() <= 1 ||
		c.charAt(1) != ':' ? c :
		"file:///" + c);
}
public static String	toPlainPath(String hRef)
{	hRef = decodePath(hRef);
	return (hRef == null ||
		!hRef.startsWith("file:///") ? hRef :
		hRef.substring(8));
}
public static String		stripFilePrefix(String c)
{	return (c != null && c.startsWith("file:///") ?
		c.substring(8) : c);
}
public static String 		encodePath(String path)
{
StringBuilder	r = new StringBuilder(path.length());	
char[]	vals = path.toCharArray();
	for (int i = 0; i < vals.length; i++)
	{
		if (vals [i] == ' ' ||
		    vals [i] == '"' ||
		    vals [i] == '[' ||
		    vals [i] == ']' ||
		    vals	[i] == '{' ||
		    vals [i]  == '}'	)
		{
			// characters preceded by a double backslash stay as they are
			if (i < 2 ||
			    vals [i - 1] != '\\' ||
			    vals [i - 2] != '\\')
			{
				// A character at index 0 or 1 cannot have two backslashes before it, so it is
				// always escaped.
				r.append('%');
				r.append(HexEncoder.toHex(vals [i]));
				continue;
			}
		}
		r.append(vals [i]);
	}
	return Values.formatValue(r);
}
public static String 		decodePath(String v)
{
char[] cv;

char	b;
	if (v == null)
		return null;

StringBuilder	r = new StringBuilder(v.length());
	for (int i = 0, ni = (cv = v.toCharArray()).length; i < ni; i++)
	{
		b = cv [i];
		// only escapes of ASCII characters are decoded
		if (b != '%' ||	i + 2 >= ni 
			|| !(HexDigits.isHexDigit(cv [i + 1])) 
			|| !(HexDigits.isHexDigit(cv [i + 2]))
			|| (b = (char) (
				(((HexDigits.hexValue(cv [i + 1])) << 4)
				+ (HexDigits.hexValue(cv [i + 2])))))
				> 0x007F)
		{
			r.append(cv [i]);
			continue;
		}
		// b already holds the decoded value from the test above. "a%41b" yields "aAb", while
		// "%E9", "%zz" and a trailing "%4" are copied unchanged.
		i += 2;
		r.append(b);
	}
	return Values.formatValue(r);
}
}
