// Stand-in for the in-house rate dialog: asks for a rating and opens the app's store page.
package extras.ads;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import extras.actions.AppActions;

/**
 * Shows a rating dialog whose positive button opens the app's store page by package name.
 */
public class RateUs {

    public void showRateDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle("Rate us")
                .setMessage("Enjoying the app? Rate it on the store.")
                .setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppActions.openStore(context, "market://details?id=" + context.getPackageName());
                    }
                })
                .setNegativeButton("Later", null)
                .show();
    }
}
