package app.chart;

/** Maps the ASCII digits of formatted text to another script's digits. */
public interface DigitMapper {
    char mapDigit(char digit);

    String mapDigits(String text);
}
