/*
 * Gives the fragments built on it a storage permission check, a permission request and a way to
 * show the full-screen ad. The check looks only at write access, while the request asks for read
 * and write together.
 */
package app.pdf.creator;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import engine.core.AdManager;

/**
 * The tabs' base: the storage permission and the full-screen ad.
 */
public class BaseFragment extends Fragment {
    private static final int PERMISSION_REQUEST_CODE = 123;

    public boolean isPermissionGranted() {
        return ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission() {
        // The answer arrives in onRequestPermissionsResult with code 123.
        requestPermissions(new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    public void showAd(Activity activity) {
        AdManager.getInstance().showFullAds(activity, false);
    }
}
