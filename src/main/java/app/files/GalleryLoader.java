/*
 * Loads a list of PDF files off the UI thread, groups them by day and shows them in a RecyclerView
 * through a GalleryAdapter. onPreExecute shows a blocking progress dialog. doInBackground then
 * picks a scan by filter and mode and groups the result with loadGroups. onPostExecute builds the
 * adapter, dismisses the dialog and switches between the list and the empty view. The adapter
 * reports actions back through onAction, which starts a fresh loader with the same arguments.
 */
package app.files;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvirel.pdfcreator.gallery.MediaData;

import app.callback.OnActionListener;
import app.common.UiHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class GalleryLoader extends AsyncTask<Void, Void, HashMap<Integer, List<MediaData>>> implements OnActionListener{
    public Context context;
    public ArrayList<MediaData> files;
    public ProgressDialog progressDialog;
    public RecyclerView recyclerView;
    public GalleryAdapter adapter;
    public String filter;
    public TextView emptyView;
    public String mode;

    public GalleryLoader(TextView emptyTextView, Context context, RecyclerView recyclerView, String filter, String mode) {
        this.recyclerView = recyclerView;
        this.context = context;
        this.filter = filter;
        this.emptyView = emptyTextView;
        this.mode = mode;
        files = new ArrayList<>();
    }

    /**
     * The dialog cannot be cancelled and stays up until onPostExecute or a loading failure
     * dismisses it.
     */
    public void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(this.context);
        progressDialog.setMessage("Please wait Fetching your all pdf....");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @SuppressLint("WrongThread")
    @Override
    public HashMap<Integer, List<MediaData>> doInBackground(Void... voids) {
        HashMap<Integer, List<MediaData>> groups;
        // Any exception while scanning or grouping ends in an empty map, so onPostExecute shows
        // the empty view. This includes ourFiles staying null when no filter branch matched.
        try {
                groups = loadGroups(filter);

        } catch (Exception e) {
            progressDialog.dismiss();
            groups = new HashMap<>();
        }
        return groups;
    }

    /**
     * Runs on the UI thread with the grouped result: one-column grid, no header for an empty
     * section, selection on. The empty view is shown only when no group was built.
     */
    public void onPostExecute(HashMap<Integer, List<MediaData>> fileBeans) {
        super.onPostExecute(fileBeans);
        progressDialog.dismiss();
        adapter= new GalleryAdapter(fileBeans, context, mode, this);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 1);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setLayoutManager(layoutManager);
        adapter.setShowHeaders(false);
        adapter.setSelectable(true);
        recyclerView.setAdapter(adapter);

        if(fileBeans.size() == 0){
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }else{
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }


    public final HashMap<Integer, List<MediaData>> loadGroups(String filterBy) {
        List<MediaData> ourFiles = null;
        if (filterBy != null) {
            System.out.println("here is the final size my gallery adap image>>> 001  "+filterBy);
            // Whenever a filter is given, the extract mode overrides it and always lists image
            // PDFs.
            if(mode != null && mode.equalsIgnoreCase("IS_FROM_EXTRACT")) {
                System.out.println("here is the final size my gallery adap image>>> 002 "+mode);
                ourFiles = FileScanner.scanImagePdfs(UiHelper.getInstance().getPdfDirectory());
            }else if (filterBy.equalsIgnoreCase("FILTER_ALL")) {
                System.out.println("here is the final size my gallery adap image>>> 003 "+mode);
                ourFiles = FileScanner.scanAllFiles(UiHelper.getInstance().getPdfDirectory());
            }else if (filterBy.equalsIgnoreCase("FILTER_ALL_PDF")) {
                // Only this filter walks all of external storage itself. The other filters ask
                // FileScanner to scan the app's PDF folder.
                System.out.println("here is the final size my gallery adap image>>> 003 AA "+mode);
                ourFiles = scanPdfFiles(Environment.getExternalStorageDirectory());
            }else if (filterBy.equalsIgnoreCase("FILTER_EXCEL_TO_PDF")) {
                System.out.println("here is the final size my gallery adap image>>> 004 "+mode);
                ourFiles = FileScanner.scanExcelPdfs(UiHelper.getInstance().getPdfDirectory());
            }else if (filterBy.equalsIgnoreCase("FILTER_TEXT_TO_PDF")) {
                ourFiles = FileScanner.scanTextPdfs(UiHelper.getInstance().getPdfDirectory());
            }else if (filterBy.equalsIgnoreCase("FILTER_IMAGE_TO_PDF")) {
                ourFiles = FileScanner.scanImagePdfs(UiHelper.getInstance().getPdfDirectory());
            }else if (filterBy.equalsIgnoreCase("FILTER_PASSWORD_PROTECTION")) {
                ourFiles = FileScanner.scanEncryptedPdfs(UiHelper.getInstance().getPdfDirectory());
            }
        }

        // Groups consecutive files that fall on the same day under one key.
        HashMap<Integer, List<MediaData>> groups = new HashMap<>();
        // compareWith starts at the current time, so files from today join the first group at key
        // 0. The first file from another day stores the current group, even an empty one, and
        // opens the next key. Files dated today, today and yesterday give {0: [a, b], 1: [c]}. A
        // single file from yesterday gives {0: [], 1: [c]}.
        int i = 0;
        String compareWith = Long.toString(System.currentTimeMillis());
        int key = 0;
        List<MediaData> group = new ArrayList<>();
        // ownFiles collects only files added to an already open group, and it is used only for the
        // size log below.
        List<MediaData> ownFiles = new ArrayList<>();
        // An empty list skips the loop and returns an empty map.
        while (i < ourFiles.size()) {
            if (DateUtils.isSameDay(compareWith, ourFiles.get(i).getFolderName())) {
                group.add(ourFiles.get(i));
                ownFiles.add(ourFiles.get(i));
            } else {
                groups.put(key, group);
                key++;
                group = new ArrayList<>();
                group.add( ourFiles.get(i));
                compareWith = ourFiles.get(i).getFolderName();
            }
            // The last file has to store the open group itself, because no later file will trigger
            // the put.
            if (i == ourFiles.size() - 1) {
                groups.put(key, group);
            }
            i++;
        }
        System.out.println("here is the final size owngallery "+ownFiles.size());
        System.out.println("here is the final size holderasdf "+groups.size());
        return groups;
    }

    @Override
    public void onAction() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new GalleryLoader(emptyView,context, recyclerView, filter, mode).execute();
            }
        }, 300);
    }

    /**
     * Walks the folder tree depth first and adds every file whose name ends in ".pdf" to the
     * shared files field. The recursive calls return that same list, so their return values can be
     * ignored.
     */
    public List<MediaData> scanPdfFiles(File root) {
        File[] list = root.listFiles();
        if (list != null)
            for (int i = 0; i < list.length; i++) {
                if (list[i].isDirectory()) {
                    scanPdfFiles(list[i]);
                } else {
                    if (list[i].getName().endsWith(".pdf")) {
                        MediaData mediaData = new MediaData();
                        mediaData.setThumbnailPath(list[i].getAbsolutePath());
                        mediaData.setTitle(list[i].getName());
                        mediaData.setDateModified(list[i].length());
                        // folderName holds the last-modified time in milliseconds as text, which
                        // loadGroups compares by day.
                        mediaData.setFolderName(Long.toString(list[i].lastModified()));
                        if(!files.contains(list[i])) {
                            files.add(mediaData);
                        }
                    }
                }
            }

        // The list is sorted by that text and then reversed so the newest comes first; timestamps
        // of equal length compare like numbers. This sort runs at every level of the recursion,
        // and the top-level call sets the final order.
        Collections.sort(files, new Comparator<MediaData>() {
            @Override
            public int compare(MediaData o1, MediaData o2) {
                return o1.getFolderName().compareTo(o2.getFolderName());
            }
        });

        Collections.reverse(files);

        return files;
    }
}
