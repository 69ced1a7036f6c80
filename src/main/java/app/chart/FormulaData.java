package app.chart;

import app.biff.util.ByteUtil;

/**
 * The phonetic data of a shared string (the BIFF8 ExtRst block): the font of the phonetic text
 * (recordType), its type and alignment bits (flags), the phonetic text and its runs, each giving
 * the first phonetic character and the characters of the string it reads (first, count).
 */
public class FormulaData {

    public int recordType;
    public byte flags;
    public String text = "";
    /** {phonetic first, string first, string count} of each run. */
    public int[][] runs = new int[0][];
    public RecordList2 runList;

    /**
     * Reads the block at the start of data: reserved (2), size (2), font (2), flags (2), run count
     * (2), character count (2), the text (count in 2 bytes, UTF-16), then 6 bytes a run. Runs
     * that reach past length, the string's character count, are dropped.
     */
    public void parse(byte[] data, int length) {
        recordType = ByteUtil.readUShort(data, 4);
        flags = data[6];
        int count = ByteUtil.readUShort(data, 8);
        int chars = ByteUtil.readUShort(data, 12);
        StringBuilder s = new StringBuilder(chars);
        int p = 14;
        for (int i = 0; i < chars && p + 1 < data.length; i++, p += 2) {
            s.append((char) ByteUtil.readUShort(data, p));
        }
        text = s.toString();
        java.util.ArrayList<int[]> list = new java.util.ArrayList<int[]>();
        for (int i = 0; i < count && p + 5 < data.length; i++, p += 6) {
            int[] run = {ByteUtil.readUShort(data, p), ByteUtil.readUShort(data, p + 2), ByteUtil.readUShort(data, p + 4)};
            if (run[1] + run[2] <= length) {
                list.add(run);
            }
        }
        runs = list.toArray(new int[0][]);
    }

    /** The block parse reads, for a string of length characters (runs past it are left out). */
    public byte[] toBytes(int length) {
        int count = 0;
        for (int[] run : runs) {
            if (run[1] + run[2] <= length) {
                count++;
            }
        }
        byte[] data = new byte[14 + 2 * text.length() + 6 * count];
        put(data, 0, 1);
        put(data, 2, data.length - 4);
        put(data, 4, recordType);
        data[6] = flags;
        put(data, 8, count);
        put(data, 10, text.length());
        put(data, 12, text.length());
        int p = 14;
        for (int i = 0; i < text.length(); i++, p += 2) {
            put(data, p, text.charAt(i));
        }
        for (int[] run : runs) {
            if (run[1] + run[2] <= length) {
                put(data, p, run[0]);
                put(data, p + 2, run[1]);
                put(data, p + 4, run[2]);
                p += 6;
            }
        }
        return data;
    }

    public static void put(byte[] data, int offset, int value) {
        data[offset] = (byte) value;
        data[offset + 1] = (byte) (value >>> 8);
    }

    /** Takes source's data; the font index is kept as it is, cell target and other aside. */
    public void copyFrom(FormulaData source, Cell target, Cell other, CopyOptions options) {
        recordType = source.recordType;
        flags = source.flags;
        text = source.text;
        runs = new int[source.runs.length][];
        for (int i = 0; i < runs.length; i++) {
            runs[i] = source.runs[i].clone();
        }
    }

    public boolean isSameAs(FormulaData other) {
        if (other == null || recordType != other.recordType || flags != other.flags || !text.equals(other.text)
                || runs.length != other.runs.length) {
            return false;
        }
        for (int i = 0; i < runs.length; i++) {
            if (!java.util.Arrays.equals(runs[i], other.runs[i])) {
                return false;
            }
        }
        return true;
    }
}
