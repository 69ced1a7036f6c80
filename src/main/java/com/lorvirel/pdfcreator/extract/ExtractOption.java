/*
 * Offers actions on one folder of extracted images, whose path arrives in the "foldername" extra
 * and is shown in the filter text. Open launches ExtractGallery, and rename and details open
 * promptActivity with different extras. Delete asks for confirmation and then empties the folder
 * with PdfFileUtils.clearFolder, while share only closes the screen. Rename and a confirmed delete
 * set the "delete_prompt" preference flag, which nothing in this class reads.
 */
package com.lorvirel.pdfcreator.extract;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lorvirel.pdfcreator.R;
import com.lorvirel.pdfcreator.filter.promptActivity;

import app.prefs.PreferenceStore;
import pdf.files.PdfFileUtils;

public class ExtractOption extends Activity implements View.OnClickListener {
    public String folderPath;
    public LinearLayout openButton;
    public LinearLayout deleteButton;
    public LinearLayout renameButton;
    public LinearLayout shareButton;
    public LinearLayout detailsButton;
    public TextView filterText;
    public PreferenceStore store;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.extract_option_layout);
        this.store = new PreferenceStore(this);
        this.openButton = findViewById(R.id.option_open);
        this.deleteButton = findViewById(R.id.option_delete);
        this.renameButton = findViewById(R.id.option_rename);
        this.shareButton = findViewById(R.id.option_share);
        this.detailsButton = findViewById(R.id.option_details);
        this.filterText = findViewById(R.id.fillter);
        this.openButton.setOnClickListener(this);
        this.deleteButton.setOnClickListener(this);
        this.renameButton.setOnClickListener(this);
        this.shareButton.setOnClickListener(this);
        this.detailsButton.setOnClickListener(this);
        this.folderPath = getIntent().getStringExtra("foldername");
        new StringBuilder().append("Hello onCreate hhihihihi ").append(this.folderPath);
        if (this.folderPath != null && !this.folderPath.equalsIgnoreCase("")) {
            this.filterText.setText(this.folderPath);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The branches are nested negatives: delete is handled in the outer else, then details,
        // open, rename and share are checked in turn. A view with any other id returns without
        // doing anything.
        if (id != R.id.option_delete) {
            if (id == R.id.option_details) {
                // Details leaves this screen open, unlike the other actions.
                startActivity(new Intent(this, promptActivity.class).putExtra("open_path", this.folderPath).putExtra("isfrom_details", "option_details").putExtra("isfrom_details_page", "isfrom_details_page"));
            } else if (id != R.id.option_open) {
                if (id != R.id.option_rename) {
                    if (id != R.id.option_share) {
                        return;
                    }
                    finish();
                } else {
                    // A null or empty path skips the rename screen, but the flag is still set and
                    // the screen still closes.
                    if (this.folderPath != null && !this.folderPath.equalsIgnoreCase("")) {
                        startActivity(new Intent(this, promptActivity.class).putExtra("isFromExtract", this.folderPath));
                    }
                    this.store.setBoolean("delete_prompt", true);
                    finish();
                }
            } else {
                if (this.folderPath != null && !this.folderPath.equalsIgnoreCase("")) {
                    startActivity(new Intent(this, ExtractGallery.class).putExtra("foldername", this.folderPath));
                }
                finish();
            }
        } else {
            // Applied before the builder is created, so the appcompat dialog takes its styling
            // from R.style.AppTheme.
            setTheme(R.style.AppTheme);
            DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    if (ExtractOption.this.folderPath != null && !ExtractOption.this.folderPath.equalsIgnoreCase("")) {
                        // The folder is cleared only after confirmation. With an empty path
                        // nothing is deleted and the flag stays unset, but the screen still
                        // closes.
                        PdfFileUtils.clearFolder(ExtractOption.this.folderPath);
                        ExtractOption.this.store.setBoolean("delete_prompt", true);
                    }
                    ExtractOption.this.finish();
                }
            };
            DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // Cancelling dismisses only the dialog and leaves the option screen open.
                    dialogInterface.cancel();
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.delete));
            builder.setMessage(getString(R.string.delete_alert_folder)).setPositiveButton(getString(R.string.yes), confirmListener).setNegativeButton(getString(R.string.no), cancelListener);
            builder.create().show();
        }
    }
}
