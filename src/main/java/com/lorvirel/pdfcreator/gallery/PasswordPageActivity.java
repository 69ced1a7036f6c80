/*
 * Shows the PDF files so the user can pick one to lock or unlock, and titles the screen from the
 * "password_click" extra. It hands the RecyclerView and the no-file text to a GalleryLoader task
 * with the all-PDF filter. That load runs once in onCreate, and again in onResume whenever the
 * "refresh_remove_password" preference is true.
 */
package com.lorvirel.pdfcreator.gallery;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.BaseActivity;
import app.files.GalleryLoader;
import app.prefs.PreferenceStore;

import com.lorvirel.pdfcreator.R;

public class PasswordPageActivity extends BaseActivity
{

    public RecyclerView recyclerView;
    public String mode;
    public TextView noFileText;
    public PreferenceStore prefs;
    public LinearLayout adsBannerLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mode = getIntent().getStringExtra("password_click");
        setContentView(R.layout.password_payout);
        recyclerView = findViewById(R.id.recycler_View);
        noFileText = findViewById(R.id.no_file_found);
        adsBannerLayout = findViewById(R.id.adsbanner);
        adsBannerLayout.addView(getBannerView());
        prefs = new PreferenceStore(this);
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // The first load runs whatever the mode is.
        new GalleryLoader(noFileText, PasswordPageActivity.this, recyclerView, "FILTER_ALL_PDF", "IS_FROM_DASHBOARD").execute();

        // Matching is case-insensitive; a missing extra or any other value keeps the default
        // title.
        if(mode != null && mode.equalsIgnoreCase("encrypted"))
        {
            setTitle(getResources().getString(R.string.select_pdf));
        }
        else if(mode != null && mode.equalsIgnoreCase("decrypted"))
        {
            setTitle(getResources().getString(R.string.Select_PDF_to_Unlock));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home: {
                // After finish, the break still passes the item on to the base class.
                finish();
            }
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared right after the reload, so setting it to true causes one reload on
        // the next resume and none on the ones after.
        if(prefs != null && prefs.getBoolean("refresh_remove_password"))
        {
            String message = "Hello onResume password page onresume here " + prefs.getBoolean("refresh_remove_password");
            new GalleryLoader(noFileText, PasswordPageActivity.this, recyclerView, "FILTER_ALL_PDF", "IS_FROM_DASHBOARD").execute();
            prefs.setBoolean("refresh_remove_password", false);
        }

    }
}
