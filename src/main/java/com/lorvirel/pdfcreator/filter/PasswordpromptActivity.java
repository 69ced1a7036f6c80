/*
 * An activity that asks for one line of text and returns it to the caller as "createname" with
 * RESULT_OK. When the "ifFromClick" extra is present and is not a single space, it becomes a file
 * name prompt: it shows a check icon and pre-fills the field with the current time in
 * milliseconds.
 */
package com.lorvirel.pdfcreator.filter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvirel.pdfcreator.R;

import app.common.FileInfoUtils;
import app.prefs.PreferenceStore;

public class PasswordpromptActivity extends Activity implements View.OnClickListener {

    public TextView titleText, cancelButton, applyButton, enterPasswordText;
    public String fromClick;
    public ImageView topImage;
    public EditText passwordEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_prompt);

        PreferenceManager.getDefaultSharedPreferences(this);
        new FileInfoUtils(this);
        new PreferenceStore(this);
        Intent intent = getIntent();
        fromClick = intent.getStringExtra("ifFromClick");

        applyButton = findViewById(R.id.button_apply);
        titleText = findViewById(R.id.fillter);
        cancelButton = findViewById(R.id.cancel);
        enterPasswordText = findViewById(R.id.enter_password_text);
        passwordEdit = findViewById(R.id.password_edit);
        topImage = findViewById(R.id.image_view_top);

        cancelButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);

        // The prefilled value is the millisecond count as plain digits, so the user can accept a
        // unique default name without typing.
        if (fromClick != null && !fromClick.equalsIgnoreCase(" ")) {
            topImage.setBackground(getResources().getDrawable(R.drawable.ic_check_icon));
            passwordEdit.setText(String.valueOf(System.currentTimeMillis()));
            enterPasswordText.setText(getResources().getString(R.string.enter_file_name));
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                // No result is set here, so the caller receives Android's default RESULT_CANCELED
                // with no data.
                finish();
                break;
            case R.id.button_apply:
                // Empty input shows a toast and keeps the prompt open; any non-empty text, even
                // spaces, is returned as entered.
                if (passwordEdit.getText() != null && passwordEdit.getText().length() > 0) {
                    String data = passwordEdit.getText().toString();
                    Intent intent = new Intent();

                    String logMessage = "Hello onClick here edit dataaaa " + data;
                    intent.putExtra("createname", data);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {

                    Toast.makeText(this, getResources().getString(R.string.snackbar_name_not_blank), Toast.LENGTH_LONG).show();
                }


                break;
        }

    }
}
