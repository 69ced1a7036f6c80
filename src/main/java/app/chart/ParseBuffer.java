package app.chart;

/** The application's reusable walk over formula tokens (DataValidation reads a text formula with it). */
public class ParseBuffer extends ByteScanner {
}
