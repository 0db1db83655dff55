/*
 * Robolectric tests of the history feature: the Room schema and its validation, the Scanned and
 * Generated tabs with their sliding indicator, and rows that reopen their result screens or can be
 * selected and deleted. The setup closes and clears the QrDb singleton and the cached
 * AndroidViewModelFactory, so each test builds both again against its own application. openHistory
 * stores the MainActivity in main, which tap and selectToggleAndDelete read later. closeDb is also
 * called partway through tests to force the next access to reopen the database file.
 */
package com.zallazo.wifiscanner;

import static com.zallazo.wifiscanner.TestScreens.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.room.RoomMasterTable;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.adapter.HistoryAdapter.HistoryViewHolder;
import app.adapter.TabPagerAdapter;
import app.history.HistoryItem;
import app.scanner.GeneratedHistoryFragment;
import app.scanner.HistoryTabsFragment;
import app.scanner.ScanHistoryFragment;

import com.zallazo.wifiscanner.activity.CreatedCodeResultActivity;
import com.zallazo.wifiscanner.activity.MainActivity;
import com.zallazo.wifiscanner.activity.ResultActivity;
import com.zallazo.wifiscanner.activity.ScanResultActivity;
import com.zallazo.wifiscanner.room.QrDb;
import com.zallazo.wifiscanner.room.QrDb_Impl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    MainActivity main;

    @Before
    public void freshDbAndApp() throws Exception {
        closeDb();
        // The cached factory holds the previous test's application, so it is cleared by reflection
        // and the next lookup builds one for the current application.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
    }

    static void closeDb() {
        // Closing before clearing the field releases the file, so the next getInstance opens it
        // again and runs its checks.
        if (QrDb.instance != null) QrDb.instance.close();
        QrDb.instance = null;
    }

    // the database is built, passes its schema check when opened again, refuses another shape
    @Test
    public void databaseIsBuiltCheckedAndRefusesAnotherShape() {
        Application app = RuntimeEnvironment.getApplication();
        SupportSQLiteDatabase db = open();
        ArrayList<String> columns = new ArrayList<>();
        try (Cursor c = db.query("PRAGMA table_info(wifi_qr_table)")) {
            while (c.moveToNext()) columns.add(c.getString(1));
        }
        assertEquals("[id, title, sub_title, result, result_type, type, icon, timestamp]", columns.toString());
        // Room stores its schema hash in room_master_table, and it must equal the hash generated
        // for QrDb.
        try (Cursor c = db.query("SELECT identity_hash FROM room_master_table")) {
            assertTrue(c.moveToFirst());
            assertEquals(QrDb_Impl.IDENTITY_HASH, c.getString(0));
        }
        // Resetting user_version makes the open helper treat the file as new on the next open.
        // That reopen must still succeed while the tables already exist.
        db.execSQL("PRAGMA user_version = 0");
        closeDb();
        open();
        closeDb();
        assertTrue(app.deleteDatabase("wifi_qr_database"));
        // This builds a table missing most columns but stores a matching identity hash. The hash
        // check therefore passes, and only the column validation can refuse the file.
        SQLiteDatabase raw = app.openOrCreateDatabase("wifi_qr_database", 0, null);
        raw.execSQL("CREATE TABLE wifi_qr_table (id INTEGER PRIMARY KEY, title TEXT, icon INTEGER)");
        raw.execSQL(RoomMasterTable.CREATE_QUERY);
        raw.execSQL(RoomMasterTable.createInsertQuery(QrDb_Impl.IDENTITY_HASH));
        raw.close();
        String msg = assertThrows(IllegalStateException.class, HistoryTest::open).getMessage();
        // The validation message must contain both the expected and found schemas and mention
        // sub_title, one of the missing columns.
        assertTrue(msg, msg.contains("Expected:") && msg.contains("Found:") && msg.contains("sub_title"));
    }

    // rows made by the create and scan screens show in their tab and reopen the same code, no new row
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rowsShowInTheirTabAndReopenWithoutANewRow() throws Exception {
        // Sets the shadow clock five minutes past real time before any row is made. assertRow then
        // expects each timestamp to read as relative text containing "ago".
        SystemClock.setCurrentTimeMillis(new Date().getTime() + 300_000);
        HistoryTabsFragment tabs = openHistory();
        // Page 1 is Generated and page 0 is Scanned; both are GeneratedHistoryFragment, and page 0
        // is the ScanHistoryFragment subclass.
        GeneratedHistoryFragment gen = page(tabs, 1);
        GeneratedHistoryFragment scan = page(tabs, 0);
        // With is_insert true, setting up a result screen inserts a history row.
        start(ResultActivity.class, new Intent().putExtra("network", "Home").putExtra("password", "pw1")
                .putExtra("auth", "WPA").putExtra("is_insert", true));
        // Waiting here fixes the insertion order, so the Wi-Fi row stays at position 0 and the
        // Text row at position 1.
        idleUntil(() -> gen.items.size() == 1);
        start(CreatedCodeResultActivity.class, new Intent().putExtra("title", "Text").putExtra("url", "hello")
                .putExtra("icon", R.drawable.text).putExtra("type", "text").putExtra("is_insert", true));
        start(ScanResultActivity.class, new Intent().putExtra("type_title", "Email")
                .putExtra("type_icon", R.drawable.email).putExtra("result", "mailto:a@b.c").putExtra("is_insert", true));
        idleUntil(() -> gen.items.size() == 2 && scan.items.size() == 1);

        // A Wi-Fi row's subtitle joins network, password and security with '|'.
        assertRow(gen, 0, "WiFi", "Home|pw1|WPA", R.drawable.wifi);
        assertRow(gen, 1, "Text", "hello", R.drawable.text);
        assertRow(scan, 0, "Email", "mailto:a@b.c", R.drawable.email);
        // The later row, at adapter position 1, is drawn above position 0.
        assertTrue(holder(gen, 1).itemView.getTop() < holder(gen, 0).itemView.getTop());

        // Tapping a row reopens its result screen with the stored values and is_insert false, so
        // reopening adds no row.
        Intent wifi = tap(gen, 0);
        assertEquals(ResultActivity.class.getName(), wifi.getComponent().getClassName());
        assertEquals("Home pw1 WPA false", wifi.getStringExtra("network") + " " + wifi.getStringExtra("password")
                + " " + wifi.getStringExtra("auth") + " " + wifi.getBooleanExtra("is_insert", true));
        assertEquals("Network: Home\nPassword: pw1\nSecurity: WPA",
                start(ResultActivity.class, wifi).urlTextView.getText().toString());
        Intent text = tap(gen, 1);
        assertEquals(CreatedCodeResultActivity.class.getName(), text.getComponent().getClassName());
        CreatedCodeResultActivity created = start(CreatedCodeResultActivity.class, text);
        assertEquals("Text hello text " + R.drawable.text + " false", created.title + " " + created.url + " "
                + created.type + " " + created.icon + " " + text.getBooleanExtra("is_insert", true));
        Intent scanned = tap(scan, 0);
        assertEquals(ScanResultActivity.class.getName(), scanned.getComponent().getClassName());
        ScanResultActivity result = start(ScanResultActivity.class, scanned);
        // The scan result screen shows the address without the mailto: scheme.
        assertEquals("Email mailto:a@b.c " + R.drawable.email + " a@b.c false", result.resultType + " "
                + result.resultText + " " + result.resultIconResId + " " + result.emailIdTextView.getText()
                + " " + scanned.getBooleanExtra("is_insert", true));
        // Gives any late insert real time to finish and then drains the looper. The counts must
        // stay at two and one.
        Thread.sleep(500);
        idleUntil(() -> true);
        assertEquals(2, gen.items.size());
        assertEquals(1, scan.items.size());
    }

    // the Scanned and Generated tabs over the pager, the indicator one tab wide following the scroll
    @Test
    public void tabsAndIndicatorFollowThePager() {
        HistoryTabsFragment tabs = openHistory();
        assertEquals(2, tabs.tabLayout.getTabCount());
        assertEquals("Scanned", tabs.tabLayout.getTabAt(0).getText());
        assertEquals("Generated", tabs.tabLayout.getTabAt(1).getText());
        assertTrue(page(tabs, 0) instanceof ScanHistoryFragment);
        assertFalse(page(tabs, 1) instanceof ScanHistoryFragment);
        // The indicator is one tab wide, so its width is half the tab layout's width.
        int width = tabs.tabLayout.getWidth() / 2;
        assertTrue(width > 0);
        assertEquals(width, tabs.indicator.getLayoutParams().width);
        tabs.viewPager.beginFakeDrag();
        // Dragging a quarter page toward page 1 moves the indicator's left margin by a quarter tab
        // width, within 1 px of rounding.
        tabs.viewPager.fakeDragBy(-tabs.viewPager.getWidth() / 4f);
        assertEquals(width / 4, margin(tabs), 1);
        tabs.viewPager.endFakeDrag();
        tabs.tabLayout.getTabAt(1).view.performClick();
        // Tapping the second tab animates the pager. Idling one second lets the scroll finish, and
        // computeScroll applies its final offset, so the margin reaches a full tab width.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        tabs.viewPager.computeScroll();
        assertEquals(width, margin(tabs));
        assertEquals(1, tabs.viewPager.getCurrentItem());
    }

    // long press or icon tap selects and highlights, a tap toggles, the delete bar deletes for good
    @Test
    public void selectToggleAndDelete() {
        HistoryTabsFragment tabs = openHistory();
        GeneratedHistoryFragment scan = page(tabs, 0);
        // Three text scans become three rows on the Scanned tab.
        for (String s : new String[]{"one", "two", "three"}) {
            start(ScanResultActivity.class, new Intent().putExtra("type_title", "text")
                    .putExtra("type_icon", R.drawable.text).putExtra("result", s).putExtra("is_insert", true));
        }
        idleUntil(() -> scan.items.size() == 3);
        // A long press selects row 0: it gets the selected outline, the others keep the plain one,
        // and the delete bar shows a count of 1.
        assertTrue(holder(scan, 0).mainContainer.performLongClick());
        idleUntil(() -> true);
        assertEquals(R.drawable.selected_rect_line_shape,
                shadowOf(holder(scan, 0).mainContainer.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.rect_line_shape,
                shadowOf(holder(scan, 1).mainContainer.getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, scan.deleteContainer.getVisibility());
        assertEquals("1", scan.deleteCountText.getText().toString());
        // In selection mode an icon tap selects row 1, and two taps on row 2 select and then
        // deselect it. The count becomes 2 and no activity is started.
        holder(scan, 1).iconContainer.performClick();
        holder(scan, 2).mainContainer.performClick();
        holder(scan, 2).mainContainer.performClick();
        idleUntil(() -> true);
        assertEquals("2", scan.deleteCountText.getText().toString());
        assertNull(shadowOf(main).getNextStartedActivity());
        // Row 2 was deselected, so it is the one that must survive the delete.
        String kept = ((HistoryItem) scan.items.get(2)).content;
        // Delete hides the bar, empties both the fragment's and the adapter's selection sets, and
        // removes the two rows.
        scan.deleteContainer.performClick();
        assertEquals(View.GONE, scan.deleteContainer.getVisibility());
        assertEquals(0, scan.selectedItems.size() + scan.adapter.selectedItems.size());
        idleUntil(() -> scan.items.size() == 1);
        // Reopening from a closed database proves the deletion was written to the file, not only
        // removed from the list.
        closeDb();
        GeneratedHistoryFragment again = page(openHistory(), 0);
        idleUntil(() -> again.items.size() == 1);
        assertEquals(kept, ((HistoryItem) again.items.get(0)).content);
    }

    static SupportSQLiteDatabase open() {
        // Asking for the writable database forces Room to create or validate the file, which
        // throws IllegalStateException on a schema mismatch.
        return QrDb.getInstance(RuntimeEnvironment.getApplication()).getOpenHelper().getWritableDatabase();
    }

    HistoryTabsFragment openHistory() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bottom_history_lin_layout).performClick();
        // The History tab swaps in HistoryTabsFragment, and both pages must have their lists
        // before rows can be inspected.
        idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_frame_layout)
                instanceof HistoryTabsFragment);
        HistoryTabsFragment tabs = (HistoryTabsFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_frame_layout);
        idleUntil(() -> page(tabs, 0).historyList != null && page(tabs, 1).historyList != null);
        return tabs;
    }

    static GeneratedHistoryFragment page(HistoryTabsFragment tabs, int i) {
        return (GeneratedHistoryFragment) ((TabPagerAdapter) tabs.viewPager.getAdapter()).getItem(i);
    }

    static <T extends Activity> T start(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    static int margin(HistoryTabsFragment tabs) {
        return ((FrameLayout.LayoutParams) tabs.indicator.getLayoutParams()).leftMargin;
    }

    static int center(Bitmap b) {
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    static HistoryViewHolder holder(GeneratedHistoryFragment f, int pos) {
        // Rows are bound asynchronously, so this waits until the holder for the position exists.
        idleUntil(() -> f.historyList.findViewHolderForAdapterPosition(pos) != null);
        return (HistoryViewHolder) f.historyList.findViewHolderForAdapterPosition(pos);
    }

    static void assertRow(GeneratedHistoryFragment f, int pos, String title, String sub, int icon) {
        HistoryViewHolder h = holder(f, pos);
        assertEquals(title, h.titleView.getText().toString());
        assertEquals(sub, h.subjectView.getText().toString());
        // The timestamp text is passed as the assertion message so a failure shows what was
        // displayed.
        assertTrue(h.timestampView.getText().toString(), h.timestampView.getText().toString().contains("ago"));
        idleUntil(() -> h.iconImage.getDrawable() != null);
        int shown = center(((BitmapDrawable) h.iconImage.getDrawable()).getBitmap());
        int res = center(BitmapFactory.decodeResource(f.getResources(), icon));
        // The shown icon may be scaled, so the centre pixels are compared with a total RGB
        // difference below 12 instead of exactly.
        assertTrue(Math.abs(Color.red(shown) - Color.red(res)) + Math.abs(Color.green(shown) - Color.green(res))
                + Math.abs(Color.blue(shown) - Color.blue(res)) < 12);
    }

    Intent tap(GeneratedHistoryFragment f, int pos) {
        holder(f, pos).mainContainer.performClick();
        return shadowOf(main).getNextStartedActivity();
    }
}
