/*
 * Turns a workbook's sheets into pages and writes them as bitmaps, EMF or other images, TIFF,
 * stream-paged or vector output, or a whole document with outline and form fields. buildPages or
 * buildSheetPages lay sheets out with PageLayoutBuilder and keep one SheetItem per page in pages,
 * which renderPage, exportPage, exportRange and exportAllPages then draw. exportWorkbook instead
 * renders each page through a DocumentPageRenderer into pageBuffer and flushes it to
 * currentCanvas. The per-sheet arrays hold row caches, interpolators, size tables and shape flags
 * that saveSheetStates fills, applySheetStates attaches before drawing and restoreSheetStates
 * resets afterwards.
 */
package app.chart;

import com.aspose.cells.CellsException;
import com.aspose.cells.Workbook;

import app.chart.core.text.lookup.StringSwitch;
import app.biff.util.AngleConverter;
import app.biff.util.RenderRegistry;
import app.biff.util.IdentifierCheck;
import app.biff.util.Values;
import app.util.collections.ListUtils;
import app.biff.util.graphics.Bitmap2;
import app.biff.util.graphics.BitmapReader;
import app.chart.platform.common.drawing.BitmapGraphics;
import app.biff.util.geom.Point;
import app.chart.files.FileNames;
import app.biff.util.io.SeekableInput;
import app.chart.util.ErrorLog;
import app.chart.render.output.BlankPage;
import app.chart.render.output.Destination;
import app.chart.render.output.DocumentInfo;
import app.chart.render.output.DocumentPageRenderer;
import app.chart.render.output.DocumentWriter;
import app.chart.render.output.FieldWidget;
import app.chart.render.output.FormFieldTable;
import app.chart.render.output.GraphicsPageRenderer;
import app.chart.drawing.ImageDecoders;
import app.chart.render.output.NamedDestination;
import app.chart.render.output.PageDescriptor;
import app.chart.render.output.PageRenderer;
import app.chart.render.output.StreamPageWriter;
import app.chart.render.output.TextField;
import app.chart.render.output.VectorPageWriter;
import app.chart.render.output.SheetItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Exports the pages of a workbook to images and paginated documents.
 */
public class ReportExporter {

    /**
     * File extensions used to pick an image kind.
     */
    public static final StringSwitch IMAGE_EXTENSIONS = new StringSwitch(".bmp", ".emf", ".jpg", ".jpeg", ".png",
            ".gif", ".tif", ".tiff");

    /**
     * Workbook object.
     */
    public Workbook workbook;

    /**
     * Printer context.
     */
    public PageRenderer printer = null;

    /**
     * Document context.
     */
    public DocumentInfo document = null;

    /**
     * Pages built for export.
     */
    public ArrayList pages;

    /**
     * Cache of saved flag information for shape objects.
     */
    public HashMap savedFlags = new HashMap();

    /**
     * Cache of each sheet state that we need to backup and recover around page breaking.
     */
    public CacheAccess[] sheetStates;

    /**
     * Cache of each sheet row handler.
     */
    public IndexMapper[] rowHandlers;

    /**
     * Cache of each sheet column handler.
     */
    public ColumnWidthTable[] colHandlers;

    /**
     * Cache of each sheet style accessor object.
     */
    public Interpolator[] styleBackups;

    /**
     * Per-sheet maps, created for sheets that have merged areas.
     */
    public HashMap[] commentMaps;

    /**
     * Cells resolved for each linked text.
     */
    public HashMap pageNames;

    /**
     * Linked texts collected per sheet while calculating.
     */
    public CommentTextList[] comments = null;

    /**
     * Bookmark nodes collected from the document.
     */
    public HashMap hiddenNodes;

    /**
     * Chart references.
     */
    public HashMap chartRefs;

    /**
     * Chart titles.
     */
    public HashMap chartTitles;

    /**
     * Chart series.
     */
    public HashMap chartSeries;

    /**
     * The Worksheet it currently viewing.
     */
    public Worksheet workbook2;

    /**
     * Writer reused for vector page output.
     */
    public VectorPageWriter pageBreaker = null;

    /**
     * The output stream we are writing to.
     */
    public SeekableInput currentCanvas = null;

    public HashMap cache = new HashMap();

    /**
     * Memory reading at the last forced cleanup.
     */
    public long lastGcTime = 100000000L;

    public boolean hasShapes = false;

    /**
     * Buffer the rendered pages are written through.
     */
    public PageBuffer pageBuffer;

    /**
     * Layout information per sheet index.
     */
    public HashMap sheetLayouts;

    /// <summary>
    /// Constructs a ReportExporter from a Workbook.
    /// </summary>
    public ReportExporter(Workbook workbook)
    {
        this.workbook = workbook;
        workbook.i0();
        workbook.i0().getCompoundDocument();
        new HashMap();
        new ArrayList();
        pages = new ArrayList();
        chartRefs = new HashMap();
        chartTitles = new HashMap();
        hiddenNodes = new HashMap();
        chartSeries = new HashMap();
        // Every per-sheet array gets the sheet count at construction, and the loops elsewhere run
        // to sheetStates.length, so a sheet added to the workbook later has no slot in any of
        // them.
        sheetStates = new CacheAccess[workbook.i0().getCount()];
        rowHandlers = new IndexMapper[sheetStates.length];
        colHandlers = new ColumnWidthTable[sheetStates.length];
        styleBackups = new Interpolator[sheetStates.length];
        commentMaps = new HashMap[sheetStates.length];
        sheetLayouts = new HashMap();
    }

    /// <summary>
    /// Renders one page into a bitmap.
    /// </summary>
    /// <param name="_page">index of the page</param>
    /// <param name="list">must not be null</param>
    /// <returns>Null if the page index is past the last page</returns>
    public Bitmap2 renderPage(int _page, AxisModel list)
            throws Exception
    {
        Bitmap2 bitmap = null;
        BitmapGraphics canvas = null;
        boolean done = false;
        SheetItem p;
        try
        {
            int[] dpi = { 1, 1 };

            // An index past the last page returns null before any sheet state is touched, and
            // exportRange treats that null as nothing to write.
            if (_page >= pages.size())
            {
                return null;
            }

            // A valid index marks the options as single-page output, while a negative index clears
            // that flag.
            if (_page >= 0 && _page < pages.size())
                list.setSinglePage(true);
            if (_page < 0)
                list.setSinglePage(false);

            // Cached row stores, size tables and merge areas are attached for drawing; the finally
            // block resets them with restoreSheetStates, even when drawing throws.
            applySheetStates();

            p = (SheetItem) pages.get(_page);
            float _pixelWidth;
            float _pixelHeight;

            // With an explicit pixel size the bitmap is exactly that size, and the scale is pixels
            // over page inches times getDpi(). For example, 800 pixels across an 8.5 inch page at
            // a getDpi() of 96 gives 800 / 816, about 0.98.
            if (list.pixelWidth > 0 && list.pixelHeight > 0)
            {
                bitmap = ImageDecoders.createBitmap(list.pixelWidth, list.pixelHeight, list
                        .getPixelFormat());
                _pixelWidth = (float) (list.pixelWidth
                        / (p.widthInches * UnitConverter.getDpi()));
                _pixelHeight = (float) (list.pixelHeight
                        / (p.heightInches * UnitConverter.getDpi()));
            }
            else
            {
                // Without a pixel size, the bitmap is page inches times the requested resolution,
                // rounded up. For example, 8.27 inches at 150 gives 1240.5, so 1241 pixels. The
                // scale then divides that resolution by the bitmap's own resolution, or by
                // getDpi() when the bitmap reports none.
                bitmap = ImageDecoders.createBitmap((int) Math.ceil(p.widthInches * list.getWidth()),
                        (int) Math.ceil(p.heightInches * list.getHeight()), list.getPixelFormat());

                if (!AddressParser.hasNoResolution(bitmap))
                {
                    _pixelWidth = list.getWidth() / bitmap.getHorizontalResolution();
                    _pixelHeight = (float) list.getHeight() / bitmap.getVerticalResolution();
                }
                else
                {
                    _pixelWidth = (float) list.getWidth() / UnitConverter.getDpi();
                    _pixelHeight = (float) list.getHeight() / UnitConverter.getDpi();
                }
            }

            dpi[0] = (int) bitmap.getDpiX();
            dpi[1] = (int) bitmap.getDpiY();

            //
            // render background
            //
            canvas = BitmapGraphics.fromImage(bitmap);
            canvas.setSmoothingMode(2);
            // The background is cleared to transparent or white according to the options, before
            // any page content is drawn.
            canvas.clear(
                    list.isTransparent() ? Color.transparent() : Color
                            .white());
            // The scale is applied to the canvas so the renderer can draw in page coordinates and
            // land on the bitmap's pixels.
            canvas.scaleTransform(_pixelWidth, _pixelHeight);

            // printer must already hold a GraphicsPageRenderer. Any other renderer fails this
            // cast, and the failure is rethrown as CellsException code 4.
            GraphicsPageRenderer vn = (GraphicsPageRenderer) printer;
            vn.renderHint = list.getRenderHint();
            vn.drawPage(p, canvas);

            // The resolution is stamped after drawing, so the returned image carries the
            // resolution from the options rather than the one used to size it.
            bitmap.setResolution((float) list.getWidth(), (float) list.getHeight());
            vn.finish();

            canvas.dispose();
            // done becomes true only after the canvas is released. If any earlier step throws, the
            // finally block disposes both canvas and bitmap, so a caller never receives a
            // half-drawn image.
            done = true;
        }
        catch (CellsException ce)
        {
            // A CellsException passes through unchanged; any other exception is logged and wrapped
            // as code 4 with its message.
            ErrorLog.log(ce);
            throw ce;
        }
        catch (Exception e)
        {
            ErrorLog.log(e);
            throw new CellsException(4, e.getMessage());
        }
        finally
        {
            if (!done)
            {
                if (canvas != null)
                    canvas.dispose();
                if (bitmap != null)
                    bitmap.dispose();
            }
            restoreSheetStates();
        }
        // Convert to grayscale when the page setup asks for black and white
        // and the options did not already render it that way.
        if (!list.blackAndWhite && !p.blank && p.worksheet.getPageSetup().isBlackAndWhite())
        {
            Bitmap2 gray = GrayscaleConverter.convert(bitmap);
            bitmap.dispose();
            return gray;
        }

        return bitmap;
    }

    /**
     * Picks the image kind from the file extension; falls back to the kind of the options.
     */
    public final ImageKind resolvePageSize(String geometry, AxisModel list)
            throws Exception
    {
        // A null name means there is no file to read an extension from, so the kind set in the
        // options is used.
        if (null == geometry) // use default
        {
            return list.getImageKind();
        }

        // The extension is lowercased and its position in IMAGE_EXTENSIONS picks the case, so the
        // order of that table must match the case labels. For example, "report.JPEG" gives ".jpeg"
        // at position 3, which yields Jpeg. Any position not listed falls through to the options'
        // kind.
        String ext = FileNames.getExtension(geometry);

        switch (IMAGE_EXTENSIONS.indexOf(ext.toLowerCase()))
        {
        case 0: // .bmp
            return ImageKind.getBmp();

        case 1: // .emf
            return ImageKind.getEmf();

        case 2: // .jpg
        case 3: // .jpeg
            return ImageKind.getJpeg();

        case 4: // .png
            return ImageKind.getPng();

        case 5: // .gif
            return ImageKind.getGif();

        case 6: // .tif
        case 7: // .tiff
            return ImageKind.getTiff();
        }
        return list.getImageKind();
    }

    /**
     * Get current states of each sheet. To improve performance and reduce cost,
     * cache the states for each sheet.
     */
    public final void saveSheetStates()
    {
        Worksheet sheet = null;
        CalcContext context = null;
        // There is one snapshot per sheet position, and applySheetStates later reads them back by
        // the same position.
        for (int i = 0; i < sheetStates.length; i++)
        {
            sheet = workbook.i0().get(i);

            // visible sheets get a full backup, the others only a plain state snapshot
            if (sheet.isVisible())
            {
                // A visible sheet gets the full backup: row cache, interpolator, replacement size
                // tables, merge areas and shape flags.
                backupSheetState(sheet, i);

            }
            else
            {
                // A hidden sheet keeps only its rebuilt row cache, and its styleBackups slot is
                // left as it was. applySheetStates therefore reattaches just the cache for it.
                context = sheet.getCalcContext();
                context.getRowStore().rebuildRows(16);
                sheetStates[i] = context.getRowStore().cache;
            }
        }
    }

    /**
     * Export one page to the output stream through the EMF writer.
     */
    public void exportPage(int page, SeekableInput canvas,
            AxisModel list) throws Exception
    {
        try
        {
            // Unlike renderPage, an out-of-range index here returns quietly, with nothing written
            // and the sheet states untouched.
            if (page >= pages.size())
            {
                return;
            }

            if (page >= 0 && page < pages.size())
                list.setSinglePage(true);
            if (page < 0)
                list.setSinglePage(false);

            applySheetStates();

            SheetItem p = (SheetItem) pages.get(page);
            // The EMF output is written straight to the stream through the shared printer, without
            // going through a bitmap.
            EmfWriter.write(p, canvas, printer, list);

        }
        catch (CellsException ce)
        {
            ErrorLog.log(ce);
            throw ce;
        }
        catch (Exception e)
        {
            ErrorLog.log(e);
            throw new CellsException(4, e.getMessage());
        }
        finally
        {
            restoreSheetStates();
        }
    }

    /// <summary>
    /// Writes one page to the stream in the format chosen by the options.
    /// </summary>
    /// <param name="page"></param>
    /// <param name="list">must not be null</param>
    /// <param name="canvas"></param>
    public void exportRange(int page, AxisModel list,
            SeekableInput canvas) throws Exception
    {
        // Save format 0 selects the image branches, keyed on the image kind; any other value
        // selects the paged writers keyed on the format number. A kind or format not handled below
        // writes nothing.
        if (list.getSaveFormat() == 0)
        {// image
            ImageKind format = list.getImageKind();

            // EMF goes through exportPage, and the stream is rewound afterwards so the caller can
            // read from the start.
            if (format == ImageKind.getEmf()) // emf is written directly
            {
                exportPage(page, canvas, list);
                canvas.setPosition(0L);
                return;
            }
            else if (format == ImageKind.getJpeg())
            {
                // A null bitmap means the index was past the last page, so nothing is saved. The
                // JPEG is saved with the quality taken from the options.
                BitmapReader sb = renderPage(page, list);

                if (null == sb)
                    return;

                sb.saveJpeg(canvas,
                        list.getQuality());

                sb.dispose();

                return;
            }
            else if (format == ImageKind.getBmp()
                    || format == ImageKind.getPng()
                    || format == ImageKind.getGif())
            {
                // BMP, PNG and GIF share one path: render, save in that format, rewind the stream
                // and release the bitmap.
                BitmapReader sb = renderPage(page, list);

                if (null == sb)
                    return;

                sb.save(canvas, format);
                canvas.setPosition(0L); // rewind the stream
                sb.dispose();

                return;
            }
            else if (format == ImageKind.getTiff())
            {
                exportTiff(page, list, canvas);
                return;
            }

        }
        else
        {
            // The writers use the workbook's default font name when the options ask for the
            // workbook font, otherwise null, together with the options' default font.
            FontSettings rs = new FontSettings(
                    list.isUseWorkbookFont() ? workbook.i0().getFonts()
                            .getDefaultFontName() : null, list.getDefaultFont());
            // Precondition for the paged branches: page is a valid index into pages, because
            // pages.get is called without a range check.
            if (list.getSaveFormat() == 20)
            {
                StreamPageWriter ps = new StreamPageWriter(rs,
                        canvas);
                ps.renderHint = list.getRenderHint();
                ps.writePage((SheetItem) pages.get(page));
                ps.finish();
                canvas.setPosition(0L);
                return;
            }
            else if (list.getSaveFormat() == 22)
            {
                // The vector writer is created on the first call and kept in pageBreaker. Later
                // calls reuse the vector options and render hint of that first call.
                if (pageBreaker == null)
                {
                    pageBreaker = new VectorPageWriter(
                            rs, list.getVectorOptions());
                    pageBreaker.renderHint = list.getRenderHint();
                }
                SheetItem p = (SheetItem) pages.get(page);
                pageBreaker.writePage(p, canvas, list.getVectorMode());
                pageBreaker.finish();
                canvas.setPosition(0L);
                return;
            }

            else if (list.getSaveFormat() == 21)
            {
                exportTiff(page, list, canvas);
                return;
            }
        }
    }

    /**
     * Exports the whole workbook to the stream.
     */
    public void exportWithLayout(SeekableInput canvas,
            FormatSettings list) throws Exception
    {
        try
        {
            // exportWorkbook writes through currentCanvas, so the stream must be stored here
            // before that call.
            currentCanvas = canvas;
            exportWorkbook(list);

            // A seekable stream is rewound to its start after the export, so the caller can read
            // from the beginning.
            if (currentCanvas.canSeek())
                currentCanvas.seek(0L, 0);

            // pages is dropped after a document export. Any later per-page export must rebuild
            // pages first.
            pages = null;
        }
        catch (CellsException ce)
        {
            ErrorLog.log(ce);
            throw ce;
        }
        catch (Exception e)
        {
            ErrorLog.log(e);
            throw new CellsException(4, e.getMessage());
        }
        finally
        {
            // Restoring in finally returns the sheets to their reset state whether the export
            // succeeded or threw.
            restoreSheetStates();
        }

    }

    /**
     * Save the workbook to the stream, wrapping the options in FormatSettings
     * when needed.
     *
     * @param canvas
     *            Must not be Null
     * @param properties
     *            Must not be Null
     */
    public void save(SeekableInput canvas, PrintOptions properties) throws Exception
    {

        FormatSettings list = null;

        // A FormatSettings is used as given; any other PrintOptions is wrapped in a new
        // FormatSettings so exportWithLayout always receives one.
        if (properties instanceof FormatSettings)
        {
            list = (FormatSettings) properties;
        }
        else
            list = new FormatSettings(properties);

        exportWithLayout(canvas, list);
    }

    /**
     * Walks the bookmark tree depth first and records every node as a key with a null value in
     * hiddenNodes. That map is later handed to each page.
     */
    public final void collectNodes(app.chart.SheetItem config)
    {
        if (config == null)
            return;

        hiddenNodes.put(config, null);

        if (config != null)
        {
            if (config.getItems() == null || config.getItems().size() <= 0)
                return;
            Iterator it = config.getItems().iterator();
            while (it.hasNext())
            {
                app.chart.SheetItem config2 = (app.chart.SheetItem) it.next();
                collectNodes(config2);
            }
        }
    }

    /**
     * Writes the bookmark tree into the document outline, adding one level for each generation of
     * children.
     */
    public final void writeNodes(app.chart.SheetItem tmpInfo, int level)
    {
        if (tmpInfo != null)
        {
            // An untitled node writes nothing and lowers the level, so after the increment below
            // its children land at its own level. For example, an untitled root at level 0 goes to
            // -1, and its children are written at 0.
            if (IdentifierCheck.isNullOrEmpty(tmpInfo.getTitle()))
                level--;
            else if (!tmpInfo.hasIndex())
                return;
            else
            {
                DocumentWriter manager = ((DocumentPageRenderer) printer).getWriter();
                Destination style = new Destination(
                        tmpInfo.index, tmpInfo.range, manager.getContext());
                // Without a name, the outline entry points straight at the page destination. With
                // a name, the entry points at a named destination, and the catalog maps that name
                // to the same page destination.
                if (IdentifierCheck.isNullOrEmpty(tmpInfo.getName()))
                {
                    // The last argument passes the negation of the node's hidden flag.
                    manager.getOutlines().add(tmpInfo.getTitle(), level, style, !tmpInfo.isHidden());
                }
                else
                {
                    NamedDestination property = new NamedDestination(manager.getContext(),
                            tmpInfo.getName());
                    manager.getOutlines().add(tmpInfo.getTitle(), level, property,
                            !tmpInfo.isHidden());

                    manager.getCatalog().getNamedDestinations().add(tmpInfo.getName(), style);
                }
            }

            if (tmpInfo.getItems() == null || tmpInfo.getItems().size() <= 0)
                return;
            level++;
            Iterator it = tmpInfo.getItems().iterator();
            while (it.hasNext())
            {
                writeNodes((app.chart.SheetItem) it.next(), level);
            }
        }
    }

    /**
     * Export all contents to the current stream by formatSettings info.
     *
     * @param formatSettings
     *            Must not be null
     * @throws Exception
     */
    public final void exportWorkbook(FormatSettings formatSettings) throws Exception
    {
        int i = 0;
        int j = 0; // hold indexes

        // prepare runs first, so the document, titleHolder and other settings read below are
        // ready.
        formatSettings.prepare();

        // The comment pass recalculates the whole workbook with a visitor, and it must finish
        // before collectLinks below reads comments. The value read from h0().isCalcPassMode() is put
        // back through setCalcPassMode once the pass ends.
        if (formatSettings.isCollectComments())
        {
            // There is one slot per sheet; CommentVisitor fills a slot only when the pass meets a
            // link in that sheet.
            comments = new CommentTextList[sheetStates.length];
            boolean calcPassMode = workbook.h0().isCalcPassMode();
            workbook.h0().setCalcPassMode(false);

            CalcOptions v = new CalcOptions();
            v.visitFunctions = true;
            v.visitor = new CommentVisitor(comments);
            workbook.a(v);
            workbook.h0().setCalcPassMode(calcPassMode);
        }

        // Subject and author start from the defaults in the settings, then are replaced by the
        // workbook properties read below. A property whose value is null replaces the default with
        // null.
        document = formatSettings.document;
        document.setSubject(formatSettings.defaultSubject);
        document.setAuthor(formatSettings.defaultAuthor);

        // If any property lookup throws, the rest are skipped. For example, a failure while
        // reading "Title" leaves Title, Subject and Keywords as they were before that point.
        try
        {
            document.setAuthor((String) workbook.X()
                    .get("Author").getValue());
            if (document.getAuthor() != null)
            {
                document.setAuthor(document.getAuthor().trim());
            }
            document.setTitle((String) workbook.X().get(
                    "Title").getValue());
            if (document.getTitle() != null)
            {
                document.setTitle(document.getTitle().trim());
            }
            document.setSubject((String) workbook.X().get(
                    "Subject").getValue());
            if (document.getSubject() != null)
            {
                document.setSubject(document.getSubject().trim());
            }
            document.setKeywords((String) workbook.X()
                    .get("Keywords").getValue());
            if (document.getKeywords() != null)
            {
                document.setKeywords(document.getKeywords().trim());
            }
        }
        catch (Exception e)
        {
        }

        // When the mode is non-zero, each defined name is mapped to its target so the document can
        // carry them.
        if (document.definedNamesMode != 0 && workbook.i0().getNames() != null)
        {
            document.definedNames = new HashMap();
            Iterator it = ((Iterable) workbook.i0().getNames())
                    .iterator();
            while (it.hasNext())
            {
                NameDef item = (NameDef) it.next();
                document.definedNames.put(item.getName(), item.getTarget());
            }
        }

        // A new buffer is made for every run. The renderer writes into it, and it is flushed to
        // the stream after each page.
        pageBuffer = new PageBuffer();
        AxisModel list = formatSettings.titleHolder;
        list.setSinglePage(formatSettings.isSinglePage());
        if (formatSettings.getCalcProvider() != null)
            workbook.h0().calcProvider = formatSettings.getCalcProvider();
        // Strict compliance is switched on only when getCompliance() returns 2.
        list.strictCompliance = formatSettings.getCompliance() == 2 ? true : false;
        FontSettings pageSet = new FontSettings(
                list.isUseWorkbookFont() ? workbook.i0().getFonts()
                        .getDefaultFontName() : null, list.getDefaultFont());
        // A new DocumentPageRenderer replaces any earlier printer. writeNodes and applyChartTitles
        // cast printer to that type, so they must run before printer is cleared at the end.
        printer = new DocumentPageRenderer(pageSet, pageBuffer, document, list.getStartPage());

        printer.renderHint = formatSettings.getRenderHint();

        // Links are resolved after the comment pass, so the comments array already holds the links
        // that calculation produced.
        collectLinks();

        Worksheet sheet = null; // temp sheet

        // Pictures on visible sheets that are not yet loaded are loaded up front, before the sheet
        // states are saved and the layout starts.
        for (i = 0; i < sheetStates.length; i++)
        {
            sheet = workbook.i0().get(i);

            if (sheet.isVisible())
            {
                if (null != sheet.getPictures()
                        && sheet.getPictures()
                                .getCount() > 0)
                {
                    for (j = 0; j < sheet.getPictures().getCount(); j = j + 1)
                    {
                        if (sheet.isVisible())
                        {
                            // load pictures that are not loaded yet
                            if (sheet.getPictures().get(j)
                                    .loaded == false)
                            {
                                sheet.getPictures().get(j).load();
                            }

                        }

                    }

                }

            }

        }

        saveSheetStates();

        new HashMap();

        // Bookmarks are collected before rendering, so every page receives the complete
        // hiddenNodes map.
        collectNodes(document.getBookmarks());

        workbook.d0();

        // The form field table is built before any page is rendered, from the document's form
        // fields and the renderer's writer.
        if (document.getFormFields() != null)
        {

            document.setFormFieldTable(new FormFieldTable(
                    ((DocumentPageRenderer) printer).getWriter(), document.getFormFields()));
            document.getFormFieldTable().build();
        }

        // Only visible sheets are laid out here, whereas buildPages passes every sheet to the
        // builder.
        PageLayoutBuilder marker = new PageLayoutBuilder(workbook, this);

        marker.renderer = printer;
        for (i = 0; i < sheetStates.length; i++)
        {
            sheet = workbook.i0().get(i);

            if (sheet.isVisible())
                marker.addSheet(sheet, list);
        }

        // The calculation context is disposed at the end of a normal run and also before the
        // no-output exception.
        final CellCalc calcContext = EvalContexts
                .create(workbook);
        RenderStyleContext gridlineColorCache = new RenderStyleContext();
        gridlineColorCache.setSettings(workbook.h0().getRenderState());

        ColumnWidthCalculator widthCalculator = new ColumnWidthCalculator(
                workbook, true, true);

        gridlineColorCache.setColumnWidthCalculator(widthCalculator);
        int currentSheet = -1;
        PageMapping mapping;
        int pageCount = 1;
        int lastPage = -1;
        SheetItem page;

        // Render the pages within the requested page range
        int k_;
        // The loop stops once the index minus the start page reaches the page count. For example,
        // start page 2 and count 3 visit mappings 0 to 4.
        for (k_ = 0; k_ < marker.mappings.size()
                && k_ - list.getStartPage() < list.getPageCount(); k_++)
        {

            mapping = (PageMapping) marker.mappings.get(k_);

            // A change of sheet opens a new section, except before the very first page.
            if (mapping.sheetIndex != currentSheet && currentSheet != -1)
                printer.beginSection(); // a new sheet starts

            // Within one sheet, a change in breakIndex from the last non -1 value also opens a
            // section. For example, break indexes 0, 0, 1 open a section before the third page.
            if (mapping.sheetIndex == currentSheet
                    && lastPage != -1
                    && mapping.breakIndex != -1
                    && mapping.breakIndex != lastPage)
                printer.beginSection(); // sheet has separated page

            // Every 200 pages, a forced collection runs only if the memory reading has grown by
            // more than 100000000 since the last one. Because lastGcTime starts at 100000000, the
            // first collection needs a reading above 200000000.
            if ((k_ % 200) == 0 && k_ != 0)
            {
                long newTime = RenderRegistry
                        .getTotalMemory(false);
                if ((newTime - lastGcTime) > 100000000)
                {
                    lastGcTime = newTime;
                    RenderRegistry.collect();
                    RenderRegistry.waitForPendingFinalizers();
                }
            }

            sheet = workbook.i0().get(
                    mapping.sheetIndex);

            // When the sheet changes and its setup does not number pages automatically, numbering
            // restarts at its first page number; otherwise it continues. For example, a sheet
            // ending at page 3 followed by one starting at 10 gives pages 10, 11 and so on.
            if (mapping.sheetIndex != currentSheet
                    && !sheet
                            .getPageSetup().isAutoFirstPageNumber())
            {
                pageCount = sheet
                        .getPageSetup().getFirstPageNumber();
            }

            // sheetLayouts must already hold a SheetLayoutInfo under this sheet index. A missing
            // entry yields null, and getLayout then throws.
            widthCalculator.setLayoutInfo(((SheetLayoutInfo) sheetLayouts.get(Integer.valueOf(
                            mapping.sheetIndex))).getLayout());

            page = new SheetItem(sheet, mapping,
                    pageCount, marker.mappings.size(), marker.mappings,
                    list, this, k_, calcContext,
                    gridlineColorCache);
            pageCount = pageCount + 1;

            // Every page receives the same map instances, so entries made while rendering one page
            // are visible to later pages and to applyChartTitles.
            page.linkedCells = pageNames;
            page.hiddenNodes = hiddenNodes;
            page.chartRefs = chartRefs;
            page.chartTitles = chartTitles;
            page.chartSeries = chartSeries;

            // A page is drawn in black and white when either its sheet setup or the options ask
            // for it.
            printer.setBlackAndWhite(sheet.getPageSetup()
                    .isBlackAndWhite()
                    || list != null
                    && list.blackAndWhite);
            printer.renderPage(page);

            currentSheet = mapping.sheetIndex;
            lastPage = mapping.breakIndex;
            // Each page's output is flushed to the stream and the buffer cleared, so the output
            // builds up in currentCanvas rather than in pageBuffer.
            pageBuffer.writeTo(currentCanvas);
            pageBuffer.clear();
            workbook.j();
        }

        // output a default page if no pages found. Use setup info of the
        // first page
        if (marker.mappings.size() == 0)
        {

            // When nothing was mapped, the run either ends with CellsException code 6, after
            // releasing the context and buffer, or renders one empty page, depending on the
            // options.
            if (list.isOutputBlankPage() == false)
            {
                calcContext.dispose();
                pageBuffer.close();
                throw new CellsException(
                        6,
                        "There is nothing to output/print.");
            }
            page = emptyPage();
            printer.renderPage(page);
        }

        // Chart titles and the outline need the renderer's writer, so they come before finish. The
        // final flush then writes what finish produced.
        applyChartTitles();
        writeOutline();

        printer.finish();
        pageBuffer.writeTo(currentCanvas);
        pageBuffer.close();
        // Clearing buffer and printer means a later export must go through exportWorkbook again,
        // or set up a renderer itself.
        pageBuffer = null;
        printer = null;
        calcContext.dispose();
    }

    /**
     * Saves the flags of every shape on the sheet and sets them to 2.
     */
    public final void backupFlags(Worksheet sheet)
    {
        // The flags are saved per sheet index in shape order and every shape is set to 2.
        // restoreFlags writes them back by position, so shapes must not be added, removed or
        // reordered in between. A sheet with no shape collection saves nothing.
        ShapeCollection collection = sheet.getShapes();
        if (collection != null)
        {
            int[] flags = new int[collection.getCount()];
            savedFlags.put(sheet.getIndex(), flags);
            for (int i = 0; i < collection.getCount(); i = i + 1)
            {
                SheetShape sh = collection.get(i);
                int shapetype = sh.getFlags();
                flags[i] = shapetype;
                sh.setFlags(2);
            }
        }

    }

    /**
     * Makes the full backup for one sheet; i selects the slot in each array.
     */
    public final void backupSheetState(Worksheet sheet, int i)
    {
        backupFlags(sheet);

        CalcContext context = sheet.getCalcContext();
        // The rebuilt row cache is stored so applySheetStates can reattach it after
        // restoreSheetStates has reset the row store.
        context.getRowStore().rebuildRows(17);
        sheetStates[i] = context.getRowStore().cache;

        context.getRowStore().setInterpolation(2, true);
        // styleBackups is indexed by sheet.getIndex(), while the other arrays use i.
        // saveSheetStates passes the loop position and buildSheetPages passes getIndex(), so the
        // slots line up only when a sheet's index equals its position.
        styleBackups[sheet.getIndex()] = context.getRowStore().interpolator;

        // The new tables are installed on the context and also kept in the arrays, so
        // applySheetStates can install them again after each reset.
        colHandlers[i] = new ScaledWidthTable(context,
                16383);
        context.rowSizes = colHandlers[i];
        rowHandlers[i] = new LevelColors(context,
                16383);
        context.sizeTable = rowHandlers[i];

        MergeAreaList mergeAreas = sheet.getMergeAreas();
        if (mergeAreas != null && mergeAreas.getCount() > 0)
        {
            // A map is created only for sheets that have merged areas, and those areas are backed
            // up; applySheetStates restores them before each drawing pass.
            commentMaps[i] = new HashMap();
            mergeAreas.backup();
        }
    }

    /**
     * Builds the pages of a single sheet.
     *
     * @param sheet
     *            The Worksheet being exported.
     * @param current
     *            Image options.
     */
    public void buildSheetPages(Worksheet sheet, AxisModel current) throws Exception
    {
        int i = 0;
        int j = 0;

        current.getDefaultFont();
        collectLinks();
        new HashMap();
        workbook.d0();

        Worksheet sheet2;
        CalcContext context2;

        // only the given sheet is laid out; the others keep a plain state snapshot
        workbook2 = sheet;
        // The exported sheet gets the full backup, including shape flags and replacement size
        // tables.
        backupSheetState(sheet, sheet.getIndex());

        for (i = 0; i < sheetStates.length; i = i + 1)
        {

            // Every other sheet keeps only a rebuilt row cache, matching what saveSheetStates does
            // for hidden sheets.
            if (i != sheet.getIndex())
            {
                sheet2 = workbook.i0().get(i);
                context2 = sheet2.getCalcContext();
                context2.getRowStore().rebuildRows(16);
                sheetStates[i] = context2.getRowStore().cache;
            }

        }

        PageLayoutBuilder marker = new PageLayoutBuilder(workbook, this);

        marker.renderer = printer;
        // Only the given sheet is passed to the builder, so its page numbers and mappings cover
        // that sheet alone.
        marker.addSheet(sheet, current);

        final CellCalc calcContext = EvalContexts
                .create(sheet);
        RenderStyleContext gridlineColorCache = new RenderStyleContext();
        gridlineColorCache.setSettings(workbook.h0().getRenderState());

        ColumnWidthCalculator udelta = new ColumnWidthCalculator(
                workbook, true, true);
        gridlineColorCache.setColumnWidthCalculator(udelta);

        // pages is replaced, so pages built by an earlier call are dropped.
        pages = new ArrayList();

        int currentSheet = -1;
        int pageCount = 1;
        SheetItem p;

        for (j = 0; j < marker.mappings.size(); j++)
        {

            PageMapping mapping = (PageMapping) marker.mappings.get(j);
            sheet2 = workbook.i0().get(mapping.sheetIndex);

            if (sheet2.getIndex() != currentSheet && !sheet2.getPageSetup().isAutoFirstPageNumber())
                pageCount = sheet2.getPageSetup().getFirstPageNumber();

            udelta.setLayoutInfo(((SheetLayoutInfo) sheetLayouts.get(Integer.valueOf(
                            mapping.sheetIndex))).getLayout());

            p = new SheetItem(sheet2, mapping, pageCount, marker.mappings
                    .size(), marker.mappings, current, this, j, calcContext,
                    gridlineColorCache);

            pageCount = pageCount + 1;
            currentSheet = sheet2.getIndex();
            ListUtils.addAndIndex(pages, p);

        }

        // With no mappings, a blank page is added only if the options ask for one. Otherwise pages
        // stays empty and renderPage returns null for page 0.
        if (marker.mappings.size() == 0 && current.isOutputBlankPage())
        {
            p = emptyPage();
            ListUtils.addAndIndex(pages, p);
        }

        restoreSheetStates();
    }

    /**
     * Builds the pages of all sheets.
     *
     * @param current
     *            Image options.
     */
    public void buildPages(AxisModel current) throws Exception
    {
        int i = 0;
        int j = 0;

        current.getDefaultFont();
        collectLinks();
        new HashMap();
        workbook.d0();

        Worksheet sheet;

        // Snapshots are taken for all sheets, full backups for visible ones, before any of them
        // are laid out.
        saveSheetStates();

        PageLayoutBuilder marker = new PageLayoutBuilder(workbook, this);

        marker.renderer = printer;
        for (i = 0; i < sheetStates.length; i = i + 1)
        {

            sheet = workbook.i0().get(i);
            // Every sheet is passed to the builder here, hidden ones included; unlike
            // exportWorkbook, visibility is not checked first.
            marker.addSheet(sheet, current);

        }

        final CellCalc calcContext = EvalContexts
                .create(workbook);
        RenderStyleContext gridlineColorCache = new RenderStyleContext();
        gridlineColorCache.setSettings(workbook.h0().getRenderState());

        ColumnWidthCalculator udelta = new ColumnWidthCalculator(
                workbook, true, true);
        gridlineColorCache.setColumnWidthCalculator(udelta);

        pages = new ArrayList();

        int currentSheet = -1;
        int pageCount = 1;
        SheetItem p;

        // Numbering follows the same rule as exportWorkbook: it restarts at a sheet's first page
        // number when that sheet does not number automatically.
        for (j = 0; j < marker.mappings.size(); j++)
        {

            PageMapping mapping = (PageMapping) marker.mappings.get(j);
            sheet = workbook.i0().get(mapping.sheetIndex);

            if (sheet.getIndex() != currentSheet && !sheet.getPageSetup().isAutoFirstPageNumber())
                pageCount = sheet.getPageSetup().getFirstPageNumber();

            udelta.setLayoutInfo(((SheetLayoutInfo) sheetLayouts.get(Integer.valueOf(
                            mapping.sheetIndex))).getLayout());

            p = new SheetItem(sheet, mapping, pageCount, marker.mappings
                    .size(), marker.mappings, current, this, j, calcContext,
                    gridlineColorCache);

            pageCount = pageCount + 1;
            currentSheet = sheet.getIndex();
            ListUtils.addAndIndex(pages, p);

        }

        // No blank page is added here, so an empty layout leaves pages empty.
        restoreSheetStates();
    }

    /**
     * Resolves the cell a linked text points to.
     *
     * @param names
     * @param text
     * @param key
     */
    public final void resolveLink(HashMap names, CommentText text,
            Worksheet key, boolean isAdvance)
    {
        String name;
        int dotIndex, sheetIndex;
        String[] complexName;
        String sheetName;
        Worksheet linkSheet;

        // A text that already has a cell is skipped, so the first resolution made by collectLinks
        // stays in place.
        if (pageNames.get(text) != null)
        {
            return;
        }

        if (null == text.getAddress())
        {
            return;
        }

        name = text.getAddress().toLowerCase();

        dotIndex = name.indexOf("!");

        sheetIndex = -1;

        // A '!' after the first character marks a sheet-qualified address. For example, "'my
        // sheet'!$b$3" splits into the sheet part "'my sheet'" and the name "$b$3".
        if (dotIndex > 0)
        {
            complexName = IdentifierCheck.split(name, '!');

            sheetName = complexName[0];
            name = name.substring(dotIndex + 1);

            // A quoted sheet part loses its first and last characters: the substring runs from 1
            // to length - 1, so "'my sheet'" becomes "my sheet".
            if (sheetName.charAt(0) == '\'')
            {
                sheetName = sheetName.substring(1, sheetName
                        .length()
                        - 2 + 1);
            }

            linkSheet = workbook.i0().getSheetByName(sheetName);

            if (null != linkSheet)
            {
                sheetIndex = linkSheet.getIndex();
            }

            // The direct cell path needs a non-empty part after '!', no ':' in it, a sheet that
            // was found, and a part that ShapeValidator accepts as a cell name; anything else goes
            // to the defined-name lookup below.
            if (null != complexName[1] && !"".equals(complexName[1]))
            {
                if (complexName[1].indexOf(":") == -1 && linkSheet != null)
                {
                    if (ShapeValidator.isCellName(complexName[1]))
                    {
                        if (linkSheet != null)
                        {
                            try
                            {
                                // The '$' signs are removed before parsing, so "$b$3" is parsed as
                                // "b3".
                                complexName[1] = IdentifierCheck.replace(
                                        complexName[1], "$", "");
                                int[] row =
                                { 0 };
                                int[] col =
                                { 0 };
                                AddressParser.parseCellName(complexName[1], row, col);
                                int x = row[0];
                                int y = col[0];

                                Cell cell = linkSheet.getCalcContext().getCell(x, y,
                                        false);
                                pageNames.put(text, cell);

                                // Register the cells of the link's own area with the text
                                if (key != null)
                                {
                                    RowCollection data = key.getCalcContext().getRowStore();
                                    Rectangle area = text.getArea();
                                    int lastRow = area.lastRow;
                                    int firstColumn = area.firstColumn;
                                    int lastColumn = area.lastColumn;

                                    // Every cell in the text's own area on the key sheet is
                                    // visited, but cells are added to the text only when isAdvance
                                    // is true. collectLinks sets that flag only for links found by
                                    // the calculation pass.
                                    for (int ax = area.firstRow; ax <= lastRow; ax++)
                                    {
                                        Row2 field = data.getRow(ax, false,
                                                true, false);
                                        Cell subFld;
                                        for (int j = firstColumn; j <= lastColumn; j++)
                                        {
                                            subFld = field.getCell(j);
                                            if (isAdvance)
                                            {
                                                text.addCell(subFld);
                                            }
                                        }
                                    }
                                }
                                return;
                            }
                            catch (Exception t)
                            {
                                // nothing
                            }
                        }
                    }
                }
            }

        }

        // Otherwise the name is looked up in getNames(), scoped by sheetIndex. That index stays -1 when
        // there was no sheet part or the sheet was not found. The first area's top-left cell
        // becomes the target, and an unknown name or a name with no areas leaves the text
        // unresolved.
        sheetIndex = workbook.i0().getNames().indexOf(name, sheetIndex, true);

        if (sheetIndex == -1)
        {
            return;
        }

        // Only the first area of the matched name is used, and its top-left cell becomes the
        // target.
        CellArea[] areas = workbook.i0().getNames().get(sheetIndex)
                .getAreas();

        if (areas == null || areas.length == 0)
            return;

        CellArea range = areas[0];

        // The target sheet comes from the area's own worksheet, which can differ from the sheet
        // named in the address.
        int sheetIdx_ = range.getWorksheet()
                .getIndex();

        linkSheet = workbook.i0().get(sheetIdx_);

        Cell item = linkSheet.getCalcContext()
                .getCell(range.getFirstRow(), range.getFirstColumn(), false);

        if (pageNames.get(text) == null)
            pageNames.put(text, item);
    }

    /**
     * Writes all built pages to the stream.
     *
     * @return false when the save format is not written here
     */
    public boolean exportAllPages(SeekableInput canvas, AxisModel list) throws Exception
    {
        // Writing every page at once always clears the single-page flag in the options.
        list.setSinglePage(false);
        String fontName = null;
        // Passing a null name returns the image kind from the options.
        ImageKind format = resolvePageSize((String) null, list);
        boolean written = false;
        boolean tiff = false;
        try
        {
            applySheetStates();
            // Only format 20 is written in the non-TIFF branch. Any other non-TIFF format writes
            // nothing and returns false.
            if (format != ImageKind.getTiff() && list.getSaveFormat() != 21)
            {
                if (list.getSaveFormat() == 20)
                {
                    FontSettings fontSettings = new FontSettings(
                            list.isUseWorkbookFont() ? workbook.i0().getFonts()
                                    .getDefaultFontName() : fontName, list.getDefaultFont());
                    StreamPageWriter pageWriter = new StreamPageWriter(fontSettings, canvas, list.getStartPage());
                    pageWriter.renderHint = list.getRenderHint();
                    int lastSheet = -1;
                    // The range rule matches exportWorkbook: with start page 1 and count 2, pages
                    // 0 to 2 are visited.
                    for (int k_ = 0; k_ < pages.size()
                            && k_ - list.getStartPage() < list.getPageCount(); k_++)
                    {
                        SheetItem page = (SheetItem) pages.get(k_);
                        if (page.worksheet.getIndex() != lastSheet && lastSheet != -1)
                            pageWriter.beginSection(); // a new sheet starts

                        // Every 50 pages a collection is forced, with no memory threshold as in
                        // exportWorkbook.
                        if (k_ % 50 == 0 && k_ != 0)
                        {
                            RenderRegistry.collect();
                            RenderRegistry.waitForPendingFinalizers();
                        }

                        // A page that fails is logged and skipped, and the remaining pages are
                        // still written.
                        try
                        {
                            pageWriter.writePage(page);
                        }
                        catch (Exception e)
                        {
                            ErrorLog.log(e);
                        }
                        lastSheet = page.worksheet.getIndex();
                        workbook.j();
                    }

                    // write one blank page sized like the first sheet's paper
                    if (pages.size() == 0)
                    {
                        double width = 595.2755905511812;
                        double height = 841.8897637795276;
                        if (workbook != null && workbook.i0().getCount() > 0)
                        {
                            // The paper size of the first sheet's setup is read and scaled by 72;
                            // the preset values remain when there are no sheets.
                            DialogSheet pageSetup = workbook.i0().get(0).getPageSetup();
                            double[] paperWidth = { 595.2755905511812 };
                            double[] paperHeight = { 841.8897637795276 };
                            PaperSizes.getPaperSize(pageSetup, paperWidth, paperHeight);
                            width = paperWidth[0] * 72.0;
                            height = paperHeight[0] * 72.0;
                        }
                        pageWriter.addPage((PageDescriptor) new BlankPage((float) width, (float) height));
                    }
                    pageWriter.finish();
                    canvas.setPosition(0L);
                    written = true;
                }
            }
            else
            {
                // The TIFF branch hands every built page to one TiffWriter, which writes them all
                // to the stream.
                new TiffWriter().writeAll(canvas, list, pages, this);
                tiff = true;
            }
        }
        catch (Throwable e)
        {
            restoreSheetStates();
            throw e;
        }
        if (tiff)
            written = true;
        restoreSheetStates();
        return written;
    }

    /**
     * Collects the links written with worksheet function 359 while calculating.
     */
    public class CommentVisitor extends RecordVisitor2
    {
        /**
         * This is the same array instance that exportWorkbook stores in comments, so links added
         * here are visible to collectLinks.
         */
        public CommentTextList[] comments;

        public CommentVisitor(CommentTextList[] commentLists)
        {
            super();
            comments = commentLists;
        }

        @Override
        public void visit(ExecutionState context)
        {
            // Only calls to function id 359 are handled; every other function is left untouched.
            if (context.getFunction().getId() != 359)
                return;

            CommentTextList commentsInSheet;
            // The list for the calling sheet is created on first use and stored back in its slot.
            commentsInSheet = comments[context.getWorksheet()
                    .getIndex()];

            if (commentsInSheet == null)
            {
                commentsInSheet = new CommentTextList(
                        context.getWorksheet());
                comments[context.getWorksheet().getIndex()] = commentsInSheet;
            }

            // The first argument is the link address; a reference is replaced by its value before
            // being formatted as text.
            Object text = context.getArgument(0);
            if (text instanceof ReferenceValue)
            {
                text = ((ReferenceValue) text).getValue();
            }

            String advance = "";
            String textStr;
            if (text == null)
            {
                textStr = "";
            }
            else
            {
                textStr = Values.formatValue(text);
                // An address that formats as an error value becomes the cell's result, and no link
                // is recorded.
                if (ErrorValue.parse(textStr) != null)
                {
                    context.setResult(textStr);
                    return;
                }
            }

            // A second argument is the shown text. A null second argument leaves it empty, and
            // with only one argument the address itself is shown.
            if (context.getArgumentCount() > 1)
            {
                Object advanceValue = context.getArgument(1);
                if (advanceValue instanceof ReferenceValue)
                {
                    advanceValue = ((ReferenceValue) advanceValue).getValue();
                }
                if (advanceValue != null)
                {
                    advance = Values.formatValue(advanceValue);
                    if (ErrorValue.parse(advance) != null)
                    {
                        context.setResult(advance);
                        return;
                    }
                }
            }
            else
            {
                advance = textStr;
            }

            Cell comment = context.getCell();
            // Create new linked text for the calling cell
            int x = comment.getRow();
            int y = comment.getColumn();
            // The link's area is the single calling cell, so resolveLink later visits just that
            // cell.
            CommentText commentItem = new CommentText(
                    commentsInSheet, Rectangle.create(x, y, x,
                            y));
            commentsInSheet.add(commentItem);
            commentItem.setAddress(textStr);
            commentItem.setText(advance);

            // The cell's result is the shown text, so the sheet displays it in place of the call.
            context.setResult(advance);
        }
    }

    /**
     * Creates an empty page sized like the paper of the first sheet.
     */
    public final SheetItem emptyPage()
    {
        // The PageLayoutBuilder constants are defaults, replaced by the first sheet's paper size
        // when the workbook has at least one sheet.
        double[] width =
        { PageLayoutBuilder.PAPER_WIDTH };
        double[] height =
        { PageLayoutBuilder.PAPER_HEIGHT };

        if (workbook != null && workbook.i0().getCount() > 0)
        {
            DialogSheet pageSetup = workbook.i0().get(0).getPageSetup();

            PaperSizes.getPaperSize(pageSetup, width, height);
        }
        return SheetItem.createEmpty(width[0], height[0]);
    }

    /**
     * Writes the chart titles into the matching document fields.
     */
    public final void applyChartTitles()
    {
        // Runs only while printer is a DocumentPageRenderer, since the fields live in that
        // renderer's writer.
        if (printer instanceof DocumentPageRenderer)
        {
            if (chartRefs != null && chartRefs.size() > 0)
            {
                DocumentWriter manager = ((DocumentPageRenderer) printer).getWriter();
                Iterator it = chartRefs.keySet().iterator();
                while (it.hasNext())
                {
                    Object key = it.next();
                    // chartRefs maps a key to a cell, and chartTitles maps that cell to an
                    // underscore-joined string.
                    Cell item = (Cell) chartRefs.get(key);
                    String titleStr = (String) chartTitles.get(item);
                    if (titleStr != null && titleStr.length() > 0)
                    {
                        // The string is split on '_' into three parts. For example, "12_30.5_100"
                        // gives fontSize from AngleConverter.parse("12"), aligh 30.5 and rotate
                        // 100. Fewer than three parts makes the indexing throw.
                        String[] two = IdentifierCheck.split(titleStr,
                                '_');
                        int fontSize = AngleConverter.parse(two[0]);
                        float aligh = Float.parseFloat(two[1]);
                        float rotate = Float.parseFloat(two[2]);

                        // Every writer widget whose name matches the chart's TextField gets the
                        // title, and so does the TextField itself.
                        TextField chart = (TextField) chartSeries.get(key);
                        ArrayList pfs = ((DocumentPageRenderer) printer)
                                .getWriter().getFields().widgets;
                        Iterator pit = pfs.iterator();
                        while (pit.hasNext())
                        {
                            FieldWidget pf = (FieldWidget) pit.next();
                            if (IdentifierCheck.areEqual(pf.getName(),
                                    chart.getName()))
                            {
                                pf
                                        .setValue((String) chartTitles.get(item));
                            }
                        }
                        chart.setValue((String) chartTitles.get(item));
                        // A position is stored only if the field name has none yet, so the first
                        // entry for a name is kept.
                        if (manager.getFields()
                                .positions.get(chart.getName()) == null)
                        {
                            manager.getFields().positions.put(
                                    chart.getName(),
                                    new Destination(
                                            fontSize,
                                            new Point(aligh,
                                                    rotate), manager
                                                    .getContext()));
                        }
                    }
                }
            }
        }
    }

    /**
     * Save the root outline node to the written index.
     */
    public final void writeOutline()
    {
        // When there are no bookmarks no outline is written; otherwise the tree starts at level 0.
        if (document.getBookmarks() == null)
            return;

        writeNodes(document.getBookmarks(), 0);
    }

    /**
     * Puts the cached states back onto every sheet.
     */
    public final void applySheetStates()
    {
        SheetItem tmpInfo = null;

        // Backup the shape flags of each sheet that has pages
        if (pages != null && pages.size() > 0)
        {
            // iNo holds the last sheet index seen, so flags are saved once for each run of
            // consecutive pages from the same sheet.
            int iNo = -1;
            Iterator pages = this.pages
                    .iterator();
            while (pages.hasNext())
            {
                tmpInfo = (SheetItem) pages.next();
                if (tmpInfo.worksheet != null
                        && tmpInfo.worksheet.getIndex() != iNo)
                {
                    iNo = tmpInfo.worksheet.getIndex();
                    backupFlags(tmpInfo.worksheet);
                }
            }
        }

        Worksheet sheet = null;
        CalcContext context = null;
        // Every sheet gets its cached row store back. Sheets that had a full backup also get their
        // interpolator and both size tables.
        for (int i = 0; i < sheetStates.length; i = i + 1)
        {
            sheet = workbook.i0().get(i);

            context = sheet.getCalcContext();
            context.getRowStore().cache = sheetStates[i];
            if (styleBackups[i] != null)
            {
                context.getRowStore().interpolator = styleBackups[i];
                context.rowSizes = colHandlers[i];
                context.sizeTable = rowHandlers[i];
            }

            // Merged areas are restored on every call, so each drawing pass starts from the
            // backed-up merge state.
            MergeAreaList mergeAreas = sheet.getMergeAreas();
            if (mergeAreas != null && mergeAreas.getCount() > 0)
            {
                mergeAreas.restore();
            }
        }
    }

    /// <summary>
    /// Exports the range with the specified page as TIFF.
    /// </summary>
    /// <param name="page"></param>
    /// <param name="list"></param>
    /// <param name="canvas"></param>
    public final void exportTiff(int page, AxisModel list,
            SeekableInput canvas) throws Exception
    {
        // Writes the single page at index page to the stream through a new TiffWriter.
        TiffWriter tiffWriter = new TiffWriter();
        tiffWriter.writePage(canvas, list, page, this);
        return;
    }

    /**
     * Restore the saved shape flags of the sheet.
     */
    public final void restoreFlags(Worksheet worksheet)
    {
        // Flags are looked up by sheet index and written back to shapes by position. The sheet
        // must still have at least as many shapes as were saved.
        int[] flags = (int[]) savedFlags.get(worksheet
                .getIndex());
        if (flags != null)
        {
            int i = 0;

            for (i = 0; i < flags.length; i++)
            {
                SheetShape shape = worksheet.getShapes().get(i);

                shape.setFlags(flags[i]);
            }
        }
        // The entry is cleared, so a second restore for the same sheet changes nothing.
        savedFlags.put(worksheet.getIndex(), null);
    }

    /**
     * Restore every sheet to the state it had before the export.
     */
    public final void restoreSheetStates()
    {
        Worksheet sheet = null;
        CalcContext context = null;

        // The row store is reset on every sheet. Sheets with a style backup also have their
        // interpolator and row and column sizes reset. The arrays themselves are kept, so
        // applySheetStates can attach them again.
        for (int i = 0; i < sheetStates.length; i++)
        {
            sheet = workbook.i0().get(i);
            context = sheet.getCalcContext();

            context.getRowStore().initRows();
            if (styleBackups[i] != null)
            {
                context.getRowStore().initInterpolator();
                context.initRowSizes();
                context.initColumnSizes();
            }
        }

        // deal with flags
        Iterator itSheets = workbook.i0().iterator();
        // Flags are restored for every sheet in the collection, including sheets with no saved
        // flags, whose entries are simply set to null.
        while (itSheets.hasNext())
        {
            Worksheet w = (Worksheet) itSheets.next();
            restoreFlags(w);

        }
    }

    /**
     * Collect the cells of all linked texts into pageNames.
     */
    public final void collectLinks()
    {
        NameDef item;
        Worksheet sheet;
        // A map of defined names keyed by name is built and handed to resolveLink.
        HashMap names = new HashMap();

        Iterator it = ((Iterable) workbook.i0().getNames()).iterator();
        while (it.hasNext())
        {
            item = (NameDef) it.next();

            names.put(item.getName(), item);
        }

        // pageNames is replaced on each call, so resolutions from an earlier run are discarded.
        pageNames = new HashMap();
        for (int i = 0; i < workbook.i0().getCount(); i = i + 1)
        {
            sheet = workbook.i0().get(i);
            // Links are collected only from visible sheets whose type is 1.
            if (sheet.getSheetType() == 1)
            {
                if (sheet.isVisible())
                {
                    for (int j = 0; j < sheet.getCommentTexts().getCount(); j = j + 1)
                    {
                        // The sheet's own linked texts are resolved first, without adding cells to
                        // the texts.
                        resolveLink(names, sheet.getCommentTexts().get(j), sheet, false);
                    }

                    if (comments != null && comments[i] != null)
                    {
                        CommentTextList adp = comments[i];
                        for (int j = 0; j < adp.getCount(); j = j + 1)
                        {
                            // Links found by the calculation pass are resolved next, with
                            // isAdvance true, so the cells of their areas are added to the texts.
                            resolveLink(names, adp.get(j), sheet, true);
                        }
                    }

                    // texts linked from shapes
                    if (sheet.getShapes() != null)
                    {
                        Iterator shs = sheet.getShapes().iterator();
                        while (shs.hasNext())
                        {
                            SheetShape shape = (SheetShape) shs.next();
                            CommentText text;
                            text = shape.getLinkedText();
                            if (text != null)
                            {
                                // Shape texts are resolved last with a null sheet, so no area
                                // cells are registered for them.
                                resolveLink(names, text, null, false);
                            }
                        }
                    }
                }
            }
        }
    }
}
