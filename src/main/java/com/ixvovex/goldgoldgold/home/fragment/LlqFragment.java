/*
 * Manages a stack of browser-style pages, each a BlankFragment, inside the fl container, next to a
 * ListView that acts as a page switcher. The list field is shared with TitleAdapter, and new pages
 * are inserted at index 0. A tap on row p of the ListView shows list.get(p - 1), while row 0 adds
 * a page. EventBus events from elsewhere open the switcher, clear a page's URL or close a page.
 * Every add posts a TableNumBean with the current page count, and each add or switch hides the
 * page on show before another takes its place.
 */
package com.ixvovex.goldgoldgold.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.bean.AddTableBean;
import com.ixvovex.goldgoldgold.bean.ReferBean;
import com.ixvovex.goldgoldgold.bean.TableBean;
import com.ixvovex.goldgoldgold.bean.TableNumBean;
import com.ixvovex.goldgoldgold.home.adapter.TitleAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LlqFragment extends Fragment {

    private View view;

    private FrameLayout fl;
    private ListView lv;

    /**
     * Pages in switcher order, newest first. The list is never empty once initView has run,
     * because each removal below is followed at once by inserting a fresh page.
     */
    List<BlankFragment> list = new ArrayList<>();
    private TitleAdapter adapter;
    /**
     * Switcher row of the page on show. A value of 0 means list index 0, and any other value p
     * means list index p - 1, so 0 and 1 both address index 0. Closing a page leaves pos
     * unchanged, since the replacement page goes in at the same index.
     */
    private int pos = 0;

    /**
     * Set to list.size() after every add. A close keeps the size the same, so the value stays
     * equal to the page count.
     */
    public static int num = 1;

    /**
     * The page attached and visible in fl. Each transaction hides or removes it before the next
     * page becomes current.
     */
    private Fragment currentFragment = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreations, so inflation, EventBus registration
        // and the first page are set up only once per fragment instance.
        if (view == null) {
            //与fragment关联xml
            view = inflater.inflate(R.layout.fragment_llq, container, false);
            // Guarded because EventBus throws when the same subscriber is registered twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            //初始化控件
            fl = (FrameLayout) view.findViewById(R.id.fl);
            lv = (ListView) view.findViewById(R.id.lv);
            initView(view);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void initView(View view) {
        adapter = new TitleAdapter(list, getActivity());
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is the add row. Resetting pos to 0 matches addFragement, which puts the
                // new page at index 0.
                if (position == 0) {//点击加号
                    pos = 0;
                    addFragement();
                    return;
                }
                pos = position;
                // Example: with pages [C, B, A], tapping row 2 sets pos to 2 and shows
                // list.get(1), which is B, hiding whichever page was current.
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                FragmentTransaction ft = transaction.hide(currentFragment);
                ft.show(list.get(position - 1));
                transaction.commit();
                currentFragment = list.get(position - 1);
                // commit() is asynchronous, and fl is made visible again only 50 ms later, after
                // the hide and show have had time to run.
                lv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fl.setVisibility(View.VISIBLE);
                    }
                }, 50);
                // The count is posted even on a plain switch, which never changes it.
                TableNumBean bean = new TableNumBean();
                bean.setNum(list.size());
                EventBus.getDefault().post(bean);
                adapter.notifyDataSetChanged();
            }
        });
        // Creates the first page, so the list already holds a page when any event arrives.
        addFragement();
    }

    @Subscribe
    public void onEventMainThread(TableBean mBean) {//点击打开
        // Opens the switcher by showing the list and hiding the page container, then refreshes the
        // rows.
        lv.setVisibility(View.VISIBLE);
        fl.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onEventMainThread(ReferBean mBean) {//点击刷新
        // Clears the URL of the page on show, using the same pos-to-index mapping as the click
        // handler.
        if (pos != 0)
            list.get(pos - 1).setUrl("");
        else
            list.get(pos).setUrl("");
        adapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onEventMainThread(AddTableBean mBean) {//删除卡片数量
        // Closing replaces the page on show with a fresh blank page at the same index, so the page
        // count never drops. Example: pages [C, B, A] with pos 3 remove A at index 2 and insert a
        // new page there, still posting a count of 3. With a single page, index 0 is replaced
        // whatever pos holds.
        if (list.size() == 1) {
            list.remove(0);
            addFragement(0);
        } else {
            if (pos != 0) {
                list.remove(pos - 1);
                addFragement(pos - 1);
            } else {
                list.remove(pos);
                addFragement(pos);
            }
        }
    }

    private FragmentTransaction switchFragment(Fragment targetFragment) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        if (!targetFragment.isAdded()) {
            // 隐藏当前的Fragment
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            // 添加Fragment
            transaction.add(R.id.fl, targetFragment, targetFragment.getClass().getName());

        } else {
            // 隐藏当前的Fragment
            transaction.hide(currentFragment).show(targetFragment);
        }
        currentFragment = targetFragment;
        return transaction;
    }

    /**
     * 添加新的页面片段，放在第一位
     */
    private void addFragement() {
        // Unlike the indexed overload, this one only hides the previous page, so that page stays
        // in fl and can be shown again from the switcher.
        BlankFragment fragment = BlankFragment.newInstance(this);

        // Index 0 makes the new page the first page entry, which is reached through row 1 of the
        // switcher.
        list.add(0, fragment);
        adapter.notifyDataSetChanged();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        transaction.add(R.id.fl, fragment);
        transaction.commit();
        currentFragment = fragment;
        fl.setVisibility(View.VISIBLE);
        num = list.size();
        TableNumBean bean = new TableNumBean();
        bean.setNum(list.size());
        EventBus.getDefault().post(bean);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Both visibility paths, the pager hint here and show/hide below, apply a light status bar
        // and draw the layout behind it. The flags are therefore reapplied whenever this screen
        // reappears.
        if (isVisibleToUser){
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * 在指定位置添加新的页面片段，替换当前显示的片段
     */
    private void addFragement(int position) {
        BlankFragment fragment = BlankFragment.newInstance(this);
        // pos is not changed here, so it still points at the replacement page.
        list.add(position, fragment);
        adapter.notifyDataSetChanged();
        //  添加fragment
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Only the closed page, the one on show, is removed from fl, so the hidden pages stay
        // attached to the container. A page is closed while the dApp's agreement screen
        // covers this one (its state is saved by then), hence allowing state loss.
        transaction.remove(currentFragment);
        transaction.add(R.id.fl, fragment);
        transaction.commitAllowingStateLoss();
        fl.setVisibility(View.VISIBLE);
        num = list.size();
        currentFragment = fragment;
        TableNumBean bean = new TableNumBean();
        bean.setNum(list.size());
        EventBus.getDefault().post(bean);
    }

    /**
     * Returns to the switcher by hiding the page container. Unlike the TableBean handler, it
     * leaves the visibility of lv as it is.
     */
    public void showMore() {//点击-
        fl.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Number of pages, which leaves out the add row.
     */
    public int blankSize() {
        return list.size();
    }
}
