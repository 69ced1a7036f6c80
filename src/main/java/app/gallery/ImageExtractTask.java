/*
 * Pulls the embedded raster images out of a PDF with iText on a background thread and saves each
 * one as a file in a new folder. The constructor creates that folder. onPreExecute calls
 * callback.onClear on the UI thread, and doInBackground walks the PDF's numbered objects, decoding
 * and saving every image stream. onPostExecute passes the count and saved paths to
 * callback.onSelection.
 */
package app.gallery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;

import app.callback.OnSelectionListener;
import app.common.FileInfoUtils;

import com.itextpdf.text.pdf.PRStream;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfObject;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfImageObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ImageExtractTask extends AsyncTask<Void, Void, Void> {
    public final String sourcePath;
    public int totalImage = 0;
    public ArrayList<String> imagePaths;
    public final OnSelectionListener callback;
    public String destDirectory;

    public ImageExtractTask(String sourcePath, OnSelectionListener callback) {
        this.sourcePath = sourcePath;
        this.callback = callback;
        imagePaths = new ArrayList<>();
        String startMessage = "Hello ExtractImages my gallery pos in story view adapte09090 " + sourcePath;
        // The folder name ends with the current milliseconds, so each task writes to its own
        // directory, such as ".../PDFfiles/ExtractImg1700000000000". mkdir creates only the last
        // level, so PDFfiles has to exist already.
        this.destDirectory = Environment.getExternalStorageDirectory().toString() + "/PDFfiles/ExtractImg" + (System.currentTimeMillis());
        File dest = new File(destDirectory);
        if (!dest.exists())
            dest.mkdir();
    }

    @Override
    public Void doInBackground(Void... voids) {
        imagePaths = new ArrayList<>();
        totalImage = 0;
        PdfReader reader = null;
        // An IOException stops the scan; images saved before it stay counted and are still
        // reported in onPostExecute.
        try {
            reader = new PdfReader(sourcePath);
            PRStream stream;
            // Object numbers start at 1. Missing objects and objects that are not streams are
            // skipped.
            for (int i = 1; i <= reader.getXrefSize(); i++) {
                PdfObject object = reader.getPdfObject(i);
                if (object == null || !object.isStream()) {
                    continue;
                }
                stream = (PRStream) object;
                PdfObject subtype = stream.get(PdfName.SUBTYPE);
                // Only streams whose /Subtype is /Image are decoded; other stream types are passed
                // over.
                if (subtype != null && subtype.toString().equals(PdfName.IMAGE.toString())) {

                    PdfImageObject pdfImageObject = new PdfImageObject(stream);
                    byte[] imageInBytes = pdfImageObject.getImageAsBytes();
                    Bitmap bmp = BitmapFactory.decodeByteArray(imageInBytes, 0, imageInBytes.length);
                    // Names are the source name plus a 1-based count, such as "report_1" and
                    // "report_2". The count grows only when saveBitmap returns a path, so failed
                    // saves leave no gaps and totalImage always equals imagePaths.size().
                    String imageName = FileInfoUtils.getFileName(sourcePath) + "_" + (totalImage + 1);
                    String nameMessage = "Hello ExtractImages my gallery pos in story view adapte 004 " + imageName;
                    String path = FileInfoUtils.saveBitmap(destDirectory, imageName, bmp);
                    String pathMessage = "Hello ExtractImages my gallery pos in story view adapte 005 " + path;
                    if (path != null) {
                        imagePaths.add(path);
                        totalImage++;
                    }

                }
            }
        } catch (IOException e) {
            String errorMessage = "Hello ExtractImages my gallery pos in story view adapte 006 " + e.getMessage();

            e.printStackTrace();
        } finally {
            // Closing in finally releases the reader on both the success path and the error path.
            if (reader != null) {
                reader.close();
            }
        }
        return null;
    }


    @Override
    public void onPreExecute() {
        super.onPreExecute();
        callback.onClear();
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        callback.onSelection(totalImage, imagePaths);
    }
}
