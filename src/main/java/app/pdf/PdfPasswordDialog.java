/*
 * Drives one reusable popup dialog that either protects a PDF with a password or takes the
 * protection off. setPassword writes an AES-128 encrypted copy through encryptPdf, deletes the
 * source and finishes the activity. showRemovePassword first checks that the file is encrypted. It
 * then tries removePasswordIfMatches, which opens the file with the stored master password and
 * compares the computed user password, and falls back to decryptWithPassword, which opens the file
 * with the typed password and copies its pages. Each successful output is recorded with
 * HistoryRecorder, and the refresh_remove_password and delete_prompt flags are set through
 * PreferenceStore.
 */
package app.pdf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfCopy;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.PdfWriter;
import com.lorvirel.pdfcreator.R;
import com.lorvirel.pdfcreator.excel.ExcelFileUtils;

import app.callback.OnDoneListener;
import app.common.FileInfoUtils;
import app.common.UiHelper;
import pdf.history.HistoryRecorder;
import app.prefs.PreferenceStore;

import lib.ui.dialog.PopupDialog;
import lib.ui.dialog.PopupDialog.DialogAction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

public class PdfPasswordDialog  {

    private final Activity activity;

    private final FileInfoUtils fileHelper;

    private final PopupDialog dialog;
    /**
     * The last non-blank text typed in setPassword; it stays null until such text is entered.
     */
    private String password;

    /**
     * Default shared preferences, read only for master_password, which serves as the owner
     * password.
     */
    private final SharedPreferences preferences;

    private PreferenceStore settings;

    public PdfPasswordDialog(Activity activity) {
        this.activity = activity;
        // The app theme is applied to the activity before the activity is used as context for the
        // helpers and the dialog builder.
        activity.setTheme(R.style.AppTheme);

        fileHelper = new FileInfoUtils(this.activity);
        preferences = PreferenceManager.getDefaultSharedPreferences(this.activity);
        settings = new PreferenceStore(this.activity);

        PopupDialog.Builder builder = new PopupDialog.Builder(this.activity);
        builder.b(R.layout.custom_dialog, true);
        builder.c(android.R.string.ok);
        builder.b(android.R.string.cancel);
        // The dialog is built once here, and both public flows reuse it and its views.
        dialog = builder.a();

    }

    public void setPassword(String path, OnDoneListener listener) {
        dialog.setTitle(R.string.set_password);
        // positiveAction is the view returned for DialogAction.POSITIVE. The watcher and the click
        // handler below both use it.
        final View positiveAction = dialog.a(DialogAction.POSITIVE);
        final EditText passwordInput = dialog.d().findViewById(R.id.password);
        final ImageView imageHelp =dialog.d().findViewById(R.id.image_view_top);
        imageHelp.setBackground(activity.getResources().getDrawable(R.drawable.ic_add_password));
        final TextView helpText =dialog.d().findViewById(R.id.enter_password);
        helpText.setText(R.string.enter_password);

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enables the button only when the text has non-whitespace content, so "  " keeps
                // it disabled.
                positiveAction.setEnabled(s.toString().trim().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A blank edit shows a message and leaves any earlier non-blank value in password.
                // A non-blank edit replaces it with the full text, spaces included.
                if (UiHelper.getInstance().isBlank(editable))
                    UiHelper.getInstance().showMessage(activity, R.string.snackbar_password_cannot_be_blank);
                else password = editable.toString();
            }
        });
        dialog.show();
        // The button is disabled after show so that it starts off while the field is still empty.
        positiveAction.setEnabled(false);
        positiveAction.setOnClickListener(v -> {
            try {

                String message = "Hello setPassword file path pdf createddd "+path+" "+password;

                // encryptPdf throws on a read or write failure, so that failure skips the success
                // branch and the flag updates below.
                String pdfPath = encryptPdf(path,password);
                if (pdfPath == null || pdfPath.equalsIgnoreCase("")){
                    Toast.makeText(activity, "This type of file not supported", Toast.LENGTH_LONG).show();
                }else {
                    UiHelper.getInstance().makeSnackbar(activity, R.string.snackbar_pdfCreated);
                    // The source is deleted only after the encrypted copy exists and has been
                    // recorded in history.
                    deleteFile(activity,path);
                    if (listener!= null){
                        listener.onDone();
                    }
                }

                // The flags are set on any path that gets here without an exception, including the
                // unsupported-type toast.
                settings.setBoolean("refresh_remove_password",true);
                settings.setBoolean("delete_prompt",true);


            } catch (IOException | DocumentException e) {
                e.printStackTrace();
                UiHelper.getInstance().showMessage(activity, R.string.cannot_add_password);
            }
            // Dismissing the dialog and finishing the activity happen on every outcome, failure
            // included.
            dialog.dismiss();
            activity.finish();
        });

    }

    private String encryptPdf(String path, String password) throws IOException, DocumentException {
        OutputStream outputStream;
        PdfReader reader;
        PdfStamper stamper;
        // The master password comes from preferences with a fixed default, and setEncryption below
        // uses it as the owner password.
        String master_password = preferences.getString("master_password", "PDF Converter");

        // String.replace swaps every occurrence of the pdf_ext text in the path, not only the
        // suffix. getUniqueFilePath then picks the final output name.
        String encryptedFilePath =  fileHelper.getUniqueFilePath(path.replace(activity.getString(R.string.pdf_ext), activity.getString(R.string.encrypted_file)));
        reader = new PdfReader(path);
        try {
            outputStream = new FileOutputStream(encryptedFilePath);
            try {
                stamper = new PdfStamper(reader, outputStream);
                // The typed text becomes the user password and the master password the owner
                // password. Only printing and copying are allowed, with AES 128-bit encryption.
                stamper.setEncryption(password.getBytes(), master_password.getBytes(), PdfWriter.ALLOW_PRINTING | PdfWriter.ALLOW_COPY, PdfWriter.ENCRYPTION_AES_128);
                stamper.close();
            } catch (IOException | DocumentException e) {
                outputStream.close();
                new File(encryptedFilePath).delete();
                throw e;
            }
        } finally {
            reader.close();
        }

        // History is recorded only after the encrypted file has been written without an exception.
        HistoryRecorder recorder = new HistoryRecorder(activity);
        recorder.saveHistory(encryptedFilePath, activity.getString(R.string.encrypted));
        return encryptedFilePath;

    }


    /**
     * Returns false, with the not_encrypted message, only when the file opens and reports no
     * encryption. Any open that fails, or any file opened and found encrypted, returns true.
     */
    private boolean checkEncrypted(String path) {
        String key = activity.getString(R.string.app_name);
        PdfReader reader;
        try {
            reader = new PdfReader(path, key.getBytes());
        } catch (IOException ioException) {
            ioException.printStackTrace();
            // Could not open the file with the app name as password, so treat it as encrypted
            return true;
        }
        boolean encrypted = reader.isEncrypted();
        reader.close();
        if (!encrypted) {
            UiHelper.getInstance().showMessage(activity, R.string.not_encrypted);
            return false;
        }
        return true;
    }

    public void showRemovePassword(final String path,final OnDoneListener listener) {
        // Check to see if the PDF is encrypted.
        if (!checkEncrypted(path)) {
            return;
        }

        // A one-element array gives the watcher and the click lambda a shared mutable slot, since
        // captured locals must be effectively final.
        final String[] passwords = new String[1];
        dialog.setTitle(R.string.enter_password);
        final View positiveAction = dialog.a(DialogAction.POSITIVE);
        final EditText passwordInput = dialog.d().findViewById(R.id.password);
        final ImageView imageHelp =dialog.d().findViewById(R.id.image_view_top);
        imageHelp.setBackground(activity.getResources().getDrawable(R.drawable.ic_remove_password_home));
        final TextView helpText =dialog.d().findViewById(R.id.enter_password);
        helpText.setText(R.string.removed_password_text);


        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                positiveAction.setEnabled(s.toString().trim().length() > 0);

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit is stored, whitespace included. The button is enabled only after an
                // edit, so passwords[0] is non-null by the time of a click.
                passwords[0] = editable.toString();
            }
        });
        dialog.show();
        positiveAction.setEnabled(false);
        // The master-password route goes first. decryptWithPassword runs only when that route
        // returns false through a mismatch or an exception.
        positiveAction.setOnClickListener(view -> {
            // First open with the stored master password and compare the entered one to the user password

            if (!removePasswordIfMatches(path, listener, passwords)) {
                // Decrypt the pdf with the user password.
                if (!decryptWithPassword(path,listener, passwords)) {
                    // This message shows only when both routes fail.
                    UiHelper.getInstance().showMessage(activity, R.string.master_password_changed);
                }
            }
            // The dialog is dismissed on every outcome, but the activity is finished only by a
            // removePasswordIfMatches success.
            dialog.dismiss();
        });
    }

    private boolean removePasswordIfMatches(String path,OnDoneListener listener ,String[] passwords) {
        try {
            String master_password = preferences.getString("master_password", "PDF Converter");
            // If the master password is not this file's owner password, opening throws, the catch
            // returns false, and the caller falls back to the typed password.
            PdfReader reader = new PdfReader(path, master_password.getBytes());
            String fileName = path.replace(activity.getResources().getString(R.string.pdf_ext), activity.getString(R.string.decrypted_file));
            String decryptedFileName = fileHelper.getUniqueFilePath(fileName);
            // A reader opened with the owner password can compute the user password. It is
            // compared byte by byte with the typed text, so case and spaces must match exactly.
            byte[] userPassword = reader.computeUserPassword();
            if (Arrays.equals(passwords[0].getBytes(),userPassword)) {
                // The copy goes to a unique path built from the source path with pdf_ext replaced
                // by decrypted_file.
                PdfStamper stamper = new PdfStamper(reader, new FileOutputStream(decryptedFileName));
                stamper.close();
                reader.close();
                if (listener!=null){
                    listener.onDone();
                }
                HistoryRecorder recorder = new HistoryRecorder(activity);
                recorder.saveHistory(decryptedFileName, activity.getString(R.string.decrypted));
                UiHelper.getInstance().makeSnackbar(activity,R.string.snackbar_pdfCreated);
                deleteFile(activity,path);
                String message = "Hello setPassword createdd testerrr 003 "+path;
                settings.setBoolean("refresh_remove_password",true);
                activity.finish();
                return true;
            }
            // On a password mismatch the reader is closed and the method returns false.
            reader.close();
        } catch (DocumentException | IOException e) {
            e.printStackTrace();
        }
        return false;
    }


    private boolean decryptWithPassword(String path, OnDoneListener listener,String[] passwords){
        String fileName = path.replace(activity.getResources().getString(R.string.pdf_ext), activity.getString(R.string.decrypted_file));
        String decryptedFileName = fileHelper.getUniqueFilePath(fileName);
        PdfReader reader = null;
        FileOutputStream outputStream = null;
        try {
            // A wrong password makes this constructor throw, which sends control to the cleanup in
            // the catch block.
            reader = new PdfReader(path, passwords[0].getBytes());
            // A reader opened with the user password is copied only with unethicalreading on;
            // PdfCopy, unlike PdfStamper, then writes the pages without the source's encryption.
            PdfReader.unethicalreading = true;
            // The Document must be opened before addDocument adds the pages, and closing it
            // finishes the output.
            Document document = new Document();
            outputStream = new FileOutputStream(decryptedFileName);
            PdfCopy copy = new PdfCopy(document, outputStream);
            document.open();
            copy.addDocument(reader);
            document.close();
            reader.close();
            if (listener!= null){
                listener.onDone();
            }
            HistoryRecorder recorder = new HistoryRecorder(activity);
            recorder.saveHistory(decryptedFileName, activity.getString(R.string.decrypted));
            // The snackbar's view action opens the decrypted file as a PDF.
            UiHelper.getInstance().makeSnackbar(activity, R.string.snackbar_pdfCreated)
                    .setAction(R.string.snackbar_viewAction, v -> fileHelper.openFile(decryptedFileName, FileInfoUtils.FileType.PDF))
                    .show();
            return true;
        } catch (DocumentException | IOException e) {
            e.printStackTrace();
            // Cleanup closes whichever of reader and stream was opened and deletes the partial
            // output file.
            if (reader != null) {
                reader.close();
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
            new File(decryptedFileName).delete();
        } finally {
            // unethicalreading is a static flag shared by every PdfReader, so it is reset on every
            // path.
            PdfReader.unethicalreading = false;
        }
        return  false;
    }

    /**
     * Removes the file's MediaStore entry through ExcelFileUtils and then deletes the file itself.
     * Both flags are set whatever File.delete returns.
     */
    public void deleteFile(Context context,String path) {
        final File sourceFile = new File(path);
        ExcelFileUtils.deleteFromMediaStore(context.getContentResolver(), new File(path));
        System.out.println("delete here on fun "+sourceFile);
        sourceFile.delete();
        settings.setBoolean("delete_prompt",true);
        settings.setBoolean("refresh_remove_password",true);

    }

}
