package com.ixvovex.goldgoldgold.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Vertical container the rate page keeps a field for; its pull-to-refresh is done by the
 * page's SmartRefreshLayout, so this view only lays its children out one under another.
 */
public class PullToRefreshView1 extends LinearLayout {

    public PullToRefreshView1(Context context) {
        this(context, null);
    }

    public PullToRefreshView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
