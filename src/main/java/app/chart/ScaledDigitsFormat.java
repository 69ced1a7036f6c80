/*
 * Appends the fractional-second part of a date: the culture's decimal separator followed by the
 * milliseconds reduced to the configured number of digits. The number is left-padded with zeros to
 * that width and mapped to culture digits when a digit mapper exists.
 */
package app.chart;

import app.biff.util.AngleConverter;

public class ScaledDigitsFormat extends FormatToken {
    public int digits;
    
    public ScaledDigitsFormat(Domain factory,
        String elemName, String name, int digits) {
        super(factory, elemName, name);

        this.digits = digits;
    }    

    @Override
    public void appendValue(Context2 context,
        CalendarDate date, double val, StringBuilder output) {
        int i = date.getMillisecond();

        // scale milliseconds down to the requested number of fraction digits
        switch (digits) {
            case 1:
                i = (int) (i / 100.0f);

                break;

            case 2:
                i = (int) (i / 10.0f);

                break;

        }

        output.append(format.getCulture().getNumberFormat().getSymbols().getDecimalSeparator());
        
        String result = AngleConverter.toText(i);

        DigitMapper ss = format.getDigitMapper();

        // The padding zeros are mapped one at a time with mapDigit and the number itself with
        // mapDigits. For example, 5 ms at two digits becomes 0 and prints as two mapped zeros.
        if (ss != null) {
            if (result.length() < digits) {
                char zero = ss.mapDigit('0');
                
                for (int j = result.length(); j < digits; ++j) {
                    output.append(zero);
                }
            }
            
            result = ss.mapDigits(result);
        } else {
            for (int j = result.length(); j < digits; ++j) {
                output.append('0');
            }
        }

        output.append(result);
    }   
}
