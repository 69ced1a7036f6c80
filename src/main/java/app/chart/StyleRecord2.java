/*
 * Holds a style record's label, count, reference value, index, raw bytes and a flags byte using
 * bits 1, 2 and 4. The boolean writeTwoBytes passed to several methods picks a shorter or longer
 * byte layout, which shifts the fixed bytes by two.
 */
package app.chart;

public class StyleRecord2 {
    public String label;

    public int count;

    public Value reference;
    
    public int index;

    public byte[] data;

    public byte flags;

    /**
     * Bit 1 is set only here, so isFirstFlag reports which layout the record was created for.
     */
    public StyleRecord2(boolean writeTwoBytes)
    {
        if (writeTwoBytes)
        {
            this.flags = 1;
        }
    }

    /**
     * Builds a 4-byte array in the short layout or a 6-byte array in the long one, with the record
     * byte last in both. The reference becomes the error value for that same byte.
     */
    public void setRecord(byte record, boolean writeTwoBytes)
    {
        if (writeTwoBytes)
            this.data = new byte[] { 2, 0, 28, record };
        else
            this.data = new byte[] { 2, 0, 0, 0, 28, record };
        this.reference = ErrorValue.fromCode(record);

        setThirdFlag(false);
    }

    public boolean hasRecordMarker(boolean writeTwoBytes)
    {
        if (this.data == null)
            return false;

        // Example: in the long layout the offset is 4, so data needs at least 9 bytes, and bytes 4
        // and 5 must be 25 and 1.
        int offset = writeTwoBytes ? 2 : 4;
        return this.data.length > offset + 4 && this.data[offset] == 25 && this.data[offset + 1] == 1;
    }

    public void clearReference()
    {
        setThirdFlag(false);
        if (this.reference != null)
        {
            // A dirty reference is dropped, while a clean one is kept and made visible.
            if (this.reference.isDirty())
                this.reference = null;
            else
                this.reference.setVisible(true);
        }
    }

    public void reset()
    {
        setThirdFlag(false);

        this.reference = null;
    }

    public boolean needsRewrite(AnchorData main)
    {
        // Without the short format, data of 5 bytes or fewer also counts as needing a rewrite.
        return this.data == null || this.data.length < 3 || (!main.isShortFormat() && this.data.length <= 5);
    }

    public boolean needsRewrite(Workbook4 main)
    {
        return this.data == null || this.data.length < 3 || (main != null && main.getSettings().isLargeFormat() && this.data.length < 5);
    }
    
	public void setSecondFlag(boolean set) { flags = (byte)(set ? (flags | 2) : (flags & ~ 0x02)); }
	public void setThirdFlag(boolean set) { flags = (byte)(set ? (flags | 4) : (flags & ~ 0x04)); }
	
	public boolean isFirstFlag() { return (flags & 0x01) != 0; }
	public boolean isSecondFlag() { return (flags & 0x02) != 0; }
	public boolean isThirdFlag() { return (flags & 0x04) != 0; }
}
