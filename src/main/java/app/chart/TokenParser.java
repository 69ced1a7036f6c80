/*
 * Two static text helpers: toHex renders a Color as '#' followed by three two-digit hex bytes, and
 * split cuts text at section codes into a three-slot array.
 */
package app.chart;

import app.biff.util.Values;
import app.chart.lib.text.HexUtil;

public class TokenParser
{
    static
    {
        TokenParser.class.desiredAssertionStatus();
    }

    public TokenParser()
    {
    }

    public static String toHex(Color color)
    {
        StringBuilder builder = new StringBuilder(8);
        builder.append('#');
        // Masking with 0xff keeps each channel in 0 to 255 before it is turned into two hex
        // digits.
        builder.append(HexUtil.byteToHex(color.getRed() & 0xff));
        builder.append(HexUtil.byteToHex(color.getGreen() & 0xff));
        builder.append(HexUtil.byteToHex(color.getBlue() & 0xff));
        return Values.formatValue(builder);
    }

    // Splits a header/footer text into left, center and right sections at &L, &C and &R codes.
    public static String[] split(String s)
    {
        // Slot 0 is left, 1 center and 2 right; a slot that gets no text stays null.
        String sections[] = new String[3];
        // Text before any code goes to the center section.
        int section = 1;
        int start = 0;
        int pos = 0;
        do
        {
            if(pos >= s.length())
                break;
            if(s.charAt(pos) == '&')
            {
                pos++;
                // A trailing & with nothing after it ends the loop and stays in the text of the
                // current section.
                if(pos < s.length())
                {
                    char code = s.charAt(pos);
                    int target = -1;
                    switch(code)
                    {
                    case 76: // 'L'
                    case 108: // 'l'
                        target = 0;
                        break;

                    case 82: // 'R'
                    case 114: // 'r'
                        target = 2;
                        break;

                    case 67: // 'C'
                    case 99: // 'c'
                        target = 1;
                        break;
                    }
                    // An unrecognised code is not consumed: pos stays on the character after &, so
                    // it remains part of the section text, and "&&L" still acts as an &L code.
                    if(target != -1)
                    {
                        int ampersandPos = pos - 1;
                        int length = ampersandPos - start;
                        // Only non-empty text is stored, so codes at the start or back to back
                        // leave slots null; a later repeat of a code with text replaces the
                        // earlier text.
                        if(length > 0)
                            sections[section] = s.substring(start, start + length);
                        start = pos + 1;
                        section = target;
                    }
                }
            } else
            {
                pos++;
            }
        } while(true);
        // Example "&LPage&RDate": &L switches to slot 0, &R stores "Page" there, and the remaining
        // "Date" lands in slot 2, giving [Page, null, Date].
        if(start < s.length())
            sections[section] = s.substring(start);
        return sections;
    }
}
