/*
 * Robolectric tests that call library-level helpers directly rather than through screens: the
 * Material button background helper, theme overlay wrapping, a lifecycle dispatcher, a file
 * loader, a content-URI path lookup, the scan result models and the Room multi-instance
 * invalidation binder. Most tests build their input by hand, such as attribute sets, a small
 * ContentProvider, or raw Parcels sent through transact, and check what comes back. The themed
 * field gives Material components the app theme they need.
 */
package com.zallazo.wifiscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.Parcel;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.FragmentActivity;

import app.button.MaterialButtonHelper;
import app.image.loader.FileLoaderFactory;
import app.lifecycle.LifecycleDispatcher;
import app.scan.result.EmailOrTelResult;
import app.scan.result.SmsResult;
import app.scan.result.VCardResult;
import app.scan.result.WifiResult;
import app.theme.ThemeOverlays;
import app.wifiqr.FilePathResolver;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

import com.zallazo.wifiscanner.room.InvalidationCallback;
import com.zallazo.wifiscanner.room.InvalidationServiceBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    /**
     * Material views and MaterialColors resolve attributes from the theme, so they are built on a
     * context wrapping AppTheme.
     */
    private final Context themed = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    // MaterialButtonHelper: ripple over inset surface + stroke shapes, insets, in-place updates
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void buttonHelperBuildsAndUpdatesTheBackground() {
        MaterialButton button = new MaterialButton(themed);
        MaterialButtonHelper helper = new MaterialButtonHelper(button, ShapeAppearanceModel.builder().setAllCornerSizes(8).build());
        // No background has been built yet, so updating the stroke finds no shape drawable and
        // getShapeDrawable(false) stays null.
        helper.updateStroke();
        assertNull(helper.getShapeDrawable(false));
        helper.backgroundTint = ColorStateList.valueOf(Color.RED);
        helper.strokeColor = ColorStateList.valueOf(Color.BLUE);
        helper.strokeWidth = 3;
        helper.useSurfaceColor = true;
        helper.insetTop = 2;
        helper.updateBackground();

        // The built background is a ripple over an inset drawable wrapping two layers: the surface
        // shape first and the stroke shape second.
        RippleDrawable ripple = (RippleDrawable) button.getBackground();
        LayerDrawable shapes = (LayerDrawable) ((InsetDrawable) ripple.getDrawable(0)).getDrawable();
        MaterialShapeDrawable surface = (MaterialShapeDrawable) shapes.getDrawable(0);
        MaterialShapeDrawable stroke = (MaterialShapeDrawable) shapes.getDrawable(1);
        // Drawing the stroke layer on a 40x40 bitmap shows it is filled with the background tint,
        // red at the centre.
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888);
        stroke.setBounds(0, 0, 40, 40);
        stroke.draw(new android.graphics.Canvas(drawn));
        assertEquals(Color.RED, drawn.getPixel(20, 20));
        assertEquals(Color.BLUE, stroke.getStrokeColor().getDefaultColor());
        assertEquals(3f, stroke.getStrokeWidth(), 0f);
        // With useSurfaceColor set, the surface layer is stroked in the theme's colorSurface.
        assertEquals(MaterialColors.getColor(button, R.attr.colorSurface), surface.getStrokeColor().getDefaultColor());

        int top = button.getPaddingTop();
        int bottom = button.getPaddingBottom();
        // The insets were 2 top and 0 bottom. Setting them to 5 and 4 adds the difference to the
        // padding: 5 - 2 = 3 at the top and 4 - 0 = 4 at the bottom.
        helper.setInsets(5, 4);
        assertEquals(top + 3, button.getPaddingTop());
        assertEquals(bottom + 4, button.getPaddingBottom());

        MaterialShapeDrawable built = helper.getShapeDrawable(false);
        ShapeAppearanceModel round = ShapeAppearanceModel.builder().setAllCornerSizes(20).build();
        // A new shape appearance is applied to the existing drawables in place, so the same
        // instance is returned.
        helper.setShapeAppearance(round);
        assertSame(round, built.getShapeAppearanceModel());
        assertSame(round, helper.getShapeDrawable(true).getShapeAppearanceModel());
        helper.strokeWidth = 7;
        helper.useSurfaceColor = false;
        // updateStroke changes the existing stroke drawable rather than replacing it. With
        // useSurfaceColor off, the surface stroke becomes transparent.
        helper.updateStroke();
        assertSame(built, helper.getShapeDrawable(false));
        assertEquals(7f, built.getStrokeWidth(), 0f);
        assertEquals(Color.TRANSPARENT, helper.getShapeDrawable(true).getStrokeColor().getDefaultColor());
    }

    // ThemeOverlays: the overlay wraps the context, the view's own theme on top; none, or the same, leaves it
    @Test
    public void themeOverlayWrapsOnlyWhenNeeded() {
        // The attribute set carries both a Material overlay and a view-level android:theme.
        AttributeSet overlayAndTheme = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.materialThemeOverlay, "@style/ThemeOverlay.MaterialComponents.Dark")
                .addAttribute(android.R.attr.theme, "@style/ThemeOverlay.MaterialComponents.Light").build();
        Context wrapped = ThemeOverlays.wrapWithOverlay(themed, overlayAndTheme, 0, 0);
        // The wrapper is built from the Dark overlay, yet textColorPrimary resolves as under the
        // Light theme, because the view's own theme is applied on top.
        assertEquals(R.style.ThemeOverlay_MaterialComponents_Dark, ((ContextThemeWrapper) wrapped).getThemeResId());
        assertEquals(MaterialColors.getColor(new ContextThemeWrapper(themed, R.style.ThemeOverlay_MaterialComponents_Light),
                android.R.attr.textColorPrimary, 0), MaterialColors.getColor(wrapped, android.R.attr.textColorPrimary, 0));

        // Without an overlay attribute, the context comes back unchanged.
        assertSame(themed, ThemeOverlays.wrapWithOverlay(themed, Robolectric.buildAttributeSet().build(), 0, 0));
        Context carrying = new ContextThemeWrapper(themed, R.style.ThemeOverlay_MaterialComponents_Dark);
        AttributeSet overlayOnly = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.materialThemeOverlay, "@style/ThemeOverlay.MaterialComponents.Dark").build();
        // A context whose theme already is the requested overlay is also returned as is.
        assertSame(carrying, ThemeOverlays.wrapWithOverlay(carrying, overlayOnly, 0, 0));
    }

    // LifecycleDispatcher: every target hears each callback, even when a callback changes the set
    @Test
    public void lifecycleDispatcherReachesEveryTarget() {
        LifecycleDispatcher dispatcher = new LifecycleDispatcher();
        List<String> calls = new ArrayList<>();
        RecordingTarget first = new RecordingTarget("first", calls, dispatcher);
        RecordingTarget second = new RecordingTarget("second", calls, dispatcher);
        // Listeners are added straight to the dispatcher's set, with no registration call.
        dispatcher.lifecycleListeners.add(first);
        dispatcher.lifecycleListeners.add(second);
        dispatcher.onStart();
        dispatcher.onStop();
        dispatcher.onDestroy();
        // Six calls means both targets received all three callbacks, even though each onDestroy
        // removes its target from the set during dispatch.
        assertEquals(6, calls.size());
        assertTrue(calls.containsAll(Arrays.asList("first start", "second stop", "first destroy", "second destroy")));
        assertTrue(dispatcher.lifecycleListeners.isEmpty());
    }

    /**
     * A Glide target used only as a lifecycle listener. It logs "name event", and on destroy
     * removes itself from the dispatcher to change the set mid-callback.
     */
    private static final class RecordingTarget extends CustomTarget<Object> {
        final String name;
        final List<String> calls;
        final LifecycleDispatcher dispatcher;

        RecordingTarget(String name, List<String> calls, LifecycleDispatcher dispatcher) {
            this.name = name;
            this.calls = calls;
            this.dispatcher = dispatcher;
        }

        @Override public void onStart() { calls.add(name + " start"); }
        @Override public void onStop() { calls.add(name + " stop"); }
        @Override public void onDestroy() {
            calls.add(name + " destroy");
            dispatcher.lifecycleListeners.remove(this);
        }
        @Override public void onResourceReady(Object resource, Transition<? super Object> transition) { }
        @Override public void onLoadCleared(Drawable placeholder) { }
    }

    // FileLoaderFactory: claims any file and hands the same file back
    @Test
    public void fileDecoderHandsBackTheSameFile() throws Exception {
        // The file does not need to exist; the factory must accept it and return the same
        // instance.
        File file = new File("any.png");
        FileLoaderFactory decoder = new FileLoaderFactory();
        assertTrue(decoder.handles(file, new Options()));
        assertSame(file, decoder.decode(file, 10, 10, new Options()).get());
    }

    // FilePathResolver: _data of the first row, null without a row, the cursor closed either way
    @Test
    public void dataColumnOfTheFirstRow() {
        DataProvider provider = Robolectric.setupContentProvider(DataProvider.class, "files.test");
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        // With two rows returned, only the first row's value is used.
        assertEquals("/a.png", FilePathResolver.getDataColumn(activity, Uri.parse("content://files.test/two"), null, null));
        assertTrue(provider.last.isClosed());
        // With no rows the result is null, and the cursor is still closed.
        assertNull(FilePathResolver.getDataColumn(activity, Uri.parse("content://files.test/none"), null, null));
        assertTrue(provider.last.isClosed());
    }

    public static final class DataProvider extends ContentProvider {
        MatrixCursor last;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection, and each row has one value, so the
            // requested projection must be a single column. last keeps the cursor for the close
            // checks.
            last = new MatrixCursor(projection);
            if (uri.getPath().equals("/two")) {
                last.addRow(new Object[]{"/a.png"});
                last.addRow(new Object[]{"/b.png"});
            }
            return last;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    // app.scan.result models: building, escaping and parsing back
    @Test
    public void codeModelsBuildAndParse() {
        WifiResult wifi = new WifiResult();
        wifi.ssid = "My;Net,1";
        wifi.securityType = "WPA";
        wifi.password = "p\\a\"ss.'";
        // Backslash, quote, semicolon, comma, dot and apostrophe each get a backslash, and
        // unescape reverses escape exactly.
        assertEquals("WIFI:S:My\\;Net\\,1;T:WPA;P:p\\\\a\\\"ss\\.\\';H:false;", wifi.buildWifiString());
        assertEquals(wifi.password, WifiResult.unescape(WifiResult.escape(wifi.password)));

        EmailOrTelResult email = new EmailOrTelResult(0);
        email.parseRaw("MAILTO:Ann@Example.com");
        assertEquals("mailto:ann@example.com", email.buildUri());
        EmailOrTelResult tel = new EmailOrTelResult(1);
        // Leading spaces before tel: are accepted and dropped.
        tel.parseRaw("  tel:+4912345");
        assertEquals("tel:+4912345", tel.toString());
        // Leading spaces before mailto: are rejected, as is text that has no tel scheme at all.
        assertThrows(IllegalArgumentException.class, () -> new EmailOrTelResult(0).parseRaw(" mailto:a@b.c"));
        assertThrows(IllegalArgumentException.class, () -> new EmailOrTelResult(1).parseRaw("call 123"));

        SmsResult sms = new SmsResult();
        sms.phoneNumber = "123";
        // The message is appended after a second colon only once one is set.
        assertEquals("sms:123", sms.buildUri());
        sms.message = "hi";
        assertEquals("sms:123:hi", sms.toString());

        VCardResult card = new VCardResult("Ann");
        // The TEL line is left out until a phone number is set.
        assertEquals("BEGIN:VCARD\nVERSION:3.0\nN:Ann\nEND:VCARD", card.buildVCard());
        card.phone = "555";
        assertEquals("BEGIN:VCARD\nVERSION:3.0\nN:Ann\nTEL:555\nEND:VCARD", card.toString());
    }

    // the invalidation binder: register through the binder, broadcast to the other client of the database, unregister
    @Test
    public void invalidationBinderRegistersBroadcastsAndUnregisters() throws Exception {
        InvalidationServiceBinder service = new InvalidationServiceBinder();
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        int firstId = register(service, first, "db");
        int secondId = register(service, second, "db");
        // Client ids are positive and increase with each registration.
        assertTrue(firstId > 0 && secondId > firstId);

        // In this test, transaction 3 carries a client id and table names. The sending client is
        // skipped, and only the other client of the same database receives the names.
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationService");
        data.writeInt(firstId);
        data.writeStringArray(new String[]{"wifi_qr_table"});
        data.setDataPosition(0);
        service.transact(3, data, null, 0);
        assertNull(first.tables);
        assertEquals("wifi_qr_table", second.tables[0]);

        data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationService");
        // Transaction 2 takes the callback and its id. Afterwards one callback remains, and the id
        // no longer maps to a name.
        data.writeStrongBinder(second);
        data.writeInt(secondId);
        data.setDataPosition(0);
        service.transact(2, data, reply, 0);
        assertEquals(1, service.callbacks.getRegisteredCallbackCount());
        assertNull(service.clientNames.get(secondId));
    }

    /**
     * Sends transaction 1 with the interface token, the callback binder and a database name.
     * readException rethrows any exception the service wrote; otherwise the reply holds the new
     * client id.
     */
    private static int register(InvalidationServiceBinder service, Recorder callback, String name) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationService");
        data.writeStrongBinder(callback);
        data.writeString(name);
        data.setDataPosition(0);
        service.transact(1, data, reply, 0);
        reply.setDataPosition(0);
        reply.readException();
        return reply.readInt();
    }

    /**
     * Records the last table names it is told about. asBinder returns the stub itself, so the
     * service receives this same object in-process.
     */
    private static final class Recorder extends InvalidationCallback.Stub {
        String[] tables;

        @Override
        public void onInvalidation(String[] names) {
            tables = names;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
