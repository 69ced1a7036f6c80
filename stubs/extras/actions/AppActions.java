// Stand-in for the in-house app actions: the store, share and mail intents.
package extras.actions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Builds store-search, share and mail intents from the app's label and package name, and starts
 * them on the given context.
 */
public class AppActions {

    public static void openStore(Context context, String uri) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    public void openMoreApps(Context context) {
        openStore(context, "market://search?q=pub:" + appName(context));
    }

    public void shareApp(Context context) {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, appName(context)
                        + " https://play.google.com/store/apps/details?id=" + context.getPackageName());
        context.startActivity(Intent.createChooser(share, "Share app"));
    }

    public void sendFeedback(Context context) {
        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_SUBJECT, appName(context) + " feedback"));
    }

    private static String appName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}
