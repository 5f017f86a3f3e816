/*
 * A vertical LinearLayout used as a small list with no view recycling. setAdapter stores an
 * IndexListAdapter and builds one child per item through getView. Each child gets a click handler
 * that reports its position to the OnItemClickListener and then makes that child the only selected
 * one.
 */
package com.ixvovex.goldgoldgold.home.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class LinearLayoutListView extends LinearLayout {

    private IndexListAdapter indexListAdapter;

    public LinearLayoutListView(Context context) {
        this(context, null);
    }

    public LinearLayoutListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearLayoutListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 设置列表的方向为垂直方向
        setOrientation(LinearLayout.VERTICAL);

    }

    public void clearData() {
        removeAllViews();
    }

    /**
     * Appends children rather than replacing them, so a second call without clearData duplicates
     * every row. getView gets no convertView and no parent.
     */
    public void notifyDataSetChanged() {
        if(indexListAdapter != null) {
            int count = indexListAdapter.getCount();
            for(int i = 0; i < count; i++) {
                View view = indexListAdapter.getView(i, null, null);
                // The listener captures this copy of the loop index, so a click on the third row
                // reports position 2.
                final int finalI = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clicks do nothing, not even change the selection, until a listener is
                        // set.
                        if(onItemClickListener != null) {
                            onItemClickListener.onItemClick(finalI);
                            setChildViewState(finalI);
                        }
                    }
                });

                addView(view);
            }
        }
    }

    /**
     * Keeps at most one child selected. An already selected index changes nothing; otherwise every
     * child is cleared and only index is selected. An out-of-range index yields a null child and
     * throws.
     */
    public void setChildViewState(int index) {
        if(!getChildAt(index).isSelected()) {
            for(int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(false);
            }

            getChildAt(index).setSelected(true);
        }
    }

    public void setAdapter(IndexListAdapter indexListAdapter) {
        this.indexListAdapter = indexListAdapter;
        notifyDataSetChanged();
    }

    public void setChildViewSelected(int index) {
        // Skips the empty case, such as before setAdapter, but a non-empty list still needs a
        // valid index.
        if(getChildCount() != 0) {
            setChildViewState(index);
        }
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
