/*
 * Reads one text record from a byte array. The first byte holds two flags: bit 0 adds a block of
 * 4-byte runs, and bit 1 adds an extended block of text segments. Font or format references in the
 * data are remapped through the collection's index map. The flags then decide the result:
 * FormulaRecord if bit 1 is set, otherwise RichTextRun if bit 0 is set, otherwise a plain
 * FormulaRef.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class RecordParser
{
    public static FormulaRef parseRecord(final byte[] data, final int offset, final CellCollection collection) throws Exception
    {
        final int headerFlags = data[offset] & 0xFF & 0x1;
        final int extendedFlags = (data[offset] & 0xFF & 0x2);
        String text = null;
        FormulaData extraHeader = null;
        byte[] runs = null;
        int run2;
        int[] tmp;
        int off = offset + 1;
        // readStringAt advances tmp[0] past the string, so off then points at the bytes that
        // follow it.
        tmp = new int[] { off };
        text = BinaryRecords.readStringAt(data, tmp);
        off = tmp[0];
        if (headerFlags != 0)
        {
            run2 = ByteUtil.readInt(data, off);
            off += 4;
            // Each run takes 4 bytes, so the count may not exceed the remaining bytes divided by
            // 4; for example, 20 bytes left allow at most 5 runs.
            if (run2 < 0 || run2 > (data.length - off) / 4)
            {
                throw new Exception("Invalid run count: " + run2);
            }
            runs = new byte[run2 * 4];
            for (int i = 0; i < run2; ++i)
            {
                System.arraycopy(data, off, runs, i * 4, 4);
                // Bytes 2-3 of each run hold a reference. It is replaced in the copied run only
                // when it falls inside the index map; otherwise it is kept unchanged.
                int ref = ByteUtil.readShort(data, off + 2) & 0xFFFF;
                if (ref < collection.getIndexMap().size())
                {
                    ref = (int) collection.getIndexMap().get(ref);
                    System.arraycopy(ByteUtil.toBytes(ref), 0, runs, i * 4 + 2, 2);
                }
                off += 4;
            }
        }
        if (extendedFlags != 0)
        {
            extraHeader = new FormulaData();
            extraHeader.runList = new RecordList2();
            final String runText = BinaryRecords.readStringAt(data, tmp = new int[] { off });
            off = tmp[0];
            run2 = ByteUtil.readInt(data, off);
            off += 4;
            // Segment entries are 12 bytes apart. Each segment's text runs from its own start to
            // the next entry's start inclusive, so starts 0 and 4 give substring(0, 5). The last
            // entry, where no next entry fits in the data, takes the rest of the string.
            for (int j = 0; j < run2; ++j)
            {
                final TextSegment ti = new TextSegment();
                final int txt = ByteUtil.readShort(data, off) & 0xFFFF;
                final int nextTxt = off + 12;
                String substring = null;
                if (nextTxt >= data.length)
                {
                    substring = runText.substring(txt);
                } else
                {
                    final int end = (ByteUtil.readShort(data, nextTxt) & 0xFFFF) - txt + 1;
                    substring = runText.substring(txt, txt + end);
                }
                ti.text = substring;
                ti.index = (ByteUtil.readShort(data, off + 2) & 0xFFFF);
                ti.count = (ByteUtil.readShort(data, off + 4) & 0xFFFF);
                // Only the first entry supplies the record type (remapped like the run references)
                // and the flags byte.
                if (j == 0)
                {
                    int fmt = ByteUtil.readShort(data, off + 6) & 0xFFFF;
                    if (fmt < collection.getIndexMap().size())
                    {
                        fmt = (int) collection.getIndexMap().get(fmt);
                    }
                    extraHeader.recordType = fmt;
                    extraHeader.flags = data[off + 8];
                    off += 8;
                }
                off = nextTxt;
            }
        }
        if (extendedFlags != 0)
        {
            return new FormulaRecord(text, runs, extraHeader);
        }
        if (headerFlags != 0)
        {
            return new RichTextRun(text, runs, 0);
        }
        return new FormulaRef(text, 0);
    }
}
