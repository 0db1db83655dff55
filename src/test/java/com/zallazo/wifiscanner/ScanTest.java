/*
 * Robolectric tests of scanning and of the result screen. scanTabDecodesAndOpensResult drives a
 * fake back camera: scan() draws a QR code into a raw preview frame and feeds it to the preview
 * callback until ScanResultActivity is started with that text. The other tests build
 * ScanResultActivity from extras through result(), then check the parsed fields, the intents the
 * buttons start, the clipboard, toasts, the history row and the refusal of malformed input.
 */
package com.zallazo.wifiscanner;

import static com.zallazo.wifiscanner.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.history.HistoryItem;
import app.scanner.ScanFragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.Size;
import com.journeyapps.barcodescanner.camera.CameraAccess;
import com.journeyapps.barcodescanner.camera.CameraManager;
import com.zallazo.wifiscanner.activity.MainActivity;
import com.zallazo.wifiscanner.activity.ScanResultActivity;
import com.zallazo.wifiscanner.room.QrDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Before the activity exists, this grants the camera permission and registers a back camera at
     * index 0, turned 90 degrees; after setup it taps scanImageView to move to the scan tab.
     */
    private MainActivity main() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.scanImageView.performClick();
        // idleUntil(() -> true) is a single idle pass of the main looper.
        TestScreens.idleUntil(() -> true);
        return main;
    }

    /**
     * Searches depth-first in child order and gives null for a plain View or for a tree with no
     * TextureView.
     */
    private static TextureView texture(View v) {
        if (v instanceof TextureView) return (TextureView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextureView t = texture(((ViewGroup) v).getChildAt(i));
            if (t != null) return t;
        }
        return null;
    }

    /**
     * The order of steps matters: preview size, laid-out texture, surface, active preview, and
     * only then the natural preview size, which sets the frame's dimensions.
     */
    private static Intent scan(MainActivity main, BarcodeView bv, String text) throws Exception {
        TestScreens.idleUntil(() -> bv.getPreviewSize() != null);
        TextureView tv = texture(bv);
        TestScreens.idleUntil(() -> tv.getWidth() > 0);
        // When the view has no SurfaceTexture, a new one is handed by hand to the view's own
        // listener, as the platform would do on creating it; the next wait expects the preview to
        // start from this.
        if (tv.getSurfaceTexture() == null) {
            SurfaceTexture st = new SurfaceTexture(0);
            tv.setSurfaceTexture(st);
            tv.getSurfaceTextureListener().onSurfaceTextureAvailable(st, tv.getWidth(), tv.getHeight());
        }
        TestScreens.idleUntil(bv::isPreviewActive);
        CameraManager cm = CameraAccess.manager(bv.getCameraInstance());
        Size size = cm.getNaturalPreviewSize();
        int w = size.width, h = size.height;
        // A square code of h/2 pixels a side, so a 640x480 preview asks for 240x240.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, h / 2, h / 2);
        // A YUV 4:2:0 frame holds w*h luma bytes and then w*h/2 chroma bytes, 460800 bytes for
        // 640x480; neutral chroma 128 and luma 255 make the picture white.
        byte[] frame = new byte[w * h * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        Arrays.fill(frame, 0, w * h, (byte) 255);
        // Dark modules get luma 0 and are centred: with 640x480 and a 240 matrix, module (0,0)
        // lands at (0+120)*640 + 0+200 = 77000.
        for (int y = 0; y < m.getHeight(); y++)
            for (int x = 0; x < m.getWidth(); x++)
                if (m.get(x, y)) frame[(y + (h - m.getHeight()) / 2) * w + x + (w - m.getWidth()) / 2] = 0;
        // A one-element array lets the lambda below hand back the intent it found.
        Intent[] next = new Intent[1];
        // The frame is fed again on every pass. getNextStartedActivity removes each start it
        // returns, so a start with other text is dropped and polling goes on until the ten-second
        // limit fails the test.
        TestScreens.idleUntil(() -> {
            shadowOf(cm.getCamera()).invokePreviewCallback(frame);
            next[0] = shadowOf(main).getNextStartedActivity();
            return next[0] != null && text.equals(next[0].getStringExtra("result"));
        });
        return next[0];
    }

    /**
     * This skips the scan, and the icon is always text. Setup throws IllegalArgumentException when
     * the content does not fit the kind.
     */
    private ScanResultActivity result(String kind, String text) {
        return Robolectric.buildActivity(ScanResultActivity.class, new Intent(app, ScanResultActivity.class)
                .putExtra("type_title", kind).putExtra("type_icon", R.drawable.text).putExtra("result", text).putExtra("is_insert", true)).setup().get();
    }

    private static String text(ScanResultActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the next activity start, or null when the tap started none.
     */
    private static Intent click(ScanResultActivity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Throws when nothing was copied, because getPrimaryClip then gives null.
     */
    private String clip() {
        return ((ClipboardManager) app.getSystemService(ClipboardManager.class)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static Intent inner(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    // Job: the scan tab decodes a camera frame and opens the result; a tap scans again; each kind routed is accepted.
    @Test
    public void scanTabDecodesAndOpensResult() throws Exception {
        MainActivity main = main();
        assertEquals("Scan", main.toolbarTitleView.getText().toString());
        ScanFragment f = (ScanFragment) main.getSupportFragmentManager().findFragmentById(fragment_frame_layout);
        BarcodeView bv = f.codeScanner.getBarcodeView();
        String wifi = "WIFI:S:Home;T:WPA;P:secret;;";
        Intent i = scan(main, bv, wifi);
        assertEquals(ScanResultActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("Wi-Fi", i.getStringExtra("type_title"));
        assertEquals(R.drawable.wifi, i.getIntExtra("type_icon", 0));
        assertTrue(i.getBooleanExtra("is_insert", false));

        // Waits until no DecoderThread is alive, so the first decode has stopped, before the tap
        // on codeScanner restarts scanning on the same BarcodeView.
        TestScreens.idleUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("DecoderThread")));
        TestScreens.idleUntil(() -> true);
        f.codeScanner.performClick();
        assertEquals("youtube", scan(main, bv, "https://youtu.be/x").getStringExtra("type_title"));

        // Each pair is content and its expected type_title; lower-case "wifi:" goes to text, so
        // the Wi-Fi prefix is matched case-sensitively.
        String[][] kinds = {{"SMSTO:1:hi", "SMS"}, {"tel:1", "Phone"}, {"MECARD:N:A;;", "Contact"},
                {"mailto:a@b.c", "Email"}, {"https://example.com", "web"}, {"wifi:s:x;;", "text"}, {"hi", "text"}};
        for (String[] k : kinds) {
            f.openResult(k[0]);
            i = shadowOf(main).getNextStartedActivity();
            assertEquals(k[1], i.getStringExtra("type_title"));
            // Starting each routed intent checks that ScanResultActivity accepts it.
            Robolectric.buildActivity(ScanResultActivity.class, i).setup();
        }
    }

    // Job: SMS and phone results and their send, copy, call and save actions.
    @Test
    public void smsAndPhone() {
        // The number ends at the first colon, so 10:30 stays whole in the message.
        ScanResultActivity a = result("SMS", "SMSTO:+4912:Meet at 10:30");
        assertEquals("+4912", text(a, scan_result_sms_phone_no_text_view));
        Intent i = click(a, btn_send_sms_scan_result);
        assertEquals("smsto:+4912", i.getDataString());
        assertEquals("Meet at 10:30", i.getStringExtra("sms_body"));
        click(a, btn_copy_sms_scan_result);
        assertEquals("Meet at 10:30", clip());
        // An empty SMSTO: gives empty fields, not an exception.
        a = result("SMS", "SMSTO:");
        assertEquals("", text(a, scan_result_sms_phone_no_text_view) + text(a, scan_result_sms_message_text_view));

        // A leading space and an upper-case TEL are accepted.
        a = result("Phone", " TEL:+4930");
        assertEquals("tel:+4930", click(a, btn_phone_call_scan_result).getDataString());
        i = click(a, btn_phone_save_scan_result);
        assertEquals("android.intent.action.INSERT", i.getAction());
        assertEquals("+4930", i.getStringExtra("phone"));
    }

    // Job: contacts as vCard and MeCard, with add, call and share.
    @Test
    public void contacts() {
        ScanResultActivity a = result("Contact", "BEGIN:VCARD\r\nVERSION:3.0\r\nN:Ann Lee\r\nTEL:+4930\r\nEMAIL:ann@x.de\r\nEND:VCARD");
        Intent i = click(a, btn_add_contact_scan_result);
        assertEquals("android.intent.action.INSERT", i.getAction());
        assertEquals("Ann Lee", i.getStringExtra("name"));
        assertEquals("+4930", i.getStringExtra("phone"));
        assertEquals("ann@x.de", i.getStringExtra("email"));
        assertEquals("tel:+4930", click(a, btn_call_contact_scan_result).getDataString());
        // Sharing joins name, phone and e-mail with newlines.
        assertEquals("Ann Lee\n+4930\nann@x.de", inner(click(a, btn_share_contact_scan_result)).getStringExtra(Intent.EXTRA_TEXT));

        a = result("Contact", "MECARD:N:Bob;TEL:123;;");
        assertEquals("Bob", text(a, scan_result_contact_name_text_view));
        assertEquals("123", text(a, scan_result_contact_phone_no_text_view));
        // A MeCard without EMAIL hides the e-mail row.
        assertEquals(View.GONE, a.findViewById(contact_email_container_lin_layout).getVisibility());
    }

    // Job: e-mail and Wi-Fi results, their actions, and the history row.
    @Test
    public void emailAndWifi() {
        // Both the scheme and the address come out lower-case.
        ScanResultActivity a = result("Email", "MAILTO:Ann@X.de");
        assertEquals("mailto:ann@x.de", inner(click(a, btn_send_email_scan_result)).getDataString());
        assertEquals("ann@x.de", inner(click(a, btn_share_email_scan_result)).getStringExtra(Intent.EXTRA_TEXT));

        // Once Java's escapes are removed, the code reads S:My\;Net\:5 and P:p\"w\\d; a backslash
        // keeps the next character literal, giving My;Net:5 and p"w\d.
        String wifi = "WIFI:S:My\\;Net\\:5;T:WPA;P:p\\\"w\\\\d;;";
        a = result("Wi-Fi", wifi);
        assertEquals("My;Net:5", text(a, scan_result_wifi_name_text_view));
        assertEquals("WPA", text(a, scan_result_wifi_security_type_text_view));
        // The same connect tap also copies the password and shows it in a toast.
        assertEquals("android.settings.WIFI_SETTINGS", click(a, btn_connect_wifi_scan_result).getAction());
        assertEquals("p\"w\\d", clip());
        assertEquals("Password Copied! p\"w\\d", ShadowToast.getTextOfLatestToast());
        assertEquals("My;Net:5\nWPA\np\"w\\d", inner(click(a, btn_share_wifi_scan_result)).getStringExtra(Intent.EXTRA_TEXT));

        // With T before S and no P field, the toast shows an empty password.
        click(result("Wi-Fi", "WIFI:T:nopass;S:Cafe;;"), btn_connect_wifi_scan_result);
        assertEquals("Password Copied! ", ShadowToast.getTextOfLatestToast());

        List<HistoryItem>[] rows = new List[1];
        QrDb.getInstance(app).getQrDao().getHistory("Scan").observeForever(l -> rows[0] = l);
        // Polls the observed Scan history until the Wi-Fi row arrives.
        TestScreens.idleUntil(() -> rows[0] != null && rows[0].stream().anyMatch(r -> wifi.equals(r.content)));
        HistoryItem row = rows[0].stream().filter(r -> wifi.equals(r.content)).findFirst().get();
        // There is exactly one row, and it is titled WiFi, unlike the Wi-Fi type_title.
        assertEquals(1, rows[0].stream().filter(r -> wifi.equals(r.content)).count());
        assertEquals("My;Net:5", row.result);
        assertEquals("WiFi", row.title);
    }

    // Job: links and text, visit, share and copy; the native ad comes after the result.
    @Test
    public void linksAndText() {
        // The trailing space is trimmed.
        ScanResultActivity a = result("Facebook", "https://facebook.com/zallazo ");
        assertEquals("https://facebook.com/zallazo", text(a, scan_result_web_site_text_view));
        Intent i = click(a, btn_visit_web_scan_result);
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://facebook.com/zallazo", i.getDataString());
        assertEquals("https://facebook.com/zallazo", inner(click(a, btn_share_web_scan_result)).getStringExtra(Intent.EXTRA_TEXT));

        a = result("web", "httpbin.org/get");
        assertEquals("httpbin.org/get", text(a, scan_result_web_site_text_view));
        // Without a scheme, the visit button starts nothing and copies the text instead.
        assertNull(click(a, btn_visit_web_scan_result));
        assertEquals("httpbin.org/get", clip());

        a = result("text", "hello: world");
        assertEquals("Copy", text(a, btn_visit_web_scan_result));
        assertNull(click(a, btn_visit_web_scan_result));
        assertEquals("hello: world", clip());
        // The native ad's title view ends up inside native_ad_container.
        assertNotNull(((ViewGroup) a.findViewById(native_ad_container)).findViewById(native_ad_title));
    }

    // Job: a code of the wrong form for its kind is refused.
    @Test
    public void wrongFormRefused() {
        // Each pair is a kind and content that does not fit it, such as X:VCARD for Contact or an
        // ftp link as web.
        String[][] bad = {{"Wi-Fi", "hello"}, {"Contact", "X:VCARD"}, {"Contact", "N:Bob"}, {"Email", "tel:1"},
                {"Phone", "mailto:a@b"}, {"web", "ftp://x"}};
        for (String[] b : bad) {
            assertThrows(IllegalArgumentException.class, () -> result(b[0], b[1]));
        }
    }
}
