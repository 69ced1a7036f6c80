/*
 * Robolectric tests that run the image-to-PDF flow through its screens, then open the written PDF
 * with iText and read the History table. Each test answers the picker request that
 * DragAndDropActivity makes on setup through pick, edits the grid, and gets a name from
 * PasswordpromptActivity, whose result goes back to the screen by hand. PDF writing and the
 * history insert finish on background threads, so every check on them goes through waitFor, which
 * idles the main looper between polls.
 */
package com.lorvirel.pdfcreator.scroolview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.lorvirel.pdfcreator.MainActivity;
import com.lorvirel.pdfcreator.R;
import com.lorvirel.pdfcreator.database.AppDatabase;
import com.lorvirel.pdfcreator.filter.PasswordpromptActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import lib.ui.dialog.PopupDialog;

/**
 * Native graphics gives Bitmap real pixels, so image writes PNG and JPEG files that the app can
 * decode.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageToPdfTest {
    private File pdfDir;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric starts no manifest content providers by itself, and PicassoProvider is what
        // gives Picasso its context.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Each test gets a new application, but this static field would still hold the database
        // made for an earlier one; historyPaths reads through AppDatabase.getInstance.
        AppDatabase.instance = null;
        pdfDir = new File(Environment.getExternalStorageDirectory(), "PDFfiles");
    }

    @Test
    public void imagesFromTheDashboardTileBecomeAPdfInGridOrderAndAHistoryRow() throws Exception {
        // The two %d take the page number and the page count, so page 2 of a three-page PDF reads
        // "Page 2 of 3", as asserted below.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_page_number_style", "Page %d of %d").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.convert_image_to_pdf).performClick();
        // The screen is built from the intent the tile started, so it gets the tile's extras.
        Intent tile = shadowOf(main).getNextStartedActivity();
        assertEquals(DragAndDropActivity.class.getName(), tile.getComponent().getClassName());
        DragAndDropActivity screen = Robolectric.buildActivity(DragAndDropActivity.class, tile).setup().get();

        // Distinct sizes let each PDF page be matched to its picture, and the jpg name takes the
        // JPEG branch of image.
        pick(screen, image("wide.png", 300, 200), image("tall.png", 200, 400), image("square.png", 250, 250),
                image("extra.jpg", 120, 90));
        GridView grid = screen.findViewById(R.id.grid_tips);
        assertEquals("4", ((TextView) grid.getChildAt(3).findViewById(R.id.selected_count)).getText().toString());
        grid.getChildAt(3).findViewById(R.id.cross_option).performClick();
        idle();
        assertEquals(3, grid.getCount());

        // Long press, then drag the first cell onto the third: wide, tall, square -> tall, square, wide;
        // then back, the third onto the second: -> tall, wide, square.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        // Each drag reads child positions after the previous drag was idled, so the second drag
        // acts on the order tall, square, wide.
        drag(grid, grid.getChildAt(0), grid.getChildAt(2));
        drag(grid, grid.getChildAt(2), grid.getChildAt(1));

        screen.findViewById(R.id.create_pdf).performClick();
        ShadowActivity.IntentForResult prompt = shadowOf(screen).getNextStartedActivityForResult();
        // This suffix ends up in the file name, so "album" gives album_fromImg.pdf below.
        assertEquals("_fromImg", prompt.intent.getStringExtra("ifFromClick"));
        PasswordpromptActivity namer = Robolectric.buildActivity(PasswordpromptActivity.class, prompt.intent).setup().get();
        EditText name = namer.findViewById(R.id.password_edit);
        // A blank name must only raise the toast and keep the prompt open.
        name.setText("");
        namer.findViewById(R.id.button_apply).performClick();
        assertEquals(namer.getString(R.string.snackbar_name_not_blank), ShadowToast.getTextOfLatestToast());
        assertFalse(namer.isFinishing());
        name.setText("album");
        namer.findViewById(R.id.button_apply).performClick();
        // Robolectric passes no result between separately built activities, so the prompt's result
        // is delivered by hand.
        shadowOf(screen).receiveResult(prompt.intent, Activity.RESULT_OK, shadowOf(namer).getResultIntent());

        File pdf = new File(pdfDir, "album_fromImg.pdf");
        // Expects exactly one History row, this path with "created", in the "path|type;" form of
        // historyPaths; the screen finishing alone does not show that the background insert is
        // done.
        waitFor(() -> screen.isFinishing() && historyPaths().equals(pdf.getPath() + "|created;"));
        PdfReader reader = new PdfReader(pdf.getPath());
        assertEquals(3, reader.getNumberOfPages());
        // Pages follow the final grid order tall, wide, square, told apart by their images' pixel
        // sizes.
        assertEquals("200x400", imageSize(reader, 1));
        assertEquals("300x200", imageSize(reader, 2));
        assertEquals("250x250", imageSize(reader, 3));
        assertEquals("Page 2 of 3", PdfTextExtractor.getTextFromPage(reader, 2));
        assertEquals(screen.getString(R.string.snackbar_pdfCreated), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anExistingNameAsksToOverwriteAndCancelAsksAgain() throws Exception {
        pdfDir.mkdirs();
        File pdf = new File(pdfDir, "old_fromImg.pdf");
        // The file has zero bytes, so its length shows whether anything was written before the
        // overwrite is accepted.
        new FileOutputStream(pdf).close();
        DragAndDropActivity screen = Robolectric.buildActivity(DragAndDropActivity.class).setup().get();
        pick(screen, image("one.png", 100, 150));

        screen.findViewById(R.id.create_pdf).performClick();
        ShadowActivity.IntentForResult prompt = shadowOf(screen).getNextStartedActivityForResult();
        // Answered with a plain intent carrying "createname"; "old" clashes with the file above,
        // so a PopupDialog asks first.
        shadowOf(screen).receiveResult(prompt.intent, Activity.RESULT_OK, new Intent().putExtra("createname", "old"));
        PopupDialog first = (PopupDialog) ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        // Declining starts the name prompt again instead of writing.
        first.getActionButton(PopupDialog.DialogAction.NEGATIVE).performClick();
        prompt = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PasswordpromptActivity.class.getName(), prompt.intent.getComponent().getClassName());
        shadowOf(screen).receiveResult(prompt.intent, Activity.RESULT_OK, new Intent().putExtra("createname", "old"));
        PopupDialog again = (PopupDialog) ShadowDialog.getLatestDialog();
        assertNotSame(first, again);
        assertTrue(again.isShowing());
        assertEquals(0, pdf.length());

        again.getActionButton(PopupDialog.DialogAction.POSITIVE).performClick();
        waitFor(screen::isFinishing);
        assertEquals(1, new PdfReader(pdf.getPath()).getNumberOfPages());
    }

    /** Checks the system picker was started for request 133 and answers it with the given files. */
    private static void pick(DragAndDropActivity screen, File... files) {
        // Consumes the pending request, so each call to pick answers exactly one started picker.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(133, picker.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        Intent data = new Intent();
        // ClipData needs a first item, so files must not be empty; the items keep the argument
        // order.
        ClipData clip = ClipData.newRawUri("images", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        data.setClipData(clip);
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, data);
        idle();
    }

    private static File image(String name, int width, int height) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static void drag(GridView grid, View from, View to) {
        long t = SystemClock.uptimeMillis();
        // Centres are in the grid's coordinates, because child left and top are relative to the
        // parent that receives the events.
        float[] a = {from.getLeft() + from.getWidth() / 2f, from.getTop() + from.getHeight() / 2f};
        float[] b = {to.getLeft() + to.getWidth() / 2f, to.getTop() + to.getHeight() / 2f};
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, a[0], a[1], 0));
        // The finger moves in steps, the cell following it, as on a screen.
        for (int i = 1; i <= 4; i++) {
            // Step i covers i quarters of the way, so i = 2 is halfway between the centres and i =
            // 4 is on the target.
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, a[0] + (b[0] - a[0]) * i / 4, a[1] + (b[1] - a[1]) * i / 4, 0));
        }
        // All events share down time t, so the grid sees one gesture that ends on the target's
        // centre.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, b[0], b[1], 0));
        idle();
    }

    private static String imageSize(PdfReader reader, int page) {
        PdfDictionary xObjects = reader.getPageN(page).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT);
        // Reads the first XObject of the page; a page with none throws NoSuchElementException.
        PdfDictionary image = (PdfDictionary) PdfReader.getPdfObject(xObjects.get(xObjects.getKeys().iterator().next()));
        return image.getAsNumber(PdfName.WIDTH).intValue() + "x" + image.getAsNumber(PdfName.HEIGHT).intValue();
    }

    private static String historyPaths() {
        StringBuilder rows = new StringBuilder();
        try (Cursor c = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).getOpenHelper()
                .getReadableDatabase().query("SELECT file_path, operation_type FROM History")) {
            while (c.moveToNext()) rows.append(c.getString(0)).append('|').append(c.getString(1)).append(';');
        }
        return rows.toString();
    }

    /** The PDF and history tasks run on background threads; their results land on the main looper. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 polls of about 10 ms, roughly five seconds; each pass idles the main looper
        // so that results posted by the background threads get delivered.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        // A timeout therefore fails the test instead of returning quietly.
        assertTrue(done.getAsBoolean());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
