package com.ixvovex.goldgoldgold.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 滑块验证
 *
 * Slider check shown before an SMS or e-mail code is sent. The server (getCaptcha) hands out a
 * one-time token and a picture of the track with a gap at a random place; the user drags the
 * slider so the block fills the gap. The slid position goes to the server (checkCaptcha), which
 * alone knows the gap's place. Passed, the dialog closes and OnResultsListener.onResultsClick gets
 * the checked token as the captchaVerification string; refused, the slider goes back, a new
 * puzzle is fetched and the user tries again.
 */
public class BlockPuzzleDialog extends Dialog implements HttpRequestListener {

    private static final int MAX = 1000;
    private static final String GET_CAPTCHA_TAG = "get_captcha_tag";
    private static final String CHECK_CAPTCHA_TAG = "check_captcha_tag";

    private OnResultsListener onResultsListener;
    private String token;
    private Bitmap track;
    private SeekBar seekBar;
    private TextView hintText;
    private PuzzleView puzzleView;

    public BlockPuzzleDialog(Context context) {
        super(context, R.style.WidgetDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_block_puzzle_dialog);
        setCanceledOnTouchOutside(false);
        hintText = (TextView) findViewById(R.id.widget_puzzle_hint);
        seekBar = (SeekBar) findViewById(R.id.widget_puzzle_seekbar);
        puzzleView = new PuzzleView(getContext());
        ((FrameLayout) findViewById(R.id.widget_puzzle_track)).addView(puzzleView,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        findViewById(R.id.widget_puzzle_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        seekBar.setMax(MAX);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                puzzleView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                hintText.setText(R.string.widget_puzzle_hint);
                hintText.setTextColor(getContext().getResources().getColor(R.color.widget_text_secondary));
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                check(bar.getProgress());
            }
        });
        newPuzzle();
    }

    public void setOnResultsListener(OnResultsListener onResultsListener) {
        this.onResultsListener = onResultsListener;
    }

    /**
     * A new puzzle from the server, and the slider back at the start.
     */
    private void newPuzzle() {
        token = null;
        track = null;
        seekBar.setProgress(0);
        puzzleView.invalidate();
        WebHelper.postReceive(getContext(), this, new HashMap<Object, Object>(), WebSite.getCaptcha, GET_CAPTCHA_TAG);
    }

    private void check(int position) {
        Map<Object, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("position", position);
        WebHelper.postReceive(getContext(), this, params, WebSite.checkCaptcha, CHECK_CAPTCHA_TAG);
    }

    @Override
    public void httpRequestSuccess(JSONObject response, Map<Object, Object> params, String tag) {
        if (GET_CAPTCHA_TAG.equals(tag)) {
            byte[] png = Base64.decode(response.optString("image"), Base64.DEFAULT);
            token = response.optString("token");
            track = BitmapFactory.decodeByteArray(png, 0, png.length);
            puzzleView.invalidate();
        } else if ("00000".equals(response.optString("retCode"))) {
            dismiss();
            if (onResultsListener != null) {
                onResultsListener.onResultsClick((String) params.get("token"));
            }
        } else {
            hintText.setText(R.string.widget_puzzle_retry);
            hintText.setTextColor(getContext().getResources().getColor(R.color.widget_error_red));
            newPuzzle();
        }
    }

    @Override
    public void httpRequestFail(VolleyError error, String tag) {
    }

    /**
     * The track: the server's picture with its gap tinted, the block as wide as the gap at the
     * slider's position.
     */
    private class PuzzleView extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF rect = new RectF();

        PuzzleView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float density = getResources().getDisplayMetrics().density;
            float size = Math.min(getHeight() - 16 * density, 48 * density);
            float width = track == null ? size : getWidth() * track.getHeight() / (float) track.getWidth();
            float travel = getWidth() - width;
            float top = (getHeight() - size) / 2f;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(getResources().getColor(R.color.widget_calendar_cell_bg));
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);

            if (track != null) {
                rect.set(0, top, getWidth(), top + size);
                paint.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.widget_puzzle_gap), PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(track, null, rect, paint);
                paint.setColorFilter(null);
            }

            float blockLeft = travel * (seekBar == null ? 0 : seekBar.getProgress()) / MAX;
            rect.set(blockLeft, top, blockLeft + width, top + size);
            paint.setColor(getResources().getColor(R.color.widget_chart_line));
            canvas.drawRoundRect(rect, 4 * density, 4 * density, paint);
        }
    }

    public interface OnResultsListener {
        /**
         * The check was passed; captchaVerification goes with the code request.
         */
        void onResultsClick(String captchaVerification);
    }
}
