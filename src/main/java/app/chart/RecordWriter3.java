/*
 * Builds the payload of an opcode-0xEC record out of nested drawing records, each with a type such
 * as 0xF010 in bytes 2–3 and a length from byte 4, then writes it out in pieces of at most 8224
 * bytes. The payload is the inherited data array, and size tracks how much of it write sends.
 * writeAll, writeContainer, reset and writeTemplate at pos 0 allocate a fresh buffer.
 * writeInstructions allocates only when none exists. writeEntry, writeRecord, writeHeader and
 * writeBounds patch bytes in place. write must follow one of the builders, since it sends size and
 * data as they stand.
 */
package app.chart;

import app.biff.util.ByteUtil;
import app.util.collections.ListUtils;
import java.util.ArrayList;
import java.util.Iterator;

public class RecordWriter3 extends SubRecord {
    /**
     * Only its length is counted by writeContainer, while writeAll also copies its bytes after the
     * shape records.
     */
    public ExtraBlock trailer;
    public int size;

    public RecordWriter3(ExtraBlock en) {
        this.setOpcode(0xEC);
            trailer = en;
    }

    /**
     * Writes an 0xF010 record, a two-byte flag field, 16 bytes of position and then an 0xF011
     * header, and returns 34 (8 + 2 + 16 + 8). Either branch below fills exactly 16 bytes.
     */
    public int writeHeader(SheetShape i, byte[] out, int ptr) {
        // record header 0xF010, 18 bytes of data
        out[ptr + 2] = 0x10;
        out[ptr + 3] = (byte) 0xF0;
        out[ptr + 4] = 0x12;
        ptr = ptr + 8;
        int f = i.getSheetData().getOptions().getFlagValue();
        // A flag value of 0 maps to 3 and a value of 1 maps to 2. Any other value writes 1 only
        // when the flag is enabled, and otherwise leaves the byte as it was.
        switch (f) {
            case 0:
                out[ptr] = 3;
                break;
            case 1:
                out[ptr] = 2;
                break;
            default:
                if (i.getSheetData().getOptions().isFlagEnabled())
                    out[ptr] = 1;
        }

        ptr = ptr + 2;

        // The options are captured before setState(0x2) and the position writers run, then copied
        // back, so the sheet options end up as they were before this call.
        RectBounds tg = new RectBounds(i.getSheetData());
        tg.copyFrom(i.getSheetData().getOptions());
        i.setState(0x2);
        if (i.hasCoordinates()) {
            double[] coords = i.getCoordinates(false);
            // Adding 0.5 before the int cast rounds non-negative coordinates to the nearest
            // integer: 12.5 becomes 13 and 12.4 becomes 12.
            byte[] bits = ByteUtil.toBytes((int) (0.5 + coords[0]));
            System.arraycopy(bits, 0, out, ptr, 4);
            bits = ByteUtil.toBytes((int) (0.5 + coords[1]));
            System.arraycopy(bits, 0, out, ptr + 4, 4);
            bits = ByteUtil.toBytes((int) (0.5 + coords[2]));
            System.arraycopy(bits, 0, out, ptr + 8, 4);
            bits = ByteUtil.toBytes((int) (0.5 + coords[3]));
            System.arraycopy(bits, 0, out, ptr + 12, 4);
            ptr += 16;
        } else
            ptr = writeParams(i, out, ptr);
        // restore the options saved above
        i.getSheetData().getOptions().copyFrom(tg);
        // 0xF011 block
        out[ptr + 2] = 0x11;
        out[ptr + 3] = (byte) 0xF0;

        return 10 + 24;
    }

    /**
     * Allocates the stream size plus 8 plus three 16-byte blocks. If the collection holds shapes,
     * it adds this shape's record size, less 8 when it has an extra record. The total passed to
     * the stream adds its data size and the trailer length, and the stream's result is returned.
     */
    public int writeContainer(ShapeCollection j, SheetShape i) {
        ShapeStream ko = j.getStream();
        int pos = 0;
        int top = ko.getSize();
        int baseId = (int) (ko.getDataSize() & 0xFFFFFFFFl);
        size = top + 8 + 3 * 16;
        if (j.getCount() != 0) {
            size += i.getRecordSize();
            if (i.hasExtraRecord())
                size -= 8;
        }
        data = new byte[size];

        top += baseId;

        if (trailer != null && trailer.data != null)
            top += trailer.data.length;

        return ko.write(data, pos, top, baseId);
    }

    /**
     * Writes left, top, right and bottom as 4-byte values, followed by an 0xF011 header, and
     * returns 32 (8 + 16 + 8). Right and bottom are derived, so left 10 with width 30 gives right
     * 40. A non-null anchor replaces all four values.
     */
    public int writeBounds(RectBounds tg, byte[] out, int ptr, PolygonParams pn) {
        // record header 0xF00F, 16 bytes of data
        out[ptr + 2] = 0x0F;
        out[ptr + 3] = (byte) 0xF0;
        out[ptr + 4] = 0x10;
        ptr = ptr + 8;
        int left = tg.getLeft();
        int top = tg.getTop();
        int right = tg.getWidth() + left;
        int bottom = tg.getHeight() + top;
        if (tg.getAnchor() != null) {
            left = tg.getAnchor().x;
            top = tg.getAnchor().y;
            right = tg.getAnchor().width + left;
            bottom = tg.getAnchor().height + top;
        }
        System.arraycopy(ByteUtil.toBytes(left), 0, out, ptr, 4);
        System.arraycopy(ByteUtil.toBytes(top), 0, out, ptr + 4, 4);
        System.arraycopy(ByteUtil.toBytes(right), 0, out, ptr + 8, 4);
        System.arraycopy(ByteUtil.toBytes(bottom), 0, out, ptr + 12, 4);
        ptr += 16;
        // 0xF011 block
        out[ptr + 2] = 0x11;
        out[ptr + 3] = (byte) 0xF0;
        return 32;
    }

    public void writeTemplate(int pos, SheetShape i) {

        // 90-byte template: SpContainer holding Sp, Opt, 0xF010 and 0xF011 records
        byte[] aw = 
                new byte[]{(byte) 0x0F, 0, 4, (byte) 0xF0, 0x52, 0, 0, 0,
                                                // Sp
                                                (byte) 0x92, 0x0C, 0xA, (byte) 0xF0, 8, 0, 0, 0, 5, 8, 0, 0, 0, 0xA, 0,
                                                0,
                                                // Opt
                                                0x43, 0, 0xB, (byte) 0xF0, 0x18, 0, 0, 0,
                                                0x7F, 0, 4, 1, 4, 1, (byte) 0xBF, 0, 8, 0, 8, 0, (byte) 0xFF, 1, 0, 0, 8, 0, (byte) 0xBF
                                                , 3, 0, 0, 2, 0, 0, 0,
                                                // 0xF010
                                                (byte) 0x10, (byte) 0xF0, 0x12, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                                                0, 0, 0, 0, 0, 0,
                                                // 0xF011
                                                (byte) 0x11, (byte) 0xF0, 0, 0, 0, 0};

        // shape id goes at offset 16
        byte[] tmp = ByteUtil.toBytes(i.getSheetData().getDrawing().getId());
        System.arraycopy(tmp, 0, aw, 16, 4);
        // At pos 0 the 90-byte template becomes data and size becomes 90. Otherwise it is copied
        // into the existing buffer at pos and size is left alone, so that buffer needs 90 free
        // bytes there.
        if (pos == 0) {
            data = aw;
            size = aw.length;
        } else {
            System.arraycopy(aw, 0, data, pos, aw.length);
        }
    }

    public void writeEntry(SheetShape i, int pos, int index, byte column) {

        writeTemplate(pos, i);

        // x counts 24 bytes back from size. With size 90 it is 66, so column goes to 66, column +
        // 1 to 74, the value 1 to 77, index to 70 and index + 1 to 78. A column of 255 wraps to 0
        // in the second byte.
        int x = size - 16 - 8;
        data[x] = column;
        data[x + 8] = (byte) ((column & 0xFF) + 1);
        data[x + 11] = 1;
        byte[] tmp = ByteUtil.toBytes(index);
        System.arraycopy(tmp, 0, data, x + 4, 2);
        tmp = ByteUtil.toBytes(index + 1);
        System.arraycopy(tmp, 0, data, x + 12, 2);
    }

    public void writeRecord(SheetShape i, int pos, int ptr, int colFrom, int colTo) {
        if (pos != 0) {
            writeTemplate(pos, i);
        } else {
            // 42 + 48 is the template length. A buffer of exactly that size is taken to already
            // hold the template, so only the shape id is rewritten.
            if (size != 42 + 48 || data == null) {
                writeTemplate(0, i);
            } else {
                // only the shape id needs refreshing
                byte[] tmp = ByteUtil.toBytes(i.getSheetData().getDrawing().getId());
                System.arraycopy(tmp, 0, data, 16, 4);
            }
        }
        int x = size - 16 - 8;
        data[x] = (byte) colFrom;
        // A colTo above 255 is not stored; byte 9 is set to 1 instead.
        if (colTo > 255)
            data[9] = 1;
        else
            data[x + 8] = (byte) colTo;
        byte[] tmp = ByteUtil.toBytes(ptr);
        System.arraycopy(tmp, 0, data, x + 4, 2);
        // Only the first two bytes of each ByteUtil.toBytes result are copied, and ptr is masked
        // to 16 bits before one is added.
        tmp = ByteUtil.toBytes((0xFFFF & ptr) + 1);
        System.arraycopy(tmp, 0, data, x + 12, 2);

    }

    /**
     * When no buffer exists, one is sized from the shape's record size (less 8 with an extra
     * record) and writing restarts at pos 0. A group first gets an 0xF003 container header with
     * its shape id, and its params are appended to byteCode.
     */
    public void writeInstructions(SheetShape i, int pos, ArrayList byteCode) {
        if (data == null) {
            size = i.getRecordSize();
            if (i.hasExtraRecord())
                size -= 8;
            data = new byte[size];
            pos = 0;
        }
        PolygonParams group = null;
        // group container record
        if (i.isGroup()) {
            data[pos] = 0x0F;
            data[pos + 2] = 3;
            data[pos + 3] = (byte) 0xF0;
            GroupNode x = (GroupNode) i;
            byte[] spId = ByteUtil.toBytes(x.getShapeId());
            System.arraycopy(spId, 0, data, pos + 4, 4);
            pos = pos + 8;
            group = x.getParams();
            ListUtils.append(byteCode, group);
        }
        pos = i.getSheetData().writeShapeData(data, pos, group);
        if (i.hasCustomBounds()) {
            // For a group, the last entry is the params it just appended, so the bounds params are
            // taken from the entry before it.
            int last = i.isGroup() ? byteCode.size() - 2 : byteCode.size() - 1;
            PolygonParams pn = (PolygonParams) byteCode.get(last);
            writeBounds(i.getSheetData().getOptions(), data, pos, pn);
        } else {
            writeHeader(i, data, pos);
        }
    }

    /**
     * Reserves 48 bytes plus the property table size + 48 for each shape, so one shape with a
     * 30-byte table gives a bodySize of 126. The stream writes first. Each shape then adds a
     * container header, an 0xF00A record with drawing id and flags, its property table, and an
     * 0xF010 record of pixel width and height.
     */
    public void writeAll(ShapeCollection j) {
        ShapeStream ko = j.getStream();
        int pos = 0;
        int top = ko.getSize();
        int bodySize = 48;
        for (int k = 0; k < j.getCount(); k++) {
            SheetShape i = j.get(k);
            bodySize += i.getSheetData().getPropertyTable().getSize() + 48;
        }
        top += bodySize;
        if (trailer != null && trailer.data != null)
            top += trailer.data.length;

        size = top + 8;
        data = new byte[size];
        pos = ko.write(data, pos, top, bodySize);

        Iterator iterator = j.iterator();
        while (iterator.hasNext()) {
            SheetShape i = (SheetShape) iterator.next();
            byte[] tmp;
            int ptr;
            // Each shape in the collection must be a TextObject for this cast to succeed.
            TextObject m = (TextObject) i;
            // shape container record
            data[pos] = 0x0F;
            data[pos + 2] = 4;
            data[pos + 3] = (byte) 0xF0;
            // The container length leaves out its own 8-byte header: table size + 48 - 8, which is
            // 70 for a 30-byte table.
            tmp = ByteUtil.toBytes(m.getSheetData().getPropertyTable().getSize() + 48 - 8);
            System.arraycopy(tmp, 0, data, pos + 4, 4);
            pos = pos + 8;
            // Sp
            data[pos] = (byte) 0xB2;
            data[pos + 1] = 4;
            data[pos + 2] = 10;
            data[pos + 3] = (byte) 0xF0;
            data[pos + 4] = 8;
            tmp = ByteUtil.toBytes(m.getSheetData().getDrawing().getId());
            System.arraycopy(tmp, 0, data, pos + 8, 4);
            tmp = ByteUtil.toBytes(m.getSheetData().getDrawing().getFlags());
            System.arraycopy(tmp, 0, data, pos + 8 + 4, 4);
            ptr = 16;
            pos = pos + ptr;
            // Opt
            ptr = m.getSheetData().getPropertyTable().write(i, data, pos, false);
            // The property table's write returns the bytes it used, and the 0xF010 header goes
            // right after them.
            data[pos + ptr + 2] = 0x10;
            data[pos + ptr + 3] = (byte) 0xF0;
            data[pos + ptr + 4] = 8;
            ptr = ptr + 8;
            pos = pos + ptr;
            tmp = ByteUtil.toBytes(m.getWidthPixels());
            System.arraycopy(tmp, 0, data, pos, 4);
            tmp = ByteUtil.toBytes(m.getHeightPixels());
            System.arraycopy(tmp, 0, data, pos + 4, 4);
            ptr = 8;
            pos = pos + ptr;
        }
        if (trailer != null && trailer.data != null)
            System.arraycopy(trailer.data, 0, data, pos, trailer.data.length);
    }

    /**
     * The header holds the opcode in bytes 0–1 and the length in bytes 2–3. Longer payloads go out
     * as 8224-byte pieces, the first under the opcode and the rest under 0x3C, with the length
     * field still 8224 until the last piece. A size of 20000 gives pieces of 8224, 8224 and 3552,
     * while exactly 16448 gives two 8224 pieces, since the loop runs only while more than 8224
     * bytes remain.
     */
    @Override
    public void write(RecordOutput mn) throws Exception {
        byte[] tmp = new byte[4];
        byte[] ctrl = ByteUtil.toBytes(getOpcode());
        System.arraycopy(ctrl, 0, tmp, 0, 2);
        int datSize;
        int pos = 0;
        if (size <= 8224) {
            ctrl = ByteUtil.toBytes(size);
            System.arraycopy(ctrl, 0, tmp, 2, 2);
            mn.writeBytes(tmp);
            if (data != null && data.length != 0)
                mn.writeBytes(data);
        } else {
            ctrl = ByteUtil.toBytes((short) 8224);
            System.arraycopy(ctrl, 0, tmp, 2, 2);
            mn.writeBytes(tmp);
            mn.writeBytes(data, 0, 8224);
            datSize = size - 8224;
            pos += 8224;
            // the rest goes out in 0x3C continuation records
            ctrl = ByteUtil.toBytes(60);
            System.arraycopy(ctrl, 0, tmp, 0, 2);
            while (datSize > 8224) {
                mn.writeBytes(tmp);
                mn.writeBytes(data, pos, 8224);
                datSize -= 8224;
                pos += 8224;
            }
            ctrl = ByteUtil.toBytes(datSize);
            System.arraycopy(ctrl, 0, tmp, 2, 2);
            mn.writeBytes(tmp);
            mn.writeBytes(data, pos, datSize);
        }
    }

    /**
     * Copies len bytes from aw starting at pos, so later changes to aw don't reach this record.
     */
    public void setData(byte[] aw, int pos, int len) {
        this.size = len;
        data = new byte[len];
        System.arraycopy(aw, pos, data, 0, len);
    }
    
    /**
     * Writes four 4-byte fields and returns ptr + 16. Each field is either a two-byte value
     * followed by a two-byte edge (width/left, height/top, index/right edge, right/bottom edge),
     * or a fixed pattern once the value is too large. Width and index switch above 255, height and
     * right above 65535.
     */
    public int	writeParams(SheetShape i, byte[] out, int ptr)
    {
int	w = i.getSheetData().getOptions().getWidthValue();
int	x = i.getLeftEdge();
        if (w > 255)
        {	out [ptr] = -1;
        	out [ptr + 1] = 0;
        	out [ptr + 2] = 0;
        	out [ptr + 3] = 4;
        }	else
        {
        	System.arraycopy(ByteUtil.toBytes(w), 0, out, ptr, 2);
        	System.arraycopy(ByteUtil.toBytes(x), 0, out, ptr + 2, 2);
        }
        ptr += 4;
int	h = i.getSheetData().getOptions().getHeightValue();
int	y = i.getTopEdge();
        if (h > 65535)
        {	out [ptr] = -1;
        	out [ptr + 1] = -1;
        	out [ptr + 2] = 0;
        	out [ptr + 3] = 1;
        }	else
        {
        	System.arraycopy(ByteUtil.toBytes(h), 0, out, ptr, 2);
        	System.arraycopy(ByteUtil.toBytes(y), 0, out, ptr + 2, 2);
        }
        ptr += 4;
int	c = i.getSheetData().getOptions().getIndex();
        if (c > 255)
        {	out [ptr] = -1;
        	out [ptr + 1] = 0;
        	out [ptr + 2] = 0;
        	out [ptr + 3] = 4;
        }	else
        {	int	z = i.getRightEdge();
        	System.arraycopy(ByteUtil.toBytes(c), 0, out, ptr, 2);
        	System.arraycopy(ByteUtil.toBytes(z), 0, out, ptr + 2, 2);
        }
        ptr += 4;
        	c = i.getSheetData().getOptions().getRight();
        if (c > 65535)
        {	out [ptr] = -1;
        	out [ptr + 1] = -1;
        	out [ptr + 2] = 0;
        	out [ptr + 3] = 1;
        }	else
        {	int	z = i.getBottomEdge();
        	System.arraycopy(ByteUtil.toBytes(c), 0, out, ptr, 2);
        	System.arraycopy(ByteUtil.toBytes(z), 0, out, ptr + 2, 2);
        }
        ptr += 4;
        return ptr;
    }
    
    /**
     * Leaves an 8-byte 0xF00D header with a zero length as the whole payload.
     */
    public void	reset()
    {
    	size = 8;
        data = new byte[8];
        data [2] = 0xD;
        data [3] = (byte) 0xF0;
    }
}
