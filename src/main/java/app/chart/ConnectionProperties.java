package app.chart;

/** The properties block of a database connection (record 0x00CD): a code, a size and an optional text. */
public class ConnectionProperties {
    public int code;
    public int size;
    public String text;
}
