/*
 * Serializes a link as record 203. It sizes the body from the target, the optional location and
 * the optional tooltip, puts the link type in byte 0 and a presence-flags byte at offset 4, then
 * writes the strings one after another from offset 5.
 */
package app.chart;

public class ObjectLinkRecord extends RecordWriter4
{

    public ObjectLinkRecord(LinkInfo linkinfo)
        throws Exception
    {
        rowIndex = 203;
        int i;
        if (linkinfo.getTarget() != null)
        {
            // Each string reserves two bytes per character plus 4 more. The base of 5 covers byte
            // 0, bytes 1-3 (left zero) and the flags byte. For example, target "abc" gives 6 + 4 +
            // 5 = 15.
            i = (linkinfo.getTarget().length() << 1) + 4 + 5;
        } else
        {
            i = 9;
        }
        byte flags;
        if (linkinfo.getLocation() != null)
        {
            i += (linkinfo.getLocation().length() << 1) + 4;
            // Bit 2 marks a location and bit 1 a tooltip, so both present gives flags 3.
            flags = 2;
        } else
        {
            flags = 0;
        }
        String s = linkinfo.tooltip;
        if (s != null)
        {
            i += (s.length() << 1) + 4;
            flags |= 1;
        }
        data = new byte[i];
        // Types 0-5 are copied as they are, and any other type leaves byte 0 at zero.
        switch (linkinfo.getLinkType())
        {
        case 0:
            data[0] = 0;
            break;

        case 1:
            data[0] = 1;
            break;

        case 2:
            data[0] = 2;
            break;

        case 3:
            data[0] = 3;
            break;

        case 4:
            data[0] = 4;
            break;

        case 5:
            data[0] = 5;
            break;
        }
        data[4] = flags;
        // writeString returns the offset after what it wrote, so the location and the tooltip
        // follow the target directly.
        int j = BinaryRecords.writeString(data, 5, linkinfo.getTarget());
        if (linkinfo.getLocation() != null)
        {
            j = BinaryRecords.writeString(data, j, linkinfo.getLocation());
        }
        String s1 = linkinfo.tooltip;
        if (s1 != null)
        {
            BinaryRecords.writeString(data, j, s1);
        }
    }
}
