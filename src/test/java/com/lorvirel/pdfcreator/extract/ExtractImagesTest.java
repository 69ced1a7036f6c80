/*
 * Exercises image extraction from PDFs and the gallery of extracted images. The first test writes
 * a two-image PDF into PDFfiles, taps its row on ExtractPdfToImageActivity, and checks the image
 * files saved in a new ExtractImg folder. The second fills such a folder directly, deletes images
 * through ImagePriviewActivity opened from ExtractGallery, and expects the gallery to finish once
 * the folder is empty. Native graphics mode gives real JPEG encoding and decoding, so the sizes of
 * stored images can be measured.
 */
package com.lorvirel.pdfcreator.extract;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.PdfWriter;
import com.lorvirel.pdfcreator.R;
import com.lorvirel.pdfcreator.gallery.MediaStoreHost;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExtractImagesTest {
    /**
     * PDFfiles under external storage, which holds the input PDFs and the extracted-image folders.
     */
    private File pdfDir;

    @Before
    public void setUp() {
        // Registers PicassoProvider so Picasso.get() has the context the provider captures.
        Robolectric.setupContentProvider(PicassoProvider.class);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        pdfDir = new File(Environment.getExternalStorageDirectory(), "PDFfiles");
        pdfDir.mkdirs();
    }

    @Test
    public void extractTileSavesEveryImageOfTheTappedPdf() throws Exception {
        Document doc = new Document();
        // doc.close() below also closes the writer and this stream.
        PdfWriter.getInstance(doc, new FileOutputStream(new File(pdfDir, "photos_fromImg.pdf")));
        doc.open();
        // Two solid-colour JPEGs of different sizes, so each extracted file can be matched to its
        // source by its dimensions.
        doc.add(Image.getInstance(jpeg(40, 30, Color.RED)));
        doc.add(Image.getInstance(jpeg(20, 50, Color.BLUE)));
        doc.close();

        ExtractPdfToImageActivity activity = Robolectric.buildActivity(ExtractPdfToImageActivity.class, new Intent(RuntimeEnvironment.getApplication(), ExtractPdfToImageActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recycler_View);
        // Nothing is laid out on its own here; measuring and laying out the RecyclerView at
        // 480x800 makes it create the row views searched below.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        rowNamed(list, "photos_fromImg.pdf").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The toast carries the count of extracted images.
        assertEquals("2 Images Converted Successfully", ShadowToast.getTextOfLatestToast());
        // Exactly one ExtractImg folder must exist after the run; its full name is not fixed here.
        File[] folders = pdfDir.listFiles(f -> f.getName().startsWith("ExtractImg"));
        assertEquals(1, folders.length);
        File[] images = folders[0].listFiles();
        // listFiles has no fixed order; sorting by path puts _1 before _2, so the sizes are
        // compared in page order.
        Arrays.sort(images);
        assertEquals(2, images.length);
        assertTrue(images[0].getName().startsWith("photos_fromImg_1"));
        assertArrayEquals(new int[]{40, 30}, size(images[0]));
        assertArrayEquals(new int[]{20, 50}, size(images[1]));
    }

    @Test
    public void previewDeleteRemovesTheImageAndTheLastOneClosesTheGallery() throws Exception {
        // A folder filled directly, without running extraction.
        File folder = new File(pdfDir, "ExtractImg1");
        folder.mkdirs();
        for (String name : new String[]{"photos_1.jpg", "photos_2.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                out.write(jpeg(30, 30, Color.GREEN));
            }
        }
        // MediaStoreHost answers every query with null, so any media lookup by the gallery or
        // preview finds nothing.
        Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ExtractGallery.class).putExtra("foldername", "ExtractImg1");
        ActivityController<ExtractGallery> gallery = Robolectric.buildActivity(ExtractGallery.class, open).setup();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = gallery.get().findViewById(R.id.gridview);
        assertEquals(2, grid.getAdapter().getCount());

        deleteFirstFromPreview(gallery);
        assertEquals(1, folder.listFiles().length);
        assertEquals(1, grid.getAdapter().getCount());
        // One image left keeps the gallery open.
        assertFalse(gallery.get().isFinishing());

        deleteFirstFromPreview(gallery);
        assertEquals(0, folder.listFiles().length);
        // Deleting the last image finishes the gallery.
        assertTrue(gallery.get().isFinishing());
    }

    /**
     * Opens the first grid item in the preview, confirms its delete dialog, then resumes the
     * gallery as returning to it would; the caller checks the grid and folder afterwards.
     */
    private void deleteFirstFromPreview(ActivityController<ExtractGallery> gallery) {
        GridView grid = gallery.get().findViewById(R.id.gridview);
        // The item view is bound straight from the adapter and its rl1 child clicked, so no layout
        // is needed.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.rl1).performClick();
        Intent preview = shadowOf(gallery.get()).getNextStartedActivity();
        // Paused before the preview is built, matching the real order, so the resume below is a
        // real lifecycle transition.
        gallery.pause();
        ImagePriviewActivity activity = Robolectric.buildActivity(ImagePriviewActivity.class, preview).setup().get();
        activity.findViewById(R.id.delete_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button confirms the delete; the preview must then finish.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        gallery.resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches depth-first for a TextView whose text equals name. When the match sits below a
     * RecyclerView, that RecyclerView's direct child, the whole row, is returned instead, so the
     * click reaches the row's listener; otherwise the deepest match is returned, or null if none
     * exists.
     */
    private static View rowNamed(ViewGroup group, String name) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && name.contentEquals(((TextView) child).getText())) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = rowNamed((ViewGroup) child, name);
                if (found != null) {
                    return group instanceof RecyclerView ? child : found;
                }
            }
        }
        return null;
    }

    /**
     * A solid-colour ARGB bitmap of the given size, compressed to JPEG at quality 90; only its
     * dimensions are checked later.
     */
    private static byte[] jpeg(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /**
     * inJustDecodeBounds reads only the header, so outWidth and outHeight are filled without
     * decoding pixels; the result is {width, height}, with -1 values when the file cannot be
     * decoded.
     */
    private static int[] size(File image) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image.getPath(), options);
        return new int[]{options.outWidth, options.outHeight};
    }
}
