/*
 * Formats values through a FormatEngine, with a special path for the date 1899-12-31. When the
 * mask matches that date, the following day is formatted instead, and each run of d characters in
 * the mask is overwritten with zeros at the same offsets in the text. formatValue normalises the
 * mask before each engine call. isZeroDate and isSectionMatch decide whether the special path
 * runs.
 */
package app.chart;

import app.biff.util.Values;
import app.biff.util.text.regex.RegexMatchResult;
import app.biff.util.text.regex.RegexPattern;

public final class CellFormatter
{
    public static String formatWithDigitPadding(
                                                 FormatEngine engine,
                                                 CalendarDate date,
                                                 String mask,
                                                 boolean suppressDigitPadding)
    {
        // Each of the three early returns gives plain formatting. The padding path is reached only
        // when padding is allowed, the date is the zero date, and the mask matches the date.
        if (suppressDigitPadding)
        {
            return formatValue(
                               engine,
                               date, mask);
        }

        if (!isZeroDate(
                         date))
        {
            return formatValue(
                               engine,
                               date, mask);
        }

        if (!isSectionMatch(
                             engine,
                             mask, date))
        {
            return formatValue(
                               engine,
                               date, mask);
        }

        // The next day is formatted and then its day digits are zeroed, which assumes mask offsets
        // line up with text offsets. For example, if the engine renders 1900-01-01 with mask
        // "dd/mm/yyyy" as "01/01/1900", the run "dd" at offset 0 becomes "00", giving
        // "00/01/1900".
        String text = formatValue(
                                  engine,
                                  date.addDays(1.0), mask);
        RegexPattern p = new RegexPattern("d+");
        RegexMatchResult m = p.match(mask);
        // The text is rebuilt only when the last d run starts within it. Otherwise the unpadded
        // next-day text is returned.
        if (m.count() > 0 && m.group(m.count() - 1).start() <= text.length())
        {
            StringBuilder sb = new StringBuilder();
            int j = 0;
            for (int i = 0; i < m.count(); i++)
            {
                // Copies the text between the previous run's end and this run's start unchanged.
                if (m.group(i).start() > j)
                {
                    sb.append(text.substring(j, j + (m.group(i).start() - j)));
                }

                for (int k = 0; k < (m.group(i).text().length()); k++)
                {
                    sb.append('0');
                }

                j = m.group(i).start() + m.group(i).text().length();
                // After the last run, the rest of the text past that run is appended.
                if ((i == (m.count() - 1))
                        && j <= text.length() - 1)
                {
                    sb.append(text.substring(j, j + ((text.length() - j))));
                }

            }

            text = Values.formatValue(sb);
        }

        return text;

    }

    public static String formatValue(
                                      FormatEngine engine,
                                      Object value, String mask)
    {
        // A null value gives an empty string without calling the engine.
        if (value == null)
        {
            return "";
        }

        if (mask != null
                && "".equals(
                              mask))
        {
            mask = null;
        }

        // By this point an empty mask has become null, and "standard" in any letter case is
        // replaced by "General" before the engine sees it.
        return engine.format(
                              ((mask != null
                                      && "standard".equals(
                                                           mask.toLowerCase())) ? "General"
                                       : mask),
                              value, false).render(
                                                   0, true);
    }

    public static boolean isZeroDate(CalendarDate date)
    {
        return (date.getYear()
                == 1899
                && date.getMonth()
                == 12
                && date.getDay()
                == 31);
    }

    public static boolean isSectionMatch(
                                          FormatEngine engine,
                                          String mask, Object value)
    {
        if (mask == null)
        {
            return false;
        }

        // Only a compare result of exactly 3 counts as a match, and a null mask never matches.
        return engine.compare(
                               engine.parse(
                                             mask, false),
                               value) == 3;
    }


}
