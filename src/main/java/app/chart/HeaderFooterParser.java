/*
 * Expands one ampersand code at the start of keys[0] during header and footer layout, appending
 * its text to the layouter's pending string and picking the layouter's next state. Codes it
 * expands are cut from keys[0], and the state becomes plain text. &G and unrecognised letters only
 * switch state and leave keys[0] whole, so the picture or format state reads the code itself. The
 * method returns 1 whenever it returns.
 */
package app.chart;

import app.biff.util.AngleConverter;
import app.office.chart.biff.util.io.PathUtil;

public class HeaderFooterParser extends ParseState
{

    public HeaderFooterParser(TextLayouter dest)
    {
        layouter = dest;
    }

    @Override
    public int process(String keys[])
        throws Exception
    {
        // With fewer than two characters there is no code letter, so the key is emptied and
        // nothing is appended.
        if(keys[0].length() < 2)
        {
            keys[0] = "";
            return 1;
        }
        int off;
        // The character after the ampersand selects the expansion.
        switch(keys[0].charAt(1))
        {
        case 38: // '&'
            layouter.pending = layouter.pending + "&";
            break;

        case 65: // 'A'
            layouter.pending = layouter.pending + layouter.context.getName();
            break;

        case 68: // 'D'
            Segment formatedTxt = Segment.create();
            layouter.pending = layouter.pending + layouter.context.getWorkbook().getFormatSettings().getFormatEngine().formatBuiltin(14, formatedTxt).getText();
            break;

        case 84: // 'T'
            FormatEngine formatEngine_1 = layouter.context.getWorkbook().getFormatSettings().getFormatEngine();
            // &T takes builtin pattern 21 and cuts it at its last colon, dropping that colon and
            // everything after it. A twelve-hour locale then gets " AM/PM" added before the
            // pattern is formatted.
            String s = formatEngine_1.getBuiltinPattern(21);
            int lastindex = s.lastIndexOf(":");
            s = s.substring(0, 0 + lastindex);
            if(formatEngine_1.getLocaleInfo().isTwelveHourClock())
            {
                s = s + " AM/PM";
            }
            Segment segment_3_ = Segment.create();
            layouter.pending = layouter.pending + formatEngine_1.format(s, segment_3_, true).getText();
            break;

        case 71: // 'G'
            // The picture state receives keys[0] untrimmed.
            layouter.state = layouter.pictureState;
            return 1;

        case 70: // 'F'
            try
            {
                layouter.pending = layouter.pending + PathUtil.getFileName(layouter.context.getWorkbook().getFilePath());
            }
            // the code is skipped when the file name is not available
            catch(Exception exception) { }
            break;

        case 90: // 'Z'
            try
            {
                layouter.pending = layouter.pending + layouter.context.getWorkbook().getFolderPath();
            }
            // the code is skipped when the path is not available
            catch(Exception exception_0_) { }
            break;

        case 66: // 'B'
        case 73: // 'I'
        case 82: // 'R'
        case 83: // 'S'
        case 85: // 'U'
        case 86: // 'V'
        case 87: // 'W'
        case 88: // 'X'
        case 89: // 'Y'
        case 67: // 'C'
        case 72: // 'H'
        case 74: // 'J'
        case 75: // 'K'
        case 76: // 'L'
        case 77: // 'M'
        case 79: // 'O'
        case 81: // 'Q'
        default:
            // Pending text is flushed first, so it is emitted before the format state takes over;
            // an empty or null pending string is not flushed.
            if(layouter.pending != null && layouter.pending.length() > 0)
            {
                layouter.flushPending();
            }
            layouter.state = layouter.formatState;
            return 1;

        case 78: // 'N'
        case 80: // 'P'
            // page number or page count, optionally followed by "++", "--" or a signed offset
            int mod;
            // &P uses the page number and &N the page count.
            int i = keys[0].charAt(1) != 'P' ? layouter.pageCount : layouter.pageNumber;
            // A doubled sign appends the number and then one sign character and consumes four
            // characters. For example, page 5 with "&P++x" adds "5+" and leaves "x".
            if(keys[0].length() > 3 && (keys[0].charAt(2) == '+' && keys[0].charAt(3) == '+' || keys[0].charAt(2) == '-' && keys[0].charAt(3) == '-'))
            {
                layouter.pending = layouter.pending + i;
                layouter.pending = layouter.pending + keys[0].charAt(2);
                layouter.state = layouter.plainTextState;
                keys[0] = keys[0].substring(4);
                return 1;
            }

            // A single sign starts an offset. Digits from index 3 on are scanned, and the sign
            // with those digits (for example "+3" from "&P+3x") is parsed with
            // AngleConverter.parseInt and added to the number. off ends after the last digit, so
            // "x" remains.
            if(keys[0].length() > 2 && (keys[0].charAt(2) == '+' || keys[0].charAt(2) == '-'))
            {
                mod = 0;
                // A sign followed by a non-digit, as in "&P+x", leaves mod at 0 and off at 3, so
                // only "&P+" is consumed.
                if(keys[0].length() > 3)
                {
                    int np;
                    for(np = off = 3; off < keys[0].length() && Character.isDigit(keys[0].charAt(off)); off++);
                    if(off > np)
                    {
                        mod = AngleConverter.parseInt(keys[0].substring(np - 1, off), 7);
                    }
                } else
                {
                    // A bare trailing sign is consumed with no offset.
                    off = 3;
                }
            } else
            {
                // Without a sign only the two-character code is consumed.
                mod = 0;
                off = 2;
            }
            layouter.pending = layouter.pending + (i + mod);
            layouter.state = layouter.plainTextState;
            keys[0] = keys[0].substring(off);
            return 1;
        }
        // Codes that break out of the switch drop their two characters and return to plain text.
        layouter.state = layouter.plainTextState;
        keys[0] = keys[0].substring(2);
        return 1;
    }
}
