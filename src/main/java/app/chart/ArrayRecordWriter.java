/*
 * Serializes a NameDef into the inherited data buffer in two passes over the same fields: the
 * first pass adds up the byte size of every part, and the second allocates the buffer and writes
 * the parts at running offsets. Each string takes 4 bytes plus 2 per character, and an absent
 * string is written as four 0xFF bytes. Both passes must therefore take the same branches for the
 * buffer to fit exactly. The four extra texts are included only when the name has them and is not
 * compact.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class ArrayRecordWriter extends RecordWriter4 {

    public ArrayRecordWriter() {
        rowIndex = 39;
    }

    public void encode(NameDef name) throws Exception {
        // The 13 bytes cover the 9-byte fixed header (options, shortcut, token count) plus the
        // 4-byte marker written when the name is absent.
        int length = 13;

        // name
        String nameText = name.getName();
        if (nameText != null) {
            // Example: name "Sales" gives 4 + 10 + 9 = 23; with no formula bytes and no custom
            // menu this grows to 23 + 8 + 4 = 35.
            length = 4 + 2 * nameText.length() + 9;
        }

        // cell range ref
        byte[] rangeRef = null;
        byte[] ptgs = name.getFormulaBytes();
        if (ptgs != null) {
            rangeRef = new byte[ptgs.length];
            System.arraycopy(ptgs, 0, rangeRef, 0, ptgs.length);
            length += rangeRef.length;
        } else {
            // Without formula bytes, 8 bytes are reserved; they stay zero in the written buffer
            // because new Java arrays start zeroed.
            length += 8;
        }

        // custom menu
        String custMenuText = name.getCustomMenu();
        if (custMenuText != null) length += 4 + 2 * custMenuText.length();
        else length += 4;

        // The same condition is checked again in the writing pass; the two checks must agree or
        // the writes would not match the allocated size.
        if (name.hasExtraTexts() && !name.isCompact()) {

            // description
            String descriptionText = name.getDescription();
            if (descriptionText != null) length += 4 + 2 * descriptionText.length();
            else length += 4;

            // help text
            String helpText = name.getHelpText();
            if (helpText != null) length += 4 + 2 * helpText.length();
            else length += 4;

            // order text
            String orderText = name.getOrderText();
            if (orderText != null) length += 4 + 2 * orderText.length();
            else length += 4;

            // sheet text
            String sheetText = name.getSheetText();
            if (sheetText != null) length += 4 + 2 * sheetText.length();
            else length += 4;
        }

        // create data buffer
        data = new byte[length];

        // options
        System.arraycopy(ByteUtil.toBytes(name.getOptions() & 0x0000FFFF), 0, data, 0, 4);

        // shortcut
        data[4] = (byte) (name.getShortcut() == null || name.getShortcut().isEmpty() ? 0 : name.getShortcut().charAt(0));

        // # ptgs
        System.arraycopy(ByteUtil.toBytes(name.getTokenCount() - 1), 0, data, 5, 4);

        // Four 0xFF bytes are written in place of every missing string.
        byte[] unknRef = new byte[]{(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF};

        // name
        if (nameText != null) {
            // The value returned by writeString is used as the next write offset, so each later
            // field follows the previous one directly.
            length = BinaryRecords.writeString(data, 9, nameText);
        } else {
            System.arraycopy(unknRef, 0, data, 9, 4);
            length = 9 + 4;
        }
        // name reference
        if (rangeRef != null) {
            System.arraycopy(rangeRef, 0, data, length, rangeRef.length);
            length += rangeRef.length;
        } else {
            // Only the offset advances here; the 8 reserved bytes keep their zero value.
            length += 8;
        }

        // custom menu
        if (custMenuText != null) {
            length = BinaryRecords.writeString(data, length, custMenuText);
        } else {
            System.arraycopy(unknRef, 0, data, length, 4);
            length += 4;
        }

        if (name.hasExtraTexts() && !name.isCompact()) {

            // description
            String descriptionText = name.getDescription();
            if (descriptionText != null) {
                length = BinaryRecords.writeString(data, length, descriptionText);
            } else {
                System.arraycopy(unknRef, 0, data, length, 4);
                length += 4;
            }
            // help text
            String helpText = name.getHelpText();
            if (helpText != null) {
                length = BinaryRecords.writeString(data, length, helpText);
            } else {
                System.arraycopy(unknRef, 0, data, length, 4);
                length += 4;
            }
            // order text
            String orderText = name.getOrderText();
            if (orderText != null) {
                length = BinaryRecords.writeString(data, length, orderText);
            } else {
                System.arraycopy(unknRef, 0, data, length, 4);
                length += 4;
            }
            // sheet text
            String sheetText = name.getSheetText();
            if (sheetText != null) {
                BinaryRecords.writeString(data, length, sheetText);
            } else {
                System.arraycopy(unknRef, 0, data, length, 4);
            }
        }
    }
}
