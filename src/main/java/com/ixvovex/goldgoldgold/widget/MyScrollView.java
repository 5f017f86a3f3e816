/*
 * Decides, gesture by gesture, whether this scroll view or a child gets the touch stream. A down
 * event records where the finger started. Each later move is compared against that point: a move
 * that is mostly sideways and longer than the system touch slop is left to the child. Everything
 * else goes through the normal ScrollView interception.
 */
package com.ixvovex.goldgoldgold.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * A ScrollView that leaves mostly sideways drags to its children (the pagers and charts inside
 * the detail pages) and takes over only vertical ones.
 */
public class MyScrollView extends ScrollView {

    /**
     * System distance in pixels a finger may travel before the motion counts as a drag; it is read
     * once per view from the context's ViewConfiguration.
     */
    private final int touchSlop;
    /**
     * Start point of the current gesture; it is written on each down event and read by every later
     * move.
     */
    private float downX;
    private float downY;

    public MyScrollView(Context context) {
        this(context, null);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // Example with a slop of 16 px: a move of 30 px across and 10 px down returns
                // false, so the child keeps it. A move of 10 px across and 30 px down falls
                // through to ScrollView, which may start scrolling.
                if (dx > touchSlop && dx > dy) {
                    return false;
                }
                break;
            default:
                break;
        }
        // Down events also reach the superclass, so ScrollView keeps its own record of the gesture
        // start.
        return super.onInterceptTouchEvent(ev);
    }
}
