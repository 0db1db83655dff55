/*
 * Wraps one bitmap in a PrintDocumentAdapter for Android printing. The framework calls onLayout,
 * which keeps the chosen attributes and reports one photo page. It then calls onWrite, which
 * builds a PDF page from those stored attributes, scales and centres the bitmap on it and writes
 * the PDF to the destination. The adapter carries its own scaleMode, so any value other than 1
 * behaves like 2.
 */
package print;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.pdf.PrintedPdfDocument;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Prints one bitmap on one page. scaleMode 1 fits the whole bitmap on the page, 2 fills the page
 * and crops what does not fit.
 */
public final class BitmapPrinter {

    public final Context context;
    public int scaleMode;

    public BitmapPrinter(Context context) {
        this.context = context;
    }

    public final class BitmapAdapter extends PrintDocumentAdapter {
        public final int scaleMode;
        public final Bitmap bitmap;
        public PrintAttributes attributes;

        public BitmapAdapter(int scaleMode, Bitmap bitmap) {
            this.scaleMode = scaleMode;
            this.bitmap = bitmap;
        }

        @Override
        public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                             CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
            attributes = newAttributes;
            // The attributes are kept even when the layout is cancelled. A cancelled layout
            // reports only the cancellation and builds no document info.
            if (cancellationSignal.isCanceled()) {
                callback.onLayoutCancelled();
                return;
            }
            PrintDocumentInfo info = new PrintDocumentInfo.Builder("qr_code")
                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_PHOTO)
                    .setPageCount(1)
                    .build();
            // The second argument says whether the layout changed. On a first layout the old
            // attributes do not equal the new ones, so it is true.
            callback.onLayoutFinished(info, !newAttributes.equals(oldAttributes));
        }

        @Override
        public void onWrite(PageRange[] pageRanges, ParcelFileDescriptor destination,
                            CancellationSignal cancellationSignal, WriteResultCallback callback) {
            // This depends on the attributes stored by onLayout, which the print framework calls
            // before onWrite.
            PrintedPdfDocument pdf = new PrintedPdfDocument(context, attributes);
            try {
                PdfDocument.Page page = pdf.startPage(0);
                Canvas canvas = page.getCanvas();
                RectF content = new RectF(page.getInfo().getContentRect());
                float scaleX = content.width() / bitmap.getWidth();
                float scaleY = content.height() / bitmap.getHeight();
                // For example, a 500×500 bitmap in a 400×600 printable area gives scaleX 0.8 and
                // scaleY 1.2. Mode 1 takes 0.8 and draws 400×400, while any other mode takes 1.2
                // and draws 600×600.
                float scale = scaleMode == 1 ? Math.min(scaleX, scaleY) : Math.max(scaleX, scaleY);
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                // centred in the printable area; the page canvas already starts at its top left
                // and is clipped to it
                matrix.postTranslate((content.width() - bitmap.getWidth() * scale) / 2f,
                        (content.height() - bitmap.getHeight() * scale) / 2f);
                // With those numbers, mode 1 shifts the image by (0, 100). The other mode shifts
                // it by (−100, 0), so 100 units are cut off on each side.
                canvas.drawBitmap(bitmap, matrix, null);
                pdf.finishPage(page);
                pdf.writeTo(new FileOutputStream(destination.getFileDescriptor()));
                // pageRanges is not consulted: the single page is always written and reported as
                // all pages.
                callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            } catch (IOException e) {
                // An IOException from writing the PDF is reported as a failure with its message,
                // and the finally block closes the document on both paths.
                callback.onWriteFailed(e.getMessage());
            } finally {
                pdf.close();
            }
        }
    }
}
