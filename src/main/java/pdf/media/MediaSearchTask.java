/*
 * Finds text and spreadsheet files in the MediaStore on a background thread and hands the
 * resulting lists to a SearchListener. execute takes a selector: 6 runs the text search, 7 the
 * spreadsheet search and anything else runs both. Each search fills a list field by querying
 * external files one MIME type at a time, turns each row of the shared cursor field into a
 * FileItem and returns a code that doInBackground publishes. onProgressUpdate then runs on the UI
 * thread, picks the list for that code and calls the listener.
 */
package pdf.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.util.ArrayList;
import java.util.List;

public class MediaSearchTask extends AsyncTask<Integer, Integer, Void> {


    static {
        Environment.getExternalStorageDirectory().getPath();
    }
    /**
     * Of the list fields, only textFiles and wordFiles are filled by searches here, and csvFiles
     * is created empty.
     */
    public List<FileItem> imageFiles;
    public List<FileItem> videoFiles;
    public List<FileItem> audioFiles;
    public List<FileItem> textFiles;
    public List<FileItem> xmlFiles;
    public List<FileItem> csvFiles = new ArrayList<FileItem>();
    public List<FileItem> documentFiles;
    public List<FileItem> wordFiles;
    public int totalCount;
    public String textSummary;
    public String csvSummary;
    public List<FileItem> excelFiles;
    public List<FileItem> presentationFiles;
    public Context context;
    /**
     * Shared by all queries and by buildFileItem, which reads its current row. Each new query
     * closes the previous cursor first, and the last one stays open until onPostExecute.
     */
    public Cursor cursor;
    /**
     * Order matters: searchTextFiles uses indexes 0, 1 and 2 and tags their rows with types 6, 7
     * and 8.
     */
    public String[] textExtensions = {"txt","csv","xml"};
    /**
     * searchDocuments queries index 0 and then index 1, tagging rows from both with type 11.
     */
    public String[] spreadsheetExtensions = {"xls", "xlsx" };
    public SearchListener listener;

    public MediaSearchTask(Context context, SearchListener listener) {
        this.context = context;
        this.listener = listener;
        System.out.println("<<<checking FetchData.FetchData() Constructor ");
    }

    @Override
    public Void doInBackground(Integer... integers) {
        System.out.println("<<<checking FetchData.FetchData() doInBackground "+integers[0]);
        switch (integers[0]) {
            case 6:
                publishProgress(runTextSearch());
                break;
            case 7:
                publishProgress(runDocumentSearch());
                break;
            // Both searches run in sequence, so the listener gets code 6 and then code 7.
            default: // fetch all current tabs
                publishProgress(runTextSearch());
                publishProgress(runDocumentSearch());
                break;
        }


        return null;
    }

    @Override
    public void onProgressUpdate(Integer... integers) {
        super.onProgressUpdate(integers);
        // This class publishes only codes 6 and 7. The fourth listener argument is always null,
        // and for these codes the message is the list size as text.
        switch (integers[0]) {
            case 1:
                listener.onFilesFound(integers[0], imageFiles, String.valueOf(imageFiles.size()), null);
                break;
            case 2:
                listener.onFilesFound(integers[0], videoFiles, String.valueOf(videoFiles.size()), null);
                break;
            case 3:
                listener.onFilesFound(integers[0], audioFiles, String.valueOf(audioFiles.size()), null);
                break;
            case 4:
                listener.onFilesFound(integers[0], documentFiles, String.valueOf(documentFiles.size()), null);
                break;
            case 5:
                listener.onFilesFound(integers[0], wordFiles, String.valueOf(wordFiles.size()), null);
                break;
            case 6:
                listener.onFilesFound(integers[0], textFiles,String.valueOf(textFiles.size()), null);
                break;
            case 7:
                // csvFiles starts empty and the task runs once, so after this step it holds the
                // xls and xlsx items from searchDocuments.
                csvFiles.addAll(wordFiles);
                listener.onFilesFound(integers[0], csvFiles, String.valueOf(csvFiles.size()), null);
                break;
            case 8:
                listener.onFilesFound(integers[0], xmlFiles, String.valueOf(xmlFiles.size()), null);
                break;
            case 9:
                listener.onFilesFound(integers[0], null, String.valueOf(totalCount), null);
                break;
            case 10:
                listener.onFilesFound(integers[0], excelFiles, String.valueOf(excelFiles.size()), null);
                break;
            case 11:
                listener.onFilesFound(integers[0], presentationFiles, String.valueOf(presentationFiles.size()), null);
                break;
            case 12:
                listener.onFilesFound(integers[0], null, textSummary, null);
                break;
            case 13:
                listener.onFilesFound(integers[0], null, csvSummary, null);
                break;

            case 14:
                if (documentFiles.size() > 0) {
                    listener.onFilesFound(integers[0], documentFiles, String.valueOf(documentFiles.size()), null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Closes whichever cursor the last search left open.
        if (cursor != null)
            cursor.close();
    }

    public final int searchTextFiles() {
        ContentResolver cr = context.getContentResolver();
        Uri uri = MediaStore.Files.getContentUri("external");
        String selection = MediaStore.Files.FileColumns.MIME_TYPE + "=?";
        // getMimeTypeFromExtension maps the extension to the platform's MIME type, so a file is
        // matched by its stored MIME type rather than by its name.
        String[] selectionArgs = new String[]{MimeTypeMap.getSingleton().getMimeTypeFromExtension(textExtensions[0])};
        textFiles = new ArrayList<>();
        cursor = cr.query(uri, MediaProjection.projection, selection, selectionArgs, null);
        // documentCount sums the row counts of the three queries for logging. With 3 txt, 2 csv
        // and 1 xml rows it reaches 6, and textFiles gets 6 items.
        int documentCount = cursor.getCount();
        while (cursor.moveToNext()) {
            FileItem fileItem = buildFileItem(6);
            textFiles.add(fileItem);
        }
        System.out.println("<<<checking MainActivity.searchText()plain " + documentCount);

        selection = MediaStore.Files.FileColumns.MIME_TYPE + "=?";
        selectionArgs = new String[]{MimeTypeMap.getSingleton().getMimeTypeFromExtension(textExtensions[1])};
        // The previous cursor is closed before the field is overwritten, because afterwards
        // nothing refers to it and it could no longer be closed.
        cursor.close();
        cursor = cr.query(uri, MediaProjection.projection, selection, selectionArgs, null);
        documentCount += cursor.getCount();
        while (cursor.moveToNext()) {
            FileItem fileItem = buildFileItem(7);
            textFiles.add(fileItem);
        }
        System.out.println("<<<checking MainActivity.searchText()csv " + cursor.getCount());

        selection = MediaStore.Files.FileColumns.MIME_TYPE + "=?";
        selectionArgs = new String[]{MimeTypeMap.getSingleton().getMimeTypeFromExtension(textExtensions[2])};
        cursor.close();
        cursor = cr.query(uri, MediaProjection.projection, selection, selectionArgs, null);
        int xmlCount = cursor.getCount();
        documentCount += xmlCount;
        while (cursor.moveToNext()) {
            FileItem fileItem = buildFileItem(8);
            textFiles.add(fileItem);
        }
        System.out.println("<<<checking MainActivity.searchText()xml "+xmlCount);
        System.out.println("<<<checking MainActivity.fetchData.searchText()total "+documentCount);
        // runTextSearch ignores this returned code and returns 6 itself.
        return 6;
    }

    public final int runTextSearch() {
        searchTextFiles();
        return 6;
    }

    public final int searchDocuments() {
        Uri uri = MediaStore.Files.getContentUri("external");

        // Spreadsheet results go into wordFiles, which onProgressUpdate reports under code 7 by
        // way of csvFiles.
        wordFiles = new ArrayList<>();

        String selection = MediaStore.Files.FileColumns.MIME_TYPE + "=?";

        String[] selectionArgs = new String[]{MimeTypeMap.getSingleton().getMimeTypeFromExtension(spreadsheetExtensions[0])};

        cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), MediaProjection.projection, selection, selectionArgs, null);
        int spreadsheetCount = cursor.getCount();
        while (cursor.moveToNext()) {
            FileItem fileItem = buildFileItem(11);
            wordFiles.add(fileItem);
        }
        System.out.println("<<<checking MainActivity.searchText()doc " + spreadsheetCount);

        selectionArgs = new String[]{MimeTypeMap.getSingleton().getMimeTypeFromExtension(spreadsheetExtensions[1])};
        cursor.close();
        cursor = context.getContentResolver().query(uri, MediaProjection.projection, selection, selectionArgs, null);
        // spreadsheetCount is reset to this query's count, so the log shows the xlsx rows alone.
        spreadsheetCount = cursor.getCount();
        while (cursor.moveToNext()) {
            FileItem fileItem = buildFileItem(11);
            wordFiles.add(fileItem);
        }
        System.out.println("<<<checking MainActivity.searchText()docx " + spreadsheetCount);
        return 5;
    }

    /**
     * Reads the row the cursor field is currently on, so it must be called only inside a
     * moveToNext loop whose call returned true.
     */
    public final FileItem buildFileItem(int fileType) {
        FileItem fileItem = new FileItem();

        fileItem.setType(fileType);
        fileItem.setDisplayName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.TITLE)));
        fileItem.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
        fileItem.setSize(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE)));
        // MediaStore DATE_ADDED is in seconds; multiplying by 1000 gives milliseconds, so 86400
        // becomes 86400000.
        fileItem.setDateAdded(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_ADDED)) * 1000L);
        fileItem.setModified(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED)));
        // The MIME type is stored as the item's name.
        fileItem.setName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE)));
        System.out.println("<<<checking MainActivity.fetchData.getFileMediaData() " + fileItem.getName());
        return fileItem;
    }

    /**
     * Returns 7 so that onProgressUpdate takes the branch that reports spreadsheets; the 5
     * returned by searchDocuments is discarded.
     */
    public final int runDocumentSearch() {
        searchDocuments();
        return 7;
    }

    public interface SearchListener {
        /**
         * status is the progress code and fileItems is the found list or null.
         */
        void onFilesFound(int status, List<FileItem> fileItems, String message, List<FileItem> fileItem);

    }
}
