// Stand-in for the in-house ad engine's TermsHelper: ads are on, and the terms line is a plain text.
package engine.terms;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TermsHelper {

    public static boolean isAdsEnabled(Context context) {
        return true;
    }

    public void showTerms(Activity activity, LinearLayout layout, boolean adReady) {
        TextView terms = new TextView(activity);
        terms.setText("By continuing you accept the Terms of Service and the Privacy Policy");
        layout.addView(terms);
    }
}
