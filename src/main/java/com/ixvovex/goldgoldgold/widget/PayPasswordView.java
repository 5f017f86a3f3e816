package com.ixvovex.goldgoldgold.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.listener.OnPasswordInputFinish;

/**
 * Payment confirmation panel: a close button, what is being paid (payee line, amount, title),
 * the six-digit PasswordView with its number pad, and a note at the bottom. The close button
 * calls onDestroyPage of the listener given to setFinish.
 */
public class PayPasswordView extends LinearLayout {

    private final PasswordView passwordView;
    private final TextView titleText;
    private final TextView payeeText;
    private final TextView amountText;
    private final TextView bottomText;
    private OnPasswordInputFinish finishListener;

    public PayPasswordView(Context context) {
        this(context, null);
    }

    public PayPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.widget_pay_password_view, this);
        passwordView = (PasswordView) findViewById(R.id.widget_pay_password);
        titleText = (TextView) findViewById(R.id.widget_pay_title);
        payeeText = (TextView) findViewById(R.id.widget_pay_payee);
        amountText = (TextView) findViewById(R.id.widget_pay_amount);
        bottomText = (TextView) findViewById(R.id.widget_pay_bottom);
        // Only notifies the listener. The panel does not hide itself.
        findViewById(R.id.widget_pay_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finishListener != null) {
                    finishListener.onDestroyPage();
                }
            }
        });
    }

    public void setOnFinishInput(OnPasswordInputFinish onPasswordInputFinish) {
        // This goes to the inner PasswordView. It is separate from the close listener given to
        // setFinish, though both may be the same object.
        passwordView.setOnFinishInput(onPasswordInputFinish);
    }

    /**
     * The listener whose onDestroyPage the close button calls.
     */
    public void setFinish(OnPasswordInputFinish finishListener) {
        this.finishListener = finishListener;
    }

    public void showForgetPay(boolean show) {
        passwordView.showForgetPay(show);
    }

    public void setOnForgetPayListener(final ForgetPayClick forgetPayClick) {
        // Adapts this class's interface to PasswordView's. null clears the link's listener.
        passwordView.setOnForgetPayListener(forgetPayClick == null ? null : new PasswordView.ForgetPayClick() {
            @Override
            public void onForgetClick() {
                forgetPayClick.onForgetClick();
            }
        });
    }

    /**
     * Fills the text above the boxes; an empty or null text hides its line.
     *
     * @param payee     the first line; with isPayee it is shown as "To: payee"
     * @param amount    the amount, in large type
     * @param title     the heading of the panel
     * @param isPayee   whether the first line names the one being paid
     */
    public void showTextContent(String payee, String amount, String title, boolean isPayee) {
        // With isPayee the name goes into the widget_pay_to string. Otherwise the text is shown as
        // given.
        setLine(payeeText, TextUtils.isEmpty(payee) ? null
                : (isPayee ? getContext().getString(R.string.widget_pay_to, payee) : payee));
        setLine(amountText, amount);
        setLine(titleText, title);
    }

    /**
     * Shows or hides the note at the bottom of the panel.
     */
    public void showBottom(boolean show) {
        bottomText.setVisibility(show ? VISIBLE : GONE);
    }

    private void setLine(TextView view, String text) {
        // Empty or null hides the line instead of leaving a blank gap.
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(GONE);
        } else {
            view.setText(text);
            view.setVisibility(VISIBLE);
        }
    }

    /**
     * Tap on the "forgot password" link.
     */
    public interface ForgetPayClick {
        void onForgetClick();
    }
}
