package com.lorvirel.pdfcreator;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import app.BaseActivity;
import engine.core.AdManager;

/**
 * The full-screen ads screen: shows the full-screen ad, then, when started at launch, opens the
 * main screen with the launch's click extras; else returns to the screen that opened it.
 */
public class TransLaunchFullAdsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans_launch_full_ads);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.ads_head)).setText(intent.getStringExtra("head"));
        ((TextView) findViewById(R.id.ads_text)).setText(intent.getStringExtra("text"));

        boolean launch = "Launch".equals(intent.getStringExtra("full_ads_type"));
        AdManager.getInstance().showFullAds(this, launch);
        if (launch) {
            startActivity(new Intent(this, MainActivity.class)
                    .putExtra("click_type", intent.getStringExtra("click_type"))
                    .putExtra("click_value", intent.getStringExtra("click_value")));
        }
        finish();
    }
}
