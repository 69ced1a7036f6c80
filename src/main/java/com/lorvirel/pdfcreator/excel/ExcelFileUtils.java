package com.lorvirel.pdfcreator.excel;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.format.DateFormat;

import com.lorvirel.pdfcreator.R;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

/**
 * Static helpers for media-store deletion, icon choice and display formatting of dates and sizes.
 */
public class ExcelFileUtils {
    static {
        new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isHidden() ^ true;
            }
        };
    }

    public static class DirectoryNotEmptyException extends IOException {
        public static final long serialVersionUID = 1;
    }

    public static class FileAlreadyExistsException extends IOException {
        public static final long serialVersionUID = 1;
    }


    /**
     * Returns true if the first delete removed any rows. The retry counts as success only when
     * exactly one row is removed.
     */
    public static boolean deleteFromMediaStore(ContentResolver contentResolver, File file) {
        String str;
        try {
            // The canonical path is tried first. If it cannot be resolved, the absolute path is
            // used and the retry below is skipped because the two are equal.
            str = file.getCanonicalPath();
        } catch (IOException unused) {
            str = file.getAbsolutePath();
        }
        Uri contentUri = MediaStore.Files.getContentUri("external");
        int delete = contentResolver.delete(contentUri, "_data=?", new String[]{str});
        if (delete == 0) {
            // Retry with the absolute path when it differs from the canonical one
            String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(str)) {
                delete = contentResolver.delete(contentUri, "_data=?", new String[]{absolutePath});
                if (delete == 1) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }


    /**
     * Codes 11, 12 and 13 share one icon, and every other value falls back to the other icon.
     */
    public static int getFileIcon(int i) {
        switch (i) {
            case 11:
            case 12:
            case 13:
                return R.drawable.ic_excel_to_pdf_blue;
            default:
                return R.drawable.ic_text_to_pdf_black;
        }
    }

    public static String formatDateTime(long j) {
        Calendar instance = Calendar.getInstance(Locale.ENGLISH);
        instance.setTimeInMillis(j);
        // 12-hour clock with an am/pm marker, built from an English-locale calendar.
        return DateFormat.format("dd/MM/yyyy hh:mm a", instance).toString();
    }

    /**
     * Each unit starts at 512 of the smaller one. For example, 511 gives "511 Bytes", 1536 gives
     * "1.50 Kb", and 600000 gives "0.57 MB". Negative values fall into the bytes branch.
     */
    public static String formatFileSize(long j) {
        if (j < 512) {
            return String.format(Locale.ENGLISH, "%d Bytes", new Object[]{Long.valueOf(j)});
        } else if (j < 524288) {
            return String.format(Locale.ENGLISH, "%.2f Kb", new Object[]{Float.valueOf(((float) j) / 1024.0f)});
        } else if (j < 536870912) {
            return String.format(Locale.ENGLISH, "%.2f MB", new Object[]{Float.valueOf(((float) j) / 1048576.0f)});
        } else {
            return String.format(Locale.ENGLISH, "%.2f GB", new Object[]{Float.valueOf(((float) j) / 1.0737418E9f)});
        }
    }
}
