// Stand-in for BGAQRCode 1.0.8 (cn.bingoogolapple.qrcode.core): the camera scan view. There is no
// camera here, so starting/stopping the camera and the flashlight only keep their state.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {

    protected Delegate mDelegate;
    protected boolean mCameraStarted;
    protected boolean mSpotting;
    protected boolean mFlashlightOn;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets who receives scan results (the 1.0.x name of this setter). */
    public void setResultHandler(Delegate delegate) {
        mDelegate = delegate;
    }

    public void startCamera() {
        mCameraStarted = true;
    }

    public void stopCamera() {
        mSpotting = false;
        mFlashlightOn = false;
        mCameraStarted = false;
    }

    public void startSpot() {
        mSpotting = true;
    }

    public void openFlashlight() {
        mFlashlightOn = true;
    }

    public void closeFlashlight() {
        mFlashlightOn = false;
    }

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }
}
