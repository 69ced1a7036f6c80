/*
 * Stamps a page number at the bottom of each PDF page as iText finishes it. The text format and
 * the total page count come from a PageSource that must be set with setSource beforehand.
 */
package app.common;

import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;

public class PdfPageListener extends PdfPageEventHelper {
    public PageSource source;

    public void setSource(PageSource source) {
        this.source = source;
        this.source.getName();
    }

    @Override
    public void onEndPage(PdfWriter writer, Document document) {
        PdfContentByte cb = writer.getDirectContent();

        float left = document.getPageSize().getLeft();
        float right = document.getPageSize().getRight();
        float top = document.getPageSize().getTop();
        float bottom = document.getPageSize().getBottom();
        String style = source.getName();
        int page = writer.getPageNumber();
        // A style containing '%' is formatted with the current page and the page count: "Page %d
        // of %d" on page 3 of 10 gives "Page 3 of 10". Any other style prints only the page
        // number, "3".
        String text = style.contains("%") ? String.format(style, page, source.getPageCount()) : String.valueOf(page);
        // Centred in the bottom margin band, 15 points above the page's bottom edge.
        ColumnText.showTextAligned(cb, Element.ALIGN_CENTER, new Phrase(text), (left + right) / 2, bottom + 15, 0);
    }
}
