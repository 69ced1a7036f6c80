/*
 * Static helpers for the PDF screens: open a PDF in an external viewer, delete or empty folders
 * under a PDFfiles directory on external storage, show a file's or folder's name, path, size and
 * date, map filter keys to labels and launch a share chooser. The folder methods all build the
 * same external-storage path from a folder name. showFileSizeInfo relies on computeSize to total a
 * folder's bytes.
 */
package pdf.files;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import app.common.FileInfoUtils;

import com.lorvirel.pdfcreator.excel.ExcelFileUtils;

import java.io.File;

public class PdfFileUtils {
    /**
     * Builds a file URI from the path and asks the system for an activity that can view
     * application/pdf. A missing viewer or any other launch failure is caught, so the call returns
     * quietly instead of throwing.
     */
    public static void openPdf(View view, String filePath) {
        File file = new File(filePath);

        Intent target = new Intent(Intent.ACTION_VIEW);
        target.setDataAndType(Uri.fromFile(file),"application/pdf");
        // NEW_TASK lets startActivity work even when the view's context is not an Activity.
        target.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            view.getContext().startActivity(target);
        } catch (ActivityNotFoundException e) {
            String message = "Hello onClick execption 001 "+e.getMessage();
        } catch (Exception e) {
            String message = "Hello onClick execption 002 "+e.getMessage();
        }
    }

    /**
     * File.delete removes a directory only when it is empty, so a folder that still holds files
     * stays unless clearFolder has emptied it first.
     */
    public static void deleteFolder(String folderName) {
        File storage = new File(Environment.getExternalStorageDirectory().toString()+"/PDFfiles/"+folderName);
        if (storage.isDirectory()) {
            storage.delete();
        }
    }

    /**
     * Deletes only the folder's direct entries; a subfolder that still has contents is left in
     * place, since File.delete will not remove it.
     */
    public static void clearFolder(String folderName) {
        File storage = new File(Environment.getExternalStorageDirectory().toString()+"/PDFfiles/"+folderName);
        if (storage.isDirectory()) {
            String[] children = storage.list();
            for (int j = 0; j < children.length; j++) {
                new File(storage, children[j]).delete();
            }
        }
    }

    /**
     * Unlike showFileInfo, the size shown is the recursive total from computeSize and the path is
     * absolute.
     */
    public static void showFileSizeInfo(String folderName, TextView fNameTxtView,TextView pathTxtView,TextView fSizeTxtView,TextView dateTxtView) {
        File storage = new File(Environment.getExternalStorageDirectory().toString()+"/PDFfiles/"+folderName);
        String name = storage.getName();
        String path = storage.getAbsolutePath();
        long length = computeSize(storage);
        String date = FileInfoUtils.getDateText(storage);
        fNameTxtView.setText(name);
        pathTxtView.setText(path);
        fSizeTxtView.setText(ExcelFileUtils.formatFileSize(length));
        dateTxtView.setText(date);
    }

    public static void showFileInfo(String filePath, TextView fNameTxtView,TextView pathTxtView,TextView fSizeTxtView,TextView dateTxtView) {
        File storage = new File(filePath);
        String name = storage.getName();
        String path = storage.getPath();
        String length = FileInfoUtils.getSizeText(storage);
        String date = FileInfoUtils.getDateText(storage);
        fNameTxtView.setText(name);
        pathTxtView.setText(path);
        fSizeTxtView.setText(length);
        dateTxtView.setText(date);
    }

    /**
     * Recurses into subdirectories and adds up file lengths, and a plain file returns its own
     * length. For a folder with files of 100 and 250 bytes and a subfolder holding one 50-byte
     * file, the result is 400.
     */
    public static long computeSize(File dir) {
        long size = 0;

        if(dir.isDirectory()){
            for(File file: dir.listFiles()){
                size += computeSize(file);
            }
        }else{
            size = dir.length();
        }
        return size;

    }

    /**
     * Matching ignores case, so "filter_all" gives "All Created PDFs"; null, a single space or any
     * unknown key gives an empty label.
     */
    public static String getFilterLabel(String filterValue) {
        String label = "";
        if((filterValue==null)||filterValue.equalsIgnoreCase(" ")){

        }
        else if(filterValue.equalsIgnoreCase("FILTER_ALL")){
            label = "All Created PDFs";
        }
        else if(filterValue.equalsIgnoreCase("FILTER_EXCEL_TO_PDF")){
            label = "Excel to pdf";
        }
        else if(filterValue.equalsIgnoreCase("FILTER_TEXT_TO_PDF")){
            label = "Text to pdf";
        }
        else if(filterValue.equalsIgnoreCase("FILTER_PASSWORD_PROTECTION")){
            label = "Password Protected";
        }else if(filterValue.equalsIgnoreCase("FILTER_IMAGE_TO_PDF")){
            label = "Image to pdf";
        }
        return label;
    }

    public static void shareFile(Context context, Uri imgPath) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        String packageName = context.getPackageName();
        String shareBody = "Download this cool app from https://play.google.com/store/apps/details?id=" + packageName;
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imgPath);

        context.startActivity(Intent.createChooser(shareIntent, "Share..."));

    }
}
