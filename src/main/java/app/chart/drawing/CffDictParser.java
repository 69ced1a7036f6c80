/*
 * Decodes a CFF DICT byte array into a map from operator code to the list of operands read before
 * that operator. parseAll calls parseOperator until position reaches the end of data. Each call
 * either appends one number to operands or, on an operator byte, files that list under the
 * operator and starts a new one. readReal and readByte move the same position cursor forward.
 */
package app.chart.drawing;

import java.util.ArrayList;
import java.util.HashMap;

import app.biff.util.Values;
import app.util.collections.ListUtils;
import app.chart.support.RealParser;

public class CffDictParser {
    /**
     * Operands read since the last operator; any left after the final operator never reach the
     * dictionary.
     */
    public ArrayList operands;

    public byte[] data;

    public HashMap dictionary;

    public int position;

    public CffDictParser(byte[] data) {
        operands = new ArrayList();
        this.data = data;
        dictionary = new HashMap();
    }

    public HashMap parseAll() {
        while (position < data.length) {
            parseOperator();
        }

        return dictionary;
    }

    public final void parseOperator() {
        byte[] bytes = new byte[5];

       /**
        * Operator (the escape byte 12 is followed by a second byte)
        */
        bytes[0] = this.readByte();

        // Bytes 0 to 21 are operators. The escape 12 followed by 2 is keyed 1202, a plain 5 is
        // keyed 5, and a repeated key replaces the earlier list.
        if ((bytes[0] & 0xFF) >= 0 && (bytes[0] & 0xFF) <= 21) {
            if (bytes[0] == 12) {
                dictionary.put((readByte() & 0xFF) + 1200, this.operands);
            } else {
                dictionary.put(bytes[0] & 0xFF, this.operands);
            }

            operands = new ArrayList();
            return;
        }

       /**
        * Real number operand
        */
        if (bytes[0] == 30) {
            double value;

            // The nibbles after lead byte 30 are consumed by readReal and stored as a Double.
            value = this.readReal();

            ListUtils.addAndIndex(operands, Double.valueOf(value));
            return;
        }

       /**
        * One-byte integer operand (between -107 and 107) A single byte encodes the value b0 – 139 like so: {32 <= b0 <= 246} value = b0 – 139
        */
        if ((bytes[0] & 0xFF) >= 32 && (bytes[0] & 0xFF) <= 246) {
            // Example: 139 gives 0, 32 gives -107 and 246 gives 107.
            ListUtils.addAndIndex(operands, Integer.valueOf((bytes[0] & 0xFF) - 139));
            return;
        }

        bytes[1] = this.readByte();

       /**
        * Two-bytes integer operand
        */
        short value;
        if ((bytes[0] & 0xFF) >= 247 && (bytes[0] & 0xFF) <= 250) {
            // Example: 247,0 gives 108; 250,255 gives 768 + 255 + 108 = 1131.
            value = (short) (((short) ((bytes[0] & 0xFF) - 247) << 8) + (short) (bytes[1] & 0xFF) + 108);
            ListUtils.addAndIndex(operands, Integer.valueOf(value));
            return;
        }

        if ((bytes[0] & 0xFF) >= 251 && (bytes[0] & 0xFF) <= 254) {
            // Example: 251,0 gives -108; 254,255 gives -(768 + 255) - 108 = -1131.
            value = (short) (-1 * (((short) ((bytes[0] & 0xFF) - 251) << 8) + (short) (bytes[1] & 0xFF)) - 108);
            ListUtils.addAndIndex(operands, Integer.valueOf(value));
            return;
        }

        bytes[2] = this.readByte();

       /**
        * 16-bit integer operand
        */
        if (bytes[0] == 28) {
            // Big-endian, signed through the short cast, so 0xFF,0xFF gives -1. This form is
            // stored as Short, unlike the other integer forms, so readers should treat values as
            // Number.
            value = (short) ((bytes[1] & 0xFF) << 8 | (bytes[2] & 0xFF));
            ListUtils.addAndIndex(operands, Short.valueOf(value));
            return;
        }

        bytes[3] = this.readByte();
        bytes[4] = this.readByte();

       /**
        * 32-bit integer operand
        */
        int nvalue;
        if (bytes[0] == 29) {
            nvalue = (bytes[1] & 0xFF) << 24 | (bytes[2] & 0xFF) << 16 | (bytes[3] & 0xFF) << 8 | (bytes[4] & 0xFF);
            ListUtils.addAndIndex(operands, Integer.valueOf(nvalue));
            return;
        }

        // Unhandled lead bytes, such as 22 to 27, 31 and 255, reach this point only after five
        // bytes have been consumed.
        throw new IllegalArgumentException("DICT operand does not fall in either of acceptable values.");
    }

    /**
     * Each nibble maps to a digit, a point, E, E- or a minus sign; 15 ends the number and 13
     * throws. Example: bytes E2 A2 5F build -2.25.
     */
    public final double readReal() {
        boolean terminate;
        StringBuilder builder;
        short b;
        double value;
        short[] nibbles = new short[2];

        terminate = false;
        builder = new StringBuilder();

        while (!terminate) {
            b = (short) (this.readByte() & 0xFF);

           /**
            * high bits
            */
            nibbles[0] = (short) ((b & 0xF0) >> 4);

           /**
            * low bits
            */
            nibbles[1] = (short) (b & 0x0F);
            // Both nibbles of a byte are handled before terminate is checked, so a digit in the
            // low nibble after a high 15 is still appended.
            for (int i = 0; i < 2; i++) {
                if (nibbles[i] >= 0 && nibbles[i] <= 9) {
                    builder.append(nibbles[i]);
                    continue;
                }

                switch (nibbles[i]) {
                    case 10:
                        builder.append(".");
                        break;
                    case 11:
                        builder.append("E");
                        break;
                    case 12:
                        builder.append("E-");
                        break;
                    case 13:
                        throw new IllegalArgumentException("Reserved nibble value.");
                    case 14:
                        builder.append("-");
                        break;
                    case 15:
                        terminate = true;
                        break;
                }

            }

        }

        value = RealParser.parse(Values.formatValue(builder));

        return value;
    }

    public final byte readByte() {
        // Returns the signed byte, so callers mask it with 0xFF. Reading past the end of the array
        // throws ArrayIndexOutOfBoundsException.
        return this.data[this.position++];
    }
}
