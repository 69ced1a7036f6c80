package app.chart;

/** A database connection: its source text (connection string), its properties and its parameters. */
public class OdbcConnection extends ChartItem3 {
    public String sourceText;
    public ConnectionProperties properties;
    public EntryList2 entries;

    public OdbcConnection(ConnectionCollection owner) {
        super(owner);
    }

    public String getSourceText() {
        return sourceText;
    }
}
