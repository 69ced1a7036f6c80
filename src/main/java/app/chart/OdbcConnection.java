package app.chart;

/**
 * A database connection. Record 0x00CB holds its style and its texts (the leading one is the
 * source text, the connection string; a label and a detail may follow), record 0x00CD its
 * properties, and records 0x010B its parameters.
 */
public class OdbcConnection extends ChartItem3 {
    public int style;
    public String titleText;
    public String labelText;
    public String detailText;
    public ConnectionProperties properties;
    public EntryList2 entries;

    /** The expression strings of the BIFF8 query record (220), joined. */
    public String expression;
    /** The function code of the BIFF8 record 2051 (0-5). */
    public int function;

    public OdbcConnection(ConnectionCollection owner) {
        super(owner);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFunction(int function) {
        this.function = function;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getSourceText() {
        return titleText;
    }

    /** The properties, made on first use. */
    public ConnectionProperties getDetail() {
        if (properties == null) {
            properties = new ConnectionProperties();
        }
        return properties;
    }
}
