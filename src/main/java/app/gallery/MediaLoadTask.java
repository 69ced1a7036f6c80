/*
 * Scans a folder under the PDF directory for images on a background thread with
 * FileScanner.scanImages, then builds a MediaAdapter from the results on the UI thread and sets it
 * on the grid.
 */
package app.gallery;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.GridView;

import app.common.UiHelper;
import app.files.FileScanner;
import com.lorvirel.pdfcreator.gallery.MediaData;

import java.util.ArrayList;

public class MediaLoadTask extends AsyncTask<Void, Void, ArrayList<MediaData>> {

    public String folderPath;
    public GridView gridView;
    public MediaAdapter adapter;
    public Context context;

    public MediaLoadTask(Context context, GridView gridView, String folderPath) {
        this.gridView = gridView;
        this.folderPath = folderPath;
        this.context = context;

    }

    @Override
    public ArrayList<MediaData> doInBackground(Void... voids) {
        return loadMedia();
    }

    @Override
    public void onPostExecute(ArrayList<MediaData> items) {
        super.onPostExecute(items);
        // Each run builds a new adapter, which replaces the grid's previous one.
        adapter = new MediaAdapter(items, context);
        gridView.setAdapter(adapter);
        items.size();

    }

    public final ArrayList<MediaData> loadMedia() {
        System.out.println("here is the final size my gallery adap image " + UiHelper.getInstance().getPdfDirectory() + " " + folderPath);
        // The PDF directory and folderPath are joined with no separator, so one of the two strings
        // must supply the slash between them.
        return FileScanner.scanImages(UiHelper.getInstance().getPdfDirectory() + folderPath);
    }

}
