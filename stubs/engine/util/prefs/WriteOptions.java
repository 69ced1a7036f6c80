// Stand-in for the in-house billing check: the app store is not reachable, so the user is unpaid.
package engine.util.prefs;

import android.content.Context;

public class WriteOptions {

    public static boolean isPremium(Context context) {
        return false;
    }
}
