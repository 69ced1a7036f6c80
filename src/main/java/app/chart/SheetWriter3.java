/*
 * Writes a worksheet's change list when there is one. The output is record 399 carrying the change
 * count, an empty 401, one DigestRecord2 per change, and a closing empty 403.
 */
package app.chart;

public class SheetWriter3 extends ArchiveEntry
{
    public ChangeTrackingList worksheet;

    public SheetWriter3(ChangeTrackingList ws)
    {
        this.worksheet = ws;
    }

    @Override
    public void prepare() throws Exception
    {
        // Without a change list, no records are written at all.
        if (this.worksheet.changes == null)
        {
            return;
        }
        RecordWriter4.writeIdAndValue(399, this.worksheet.changes.getCount(), 2, this.stream);
        RecordWriter4.writeEmptyRecord(401, this.stream);

        for (UserEntry change : (Iterable<UserEntry>) this.worksheet.changes)
        {
            DigestRecord2 rec = new DigestRecord2(change);
            rec.writeTo(this.stream);
        }

        RecordWriter4.writeEmptyRecord(403, this.stream);
    }
}
