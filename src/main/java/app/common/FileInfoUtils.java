package app.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.lorvirel.pdfcreator.excel.ExcelFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * File helpers for the storage folder (preference "storage_location", default the PDFfiles folder).
 */
public class FileInfoUtils {

    public enum FileType {
        PDF("application/pdf");

        public final String mimeType;

        FileType(String mimeType) {
            this.mimeType = mimeType;
        }
    }

    private final Context context;

    public FileInfoUtils(Context context) {
        this.context = context;
    }

    /**
     * The folder new files are written to; it ends with a slash.
     */
    public String getStorageFolder() {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("storage_location", UiHelper.getInstance().getPdfDirectory());
    }

    /**
     * Whether a file of this name is in the storage folder.
     */
    public boolean isFileExist(String fileName) {
        return new File(getStorageFolder() + fileName).exists();
    }

    public boolean fileExists(String fileName) {
        return isFileExist(fileName);
    }

    /**
     * Drops the entries that are not readable files, keeping the order of the rest.
     */
    public void preparePaths(List<String> paths) {
        for (Iterator<String> it = paths.iterator(); it.hasNext(); ) {
            String path = it.next();
            if (path == null || !new File(path).canRead()) it.remove();
        }
    }

    /**
     * The path itself when no file has it, else the first free "name(n).ext".
     */
    public String getUniqueFilePath(String path) {
        if (!new File(path).exists()) return path;
        int dot = path.lastIndexOf('.');
        String base = dot > path.lastIndexOf('/') ? path.substring(0, dot) : path;
        String ext = path.substring(base.length());
        int n = 1;
        while (new File(base + "(" + n + ")" + ext).exists()) n++;
        return base + "(" + n + ")" + ext;
    }

    /**
     * Asks another app to show the file; nothing happens when no app can.
     */
    public void openFile(String path, FileType type) {
        Intent target = new Intent(Intent.ACTION_VIEW);
        target.setDataAndType(Uri.fromFile(new File(path)), type.mimeType);
        target.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(target);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The file name without folder and extension: "/a/b/report.pdf" gives "report".
     */
    public static String getFileName(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * Writes the bitmap as PNG name.png into the folder. Returns its path, or null when it fails,
     * leaving no partial file behind.
     */
    public static String saveBitmap(String folder, String name, Bitmap bitmap) {
        if (bitmap == null) return null;
        File file = new File(folder, name + ".png");
        boolean written = false;
        try (FileOutputStream out = new FileOutputStream(file)) {
            written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!written) file.delete();
        return written ? file.getAbsolutePath() : null;
    }

    /**
     * The file's size, e.g. "1.50 Kb".
     */
    public static String getSizeText(File file) {
        return ExcelFileUtils.formatFileSize(file.length());
    }

    /**
     * The file's last-modified date.
     */
    public static String getDateText(File file) {
        return new Date(file.lastModified()).toString();
    }
}
