/*
 * Keeps a workbook's list of external book entries and resolves references into them. resolveItem
 * splits a book!sheet reference and finds the book either by a bracketed numeric index or by a
 * pipe-separated name pair, creating a named book when none matches. It then gets the book's ref
 * table index, finds or adds the sheet name, and returns the ref index with a 1-based sheet
 * position. addCacheItem copies a book from another workbook, findOrAddBlank makes sure a type 5
 * book exists, and indexOfItem searches with sameAs.
 */
package app.chart;

import app.biff.util.AngleConverter;
import app.biff.util.IdentifierCheck;
import app.util.collections.ListUtils;
import java.util.ArrayList;

public class RecordReaderList
extends ItemList11 {
    /**
     * For example "[2]!Sheet1" takes book index 2 directly, while any other book part, such as
     * "a|b", is matched by name.
     */
    public static int[] resolveItem(Workbook4 workbook, String reference) {
        String[] parts = IdentifierCheck.split(reference, '!');
        String bookPart = parts[0];
        String sheetName = parts[1];
        // A quoted sheet name loses its first and last characters, since substring ends at length
        // - 1: "'My Sheet'" becomes "My Sheet".
        if (sheetName.charAt(0) == '\'') {
            sheetName = sheetName.substring(1, sheetName.length() - 2 + 1);
        }
        RecordReaderList books = workbook.getExternalBooks();
        ExternalBook book;
        int refIndex;
        // The bracketed form needs at least three characters and a numeric inside; everything else
        // takes the name path.
        if (bookPart == null || bookPart.length() <= 2 || bookPart.charAt(0) != '[' || bookPart.charAt(bookPart.length() - 1) != ']'
                || !NumberUtil.isNumeric(bookPart.substring(1, bookPart.length() - 2 + 1))) {
            String[] nameParts = IdentifierCheck.split(bookPart, '|');
            int found = -1;
            for (int i = 0; i < books.getCount(); ++i) {
                ExternalBook candidate = books.itemAt(i);
                // Only type 3 and type 4 books are matched by name; books of other types are
                // skipped even when their names agree.
                if (candidate.getType() != 3 && candidate.getType() != 4) {
                    continue;
                }
                String[] candidateParts = candidate.getNameParts();
                if (IdentifierCheck.namesEqual(candidateParts[0], nameParts[0]) && IdentifierCheck.namesEqual(candidateParts[1], nameParts[1])) {
                    found = i;
                    break;
                }
            }
            if (found != -1) {
                book = books.itemAt(found);
                refIndex = workbook.getRefTable().lookup(found, 65534, 65534);
            } else {
                // A miss creates a type 3 book and appends a ref table entry for its new index,
                // masked to 16 bits.
                book = new ExternalBook(3);
                book.setNameParts(nameParts[0], nameParts[1]);
                books.addItem(book);
                int newIndex = books.getCount() - 1;
                refIndex = workbook.getRefTable().append(newIndex & 0xffff, 65534, 65534);
            }
        } else {
            int bookIndex = AngleConverter.parseInt(bookPart.substring(1, bookPart.length() - 2 + 1));
            // The parsed index is used as given, so it must lie within the list's range.
            book = books.itemAt(bookIndex);
            refIndex = workbook.getRefTable().lookup(bookIndex, 65534, 65534);
        }
        ArrayList sheets = book.getSheets();
        int sheetIndex = -1;
        for (int i = 0; i < sheets.size(); ++i) {
            if (IdentifierCheck.namesEqual(((ExternRef)sheets.get(i)).getName(), sheetName)) {
                sheetIndex = i;
                break;
            }
        }
        // A missing sheet is added. In an empty sheet list a StdDocumentName entry is appended
        // after it, so the new sheet is at index 0.
        if (sheetIndex == -1) {
            if (sheets.size() == 0) {
                ExternRef ref = new ExternRef(book);
                ref.setName(sheetName);
                ListUtils.addAndIndex(sheets, ref);
                ExternRef documentRef = new ExternRef(book);
                documentRef.setName("StdDocumentName");
                ListUtils.addAndIndex(sheets, documentRef);
                sheetIndex = 0;
            } else {
                ExternRef ref = new ExternRef(book);
                ref.setName(sheetName);
                // new sheets go before a trailing document name entry
                if ("StdDocumentName".equals(((ExternRef)sheets.get(sheets.size() - 1)).getName())) {
                    // With [Sheet1, StdDocumentName], a new Sheet2 goes in at index 1 and
                    // StdDocumentName moves to index 2.
                    sheetIndex = sheets.size() - 1;
                    sheets.add(sheetIndex, ref);
                } else {
                    ListUtils.addAndIndex(sheets, ref);
                    sheetIndex = sheets.size() - 1;
                }
            }
        }
        // The sheet position is returned 1-based, so the first sheet gives 1.
        return new int[]{refIndex, sheetIndex + 1};
    }

    /**
     * Returns the copy's index, taken before it is appended. An internal book becomes a copy
     * listing the source workbook's file name and sheet names, and a missing or empty file name
     * becomes Book1 with .xlsx or .xls following the source format.
     */
    public int addCacheItem(Workbook4 target, Workbook4 source, ExternalBook book) {
        int size;
        if (book.isInternal()) {
            ExternalBook copy = new ExternalBook();
            size = this.items.size();
            ListUtils.addAndIndex(this.items, copy);
            String fileName = source.getFileInfo().getFileName();
            if (fileName == null || "".equals(fileName)) {
                fileName = "Book1" + (source.getFileInfo().isXlsx() ? ".xlsx" : ".xls");
            }
            String[] sheetNames = new String[source.getCount()];
            for (int i = 0; i < source.getCount(); ++i) {
                sheetNames[i] = source.get(i).getSheetName();
            }
            copy.init(fileName, sheetNames, 0);
        } else {
            ExternalBook copy = new ExternalBook();
            // An external book's copy takes the source and type; sheet names go into a new array,
            // and the sheets come from book.getSheets() through setSheets.
            copy.setSource(book.getSource());
            copy.setType(book.getType());
            size = this.items.size();
            ListUtils.addAndIndex(this.items, copy);
            // Null sheet names leave the copy's names unset.
            if (book.getSheetNames() != null) {
                int length = book.getSheetNames().length;
                String[] sheetNames = new String[length];
                System.arraycopy(book.getSheetNames(), 0, sheetNames, 0, length);
                copy.setSheetNames(sheetNames);
            }
            copy.setSheets(book.getSheets());
        }
        return size;
    }

    public int addItem(ExternalBook book) {
        ListUtils.addAndIndex(this.items, book);
        return this.getCount() - 1;
    }

    public ExternalBook itemAt(int index) {
        return (ExternalBook)this.items.get(index);
    }

    public int[] findOrAddBlank(Workbook4 workbook) {
        int bookIndex = -1;
        for (int i = 0; i < this.getCount(); ++i) {
            if (this.itemAt(i).getType() == 5) {
                bookIndex = i;
                break;
            }
        }
        if (bookIndex == -1) {
            ExternalBook book = new ExternalBook(5);
            ListUtils.addAndIndex(this.items, book);
            bookIndex = this.items.size() - 1;
        }
        // Returns the ref table index from resolve, the index of the first type 5 book (added if
        // none exists), and the value 65534 twice.
        return new int[]{workbook.getRefTable().resolve(bookIndex, 65534, 65534), bookIndex, 65534, 65534};
    }

    public int indexOfItem(ExternalBook book) {
        for (int index = 0; index < this.getCount(); ++index) {
            // Matches with sameAs, not identity; the first match wins, and -1 means none.
            if (this.itemAt(index).sameAs(book)) {
                return index;
            }
        }
        return -1;
    }

    @Override
    public Object get(int index) {
        return this.itemAt(index);
    }
}
