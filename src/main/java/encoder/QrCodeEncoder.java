package encoder;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;

/**
 * Encodes content as a QR code of width by height pixels (dark modules black on white) and writes
 * it as a PNG file in the temporary folder. The text is encoded as UTF-8; a null content is
 * encoded as the text "null".
 */
public final class QrCodeEncoder {

    public final String content;
    public int width;
    public int height;

    public QrCodeEncoder(String content) {
        this.content = content;
    }

    public File toFile() {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(String.valueOf(content), BarcodeFormat.QR_CODE,
                    width, height, Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
            int matrixWidth = matrix.getWidth();
            int matrixHeight = matrix.getHeight();
            int[] pixels = new int[matrixWidth * matrixHeight];
            for (int y = 0; y < matrixHeight; y++) {
                for (int x = 0; x < matrixWidth; x++) {
                    pixels[y * matrixWidth + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888);
            File file = File.createTempFile("qr_code", ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return file;
        } catch (WriterException | IOException e) {
            throw new IllegalStateException("QR code could not be written", e);
        }
    }
}
