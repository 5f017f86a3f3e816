/*
 * Shows each view of the given list as the page at its index. Because the page key returned by
 * instantiateItem is the view itself, isViewFromObject is plain identity.
 */
package com.ixvovex.goldgoldgold.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * PagerAdapter over a fixed list of ready-made page views.
 */
public class MyViewPagerAdapter extends PagerAdapter {

    private final List<View> mListViews;

    public MyViewPagerAdapter(List<View> mListViews) {
        this.mListViews = mListViews;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return mListViews == null ? 0 : mListViews.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = mListViews.get(position);
        // A view may still be attached to another container. It is detached first, because addView
        // throws for a child that already has a parent.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only detaches the view; it stays in the list and is added again when its page comes
        // back.
        container.removeView((View) object);
    }
}
