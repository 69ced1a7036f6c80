/*
 * Lays out a workbook's pages once, at construction, using the given options and a page renderer
 * built from the chosen fonts. render then checks the output format and exports all pages to the
 * given input.
 */
package app.chart;

import app.biff.util.io.SeekableInput;
import app.chart.render.output.GraphicsPageRenderer;
import com.aspose.cells.CellsException;
import com.aspose.cells.Workbook;

import java.util.ArrayList;

public class WorkbookRenderer {
    public Workbook workbook;
    public AxisModel options;
    public ReportExporter renderer;

    public WorkbookRenderer(Workbook workbook, AxisModel options) throws Exception {
        this.workbook = workbook;
        this.options = options;
        this.renderer = new ReportExporter(this.workbook);
        // The font settings take the workbook's default font name only when the options ask for
        // the workbook font, otherwise null, together with the options' default font.
        FontSettings textDrawer = new FontSettings(options.isUseWorkbookFont() ? this.workbook.i0().getFonts().getDefaultFontName() : null, options.getDefaultFont());
        this.renderer.printer = new GraphicsPageRenderer(textDrawer);
        this.renderer.buildPages(this.options);
        ArrayList arrayList = this.renderer.pages;
        if (arrayList != null) {
            arrayList.size();
        }
        new ArrayList();
    }

    public void render(SeekableInput seekableInput) throws Exception {
        // With a non-default image kind, a save format of 0 is changed to 20. A non-default image
        // kind with any format other than 20 or 21 then raises CellsException code 19, and a null
        // input returns after these checks without exporting.
        if (this.options.getImageKind() != ImageKind.getDefault() && this.options.getSaveFormat() == 0) {
            this.options.setSaveFormat(20);
        }
        if (this.options.getImageKind() != ImageKind.getDefault()) {
            int format = this.options.getSaveFormat();
            if (format != 21 && format != 20) {
                throw new CellsException(19, "WorkbookRender only support Tiff/XPS");
            }
        }
        if (seekableInput == null) {
            return;
        }
        this.renderer.exportAllPages(seekableInput, this.options);
    }
}
