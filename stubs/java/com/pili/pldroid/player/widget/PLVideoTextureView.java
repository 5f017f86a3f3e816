// Stand-in for PLDroidPlayer 2.x (com.pili.pldroid.player.widget): the vendor's native video view.
// No native player is here: it is a FrameLayout that keeps the player settings and play state only.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;

public class PLVideoTextureView extends FrameLayout {

    private AVOptions options;
    private int displayAspectRatio;
    private int displayOrientation;
    private int playSpeed = 0x00010001;
    private boolean looping;
    private String videoPath;
    private boolean playing;

    public PLVideoTextureView(Context context) {
        super(context);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAVOptions(AVOptions options) {
        this.options = options;
    }

    /** 0 origin, 1 fit parent, 2 paved parent, 3 16:9, 4 4:3. */
    public void setDisplayAspectRatio(int ratio) {
        this.displayAspectRatio = ratio;
    }

    public void setDisplayOrientation(int degrees) {
        this.displayOrientation = degrees;
    }

    /** Speed as (numerator << 16) | denominator, e.g. 0x00010001 for normal speed. */
    public void setPlaySpeed(int speed) {
        this.playSpeed = speed;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setVideoPath(String path) {
        this.videoPath = path;
        this.playing = false;
    }

    /**
     * Nothing is decoded or shown; only the playing flag changes, and the options, speed and
     * display settings have no effect.
     */
    public void start() {
        playing = videoPath != null;
    }

    public void pause() {
        playing = false;
    }

    public void stopPlayback() {
        playing = false;
        videoPath = null;
    }
}
