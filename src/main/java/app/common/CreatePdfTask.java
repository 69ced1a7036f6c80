/*
 * Builds a PDF from images as an AsyncTask. onPreExecute resets the listener, doInBackground
 * writes the file with iText, and onPostExecute reports the result and the path. For each image
 * the task decodes it, re-encodes it as JPEG, scales it into the box inside the margins, centres
 * it, adds an optional border, and places it on its own page. On any failure it closes the output
 * and deletes the partial file.
 */
package app.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import app.callback.OnStatusListener;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes one page per image of options.getSelectedPaths(), in order, to folder + fileName + ".pdf".
 * The scale type is in scaleType and the JPEG compression percentage in compression.
 */
public class CreatePdfTask extends AsyncTask<Void, Void, Boolean> {
    private final ExtractOptions options;
    private final String folder;
    private final OnStatusListener listener;
    /**
     * Set in the background and read in onPostExecute; it stays null when the folder can't be
     * created.
     */
    private String path;

    public CreatePdfTask(ExtractOptions options, String folder, OnStatusListener listener) {
        this.options = options;
        this.folder = folder;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.onReset();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        File dir = new File(folder);
        if (!dir.isDirectory() && !dir.mkdirs()) return false;
        // The folder is joined directly to the name, so it must end with a separator.
        path = folder + options.getFileName() + ".pdf";
        Rectangle pageSize = new Rectangle(PageSize.getRectangle(options.getPageSize()));
        pageSize.setBackgroundColor(new BaseColor(options.getPageColor()));
        Document document = new Document(pageSize, options.getLeft(), options.getRight(), options.getTop(), options.getBottom());
        // The compression percentage is inverted into JPEG quality: a compression of "20" gives a
        // quality of 80.
        int quality = 100 - Integer.parseInt(options.getCompression());
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            PdfWriter writer = PdfWriter.getInstance(document, out);
            if (options.getPageNumberStyle() != null) {
                PdfPageListener pageListener = new PdfPageListener();
                // The total page count given to the page-number source equals the number of
                // selected images.
                pageListener.setSource(new PageSource(options.getPageNumberStyle(), options.getSelectedPaths().size()));
                writer.setPageEvent(pageListener);
            }
            document.open();
            for (String imagePath : options.getSelectedPaths()) {
                Bitmap bitmap;
                try (FileInputStream in = new FileInputStream(imagePath)) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                // If decoding fails, bitmap is null and this throws; the catch below then removes
                // the file.
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, jpeg);
                Image image = Image.getInstance(jpeg.toByteArray());
                // The content box is the page minus its margins: an A4 page of 595 by 842 points
                // with 36-point margins leaves 523 by 770.
                float width = pageSize.getWidth() - options.getLeft() - options.getRight();
                float height = pageSize.getHeight() - options.getTop() - options.getBottom();
                // scaleToFit keeps the aspect ratio inside the box; the other branch stretches the
                // image to fill the box exactly.
                if ("maintain_aspect_ratio".equals(options.getScaleType())) image.scaleToFit(width, height);
                else image.scaleAbsolute(width, height);
                // Centres the image in the box: an image 400 points high in a 770-point box with a
                // bottom margin of 36 sits at y = 36 + 185 = 221.
                image.setAbsolutePosition(options.getLeft() + (width - image.getScaledWidth()) / 2,
                        options.getBottom() + (height - image.getScaledHeight()) / 2);
                if (options.getBorderWidth() > 0) {
                    image.setBorder(Rectangle.BOX);
                    image.setBorderWidth(options.getBorderWidth());
                }
                // iText ignores newPage on a page that is still empty, so the first image goes on
                // page one.
                document.newPage();
                document.add(image);
            }
            document.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // The partial file is deleted only if the stream was opened; otherwise there is
            // nothing to remove.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
                new File(path).delete();
            }
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // Runs on the UI thread with path still null if the task failed before building it.
        listener.onStatus(success, path);
    }
}
