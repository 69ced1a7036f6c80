package app.chart;

import app.chart.engine.graphics.RenderDevice;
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
      if (this.printOptions.getImageFormat() == ImageKind.getDefault()) {
         this.printOptions.setImageFormat(139273);
      }

      this.pageRenderer = new ReportExporter(this.sheetAndNumberFormat);
      DeviceSettings clientSettings = new DeviceSettings(allFormulaFlag.usePrinterSettings() ? this.sheetAndNumberFormat.i0().t().l() : null, allFormulaFlag.getDeviceOptions());
      this.pageRenderer.printer = new RenderDevice(clientSettings);
      this.pageRenderer.prepare(sheetName, this.printOptions);
      if (this.pageRenderer.pages != null) {
         this.renderedPageCount = this.pageRenderer.pages.size();
      }

      new ArrayList<>();
   }

   public int getPageCount() {
      return this.renderedPageCount;
   }

   public final void checkPageIndex(int pageIndex) {
      if (pageIndex < this.printOptions.getPageIndex()) {
         throw new IllegalArgumentException("Index of to be rendered page must be not less than page index set in ImageOrPrintOptions: " + this.printOptions.getPageIndex());
      }
   }

   public void renderPage(int pageIndex, SeekableInput outputStream) throws Exception {
      this.checkPageIndex(pageIndex);
      this.pageRenderer.exportRange(pageIndex, this.printOptions, outputStream);
   }

   public double getZoom() {
      if (this.pageRenderer.chartData.containsKey(this.sheetOptions.getSheetIndex())) {
         return ((ZoomInfo)this.pageRenderer.chartData.get(this.sheetOptions.getSheetIndex())).getZoom();
      } else {
         PageSetupData displaySettings = this.sheetOptions.getPageSetup();
         if (displaySettings.isPercentScale() || displaySettings.getFitToPagesWide() == 0 && displaySettings.getFitToPagesTall() == 0) {
            return (double)((float)displaySettings.getZoom() / 100.0F);
         } else {
            float defaultZoomFactor = 1.0F;
            return defaultZoomFactor;
         }
      }
   }
}
