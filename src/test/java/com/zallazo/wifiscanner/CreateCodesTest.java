/*
 * Robolectric tests that drive the code-creation screens the way a user does: fill a form field,
 * press the create button, set up whatever activity was started, decode the QR bitmap it shows
 * with ZXing and compare the text. The helpers chain together: main builds MainActivity, grid
 * opens the More tab, open taps one category, and go builds the next started activity from its
 * intent. The code helper also watches the Room history LiveData through the shared rows field, so
 * it can check that each created code adds exactly one "Create" row holding the encoded content.
 */
package com.zallazo.wifiscanner;

import static android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
import static com.zallazo.wifiscanner.TestScreens.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.*;
import androidx.recyclerview.widget.RecyclerView;
import app.history.HistoryItem;
import app.scanner.GenerateFragment;
import com.google.zxing.*;
import com.google.zxing.common.HybridBinarizer;
import com.zallazo.wifiscanner.activity.*;
import com.zallazo.wifiscanner.room.QrDb;
import java.io.ByteArrayOutputStream;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

/**
 * NATIVE graphics gives bitmaps real pixels, which the ZXing decode and the pixel counts in
 * paletteRepaints need. The tall screen qualifier leaves room for the More grid to lay out its
 * children, because moreGridOpensEachCategory only visits children that were laid out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h1600dp")
public class CreateCodesTest {
    /**
     * Order must match the More grid's child order: open finds a category by its index here, and
     * moreGridOpensEachCategory compares child i with entry i.
     */
    static final List<String> CATS = List.of("Facebook", "Instagram", "Twitter", "LinkedIn", "Pinterest",
            "YouTube", "WhatsApp", "Phone", "Contact", "SMS", "Email", "Text", "Website");
    /**
     * GO is the create button on MainActivity and on the URL, SMS, email and text screens; fill
     * falls back to btn_create_phone_code on screens that lack it.
     */
    static final int URL = R.id.input_create_url_edit_text, NUM = R.id.input_create_phone_number_edit_text,
            GO = R.id.btn_create_code, EMAIL = R.id.input_create_email_id_edit_text,
            TEXT = R.id.input_create_clip_board_edit_text;
    /**
     * Written by the LiveData observer that code registers. It is reset to null on each call so
     * that idleUntil waits for a fresh emission rather than a stale list.
     */
    List<HistoryItem> rows;

    @Test // Wi-Fi form checks, result text, QR content, history row
    public void wifiFromGenerateTab() throws Exception {
        var mc = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity m = mc.get();
        var g = (GenerateFragment) m.getSupportFragmentManager().findFragmentById(R.id.fragment_frame_layout);
        // Pressing create with an empty network name must set a field error before any other check
        // runs.
        click(m, GO);
        assertEquals("Enter Network", g.inputNetworkName.getError());
        // The name holds ';' and '.' so the escaping in the WIFI string can be checked later. With
        // no security mode chosen, a toast is shown instead.
        fill(m, R.id.input_network_name, "Cafe;1.2");
        assertEquals("Select Security mode", toast());
        click(m, R.id.wifi_wpa_radio_btn);
        click(m, GO);
        assertEquals("Enter Password", g.inputPassword.getError());
        // The quote and comma in the password also need escaping in the encoded string.
        g.inputPassword.setText("p\"w,d");
        // The eye icon toggles visibility: the first click clears the transformation method so the
        // password shows, and the second click restores masking.
        click(m, R.id.view_login_password_image_view);
        assertNull(g.inputPassword.getTransformationMethod());
        click(m, R.id.view_login_password_image_view);
        assertNotNull(g.inputPassword.getTransformationMethod());
        click(m, GO);
        // Each of ; . " , is prefixed by a backslash, so "Cafe;1.2" becomes "Cafe\;1\.2" and p"w,d
        // becomes p\"w\,d; the shown text keeps the raw values.
        code(m, "Network: Cafe;1.2\nPassword: p\"w,d\nSecurity: WPA", "WIFI:S:Cafe\\;1\\.2;T:WPA;P:p\\\"w\\,d;H:false;");
        // Coming back to MainActivity after the result screen must leave both fields empty.
        mc.pause().resume();
        assertEquals("", g.inputNetworkName.getText().toString() + g.inputPassword.getText());
        g.inputNetworkName.setText("Home");
        // Choosing None hides the password row. The encoded string then has no P field, and the
        // shown text says "none".
        click(m, R.id.wifi_none_radio_btn);
        assertEquals(View.GONE, g.passwordContainer.getVisibility());
        click(m, GO);
        code(m, "Network: Home\nPassword: none\nSecurity: None", "WIFI:S:Home;T:None;H:false;");
    }

    @Test // the More grid's 13 categories, icons and opened screens
    public void moreGridOpensEachCategory() throws Exception {
        MainActivity m = main();
        RecyclerView grid = grid(m);
        String s = "";
        for (int i = 0; i < grid.getChildCount(); i++) {
            View c = grid.getChildAt(i);
            // Icons load asynchronously, so each child waits for its drawable before it is tapped.
            idleUntil(() -> ((ImageView) c.findViewById(R.id.layout_create_sub_cat_icon_image_view)).getDrawable() != null);
            c.findViewById(R.id.layout_create_sub_cat_click_rel_layout).performClick();
            Activity a = go(m);
            assertEquals(CATS.get(i), text(c.findViewById(R.id.layout_create_sub_cat_title_text_view_view)));
            assertEquals(CATS.get(i), text(a.findViewById(R.id.toolbar_app_title_text_view)));
            // For each category this records the first letter of the opened activity's class, its
            // "type" extra and the resource name of its "icon" extra, separated by spaces.
            s += a.getClass().getSimpleName().charAt(0) + ":" + a.getIntent().getStringExtra("type") + ":"
                    + a.getResources().getResourceEntryName(a.getIntent().getIntExtra("icon", 0)) + " ";
        }
        // Only WhatsApp, Phone and Contact open the activity class starting with P. Text passes
        // the lowercase type "text", and Website reuses the Social type with the web_link icon.
        assertEquals("C:Social:facebook C:Social:instagram C:Social:twitter C:Social:linkedin C:Social:pinterest "
                + "C:Social:youtube_ic P:WhatsApp:whatsapp P:Phone:phone P:Contact:contacts C:SMS:sms C:Email:email "
                + "C:text:text C:Social:web_link ", s);
    }

    @Test // CreateCodeActivity's checks and codes per type
    public void createCodeChecksAndCodes() throws Exception {
        // Twitter walks the URL checks in order: empty input gives one toast, and input that is
        // not a URL gives another.
        Activity a = open("Twitter");
        fill(a, URL, "");
        assertEquals("Enter or paste Twitter url", toast());
        fill(a, URL, "not a url");
        assertEquals("Enter Correct Url", toast());
        // Tapping the category icon opens the site itself in a view intent.
        click(a, R.id.create_code_icon_image_view);
        assertEquals("https://www.twitter.com/", shadowOf(a).getNextStartedActivity().getDataString());
        fill(a, URL, "twitter.com/ann");
        code(a, "http://twitter.com/ann", "http://twitter.com/ann");
        fill(a = open("Website"), URL, "https://a.org");
        code(a, "https://a.org", "https://a.org");
        // On SMS the number is checked before the message. The result shows only the message while
        // encoding sms:number:message.
        fill(a = open("SMS"), URL, "");
        assertEquals("Enter or select phone number", toast());
        fill(a, R.id.input_create_sms_number_edit_text, "5550100");
        assertEquals("Enter message", toast());
        fill(a, R.id.input_create_sms_text_edit_text, "hi there");
        code(a, "hi there", "sms:5550100:hi there");
        // "ann@" passes the empty check but fails the format check. A valid address is encoded
        // with a mailto: prefix and shown without it.
        fill(a = open("Email"), EMAIL, "");
        assertEquals("Enter email address", toast());
        fill(a, EMAIL, "ann@");
        assertEquals("Enter correct email", toast());
        fill(a, EMAIL, "ann@a.org");
        code(a, "ann@a.org", "mailto:ann@a.org");
        // Text reports an empty message as an error on its field rather than as a toast.
        fill(a = open("Text"), URL, "");
        assertEquals("Enter Message", ((EditText) a.findViewById(TEXT)).getError());
        fill(a, TEXT, "hello");
        code(a, "hello", "hello");
    }

    @Test // the encoder keeps non-Latin-1 text; a link without a scheme gets one even if it holds one
    public void encoderKeepsTextAndLinksGetAScheme() throws Exception {
        Activity a = open("Text");
        // The umlauts and euro sign lie outside Latin-1, and the decoded text must still match
        // them character for character.
        fill(a, TEXT, "Zeile 2: \u00e4\u00f6\u00fc \u20ac");
        code(a, "Zeile 2: \u00e4\u00f6\u00fc \u20ac", "Zeile 2: \u00e4\u00f6\u00fc \u20ac");
        fill(a = open("Website"), URL, "example.org/share?u=https://a.org");
        code(a, "http://example.org/share?u=https://a.org", "http://example.org/share?u=https://a.org");
    }

    @Test // PhoneCodeActivity's checks and codes per type
    public void phoneCodeChecksAndCodes() throws Exception {
        Activity a = open("Phone");
        fill(a, NUM, "");
        assertEquals("Enter phone number", toast());
        fill(a, NUM, "5550100");
        // Phone encodes tel:number, and WhatsApp turns the number into a wa.me link that is both
        // shown and encoded.
        code(a, "5550100", "tel:5550100");
        fill(a = open("WhatsApp"), NUM, "15550100");
        code(a, "https://wa.me/15550100", "https://wa.me/15550100");
        // Contact checks the name first and then the number. It shows Name/Phone lines but encodes
        // a vCard 3.0 with N and TEL fields.
        fill(a = open("Contact"), NUM, "");
        assertEquals("Enter name", toast());
        fill(a, R.id.input_create_contact_name_edit_text, "Ann");
        assertEquals("Enter phone number", toast());
        fill(a, NUM, "555");
        code(a, "Name: Ann\nPhone: 555", "BEGIN:VCARD\nVERSION:3.0\nN:Ann\nTEL:555\nEND:VCARD");
    }

    @Test // contact import: first number without spaces, name for Contact
    public void contactImport() throws Exception {
        // A fake contacts cursor with one row: _id 7, a phone flag of 1, a display name, and a
        // number in data1 containing spaces.
        var c = new org.robolectric.fakes.RoboCursor();
        c.setColumnNames(List.of("_id", "has_phone_number", "display_name", "data1"));
        c.setResults(new Object[][]{{"7", "1", "Ann Lee", "555 01 00"}});
        var app = RuntimeEnvironment.getApplication();
        // The shadow resolver answers queries with this cursor, and the granted permission lets
        // the import proceed without a runtime prompt.
        shadowOf(app.getContentResolver()).setCursor(c);
        shadowOf(app).grantPermissions("android.permission.READ_CONTACTS");
        var v = pick(open("SMS"), R.id.import_sms_contact_text_view);
        // "555 01 00" arrives as "5550100", and the cursor must be closed once it has been read.
        assertEquals("5550100", text(v.findViewById(R.id.input_create_sms_number_edit_text)));
        assertTrue(c.getCloseWasCalled());
        // The Contact screen fills both the number and the name from the same row.
        v = pick(open("Contact"), R.id.import_contact_text_view);
        assertEquals("5550100 Ann Lee", text(v.findViewById(NUM)) + " " + text(v.findViewById(R.id.input_create_contact_name_edit_text)));
    }

    @Test // 15 tinted swatches; each tap repaints from the last colour
    public void paletteRepaints() throws Exception {
        // The Wi-Fi result and the created-code result share the palette, so both are checked the
        // same way.
        for (Activity r : new Activity[]{wifi(), textCode()}) {
            RecyclerView list = r.findViewById(R.id.qr_result_color_recycler_view);
            // This is the number of black pixels before any swatch is tapped, so it is roughly the
            // count of dark module pixels.
            long dark = count(qr(r), Color.BLACK);
            assertEquals(15, list.getChildCount());
            for (int i = 0; i < 15; i++) {
                ImageView sw = list.getChildAt(i).findViewById(R.id.layout_qr_code_color_image_view);
                sw.performClick();
                // After each tap, at least that many pixels carry the swatch's tint. The dark
                // modules are repainted whatever colour the previous tap left them.
                assertTrue(count(qr(r), sw.getImageTintList().getDefaultColor()) >= dark);
            }
        }
    }

    @Test // share via chooser; save with name checks, MediaStore, success, My Codes
    public void saveAndShare() throws Exception {
        // The last argument is the MediaStore row the share inserts, and the save inserts the next
        // one. The first call uses rows 1 and 2, so the second call starts at 3.
        saveShare(wifi(), R.id.btn_save_result_text_view, R.id.btn_share_result_text_view, 1);
        saveShare(textCode(), R.id.btn_save_qr_code, R.id.btn_share_qr_code, 3);
    }

    static void saveShare(Activity r, int save, int share, int row) throws Exception {
        var cr = shadowOf(r.getContentResolver());
        // This is a one-element array because the anonymous stream below can only capture an
        // effectively final variable, yet has to report its close.
        boolean[] closed = {false};
        var png = new ByteArrayOutputStream() {
            @Override
            public void close() {
                closed[0] = true;
            }
        };
        // The share image goes to a throwaway stream at row, and the saved PNG is captured at row
        // + 1 so its bytes and close can be checked.
        cr.registerOutputStream(Uri.withAppendedPath(EXTERNAL_CONTENT_URI, "" + row), new ByteArrayOutputStream());
        cr.registerOutputStream(Uri.withAppendedPath(EXTERNAL_CONTENT_URI, "" + (row + 1)), png);
        // The bitmap is captured before share and save so the saved PNG can be compared with what
        // was on screen.
        Bitmap shown = qr(r);
        click(r, share);
        Intent chooser = shadowOf(r).getNextStartedActivity();
        assertEquals("Share QR Code", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The send intent inside the chooser streams the MediaStore row as image/png.
        assertEquals(EXTERNAL_CONTENT_URI + "/" + row + " image/png", send.getParcelableExtra(Intent.EXTRA_STREAM) + " " + send.getType());
        click(r, save);
        Dialog d = ShadowDialog.getLatestDialog();
        // Saving with an empty name keeps the dialog open with an error, and Cancel dismisses it.
        d.findViewById(R.id.dialog_file_name_btn_save).performClick();
        assertEquals("Enter File Name", ((EditText) d.findViewById(R.id.input_dialog_file_name_edit_text)).getError());
        d.findViewById(R.id.dialog_file_name_btn_cancel).performClick();
        assertFalse(d.isShowing());
        click(r, save);
        d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.input_dialog_file_name_edit_text)).setText("home");
        d.findViewById(R.id.dialog_file_name_btn_save).performClick();
        var ins = cr.getInsertStatements();
        var v = ins.get(ins.size() - 1).getContentValues();
        // The display name must be the entered name followed by dash-separated parts (two digits,
        // a part without dashes, then three two-digit groups) and .png.
        assertTrue(v.getAsString("_display_name").matches("home-\\d\\d-[^-]+-\\d\\d-\\d\\d-\\d\\d\\.png"));
        assertEquals("Pictures/WifiQrCode", v.getAsString("relative_path"));
        // The PNG written to the stream must decode to the same pixels as the shown bitmap, and
        // the stream must be closed.
        assertTrue(BitmapFactory.decodeByteArray(png.toByteArray(), 0, png.size()).sameAs(shown));
        assertTrue(closed[0]);
        d = ShadowDialog.getLatestDialog();
        // Done on the success dialog finishes the result screen and opens MyCodesActivity.
        assertEquals("Qr code save successfully.", text(d.findViewById(R.id.layout_success_dialog_message_text_view)));
        d.findViewById(R.id.layout_success_dialog_btn_done).performClick();
        assertTrue(r.isFinishing());
        assertTrue(go(r) instanceof MyCodesActivity);
    }

    /**
     * Clicks an import button and answers the picker request with RESULT_OK. The returned data is
     * the picker's URI with "/7" appended, matching the fake cursor's _id.
     */
    static Activity pick(Activity a, int button) {
        click(a, button);
        var p = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(p, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(p.getData(), "7")));
        return a;
    }

    /**
     * Choosing None first means only the network name is needed; fill then presses create, and go
     * sets up the result screen it started.
     */
    static Activity wifi() throws Exception {
        MainActivity m = main();
        click(m, R.id.wifi_none_radio_btn);
        fill(m, R.id.input_network_name, "Home");
        return go(m);
    }

    static Activity textCode() throws Exception {
        Activity a = open("Text");
        fill(a, TEXT, "hello");
        return go(a);
    }

    static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Tapping the More tab in the bottom bar shows the category grid.
     */
    static RecyclerView grid(MainActivity m) {
        click(m, R.id.bottom_more_lin_layout);
        return m.findViewById(R.id.layout_create_sub_cat_recycler_view);
    }

    static Activity open(String label) throws Exception {
        MainActivity m = main();
        // The tap on the category's clickable layout starts its screen, and go sets it up.
        grid(m).getChildAt(CATS.indexOf(label)).findViewById(R.id.layout_create_sub_cat_click_rel_layout).performClick();
        return go(m);
    }

    /**
     * Registers the history observer and takes the row count n before the result screen is set up.
     * The row inserted during setup then shows as n + 1 and is read at index n.
     */
    void code(Activity from, String shown, String content) throws Exception {
        rows = null;
        QrDb.getInstance(from).getQrDao().getHistory("Create").observeForever(l -> rows = l);
        idleUntil(() -> rows != null);
        int n = rows.size();
        Activity r = go(from);
        assertEquals(shown, text(r.findViewById(R.id.my_code_url_text_view)));
        assertEquals(content, decode(qr(r)));
        idleUntil(() -> rows.size() == n + 1);
        assertEquals(content, rows.get(n).result);
    }

    static String decode(Bitmap b) throws Exception {
        // Pixels are handed to ZXing as ARGB ints. If no code is found, decode throws, which fails
        // the calling test.
        var lum = new RGBLuminanceSource(b.getWidth(), b.getHeight(), px(b));
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(lum))).getText();
    }

    static void fill(Activity a, int field, String value) {
        ((EditText) a.findViewById(field)).setText(value);
        // Every fill also presses the screen's create button, so each call runs that screen's
        // checks.
        click(a, a.findViewById(GO) != null ? GO : R.id.btn_create_phone_code);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // The condition is already true; this only lets idleUntil process queued work after the
        // click.
        idleUntil(() -> true);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static Activity go(Activity from) throws Exception {
        // Takes the intent most recently started from this activity and sets up its target class
        // with that same intent, so its extras reach onCreate.
        Intent i = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
    }

    static Bitmap qr(Activity r) {
        ImageView v = r.findViewById(R.id.my_qr_code_image_view);
        // The code image is set asynchronously, so this waits until the view holds a
        // BitmapDrawable.
        idleUntil(() -> v.getDrawable() instanceof BitmapDrawable);
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    static long count(Bitmap b, int color) {
        // This counts only exact ARGB matches, so antialiased edge pixels are not included.
        return Arrays.stream(px(b)).filter(p -> p == color).count();
    }

    static int[] px(Bitmap b) {
        int[] px = new int[b.getWidth() * b.getHeight()];
        // Pixels are read row by row with a stride of one bitmap width.
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return px;
    }
}
