/*
 * Robolectric tests for the file list on MainActivity's home tab. Real PDFs and a folder are
 * written into PDFfiles with chosen modification times, the tab is opened, and the list is read
 * after a forced layout. One test checks day grouping and the filter prompt; the other deletes and
 * renames through the per-file sheet, which is also a FilterPrompt. setUp runs each AsyncTask to
 * its end before execute returns, so only results posted to the main looper still need idling.
 * openFilter only peeks at the filter request and returnTo consumes it, so each openFilter call
 * needs one returnTo call after it.
 */
package com.lorvirel.pdfcreator.ui.converted;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;
import com.lorvirel.pdfcreator.MainActivity;
import com.lorvirel.pdfcreator.R;
import com.lorvirel.pdfcreator.excel.ExcelFileUtils;
import com.lorvirel.pdfcreator.filter.FilterPrompt;
import com.lorvirel.pdfcreator.filter.promptActivity;
import com.lorvirel.pdfcreator.gallery.MediaStoreHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConvertedFilesTest {
    private File dir;

    @Before
    public void setUp() {
        // Each task runs to its end on a worker thread (Room refuses the main thread).
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            Thread worker = new Thread(task);
            worker.start();
            try {
                // join makes execute wait for the worker, so the background work has ended when
                // execute returns.
                worker.join();
            } catch (InterruptedException e) {
                // Executor.execute cannot throw a checked exception, so an interrupt is rethrown
                // unchecked.
                throw new IllegalStateException(e);
            }
        });
        Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
        dir = new File(Environment.getExternalStorageDirectory(), "PDFfiles");
        dir.mkdirs();
    }

    @Test
    public void tabGroupsFilesByDayAndFollowsTheFilter() throws Exception {
        long now = System.currentTimeMillis();
        // Within today the newest comes first: trip (now), sales (1 s older), then the folder (2 s
        // older); notes, dated 5 March 2021, gets its own "05 March 2021" header after them.
        pdf("trip_fromImg.pdf").setLastModified(now);
        File sales = pdf("sales_fromExcel.pdf");
        sales.setLastModified(now - 1000);
        File folder = new File(dir, "ExtractImg1");
        folder.mkdirs();
        try (FileOutputStream image = new FileOutputStream(new File(folder, "trip_1.jpg"))) {
            image.write(1);
        }
        // Set after the file is written, because adding a file to the folder updates the folder's
        // modification time.
        folder.setLastModified(now - 2000);
        Calendar march5 = Calendar.getInstance();
        march5.set(2021, Calendar.MARCH, 5, 12, 0);
        pdf("notes_fromText.pdf").setLastModified(march5.getTimeInMillis());

        MainActivity main = openTab().get();
        assertEquals("All Created PDFs", text(main.findViewById(R.id.filter_name)));
        assertEquals(Arrays.asList("Today", "trip_fromImg.pdf", "sales_fromExcel.pdf", "ExtractImg1", "05 March 2021", "notes_fromText.pdf"), rows(main));
        View salesRow = row(main, "sales_fromExcel.pdf");
        // A file row's subtext is its size as formatted by ExcelFileUtils.formatFileSize.
        assertEquals(ExcelFileUtils.formatFileSize(sales.length()), text(salesRow.findViewById(R.id.subtext)));
        // The folder row is told apart by its ic_folder background.
        assertEquals(R.drawable.ic_folder, shadowOf(row(main, "ExtractImg1").findViewById(R.id.pdf_image_view).getBackground()).getCreatedFromResId());

        FilterPrompt filter = openFilter(main);
        // The filter opens on "all"; applying the Excel choice changes the label and leaves only
        // the _fromExcel file under its day.
        assertTrue(((RadioButton) filter.findViewById(R.id.rd_all_pdf)).isChecked());
        filter.findViewById(R.id.rd_excel_pdf).performClick();
        filter.findViewById(R.id.button_apply).performClick();
        returnTo(main, filter);
        assertEquals("Excel to pdf", text(main.findViewById(R.id.filter_name)));
        assertEquals(Arrays.asList("Today", "sales_fromExcel.pdf"), rows(main));

        filter = openFilter(main);
        // The prompt reopens on the last applied choice, and cancel after picking the text option
        // leaves the label and the list as they were.
        assertTrue(((RadioButton) filter.findViewById(R.id.rd_excel_pdf)).isChecked());
        filter.findViewById(R.id.rd_text_pdf).performClick();
        filter.findViewById(R.id.cancel).performClick();
        returnTo(main, filter);
        assertEquals("Excel to pdf", text(main.findViewById(R.id.filter_name)));
        assertEquals(Arrays.asList("Today", "sales_fromExcel.pdf"), rows(main));
    }

    @Test
    public void sheetDeletesAndRenamesTheTappedFile() throws Exception {
        File trip = pdf("trip_fromImg.pdf");
        File sales = pdf("sales_fromExcel.pdf");
        // The controller is kept so the activity can be paused and resumed, after which the list
        // shows the change.
        ActivityController<MainActivity> main = openTab();

        FilterPrompt sheet = openSheet(main.get(), "sales_fromExcel.pdf");
        assertEquals("sales_fromExcel.pdf", text(sheet.findViewById(R.id.fillter)));
        sheet.findViewById(R.id.option_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idled so the delete and the sheet's finish have run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sales.exists());
        assertTrue(sheet.isFinishing());
        main.pause().resume();
        assertEquals(Arrays.asList("Today", "trip_fromImg.pdf"), rows(main.get()));

        sheet = openSheet(main.get(), "trip_fromImg.pdf");
        sheet.findViewById(R.id.option_rename).performClick();
        promptActivity rename = Robolectric.buildActivity(promptActivity.class, shadowOf(sheet).getNextStartedActivity()).setup().get();
        ((EditText) rename.findViewById(R.id.prompt_edit)).setText("holiday");
        rename.findViewById(R.id.apply).performClick();
        assertFalse(trip.exists());
        // Only the base name is typed; the "_fromImg" part and the extension are kept, so
        // "holiday" gives holiday_fromImg.pdf.
        assertTrue(new File(dir, "holiday_fromImg.pdf").exists());
        main.pause().resume();
        assertEquals(Arrays.asList("Today", "holiday_fromImg.pdf"), rows(main.get()));
    }

    private ActivityController<MainActivity> openTab() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationView) main.get().findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_home);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static FilterPrompt openFilter(MainActivity main) {
        main.findViewById(R.id.filter).performClick();
        // peek leaves the request queued, so returnTo can take it after the prompt has answered.
        Intent asked = shadowOf(main).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(FilterPrompt.class, asked).setup().get();
    }

    private static void returnTo(MainActivity main, FilterPrompt filter) {
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        // Passes the prompt's own result code, so a cancel reaches MainActivity as a cancel and an
        // apply arrives with its intent.
        shadowOf(main).receiveResult(asked.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static FilterPrompt openSheet(MainActivity main, String name) {
        row(main, name).performClick();
        // A row tap starts the sheet with startActivity, not for a result, so
        // getNextStartedActivity takes it.
        return Robolectric.buildActivity(FilterPrompt.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static RecyclerView list(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.recycler_View);
        // RecyclerView has no child views before a layout pass; an exact 480 by 2000 pixel pass
        // lays out the rows, and only rows that fit in those 2000 pixels can be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    /** The headers' and rows' titles, top to bottom. */
    private static List<String> rows(MainActivity main) {
        RecyclerView list = list(main);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each child is searched for both ids, title first; a view with neither adds nothing,
            // so headers and file rows land in one list in screen order.
            for (int id : new int[]{R.id.title, R.id.header_text}) {
                TextView title = list.getChildAt(i).findViewById(id);
                if (title != null) rows.add(text(title));
            }
        }
        return rows;
    }

    private static View row(MainActivity main, String name) {
        RecyclerView list = list(main);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows are matched by header_text only, and no match fails the test with the row's
            // name.
            TextView title = list.getChildAt(i).findViewById(R.id.header_text);
            if (title != null && name.contentEquals(title.getText())) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + name);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private File pdf(String name) throws Exception {
        File file = new File(dir, name);
        // doc.close ends the PDF and also closes the output stream, so the file is complete when
        // pdf returns.
        Document doc = new Document();
        PdfWriter.getInstance(doc, new FileOutputStream(file));
        doc.open();
        doc.add(new Paragraph("made for the test"));
        doc.close();
        return file;
    }
}
