/*
 * Screen that lists items for image extraction in a RecyclerView, filled in the background by
 * GalleryLoader, with the empty-state text view passed along. The home arrow closes it.
 */
package com.lorvirel.pdfcreator.extract;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvirel.pdfcreator.R;

import app.BaseActivity;
import app.files.GalleryLoader;

public class ExtractPdfToImageActivity extends BaseActivity {
    public RecyclerView recyclerView;
    public TextView noFileText;
    public LinearLayout adBanner;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.password_payout);
        this.recyclerView = findViewById(R.id.recycler_View);
        this.noFileText = findViewById(R.id.no_file_found);
        this.adBanner = findViewById(R.id.adsbanner);
        this.adBanner.addView(getAdView());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        setTitle(getResources().getString(R.string.select_pdf_imagesss));
        // Loading starts once per onCreate and does not run again on resume, so the list shows the
        // files present when the screen was created.
        new GalleryLoader(this.noFileText, this, this.recyclerView, "FILTER_IMAGE_TO_PDF", "IS_FROM_EXTRACT").execute(new Void[0]);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
