package com.ixvovex.goldgoldgold.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.listener.OnPasswordInputFinish;

/**
 * Entry for the six-digit code sent by SMS or e-mail, with a resend link under it. star() starts
 * the 60-second wait during which the link shows the seconds left and cannot be tapped; after it
 * a tap asks the page (ExitListener.onExit) to send a new code. The finished code goes to
 * OnPasswordInputFinish.inputFinish.
 */
public class VeifwordView extends LinearLayout {

    private static final long COUNT_DOWN_MILLIS = 60 * 1000L;

    private final VerificationCodeView codeView;
    private final TextView resendText;
    private CountDownTimer timer;
    private OnPasswordInputFinish onPasswordInputFinish;
    private ExitListener exitListener;
    private ExitListener1 exitListener1;

    public VeifwordView(Context context) {
        this(context, null);
    }

    public VeifwordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        codeView = new VerificationCodeView(context);
        codeView.setShowDigits(true);
        codeView.setInputCompleteListener(new VerificationCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                if (onPasswordInputFinish != null) {
                    onPasswordInputFinish.inputFinish(codeView.getEditContent());
                }
            }

            @Override
            public void deleteContent(boolean isDelete) {
            }
        });
        addView(codeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        resendText = new TextView(context);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        resendText.setPadding(padding, padding * 2, padding, padding);
        resendText.setGravity(Gravity.CENTER);
        resendText.setTextSize(14);
        resendText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timer == null && exitListener != null) {
                    exitListener.onExit();
                }
            }
        });
        addView(resendText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        showResend();
    }

    public void setOnFinishInput(OnPasswordInputFinish onPasswordInputFinish) {
        this.onPasswordInputFinish = onPasswordInputFinish;
    }

    /**
     * Listener for a tap on "resend" once the wait is over.
     */
    public void setLinstener2(ExitListener exitListener) {
        this.exitListener = exitListener;
    }

    /**
     * Listener told when the wait runs out.
     */
    public void setLinstener1(ExitListener1 exitListener1) {
        this.exitListener1 = exitListener1;
    }

    /**
     * Starts (or restarts) the 60-second wait before a new code can be asked for.
     */
    public void star() {
        stopTimer();
        timer = new CountDownTimer(COUNT_DOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                resendText.setText(getContext().getString(R.string.count_down_string,
                        String.valueOf((millisUntilFinished + 999) / 1000)));
                resendText.setTextColor(getResources().getColor(R.color.widget_text_secondary));
            }

            @Override
            public void onFinish() {
                timer = null;
                showResend();
                if (exitListener1 != null) {
                    exitListener1.onExit1();
                }
            }
        };
        timer.start();
    }

    /**
     * Ends the wait at once, so "resend" can be tapped.
     */
    public void setF() {
        stopTimer();
        showResend();
    }

    /**
     * Empties the code boxes.
     */
    public void delPassWord() {
        codeView.clearEditText();
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void showResend() {
        resendText.setText(R.string.register_re_send);
        resendText.setTextColor(getResources().getColor(R.color.widget_link_blue));
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTimer();
        super.onDetachedFromWindow();
    }

    /**
     * Tap on "resend" after the wait.
     */
    public interface ExitListener {
        void onExit();
    }

    /**
     * The wait has run out.
     */
    public interface ExitListener1 {
        void onExit1();
    }
}
