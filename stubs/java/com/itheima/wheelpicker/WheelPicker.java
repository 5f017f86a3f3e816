// Stand-in for WheelPicker (com.itheima.wheelpicker): a plain View that draws its data items in a
// vertical wheel, scrolls them by dragging and keeps the selected position.
package com.itheima.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;

    private static final int VISIBLE_ITEMS = 5;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemHeight;
    private final int touchSlop;

    private List data = new ArrayList();
    private int currentPosition;
    private OnWheelChangeListener listener;

    /** Scroll distance in pixels beyond the current item while dragging (positive = upwards). */
    private float scrollOffset;
    private float lastY;
    private float downY;
    private boolean dragging;
    private int selectedBeforeTouch;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        float scaled = getResources().getDisplayMetrics().scaledDensity;
        textPaint.setTextSize(16 * scaled);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        itemHeight = (int) (textPaint.getTextSize() * 2.2f);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setData(List data) {
        this.data = data == null ? new ArrayList() : data;
        if (currentPosition > this.data.size() - 1) {
            currentPosition = Math.max(0, this.data.size() - 1);
        }
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public void setSelectedItemPosition(int position) {
        currentPosition = Math.max(0, Math.min(position, data.size() - 1));
        scrollOffset = 0;
        invalidate();
    }

    public int getCurrentItemPosition() {
        return currentPosition;
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (Object item : data) {
            widest = Math.max(widest, textPaint.measureText(String.valueOf(item)));
        }
        int wantedWidth = (int) widest + itemHeight + getPaddingLeft() + getPaddingRight();
        int wantedHeight = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec),
                resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float textShift = -(textPaint.ascent() + textPaint.descent()) / 2;
        int range = VISIBLE_ITEMS / 2 + 1;
        for (int i = -range; i <= range; i++) {
            int index = currentPosition + i;
            if (index < 0 || index >= data.size()) {
                continue;
            }
            float y = centerY + i * itemHeight - scrollOffset;
            float distance = Math.abs(y - centerY) / itemHeight;
            textPaint.setColor(distance < 0.5f ? Color.BLACK : Color.GRAY);
            textPaint.setAlpha((int) (255 * Math.max(0.25f, 1 - distance / (range + 0.5f))));
            canvas.drawText(String.valueOf(data.get(index)), centerX, y + textShift, textPaint);
        }
        float half = itemHeight / 2f;
        canvas.drawLine(0, centerY - half, getWidth(), centerY - half, linePaint);
        canvas.drawLine(0, centerY + half, getWidth(), centerY + half, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || data.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                dragging = false;
                selectedBeforeTouch = currentPosition;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                    if (listener != null) {
                        listener.onWheelScrollStateChanged(SCROLL_STATE_DRAGGING);
                    }
                }
                if (dragging) {
                    float dy = lastY - event.getY();
                    lastY = event.getY();
                    scrollBy(dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    // A tap above or below the centre moves the wheel by the rows tapped.
                    int rows = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    scrollOffset = rows * itemHeight;
                }
                // Release snaps straight to the nearest row with no fling or scroll animation,
                // unlike the library wheel, which keeps scrolling after a fast drag before it
                // stops; onWheelScrolled is therefore only called during the drag itself.
                settle();
                return true;
            case MotionEvent.ACTION_CANCEL:
                settle();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void scrollBy(float dy) {
        scrollOffset += dy;
        // Move the current item while the offset passes half a row, without leaving the data.
        while (scrollOffset > itemHeight / 2f && currentPosition < data.size() - 1) {
            scrollOffset -= itemHeight;
            currentPosition++;
        }
        while (scrollOffset < -itemHeight / 2f && currentPosition > 0) {
            scrollOffset += itemHeight;
            currentPosition--;
        }
        float limit = itemHeight / 2f;
        scrollOffset = Math.max(-limit, Math.min(limit, scrollOffset));
        if (listener != null) {
            listener.onWheelScrolled((int) (currentPosition * itemHeight + scrollOffset));
        }
        invalidate();
    }

    /** Snaps to the nearest item and reports a changed selection. */
    private void settle() {
        int target = currentPosition + Math.round(scrollOffset / itemHeight);
        currentPosition = Math.max(0, Math.min(target, data.size() - 1));
        scrollOffset = 0;
        invalidate();
        if (dragging && listener != null) {
            listener.onWheelScrollStateChanged(SCROLL_STATE_IDLE);
        }
        dragging = false;
        if (listener != null && currentPosition != selectedBeforeTouch) {
            listener.onWheelSelected(currentPosition);
        }
    }

    public interface OnWheelChangeListener {
        void onWheelScrolled(int offset);

        void onWheelSelected(int position);

        void onWheelScrollStateChanged(int state);
    }
}
