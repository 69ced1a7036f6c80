/*
 * Serializes a NameDef into a subrecord of type 0x18. The constructor first sums the byte length
 * from the name's fields, then allocates data at that size. It writes a fixed 14-byte head holding
 * the index, flags, a name length byte, the first two formula bytes, the target and the character
 * counts of the four optional strings. A variable tail follows with the name, or an extra byte
 * when kind is 0, then the remaining formula bytes, then each present optional string as a flag
 * byte and its encoded bytes.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class MessagePacket extends SubRecord {

    public MessagePacket(NameDef name) {
        // 0x0e is the fixed head size, bytes 0 through 13.
        setType(0x18);
        name.getName();
        setLength((short) 0x0e);
        // The first two formula bytes sit in the head at offset 4, so only the remainder adds to
        // the length.
        if (name.getFormulaBytes() != null) {
            setLength(getLength() + (short) (name.getFormulaBytes().length - 2));
        }
        // Kind 0 reserves two bytes, 14 and 15, instead of a name. Otherwise the name costs one
        // flag byte plus one byte per character, or two per character when it is not single-byte.
        // Example: the name Sales with no formula and no optional strings gives 14 + 5 + 1 = 20
        // bytes.
        if (name.getKind() == 0) {
            setLength(getLength() + 2);
        } else {
            setLength(getLength() + (short) ((BiffStringUtil.isSingleByte(name.getName()) ? name.getName().length() : (name.getName().length() * 2)) + 1));
        }
        if (name.getLabel() != null) {
            setLength(getLength() + (short) ((BiffStringUtil.isSingleByte(name.getLabel()) ? name.getLabel().length() : (name.getLabel().length() * 2)) + 1));
        }
        if (name.getShortcut() != null) {
            setLength(getLength() + (short) ((BiffStringUtil.isSingleByte(name.getShortcut()) ? name.getShortcut().length() : (name.getShortcut().length() * 2)) + 1));
        }
        if (name.getMenuText() != null) {
            setLength(getLength() + (short) ((BiffStringUtil.isSingleByte(name.getMenuText()) ? name.getMenuText().length() : (name.getMenuText().length() * 2)) + 1));
        }
        if (name.getHelpText() != null) {
            setLength(getLength() + (short) ((BiffStringUtil.isSingleByte(name.getHelpText()) ? name.getHelpText().length() : (name.getHelpText().length() * 2)) + 1));
        }
        // Every later copy writes into this array, so the encoded strings must match the lengths
        // summed above.
        this.data = new byte[getLength()];
        System.arraycopy(ByteUtil.toBytes(name.getIndex()), 0, this.data, 0, 2);
        this.data[2] = name.getFlags();
        if (name.getKind() == 0) {
            this.data[3] = 1;
        } else {
            // Stores the character count, not the encoded byte count.
            this.data[3] = (byte) name.getName().length();
        }
        if (name.getFormulaBytes() != null) {
            System.arraycopy(name.getFormulaBytes(), 0, this.data, 4, 2);
        }
        System.arraycopy(ByteUtil.toBytes(name.getTarget()), 0, this.data, 8, 2);
        // Bytes 10 to 13 hold the character count of each optional string, 0 when absent.
        this.data[10] = (byte) (name.getLabel() != null ? name.getLabel().length() : 0);
        this.data[11] = (byte) (name.getShortcut() != null ? name.getShortcut().length() : 0);
        this.data[12] = (byte) (name.getMenuText() != null ? name.getMenuText().length() : 0);
        this.data[13] = (byte) (name.getHelpText() != null ? name.getHelpText().length() : 0);
        // index tracks the next free byte of the variable tail.
        int index = 15;
        if (name.getKind() == 0) {
            // For kind 0, byte 14 stays zero and byte 15 carries the extra byte.
            this.data[15] = name.getExtraByte();
            index = 16;
        } else {
            String nameText = name.getName();
            if (!"".equals(nameText)) {
                // flag byte: 0 when the text fits in single bytes, 1 otherwise
                byte[] nameBytes = BiffStringUtil.toCompactByteArray(nameText);
                this.data[14] = (byte) (nameBytes.length == nameText.length() ? 0 : 1);
                System.arraycopy(nameBytes, 0, this.data, 15, nameBytes.length);
                index = 15 + nameBytes.length;
            } else {
                this.data[14] = 0;
            }
        }
        // The formula bytes after the first two follow the name.
        if (name.getFormulaBytes() != null) {
            System.arraycopy(name.getFormulaBytes(), 2, this.data, index, name.getFormulaBytes().length - 2);
            index += name.getFormulaBytes().length - 2;
        }
        // The optional strings are written in the same order as the length sum, each as a flag
        // byte (0 when single-byte) followed by its encoded bytes.
        if (name.getLabel() != null) {
            String label = name.getLabel();
            byte[] labelBytes = BiffStringUtil.toCompactByteArray(label);
            byte[] buffer = this.data;
            int pos = index;
            index++;
            buffer[pos] = (byte) (labelBytes.length == label.length() ? 0 : 1);
            System.arraycopy(labelBytes, 0, this.data, index, labelBytes.length);
            index += labelBytes.length;
        }
        if (name.getShortcut() != null) {
            String shortcut = name.getShortcut();
            byte[] shortcutBytes = BiffStringUtil.toCompactByteArray(shortcut);
            byte[] buffer = this.data;
            int pos = index;
            index++;
            buffer[pos] = (byte) (shortcutBytes.length == shortcut.length() ? 0 : 1);
            System.arraycopy(shortcutBytes, 0, this.data, index, shortcutBytes.length);
            index += shortcutBytes.length;
        }
        if (name.getMenuText() != null) {
            String menuText = name.getMenuText();
            byte[] menuTextBytes = BiffStringUtil.toCompactByteArray(menuText);
            byte[] buffer = this.data;
            int pos = index;
            index++;
            buffer[pos] = (byte) (menuTextBytes.length == menuText.length() ? 0 : 1);
            System.arraycopy(menuTextBytes, 0, this.data, index, menuTextBytes.length);
            index += menuTextBytes.length;
        }
        if (name.getHelpText() != null) {
            String helpText = name.getHelpText();
            byte[] helpTextBytes = BiffStringUtil.toCompactByteArray(helpText);
            byte[] buffer = this.data;
            int pos = index;
            index++;
            buffer[pos] = (byte) (helpTextBytes.length == helpText.length() ? 0 : 1);
            System.arraycopy(helpTextBytes, 0, this.data, index, helpTextBytes.length);
            int length = helpTextBytes.length;
        }
    }
}
