/*
 * Shows a paged list of bulletin notices in a pull-to-refresh list and opens a tapped notice in a
 * web page screen. requestNotice posts one page of ten. The answer comes back through
 * httpRequestSuccess or httpRequestFail. Those read the shared loadType and pageNum to decide
 * whether to replace the list, append to it, or roll the page back. onRefresh and onLoadMore set
 * loadType at once, but they change pageNum and send the request only after a 600 ms delay;
 * onDestroyView drops any such pending task. A refresh that returns nothing swaps the list for an
 * empty-state layout.
 */
package com.ixvovex.goldgoldgold.news.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.bean.NoticeBean;
import com.ixvovex.goldgoldgold.help.AppHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.home.activity.SingleH5Activity;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.news.adapter.NoticeAdapter;
import com.ixvovex.goldgoldgold.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SystemNoticeFragment extends Fragment implements HttpRequestListener, XListView.IXListViewListener,
        NoticeAdapter.NoticeListener {

    /**
     * Response callbacks compare against this tag and ignore any other, so only answers to
     * requestNotice change the list.
     */
    private static final String NOTICE_TAG = "get_notice_tag";
    private static final String REFRESH = "REFRESH";
    private static final String LOAD_MORE = "LOAD_MORE";

    private XListView noticeListView;
    private LinearLayout noDataLayout;
    private ImageView noDataImage;
    private TextView noDataText;

    private NoticeAdapter noticeAdapter;
    private final List<NoticeBean.BulletinInfoDTO> noticeList = new ArrayList<>();
    private final ArrayList<String> tagList = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private int pageNum = 1;
    private String loadType = REFRESH;
    /**
     * firstLoad is an instance field, so a view recreated for the same fragment does not send the
     * initial request again.
     */
    private boolean firstLoad = true;

    public static SystemNoticeFragment newInstance() {
        return new SystemNoticeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_system_notice, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initListView();
        requestFirstPage();
    }

    private void initView(View view) {
        noticeListView = view.findViewById(R.id.noticeListView);
        noDataLayout = view.findViewById(R.id.noDataLayout);
        noDataImage = view.findViewById(R.id.noDataImage);
        noDataText = view.findViewById(R.id.noDataText);
    }

    private void initListView() {
        noticeListView.setPullRefreshEnable(true);
        noticeListView.setPullLoadEnable(true);
        noticeListView.setAutoLoadEnable(true);
        noticeListView.setXListViewListener(this);
        // The adapter gets the same noticeList that handleRequestData clears on an empty refresh
        // and that httpRequestFail checks for emptiness.
        noticeAdapter = new NoticeAdapter(requireActivity(), noticeList, this);
        noticeListView.setAdapter(noticeAdapter);
    }

    private void requestFirstPage() {
        if (!firstLoad) {
            return;
        }
        firstLoad = false;
        pageNum = 1;
        loadType = REFRESH;
        requestNotice(pageNum);
    }

    private void requestNotice(int page) {
        // isAdded is checked first because requireContext throws once the fragment is detached,
        // which can happen before a delayed task runs.
        if (!isAdded()) {
            return;
        }
        int languageType = AppHelper.getLanguageType(requireContext());
        Map<Object, Object> map = new HashMap<>();
        map.put("languageType", languageType);
        map.put("ascription", 3);
        map.put("currentPage", page);
        // pageSize 10 must match the size check in handleRequestData that decides whether more
        // pages may exist.
        map.put("pageSize", 10);
        map.put("listStatus", false);
        map.put("typeId", WebSite.goldgoldgoldSite);
        WebHelper.post(tagList, getActivity(), this, map, WebSite.getBulletinInfo, NOTICE_TAG);
    }

    @Override
    public void httpRequestSuccess(JSONObject response, Map<Object, Object> map, String tag) {
        if (!NOTICE_TAG.equals(tag) || !isAdded()) {
            return;
        }
        // Both indicators are stopped whatever the loadType, so the spinner that is actually
        // running is always cleared.
        stopLoading();
        NoticeBean bean;
        try {
            bean = new Gson().fromJson(response.toString(), NoticeBean.class);
        } catch (Exception e) {
            // An unparsable response is handled exactly like an empty page.
            handleRequestData(null);
            return;
        }
        handleRequestData(bean == null ? null : bean.getBulletinList());
    }

    /**
     * On REFRESH, an empty result clears the rows and shows the empty state, and a non-empty one
     * replaces the rows and scrolls to the top. On LOAD_MORE, an empty result keeps the current
     * rows and only turns off further loading.
     */
    private void handleRequestData(List<NoticeBean.BulletinInfoDTO> list) {
        boolean empty = list == null || list.isEmpty();
        if (REFRESH.equals(loadType)) {
            if (empty) {
                noticeList.clear();
                noticeAdapter.notifyDataSetChanged();
                showNoData();
                noticeListView.setPullLoadEnable(false);
                return;
            }
            showList();
            noticeAdapter.refresh(list);
            noticeListView.setSelection(0);
        } else {
            if (empty) {
                noticeListView.setPullLoadEnable(false);
                return;
            }
            showList();
            noticeAdapter.loadMore(list);
        }
        // A full page keeps load-more on, for example 10 rows. A short page such as 7 rows marks
        // the last page and turns it off. If the last page holds exactly 10, one more request
        // returns empty and reaches the LOAD_MORE empty branch.
        noticeListView.setPullLoadEnable(list.size() >= 10);
    }

    @Override
    public void httpRequestFail(VolleyError error, String tag) {
        if (!NOTICE_TAG.equals(tag) || !isAdded()) {
            return;
        }
        stopLoading();
        // This undoes the increment from onLoadMore so a retry asks for the same page; if page 3
        // fails, pageNum goes back to 2 and the next load-more asks for 3 again.
        if (LOAD_MORE.equals(loadType) && pageNum > 1) {
            pageNum--;
        }
        // Rows already shown stay visible on failure; the empty state appears only when there is
        // nothing to show.
        if (noticeList.isEmpty()) {
            showNoData();
        }
        String message = error == null ? "网络请求失败" : error.toString();
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRefresh() {
        // loadType changes now, while pageNum changes only when the delayed task runs.
        loadType = REFRESH;
        handler.postDelayed(() -> {
            if (!isAdded()) {
                return;
            }
            pageNum = 1;
            // Load-more is turned back on here because an empty or short page turned it off.
            noticeListView.setPullLoadEnable(true);
            requestNotice(pageNum);
        }, 600);
    }

    @Override
    public void onLoadMore() {
        loadType = LOAD_MORE;
        handler.postDelayed(() -> {
            if (!isAdded()) {
                return;
            }
            pageNum++;
            requestNotice(pageNum);
        }, 600);
    }

    @Override
    public void clickNotice(NoticeBean.BulletinInfoDTO notice) {
        if (notice == null || !isAdded()) {
            return;
        }
        String url;
        // TEXT builds an article address from the notice id, PDF uses pdfUrl, and any other type,
        // including null, uses h5Url.
        if ("TEXT".equals(notice.getDetailsType())) {
            url = WebSite.h5Site + "article/?id=" + notice.getId();
        } else if ("PDF".equals(notice.getDetailsType())) {
            url = notice.getPdfUrl();
        } else {
            url = notice.getH5Url();
        }
        // A null or empty address shows a toast instead of opening the web page.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(requireContext(), "公告地址不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(requireContext(), SingleH5Activity.class);
        intent.putExtra("webAddress", url);
        startActivity(intent);
    }

    private void showList() {
        noticeListView.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
    }

    private void showNoData() {
        noticeListView.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
        noDataText.setText(getString(R.string.no_data_text));
        noDataImage.setBackgroundResource(R.drawable.pic_no_announce);
    }

    private void stopLoading() {
        if (noticeListView != null) {
            noticeListView.stopRefresh();
            noticeListView.stopLoadMore();
        }
    }

    @Override
    public void onDestroyView() {
        // Removing every pending callback stops a delayed refresh or load-more from sending a
        // request after the view is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

}
