package app.chart;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** The comment texts of a sheet, or texts read back from records, in order. */
public class CommentTextList extends ColorModifierList<CommentText> {
    public Worksheet sheet;

    public CommentTextList(Worksheet sheet) {
        this.sheet = sheet;
    }

    public void add(CommentText text) {
        items.add(text);
    }

    /** Reads one text record as TextRecordEncoder writes it (its 8-byte header is skipped) and adds the text. */
    public void load(byte[] record) {
        ByteBuffer in = ByteBuffer.wrap(record, 8, record.length - 8).order(ByteOrder.LITTLE_ENDIAN);
        boolean hasRuns = in.get() == 1;
        CommentText text = new CommentText();
        text.setText(getString(in));
        if (hasRuns) {
            int runs = in.getInt();
            for (int i = 0; i < runs; i++) {
                text.getFormats().add(new int[] {in.getShort() & 0xFFFF, in.getShort() & 0xFFFF});
            }
        }
        String address = getString(in);
        text.setAddress(address.length() == 0 ? null : address);
        items.add(text);
    }

    static String getString(ByteBuffer in) {
        char[] chars = new char[in.getInt()];
        for (int i = 0; i < chars.length; i++) {
            chars[i] = in.getChar();
        }
        return new String(chars);
    }
}
