/*
 * An activity that shows either a rename panel or a file details panel, chosen from intent extras.
 * With "isfrom_details" equal to "option_details" it fills the details fields for "open_path",
 * using PdfFileUtils.showFileSizeInfo when "isfrom_details_page" is non-empty and showFileInfo
 * otherwise. Otherwise Apply renames a file in one of two ways. With "isFromExtract" set, that
 * value is the old file name inside PDFfiles on external storage; otherwise "open_path" is moved
 * into the PDF directory under the new name plus its old suffix. onNewIntent re-runs the whole
 * setup with the new extras.
 */
package com.lorvirel.pdfcreator.filter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvirel.pdfcreator.R;

import app.common.UiHelper;
import app.prefs.PreferenceStore;
import pdf.files.PdfFileUtils;

import java.io.File;

public class promptActivity extends Activity implements View.OnClickListener {

    public TextView renameTitle, cancelButton, applyButton;
    public TextView pathText, nameText, dateText, sizeText, okButton;
    public EditText renameEdit;
    /**
     * Copied from the extras "open_path", "isfrom_details", "isfrom_details_page" and
     * "isFromExtract" in onCreate; any may be null.
     */
    public String openPath, isFromDetails, detailsPage, isFromExtract;
    public RelativeLayout renameParent, detailsParent;
    public PreferenceStore prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_prompt);

        renameTitle = findViewById(R.id.text_rename);
        cancelButton = findViewById(R.id.cancel);
        applyButton = findViewById(R.id.apply);
        renameEdit = findViewById(R.id.prompt_edit);
        renameParent = findViewById(R.id.rename_parent);
        detailsParent = findViewById(R.id.details_parent);
        pathText = findViewById(R.id.path);
        nameText = findViewById(R.id.name);
        dateText = findViewById(R.id.date);
        sizeText = findViewById(R.id.size);
        okButton = findViewById(R.id.ok_click);
        prefs = new PreferenceStore(this);

        cancelButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);

        Intent intent = getIntent();
        openPath = intent.getStringExtra("open_path");
        isFromDetails = intent.getStringExtra("isfrom_details");
        detailsPage = intent.getStringExtra("isfrom_details_page");
        isFromExtract = intent.getStringExtra("isFromExtract");
        if (isFromDetails != null && isFromDetails.equalsIgnoreCase("option_details")) {
            if (detailsPage != null && !detailsPage.equalsIgnoreCase("")) {
                detailsParent.setVisibility(View.VISIBLE);
                renameParent.setVisibility(View.GONE);
                PdfFileUtils.showFileSizeInfo(openPath, nameText, pathText, sizeText, dateText);
            } else {
                detailsParent.setVisibility(View.VISIBLE);
                renameParent.setVisibility(View.GONE);
                PdfFileUtils.showFileInfo(openPath, nameText, pathText, sizeText, dateText);
            }
        } else {
            detailsParent.setVisibility(View.GONE);
            renameParent.setVisibility(View.VISIBLE);
        }

        // The OK button belongs to the details panel and only closes the screen.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * setIntent must come before recreate so that getIntent in the rebuilt onCreate reads the new
     * extras instead of the ones the activity was first started with.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        recreate();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.apply:
                // Extract mode takes priority: when "isFromExtract" is non-empty, openPath is
                // ignored and the entered text is used as the complete new file name.
                if (isFromExtract != null && !isFromExtract.equalsIgnoreCase("")) {
                    if (renameEdit != null && renameEdit.getText().length() > 0) {

                        renameFileInDir(isFromExtract, renameEdit.getText().toString());

                    } else {
                        Toast.makeText(this, getResources().getString(R.string.snackbar_name_not_blank), Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (openPath != null) {
                        if (renameEdit != null && renameEdit.getText().length() > 0) {
                            File sourceFile = new File(openPath);
                            File targetFile;
                            // The known suffix of the old name is carried over, and the target is
                            // always in PDFfiles, whatever folder the source was in. For example,
                            // renaming ".../a_fromImg.pdf" to "b" gives
                            // ".../PDFfiles/b_fromImg.pdf", while a name without a
                            // known suffix gets "OTHER.pdf" appended.
                            if (openPath.endsWith("_fromExcel.pdf")) {
                                targetFile = new File(UiHelper.getInstance().getPdfDirectory() + renameEdit.getText().toString() + "_fromExcel.pdf");
                            } else if (openPath.endsWith("_fromImg.pdf")) {
                                targetFile = new File(UiHelper.getInstance().getPdfDirectory() + renameEdit.getText().toString() + "_fromImg.pdf");
                            } else if (openPath.endsWith("_fromText.pdf")) {
                                targetFile = new File(UiHelper.getInstance().getPdfDirectory() + renameEdit.getText().toString() + "_fromText.pdf");
                            } else if (openPath.endsWith("encrypted.pdf")) {
                                targetFile = new File(UiHelper.getInstance().getPdfDirectory() + renameEdit.getText().toString() + "encrypted.pdf");
                            }else {
                                targetFile = new File(UiHelper.getInstance().getPdfDirectory() + renameEdit.getText().toString() + "OTHER.pdf");
                            }
                            String logMessage = "Hello onClick clickkkk " + sourceFile + " " + targetFile;
                            // A failed rename also closes the screen; only a blank name or a null
                            // path keeps it open for another try.
                            if (renameFile(sourceFile, targetFile)) {
                                Toast.makeText(this, "Renamed Successfully", Toast.LENGTH_LONG).show();
                                prefs.setBoolean("delete_prompt", true);
                                prefs.setBoolean("refresh_remove_password", true);
                                finish();
                            } else {
                                Toast.makeText(this, "Renamed Failed", Toast.LENGTH_LONG).show();
                                finish();
                            }

                        } else {
                            Toast.makeText(this, getResources().getString(R.string.snackbar_name_not_blank), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // A missing path shows the same blank-name toast and leaves the screen
                        // open.
                        Toast.makeText(this, getResources().getString(R.string.snackbar_name_not_blank), Toast.LENGTH_LONG).show();
                    }
                }
                break;

        }

    }

    /**
     * Returns false when the source does not exist or File.renameTo refuses the move. renameTo
     * reports failure only through its return value, so callers must check it.
     */
    public final boolean renameFile(File from, File to) {
        String logMessage = "Hello rename hihihihhiopopopop " + from + " " + to;

        return from.exists() && from.renameTo(to);
    }

    /**
     * Resolves both names inside PDFfiles on external storage. On failure it shows a toast and
     * returns without closing, so the user can enter another name; on success it closes. This path
     * does not set the refresh flags that the openPath branch sets.
     */
    public final void renameFileInDir(String oldName, String newName) {
        File sdcard = new File(Environment.getExternalStorageDirectory().toString() + "/PDFfiles/");
        // Rename the file inside the PDFfiles folder from the old name to the new one
        File from = new File(sdcard, oldName);
        File to = new File(sdcard, newName);
        if (!renameFile(from, to)) {
            Toast.makeText(this, "Renamed Failed", Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(this, "Renamed Successfully", Toast.LENGTH_LONG).show();
        finish();
    }

}
