/*
 * Covers adding and removing PDF passwords from the password page. A row tap opens the
 * FilterPrompt sheet, whose add-password option shows a PopupDialog for the password, and the
 * tests then inspect the files in PDFfiles with iText. Adding writes <name>_encrypted.pdf and
 * deletes the source, and removing writes <name>_decrypted.pdf; a wrong password or a plain file
 * leaves the folder unchanged. Setup runs each async task on its own thread but waits for it to
 * end. Helpers build one-paragraph PDFs and find views by their text.
 */
package com.lorvirel.pdfcreator.gallery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.exceptions.BadPasswordException;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.lorvirel.pdfcreator.R;
import com.lorvirel.pdfcreator.filter.FilterPrompt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import lib.ui.dialog.PopupDialog;

@RunWith(RobolectricTestRunner.class)
public class PdfPasswordTest {
    private File dir;

    @Before
    public void setUp() {
        // Each task runs to its end on a worker thread (Room refuses the main thread).
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            Thread worker = new Thread(task);
            worker.start();
            try {
                // join makes execute() return only after the task has ended, so steps stay in the
                // same order as with an inline executor.
                worker.join();
            } catch (InterruptedException e) {
                // Wrapped because Executor.execute cannot throw checked exceptions.
                throw new IllegalStateException(e);
            }
        });
        // Any MediaStore query made by the screens answers null.
        Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
        dir = new File(Environment.getExternalStorageDirectory(), "PDFfiles");
        dir.mkdirs();
    }

    @Test
    public void addThenRemovePasswordFromThePasswordPage() throws Exception {
        // The _fromText part stays in the output name: report_fromText_encrypted.pdf.
        File source = pdf("report_fromText.pdf");
        ActivityController<PasswordPageActivity> page = openPage();

        FilterPrompt sheet = openSheet(page, "report_fromText.pdf");
        assertEquals("report_fromText.pdf", text(sheet, R.id.fillter));
        assertEquals(sheet.getString(R.string.add_password), text(sheet, R.id.add_password_text));
        PopupDialog dialog = passwordDialog(sheet);
        // With the field empty, the positive button is disabled.
        assertFalse(dialog.getActionButton(PopupDialog.DialogAction.POSITIVE).isEnabled());
        typeAndOk(dialog, "secret");
        File locked = new File(dir, "report_fromText_encrypted.pdf");
        assertFalse(source.exists());
        assertTrue(sheet.isFinishing());
        // Opening without a password must fail, which shows a user password was set and not only
        // an owner password.
        assertThrows(BadPasswordException.class, () -> new PdfReader(locked.getPath()));
        assertTrue(new PdfReader(locked.getPath(), "secret".getBytes()).isEncrypted());

        // Pauses and resumes the page as returning from the sheet would; the next lookup needs a
        // row for the new file.
        page.pause().resume();
        sheet = openSheet(page, "report_fromText_encrypted.pdf");
        // For an encrypted file, the same option reads as removal.
        assertEquals(sheet.getString(R.string.removed_password), text(sheet, R.id.add_password_text));
        typeAndOk(passwordDialog(sheet), "secret");
        assertFalse(locked.exists());
        assertFalse(new PdfReader(new File(dir, "report_fromText_encrypted_decrypted.pdf").getPath()).isEncrypted());
    }

    @Test
    public void removeWithAWrongPasswordOrFromAPlainFileWritesNothing() throws Exception {
        File locked = new File(dir, "memo_encrypted.pdf");
        PdfStamper stamper = new PdfStamper(new PdfReader(pdf("memo.pdf").getPath()), new FileOutputStream(locked));
        // User password "right" with this test's owner password; the third test uses a different
        // owner password.
        stamper.setEncryption("right".getBytes(), "PDF Converter".getBytes(), PdfWriter.ALLOW_PRINTING, PdfWriter.ENCRYPTION_AES_128);
        stamper.close();
        // The source is removed, so only the two target files remain for the final check.
        new File(dir, "memo.pdf").delete();
        // A plain PDF whose name only ends in _encrypted.
        pdf("plain_encrypted.pdf");
        ActivityController<PasswordPageActivity> page = openPage();

        FilterPrompt sheet = openSheet(page, "memo_encrypted.pdf");
        typeAndOk(passwordDialog(sheet), "wrong");
        // A wrong password leaves the sheet open and shows the master_password_changed message.
        assertNotNull(find(sheet.getWindow().getDecorView(), sheet.getString(R.string.master_password_changed)));
        assertFalse(sheet.isFinishing());

        sheet = openSheet(page, "plain_encrypted.pdf");
        // Dialog count before the tap; an unchanged count afterwards means no password dialog
        // opened for the unencrypted file.
        int dialogs = ShadowDialog.getShownDialogs().size();
        sheet.findViewById(R.id.option_addpassword).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(find(sheet.getWindow().getDecorView(), sheet.getString(R.string.not_encrypted)));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // The folder holds exactly the two inputs, so neither attempt wrote or deleted a file.
        assertArrayEquals(new String[]{"memo_encrypted.pdf", "plain_encrypted.pdf"}, sorted(dir.list()));
    }

    @Test
    public void theUserPasswordOfAFileLockedByAnotherProgramGivesACopyWithoutAPassword() throws Exception {
        File locked = new File(dir, "memo_encrypted.pdf");
        PdfStamper stamper = new PdfStamper(new PdfReader(pdf("memo.pdf").getPath()), new FileOutputStream(locked));
        // Encrypted with an owner password other than the one in the test above.
        stamper.setEncryption("right".getBytes(), "another program".getBytes(), PdfWriter.ALLOW_PRINTING, PdfWriter.ENCRYPTION_AES_128);
        stamper.close();
        ActivityController<PasswordPageActivity> page = openPage();

        // Only the user password is typed; the _decrypted copy must open without a password and
        // keep the text.
        typeAndOk(passwordDialog(openSheet(page, "memo_encrypted.pdf")), "right");
        PdfReader copy = new PdfReader(new File(dir, "memo_encrypted_decrypted.pdf").getPath());
        assertFalse(copy.isEncrypted());
        assertEquals("made for the test", PdfTextExtractor.getTextFromPage(copy, 1));
    }

    /**
     * Sorts in place and returns the same array, since File.list has no fixed order.
     */
    private static String[] sorted(String[] names) {
        Arrays.sort(names);
        return names;
    }

    private ActivityController<PasswordPageActivity> openPage() {
        // password_click=encrypted is the same extra the main screen puts on its intent for this
        // page (see MainScreenTest).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PasswordPageActivity.class).putExtra("password_click", "encrypted");
        ActivityController<PasswordPageActivity> page = Robolectric.buildActivity(PasswordPageActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /**
     * Idles, lays the list out at 480x2000 so rows exist, and clicks every row holding a TextView
     * with exactly this name; the started intent then builds the sheet. If no row matches, nothing
     * is clicked and the intent is whatever was started earlier, or null.
     */
    private FilterPrompt openSheet(ActivityController<PasswordPageActivity> page, String name) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = page.get().findViewById(R.id.recycler_View);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), name) != null) list.getChildAt(i).performClick();
        }
        Intent next = shadowOf(page.get()).getNextStartedActivity();
        return Robolectric.buildActivity(FilterPrompt.class, next).setup().get();
    }

    /**
     * Expects the option to show a PopupDialog, read back as the most recently created dialog.
     */
    private static PopupDialog passwordDialog(Activity sheet) {
        sheet.findViewById(R.id.option_addpassword).performClick();
        return (PopupDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Types into the dialog's password field, presses the positive button and idles; with the
     * joining executor, file work started by the press has ended on return.
     */
    private static void typeAndOk(PopupDialog dialog, String password) {
        ((EditText) dialog.findViewById(R.id.password)).setText(password);
        dialog.getActionButton(PopupDialog.DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search returning the first TextView, in child order, whose text equals the
     * string exactly, or null if there is none.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Writes a one-page PDF with a single paragraph into PDFfiles, replacing any file of that
     * name; the third test checks this text after decryption.
     */
    private File pdf(String name) throws Exception {
        File file = new File(dir, name);
        Document doc = new Document();
        PdfWriter.getInstance(doc, new FileOutputStream(file));
        doc.open();
        doc.add(new Paragraph("made for the test"));
        doc.close();
        return file;
    }
}
