// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout): a FrameLayout around its
// content that runs pull-down refresh and pull-up load-more, with a plain text header/footer.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int IDLE = 0;
    private static final int PULLING_DOWN = 1;
    private static final int PULLING_UP = 2;
    private static final int REFRESHING = 3;
    private static final int LOADING = 4;

    private final int touchSlop;
    /** How far the content must be pulled before a release starts refresh or load-more. */
    private final float triggerDistance;
    private final float maxDistance;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean enableRefresh = true;
    /** Load-more follows the listener until the caller sets it explicitly. */
    private boolean enableLoadMore = false;
    private boolean loadMoreSetByCaller = false;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private int state = IDLE;
    private boolean dragging;
    private float downX;
    private float downY;
    private float dragStartY;
    private float offset;
    private ValueAnimator animator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 60 * density;
        maxDistance = 150 * density;
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setWillNotDraw(false);
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        loadMoreSetByCaller = true;
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        if (!loadMoreSetByCaller) {
            enableLoadMore = listener != null;
        }
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (state == REFRESHING) {
            state = IDLE;
            moveTo(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0);
    }

    public RefreshLayout finishLoadMore(int delayed) {
        Runnable finish = new Runnable() {
            @Override
            public void run() {
                if (state == LOADING) {
                    state = IDLE;
                    moveTo(0);
                }
            }
        };
        if (delayed > 0) {
            postDelayed(finish, delayed);
        } else {
            finish.run();
        }
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (state == REFRESHING || state == LOADING) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    checkStartDrag(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (state == REFRESHING || state == LOADING) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return enableRefresh || enableLoadMore;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    checkStartDrag(ev);
                }
                if (dragging) {
                    float pulled = (ev.getY() - dragStartY) * 0.5f;
                    if (state == PULLING_DOWN) {
                        setOffset(Math.max(0, Math.min(maxDistance, pulled)));
                    } else {
                        setOffset(Math.min(0, Math.max(-maxDistance, pulled)));
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    release();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void checkStartDrag(MotionEvent ev) {
        float dy = ev.getY() - downY;
        float dx = ev.getX() - downX;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return;
        }
        // Load-more here starts only from a pull-up past triggerDistance; the library by default
        // also starts it by itself when the content is scrolled to its end, with no pull.
        if (dy > 0 && enableRefresh && !canScroll(this, downX, downY, -1)) {
            state = PULLING_DOWN;
        } else if (dy < 0 && enableLoadMore && !canScroll(this, downX, downY, 1)) {
            state = PULLING_UP;
        } else {
            return;
        }
        dragging = true;
        dragStartY = ev.getY();
        if (animator != null) {
            animator.cancel();
        }
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    private void release() {
        dragging = false;
        if (state == PULLING_DOWN && offset >= triggerDistance) {
            state = REFRESHING;
            moveTo(triggerDistance);
            if (refreshListener != null) {
                refreshListener.onRefresh(this);
            } else {
                // With no refresh listener the refresh ends at once here, so the content slides
                // back to 0 right after reaching triggerDistance.
                finishRefresh();
            }
        } else if (state == PULLING_UP && offset <= -triggerDistance) {
            state = LOADING;
            moveTo(-triggerDistance);
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore(this);
            } else {
                finishLoadMore();
            }
        } else {
            state = IDLE;
            moveTo(0);
        }
    }

    /** True when the view under (x, y), or one of its ancestors up to here, can still scroll. */
    private static boolean canScroll(View view, float x, float y, int direction) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() != VISIBLE) {
                    continue;
                }
                float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()
                        && canScroll(child, cx, cy, direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void moveTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        if (offset == target) {
            return;
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setOffset(float value) {
        offset = value;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(value);
        }
        invalidate();
    }

    /**
     * Header and footer are only text drawn into the gap the translated content leaves, not views;
     * the library places separate header and footer views there, with their own look and
     * animation.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (offset == 0) {
            return;
        }
        String text;
        float centerY;
        if (offset > 0) {
            text = state == REFRESHING ? "Refreshing..."
                    : offset >= triggerDistance ? "Release to refresh" : "Pull down to refresh";
            centerY = offset / 2;
        } else {
            text = state == LOADING ? "Loading..."
                    : offset <= -triggerDistance ? "Release to load more" : "Pull up to load more";
            centerY = getHeight() + offset / 2;
        }
        float baseline = centerY - (textPaint.ascent() + textPaint.descent()) / 2;
        canvas.drawText(text, getWidth() / 2f, baseline, textPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
