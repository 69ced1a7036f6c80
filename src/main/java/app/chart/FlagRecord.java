/*
 * Holds a named record with a short kind, an int bit set of flags and five FontPart members that
 * are all built against the same owner. setFlag and hasFlag read and change single bits of flags.
 */
package app.chart;

public class FlagRecord
{
    public RecordHost owner;
    public String name;
    public short kind;
    public int flags;
    public FontPart fontA;
    public FontPart fontB;
    public FontPart fontC;
    public FontPart fontD;
    public FontPart fontE;
    public String label;

    public FlagRecord(RecordHost owner)
    {
        this.owner = owner;
        this.name = "Data";
        this.flags = 527;
        this.kind = 1;
        this.fontA = new FontPart(this.owner, 0);
        this.fontB = new FontPart(this.owner, 2);
        this.fontC = new FontPart(this.owner, 1);
        this.fontD = new FontPart(this.owner, 8);
        this.fontE = new FontPart(this.owner, 4);
    }

    public void setFlag(boolean enabled, int flag)
    {
        // Clearing the bits first and then OR-ing lets one call both set and clear; e.g.
        // setFlag(false, 2) on 527 leaves 525, and setFlag(true, 2) gives back 527.
        this.flags &= (flag ^ 0xFFFFFFFF);
        this.flags |= (enabled ? flag : 0);
    }

    public boolean hasFlag(int flag)
    {
        // Only the low 16 bits are tested, so a flag above bit 15 reads false even when it is set.
        return (flag & (0xFFFF & this.flags)) != 0;
    }
}
