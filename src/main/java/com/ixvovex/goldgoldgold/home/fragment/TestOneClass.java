/*
 * Plays a video stream in a full-screen activity, taking its playback settings from intent extras.
 * getData reads whether the stream is live or on demand. initPageView then builds the player's
 * AVOptions from further extras, sets the path and starts playback. The lifecycle callbacks start,
 * pause and stop that same player, and the one button toggles the display orientation, with
 * mRotation holding the next angle to apply.
 */
package com.ixvovex.goldgoldgold.home.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.tools.Config;
import com.ixvovex.goldgoldgold.tools.MediaController;

public class TestOneClass extends NewBaseActivity implements  View.OnClickListener {

    /**
     * True when the "liveStreaming" extra is 1 or absent; it sets the live-streaming option and
     * decides whether caching is allowed.
     */
    private boolean mIsLiveStreaming;
    private PLVideoTextureView removeAbleVideo;
    private Button bt1;

    private int mDisplayAspectRatio = 1;
    /**
     * Next orientation to apply on a button click; it alternates between 90 and 0.
     */
    private int mRotation = 90;

    // play speed is encoded as (numerator << 16) | denominator
    private MediaController.OnClickSpeedAdjustListener mOnClickSpeedAdjustListener = new MediaController.OnClickSpeedAdjustListener() {

        @Override
        public void onClickNormal() {
            // 65537 is (1 << 16) | 1, a 1/1 ratio, so playback runs at normal speed.
            removeAbleVideo.setPlaySpeed(65537);
        }

        @Override
        public void onClickFaster() {
            // 131073 is (2 << 16) | 1, a 2/1 ratio, so playback runs at twice normal speed.
            removeAbleVideo.setPlaySpeed(131073);
        }

        @Override
        public void onClickSlower() {
            // 65538 is (1 << 16) | 2, a 1/2 ratio, so playback runs at half normal speed.
            removeAbleVideo.setPlaySpeed(65538);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(super.getBundle(savedInstanceState, R.layout.activity_test_one, 0, "", getString(R.string.send_receipt), "", 0));

                //透明状态栏
                View decorView = getWindow().getDecorView();
                // The layout-fullscreen flag lets content extend beneath the status bar, and the
                // transparent colour set below keeps that area see-through.
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                decorView.setSystemUiVisibility(option);
                getWindow().setStatusBarColor(Color.TRANSPARENT);


    }


    @Override
    protected void getData() {
        // 1 表示直播, 其他值表示点播
        mIsLiveStreaming = getIntent().getIntExtra("liveStreaming", 1) == 1;
    }

    @Override
    protected void initPageView() {

        removeAbleVideo = (PLVideoTextureView) this.findViewById(R.id.remove_able_video);
        bt1=this.findViewById(R.id.bt1);
        bt1.setOnClickListener(this);
        removeAbleVideo.setLooping(getIntent().getBooleanExtra("loop", false));


        int codec = getIntent().getIntExtra("mediaCodec", 0);
        AVOptions options = new AVOptions();
        options.setInteger("timeout", 10 * 1000);
        // This reads mIsLiveStreaming, so getData must have set it before this method runs.
        options.setInteger("live-streaming", mIsLiveStreaming ? 1 : 0);
        options.setInteger("mediacodec", codec);
        options.setInteger("log-level", getIntent().getBooleanExtra("disable-log", false) ? 5 : 0);

        boolean cache = getIntent().getBooleanExtra("cache", false);
        // 仅点播时启用缓存
        if (!mIsLiveStreaming && cache) {
            options.setString("cache-dir", Config.DEFAULT_CACHE_DIR);
        }
        //画面比例
        removeAbleVideo.setDisplayAspectRatio(0);
        removeAbleVideo.setDisplayAspectRatio(1);
        removeAbleVideo.setDisplayAspectRatio(2);
        removeAbleVideo.setDisplayAspectRatio(3);
        removeAbleVideo.setDisplayAspectRatio(4);

        removeAbleVideo.setAVOptions(options);


        MediaController mediaController = new MediaController(this, !mIsLiveStreaming, mIsLiveStreaming);
        mediaController.setOnClickSpeedAdjustListener(mOnClickSpeedAdjustListener);

        removeAbleVideo.setVideoPath("rtmp://live.hkstv.hk.lxdns.com/live/hks");
        removeAbleVideo.start();

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.bt1:

                // The stored angle is applied first and then flipped, so successive clicks give
                // 90, 0, 90 and so on.
                removeAbleVideo.setDisplayOrientation(mRotation);
                if (mRotation != 0) {
                    mRotation = 0;
                } else {
                    mRotation = 90;
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes playback when the activity returns to the foreground, pairing with the pause in
        // onPause.
        removeAbleVideo.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        removeAbleVideo.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the player when the activity is destroyed, ending the playback begun in
        // initPageView.
        removeAbleVideo.stopPlayback();
    }

}
