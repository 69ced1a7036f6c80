/*
 * Serializes a control's properties into bytes: a 16-byte class id followed by size-prefixed
 * blocks chosen by control type, while type 11 returns stored bytes instead. Each block starts
 * with writeHeader, takes fixed values aligned to their width, then alignPadding and flushPending
 * append queued variable data, and writeSizeTrailer patches the size in place; picture trailers
 * follow the block. position is the offset within the current block, shared by every method and
 * reset by writeHeader, so this call order keeps sizes and alignment right.
 */
package app.chart;

import app.biff.util.ByteUtil;
import app.util.collections.ListUtils;
import app.biff.util.io.ByteStream;
import java.util.ArrayList;

public class DataRecordWriter {
    public BaseFontHolder context;

    public ArrayList pending;
    public ArrayList trailers;
    /**
     * Zero-filled pads of 1, 2 and 3 bytes indexed by pad length; slot 0 stays null.
     */
    public byte[][] padding;

    /**
     * Bytes since the current block's header began, header included; alignment is computed from
     * it, not from the stream offset.
     */
    public int position = 0;
    public ByteStream stream;

    public DataRecordWriter(BaseFontHolder context) {
        this.context = context;
    }

    public final void writeValue(byte value) throws Exception {
        stream.writeByte(value);
        position += 1;
    }

    /**
     * Pads by seeking past the bytes paddingFor reports, so at position 6 with paddingFor
     * returning 2 the int is written at 8.
     */
    public final void writeValue(int value) throws Exception {
        int padNeeded = FormsBinary.paddingFor(position, 4);
        if (padNeeded != 0) {
            stream.seek(padNeeded, 1);
            position += padNeeded;
        }
        stream.write(ByteUtil.toBytes(value), 0, 4);
        position += 4;
    }

    /**
     * Example: "abc" writes 0x80000003 in the fixed part and queues its compact bytes plus
     * padding[n] when paddingFor(data.length, 4) returns n; the text appears once flushPending
     * runs.
     */
    public final void writeValue(String s) throws Exception {
        byte[] data = BiffStringUtil.toCompactByteArray(s);
        int len = data.length;
        s.length();
        // the length is written with its high bit set; the text itself goes to the extra data
        writeValue(s.length() | Integer.MIN_VALUE);

        ListUtils.addAndIndex(pending, data);

        int pad = FormsBinary.paddingFor(data.length, 4);
        if (pad != 0) {
            ListUtils.addAndIndex(pending, padding[pad]);
        }
    }

    public final void writeValue(short value) throws Exception {
        int padNeeded = FormsBinary.paddingFor(position, 2);
        if (padNeeded != 0) {
            stream.seek(padNeeded, 1);
            position += padNeeded;
        }
        stream.write(ByteUtil.toBytes(value), 0, 2);
        position += 2;
    }

    /**
     * A short -1 marks the picture in the fixed part; its bytes go out only in writeTrailers,
     * after the size is patched, so that size excludes them.
     */
    public final void writeValue(byte[] data) throws Exception {
        writeValue((short) -1);
        ListUtils.addAndIndex(trailers, data);
    }

    public byte[] toBytes() throws Exception {
        // Type 11 skips the class id and every block; the context must then be a
        // GenericFlagHandler or the cast throws.
        if (this.context.getControlType() == 11) {
            return ((GenericFlagHandler) context).persistedData;
        }

        this.stream = new ByteStream();
        this.pending = new ArrayList();
        this.trailers = new ArrayList();
        this.padding = new byte[3 + 1][];
        this.padding[1] = new byte[1];
        this.padding[2] = new byte[2];
        this.padding[3] = new byte[3];

        stream.write(this.context.classId, 0, 16);

        // Types outside 0 to 10 get no body, leaving only the class id.
        switch (this.context.getControlType()) {
            case 0:
            case 7:
                writeGeneralBody();
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
            case 9:
                writeNumericBody();
                break;
            case 5:
            case 10:
                writeBoolBody();
                break;
            case 8:
                writeBlankBody();
                break;
        }

        this.stream.flush();
        return this.stream.toByteArray();
    }

    /**
     * Serves types 0 and 7; the order of the hasProperty checks fixes the field order, and only
     * type 7 writes border color, border style and special effect.
     */
    public final void writeGeneralBody() throws Exception {
        Flags flags = this.context.properties;
        writeHeader();
        writeValue(this.context.flags);

        if (this.context.hasProperty(3)) writeValue(flags.foreColor);

        if (this.context.hasProperty(4)) writeValue(flags.backColor);

        if (this.context.hasProperty(14)) writeValue(flags.propertyBits);

        if (this.context.hasProperty(16)) writeValue(flags.caption);

        if (this.context.hasProperty(12)) writeValue(flags.picturePosition);

        if (this.context.hasProperty(8)) writeDimensions();

        if (this.context.hasProperty(5)) writeValue(flags.mousePointer);

        if (this.context.getControlType() == 7) {
            if (this.context.hasProperty(2)) writeValue(flags.borderColor);
            if (this.context.hasProperty(1)) writeValue((short) (flags.borderStyle & 0xFF));
            if (this.context.hasProperty(7)) writeValue((short) (flags.specialEffect & 0xFF));
        }

        if (this.context.hasProperty(9)) writeValue(flags.picture);

        if (this.context.hasProperty(0)) writeValue((short) flags.accelerator);

        if (this.context.hasProperty(15)) writeValue(flags.mouseIcon);

        alignPadding();
        flushPending();
        writeSizeTrailer();
        writeTrailers();
        writeFooter();
    }

    /**
     * Serves types 1, 2, 3, 4, 6 and 9 and requires properties to be a TextFormat; emits this
     * block, the font block and possibly one from writeOptionalBody.
     */
    public final void writeNumericBody() throws Exception {
        Flags flags = this.context.properties;
        TextFormat tf = (TextFormat) flags;

        writeHeader();
        int packed = this.context.flags;
        // The flagBit(41) bit is removed from the packed flags and written as a separate int, 1
        // when set and 0 otherwise.
        int mask = TextFormat.flagBit(41);
        boolean hasExtended = (packed & mask) != 0;
        if (hasExtended) packed &= ~mask;

        writeValue(packed);
        writeValue(hasExtended ? 1 : 0);

        if (this.context.hasProperty(14)) writeValue(tf.propertyBits);
        if (this.context.hasProperty(4)) writeValue(tf.backColor);
        if (this.context.hasProperty(3)) writeValue(tf.foreColor);

        if (this.context.hasProperty(25)) writeValue(tf.width);
        if (this.context.hasProperty(1)) writeValue(tf.borderStyle);
        if (this.context.hasProperty(26)) writeValue(tf.bold);
        if (this.context.hasProperty(27)) writeValue(tf.italic);
        if (this.context.hasProperty(5)) writeValue(tf.mousePointer);
        if (this.context.hasProperty(8)) writeDimensions();
        if (this.context.hasProperty(28)) writeValue((short) tf.symbol);
        if (this.context.hasProperty(29)) writeValue(tf.height);
        if (this.context.hasProperty(30)) writeValue((short) tf.scaleX);
        if (this.context.hasProperty(31)) writeValue((short) tf.spacing);
        if (this.context.hasProperty(32)) writeValue((short) tf.scaleY);
        if (this.context.hasProperty(33)) writeValue((short) tf.stride);
        if (this.context.hasProperty(34)) writeValue((short) tf.offsetX);
        if (this.context.hasProperty(35)) writeValue(tf.charset);
        if (this.context.hasProperty(36)) writeValue(tf.pitch);
        if (this.context.hasProperty(37)) writeValue(tf.family);
        if (this.context.hasProperty(38)) writeValue(tf.weight);
        if (this.context.hasProperty(39)) writeValue(tf.style);
        if (this.context.hasProperty(40)) writeValue(tf.fontName);

        if (this.context.hasProperty(16)) writeValue(tf.caption);
        if (this.context.hasProperty(12)) writeValue(tf.picturePosition);
        if (this.context.hasProperty(2)) writeValue(tf.borderColor);
        if (this.context.hasProperty(7)) writeValue(tf.specialEffect & 255);
        if (this.context.hasProperty(15)) writeValue(tf.mouseIcon);
        if (this.context.hasProperty(9)) writeValue(tf.picture);
        if (this.context.hasProperty(0)) writeValue((short) tf.accelerator);
        if (this.context.hasProperty(41)) writeValue(tf.fontFace);

        alignPadding();
        flushPending();
        writeSizeTrailer();
        writeTrailers();
        writeFooter();
        writeOptionalBody();
    }

    /**
     * Adds a block with the flags and baseline only when baseline is not -1 and flag 42 is set,
     * written without alignPadding or flushPending.
     */
    public final void writeOptionalBody() throws Exception {
        Flags flags = this.context.properties;
        TextFormat tf = (TextFormat) flags;

        if (tf.baseline != -1 && tf.hasFlag(42)) {
            writeHeader();
            writeValue(tf.flags);
            writeValue(tf.baseline);
            writeSizeTrailer();
        }
    }

    /**
     * Serves type 8 and, unlike the other bodies, writes no font block.
     */
    public final void writeBlankBody() throws Exception {
        Flags flags = this.context.properties;
        writeHeader();
        writeValue(this.context.flags);

        if (this.context.hasProperty(2)) writeValue(flags.borderColor);
        if (this.context.hasProperty(4)) writeValue(flags.backColor);
        if (this.context.hasProperty(1)) writeValue(flags.borderStyle);
        if (this.context.hasProperty(5)) writeValue(flags.mousePointer);
        if (this.context.hasProperty(6)) writeValue(flags.pictureSizeMode);
        if (this.context.hasProperty(7)) writeValue(flags.specialEffect);
        if (this.context.hasProperty(8)) writeDimensions();
        if (this.context.hasProperty(9)) writeValue(flags.picture);
        if (this.context.hasProperty(10)) writeValue(flags.pictureAlignment);
        if (this.context.hasProperty(14)) writeValue(flags.propertyBits);
        if (this.context.hasProperty(15)) writeValue(flags.mouseIcon);

        alignPadding();
        flushPending();
        writeSizeTrailer();
        writeTrailers();
    }

    /**
     * Serves types 5 and 10 with properties cast to ShapeOptions; mouse pointer comes early for
     * type 10 and after the mouse icon for type 5, and offsetY and colEnd appear only for type 10.
     */
    public final void writeBoolBody() throws Exception {
        Flags flags = this.context.properties;
        ShapeOptions so = (ShapeOptions) flags;

        writeHeader();
        writeValue(this.context.flags);

        if (this.context.hasProperty(3)) writeValue(so.foreColor);
        if (this.context.hasProperty(4)) writeValue(so.backColor);
        if (this.context.hasProperty(14)) writeValue(so.propertyBits);
        if (this.context.hasProperty(8)) writeDimensions();
        if (this.context.getControlType() == 10 && this.context.hasProperty(5)) writeValue(so.mousePointer);

        if (this.context.hasProperty(43)) writeValue(so.colStart);
        if (this.context.hasProperty(44)) writeValue(so.rowStart);
        if (this.context.hasProperty(45)) writeValue(so.rowEnd);
        if (this.context.hasProperty(46)) writeValue(so.scaleX);
        if (this.context.hasProperty(47)) writeValue(so.scaleY);
        if (this.context.hasProperty(48)) writeValue(so.offsetX);
        if (this.context.getControlType() == 10 && this.context.hasProperty(49)) writeValue(so.offsetY);
        // Mode 3 is stored as -1, any other mode as its low byte.
        if (this.context.hasProperty(50)) writeValue(so.mode == 3 ? -1 : so.mode & 255);
        if (this.context.getControlType() == 10 && this.context.hasProperty(51)) writeValue((short) so.colEnd);
        if (this.context.hasProperty(52)) writeValue(so.depth);
        if (this.context.hasProperty(15)) writeValue(so.mouseIcon);

        if (this.context.getControlType() == 5 && this.context.hasProperty(5)) writeValue(so.mousePointer);

        alignPadding();
        flushPending();
        writeSizeTrailer();
        writeTrailers();
        writeFooter();
    }

    /**
     * Builds the font block: an int mask slot at offset 4, then each optional font field, with its
     * fontMaskBit ORed into flagBits only when written.
     */
    public final void writeFooter() throws Exception {
        Cell2 f = this.context.getFont();

        writeHeader();
        // placeholder for the property mask, patched at the end
        writeValue(0);

        int flagBits = 0;

        if (f.isSpecified(13)) {
            writeValue(f.getNameLength());
            flagBits |= FormsBinary.fontMaskBit(17);
        }

        int effectFlags = 0;
        // Bold 1, italic 2, any underline 4, strikeout 8; the int and its mask bit are omitted
        // when none apply.
        if (f.isBold()) effectFlags |= 1;
        if (f.isItalic()) effectFlags |= 2;
        if (f.getUnderline() != 0) effectFlags |= 4;
        if (f.isStrikeout()) effectFlags |= 8;
        if (effectFlags != 0) {
            writeValue(effectFlags);
            flagBits |= FormsBinary.fontMaskBit(18);
        }

        if (f.isSpecified(12)) {
            writeValue(f.getHeight());
            flagBits |= FormsBinary.fontMaskBit(19);
        }

        if (f.isSpecified(15)) {
            writeValue((byte) f.getCharset());
            flagBits |= FormsBinary.fontMaskBit(20);
        }

        if (f.isSpecified(14)) {
            writeValue(f.pitchAndFamily);
            flagBits |= FormsBinary.fontMaskBit(21);
        }

        byte extra = this.context.properties.paragraphAlign;
        if (extra != 0) {
            writeValue(extra);
            flagBits |= FormsBinary.fontMaskBit(22);
        }

        if (f.isSpecified(17)) {
            writeValue((short) f.getWeight());
            flagBits |= FormsBinary.fontMaskBit(23);
        }

        alignPadding();
        flushPending();

        // go back to fill in the block size and the property mask
        stream.seek(-(position - 2), 1);
        stream.write(ByteUtil.toBytes((short) (position - 4)), 0, 2);
        stream.write(ByteUtil.toBytes(flagBits), 0, 4);
        // After the 2-byte size and 4-byte mask the stream sits at offset 8, so seeking position -
        // 8 returns to the block end.
        stream.seek(position - 8, 1);
    }

    public final void writeHeader() throws Exception {
        // two header bytes, then room for the block size written later
        stream.writeByte((byte) 0);
        stream.writeByte((byte) 2);
        stream.seek(2L, 1);
        this.position = 4;
    }

    /**
     * Seeking back position - 2 from the block end lands on the size slot at offset 2; the size
     * excludes the 4-byte header. With position 24 it seeks back 22, writes 20, then seeks 20
     * forward to the end.
     */
    public final void writeSizeTrailer() throws Exception {
        stream.seek(-(position - 2), 1);
        stream.write(ByteUtil.toBytes((short) (position - 4)), 0, 2);
        stream.seek(position - 4, 1);
    }

    /**
     * Width and height are queued with the variable data, so they follow the aligned fixed values.
     */
    public final void writeDimensions() {
        ListUtils.addAndIndex(pending, ByteUtil.toBytes(this.context.properties.sizeWidth));
        ListUtils.addAndIndex(pending, ByteUtil.toBytes(this.context.properties.sizeHeight));
    }

    /**
     * Each trailer is a 16-byte pictureGuid, the int 29804, the data length and the data; position
     * is not advanced, so these bytes stay outside every block size.
     */
    public final void writeTrailers() throws Exception {
        for (byte[] trailerData : (ArrayList<byte[]>) trailers) {
            stream.write(FormsBinary.pictureGuid, 0, 16);
            stream.write(ByteUtil.toBytes(29804), 0, 4);
            stream.write(ByteUtil.toBytes(trailerData.length), 0, 4);
            stream.write(trailerData, 0, trailerData.length);
        }
    }

    /**
     * Null chunks are skipped, and the list is emptied so the next block starts with nothing
     * queued.
     */
    public final void flushPending() throws Exception {
        for (byte[] chunk : (ArrayList<byte[]>) pending) {
            if (chunk == null) continue;
            stream.write(chunk, 0, chunk.length);
            position += chunk.length;
        }
        pending.clear();
    }

    /**
     * Same alignment step as the int writer, with no value after it, so queued data starts at the
     * offset paddingFor gives.
     */
    public final void alignPadding() throws Exception {
        int pad = FormsBinary.paddingFor(position, 4);
        if (pad != 0) {
            stream.seek(pad, 1);
            position += pad;
        }
    }
}
