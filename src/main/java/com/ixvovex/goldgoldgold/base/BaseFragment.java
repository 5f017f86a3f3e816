package com.ixvovex.goldgoldgold.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixvovex.goldgoldgold.application.GoldgoldgoldApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment 基础类
 *
 * onCreateView inflates getLayoutId(), then calls initView with the new view and initData.
 * Request tags added to tagList are cancelled in onStop.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Request tags to cancel in onStop; subclasses add the tags of their own requests.
     */
    public List<String> tagList = new ArrayList<String>();

    /**
     * Replaced on every onCreateView, so it always holds the view of the current view lifecycle.
     */
    protected View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        // Cleared before initView so tags from an earlier view of this fragment are not cancelled
        // again.
        tagList.clear();
        initView(rootView);
        initData();
        return rootView;
    }

    /**
     * 布局
     */
    public abstract int getLayoutId();

    /**
     * 初始化控件
     */
    protected abstract void initView(View view);

    /**
     * 初始化数据, after initView
     */
    protected abstract void initData();

    /**
     * 不在前台时，取消正在进行的请求
     */
    @Override
    public void onStop() {
        super.onStop();
        // The list is not cleared here, so the same tags are cancelled again on every later onStop
        // until the next onCreateView.
        for (String tag : tagList) {
            GoldgoldgoldApplication.getHttpQueues().cancelAll(tag);
        }
    }
}
