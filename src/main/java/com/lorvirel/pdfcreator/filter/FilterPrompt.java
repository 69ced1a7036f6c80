/*
 * An activity that works either as a filter chooser or as an action sheet for a single PDF,
 * depending on the "isFrom" extra. In filter mode, each radio click stores its index under
 * "radioposition" in PreferenceStore. onCreate restores that index, and Apply returns the checked
 * filter to the caller under result code 1870. In file mode, onClick opens, shares or deletes the
 * file at "open_path", or hands it to promptActivity for rename and details. It can also open
 * PdfPasswordDialog, which adds a password or removes one depending on whether the name ends in
 * "encrypted.pdf". Deleting sets the "delete_prompt" and "refresh_remove_password" flags in the
 * same store.
 */
package com.lorvirel.pdfcreator.filter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lorvirel.pdfcreator.R;
import com.lorvirel.pdfcreator.excel.ExcelFileUtils;

import app.callback.OnDoneListener;
import app.pdf.PdfPasswordDialog;
import app.prefs.PreferenceStore;
import pdf.files.PdfFileUtils;

import java.io.File;

public class FilterPrompt extends Activity implements View.OnClickListener, OnDoneListener {

    public TextView titleText, cancelButton, applyButton, addPasswordText;
    public RadioButton allRadio, imageRadio, excelRadio, textRadio, passwordRadio;
    /**
     * Default passed to returnFilter from the Apply click; it is replaced whenever any radio is
     * checked.
     */
    public String selectedFilter;

    public PreferenceStore prefs;
    public ImageView topImage, addPasswordIcon, removedPasswordIcon;

    public LinearLayout selectionContainer, openOption, deleteOption, renameOption, shareOption,
            addPasswordOption, detailsOption;
    public RelativeLayout cancelView, optionView;
    public PdfPasswordDialog pdfPasswordManager;
    /**
     * Read from the extras "isFrom", "open_path" and "open_name" in onCreate; each may be null,
     * and the later branches check for that.
     */
    public String sourceFrom, openPath, openName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_prompt);
        prefs = new PreferenceStore(this);

        cancelView = findViewById(R.id.cancel_view);

        selectionContainer = findViewById(R.id.container_selection);

        addPasswordIcon = findViewById(R.id.ic_add_password);
        removedPasswordIcon = findViewById(R.id.ic_removed_password);

        addPasswordText = findViewById(R.id.add_password_text);
        optionView = findViewById(R.id.option_view);

        topImage = findViewById(R.id.image_view_top);
        openOption = findViewById(R.id.option_open);
        deleteOption = findViewById(R.id.option_delete);
        renameOption = findViewById(R.id.option_rename);
        shareOption = findViewById(R.id.option_share);
        addPasswordOption = findViewById(R.id.option_addpassword);
        detailsOption = findViewById(R.id.option_details);

        cancelButton = findViewById(R.id.cancel);
        applyButton = findViewById(R.id.button_apply);
        allRadio = findViewById(R.id.rd_all_pdf);
        imageRadio = findViewById(R.id.rd_image_pdf);
        excelRadio = findViewById(R.id.rd_excel_pdf);
        textRadio = findViewById(R.id.rd_text_pdf);
        passwordRadio = findViewById(R.id.rd_password_pdf);


        cancelButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        allRadio.setOnClickListener(this);
        imageRadio.setOnClickListener(this);
        excelRadio.setOnClickListener(this);
        textRadio.setOnClickListener(this);
        passwordRadio.setOnClickListener(this);
        titleText = findViewById(R.id.fillter);

        openOption.setOnClickListener(this);
        deleteOption.setOnClickListener(this);
        renameOption.setOnClickListener(this);
        shareOption.setOnClickListener(this);
        addPasswordOption.setOnClickListener(this);
        detailsOption.setOnClickListener(this);
        Intent intent = getIntent();
        sourceFrom = intent.getStringExtra("isFrom");
        openPath = intent.getStringExtra("open_path");
        openName = intent.getStringExtra("open_name");
        // A name ending in "encrypted.pdf" counts as already protected, so the password option
        // offers removal instead of adding; a null or empty name leaves the layout's default text
        // and icons.
        if (openName != null && !openName.equalsIgnoreCase("")) {
            if (openName.endsWith("encrypted.pdf")) {
                addPasswordText.setText(getResources().getString(R.string.removed_password));
                removedPasswordIcon.setVisibility(View.VISIBLE);
                addPasswordIcon.setVisibility(View.GONE);
            } else {
                addPasswordText.setText(getResources().getString(R.string.add_password));
                removedPasswordIcon.setVisibility(View.GONE);
                addPasswordIcon.setVisibility(View.VISIBLE);
            }
        }

        String logMessage = "Hello onCreate dfashdfgA " + openName + " " + sourceFrom;
        // Only "Filteroption", in any case, shows the filter panel; any other value, or no extra
        // at all, shows the file options panel titled with the file name.
        if (sourceFrom != null) {
            if (sourceFrom.equalsIgnoreCase("Filteroption")) {
                titleText.setText(getResources().getString(R.string.Filter_name));
                cancelView.setVisibility(View.VISIBLE);
                selectionContainer.setVisibility(View.VISIBLE);
                optionView.setVisibility(View.GONE);
                topImage.setBackground(getResources().getDrawable(R.drawable.ic_filter));
            } else {
                cancelView.setVisibility(View.GONE);
                selectionContainer.setVisibility(View.GONE);
                optionView.setVisibility(View.VISIBLE);
                if (openName != null) {
                    titleText.setText(openName);
                }
                topImage.setBackground(getResources().getDrawable(R.drawable.ic_created_pdf_white));
            }
        } else {
            cancelView.setVisibility(View.GONE);
            selectionContainer.setVisibility(View.GONE);
            optionView.setVisibility(View.VISIBLE);
            if (openName != null) {
                titleText.setText(openName);
            }
            topImage.setBackground(getResources().getDrawable(R.drawable.ic_created_pdf_white));
        }

        // Restores the last filter choice; selectRadio ignores any stored value outside 0 to 4,
        // leaving every radio as laid out.
        selectRadio(prefs.getInt("radioposition"));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                cancelFilter();
                break;
            case R.id.button_apply:
                returnFilter(selectedFilter);
                break;
            case R.id.rd_all_pdf:
                // Radio clicks only store the index, using the same numbering as selectRadio; the
                // returned value is read from the checked states when Apply is pressed.
                prefs.setInt("radioposition", 0);
                break;
            case R.id.rd_image_pdf:
                prefs.setInt("radioposition", 1);
                break;
            case R.id.rd_excel_pdf:
                prefs.setInt("radioposition", 2);
                break;
            case R.id.rd_text_pdf:
                prefs.setInt("radioposition", 3);
                break;
            case R.id.rd_password_pdf:
                prefs.setInt("radioposition", 4);
                break;
            case R.id.option_open:
                // The viewer is started only when a path was given, but the sheet closes in either
                // case.
                if (openPath != null)
                    PdfFileUtils.openPdf(v, openPath);
                finish();
                break;
            case R.id.option_delete:
                showDeleteDialog(v.getContext(), openPath);
                break;
            case R.id.option_rename:
                // Without the "isfrom_details" extra, promptActivity shows its rename panel for
                // this path.
                startActivity(new Intent(this, promptActivity.class).putExtra("open_path", openPath));
                finish();
                break;
            case R.id.option_share:
                PdfFileUtils.shareFile(v.getContext(), Uri.parse("file://" + openPath));
                finish();
                break;
            case R.id.option_details:
                // Unlike rename, details leaves this sheet open underneath.
                startActivity(new Intent(this, promptActivity.class).putExtra("open_path", openPath).putExtra("isfrom_details", "option_details"));
                break;
            case R.id.option_addpassword:
                // The same "encrypted.pdf" suffix rule as in onCreate picks removal or adding;
                // with a null or empty name the new dialog object is created but nothing is shown.
                pdfPasswordManager = new PdfPasswordDialog(this);
                if (openName != null && !openName.equalsIgnoreCase("")) {
                    if (openName.endsWith("encrypted.pdf")) {
                        pdfPasswordManager.showRemovePassword(openPath, this);

                    } else {
                        pdfPasswordManager.setPassword(openPath, this);
                    }
                }

                break;
        }
    }

    /**
     * The first checked radio in the order all, excel, image, text, password decides the value.
     * For example, with the image radio checked the caller receives "FILTER_IMAGE_TO_PDF". If none
     * is checked, the argument is sent unchanged.
     */
    public final void returnFilter(String result) {
        if (allRadio.isChecked())
            result = "FILTER_ALL";
        else if (excelRadio.isChecked())
            result = "FILTER_EXCEL_TO_PDF";
        else if (imageRadio.isChecked())
            result = "FILTER_IMAGE_TO_PDF";
        else if (textRadio.isChecked())
            result = "FILTER_TEXT_TO_PDF";
        else if (passwordRadio.isChecked())
            result = "FILTER_PASSWORD_PROTECTION";

        Intent intent = new Intent();
        intent.putExtra("FILTER_VALUE", result);
        setResult(1870, intent);
        finish();
    }

    /**
     * Uses the same result code 1870 as returnFilter, so the caller must tell a cancel apart from
     * a filter by the "cancel" value of FILTER_VALUE.
     */
    public final void cancelFilter() {
        Intent intent = new Intent();
        intent.putExtra("FILTER_VALUE", "cancel");
        setResult(1870, intent);
        finish();
    }

    /**
     * Maps a stored index to a radio: 0 all, 1 image, 2 excel, 3 text, 4 password.
     */
    public final void selectRadio(int radioNumber) {
        switch (radioNumber) {
            case 0:
                allRadio.setChecked(true);
                break;
            case 1:
                imageRadio.setChecked(true);
                break;
            case 2:
                excelRadio.setChecked(true);
                break;
            case 3:
                textRadio.setChecked(true);
                break;
            case 4:
                passwordRadio.setChecked(true);
                break;
        }
    }

    @Override
    public void onDone() {

    }

    /**
     * Asks for confirmation before deleting path. Yes removes the MediaStore entry, deletes the
     * file, sets both refresh flags and closes the sheet; No only dismisses the dialog and keeps
     * the sheet open. The theme is set on the context first so the dialog is built with AppTheme.
     */
    public void showDeleteDialog(Context context, String path) {
        String title, msg;
        context.setTheme(R.style.AppTheme);
        title = context.getString(R.string.delete);
        msg = context.getString(R.string.delete_alert_singular);
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(title);
        dialog
                .setMessage(msg)
                .setPositiveButton(
                        context.getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                File file = new File(path);

                                // The MediaStore result is only printed; the file on disk is
                                // deleted whether or not the entry was removed.
                                boolean deleted = ExcelFileUtils.deleteFromMediaStore(context.getContentResolver(), new File(path));
                                System.out.println("delete here on fun " + deleted);
                                file.delete();
                                getPrefs(FilterPrompt.this).setBoolean("delete_prompt", true);
                                getPrefs(FilterPrompt.this).setBoolean("refresh_remove_password", true);
                                finish();
                            }
                        });
        dialog.setNegativeButton(
                context.getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    /**
     * Static accessor for the store of a given instance, used here from the dialog's anonymous
     * listener via FilterPrompt.this.
     */
    public static PreferenceStore getPrefs(FilterPrompt context) {
        return context.prefs;
    }
}
