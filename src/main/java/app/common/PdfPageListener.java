package app.common;

import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;

/**
 * iText calls onEndPage after each page is finished.
 */
public class PdfPageListener extends PdfPageEventHelper {
    public PageSource source;

    public void setSource(PageSource source) {
        // Reading the name right away makes a null source fail here, not later at page end.
        this.source = source;
        this.source.getName();
        throw null;
    }

    @Override
    public void onEndPage(PdfWriter writer, Document document) {
        // Direct content draws above the page's own content; the page edges come from the page
        // size.
        PdfContentByte cb = writer.getDirectContent();

        float left = document.getPageSize().getLeft();
        float right = document.getPageSize().getRight();
        float top = document.getPageSize().getTop();
        float bottom = document.getPageSize().getBottom();
        this.source.getPageCount();
        throw null;
    }
}
