// Stand-in for BGAQRCode 1.0.8 (cn.bingoogolapple.qrcode.zxing): the ZXing flavour of the scan view.
// There is no camera: the host hands it the frames (pictures) the camera would see.
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZXingView extends QRCodeView {

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZXingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A frame the camera took: while spotting, the text of a QR code read from it with zxing goes
     * to the delegate, as the library does after it reads one; a frame without a code is dropped
     * and the camera keeps looking. Returns whether a code was handed on.
     */
    public boolean onPreviewFrame(Bitmap frame) {
        if (!mSpotting || mDelegate == null) {
            return false;
        }
        String result = QRCodeDecoder.syncDecode(frame);
        if (result == null) {
            return false;
        }
        mDelegate.onScanQRCodeSuccess(result);
        return true;
    }
}
