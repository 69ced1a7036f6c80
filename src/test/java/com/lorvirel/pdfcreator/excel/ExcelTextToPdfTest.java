/*
 * Checks the dashboard's Excel and text tiles end to end. A tile starts DocumentFetchingActivity,
 * which lists documents found through a MediaStore query; a tapped row opens a prompt for the
 * output name, and the returned name yields a PDF in PDFfiles whose extracted text the tests
 * compare. HostMediaStore is registered under the MediaStore authority and answers from a static
 * list of files each test writes into the external Documents folder, so a listing reflects only
 * what that test added. The listed field keeps the titles seen in the last conversion so tests can
 * check filtering and order.
 */
package com.lorvirel.pdfcreator.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.lorvirel.pdfcreator.MainActivity;
import com.lorvirel.pdfcreator.R;
import com.lorvirel.pdfcreator.filter.PasswordpromptActivity;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExcelTextToPdfTest {
    /** The host's MediaStore: answers "mime_type=?" queries with the rows of the files a test made. */
    public static class HostMediaStore extends ContentProvider {
        /**
         * Static because Robolectric instantiates the provider itself; tests add files here, and
         * setUp clears the list so files never carry over between tests.
         */
        static final List<File> files = new ArrayList<>();

        /**
         * Builds rows only for the selection "mime_type=?" and only for files whose extension maps
         * to args[0]; any other selection yields an empty cursor with the requested columns. For
         * "fruit.xlsx", the map is asked about "xlsx", the title is "fruit", and both dates are
         * lastModified in seconds. MatrixCursor's named add drops values whose column is not in
         * the projection.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (File f : files) {
                String name = f.getName();
                String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1));
                // A file whose extension has no known MIME type is skipped before the title is cut
                // at its last dot.
                if (!"mime_type=?".equals(selection) || mime == null || !mime.equals(args[0])) continue;
                MatrixCursor.RowBuilder row = cursor.newRow();
                row.add("title", name.substring(0, name.lastIndexOf('.'))).add("_data", f.getPath()).add("mime_type", mime)
                        .add("date_added", f.lastModified() / 1000).add("date_modified", f.lastModified() / 1000).add("_size", f.length());
            }
            // Never null; an empty cursor when nothing matches.
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        /**
         * Writes are ignored: insert returns null, and delete and update report zero rows.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * External Documents folder the test files are written to; their paths go into the _data
     * column.
     */
    private File docs;
    /** The titles the last screen listed. */
    private final List<String> listed = new ArrayList<>();

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        HostMediaStore.files.clear();
        // Registered under MediaStore.AUTHORITY, so the app's MediaStore queries reach
        // HostMediaStore.
        Robolectric.setupContentProvider(HostMediaStore.class, MediaStore.AUTHORITY);
        docs = new File(Environment.getExternalStorageDirectory(), "Documents");
        docs.mkdirs();
    }

    @Test
    public void excelTileConvertsEverySheetWithEvaluatedFormulas() throws Exception {
        XSSFWorkbook book = new XSSFWorkbook();
        Sheet sales = book.createSheet("Sales");
        row(sales, 0, "Item", "Qty", "Price", "Total");
        // Formula cells; the PDF must show the computed values 3*1.5=4.5 and 4*2.5=10, not the
        // formulas.
        row(sales, 1, "Apples", 3, 1.5, "=B2*C2");
        row(sales, 2, "Pears", 4, 2.5, "=B3*C3");
        // A second sheet, so the test shows that every sheet is converted, not just the first.
        row(book.createSheet("Notes"), 0, "Checked by", "Ann");
        File xlsx = new File(docs, "fruit.xlsx");
        try (FileOutputStream out = new FileOutputStream(xlsx)) {
            book.write(out);
        }
        HostMediaStore.files.add(xlsx);

        // The typed name "june" is expected to become june_fromExcel.pdf.
        String text = convertFromTile(R.id.convert_excel_to_pdf, "fruit", "june", "june_fromExcel.pdf");
        assertEquals(Arrays.asList("fruit"), listed);
        // Expected layout: the sheet name on its own line, then each row's cells joined by spaces,
        // with the double 10.0 printed as 10.
        assertTrue(text, text.contains("Sales\nItem Qty Price Total\nApples 3 1.5 4.5\nPears 4 2.5 10"));
        assertTrue(text, text.contains("Notes\nChecked by Ann"));
    }

    @Test
    public void textTileConvertsCsvAndTabSeparatedText() throws Exception {
        // The quoted field holds a comma, so it must stay one cell, "Oslo, NO".
        File csv = write("cities.csv", "city,temp\n\"Oslo, NO\",-3\nRome,14\n");
        File txt = write("scores.txt", "name\tscore\nAnn\t12\n");
        HostMediaStore.files.add(csv);
        HostMediaStore.files.add(txt);
        // An .xlsx file, whatever its content, that the text tile must not list.
        HostMediaStore.files.add(write("book.xlsx", "not listed by the text tile"));

        String cities = convertFromTile(R.id.convert_text_to_pdf, "cities", "weather", "weather_fromText.pdf");
        // This is not insertion order, since cities.csv was added first.
        assertEquals(Arrays.asList("scores", "cities"), listed);
        assertTrue(cities, cities.contains("city temp\nOslo, NO -3\nRome 14"));
        // A second conversion runs the whole flow again from a new MainActivity.
        String scores = convertFromTile(R.id.convert_text_to_pdf, "scores", "class", "class_fromText.pdf");
        assertTrue(scores, scores.contains("name score\nAnn 12"));
    }

    /** Taps the dashboard tile, then the listed file titled {@code title}, names the PDF, and returns its text. */
    private String convertFromTile(int tile, String title, String name, String pdfName) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(tile).performClick();
        // The tile starts the fetch screen for a result; that intent is replayed into a real
        // DocumentFetchingActivity.
        Intent fetch = shadowOf(main).getNextStartedActivityForResult().intent;
        DocumentFetchingActivity activity = Robolectric.buildActivity(DocumentFetchingActivity.class, fetch).setup().get();
        // Idles so work posted during setup has run before the adapter is read.
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = activity.findViewById(R.id.list_item);
        ListAdapter adapter = list.getAdapter();
        listed.clear();
        // Each row is bound with adapter.getView instead of being laid out, so every title is
        // recorded; the row with the matching title has its lin_parent clicked during the walk,
        // and duplicate titles would each be clicked.
        for (int i = 0; i < adapter.getCount(); i++) {
            android.view.View row = adapter.getView(i, null, list);
            listed.add(((TextView) row.findViewById(R.id.txt_medianame)).getText().toString());
            if (listed.get(i).equals(title)) row.findViewById(R.id.lin_parent).performClick();
        }

        // The row click is expected to start the name prompt for a result.
        Intent promptIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        PasswordpromptActivity prompt = Robolectric.buildActivity(PasswordpromptActivity.class, promptIntent).setup().get();
        ((EditText) prompt.findViewById(R.id.password_edit)).setText(name);
        prompt.findViewById(R.id.button_apply).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(prompt).getResultCode());
        // Results are not passed between separately built activities, so the prompt's result is
        // delivered to the fetch screen by hand.
        shadowOf(activity).receiveResult(promptIntent, Activity.RESULT_OK, shadowOf(prompt).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        // Success is expected to show this toast and to finish the fetch screen.
        assertEquals("Successfully converted", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        PdfReader reader = new PdfReader(new File(Environment.getExternalStorageDirectory(), "PDFfiles/" + pdfName).getPath());
        StringBuilder text = new StringBuilder();
        // PdfReader pages are numbered from 1; a newline follows each page's text.
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            text.append(PdfTextExtractor.getTextFromPage(reader, page)).append('\n');
        }
        return text.toString();
    }

    /**
     * Fills one row from left to right: Numbers become numeric cells as doubles, strings starting
     * with "=" become formulas with the "=" removed ("=B2*C2" becomes "B2*C2"), and other strings
     * become text cells. Any other type fails the String cast.
     */
    private static void row(Sheet sheet, int index, Object... values) {
        Row row = sheet.createRow(index);
        for (int c = 0; c < values.length; c++) {
            if (values[c] instanceof Number) row.createCell(c).setCellValue(((Number) values[c]).doubleValue());
            else if (((String) values[c]).startsWith("=")) row.createCell(c).setCellFormula(((String) values[c]).substring(1));
            else row.createCell(c).setCellValue((String) values[c]);
        }
    }

    /**
     * Writes the text with the platform default charset into Documents and returns the file for
     * HostMediaStore, where only its extension decides its MIME type, as with book.xlsx.
     */
    private File write(String name, String content) throws IOException {
        File file = new File(docs, name);
        try (FileWriter out = new FileWriter(file)) {
            out.write(content);
        }
        return file;
    }
}
