package com.ixvovex.goldgoldgold.tools;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvovex.goldgoldgold.R;

/**
 * 播放控制条
 *
 * A bar with a progress line and the speed buttons (slower, normal, faster). The buttons report
 * through OnClickSpeedAdjustListener, which sets the player's speed. A live stream has no speed
 * control and no progress, so the constructor flags hide them.
 */
public class MediaController extends FrameLayout {

    private OnClickSpeedAdjustListener mOnClickSpeedAdjustListener;

    private final ProgressBar mProgress;

    private final LinearLayout mSpeedBar;

    /**
     * @param useFastForward     show the speed buttons (false for live streams)
     * @param disableProgressBar hide the progress line (true for live streams)
     */
    public MediaController(Context context, boolean useFastForward, boolean disableProgressBar) {
        super(context);
        setBackgroundColor(Color.parseColor("#99000000"));

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgress.setMax(1000);
        mProgress.setVisibility(disableProgressBar ? View.GONE : View.VISIBLE);
        column.addView(mProgress, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(4)));

        mSpeedBar = new LinearLayout(context);
        mSpeedBar.setOrientation(LinearLayout.HORIZONTAL);
        mSpeedBar.setGravity(Gravity.CENTER);
        mSpeedBar.setVisibility(useFastForward ? View.VISIBLE : View.GONE);
        column.addView(mSpeedBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(40)));

        addSpeedButton(context, R.string.infra_speed_slower, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickSpeedAdjustListener != null) {
                    mOnClickSpeedAdjustListener.onClickSlower();
                }
            }
        });
        addSpeedButton(context, R.string.infra_speed_normal, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickSpeedAdjustListener != null) {
                    mOnClickSpeedAdjustListener.onClickNormal();
                }
            }
        });
        addSpeedButton(context, R.string.infra_speed_faster, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickSpeedAdjustListener != null) {
                    mOnClickSpeedAdjustListener.onClickFaster();
                }
            }
        });
    }

    private void addSpeedButton(Context context, int textId, OnClickListener listener) {
        TextView button = new TextView(context);
        button.setText(textId);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        button.setGravity(Gravity.CENTER);
        button.setPadding(dp(16), 0, dp(16), 0);
        button.setOnClickListener(listener);
        mSpeedBar.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnClickSpeedAdjustListener(OnClickSpeedAdjustListener listener) {
        mOnClickSpeedAdjustListener = listener;
    }

    /**
     * 倍速播放按钮的回调
     */
    public interface OnClickSpeedAdjustListener {
        void onClickNormal();

        void onClickFaster();

        void onClickSlower();
    }
}
