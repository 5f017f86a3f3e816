package com.ixvovex.goldgoldgold.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports every change of its scroll position to a listener (the home page
 * fades its title bar in with it).
 */
public class ObservableScrollView extends ScrollView {

    /**
     * Only one listener is kept. Setting another replaces it, and null stops reporting.
     */
    private OnObservableScrollViewListener mOnObservableScrollViewListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnObservableScrollViewListener(OnObservableScrollViewListener listener) {
        this.mOnObservableScrollViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // ScrollView handles the change first, then the listener runs.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnObservableScrollViewListener != null) {
            // This also runs for scrolls made in code, not only for drags.
            mOnObservableScrollViewListener.onObservableScrollViewListener(l, t, oldl, oldt);
        }
    }

    public interface OnObservableScrollViewListener {
        /**
         * @param l    new horizontal scroll position
         * @param t    new vertical scroll position
         * @param oldl previous horizontal scroll position
         * @param oldt previous vertical scroll position
         */
        void onObservableScrollViewListener(int l, int t, int oldl, int oldt);
    }
}
