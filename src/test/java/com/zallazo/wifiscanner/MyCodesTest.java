/*
 * Robolectric tests for the saved-code gallery (MyCodesActivity) and the full-image viewer
 * (FullImageActivity), run against PNGs written into Pictures/WifiQrCode on emulated external
 * storage. open() fills the folder, reaches the gallery through MainActivity's button and waits
 * until loading ends. row() and frame() advance the looper so the RecyclerView lays out its view
 * holders before the tests read them. Native graphics mode lets bitmaps encode and decode real
 * pixels. PrintShadow captures the adapter and attributes handed to PrintManager.print. PdfShadow
 * backs each PDF page with a bitmap, so a printed page can be inspected pixel by pixel.
 */
package com.zallazo.wifiscanner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.*;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.*;
import android.print.*;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;

import app.adapter.MyCodesAdapter.MyCodesViewHolder;
import com.zallazo.wifiscanner.activity.*;
import print.BitmapPrinter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.*;
import java.util.*;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {MyCodesTest.PrintShadow.class, MyCodesTest.PdfShadow.class})
public class MyCodesTest {
    // Set by open(). save() and the dir.list() counts depend on it.
    File dir;
    // Kept so tests can replay the gallery's lifecycle, which triggers a reload.
    ActivityController<MyCodesActivity> screen;

    // The side grows by 10 px per index: code0 is 40×40, code1 is 50×50 and code2 is 60×60. A
    // decoded width therefore tells which file is shown or shared. Every pixel is black, which the
    // print test relies on.
    void save(int i) throws Exception {
        Bitmap b = Bitmap.createBitmap(40 + 10 * i, 40 + 10 * i, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLACK);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "code" + i + ".png"))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    MyCodesActivity open(int codes) throws Exception {
        dir = new File(Environment.getExternalStorageDirectory(), "Pictures/WifiQrCode");
        dir.mkdirs();
        for (int i = 0; i < codes; i++) save(i);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_my_codes_text_view).performClick();
        // The gallery is built from the intent MainActivity actually started, so its extras match
        // the app's own navigation.
        screen = Robolectric.buildActivity(MyCodesActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        return loaded(screen.get());
    }

    static MyCodesActivity loaded(MyCodesActivity a) {
        // Loading counts as finished once the loading bar is GONE.
        TestScreens.idleUntil(() -> a.loadingBar.getVisibility() == View.GONE);
        return a;
    }

    static void frame() {
        // 100 ms of looper time lets posted layout and adapter updates run.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    static MyCodesViewHolder row(MyCodesActivity a, int i) {
        frame();
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, which is
        // why frame() runs first.
        return (MyCodesViewHolder) a.codesRecycler.findViewHolderForAdapterPosition(i);
    }

    static String title() {
        // alertTitle is the title view of AppCompat's alert dialog layout.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText().toString();
    }

    // which is one of Dialog.BUTTON_POSITIVE or BUTTON_NEGATIVE.
    static void answer(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        frame();
    }

    // snackbar_text is the Material Snackbar's text view, found through the activity's view
    // hierarchy.
    static String snack(Activity a) {
        return ((TextView) a.findViewById(R.id.snackbar_text)).getText().toString();
    }

    @Test // My Codes: empty-folder text, then the two-column grid of PNGs by name
    public void gridListsSavedCodesByName() throws Exception {
        MyCodesActivity a = open(0);
        assertEquals(View.VISIBLE, a.emptyView.getVisibility());
        for (int i = 0; i < 3; i++) save(i);
        // The three new PNGs appear only after this lifecycle replay makes the gallery reload.
        screen.pause().stop().restart().start().resume();
        loaded(a);
        assertEquals(2, ((GridLayoutManager) a.codesRecycler.getLayoutManager()).getSpanCount());
        assertEquals(3, a.codesAdapter.getItemCount());
        for (int i = 0; i < 3; i++)
            assertEquals(new File(a.codePaths.get(i)).getName(), row(a, i).fileNameView.getText().toString());
        assertEquals(View.GONE, a.emptyView.getVisibility());
    }

    FullImageActivity viewer(int position) throws Exception {
        MyCodesActivity a = open(3);
        // With nothing selected, a tap opens the viewer instead of selecting.
        row(a, position).clickLayout.performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(FullImageActivity.class.getName(), i.getComponent().getClassName());
        FullImageActivity v = Robolectric.buildActivity(FullImageActivity.class, i).setup().get();
        frame();
        return v;
    }

    static int shownSize(FullImageActivity v) {
        return BitmapFactory.decodeFile(v.paths.get(v.slider.getCurrentItem())).getWidth();
    }

    @Test // My Codes: a tap opens the viewer at that code, titled with its name
    public void tapOpensViewerAtThatCode() throws Exception {
        FullImageActivity v = viewer(1);
        assertEquals(1, v.slider.getCurrentItem());
        assertEquals(new File(v.paths.get(1)).getName(), v.titleView.getText().toString());
    }

    @Test // My Codes: long press selects, then taps toggle instead of opening
    public void longPressSelectsAndTapsToggle() throws Exception {
        MyCodesActivity a = open(3);
        // A long press starts selection mode and shows the action bar.
        row(a, 0).clickLayout.performLongClick();
        assertEquals(View.VISIBLE, row(a, 0).selectedImage.getVisibility());
        assertEquals(View.VISIBLE, a.actionContainer.getVisibility());
        row(a, 1).clickLayout.performClick();
        assertEquals(View.VISIBLE, row(a, 1).selectedImage.getVisibility());
        row(a, 0).clickLayout.performClick();
        row(a, 1).clickLayout.performClick();
        // Deselecting both rows empties the selection and hides the actions. No tap in selection
        // mode started the viewer.
        assertEquals(View.GONE, a.actionContainer.getVisibility());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test // My Codes: delete asks; No keeps the codes, Yes deletes the selected ones and reloads
    public void deleteAsksThenDeletesSelected() throws Exception {
        MyCodesActivity a = open(3);
        row(a, 0).clickLayout.performLongClick();
        row(a, 2).clickLayout.performClick();
        // Rows 0 and 2 are selected, so only the file at index 1 should survive.
        String kept = a.codePaths.get(1);
        a.findViewById(R.id.btn_my_result_delete).performClick();
        assertEquals("Delete!", title());
        answer(Dialog.BUTTON_NEGATIVE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Answering No deletes nothing.
        assertEquals(3, dir.list().length);
        a.findViewById(R.id.btn_my_result_delete).performClick();
        answer(Dialog.BUTTON_POSITIVE);
        // Answering Yes shows a progress dialog while the deletion runs in the background.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // Waits for both the snackbar and the reload down to one path.
        TestScreens.idleUntil(() -> a.findViewById(R.id.snackbar_text) != null && a.codePaths.size() == 1);
        assertEquals("Deleted!", snack(a));
        assertEquals(Arrays.asList(kept), a.codePaths);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, a.actionContainer.getVisibility());
    }

    @Test // My Codes: share sends every selected file in one ACTION_SEND_MULTIPLE
    public void shareSendsAllSelected() throws Exception {
        MyCodesActivity a = open(3);
        row(a, 0).clickLayout.performLongClick();
        row(a, 1).clickLayout.performClick();
        a.findViewById(R.id.btn_my_result_share).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, i.getAction());
        assertEquals(Arrays.asList(Uri.fromFile(new File(a.codePaths.get(0))),
                Uri.fromFile(new File(a.codePaths.get(1)))), i.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
    }

    @Test // My Codes: coming back clears the selection; the grid is emptied until the reload's rows arrive
    public void comingBackClearsSelection() throws Exception {
        MyCodesActivity a = open(2);
        row(a, 0).clickLayout.performLongClick();
        List<Runnable> scans = new ArrayList<>();
        // The AsyncTask runnables are captured instead of run, so the test can observe the gallery
        // between the reload's start and its background scan.
        ShadowPausedAsyncTask.overrideExecutor(scans::add);
        screen.pause().stop().restart().start().resume();
        frame();
        // Resuming empties the grid before the scan has produced anything.
        assertEquals(0, a.codesRecycler.getChildCount());
        scans.forEach(Runnable::run);
        // The background work has run, but its result reaches the adapter only through the main
        // looper, which loaded() then idles.
        assertEquals(0, a.codesAdapter.getItemCount());
        loaded(a);
        assertEquals(2, a.codesAdapter.getItemCount());
        assertTrue(a.selectedPaths.isEmpty());
        assertEquals(View.GONE, row(a, 0).selectedImage.getVisibility());
    }

    @Test // Viewer: share sends the shown code
    public void viewerSharesShownCode() throws Exception {
        FullImageActivity v = viewer(2);
        // The JPEG written to this content URI is captured in jpeg, so its width can be compared
        // with the shown code.
        Uri uri = Uri.parse("content://media/external/images/media/1");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        shadowOf(v.getContentResolver()).registerOutputStream(uri, jpeg);
        v.findViewById(R.id.full_image_share_lin_layout).performClick();
        // Sharing goes through a chooser, and the actual ACTION_SEND is carried in its
        // EXTRA_INTENT.
        Intent send = shadowOf(v).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Equal widths (60 px for index 2) show that the shared image is the shown code.
        assertEquals(shownSize(v), BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size()).getWidth());
    }

    @Test // Viewer: print hands over the shown code, fitted on one portrait page
    public void viewerPrintsShownCode() throws Exception {
        FullImageActivity v = viewer(1);
        // The info button starts printing through PrintManager, which PrintShadow records.
        v.findViewById(R.id.full_image_info_lin_layout).performClick();
        BitmapPrinter.BitmapAdapter ad = (BitmapPrinter.BitmapAdapter) PrintShadow.adapter;
        assertEquals(shownSize(v), ad.bitmap.getWidth());
        assertEquals(1, ad.scaleMode);
        assertTrue(PrintShadow.attributes.getMediaSize().isPortrait());
        // A4 with 500-mil minimum margins on every side. It is laid out with no previous
        // attributes and no extras.
        PrintAttributes a4 = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setMinMargins(new PrintAttributes.Margins(500, 500, 500, 500)).build();
        PageRange[] done = new PageRange[1];
        ad.onLayout(null, a4, new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {}, null);
        File pdf = File.createTempFile("print", ".pdf");
        // onWrite renders into a temporary PDF, and the callback records the first page range it
        // reports.
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(pdf, ParcelFileDescriptor.MODE_WRITE_ONLY)) {
            ad.onWrite(new PageRange[]{PageRange.ALL_PAGES}, fd, new CancellationSignal(),
                    new PrintDocumentAdapter.WriteResultCallback() {
                        @Override
                        public void onWriteFinished(PageRange[] pages) {
                            done[0] = pages[0];
                        }
                    });
        }
        assertEquals(PageRange.ALL_PAGES, done[0]);
        // Exactly one page was started, so the code fits on a single page.
        assertEquals(1, PdfShadow.pages);
        Bitmap p = PdfShadow.page;
        int w = p.getWidth(), h = p.getHeight();
        // Black pixels at both the left and the right edge of the middle row mean the square code
        // is stretched to the full page width. With the code centred vertically it spans h/2 - w/2
        // to h/2 + w/2, so a pixel 2 px above that top edge must still be transparent.
        assertEquals(Color.BLACK, p.getPixel(1, h / 2));
        assertEquals(Color.BLACK, p.getPixel(w - 2, h / 2));
        assertEquals(0, p.getPixel(w / 2, h / 2 - w / 2 - 2));
    }

    @Test // Viewer: delete asks, deletes the shown code and stays at its position
    public void viewerDeletesShownCode() throws Exception {
        FullImageActivity v = viewer(1);
        // This is index 2's name. After index 1 is deleted, the slider stays at position 1 and
        // shows that file.
        String next = new File(v.paths.get(2)).getName();
        v.findViewById(R.id.full_image_delete_lin_layout).performClick();
        assertEquals("Delete!", title());
        answer(Dialog.BUTTON_POSITIVE);
        assertEquals(2, dir.list().length);
        assertEquals("Deleted!", snack(v));
        assertEquals(1, v.slider.getCurrentItem());
        assertEquals(next, v.titleView.getText().toString());
        // Two more deletions empty the folder, and deleting the last code finishes the viewer.
        for (int i = 0; i < 2; i++) {
            v.findViewById(R.id.full_image_delete_lin_layout).performClick();
            answer(Dialog.BUTTON_POSITIVE);
        }
        assertEquals(0, dir.list().length);
        assertTrue(v.isFinishing());
    }

    // Replaces PrintManager.print. Each call overwrites the static fields and returns no job, so
    // the test reads the most recent call.
    @Implements(PrintManager.class)
    public static class PrintShadow {
        static PrintDocumentAdapter adapter;
        static PrintAttributes attributes;

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter ad, PrintAttributes at) {
            adapter = ad;
            attributes = at;
            return null;
        }
    }

    @Implements(PdfDocument.class)
    public static class PdfShadow {
        static Bitmap page;
        static int pages;

        /**
         * Resets the page count for each new document and returns a fixed handle without creating
         * a native document.
         */
        @Implementation
        protected long nativeCreateDocument() {
            pages = 0;
            return 1;
        }

        @Implementation
        protected static long nativeStartPage(long doc, int w, int h, int l, int t, int r, int b) {
            pages++;
            page = Bitmap.createBitmap(r - l, b - t, Bitmap.Config.ARGB_8888);
            return ReflectionHelpers.callStaticMethod(Canvas.class, "nInitRaster",
                    ReflectionHelpers.ClassParameter.from(long.class, page.getNativeInstance()));
        }
    }
}
