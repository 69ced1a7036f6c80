/*
 * Lays out one worksheet into pages at construction and renders single pages on request. The
 * constructor sets a pixel format when the options carry the default image kind. It then builds a
 * ReportExporter with a GraphicsPageRenderer and has it build the sheet's pages, recording how
 * many there are. renderPage checks the index against the options' start page and exports that
 * page into the given output. getZoom prefers the zoom that the exporter's layout holds for this
 * sheet and otherwise derives it from the page setup.
 */
package app.chart;

import app.chart.render.output.GraphicsPageRenderer;
import app.biff.util.io.SeekableInput;
import com.aspose.cells.Workbook;

import java.util.ArrayList;

public class PageRenderer {
   public Workbook sheetAndNumberFormat;
   public Worksheet sheetOptions;
   public AxisModel printOptions;
   public int renderedPageCount = 0;
   public ReportExporter pageRenderer;

   public PageRenderer(Worksheet sheetName, AxisModel allFormulaFlag) throws Exception {
      this.sheetAndNumberFormat = sheetName.getOwnerWorkbook();
      this.sheetOptions = sheetName;
      this.printOptions = allFormulaFlag;
      if (this.printOptions.getImageKind() == ImageKind.getDefault()) {
         this.printOptions.setPixelFormat(139273);
      }

      this.pageRenderer = new ReportExporter(this.sheetAndNumberFormat);
      // When isUseWorkbookFont is false the first font argument is null, and only the options'
      // default font is passed.
      FontSettings clientSettings = new FontSettings(allFormulaFlag.isUseWorkbookFont() ? this.sheetAndNumberFormat.i0().getFonts().getDefaultFontName() : null, allFormulaFlag.getDefaultFont());
      this.pageRenderer.printer = new GraphicsPageRenderer(clientSettings);
      this.pageRenderer.buildSheetPages(sheetName, this.printOptions);
      // If building produced no page list, the page count stays 0.
      if (this.pageRenderer.pages != null) {
         this.renderedPageCount = this.pageRenderer.pages.size();
      }

      new ArrayList<>();
   }

   public int getPageCount() {
      return this.renderedPageCount;
   }

   public final void checkPageIndex(int pageIndex) {
      // Only a lower bound is enforced here.
      if (pageIndex < this.printOptions.getStartPage()) {
         throw new IllegalArgumentException("Index of to be rendered page must be not less than page index set in ImageOrPrintOptions: " + this.printOptions.getStartPage());
      }
   }

   public void renderPage(int pageIndex, SeekableInput outputStream) throws Exception {
      this.checkPageIndex(pageIndex);
      this.pageRenderer.exportRange(pageIndex, this.printOptions, outputStream);
   }

   public double getZoom() {
      if (this.pageRenderer.sheetLayouts.containsKey(this.sheetOptions.getSheetIndex())) {
         return ((SheetLayoutInfo)this.pageRenderer.sheetLayouts.get(this.sheetOptions.getSheetIndex())).getZoom();
      } else {
         DialogSheet displaySettings = this.sheetOptions.getPageSetup();
         // Percent scaling, or fit-to-pages with both counts at 0, returns the setup zoom as a
         // fraction, so 75 gives 0.75. Fitting to a page count returns 1.0.
         if (displaySettings.isPercentScale() || displaySettings.getFitToPagesWide() == 0 && displaySettings.getFitToPagesTall() == 0) {
            return (double)((float)displaySettings.getZoom() / 100.0F);
         } else {
            float defaultZoomFactor = 1.0F;
            return defaultZoomFactor;
         }
      }
   }
}
