/*
 * Turns a ParseNode tree into a token byte array using two passes over the same tree.
 * computeEncodedSize totals the bytes and, along the way, moves some token codes into the array
 * operand class and stores each grouped node's header byte in node.position. encodeToken then
 * writes the bytes using those stored headers, and encodeIndex and encodeChoose emit jump-linked
 * bytes for the two special function-group positions. encodeFormula runs both passes, sizes the
 * buffer from the first, and adds an optional length prefix, leading attribute bytes and queued
 * trailing parts. reset sets the per-formula row, column, sheet and flags; the flags decide
 * whether the leading bytes appear.
 */
package app.chart;

import app.chart.common.text.lookup.ExtensionLookup;
import app.biff.util.ByteUtil;
import java.util.ArrayList;

public abstract class TokenEncoder {
    /**
     * A node name's position in this lookup picks special handling. Positions 1 and 2 get jump
     * bytes in sizing and encoding, and any non-zero position lets a class-64 argument of a
     * count-3 node switch to class 96.
     */
    public static final ExtensionLookup functionGroups = new ExtensionLookup("INDEX", "IF", "CHOOSE");

    public int startRow;
    public int startCol;
    public int sheetIndex;
    /**
     * Bit set read by the isBit*Set accessors; setEnabled toggles 0x10, and setSpillover toggles
     * 0x20, the same bit isBit5Set tests.
     */
    public byte flags;
    /**
     * Byte count of the queued trailing parts; encodeFormula adds it to the buffer only when a
     * length prefix is requested.
     */
    public int extraLength = 0;
    public Workbook4 context;
    /**
     * Queued byte[] parts, written after the token bytes in list order.
     */
    public ArrayList pendingParts;
    public static String invalidFormulaMessage = "Invalid formula:";

    public TokenEncoder(Workbook4 context) {
        this.context = context;
        extraLength = 0;
        pendingParts = new ArrayList();
    }

    /**
     * Returns the row stored by reset, not an encoded result.
     */
    public int getResult() {
        return startRow;
    }

    /**
     * Returns the byte count encodeToken will write for this node, recursing into the children
     * with an operand class chosen for each argument. Along the way it may add 32 to data[0], and
     * it sets node.position for grouped count-2 nodes.
     */
    public int computeEncodedSize(ParseNode node, int operandClass, int mode, boolean arrayClass, boolean skipGroup) {
        int childrenSize = 0;
        boolean grouped;
        if (node.getData() != null) {
            int[] argTypes = this.getArgumentTypes(node, operandClass, mode);
            grouped = node.isGroupToken();
            // Happens only when the caller asks for array class and the class is not already 96;
            // for example code 65 becomes 97 and 90 becomes 122.
            if (operandClass != 96 && arrayClass) {
                int code = node.getData()[0];
                if (code == 65 || code == 66 || code == 67 || code == 68 || code == 69 || code == 70 || code == 71 || code == 72 || code == 73 || code == 90 || code == 91 || code == 92 || code == 93) {
                    // move the token into the array operand class
                    node.getData()[0] = (byte)((node.getData()[0] & 0xFF) + 32);
                }
            }
            if (node.getCount() != 0 && node.getChildren() != null && node.getChildren().size() > 0) {
                for (int index = 0; index < node.getChildren().size(); ++index) {
                    ParseNode child = (ParseNode)node.getChildren().get(index);
                    int childClass;
                    // Argument types are indexed by child position, and the last type repeats for
                    // any extra children. With types {64, 32} a third child gets 32; with no types
                    // every child gets 32.
                    if (argTypes == null || argTypes.length == 0) {
                        childClass = 32;
                    } else {
                        childClass = index >= argTypes.length ? argTypes[argTypes.length - 1] : argTypes[index];
                    }
                    boolean childArray;
                    // Array context passes to every child except a class-64 argument of a count-3
                    // node, which becomes array class 96 only when its name has a non-zero
                    // functionGroups position.
                    if (arrayClass) {
                        if (childClass == 64 && node.getCount() == 3) {
                            if (functionGroups.indexOf(node.getName()) != 0) {
                                childArray = true;
                                childClass = 96;
                            } else {
                                childArray = false;
                            }
                        } else {
                            childArray = true;
                        }
                    } else {
                        // Outside array context the mode decides: mode 0 makes only class-96
                        // children array, modes 1 and 2 also make class-32 children array, and any
                        // other mode copies arrayClass, which is false on this path.
                        switch (mode) {
                            default: {
                                childArray = arrayClass;
                                break;
                            }
                            case 0: {
                                childArray = childClass == 96;
                                break;
                            }
                            case 1: {
                                childArray = childClass == 96 || childClass == 32;
                                break;
                            }
                            case 2: {
                                childArray = childClass == 96 || childClass == 32;
                            }
                        }
                    }
                    childrenSize += this.computeEncodedSize(child, childClass, mode, childArray, grouped);
                }
            }
        } else {
            // A node without data passes class 96 or 64 down to its children and never
            // gets a group header itself.
            int childClass = arrayClass ? 96 : 64;
            childrenSize = 0;
            for (int i = 0; i < node.getChildren().size(); ++i) {
                childrenSize += this.computeEncodedSize((ParseNode)node.getChildren().get(i), childClass, mode, arrayClass, false);
            }
            grouped = false;
        }
        // The node's own data bytes are counted after the children, matching the postfix order
        // encodeToken writes.
        int size = childrenSize + (node.getData() == null ? 0 : node.getData().length);
        switch (node.getCount()) {
            // A grouped node that its parent does not skip gets a 3-byte header, or 7 bytes when
            // the result type is not 9. Its header byte is the result type ORed with the class
            // bits and is kept in node.position for encodeToken.
            case 2: {
                if (!grouped || skipGroup) break;
                size += 3;
                int resultType = node.getResultType();
                if (resultType != 9) {
                    size += 4;
                }
                int groupToken;
                if (arrayClass) {
                    groupToken = resultType | 0x60;
                } else {
                    switch (operandClass) {
                        case 32: {
                            groupToken = resultType | 0x20;
                            break;
                        }
                        case 64: {
                            groupToken = resultType | 0x40;
                            break;
                        }
                        case 96: {
                            groupToken = resultType | 0x60;
                            break;
                        }
                        default: {
                            return size;
                        }
                    }
                }
                node.position = groupToken;
                break;
            }
            // Jump bytes for the special groups with n children: position 1 adds 4 per child, and
            // position 2 adds 4 + 2n + 4(n-1), so 3 children add 18, matching encodeChoose.
            case 3: {
                switch (functionGroups.indexOf(node.getName())) {
                    case 1: {
                        size += 4 * node.getChildren().size();
                        break;
                    }
                    case 2: {
                        size += 4 + 2 * node.getChildren().size() + 4 * (node.getChildren().size() - 1);
                    }
                }
                break;
            }
            // Counts the 4-byte trailer that encodeToken writes after a count-5 node's children.
            case 5: {
                size += 4;
            }
        }
        return size;
    }

    /**
     * Writes the node at offset and returns the offset just past it. The buffer must already be
     * sized by computeEncodedSize on the same tree. Most counts write the children first and the
     * node's data last.
     */
    public int encodeToken(ParseNode node, byte[] buffer, int offset) {
        int end;
        int count = node.getCount();
        // Count 5 writes its data first, then the children, then a 4-byte trailer. The trailer
        // holds 98 or 66 depending on the first data byte, then the child count plus one, then -1,
        // and leaves the fourth byte untouched; two children give 3.
        if (count == 5) {
            System.arraycopy(node.getData(), 0, buffer, offset, node.getData().length);
            end = offset + node.getData().length;
            if (node.getChildren() != null && node.getChildren().size() > 0) {
                for (int i = 0; i < node.getChildren().size(); ++i) {
                    ParseNode child = (ParseNode)node.getChildren().get(i);
                    end = this.encodeToken(child, buffer, end);
                }
            }
            if (node.getData()[0] == 99) {
                buffer[end] = 98;
            } else {
                buffer[end] = 66;
            }
            if (node.getChildren() == null) {
                buffer[end + 1] = 1;
            } else {
                buffer[end + 1] = (byte)(node.getChildren().size() + 1);
            }
            buffer[end + 2] = -1;
            return end + 4;
        }
        switch (count) {
            case 0: {
                break;
            }
            case 2: {
                int position = node.position;
                // Positions of 32 or more are header bytes set by computeEncodedSize; lower values
                // mean there is no header, and the node falls through to plain postfix output.
                if (position >= 32) {
                    buffer[offset] = (byte)position;
                    int lengthOffset = offset + 1;
                    int start = offset + 3;
                    // When the low nibble is 9 the header stays at 3 bytes with the length at
                    // offset+1; otherwise 4 more bytes are reserved and the length moves to
                    // offset+5.
                    if ((position & 0xF) != 9) {
                        start += 4;
                        lengthOffset += 4;
                    }
                    int current = start;
                    if (node.getChildren() != null && node.getChildren().size() > 0) {
                        for (int i = 0; i < node.getChildren().size(); ++i) {
                            ParseNode child = (ParseNode)node.getChildren().get(i);
                            current = this.encodeToken(child, buffer, current);
                        }
                    }
                    System.arraycopy(node.getData(), 0, buffer, current, node.getData().length);
                    end = current + node.getData().length;
                    // The length covers the children and data after the header; for example start
                    // 10 and end 25 store 15.
                    System.arraycopy(ByteUtil.intToBytes(end - start), 0, buffer, lengthOffset, 2);
                    return end;
                }
                if (node.getChildren() != null && node.getChildren().size() > 0) {
                    for (int i = 0; i < node.getChildren().size(); ++i) {
                        offset = this.encodeToken((ParseNode)node.getChildren().get(i), buffer, offset);
                    }
                }
                break;
            }
            case 3: {
                // The special groups emit their children with jump bytes; in every case the node's
                // own data follows at the shared tail below.
                if (node.getChildren() != null && node.getChildren().size() > 0) {
                    switch (functionGroups.indexOf(node.getName())) {
                        case 1: {
                            offset = this.encodeIndex(node, buffer, offset);
                            break;
                        }
                        case 2: {
                            offset = this.encodeChoose(node, buffer, offset);
                            break;
                        }
                        default: {
                            for (int i = 0; i < node.getChildren().size(); ++i) {
                                ParseNode child = (ParseNode)node.getChildren().get(i);
                                offset = this.encodeToken(child, buffer, offset);
                            }
                        }
                    }
                }
                break;
            }
            default: {
                if (node.getChildren() != null && node.getChildren().size() > 0) {
                    for (int i = 0; i < node.getChildren().size(); ++i) {
                        offset = this.encodeToken((ParseNode)node.getChildren().get(i), buffer, offset);
                    }
                }
            }
        }
        System.arraycopy(node.getData(), 0, buffer, offset, node.getData().length);
        return offset + node.getData().length;
    }

    /**
     * Starts a new formula: sets the cell and sheet position, stores the flags truncated to a
     * byte, and creates a fresh, empty queue of trailing parts.
     */
    public void reset(int sheetIndex, int startRow, int startCol, int flags) {
        this.sheetIndex = sheetIndex;
        this.startRow = startRow;
        this.startCol = startCol;
        this.flags = (byte)flags;
        this.extraLength = 0;
        this.pendingParts = new ArrayList();
    }

    public void setEnabled(boolean enabled) {
        // The mask keeps every other bit; 0xFFFFFFEF clears only 0x10.
        this.flags = (byte)(enabled ? this.flags | 0x10 : this.flags & 0xFFFFFFEF);
    }

    /**
     * Sizes the tree, then allocates room for the token bytes. When withLength is set it also
     * allows for the length prefix and the trailing parts: with extended refs that is a 4-byte
     * prefix plus a 4-byte extra-length field, otherwise a 2-byte prefix.
     */
    public byte[] encodeFormula(ParseNode node, int operandClass, int mode, boolean withLength) {
        int lengthSize;
        int size = this.computeEncodedSize(node, operandClass, mode, false, false);
        if (this.isBit5Set()) {
            size += 4;
        }
        byte[] buffer = null;
        if (this.usesExtendedRef()) {
            lengthSize = 4;
            // Extended example: size 10 and extraLength 6 give 24 bytes, with the prefix at 0-3,
            // tokens at 4-13, the extra length at 14-17 and the parts at 18-23.
            int total = withLength ? 8 + this.extraLength : 0;
            buffer = new byte[total += size];
        } else {
            lengthSize = 2;
            int total = withLength ? 2 + this.extraLength : 0;
            buffer = new byte[total += size];
        }
        // The tail starts right after the prefix and the token bytes; it is used only when
        // withLength is set.
        int tailOffset = size + lengthSize;
        int offset = 0;
        if (withLength) {
            System.arraycopy(ByteUtil.intToBytes(size), 0, buffer, 0, lengthSize);
            offset = lengthSize;
        }
        if (this.isBit5Set()) {
            // leading attribute token
            buffer[offset++] = 25;
            buffer[offset++] = 1;
            offset += 2;
            // Clearing the bit after writing keeps the next call from adding the 4 leading bytes
            // again; the two bytes after 25 and 1 stay zero.
            this.setSpillover(false);
        }
        this.encodeToken(node, buffer, offset);
        // Without withLength, or with an extraLength of zero, the parts are not written and the
        // queue is kept.
        if (withLength && this.extraLength != 0) {
            if (this.usesExtendedRef()) {
                System.arraycopy(ByteUtil.intToBytes(this.extraLength), 0, buffer, tailOffset, 4);
                tailOffset += 4;
            }
            for (int i = 0; i < this.pendingParts.size(); ++i) {
                byte[] part = (byte[])this.pendingParts.get(i);
                System.arraycopy(part, 0, buffer, tailOffset, part.length);
                tailOffset += part.length;
            }
            // The queue is dropped here; reset creates a new list for the next formula.
            this.pendingParts = null;
            this.extraLength = 0;
        }
        return buffer;
    }

    /**
     * Returns the operand class for each argument of the node; null or empty means class 32 for
     * every child.
     */
    public abstract int[] getArgumentTypes(ParseNode node, int operandClass, int mode);

    public int getStartCol() {
        return this.startCol;
    }

    /**
     * Writes n children with jump bytes between them and returns the end offset. After child 0
     * come a 4-byte header (25, 4, then the count n-1) and a table of n two-byte entries. Entry
     * i-1 receives the distance from the table start to child i, and the last entry receives the
     * distance to the end. After each later child a 4-byte jump is reserved and then filled with
     * 25, 8 and the distance to the end minus one.
     */
    public int encodeChoose(ParseNode node, byte[] buffer, int offset) {
        int[] jumpOffsets = new int[node.getChildren().size() - 1];
        int tableStart = 0;
        for (int i = 0; i < node.getChildren().size(); ++i) {
            if (i != 0) {
                System.arraycopy(ByteUtil.intToBytes(offset - tableStart), 0, buffer, tableStart + 2 * (i - 1), 2);
            }
            offset = this.encodeToken((ParseNode)node.getChildren().get(i), buffer, offset);
            if (i == 0) {
                // choose attribute followed by its jump table
                buffer[offset + 0] = 25;
                buffer[offset + 1] = 4;
                System.arraycopy(ByteUtil.intToBytes(jumpOffsets.length), 0, buffer, offset + 2, 2);
                tableStart = offset + 4;
                // Trace for 3 children with child 0 ending at 10: the header is at 10-13,
                // tableStart is 14 and offset becomes 20. With children 1 and 2 each 3 bytes long,
                // the entries are 6, 13 and a final 20, the jumps sit at 23 and 30 holding 10 and
                // 3, and the end is 34.
                offset += 2 * jumpOffsets.length + 2 + 4;
                continue;
            }
            jumpOffsets[i - 1] = offset;
            offset += 4;
        }
        System.arraycopy(ByteUtil.intToBytes(offset - tableStart), 0, buffer, tableStart + 2 * jumpOffsets.length, 2);
        for (int i = 0; i < jumpOffsets.length; ++i) {
            int jumpStart = jumpOffsets[i];
            buffer[jumpStart + 0] = 25;
            buffer[jumpStart + 1] = 8;
            System.arraycopy(ByteUtil.intToBytes(offset - jumpStart - 1), 0, buffer, jumpStart + 2, 2);
        }
        return offset;
    }

    public void setSpillover(boolean spillover) {
        // This is the same bit isBit5Set reads; encodeFormula clears it once the leading bytes are
        // written.
        this.flags = (byte)(spillover ? this.flags | 0x20 : this.flags & 0xFFFFFFDF);
    }

    /**
     * Writes up to three children linked by 4-byte attribute blocks and returns the end offset.
     * After child 0, a block of 25, 2 leaves a 2-byte distance field at jumpStart-2. The block
     * after child 1 (25, 8) fills that field, and with a third child this block's own field is
     * filled after child 2. Children past the third get no block.
     */
    public int encodeIndex(ParseNode node, byte[] buffer, int offset) {
        int jumpStart = 0;
        for (int i = 0; i < node.getChildren().size(); ++i) {
            offset = this.encodeToken((ParseNode)node.getChildren().get(i), buffer, offset);
            switch (i) {
                case 0: {
                    buffer[offset] = 25;
                    buffer[offset + 1] = 2;
                    jumpStart = offset + 4;
                    offset = jumpStart;
                    break;
                }
                case 1: {
                    buffer[offset] = 25;
                    buffer[offset + 1] = 8;
                    // Example: child 0 ends at 5, so jumpStart is 9. Child 1 ends at 12, its block
                    // ends at 16, and 7 goes into the first field. A 2-byte child 2 ends at 18,
                    // its block ends at 22, and 22-16+3 = 9 goes into the second field.
                    if (node.getChildren().size() > 2) {
                        offset += 4;
                        System.arraycopy(ByteUtil.intToBytes(offset - jumpStart), 0, buffer, jumpStart - 2, 2);
                        jumpStart = offset;
                        break;
                    }
                    // With only two children this block holds the fixed bytes 3 and 0 rather than
                    // a distance filled in later.
                    buffer[offset + 2] = 3;
                    buffer[offset + 3] = 0;
                    offset += 4;
                    System.arraycopy(ByteUtil.intToBytes(offset - jumpStart), 0, buffer, jumpStart - 2, 2);
                    break;
                }
                case 2: {
                    buffer[offset] = 25;
                    buffer[offset + 1] = 8;
                    buffer[offset + 2] = 3;
                    buffer[offset + 3] = 0;
                    offset += 4;
                    System.arraycopy(ByteUtil.intToBytes(offset - jumpStart + 3), 0, buffer, jumpStart - 2, 2);
                }
            }
        }
        return offset;
    }

    /**
     * True selects the 4-byte length prefix and the extra-length field in encodeFormula.
     */
    public abstract boolean usesExtendedRef();

    public boolean isBit0Set() {
        // Masking with 0xFF makes the sign of the byte irrelevant.
        return (this.flags & 0xFF & 1) != 0;
    }

    public boolean isBit1Set() {
        return (this.flags & 0xFF & 2) != 0;
    }

    public boolean isBit2Set() {
        return (this.flags & 0xFF & 4) != 0;
    }

    public boolean isBit5Set() {
        return (this.flags & 0xFF & 0x20) != 0;
    }
}
