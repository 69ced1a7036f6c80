/*
 * Serializes one sheet into the entry's stream as a nested sequence of records, driven by prepare.
 * prepare flushes the workbook store, writes a header, then calls the section writers in a fixed
 * order: shape series, selection, groups, filters, merges, headers, record list, raw blocks,
 * hyperlinks, comments, protection, images and a tail. Most sections follow one pattern: nothing
 * when empty, otherwise a begin record carrying the item count, each item closed by its own end
 * record, then a section end record. writeTable and writeAltTable emit nested OperandTypeMap
 * tables for several sections.
 */
package app.chart;

import app.biff.util.io.ByteStream;
import java.util.ArrayList;

public class SheetWriter extends ArchiveEntry
{

    /**
     * Source of every section's data; nothing is written to it.
     */
    public Visitor sheet;
    /**
     * Passed only to SheetBeginRecord.
     */
    public int level;

    public SheetWriter(Visitor sheet, int level)
    {
        this.sheet = sheet;
        this.level = level;
    }

    // number of cell references plus one entry per set flag bit 1..13 (or one for a whole range)
    public final int countSetBits(ShapeParent shape)
    {

        // Starts from the cell reference count: 3 references with flag 0 clear and bits 1 and 4
        // set (flags 0x12) give 5, while a whole range gives 4.
        int count = shape.sheetRef.size();
        if(shape.isWholeRange())
        {
            count++;
        } else if(!shape.isFlagSet(0))
        {

            int bits = shape.flagHolder.flags;
            for(int k = 1; k < 14; k++)
            {
                // Only the low 16 bits are tested and bit 0 is excluded, matching exactly the bits
                // for which writeRowCells emits one record each.
                if(((bits & 0xffff) >> k & 1) != 0)
                    count++;
            }

        }
        return count;
    }

    public void writeRowBlocks(ByteStream out)
        throws Exception
    {
        // A null list means no blocks; each stored writer is emitted as is, with no begin or end
        // record around the group.
        if(sheet.rowBlocks == null)
        {

            return;
        }

        int size = sheet.rowBlocks.size();
        for(int j = 0; j < size; j++)
        {
            RecordWriter4 block = (RecordWriter4)sheet.rowBlocks.get(j);
            block.writeTo(out);
        }

    }

    public final void writeRange(ByteStream out, int range[])
        throws Exception
    {
        IndexListRecord indexlistrecord = new IndexListRecord(range);
        indexlistrecord.writeTo(out);
        // The index list is always written; a selection record pair follows unless the array holds
        // exactly four values whose first and third are equal, so {5,0,5,9} writes no selection
        // while {5,0,7,9} does.
        if(range.length != 4 || range[2] - range[0] != 0)
        {

            SelectionRecord selectionrecord = new SelectionRecord(range);
            selectionrecord.writeTo(out);
            RecordWriter4 selectionEnd = new RecordWriter4(389);
            selectionEnd.writeTo(out);
        }
        RecordWriter4 rangeEnd = new RecordWriter4(298);
        rangeEnd.writeTo(out);
    }

    public void writeTable(OperandTypeMap table, ByteStream out)
        throws Exception
    {
        TableBeginRecord tablebeginrecord = new TableBeginRecord(table);
        tablebeginrecord.writeTo(out);
        // Entries are written only when items is non-null and non-empty; otherwise just the begin
        // and end records appear.
        if(table.items != null && table.items.size() > 0)
        {
            TableCountRecord tablecountrecord = new TableCountRecord(table.items.size());
            tablecountrecord.writeTo(out);

            for(int i = 0; i < table.items.size(); i++)
            {
                CellFormatFlags cellformatflags = (CellFormatFlags)table.items.get(i);

                TableItemRecord tableitemrecord = new TableItemRecord(cellformatflags);
                tableitemrecord.writeTo(out);
                // extraRecords is read without a null check, so each CellFormatFlags here must
                // carry a list, possibly empty.
                ArrayList extraRecords = cellformatflags.extraRecords;
                for(int j = 0; j < extraRecords.size(); j++)
                {

                    Integer value = (Integer)extraRecords.get(j);
                    TableValueRecord tablevaluerecord = new TableValueRecord(value);
                    tablevaluerecord.writeTo(out);
                    RecordWriter4 valueEnd = new RecordWriter4(1168);
                    valueEnd.writeTo(out);
                }

                RecordWriter4 itemEnd = new RecordWriter4(1166);
                itemEnd.writeTo(out);
            }
            RecordWriter4 itemsEnd = new RecordWriter4(1164);
            itemsEnd.writeTo(out);
        }
        RecordWriter4 tableEnd = new RecordWriter4(1162);
        tableEnd.writeTo(out);
    }

    public void writeFlagged(ShapeParent shape, ByteStream out)
        throws Exception
    {
        // Shapes that are not printable produce nothing; printable ones get a header, their print
        // flags and an end record.
        if(!shape.isPrintable())
        {

            return;
        }

        DataHeader dataheader = new DataHeader();
        dataheader.writeTo(out);
        PrintFlagsRecord printflagsrecord = new PrintFlagsRecord(shape);
        printflagsrecord.writeTo(out);
        RecordWriter4 endRecord = new RecordWriter4(36);
        endRecord.writeTo(out);
    }

    public void writeSecondaryBlocks(ByteStream out)
        throws Exception
    {
        // Same as writeRowBlocks for the secondary list: null writes nothing, otherwise each block
        // goes out unwrapped.
        if(sheet.secondaryBlocks == null)
        {

            return;
        }

        int size = sheet.secondaryBlocks.size();
        for(int j = 0; j < size; j++)
        {
            RecordWriter4 block = (RecordWriter4)sheet.secondaryBlocks.get(j);
            block.writeTo(out);
        }

    }

    public void writeAltTable(OperandTypeMap table, ByteStream out)
        throws Exception
    {
        // Mirrors writeTable record for record but with the alternate begin, count, item and value
        // records, and the count record takes the whole table; nested shape styles, hyperlinks and
        // comments use this form, annotations use writeTable.
        AltTableBeginRecord alttablebeginrecord = new AltTableBeginRecord(table);
        alttablebeginrecord.writeTo(out);
        if(table.items != null && table.items.size() > 0)
        {
            AltTableCountRecord alttablecountrecord = new AltTableCountRecord(table);
            alttablecountrecord.writeTo(out);

            for(int i = 0; i < table.items.size(); i++)
            {
                CellFormatFlags cellformatflags = (CellFormatFlags)table.items.get(i);

                AltTableItemRecord alttableitemrecord = new AltTableItemRecord(cellformatflags);
                alttableitemrecord.writeTo(out);
                ArrayList extraRecords = cellformatflags.extraRecords;
                for(int j = 0; j < extraRecords.size(); j++)
                {

                    Integer value = (Integer)extraRecords.get(j);
                    AltTableValueRecord alttablevaluerecord = new AltTableValueRecord(value);
                    alttablevaluerecord.writeTo(out);
                    RecordWriter4 valueEnd = new RecordWriter4(383);
                    valueEnd.writeTo(out);
                }

                RecordWriter4 itemEnd = new RecordWriter4(252);
                itemEnd.writeTo(out);
            }
            RecordWriter4 itemsEnd = new RecordWriter4(250);
            itemsEnd.writeTo(out);
        }
        RecordWriter4 tableEnd = new RecordWriter4(248);
        tableEnd.writeTo(out);
    }

    public void writeNested(ShapeParent shape, ByteStream out)
        throws Exception
    {
        OperandTypeMap styleTable = shape.styleTable;
        // Without a style table nothing is written, not even the wrapping begin and end records.
        if(styleTable == null) {
            return;
        }
        RecordWriter4 beginRecord = new RecordWriter4(459);
        beginRecord.writeTo(out);

        if(styleTable != null)
            writeAltTable(styleTable, out);

        RecordWriter4 endRecord = new RecordWriter4(460);
        endRecord.writeTo(out);
    }

    public void writeTertiaryBlocks(ByteStream out)
        throws Exception
    {
        // Same as writeRowBlocks for the tertiary list.
        if(sheet.tertiaryBlocks == null)
        {

            return;
        }

        int size = sheet.tertiaryBlocks.size();
        for(int j = 0; j < size; j++)
        {
            RecordWriter4 block = (RecordWriter4)sheet.tertiaryBlocks.get(j);
            block.writeTo(out);
        }

    }

    public void writeRowCells(ShapeParent shape, ByteStream out)
        throws Exception
    {

        SheetRef sheetref = shape.sheetRef;
        // A shape with no cell references is skipped entirely, even if it is a whole range or has
        // flag bits set.
        if(sheetref == null || sheetref.size() == 0)
        {

            return;
        }

        int count = countSetBits(shape);

        RecordWriter4 beginRecord = new RecordWriter4(283, count);
        beginRecord.writeTo(out);

        // A whole range reserves the last counted slot for its own record, and the min keeps the
        // loop inside the reference list when flag bits inflate count; either way the loop covers
        // every reference, so 3 references plus 2 flag bits give count 5, capped to 3.
        int limit = shape.isWholeRange() ? count - 1 : count;
        limit = Math.min(limit, shape.sheetRef.size());
        for(int k = 0; k < limit; k++)
        {

            CellFlags3 cellflags = shape.sheetRef.get(k);
            // References whose index is -1 get no record.
            if(cellflags.getIndex() != -1)
            {

                FlagRecord flagrecord = new FlagRecord(cellflags);
                flagrecord.writeTo(out);
                RecordWriter4 flagEnd = new RecordWriter4(281);
                flagEnd.writeTo(out);
            }
        }

        // One of two tails follows the references: a single whole-range record, or, when flag 0 is
        // clear, one record per set flag bit 1 to 13 built from that bit's single-bit mask, so bit
        // 3 uses mask 8.
        if(shape.isWholeRange())
        {

            FlagRecord wholeRangeRecord = new FlagRecord(shape.isWholeRange());
            wholeRangeRecord.writeTo(out);
            RecordWriter4 wholeRangeEnd = new RecordWriter4(281);
            wholeRangeEnd.writeTo(out);
        } else if(!shape.isFlagSet(0))
        {

            int bits = shape.flagHolder.flags;
            for(int bit = 1; bit < 14; bit++)
            {
                if(((bits & 0xffff) >> bit & 1) != 0)
                {
                    byte flagByte = BitUtils.toByte(1 << bit);
                    FlagRecord bitRecord = new FlagRecord(flagByte);
                    bitRecord.writeTo(out);
                    RecordWriter4 bitEnd = new RecordWriter4(281);
                    bitEnd.writeTo(out);
                }
            }

        }
        RecordWriter4 endRecord = new RecordWriter4(284);
        endRecord.writeTo(out);
    }

    @Override
    public void prepare()
        throws Exception
    {
        ByteStream out = stream;
        // The workbook store is flushed before any record of this sheet is created.
        sheet.owner.book.getStore().flush();
        SheetBeginRecord sheetbeginrecord = new SheetBeginRecord(sheet, level);
        sheetbeginrecord.writeTo(out);
        RangeDataRecord rangedatarecord = new RangeDataRecord(sheet);
        rangedatarecord.writeTo(out);
        RecordWriter4 headerEnd = new RecordWriter4(313);
        headerEnd.writeTo(out);
        // The call order fixes the layout of the output; moving a call changes the record sequence
        // a reader sees.
        writeSeries(out);
        writeSelection(out);
        writeGroups(out);
        writeFilters(out);
        writeMerges(out);
        writeHeaders(out);
        writeRecordList(out);
        writeRowBlocks(out);
        writeHyperlinks(out);
        writeComments(out);
        writeProtection(out);
        writeImages(out);
        writeSecondaryBlocks(out);
        writeTertiaryBlocks(out);
        writeTail(out);
        RecordWriter4 sheetEnd = new RecordWriter4(315);
        sheetEnd.writeTo(out);
    }

    public void writeSelection(ByteStream out)
        throws Exception
    {
        // getSelection must not return null here, since its size is read directly; an empty
        // selection writes nothing, otherwise one list record and an end record.
        ItemList13 selection = sheet.getSelection();

        int count = selection.size();
        if(count == 0)
            return;

        ItemListRecord itemlistrecord = new ItemListRecord(309, selection);
        itemlistrecord.writeTo(out);
        RecordWriter4 endRecord = new RecordWriter4(310);
        endRecord.writeTo(out);
    }

    public void writeGroups(ByteStream out)
        throws Exception
    {
        // Null and empty group lists both write nothing; each group is an int array handed to
        // writeRange.
        ArrayList groups = sheet.groups;
        if(groups == null)
        {

            return;
        }

        int size = groups.size();
        if(size == 0)
        {

            return;
        }

        RecordWriter4 beginRecord = new RecordWriter4(299, size);
        beginRecord.writeTo(out);

        for(int j = 0; j < size; j++)
        {
            int range[] = (int[])groups.get(j);
            writeRange(out, range);
        }

        RecordWriter4 endRecord = new RecordWriter4(300);
        endRecord.writeTo(out);
    }

    public void writeMerges(ByteStream out)
        throws Exception
    {
        // Same frame as writeGroups with its own begin and end records, one writeRange per merged
        // range.
        ArrayList merges = sheet.merges;
        if(merges == null)
        {

            return;
        }

        int size = merges.size();
        if(size == 0)
        {

            return;
        }

        RecordWriter4 beginRecord = new RecordWriter4(301, size);
        beginRecord.writeTo(out);

        for(int j = 0; j < size; j++)
        {
            int range[] = (int[])merges.get(j);
            writeRange(out, range);
        }

        RecordWriter4 endRecord = new RecordWriter4(302);
        endRecord.writeTo(out);
    }

    public void writeRecordList(ByteStream out)
        throws Exception
    {
        ItemList13 records = sheet.getRecords();

        int count = records.size();
        if(count == 0)
        {

            return;
        }

        // Each entry becomes a KeyBlob closed by its own end record, inside a begin record
        // carrying the entry count.
        RecordWriter4 beginRecord = new RecordWriter4(295, count);
        beginRecord.writeTo(out);

        for(int j = 0; j < count; j++)
        {

            ShapeParent shapeparent = records.get(j);
            KeyBlob keyblob = new KeyBlob(shapeparent);
            keyblob.writeTo(out);
            RecordWriter4 itemEnd = new RecordWriter4(294);
            itemEnd.writeTo(out);
        }

        RecordWriter4 endRecord = new RecordWriter4(296);
        endRecord.writeTo(out);
    }

    public void writeHeaders(ByteStream out)
        throws Exception
    {
        ItemList13 headers = sheet.getHeaders();

        int count = headers.size();
        if(count == 0)
        {

            return;
        }

        // Same frame as writeRecordList, but each entry is written as an ObjectRecord.
        RecordWriter4 beginRecord = new RecordWriter4(291, count);
        beginRecord.writeTo(out);

        for(int j = 0; j < count; j++)
        {

            ShapeParent shapeparent = headers.get(j);
            ObjectRecord objectrecord = new ObjectRecord(shapeparent);
            objectrecord.writeTo(out);
            RecordWriter4 itemEnd = new RecordWriter4(290);
            itemEnd.writeTo(out);
        }

        RecordWriter4 endRecord = new RecordWriter4(292);
        endRecord.writeTo(out);
    }

    public void writeHyperlinks(ByteStream out)
        throws Exception
    {
        // The begin count covers only entries with a body; entries without one are skipped entirely.
        Workbook3 hyperlinks = sheet.hyperlinks;

        if(hyperlinks == null || hyperlinks.getCount() == 0)
        {

            return;
        }

        // If no entry has a body the section is still written, as a begin count of 0 followed
        // directly by the end record; 4 entries with 3 bodies give count 3.
        int withBody = 0;
        for(int i = 0; i < hyperlinks.getCount(); i++)
        {
            if(hyperlinks.get(i).body != null)
                withBody++;
        }

        RecordWriter4 beginRecord = new RecordWriter4(305, withBody);
        beginRecord.writeTo(out);

        for(int i = 0; i < hyperlinks.getCount(); i++)
        {

            ItemSelector selector = hyperlinks.get(i);
            if(selector.body == null)
                continue;

            RowColRecord rowcolrecord = new RowColRecord(selector);
            rowcolrecord.writeTo(out);

            // Each body is emitted as an alternate-form table between the row/column record and
            // the entry's end record.
            writeAltTable(selector.body, out);

            RecordWriter4 itemEnd = new RecordWriter4(304);
            itemEnd.writeTo(out);
        }

        RecordWriter4 endRecord = new RecordWriter4(306);
        endRecord.writeTo(out);
    }

    public void writeComments(ByteStream out)
        throws Exception
    {
        CommentList commentlist = sheet.getComments();

        if(commentlist == null || commentlist.getCount() == 0)
        {

            return;
        }

        // The begin count is the total minus CommentStats.countSkipped, so 5 comments with 2
        // skipped give 3, and the section is omitted when that drops below 1.
        int skipped = CommentStats.countSkipped(commentlist);
        int remaining = commentlist.getCount() - skipped;
        if(remaining < 1)
        {

            return;
        }

        RecordWriter4 beginRecord = new RecordWriter4(560, remaining);
        beginRecord.writeTo(out);

        for(int k = 0; k < commentlist.getCount(); k++)
        {

            Descriptor descriptor = commentlist.get(k);
            Chunk chunk = descriptor.getChunk();
            // Descriptors with no chunk, or whose chunk reports isEmpty(false), are passed over
            // here; writeAnnotations writes the ones whose chunk reports isEmpty(true).
            if(chunk == null || chunk.isEmpty(false))
            {

                continue;
            }

            DescriptorRecord descriptorrecord = new DescriptorRecord(descriptor);
            descriptorrecord.writeTo(out);

            if(descriptor.entries == null || descriptor.entries.size() == 0)
                continue;

            RecordWriter4 entriesBegin = new RecordWriter4(641, descriptor.entries.size());
            entriesBegin.writeTo(out);

            for(int l = 0; l < descriptor.entries.size(); l++)
            {
                // Each non-null entry is written as an alternate-form table.
                if((OperandTypeMap)descriptor.entries.get(l) != null)
                    writeAltTable((OperandTypeMap)descriptor.entries.get(l), out);
            }

            RecordWriter4 entriesEnd = new RecordWriter4(642);
            entriesEnd.writeTo(out);

            RecordWriter4 itemEnd = new RecordWriter4(559);
            itemEnd.writeTo(out);
        }

        RecordWriter4 endRecord = new RecordWriter4(561);
        endRecord.writeTo(out);
    }

    public void writeProtection(ByteStream out)
        throws Exception
    {
        // Always written, with no empty check, as a single record built from the sheet.
        ProtectionRecord protectionrecord = new ProtectionRecord(sheet);
        protectionrecord.writeTo(out);
    }

    public void writeImages(ByteStream out)
        throws Exception
    {
        // Nothing is written when the image list is null or empty.
        if(sheet.getImages() == null || sheet.getImages().getCount() == 0)
        {

            return;
        }

        RecordWriter4 beginRecord = new RecordWriter4(599, sheet.getImages().getCount());
        beginRecord.writeTo(out);

        for(int i = 0; i < sheet.getImages().getCount(); i++)
        {

            FormulaCell formulacell = sheet.getImages().get(i);
            FormulaRecord formularecord = new FormulaRecord(formulacell);
            formularecord.writeTo(out);

            // A cell that has a document gets that document's records nested, through
            // SheetWriter2, between its FormulaRecord and its end record.
            if(formulacell.getDocument() != null)
                SheetWriter2.writeRecords(formulacell.getDocument(), out);

            RecordWriter4 itemEnd = new RecordWriter4(602);
            itemEnd.writeTo(out);
        }

        RecordWriter4 endRecord = new RecordWriter4(600);
        endRecord.writeTo(out);
    }

    public void writeTail(ByteStream out)
        throws Exception
    {
        // Unlike most sections the tail is always written: header, sheet info, any annotations,
        // then two end records, the last being the same record number writeFlagged closes with.
        DataHeader dataheader = new DataHeader();
        dataheader.writeTo(out);
        SheetInfoRecord sheetinforecord = new SheetInfoRecord(sheet);
        sheetinforecord.writeTo(out);

        writeAnnotations(out);

        RecordWriter4 infoEnd = new RecordWriter4(1063);
        infoEnd.writeTo(out);

        RecordWriter4 endRecord = new RecordWriter4(36);
        endRecord.writeTo(out);
    }

    public void writeAnnotations(ByteStream out)
        throws Exception
    {
        CommentList commentlist = sheet.getComments();

        if(commentlist == null || commentlist.getCount() == 0)
        {

            return;
        }

        // Here the skipped count itself is the group count, so a comment list where CommentStats
        // skips nothing produces no annotation output.
        int count = CommentStats.countSkipped(commentlist);
        if(count < 1)
        {

            return;
        }

        GroupCountRecord groupcountrecord = new GroupCountRecord(count);
        groupcountrecord.writeTo(out);

        for(int j = 0; j < commentlist.getCount(); j++)
        {

            Descriptor descriptor = commentlist.get(j);
            Chunk chunk = descriptor.getChunk();
            // The opposite filter to writeComments: only descriptors whose chunk exists and
            // reports isEmpty(true) are written, each as a digest record with its non-null entries
            // written through writeTable.
            if(chunk == null || !chunk.isEmpty(true))
            {

                continue;
            }

            DigestRecord digestrecord = new DigestRecord(descriptor);
            digestrecord.writeTo(out);

            if(descriptor.entries == null || descriptor.entries.size() == 0)
                continue;

            ChildCountRecord childcountrecord = new ChildCountRecord(descriptor.entries.size());
            childcountrecord.writeTo(out);

            for(int k = 0; k < descriptor.entries.size(); k++)
            {
                if((OperandTypeMap)descriptor.entries.get(k) != null)
                    writeTable((OperandTypeMap)descriptor.entries.get(k), out);
            }

            RecordWriter4 entriesEnd = new RecordWriter4(1160);
            entriesEnd.writeTo(out);

            RecordWriter4 itemEnd = new RecordWriter4(1148);
            itemEnd.writeTo(out);
        }

        RecordWriter4 endRecord = new RecordWriter4(1150);
        endRecord.writeTo(out);
    }

    public void writeSeries(ByteStream out)
        throws Exception
    {
        // No empty check here, so a sheet without shapes still gets a begin record with count 0
        // and the end record.
        RecordWriter4 beginRecord = new RecordWriter4(287, sheet.getShapeList().size());
        beginRecord.writeTo(out);

        for(ShapeParent shapeparent : (ArrayList<ShapeParent>) sheet.getShapeList().items)
        {

            // Each shape is written as its own record, then its cell references, nested style
            // table and print flags in that order, then an item end record.
            ShapeParentRecord shapeparentrecord = new ShapeParentRecord(shapeparent);
            shapeparentrecord.writeTo(out);

            writeRowCells(shapeparent, out);

            writeNested(shapeparent, out);

            writeFlagged(shapeparent, out);

            RecordWriter4 itemEnd = new RecordWriter4(286);
            itemEnd.writeTo(out);
        }

        RecordWriter4 endRecord = new RecordWriter4(288);
        endRecord.writeTo(out);
    }

    public final void writeFilters(ByteStream out)
        throws Exception
    {
        ItemList13 tables = sheet.getFilters();
        // Same single-record form as writeSelection, with its own record numbers; getFilters must
        // not return null.
        if(tables.size() == 0)
        {

            return;
        }

        ItemListRecord itemlistrecord = new ItemListRecord(311, tables);
        itemlistrecord.writeTo(out);

        RecordWriter4 endRecord = new RecordWriter4(312);
        endRecord.writeTo(out);
    }
}
