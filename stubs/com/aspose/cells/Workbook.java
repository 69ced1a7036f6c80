// Stand-in for the engine vendor's facade: reads xls/xlsx (Apache POI) and txt/csv/xml as text, saves it as a PDF (iText).
package com.aspose.cells;

import app.chart.FormatSettings;
import app.chart.Settings;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.WorkbookFactory;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class Workbook {
    /** The save format code of PDF, the only format written. */
    private static final int PDF = 13;
    /** Code of a file or format that can't be read or written. */
    private static final int FILE_FORMAT = 4;

    private final List<String> sheetNames = new ArrayList<>();
    /** Per sheet, its rows; per row, its cells' text as shown. */
    private final List<List<List<String>>> sheets = new ArrayList<>();

    /** Reads xls and xlsx, txt (tab-separated), csv (comma-separated) and xml (one line a row) files. */
    public Workbook(String fileName) {
        File file = new File(fileName);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String extension = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
        String baseName = dot < 0 ? name : name.substring(0, dot);
        try {
            switch (extension) {
                case "xls":
                case "xlsx":
                    readSpreadsheet(file);
                    break;
                case "txt":
                    addSheet(baseName, parseDelimited(readText(file), '\t'));
                    break;
                case "csv":
                    addSheet(baseName, parseDelimited(readText(file), ','));
                    break;
                case "xml":
                    List<List<String>> rows = new ArrayList<>();
                    for (String line : readText(file).split("\r\n|\r|\n")) {
                        rows.add(Collections.singletonList(line));
                    }
                    addSheet(baseName, rows);
                    break;
                default:
                    throw new CellsException(FILE_FORMAT, "This file's format is not supported: " + fileName);
            }
        } catch (CellsException e) {
            throw e;
        } catch (IOException | RuntimeException e) {
            throw new CellsException(FILE_FORMAT, "Cannot read " + fileName + ": " + e.getMessage(), e);
        }
    }

    private final app.chart.WorkbookSettings settings = new app.chart.WorkbookSettings();

    public app.chart.WorkbookSettings getSettings() {
        return settings;
    }

    private final app.chart.ParseBuffer parseBuffer = new app.chart.ParseBuffer();

    /** The walker over formula tokens the engine reuses (reset before each use). */
    public app.chart.ParseBuffer getParseBuffer() {
        return parseBuffer;
    }

    /** Saves in the given format; only 13 (PDF) is written. */
    public void save(String fileName, int saveFormat) {
        write(fileName, saveFormat, null);
    }

    /** Saves in the settings' format (level), encrypted with the current config's label and description as user and owner passwords when set. */
    public void save(String fileName, FormatSettings settings) {
        write(fileName, settings.getLevel(), settings.getCurrentConfig());
    }

    private void readSpreadsheet(File file) throws IOException {
        try (org.apache.poi.ss.usermodel.Workbook book = WorkbookFactory.create(file, null, true)) {
            DataFormatter formatter = new DataFormatter();
            FormulaEvaluator evaluator = book.getCreationHelper().createFormulaEvaluator();
            for (Sheet sheet : book) {
                List<List<String>> rows = new ArrayList<>();
                for (int r = 0; r <= sheet.getLastRowNum(); r++) {
                    Row row = sheet.getRow(r);
                    List<String> cells = new ArrayList<>();
                    for (int c = 0; row != null && c < row.getLastCellNum(); c++) {
                        cells.add(formatter.formatCellValue(row.getCell(c), evaluator));
                    }
                    rows.add(cells);
                }
                addSheet(sheet.getSheetName(), rows);
            }
        }
    }

    private void addSheet(String name, List<List<String>> rows) {
        sheetNames.add(name);
        sheets.add(rows);
    }

    private static String readText(File file) throws IOException {
        byte[] bytes = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(bytes);
        }
        String text = new String(bytes, Charset.forName("UTF-8"));
        return text.startsWith("\uFEFF") ? text.substring(1) : text;
    }

    /** Splits rows at line ends and cells at the delimiter; a field in double quotes may hold both ("" is a quote). */
    private static List<List<String>> parseDelimited(String text, char delimiter) {
        List<List<String>> rows = new ArrayList<>();
        List<String> row = new ArrayList<>();
        StringBuilder field = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (quoted) {
                if (ch != '"') {
                    field.append(ch);
                } else if (i + 1 < text.length() && text.charAt(i + 1) == '"') {
                    field.append('"');
                    i++;
                } else {
                    quoted = false;
                }
            } else if (ch == '"' && field.length() == 0) {
                quoted = true;
            } else if (ch == delimiter) {
                row.add(field.toString());
                field.setLength(0);
            } else if (ch == '\r' || ch == '\n') {
                if (ch == '\r' && i + 1 < text.length() && text.charAt(i + 1) == '\n') {
                    i++;
                }
                row.add(field.toString());
                field.setLength(0);
                rows.add(row);
                row = new ArrayList<>();
            } else {
                field.append(ch);
            }
        }
        if (field.length() > 0 || !row.isEmpty()) {
            row.add(field.toString());
            rows.add(row);
        }
        return rows;
    }

    /** Writes one table per sheet, under the sheet's name, creating the folder; a failed write leaves no file. */
    private void write(String fileName, int saveFormat, Settings passwords) {
        if (saveFormat != PDF) {
            throw new CellsException(FILE_FORMAT, "Unsupported save format: " + saveFormat);
        }
        File out = new File(fileName);
        File folder = out.getAbsoluteFile().getParentFile();
        if (folder != null) {
            folder.mkdirs();
        }
        try (FileOutputStream stream = new FileOutputStream(out)) {
            Document document = new Document(PageSize.A4);
            PdfWriter writer = PdfWriter.getInstance(document, stream);
            if (passwords != null && (isSet(passwords.getLabel()) || isSet(passwords.getDescription()))) {
                writer.setEncryption(bytes(passwords.getLabel()), bytes(passwords.getDescription()),
                        PdfWriter.ALLOW_PRINTING, PdfWriter.ENCRYPTION_AES_128);
            }
            document.open();
            Font nameFont = new Font(Font.FontFamily.HELVETICA, 12, Font.BOLD);
            Font cellFont = new Font(Font.FontFamily.HELVETICA, 9);
            for (int s = 0; s < sheets.size(); s++) {
                if (s > 0) {
                    document.newPage();
                }
                document.add(new Paragraph(sheetNames.get(s), nameFont));
                int columns = 0;
                for (List<String> row : sheets.get(s)) {
                    columns = Math.max(columns, row.size());
                }
                if (columns == 0) {
                    continue;
                }
                PdfPTable table = new PdfPTable(columns);
                table.setWidthPercentage(100);
                table.setSpacingBefore(6);
                for (List<String> row : sheets.get(s)) {
                    for (int c = 0; c < columns; c++) {
                        table.addCell(new Phrase(c < row.size() ? row.get(c) : "", cellFont));
                    }
                }
                document.add(table);
            }
            document.close();
        } catch (IOException | DocumentException | RuntimeException e) {
            out.delete();
            throw new CellsException(FILE_FORMAT, "Cannot save " + fileName + ": " + e.getMessage(), e);
        }
    }

    private static boolean isSet(String password) {
        return password != null && !password.isEmpty();
    }

    private static byte[] bytes(String password) {
        return isSet(password) ? password.getBytes(Charset.forName("UTF-8")) : null;
    }

    // Engine-facing members: the engine's own objects, held as plain state.

    /** The engine's sheet collection; made on first use with one sheet per sheet read. */
    private app.chart.Workbook4 worksheets;

    /** The file the workbook was loaded from or is saved to, as the engine last set it. */
    private String filePath;

    /** The sheet a formula that belongs to no sheet is read against: the active sheet's index. */
    public int e0() {
        return i0().getActiveIndex();
    }

    public app.chart.Workbook4 i0() {
        if (worksheets == null) {
            worksheets = new app.chart.Workbook4(this);
            for (String name : sheetNames) {
                worksheets.add(name);
            }
        }
        return worksheets;
    }

    /** The book's defined names (i0().getNames()), as the formula compiler looks up a called name. */
    public app.chart.LookupIndex getSheets() {
        return i0().getNames();
    }

    /** The workbook's theme (colours and fonts). */
    public app.chart.Theme getTheme() {
        return i0().getTheme();
    }

    /** True when the theme has fonts: text then defaults to the theme's fonts (11 points) instead of the workbook's default font. */
    public boolean usesThemeFonts() {
        return getTheme() != null && getTheme().fonts != null;
    }

    /** The engine's sheet collection, as the text and style elements reach it. */
    public app.chart.Workbook4 getOptions() {
        return i0();
    }

    /** The workbook's default style. */
    public app.chart.CellFormat3 d0() {
        return i0().getDefaultStyle();
    }

    public String f0() {
        return filePath;
    }

    /** A chart container on the first sheet, through which colours resolve against the theme; null without sheets. */
    public app.chart.ChartContainer e() {
        return i0().getCount() == 0 ? null : new app.chart.ChartContainer(i0().get(0));
    }

    /** True when formulas are kept in BIFF12 form (an xlsx or xlsb file), false for BIFF8 (xls). */
    public boolean h() {
        return filePath != null && !filePath.toLowerCase(Locale.ROOT).endsWith(".xls");
    }

    public void e(String filePath) {
        this.filePath = filePath;
    }

    /** The file format's generation: 0 for BIFF8 (xls, 65536 rows by 256 columns), 1 for the xlsx/xlsb formats. */
    public int g() {
        return h() ? 1 : 0;
    }

    /** The workbook's settings (WorkbookLoader sets them on load); made with the defaults on first use. */
    public app.chart.RenderSettings a;

    public app.chart.RenderSettings h0() {
        if (a == null) {
            a = new app.chart.RenderSettings(this);
        }
        return a;
    }

    /** The workbook's document properties (author, title, subject, keywords); made on first use. */
    private app.chart.DocumentProperties properties;

    public app.chart.DocumentProperties X() {
        if (properties == null) {
            properties = new app.chart.DocumentProperties();
        }
        return properties;
    }

    /** Calculates the formula cells of every sheet with the options (a visitor in them sees each function call). */
    public void a(app.chart.CalcOptions options) {
        for (app.chart.Worksheet sheet : i0()) {
            for (Object cell : sheet.getCalcContext()) {
                ((app.chart.Cell) cell).calculate(options);
            }
        }
    }

    /** A walk over formula tokens in the workbook's layout (2-byte rows in BIFF8, else 4-byte) that reads their extra data too. */
    public app.chart.ByteScanner i() {
        app.chart.ByteScanner scanner = new app.chart.FullTracker();
        scanner.rowSize = i0().getFileFormat().isBiff8() ? 2 : 4;
        return scanner;
    }

    /**
     * Hands the formula tokens of every formula cell and defined name to the walker (a cell
     * formula it rewrites keeps the new tokens); stops when the walker does.
     */
    public void a(app.chart.ShapeWalker walker) {
        for (app.chart.Worksheet sheet : i0()) {
            for (Object each : sheet.getCalcContext()) {
                app.chart.Cell cell = (app.chart.Cell) each;
                if (cell.record != null && cell.record.value instanceof app.chart.CellFormula) {
                    ((app.chart.CellFormula) cell.record.value).accept(walker);
                    if (walker.isStopped()) {
                        return;
                    }
                }
            }
        }
        for (app.chart.NameDef name : i0().getNames()) {
            byte[] tokens = name.getFormulaBytes();
            if (tokens != null && tokens.length >= 2) {
                walker.visit(name, tokens, 0, -1);
                if (walker.isStopped()) {
                    return;
                }
            }
        }
    }

    /** The point where a long run (an export page, a sheet read) may be interrupted; nothing interrupts this workbook. */
    public void j() {
    }

    /** The last option code the loader or its settings handed to the workbook (plain state). */
    private int option;

    public void a(int option) {
        this.option = option;
    }

    /** The package the workbook was loaded from, with its VBA project's information; null when none was kept. */
    public app.chart.ProjectContainer b;

    /** Sets palette entry index (0-55: the entries after the 8 fixed ones) of the engine workbook. */
    public void a(app.chart.Color color, int index) {
        i0().getColorMap().setColor(color, index + 8);
    }

    /** The workbook's data connections; made on first use. */
    private app.chart.ConnectionCollection connections;

    public app.chart.ConnectionCollection c0() {
        if (connections == null) {
            connections = new app.chart.ConnectionCollection(this);
        }
        return connections;
    }
}
