/*
 * Robolectric tests that drive MainActivity and its neighbouring screens by clicking real views,
 * then check the fragment shown, the toolbar title, the drawer state, the intents started, the
 * dialogs and the stored preference. The helpers build a fully set-up activity, click a view by id
 * and return the next started intent, and pump the main looper until the drawer animation settles.
 * Some tests change process-wide state: the CAMERA grant, package-manager resolve entries,
 * AppCompatDelegate's default night mode and the "doctor-app" preferences. Steps inside a test
 * therefore depend on that order.
 */
package com.zallazo.wifiscanner;

import static android.Manifest.permission.CAMERA;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.GravityCompat;

import app.scanner.*;

import com.karumi.dexter.DexterActivity;
import com.zallazo.wifiscanner.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * setup() runs create, start and resume, so views and the first fragment exist before any
     * click.
     */
    static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The drawer slides by a scroller animation. Forty rounds of 25 ms idling advance one second
     * of looper time, and computeScroll applies each step, so the result reflects the settled
     * drawer, not a mid-slide one.
     */
    static boolean open(MainActivity m) {
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
            m.drawerLayout.computeScroll();
        }
        return m.drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    /**
     * The public Pictures directory plus "WifiQrCode". It is compared with the drawer's
     * storage-path text and checked for existence before and after the camera grant.
     */
    static File qrDir() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "WifiQrCode");
    }

    /**
     * Returns null when the click starts no activity. getNextStartedActivity also consumes the
     * intent, so each call sees only intents started since the previous one.
     */
    static Intent click(MainActivity m, int id) {
        m.findViewById(id).performClick();
        return shadowOf(m).getNextStartedActivity();
    }

    @Test // each bottom-bar button shows its screen and title
    public void bottomBarShowsScreens() {
        // The grant comes before the activity starts, so the scan tab shows ScanFragment instead
        // of a permission flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        MainActivity m = main();
        // Each row holds the view id to click, the fragment class expected in
        // fragment_frame_layout, and the expected toolbar title.
        Object[][] tabs = {{R.id.bottom_history_lin_layout, HistoryTabsFragment.class, "History"},
                {R.id.bottom_generate_lin_layout, GenerateFragment.class, "Generate"},
                {R.id.bottom_bar_scan_image_view, ScanFragment.class, "Scan"},
                {R.id.bottom_more_lin_layout, CreateCategoryFragment.class, "More"},
                {R.id.bottom_dark_mode_lin_layout, SettingsFragment.class, "Settings"}};
        for (Object[] t : tabs) {
            click(m, (Integer) t[0]);
            // Runs pending main-looper work, such as a committed fragment transaction, before the
            // lookup.
            ShadowLooper.idleMainLooper();
            assertSame(t[1], m.getSupportFragmentManager().findFragmentById(R.id.fragment_frame_layout).getClass());
            assertEquals(t[2], m.toolbarTitleView.getText().toString());
        }
    }

    @Test // navigation icon opens the drawer, Back closes it, then leaves; settings item consumed
    public void drawerOpensAndBackClosesIt() {
        MainActivity m = main();
        click(m, R.id.tool_bar_navigation_icon_image_view);
        assertTrue(open(m));
        // With the drawer open, the first Back only closes it and the activity stays. The second
        // Back falls through to the default handling, which finishes the activity.
        m.onBackPressed();
        assertFalse(open(m));
        assertFalse(m.isFinishing());
        m.onBackPressed();
        assertTrue(m.isFinishing());
        assertTrue(m.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings)));
    }

    @Test // drawer header texts and each item's intent, closing the drawer
    public void drawerItems() {
        MainActivity m = main();
        // The header views exist in the layout even while the drawer is closed, so their texts are
        // read without opening it.
        assertEquals(qrDir().getPath(), text(m, R.id.navigation_storage_path_text_view));
        assertEquals("App Version 1.1.7", text(m, R.id.navigation_app_version_text_view));
        // The drawer is reopened before each item, so the following open() check proves that the
        // item's click closed it.
        m.drawerLayout.openDrawer(GravityCompat.START);
        Intent share = click(m, R.id.navigation_share_app_text_view);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("store/apps/details?id=com.zallazo.wifiscanner"));
        assertFalse(open(m));
        m.drawerLayout.openDrawer(GravityCompat.START);
        assertEquals(AttributionActivity.class.getName(),
                click(m, R.id.navigation_attribution_text_view).getComponent().getClassName());
        assertFalse(open(m));
        m.drawerLayout.openDrawer(GravityCompat.START);
        assertEquals(MyCodesActivity.class.getName(),
                click(m, R.id.navigation_storage_container_layout).getComponent().getClassName());
        assertFalse(open(m));
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Studio",
                click(m, R.id.navigation_more_apps_text_view).getDataString());
    }

    @Test // rate us opens market:// when a store handles it, else the web page
    public void rateUsBothBranches() {
        MainActivity m = main();
        // Makes startActivity fail for intents that nothing resolves, so each rate-us intent must
        // match an entry registered by resolvable().
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String web = "https://play.google.com/store/apps/details?id=com.zallazo.wifiscanner";
        // Only the web URL resolves at this point, so the store branch is unavailable and the
        // button falls back to the web page.
        resolvable(web);
        m.drawerLayout.openDrawer(GravityCompat.START);
        assertEquals(web, click(m, R.id.navigation_rate_us_text_view).getDataString());
        assertFalse(open(m));
        resolvable("market://details?id=com.zallazo.wifiscanner");
        assertEquals("market://details?id=com.zallazo.wifiscanner",
                click(m, R.id.navigation_rate_us_text_view).getDataString());
    }

    /**
     * Registers an activity for ACTION_VIEW on exactly this URI, so package-manager queries for
     * that intent find a match.
     */
    static void resolvable(String uri) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "store";
        info.activityInfo.name = "store.A";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    /**
     * Throws ClassCastException if the id does not belong to a TextView.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test // attribution screen with title and credits, closed by its back icon
    public void attributionClosesOnBack() {
        // Built directly rather than through MainActivity's drawer, because only its own layout
        // and back icon are checked.
        AttributionActivity a = Robolectric.buildActivity(AttributionActivity.class).setup().get();
        assertEquals("Attribution", text(a, R.id.toolbar_app_title_text_view));
        assertFalse(text(a, R.id.attribution_text_view).isEmpty());
        a.findViewById(R.id.tool_bar_navigation_icon_image_view).performClick();
        assertTrue(a.isFinishing());
    }

    @Test // settings switch shows, writes and applies dark mode; the splash applies it next start
    public void darkModeSetting() {
        MainActivity m = main();
        click(m, R.id.bottom_dark_mode_lin_layout);
        ShadowLooper.idleMainLooper();
        SettingsFragment s = (SettingsFragment) m.getSupportFragmentManager().findFragmentById(R.id.fragment_frame_layout);
        // Checked while nothing is stored yet.
        assertTrue(s.darkModeSwitch.isChecked());
        s.darkModeSwitch.performClick();
        // The click writes false under is_dark_mode. The read defaults to true, so a missing key
        // would also fail.
        assertFalse(m.getSharedPreferences("doctor-app", 0).getBoolean("is_dark_mode", true));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        // Forcing YES first proves that the splash itself resets night mode from the stored false.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        // commit() writes synchronously, so the next splash sees no stored value and ends with
        // MODE_NIGHT_YES.
        m.getSharedPreferences("doctor-app", 0).edit().clear().commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    /**
     * The scan click starts the permission activity. Building it from that intent and feeding a
     * result of -1 (denied) replays a user denial. rationale=true models an ordinary denial; false
     * models a permanent one. Started activities are cleared, so later checks see only intents
     * from the dialog buttons. The latest dialog is returned, or null if none was ever shown.
     */
    static AlertDialog deniedScan(MainActivity m, boolean rationale) {
        DexterActivity d = Robolectric.buildActivity(DexterActivity.class,
                click(m, R.id.bottom_bar_scan_image_view)).create().get();
        shadowOf(d.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, rationale);
        d.onRequestPermissionsResult(42, new String[]{CAMERA}, new int[]{-1});
        shadowOf(m).clearNextStartedActivities();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test // denied, permanently denied (dialog and its buttons), granted
    public void permissionBranches() {
        MainActivity m = main();
        // The QR folder is absent before the camera grant.
        assertFalse(qrDir().exists());
        assertNull(deniedScan(m, true));
        AlertDialog d = deniedScan(m, false);
        // After a permanent denial the screen falls back to the Generate tab.
        assertEquals("Generate", m.toolbarTitleView.getText().toString());
        // The dialog cannot be cancelled, so the user must press one of its buttons.
        assertFalse(shadowOf(d).isCancelable());
        assertEquals("GOTO SETTINGS", d.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(d.isShowing());
        // The settings button starts the app-details settings for a result, with request code 101
        // and a package: URI for this app.
        ShadowActivity.IntentForResult r = shadowOf(m).getNextStartedActivityForResult();
        assertEquals(101, r.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, r.intent.getAction());
        assertEquals("package:com.zallazo.wifiscanner", r.intent.getDataString());
        d = deniedScan(m, false);
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(d.isShowing());
        // The negative button only dismisses the dialog and starts nothing.
        assertNull(shadowOf(m).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        // Once the grant exists, requestPermission returns true and, as the next check shows,
        // creates the QR folder.
        assertTrue(m.appHelper.requestPermission("camera", ""));
        assertTrue(qrDir().isDirectory());
    }

    @Test // banners sit in their containers on the three screens
    public void bannersInContainers() {
        MainActivity m = main();
        // The extras give each screen the title (and, for CreateCodeActivity, the type) it reads
        // when it starts.
        CreateCodeActivity c = Robolectric.buildActivity(CreateCodeActivity.class, new Intent()
                .putExtra("title", "Facebook").putExtra("type", "Social")).setup().get();
        PhoneCodeActivity p = Robolectric.buildActivity(PhoneCodeActivity.class, new Intent()
                .putExtra("title", "Phone")).setup().get();
        // assertSame checks that the activity's own ad view instance is the first child of its
        // container.
        assertSame(m.adView, ((ViewGroup) m.findViewById(R.id.banner_container)).getChildAt(0));
        assertSame(c.adView, ((ViewGroup) c.findViewById(R.id.create_code_ad_container)).getChildAt(0));
        assertSame(p.adView, ((ViewGroup) p.findViewById(R.id.phone_code_ad_banner_container)).getChildAt(0));
    }
}
