package app.chart;

/**
 * Reads the book-and-sheet part of a name reference ("[n]", "[n]Sheet", "Sheet", quoted or not)
 * as CodeBlock.describeTarget writes it: book number 0 is this workbook, other numbers skip this
 * workbook's own index among the books.
 */
public final class RefParser {

    private RefParser() {
    }

    /**
     * {reference-table index, book index, sheet index (-1: the whole book)} of text, or null when
     * it names no book or sheet that exists. A missing reference-table entry is added when add is
     * set, else the result is null.
     */
    public static int[] parse(Workbook4 workbook, String text, boolean add) {
        if (text == null) {
            return null;
        }
        String part = text.trim();
        if (part.length() > 1 && part.charAt(0) == '\'' && part.charAt(part.length() - 1) == '\'') {
            part = part.substring(1, part.length() - 1).replace("''", "'");
        }
        int self = workbook.getCurrentSheetIndex();
        int book = self;
        String sheetName = part;
        if (part.startsWith("[")) {
            int close = part.indexOf(']');
            if (close < 2) {
                return null;
            }
            int number;
            try {
                number = Integer.parseInt(part.substring(1, close));
            } catch (NumberFormatException e) {
                return null;
            }
            if (number < 0) {
                return null;
            }
            book = number == 0 ? self : number <= self ? number - 1 : number;
            if (book >= workbook.getBookList().getCount() && book != self) {
                return null;
            }
            sheetName = part.substring(close + 1);
        }
        int sheet = -1;
        if (sheetName.length() > 0) {
            if (book == self) {
                Worksheet found = workbook.getSheetByName(sheetName);
                if (found == null) {
                    return null;
                }
                sheet = workbook.sheets.indexOf(found);
            } else {
                String[] names = workbook.getBookList().getBook(book).getSheetNames();
                for (int i = 0; names != null && i < names.length; i++) {
                    if (names[i] != null && names[i].equalsIgnoreCase(sheetName)) {
                        sheet = i;
                        break;
                    }
                }
                if (sheet < 0) {
                    return null;
                }
            }
        } else if (!part.startsWith("[")) {
            return null;
        }
        int first = sheet < 0 ? 0xFFFE : sheet;
        SheetTable table = workbook.getRefTable();
        int ref = add ? table.indexOfOrAdd(book, first, first) : table.indexOfExact(book, first, first);
        return ref < 0 ? null : new int[]{ref, book, sheet};
    }
}
