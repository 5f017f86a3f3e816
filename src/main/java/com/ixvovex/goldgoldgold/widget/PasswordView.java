/*
 * Keeps the typed digits in one buffer, and every change to it ends with refreshBoxes, which
 * redraws the six boxes from the buffer length. Digit keys call input and the delete key calls
 * delete. Input hands a finished password to the listener only after the buffer has been copied
 * and emptied. showError and clearPassword empty the same buffer from outside. The forgot link
 * forwards its tap to whatever listener is set, and does nothing when none is.
 */
package com.ixvovex.goldgoldgold.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.listener.OnPasswordInputFinish;

/**
 * Six-digit payment password entry: six boxes that fill with dots, and its own number pad (so
 * the digits never go through the system keyboard). When the sixth digit is typed the password
 * goes to OnPasswordInputFinish.inputFinish and the boxes empty for the next try.
 */
public class PasswordView extends LinearLayout {

    private static final int PASSWORD_LENGTH = 6;

    /**
     * Digits typed so far; its length, from 0 to 6, is also the number of dots shown.
     */
    private final StringBuilder password = new StringBuilder();
    /**
     * Filled once by buildBoxes during construction; refreshBoxes relies on all six entries being
     * set.
     */
    private final TextView[] boxes = new TextView[PASSWORD_LENGTH];
    private TextView errorText;
    private TextView forgetText;
    private OnPasswordInputFinish onPasswordInputFinish;
    private ForgetPayClick forgetPayClick;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The inflated layout must supply the error text, the forgot link, the box row and the
        // keypad container looked up below; the boxes and keys themselves are created in code.
        inflate(context, R.layout.widget_password_view, this);
        errorText = (TextView) findViewById(R.id.widget_pwd_error);
        forgetText = (TextView) findViewById(R.id.widget_pwd_forget);
        forgetText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (forgetPayClick != null) {
                    forgetPayClick.onForgetClick();
                }
            }
        });
        buildBoxes(context, (LinearLayout) findViewById(R.id.widget_pwd_boxes));
        buildKeypad(context, (LinearLayout) findViewById(R.id.widget_pwd_keypad));
    }

    private void buildBoxes(Context context, LinearLayout row) {
        // At density 2.0, dp(44) gives 88 px square boxes with 8 px of margin on each side.
        int size = dp(44);
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            TextView box = new TextView(context);
            LayoutParams lp = new LayoutParams(size, size);
            lp.leftMargin = dp(4);
            lp.rightMargin = dp(4);
            box.setLayoutParams(lp);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(20);
            box.setTextColor(getResources().getColor(R.color.widget_text_primary));
            box.setBackgroundColor(getResources().getColor(R.color.widget_box_bg));
            boxes[i] = box;
            row.addView(box);
        }
    }

    /**
     * Four rows of three keys: 1-9, then an empty key, 0 and delete.
     */
    private void buildKeypad(Context context, LinearLayout keypad) {
        // A null entry marks the delete key and an empty string marks the blank key. Twelve
        // entries at three per row make four rows.
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", null};
        LinearLayout row = null;
        for (int i = 0; i < keys.length; i++) {
            // A new row starts at indices 0, 3, 6 and 9, so row is already set when the first key
            // is added.
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                row.setOrientation(HORIZONTAL);
                keypad.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, dp(52)));
            }
            final String key = keys[i];
            TextView keyView = new TextView(context);
            // Zero width with weight 1 shares each row's width equally among its three keys.
            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            lp.setMargins(dp(1), dp(1), dp(1), dp(1));
            keyView.setGravity(Gravity.CENTER);
            keyView.setTextSize(key == null ? 15 : 22);
            keyView.setTextColor(getResources().getColor(R.color.widget_text_primary));
            if (key == null) {
                keyView.setText(R.string.widget_key_delete);
                keyView.setBackgroundColor(getResources().getColor(R.color.widget_key_function_bg));
                keyView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delete();
                    }
                });
            } else if (key.isEmpty()) {
                // The blank key only fills its grid cell; it has no text and no click handler.
                keyView.setBackgroundColor(getResources().getColor(R.color.widget_key_function_bg));
            } else {
                keyView.setText(key);
                keyView.setBackgroundColor(getResources().getColor(R.color.widget_key_bg));
                keyView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        input(key);
                    }
                });
            }
            row.addView(keyView, lp);
        }
    }

    private void input(String digit) {
        // Taps beyond six digits are ignored.
        if (password.length() >= PASSWORD_LENGTH) {
            return;
        }
        password.append(digit);
        refreshBoxes();
        if (password.length() == PASSWORD_LENGTH) {
            // The text is taken before clearPassword empties the buffer. The listener therefore
            // receives all six digits while the boxes already show empty, and a listener that
            // calls showError finds nothing left to clear.
            String entered = password.toString();
            clearPassword();
            if (onPasswordInputFinish != null) {
                onPasswordInputFinish.inputFinish(entered);
            }
        }
    }

    private void delete() {
        // Delete on an empty buffer does nothing.
        if (password.length() > 0) {
            password.deleteCharAt(password.length() - 1);
            refreshBoxes();
        }
    }

    /**
     * Empties the boxes.
     */
    public void clearPassword() {
        password.setLength(0);
        refreshBoxes();
    }

    private void refreshBoxes() {
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            // Box i gets a dot when i is below the digit count. With three digits, boxes 0 to 2
            // show dots and boxes 3 to 5 are blank.
            boxes[i].setText(i < password.length() ? "\u25CF" : "");
        }
    }

    public void setOnFinishInput(OnPasswordInputFinish onPasswordInputFinish) {
        this.onPasswordInputFinish = onPasswordInputFinish;
    }

    public void setOnForgetPayListener(ForgetPayClick forgetPayClick) {
        this.forgetPayClick = forgetPayClick;
    }

    /**
     * Shows or hides the "forgot password" link under the boxes.
     */
    public void showForgetPay(boolean show) {
        forgetText.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Shows an error line under the boxes and empties them; an empty text hides the line.
     */
    public void showError(String error) {
        // Null or empty text only hides the line and keeps the typed digits; any other text also
        // discards them so the user starts again.
        if (TextUtils.isEmpty(error)) {
            errorText.setText("");
            errorText.setVisibility(GONE);
        } else {
            errorText.setText(error);
            errorText.setVisibility(VISIBLE);
            clearPassword();
        }
    }

    private int dp(int value) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus
        // 0.5 gives 5 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Tap on the "forgot password" link.
     */
    public interface ForgetPayClick {
        void onForgetClick();
    }
}
