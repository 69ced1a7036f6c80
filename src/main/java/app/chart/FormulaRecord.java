/*
 * Holds a shared-object run either as raw bytes or as parsed FormulaData and converts lazily in
 * whichever direction is asked for. Record type and flags are read from whichever form exists
 * without forcing a parse.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class FormulaRecord extends RichTextRun {
    public byte[] rawData;

    public FormulaData parsed;

    public FormulaRecord(String sharedObjName) {
        name = sharedObjName;
    }

    public FormulaRecord(String sharedObjName, byte[] data2, Object data) {
        name = sharedObjName;
        // Any data that is not a byte array is cast to FormulaData, so another type throws
        // ClassCastException.
        if (data instanceof byte[]) {
            rawData = (byte[]) data;
        } else {
            parsed = (FormulaData) data;
        }
        this.data = data2;
    }

    @Override
    public void copyStyleFrom(Cell target, RichTextRun source, Cell other, CopyOptions options) {
        super.copyStyleFrom(target, source, other, options);
        parsed = new FormulaData();
        // The source must be a FormulaRecord; its parsed form is copied into a new FormulaData
        // rather than shared.
        parsed.copyFrom(((FormulaRecord) source).getParsed(), target, other, options);
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public boolean isSameAs(RichTextRun run) {
        // The other run must report static before it is cast to FormulaRecord.
        if (!run.isStatic()) {
            return false;
        }
        if (!super.isSameAs(run)) {
            return false;
        }
        return getParsed().isSameAs(((FormulaRecord) run).getParsed());
    }

    @Override
    public boolean isValid() {
        return data != null || (getRuns() != null && getRuns().size() > 0);
    }

    @Override
    public boolean isStatic() {
        return true;
    }

    public FormulaData getParsed() {
        if (parsed == null) {
            parsed = new FormulaData();
            // name.length() is passed as the parse offset, so name must match the one used when
            // the bytes were built.
            parsed.parse(rawData, name.length());
        }
        return parsed;
    }

    public int getRecordType() {
        // From raw bytes, the type is the int at offset 4 and the flags the byte at offset 6.
        return parsed != null ? parsed.recordType : ByteUtil.readInt(rawData, 4);
    }

    public byte getFlags() {
        return parsed != null ? parsed.flags : rawData[6];
    }

    public byte[] getRawData() {
        if (rawData == null) {
            // With neither form present, there is nothing to serialize and null is returned.
            if (parsed == null) {
                return null;
            }
            rawData = parsed.toBytes(name.length());
        }
        return rawData;
    }
}
