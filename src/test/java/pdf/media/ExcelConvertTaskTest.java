/*
 * Tests ExcelConvertTask by running it inline and reading its listener's status: a CSV converted
 * with password options must give a PDF that opens only with that password, and an unreadable
 * workbook must report failure and leave no file.
 */
package pdf.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.itextpdf.text.exceptions.BadPasswordException;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.callback.OnStatusListener;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ExcelConvertTaskTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Stays null until onStatus runs; assertTrue on null throws and assertEquals with
     * Boolean.FALSE fails, so a missing report is caught.
     */
    private Boolean reported;

    private void convert(File input, File output, boolean useOptions, String password) {
        // The background work then runs on the calling thread during execute, and idling the main
        // looper afterwards delivers the posted result to the listener.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        new ExcelConvertTask(input.getPath(), output.getPath(), new OnStatusListener() {
            @Override public void onStatus(boolean status, String message) { reported = status; }
            @Override public void onReset() { }
        }, useOptions, password).execute();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void passwordOptionsGiveAPdfThatOpensOnlyWithThePassword() throws Exception {
        File csv = folder.newFile("rates.csv");
        Files.write(csv.toPath(), "currency,rate\nEUR,1.08\n".getBytes("UTF-8"));
        File pdf = new File(folder.getRoot(), "rates.pdf");
        convert(csv, pdf, true, "s3cret");

        assertTrue(reported);
        try {
            // Opening without the password must throw BadPasswordException; reaching fail means
            // the file was not protected.
            new PdfReader(pdf.getPath());
            fail("opened without the password");
        } catch (BadPasswordException expected) {
        }
        PdfReader reader = new PdfReader(pdf.getPath(), "s3cret".getBytes("UTF-8"));
        assertTrue(reader.isEncrypted());
        assertTrue(PdfTextExtractor.getTextFromPage(reader, 1).contains("EUR 1.08"));
    }

    @Test
    public void unreadableWorkbookReportsFailureAndLeavesNoPdf() throws Exception {
        File broken = folder.newFile("broken.xlsx");
        Files.write(broken.toPath(), "not a workbook".getBytes("UTF-8"));
        File pdf = new File(folder.getRoot(), "broken.pdf");
        convert(broken, pdf, false, null);

        assertEquals(Boolean.FALSE, reported);
        assertFalse(pdf.exists());
    }
}
