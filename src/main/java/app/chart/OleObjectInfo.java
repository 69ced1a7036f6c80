package app.chart;

/**
 * An OLE object of a sheet: shown as an icon or as content, updated automatically, linked (with
 * its link formula bytes) or embedded (its part in target), loaded on open, and its program id.
 */
public class OleObjectInfo extends EmbeddedObject {
    public boolean displayAsIcon;
    public boolean autoUpdate;
    public boolean linked;
    public boolean autoLoad;
    public String progId;
    public byte[] linkFormula;

    public OleObjectInfo(boolean loaded) {
        super(loaded);
    }
}
