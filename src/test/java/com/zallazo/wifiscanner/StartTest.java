/*
 * Follows the launch intent the manifest declares rather than a named class, and checks the
 * handover by its recorded activity starts: exactly one, to MainActivity, with the launcher
 * finishing. NATIVE graphics mode lets saveWindow draw real pixels.
 */
package com.zallazo.wifiscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentActivity;

import app.scanner.GenerateFragment;

import com.zallazo.wifiscanner.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The app's start as Android does it: the manifest's launcher activity, 1.5 s, then MainActivity
 * with the Generate screen. Also the README's start command: it prints the activity in front and
 * saves its window as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherHandsOverToMainActivityShowingGenerate() throws Exception {
        // A new process: no night mode set yet, the phone in light mode. The splash's night mode
        // recreates it; only the splash still alive hands over.
        java.lang.reflect.Field mode = AppCompatDelegate.class.getDeclaredField("sDefaultNightMode");
        // The field is private, hence setAccessible; -100 is
        // AppCompatDelegate.MODE_NIGHT_UNSPECIFIED, set through a null receiver because the field
        // is static.
        mode.setAccessible(true);
        mode.setInt(null, -100);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.zallazo.wifiscanner");
        ActivityController<? extends Activity> splash = Robolectric.buildActivity(Class.forName(
                launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        // Advances the main looper's clock by 1.5 seconds so that delayed work posted by the
        // launcher runs.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);

        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent next = app.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A second start would come from a recreated launcher, so the null here shows that only
        // one handed over.
        assertNull(app.getNextStartedActivity());
        assertTrue(splash.get().isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // One idle pass lets work posted during setup run.
        TestScreens.idleUntil(() -> true);
        System.out.println("In front: " + main.getClass().getName());

        assertEquals("Generate", main.toolbarTitleView.getText().toString());
        assertTrue(((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_frame_layout) instanceof GenerateFragment);
        // FileOutputStream throws if the target directory does not exist.
        saveWindow(main, new File("target/start.png"));
    }

    /**
     * Draws the decor view into an ARGB bitmap of its laid-out size; createBitmap throws for a
     * zero width or height, and PNG ignores the quality 100.
     */
    static void saveWindow(Activity activity, File file) throws Exception {
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window saved: " + file.getAbsolutePath());
    }
}
