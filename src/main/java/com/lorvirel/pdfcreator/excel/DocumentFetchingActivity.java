/*
 * Lists spreadsheet or text files and converts a chosen one to PDF. onCreate reads the
 * "from_option" extra, picks the name suffix and starts a MediaSearchTask with argument 7 or 6.
 * onFilesFound fills the list, and tapping a row stores its path in sourcePath and opens
 * PasswordpromptActivity to ask for a name. onActivityResult builds the name from the returned
 * "createname" and the suffix, and createPdf runs ExcelConvertTask on sourcePath. onReset shows a
 * progress dialog that onStatus dismisses before it shows the outcome and closes the screen, so a
 * row must be tapped before any result can be converted.
 */
package com.lorvirel.pdfcreator.excel;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.lorvirel.pdfcreator.R;
import com.lorvirel.pdfcreator.filter.PasswordpromptActivity;

import lib.ui.dialog.PopupDialog;
import app.BaseActivity;
import app.common.DialogFactory;
import app.common.FileInfoUtils;
import app.common.UiHelper;
import app.callback.OnPathListener;
import app.callback.OnStatusListener;
import pdf.media.ExcelConvertTask;
import pdf.media.FileItem;
import pdf.media.FileListAdapter;
import pdf.media.MediaSearchTask;

import java.util.List;

public class DocumentFetchingActivity extends BaseActivity implements MediaSearchTask.SearchListener, OnStatusListener {
    public FileInfoUtils fileManager;
    /**
     * Appended to the name the user enters. It stays null when from_option matches neither known
     * value, and in that case no search runs and the list stays empty.
     */
    public String fileSuffix;
    public String fromOption;
    public ListView listView;
    public PopupDialog progressDialog;
    public boolean removeOriginal = false;
    public String sourcePath;
    public String sourceTag;
    public SharedPreferences preferences;
    public String outputPath;
    public LinearLayout adBanner;

    @Override
    public void onFilesFound(int status, List<FileItem> fileItems, String message, List<FileItem> fileItem) {
        new StringBuilder().append("Hello onUpdate chekked doc list  ").append(status).append(" ").append(fileItems.size());
        // Each search result replaces the adapter. The click listener records the path before it
        // launches the prompt, because createPdf reads sourcePath later, when the result comes
        // back.
        this.listView.setAdapter(new FileListAdapter(this, fileItems, new OnPathListener() {
            @Override
            public void onPath(String path) {
                StringBuilder sb = new StringBuilder();
                sb.append("Hello itemClicked hihihihih>>>  ");
                sb.append(DocumentFetchingActivity.this.fileSuffix);
                DocumentFetchingActivity.this.sourcePath = path;
                // Request code 1456 is the one onActivityResult checks. "ifFromClick" is always
                // sent as "_fromExcel", even when the list holds text files.
                DocumentFetchingActivity.this.startActivityForResult(new Intent(DocumentFetchingActivity.this, PasswordpromptActivity.class).putExtra("ifFromClick", "_fromExcel"), 1456);
            }
        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code but RESULT_OK, or a missing intent, closes the screen, so cancelling the
        // prompt also leaves the list.
        if (resultCode != RESULT_OK || data == null) {
            finish();
            return;
        }
        if (requestCode == 1456) {
            // Example: entering "report" from the spreadsheet list gives baseName
            // "report_fromExcel", and the PDF file name then adds the pdf_ext string.
            String baseName = data.getStringExtra("createname") + fileSuffix;
            // Only convert when no PDF with this name exists yet
            if (!this.fileManager.fileExists(baseName + getString(R.string.pdf_ext))) {
                // Reached only for a new name. An existing name falls through with no dialog and
                // no toast, and the list stays on screen.
                createPdf(baseName);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.doc_fetching_layout);
        this.listView = findViewById(R.id.list_item);
        adBanner = findViewById(R.id.adsbanner);
        adBanner.addView(getAdView());
        this.fileManager = new FileInfoUtils(this);
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
        Intent intent = getIntent();
        if (intent != null) {
            this.fromOption = intent.getStringExtra("from_option");
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // equalsIgnoreCase matches the option in any letter case. The early return keeps the text
        // branch from also running.
        if (this.fromOption != null && this.fromOption.equalsIgnoreCase("floting_attach_document")) {
            this.fileSuffix = "_fromExcel";
            new MediaSearchTask(this, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{7});
            setTitle(getResources().getString(R.string.Excel_Files));
            return;
        }
        if (this.fromOption != null && this.fromOption.equalsIgnoreCase("floting_attach_text")) {
            this.fileSuffix = "_fromText";
            new MediaSearchTask(this, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{6});
            setTitle(getResources().getString(R.string.Text_files));
        }
    }

    @Override
    public void onReset() {
        this.progressDialog = DialogFactory.getInstance().createDialog(this);
        this.progressDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public final void createPdf(String baseName) {
        // The stored directory is joined to the name with no separator, so it must end in one. The
        // UiHelper PDF directory is used when the preference is unset.
        this.outputPath = this.preferences.getString("storage_location", UiHelper.getInstance().getPdfDirectory()) + baseName + getString(R.string.pdf_ext);
        // removeOriginal stays false unless it is set from outside. This activity is passed as the
        // listener, so onStatus receives the outcome.
        new ExcelConvertTask(this.sourcePath, this.outputPath, this, this.removeOriginal, this.sourceTag).execute(new Void[0]);
    }

    @Override
    public void onStatus(boolean success, String result) {
        Dialog dialog = this.progressDialog;
        // Guarded because onReset may not have run, which leaves progressDialog null.
        if (dialog != null && dialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        new StringBuilder().append("Hello onPDFCreated pint success  ").append(success);
        Toast.makeText(this, success ? "Successfully converted" : "Conversion failed", Toast.LENGTH_LONG).show();
        // Closes the screen after both success and failure.
        finish();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}
}
