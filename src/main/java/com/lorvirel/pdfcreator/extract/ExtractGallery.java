/*
 * Shows the images of one folder in a grid, loaded by MediaLoadTask from the "foldername" extra.
 * onResume reacts to preference flags that ImagePriviewActivity sets after a delete. After an
 * ordinary delete it reloads the grid. After the last image is removed it sets "delete_prompt" and
 * closes.
 */
package com.lorvirel.pdfcreator.extract;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.lorvirel.pdfcreator.R;

import app.BaseActivity;
import app.gallery.MediaLoadTask;
import app.prefs.PreferenceStore;

public class ExtractGallery extends BaseActivity {
    public String folderName;
    public LinearLayout adBanner;
    public GridView gridView;
    public PreferenceStore store;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.converteed_gallery_layout);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        setTitle(getResources().getString(R.string.Extracted_Images));
        this.gridView = findViewById(R.id.gridview);
        this.adBanner = findViewById(R.id.adsbanner);
        this.store = new PreferenceStore(this);
        this.adBanner.addView(getAdView());
        this.folderName = getIntent().getStringExtra("foldername");
        // A null name, or one made of a single space, skips loading and leaves the grid empty.
        if (this.folderName != null && !this.folderName.equalsIgnoreCase(" ")) {
            new MediaLoadTask(this, this.gridView, this.folderName).execute(new Void[0]);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: after the last image is deleted both flags are true, so the screen sets
        // delete_prompt, clears delete_key_end and closes. After any other delete only delete_key
        // is true, so the grid reloads and that flag is cleared.
        if (this.store != null && this.store.getBoolean("delete_key")) {
            if (this.store.getBoolean("delete_key_end")) {
                this.store.setBoolean("delete_prompt", true);
                this.store.setBoolean("delete_key_end", false);
                finish();
            } else {
                if (this.folderName != null && !this.folderName.equalsIgnoreCase(" ")) {
                    new MediaLoadTask(this, this.gridView, this.folderName).execute(new Void[0]);
                }
                this.store.setBoolean("delete_key", false);
            }
        }
    }
}
