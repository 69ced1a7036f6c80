/*
 * A sheet shape whose text, options and link index live in the properties of its sheet data, while
 * flags3 keeps lock and move bits. The link index is one-based into the drawing context's linked
 * entries, and values below 1 mean no link. getLinkedEntry resolves the index, and the payload and
 * length accessors read through it. loadPayload prefers those linked bytes; when there are none
 * and the options mark the object fixed, it resolves its text through the workbook's layout model
 * or LinkedData.
 */
package app.chart;

import app.biff.util.io.ByteStream;
import app.biff.util.io.SeekableInput;

public class TextObject extends SheetShape {
    public double heightRatio = -1.0d;
    public boolean hidden = false;
    public boolean locked = false;
    public TextFrameFormat text;
    /**
     * Bit 32 clear means unlocked and bit 16 set means movable; the default of 1 has neither.
     */
    public short flags3 = 1;
    public double widthRatio = -1.0d;

    public TextObject(ShapeCollection objectsCollection) {
        super(objectsCollection, 8, objectsCollection);
    }

    public int getDataLength() throws Exception {
        FilterSource linkedEntry = getLinkedEntry();
        if (linkedEntry == null) {
            return 0;
        }
        return linkedEntry.getSize();
    }

    public String getText() {
        // Mask 10 tests bits 2 and 8, so text is returned when either is set; setText's options
        // value of 14 sets both.
        if ((getOptions() & 10) != 0) {
            return getSheetData().getProperties().getString(49413);
        }
        return null;
    }

    public boolean isUnlocked() {
        return (this.flags3 & 32) == 0;
    }

    public int getLinkIndex() {
        return getSheetData().getProperties().getInt(16644, 0);
    }

    public void copyFrom(TextObject textObject, CopyOptions copyOptions) throws Exception {
        super.copyFrom(textObject, copyOptions);
        // The linked entry is copied into this workbook's drawing context, and the returned value
        // becomes the new link index; the last argument tells addCopy whether both objects share a
        // workbook.
        applyDefaultStyle(getShapes().getDrawingContext().getLinkedEntries().addCopy(textObject.getLinkedEntry(), textObject.getLinkIndex(), getWorkbook() == textObject.getWorkbook()));
    }

    public void setFlags(short s) {
        this.flags3 = s;
    }

    public void setFormulaBytes(byte[] bytes) {
        // An existing link is reset to 0 and its entry removed from the drawing before any new
        // bytes are added.
        if (getLinkIndex() != -1) {
            int linkIndex = getLinkIndex();
            applyDefaultStyle(0);
            getShapes().removeFromDrawing(linkIndex);
        }
        if (bytes != null) {
            // add's result is stored plus one to keep the link index one-based; null bytes leave
            // the object with no link.
            applyDefaultStyle(getShapes().getDrawingContext().getLinkedEntries().add(bytes, null) + 1);
        }
    }

    public void setText(String str) {
        getSheetData().getProperties().set(49413, 2, str);
        setOptions(14);
    }

    /**
     * Writes property 16644, which getLinkIndex reads back as the link index.
     */
    public void applyDefaultStyle(int i) {
        getSheetData().getProperties().set(16644, 0, Integer.valueOf(i));
    }

    public void setOptions(int i) {
        getSheetData().getProperties().set(262, 0, Integer.valueOf(i));
    }

    public int getOptions() {
        return getSheetData().getProperties().getInt(262, 0);
    }

    public boolean isFixed() {
        return (getOptions() & 8) != 0;
    }

    public SeekableInput loadPayload() throws Exception {
        byte[] payloadBytes = getPayloadBytes();
        if (payloadBytes != null) {
            ByteStream byteStream = new ByteStream(payloadBytes);
            // An empty linked payload gives null rather than an empty stream.
            if (byteStream.getLength() == 0L) {
                return null;
            }
            return byteStream;
        } else if (isFixed()) {
            String source = getText();
            LayoutModel model = getShapes().getWorkbooks().getWorkbook().getSettings().layoutModel;
            if (model != null) {
                NamedEntry linkEntry = new NamedEntry();
                linkEntry.name = source;
                model.resolve(linkEntry);
                // Level 1 returns null. Level 2 serializes the resolved link into a new stream
                // rewound to position 0 so callers read from the start. Any other level falls back
                // to LinkedData.load on the text.
                if (linkEntry.getLevel() == 1) {
                    return null;
                }
                if (linkEntry.getLevel() == 2) {
                    ByteStream byteStream2 = new ByteStream();
                    LinkedData.writeTo(linkEntry.link, byteStream2);
                    byteStream2.seek(0L, 0);
                    return byteStream2;
                }
            }
            byte[] loaded = LinkedData.load(source);
            if (loaded != null) {
                return new ByteStream(loaded);
            }
            return null;
        } else {
            return null;
        }
    }

    public byte[] getPayloadBytes() {
        FilterSource linkedEntry = getLinkedEntry();
        if (linkedEntry == null) {
            return null;
        }
        return linkedEntry.getData();
    }

    public FilterSource getLinkedEntry() {
        int linkIndex = getLinkIndex();
        if (linkIndex < 1) {
            return null;
        }
        // Example: link index 3 selects entry 2; an index past the entry count gives null instead
        // of throwing.
        int i = linkIndex - 1;
        if (i >= getShapes().getDrawingContext().getLinkedEntries().getCount()) {
            return null;
        }
        return getShapes().getDrawingContext().getLinkedEntries().get(i);
    }

    public boolean isMovable() {
        return (this.flags3 & 16) != 0;
    }
}
