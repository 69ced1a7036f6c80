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

    public OdbcConnection(ConnectionCollection owner) {
        super(owner);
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
