package app;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import engine.core.AdManager;

/**
 * The one base of the app's screens: the banner holder's view, the interstitial and the storage
 * permission.
 */
public class BaseActivity extends AppCompatActivity {

    /** The banner holder's view, to be added to the screen's ads layout. */
    public View getBannerView() {
        return AdManager.getInstance().getBannerHeader(this);
    }

    public View getAdView() {
        return getBannerView();
    }

    public View getBannerAds() {
        return getBannerView();
    }

    /** Shows the full-screen ad, when one is ready. */
    public void loadAd(Activity activity) {
        AdManager.getInstance().showFullAds(activity, false);
    }

    public boolean isPermissionGranted() {
        return hasStoragePermission();
    }

    public boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission(int requestCode) {
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }
}
