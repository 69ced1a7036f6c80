/*
 * Builds a small record from a StepSequence: an encoded division followed by a flag byte. The
 * extended form adds four leading bytes, and rowIndex is set to 1052 or 465 to match the form.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class ValueFlagRecord extends RecordWriter4
{
    public boolean extended = false;

    public ValueFlagRecord(boolean extended)
    {
        this.extended = extended;
        this.rowIndex = extended ? 1052 : 465;
    }

    /**
     * Allocates start + 6 bytes, so 6 or 10. The four bytes of BitUtils.encode(division) go at
     * start, then byte start + 4 gets bit 1 when disabled, bit 2 when dirty and bit 0 when entries
     * exist; the last byte and any extended prefix stay zero.
     */
    public void writeHeader(StepSequence sequence)
    {
        int start = this.extended ? 4 : 0;
        this.data = new byte[start + 6];
        System.arraycopy(ByteUtil.intToBytes(BitUtils.encode(sequence.division)), 0, this.data, start + 0, 4);

        if (!sequence.isEnabled())
        {
            this.data[start + 4] = (byte)(this.data[start + 4] | 2);
        }

        if (sequence.dirty)
        {
            this.data[start + 4] = (byte)(this.data[start + 4] | 4);
        }

        if (sequence.hasEntries())
        {
            this.data[start + 4] = (byte)(this.data[start + 4] | 1);
        }
    }
}
