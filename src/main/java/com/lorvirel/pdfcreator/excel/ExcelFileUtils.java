/*
 * Static helpers for the file lists: removing a file's row from the MediaStore files table,
 * choosing a list icon from a type code, and formatting timestamps and byte counts as text. The
 * methods share no state and can be called in any order.
 */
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
     * Deletes by the "_data" column of the external files table and tries the canonical path
     * first. It falls back to the absolute path if the canonical lookup threw. It returns true
     * when the first delete removed any number of rows, but the retry counts only when exactly one
     * row goes.
     */
    public static boolean deleteFromMediaStore(ContentResolver contentResolver, File file) {
        String path;
        try {
            path = file.getCanonicalPath();
        } catch (IOException unused) {
            path = file.getAbsolutePath();
        }
        Uri contentUri = MediaStore.Files.getContentUri("external");
        int deleted = contentResolver.delete(contentUri, "_data=?", new String[]{path});
        if (deleted == 0) {
            // Retry with the absolute path when it differs from the canonical one
            String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(path)) {
                deleted = contentResolver.delete(contentUri, "_data=?", new String[]{absolutePath});
                if (deleted == 1) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }


    /**
     * Codes 11, 12 and 13 share the spreadsheet icon. Every other code, including unknown ones,
     * gets the text icon.
     */
    public static int getFileIcon(int type) {
        switch (type) {
            case 11:
            case 12:
            case 13:
                return R.drawable.ic_excel_to_pdf_blue;
            default:
                return R.drawable.ic_text_to_pdf_black;
        }
    }

    /**
     * Day-first date followed by a 12-hour time with an AM/PM marker, built from an English-locale
     * calendar.
     */
    public static String formatDateTime(long millis) {
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(millis);
        return DateFormat.format("dd/MM/yyyy hh:mm a", calendar).toString();
    }

    /**
     * Each unit starts at half of the next one: under 512 bytes stays in bytes, under 512 KB shows
     * Kb, and under 512 MB shows MB. Example: 600 bytes gives 600/1024 = "0.59 Kb", and 1,000,000
     * gives "0.95 MB". Negative input falls into the bytes case.
     */
    public static String formatFileSize(long bytes) {
        if (bytes < 512) {
            return String.format(Locale.ENGLISH, "%d Bytes", new Object[]{Long.valueOf(bytes)});
        } else if (bytes < 524288) {
            return String.format(Locale.ENGLISH, "%.2f Kb", new Object[]{Float.valueOf(((float) bytes) / 1024.0f)});
        } else if (bytes < 536870912) {
            return String.format(Locale.ENGLISH, "%.2f MB", new Object[]{Float.valueOf(((float) bytes) / 1048576.0f)});
        } else {
            return String.format(Locale.ENGLISH, "%.2f GB", new Object[]{Float.valueOf(((float) bytes) / 1.0737418E9f)});
        }
    }
}
