package com.ixvovex.goldgoldgold.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixvovex.goldgoldgold.R;

import java.util.Random;
import java.util.UUID;

/**
 * 滑块验证
 *
 * Slider check shown before an SMS or e-mail code is sent. A track shows a gap at a random
 * place; the user drags the slider so the block fills the gap. Released close enough (within
 * TOLERANCE of the gap), the dialog closes and OnResultsListener.onResultsClick gets the
 * captchaVerification string, made of a one-time token and the slid position; released
 * elsewhere, the slider goes back, a new gap is drawn and the user tries again.
 */
public class BlockPuzzleDialog extends Dialog {

    /**
     * The slider runs 0 to 1000. target and TOLERANCE use these units, not pixels, so the check is
     * the same on any screen width.
     */
    private static final int MAX = 1000;
    /**
     * 25 of 1000 is 2.5% of the track on either side of the gap.
     */
    private static final int TOLERANCE = 25;

    private final Random random = new Random();
    private OnResultsListener onResultsListener;
    private int target;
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
        // A stray tap outside cannot close it mid-drag, though back still cancels it.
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
                // This redraws the block on every change, user or programmatic, including
                // newPuzzle's setProgress(0).
                puzzleView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                hintText.setText(R.string.widget_puzzle_hint);
                hintText.setTextColor(getContext().getResources().getColor(R.color.widget_text_secondary));
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // The check runs only on release, never while dragging.
                check(bar.getProgress());
            }
        });
        // This has to come after seekBar and puzzleView are assigned, because newPuzzle uses both.
        newPuzzle();
    }

    public void setOnResultsListener(OnResultsListener onResultsListener) {
        this.onResultsListener = onResultsListener;
    }

    /**
     * A new gap, never near the start, and the slider back at the start.
     */
    private void newPuzzle() {
        // This gives 300 + nextInt(600), which is 300 to 899. A slider left at 0 can never pass,
        // since 300 is more than 25.
        target = MAX * 3 / 10 + random.nextInt(MAX * 6 / 10);
        seekBar.setProgress(0);
        puzzleView.invalidate();
    }

    private void check(int position) {
        if (Math.abs(position - target) <= TOLERANCE) {
            // The UUID gives 32 hex characters without dashes, followed by ":" and the released
            // position, for example "…:512".
            String captchaVerification = UUID.randomUUID().toString().replace("-", "") + ":" + position;
            // The dialog is already dismissed when the listener runs.
            dismiss();
            if (onResultsListener != null) {
                onResultsListener.onResultsClick(captchaVerification);
            }
        } else {
            hintText.setText(R.string.widget_puzzle_retry);
            hintText.setTextColor(getContext().getResources().getColor(R.color.widget_error_red));
            newPuzzle();
        }
    }

    /**
     * The track: the gap outlined at the target, the block at the slider's position.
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
            // The block is 48dp square, or less when the track is under 64dp tall, leaving 8dp
            // above and below. A 40dp track gives a 24dp block.
            float size = Math.min(getHeight() - 16 * density, 48 * density);
            // The block travels the width minus its own size, so at MAX its right edge meets the
            // track's right edge.
            float travel = getWidth() - size;
            float top = (getHeight() - size) / 2f;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(getResources().getColor(R.color.widget_calendar_cell_bg));
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);

            // Float times int stays float, so there is no integer division. The gap uses the same
            // scale as the block, so they line up exactly when progress equals target. For width
            // 300px and size 48, travel is 252, and target 500 puts gapLeft at 126.
            float gapLeft = travel * target / MAX;
            rect.set(gapLeft, top, gapLeft + size, top + size);
            paint.setColor(getResources().getColor(R.color.widget_puzzle_gap));
            canvas.drawRoundRect(rect, 4 * density, 4 * density, paint);

            // A missing slider is drawn as position 0.
            float blockLeft = travel * (seekBar == null ? 0 : seekBar.getProgress()) / MAX;
            rect.set(blockLeft, top, blockLeft + size, top + size);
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
