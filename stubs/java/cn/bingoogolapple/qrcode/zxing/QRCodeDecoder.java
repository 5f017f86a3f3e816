// Stand-in for BGAQRCode 1.0.8 (cn.bingoogolapple.qrcode.zxing): decodes a QR code from a Bitmap
// with zxing core on a worker thread and reports on the main thread.
package cn.bingoogolapple.qrcode.zxing;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Binarizer;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

public class QRCodeDecoder {

    public static void decodeQRCode(final Bitmap bitmap, final Delegate delegate) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = syncDecode(bitmap);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (delegate == null) {
                            return;
                        }
                        if (result != null) {
                            delegate.onDecodeQRCodeSuccess(result);
                        } else {
                            delegate.onDecodeQRCodeFailure();
                        }
                    }
                });
            }
        }, "QRCodeDecoder").start();
    }

    /** Returns the text of the QR code in the bitmap, or null when none is found. */
    static String syncDecode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);

            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
            MultiFormatReader reader = new MultiFormatReader();
            reader.setHints(hints);

            Result result = read(reader, new HybridBinarizer(source));
            if (result == null) {
                result = read(reader, new GlobalHistogramBinarizer(source));
            }
            if (result == null) {
                // A code drawn straight on the picture (one the app made) whose data looks like a
                // finder pattern: read by its modules, as the camera reads it from another frame.
                hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
                reader.setHints(hints);
                result = read(reader, new HybridBinarizer(source));
            }
            return result == null ? null : result.getText();
        } catch (Exception e) {
            return null;
        }
    }

    /** The decoded code, or null when the binarizer's picture shows none. */
    private static Result read(MultiFormatReader reader, Binarizer binarizer) {
        try {
            return reader.decodeWithState(new BinaryBitmap(binarizer));
        } catch (ReaderException e) {
            reader.reset();
            return null;
        }
    }

    public interface Delegate {
        void onDecodeQRCodeSuccess(String result);

        void onDecodeQRCodeFailure();
    }
}
