/*
 * Drives the launch chain and main screen under Robolectric: the splash screen, after its delay,
 * starts the full-screen ad screen, which finishes and starts MainActivity. Robolectric records
 * started activities without launching them, so each step builds the next activity itself from the
 * intent the previous one recorded. The static helpers at the bottom fetch that intent, tap
 * bottom-navigation tabs, press back and print visible texts. Notification extras from clicked()
 * choose which screen the main activity opens at launch.
 */
package com.lorvirel.pdfcreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lorvirel.pdfcreator.gallery.PasswordPageActivity;
import com.lorvirel.pdfcreator.scroolview.DragAndDropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() {
        // Runs each AsyncTask synchronously on the calling thread, so work an activity starts has
        // finished before the next assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Granted up front so screens that need storage open without a permission request; the
        // image-to-PDF test denies them again to reach the request path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void launchShowsTheDashboardAndItsTabs() {
        MainActivity main = launch(new Intent());
        assertNotNull(main.findViewById(R.id.convert_image_to_pdf));
        // tap idles the main looper, so the tab's content is attached before its views are looked
        // up.
        tap(main, R.id.navigation_home);
        show(main);
        assertEquals(R.id.navigation_home, selectedTab(main));
        assertNotNull(main.findViewById(R.id.recycler_View));
        tap(main, R.id.navigation_notifications);
        show(main);
        assertEquals(R.id.navigation_notifications, selectedTab(main));
        assertNotNull(main.findViewById(R.id.click_rate_us));
    }

    @Test
    public void launchClickValueOpensItsScreen() {
        // An ADD_PASSWORD click value should make the main screen start the password page, flagged
        // with password_click=encrypted.
        Intent password = next(launch(clicked("ADD_PASSWORD")));
        assertEquals(PasswordPageActivity.class.getName(), password.getComponent().getClassName());
        assertEquals("encrypted", password.getStringExtra("password_click"));
        // CONVERTED_FILES is expected to switch to the home tab.
        assertEquals(R.id.navigation_home, selectedTab(launch(clicked("CONVERTED_FILES"))));
        // An unrecognised value starts nothing and leaves the dashboard tab selected.
        MainActivity unknown = launch(clicked("SOMETHING_ELSE"));
        assertNull(next(unknown));
        assertEquals(R.id.navigation_dashboard, selectedTab(unknown));
    }

    @Test
    public void aClickedScreenOpensOnceThoughTheMainScreenIsRecreated() {
        // setup() runs create, start and resume, so the click extra is handled here.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, clicked("ADD_PASSWORD")).setup();
        assertEquals(PasswordPageActivity.class.getName(), next(main.get()).getComponent().getClassName());
        // main.get() now returns the recreated instance; the first intent was already consumed by
        // next(), so any intent found here would come from handling the same extra a second time.
        main.recreate();
        assertNull(next(main.get()));
    }

    @Test
    public void imageToPdfClickOpensItsScreenOnceStorageIsAllowed() {
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // With storage denied, the IMAGE_TO_PDF click must ask for permissions before it opens its
        // screen.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, clicked("IMAGE_TO_PDF")).setup().get();
        // Drains every started intent; each must be a permission request and none the target
        // screen.
        for (Intent asked = next(main); asked != null; asked = next(main)) {
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", asked.getAction());
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        // No permission dialog runs here, so after granting, the callback is invoked by hand with
        // two grants.
        main.onRequestPermissionsResult(12345, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(DragAndDropActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void backReturnsToTheDashboardThenGoesThroughTheAdsAndStays() {
        // Built without the launch chain, so the main screen starts on the dashboard tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.navigation_notifications);
        // The first back, from another tab, only returns to the dashboard and starts nothing.
        pressBack(main);
        assertEquals(R.id.navigation_dashboard, selectedTab(main));
        assertNull(next(main));

        // A second back on the dashboard must not finish the main screen; it starts the ad screen
        // instead.
        pressBack(main);
        assertFalse(main.isFinishing());
        Intent ads = next(main);
        assertEquals(TransLaunchFullAdsActivity.class.getName(), ads.getComponent().getClassName());
        TransLaunchFullAdsActivity adsScreen =
                Robolectric.buildActivity(TransLaunchFullAdsActivity.class, ads).setup().get();
        // Opened this way, the ad screen finishes and starts nothing, unlike at launch, where it
        // starts MainActivity.
        assertTrue(adsScreen.isFinishing());
        assertNull(next(adsScreen));
    }

    @Test
    public void moreTabRatesSharesAndTells() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The rows clicked below live on this tab.
        tap(main, R.id.navigation_notifications);

        main.findViewById(R.id.click_rate_us).performClick();
        // getLatestDialog returns the most recently created dialog; this one is dismissed before
        // the other rows are used.
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        rate.dismiss();

        main.findViewById(R.id.click_more_apps).performClick();
        Intent store = next(main);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Only the scheme of the store link is checked.
        assertEquals("market", store.getData().getScheme());

        main.findViewById(R.id.click_share_app).performClick();
        Intent chooser = next(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual ACTION_SEND intent in EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        main.findViewById(R.id.click_feedback).performClick();
        Intent mail = next(main);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());

        main.findViewById(R.id.click_about_us).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        // assertNotSame shows the about row created its own dialog rather than reshowing the rate
        // dialog.
        assertNotSame(rate, about);
        assertTrue(about.isShowing());
    }

    /** Starts the launcher and follows its screens, after the splash delay, to the main screen. */
    private static MainActivity launch(Intent launcherIntent) {
        SplashActivityV3 splash = Robolectric.buildActivity(SplashActivityV3.class, launcherIntent).setup().get();
        show(splash);
        // Nothing may start before the splash delay has passed.
        assertNull(next(splash));
        // Advances the paused main looper's clock by six seconds, so the splash's delayed start
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(splash.isFinishing());
        Intent ads = next(splash);
        assertEquals(TransLaunchFullAdsActivity.class.getName(), ads.getComponent().getClassName());
        TransLaunchFullAdsActivity adsScreen =
                Robolectric.buildActivity(TransLaunchFullAdsActivity.class, ads).setup().get();
        show(adsScreen);
        // setup alone must finish the ad screen and hand on to MainActivity; for
        // launchClickValueOpensItsScreen to pass, the click extras given to the splash must still
        // be in that intent.
        assertTrue(adsScreen.isFinishing());
        Intent main = next(adsScreen);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return show(Robolectric.buildActivity(MainActivity.class, main).setup().get());
    }

    /** Prints the screen and the texts it shows: the README's start command reads them. */
    private static <T extends Activity> T show(T activity) {
        StringBuilder texts = new StringBuilder();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("screen " + activity.getClass().getSimpleName() + ":" + texts);
        return activity;
    }

    /**
     * Walks the tree depth-first in child order and appends each non-empty TextView's text as "
     * [text]". A view that is not VISIBLE is skipped with its whole subtree. Buttons are TextViews
     * too, so their labels are included: a visible layout holding a "Home" label and an empty
     * TextView yields " [Home]".
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Mimics a notification tap: click_type marks the source and click_value names the target
     * screen.
     */
    private static Intent clicked(String value) {
        return new Intent().putExtra("click_type", "notification").putExtra("click_value", value);
    }

    /**
     * Pops the oldest unconsumed started intent, or returns null when none remain; each call
     * consumes one, so a null after earlier calls means nothing more was started.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static int selectedTab(MainActivity main) {
        return ((BottomNavigationView) main.findViewById(R.id.nav_view)).getSelectedItemId();
    }

    /**
     * The tab is looked up inside the navigation view, then the looper is idled so work posted by
     * the selection runs before the caller inspects views.
     */
    private static void tap(MainActivity main, int tabId) {
        main.findViewById(R.id.nav_view).findViewById(tabId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends a full down/up pair because Activity handles a tracked back key on key up, then idles
     * for posted work.
     */
    private static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
