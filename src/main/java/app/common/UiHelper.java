/*
 * Collects small UI and string helpers behind one shared instance. It shows long snackbars on the
 * activity's content view, checks strings for blankness and builds the path of the PDF folder on
 * external storage.
 */
package app.common;

import android.app.Activity;
import android.os.Environment;

import com.google.android.material.snackbar.Snackbar;

public class UiHelper {

    public UiHelper() {
    }

    /**
     * Holder class implementing the singleton pattern.
     */
    public static class InstanceHolder {
        public static final UiHelper INSTANCE = new UiHelper();
    }

    /**
     * Get the singleton instance.
     *
     * @return the instance
     */
    public static UiHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }


    public void showMessage(Activity activity, int stringId) {
        Snackbar.make(activity.findViewById(android.R.id.content), stringId, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Builds the same snackbar as showMessage but does not show it, so the caller can add an
     * action before calling show.
     */
    public Snackbar makeSnackbar(Activity activity, int stringId) {
        return Snackbar.make(activity.findViewById(android.R.id.content), stringId, Snackbar.LENGTH_LONG);
    }


    /**
     * Blank means null or made only of characters that trim removes, so "  " counts as blank.
     * isNotBlank returns the exact opposite.
     */
    public boolean isBlank(CharSequence cs) {
        return cs == null || cs.toString().trim().equals("");
    }

    public boolean isNotBlank(CharSequence cs) {
        return cs != null && !cs.toString().trim().equals("");
    }


    public String getPdfDirectory(){
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/PDFfiles/";
    }

}
