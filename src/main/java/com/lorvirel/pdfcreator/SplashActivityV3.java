/*
 * Runs a splash screen that either waits for a tap on the start layout when an ad is ready at
 * creation, or shows the logo and advances on its own after six seconds. Both paths end in
 * launchNextScreen, which uses the launched flag to pick the next activity and then finishes this
 * one. launchActivity passes click_type and click_value from the starting intent on to the next
 * screen when both are present. Every launch carries full_ads_type "Launch". onDestroy cancels the
 * delayed launch if it has not yet run.
 */
package com.lorvirel.pdfcreator;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.BaseActivity;
import engine.ads.AdController;
import engine.core.AdManager;
import ads.listener.AdReadyListener;
import engine.terms.TermsHelper;
import engine.util.prefs.WriteOptions;

public class SplashActivityV3 extends BaseActivity {

    public LinearLayout adsHolder;

    public RelativeLayout startLayout;
    /**
     * Becomes true on the first launchNextScreen call, so later taps are ignored and a repeat call
     * opens MainActivity instead.
     */
    public boolean launched = false;
    /**
     * Only created on the path where no ad is ready, so it stays null otherwise.
     */
    public Handler handler;
    public AdController adController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_firebase);
        launched = false;
        startLayout = findViewById(R.id.layoutStart);
        ImageView imageView = findViewById(R.id.imageView);
        adsHolder = findViewById(R.id.adsholder);

        final Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_in_splash);

        // The ad holder shows only when ads are enabled and the user is not premium.
        if (TermsHelper.isAdsEnabled(this) && !WriteOptions.isPremium(this)) {
            adsHolder.setVisibility(View.VISIBLE);
        } else {
            adsHolder.setVisibility(View.GONE);
        }

        // The callback only logs and queries readiness; it never changes the screen or launches
        // anything.
        AdManager.getInstance().addReadyListener(this, new AdReadyListener() {
            @Override
            public void onReady() {
                System.out.println("NewEngine SplashActivityV3.onCacheFullAd.." + handler +
                        "   " + adController.isReady());
                adController.isReady();
            }
        });

        adController = new AdController(this);

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {


            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        startLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("SplashActivityV3.onCacheFullAd11111.." + handler +
                        "   " + adController.isReady());
                // A second tap after launching does nothing, so only one next screen is started.
                if (launched) {
                    return;
                }
                // The next activity is started and this one finished before the controller is
                // asked to display.
                launchNextScreen();
                adController.display(false);
            }
        });


        // Readiness is checked once, at creation. If ready, the image is animated and the start
        // layout waits for a tap. If not, the logo is animated and the start layout is hidden.
        if (adController.isReady()) {
            System.out.println("SplashActivityV3.onCacheFullAd22222.." + handler +
                    "   " + adController.isReady());
            startLayout.setVisibility(View.VISIBLE);
            imageView.setAnimation(anim);
        } else {
            System.out.println("SplashActivityV3.onCacheFullAd33333.." + handler +
                    "   " + adController.isReady());
            findViewById(R.id.imageView).setVisibility(View.GONE);
            ImageView logoView = findViewById(R.id.Logo);
            logoView.setVisibility(View.VISIBLE);
            logoView.setAnimation(anim);
            startLayout.setVisibility(View.GONE);

            handler = new Handler();
            // The screen advances after 6000 ms, six seconds, unless the activity is destroyed
            // first.
            handler.postDelayed(launchRunnable, 6000);
        }

        LinearLayout termsLayout = findViewById(R.id.layout_tnc);
        TermsHelper termsHelper = new TermsHelper();
        termsHelper.showTerms(this, termsLayout, adController.isReady());

        LinearLayout banner = findViewById(R.id.adsbanner);
        banner.addView(getBannerView());

    }

    @Override
    public boolean hasStoragePermission() {
        // Runtime permission checks exist only from API 23 (M). Below that, storage permission is
        // granted at install, so this returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            return checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        return true;
    }

    @Override
    protected void onDestroy() {
        // The null check covers the ad-ready path, where no delayed launch was posted.
        if (handler != null) {
            handler.removeCallbacks(launchRunnable);
        }
        super.onDestroy();
    }

    // Opens the next screen once the splash delay has passed
    public Runnable launchRunnable = new Runnable() {
        @Override
        public void run() {
            System.out.println("SplashActivityV3.onCacheFullAd44444.." + handler +
                    "   " + adController.isReady());
            launchNextScreen();
        }
    };


    public final void launchNextScreen() {

        // On the first call, premium users go to MainActivity and everyone else to
        // TransLaunchFullAdsActivity. Either branch finishes this splash afterwards.
        if (!launched) {
            launched = true;

            Class<?> activityClass;
            if (WriteOptions.isPremium(this)) {
                activityClass = MainActivity.class;
            } else {
                activityClass = TransLaunchFullAdsActivity.class;
            }
            //If click parameter exist, pass to the next activity
            launchActivity(activityClass);
        } else {
            launchActivity(MainActivity.class);
        }
        finish();
    }

    public final void launchActivity(final Class<?> activityClass) {
        final Intent intent = getIntent();
        final String clickType = intent.getStringExtra("click_type");
        final String clickValue = intent.getStringExtra("click_value");

        try {
            // Click extras are forwarded only when both are non-null; one alone is dropped.
            if (clickType != null && clickValue != null) {
                launchActivityWithClick(activityClass, clickType, clickValue);
            } else {
                startActivity(new Intent(SplashActivityV3.this, activityClass)
                        .putExtra("full_ads_type", "Launch"));
            }
        } catch (Exception e) {
            // If the click launch throws, the activity is started again without the click extras.
            startActivity(new Intent(SplashActivityV3.this, activityClass)
                    .putExtra("full_ads_type", "Launch"));
        }
    }

    public final void launchActivityWithClick(Class<?> clazz, String clickType, String clickValue) {
        startActivity(new Intent(SplashActivityV3.this, clazz)
                .putExtra("click_type", clickType)
                .putExtra("click_value", clickValue)
                .putExtra("full_ads_type", "Launch"));
    }
}
