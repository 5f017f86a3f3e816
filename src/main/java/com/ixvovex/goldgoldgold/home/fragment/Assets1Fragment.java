/*
 * Shows the user's gold and USD asset totals and routes the save-gold and withdraw taps through
 * payment-password and identity checks. Balance data arrives as a JSONObject on EventBus. setData
 * parses it into the shared MoneyBean wallet list, gives each wallet a per-currency icon, and
 * writes formatted totals into goldCount and goldCount1. Withdraw taps check UserBean's
 * pay-password flag, then the cached isVeif preference, and otherwise fall back to
 * GetAuthenInfoUtils.httpAuthInfo. Its success callback picks an auth dialog, the remittance H5
 * page or the pay-password dialog. SelectDialog callbacks store the chosen display unit under
 * "select".
 */
package com.ixvovex.goldgoldgold.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.activity.BindGoldPayActivity;
import com.ixvovex.goldgoldgold.base.BaseFragment;
import com.ixvovex.goldgoldgold.bean.MoneyBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.dialog.AuthDialog;
import com.ixvovex.goldgoldgold.dialog.RemarkDialog;
import com.ixvovex.goldgoldgold.dialog.SelectDialog;
import com.ixvovex.goldgoldgold.dialog.SetPayPSWDialog;
import com.ixvovex.goldgoldgold.gold.buy.ByGoldTransferActivity;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.ListHelper;
import com.ixvovex.goldgoldgold.home.activity.SingleH5Activity;
import com.ixvovex.goldgoldgold.home.adapter.MoneyAdapter;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.message.EventMessage;
import com.ixvovex.goldgoldgold.setting.SetPayCodeActivity;
import com.ixvovex.goldgoldgold.tools.GetAuthenInfoUtils;
import com.ixvovex.goldgoldgold.user.activity.RechargeActivity;
import com.ixvovex.goldgoldgold.user.activity.SaveGoldActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * The fragment is itself the callback for the wallet adapter, view clicks, SelectDialog, the auth
 * lookup and SetPayPSWDialog, so each of them reports back into methods below.
 */
public class Assets1Fragment extends BaseFragment implements MoneyAdapter.RechargeClickListener, View.OnClickListener, SelectDialog.SelectListener, SelectDialog.SelectListener1, GetAuthenInfoUtils.AuthenInfoListener, SetPayPSWDialog.SetPayListener {

    private TextView baseCurrency;


    private TextView goldCount,goldCount1;
    private TextView goldText;
    /**
     * Assigned only in the goldText click branch; onSelect and onSelect1 dismiss it, so they rely
     * on the dialog having been opened there.
     */
    private SelectDialog dialog;
    private String select;


    /**
     * Both amounts are null until the first setData; onSelect and onSelect1 copy them into
     * goldCount.
     */
    private String amountOfGold;
    private String amountOfUSD;
    /**
     * Preferences file "isShowAssets"; edit writes the "select" choice and isHide is read from it.
     */
    private SharedPreferences isShowAssets;
    private SharedPreferences.Editor edit;
    /**
     * Static, so it is shared by every instance; it is false when the key has never been stored.
     */
    public static Boolean isHide;

    private ScrollView assetsSv;
    /**
     * The "user" preferences file; only its "isVeif" flag is read here, in the withdraw branch.
     */
    private SharedPreferences mySharedPreferences;
    private SharedPreferences.Editor myEditor;

    private LinearLayout ll_save_gold;

    private LinearLayout ll_get;


    public static Assets1Fragment newInsTance() {
        return new Assets1Fragment();
    }

    @Override
    protected void initData() {
        // Registering here and again in onResume is guarded by isRegistered in onResume, because
        // EventBus rejects a second register of the same subscriber.
        EventBus.getDefault().register(this);
        isShowAssets = getActivity().getSharedPreferences("isShowAssets", Context.MODE_PRIVATE);
        edit = isShowAssets.edit();
        mySharedPreferences = getActivity().getSharedPreferences("user", 0);
        myEditor = mySharedPreferences.edit();// 获取Editor

        isHide = isShowAssets.getBoolean("isShowAssets", false);

    }

    @Override
    protected void initView(View view) {
        baseCurrency = view.findViewById(R.id.baseCurrency);
        goldCount = view.findViewById(R.id.goldCount);
        assetsSv = view.findViewById(R.id.assets_sv);
        goldCount1 = view.findViewById(R.id.goldCount1);
        ll_save_gold = view.findViewById(R.id.ll_save_gold);
        goldText = view.findViewById(R.id.goldText);
        ll_get = view.findViewById(R.id.ll_get);

        ll_save_gold.setOnClickListener(this);
        ll_get.setOnClickListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Scrolls back to the top when the page becomes visible, unless Home1Fragment.className is
        // "Home1Fragment"; assetsSv is null until initView has run.
        if (isVisibleToUser && !Home1Fragment.className.equals("Home1Fragment") && assetsSv != null) {
            assetsSv.smoothScrollTo(0, 0);
        }
    }


    /**
     * view的高度总和设置listview的高度
     *
     * @param listView
     */
    private static void setListViewHeight(ListView listView) {
        // 如果没有设置数据适配器，则ListView没有子项，返回。
        if (listView == null) return;
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totleHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totleHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // listView.getDividerHeight()获取子项间分隔符的高度
        params.height = totleHeight + (listView.getDividerHeight() * (listView.getCount() - 1));
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Each resume returns the scroll view to the top.
        if (assetsSv != null)
            assetsSv.smoothScrollTo(0,0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering while paused means JSONObject events posted in the background never reach
        // setData.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * With no threadMode the event is delivered on the posting thread, and setData writes to
     * TextViews, so posters must post on the main thread.
     */
    @Subscribe
    public void onEvent(JSONObject jsonObject) {
        setData(jsonObject);

    }

    public void setData(JSONObject jsonObject) {

        // Skips all work once the fragment is detached from its activity.
        if(getActivity()==null||getActivity().getApplicationContext()==null){
            return;
        }
        addIconToList(jsonObject);


        MoneyBean.getMoneyBean().getWallets();
        // The gold string goes through fmtMicrometer then trimZero, and the USD string through
        // getTwoDot3 then fmtMicrometer; optString gives an empty string for a missing key.
        amountOfGold = ByGoldTransferActivity.fmtMicrometer(jsonObject.optString("amountOfGold4String"));
        amountOfGold = ConversionHelper.trimZero(amountOfGold);
        amountOfUSD = ByGoldTransferActivity.fmtMicrometer(ConversionHelper.getTwoDot3(jsonObject.optString("amountOfUSD4String")));
        goldCount1.setText(amountOfUSD);
        // goldCount always receives the gold amount here, whatever unit was last chosen through
        // onSelect or onSelect1.
        goldCount.setText(amountOfGold);
    }

    public void addIconToList(JSONObject jsonObject) {
        //把钱包列表传入Model类中
        //暂时加个icon
        /**
         * CNY     人民币
         * HKD     港币
         * MOP    澳门币
         * USD    美元
         * VIP      vip金元
         * EUR     欧元
         * AUD     澳元
         * JPY      日元
         * GBP      英镑
         */
        Gson gson = new Gson();
        //调用gson将jsonObj转化为json字符串，再将json字符串转化为Wallet对象

        MoneyBean bean = gson.fromJson(jsonObject.toString(), MoneyBean.class);
        // The wallet list is replaced on the MoneyBean singleton, so any other reader of
        // getMoneyBean().getWallets() sees the new list and the icons set below.
        MoneyBean.getMoneyBean().setWallets(ListHelper.getWalletList(bean));
        if (MoneyBean.getMoneyBean() != null && MoneyBean.getMoneyBean().getWallets() != null) {
            for (int i = 0 ; i < MoneyBean.getMoneyBean().getWallets().size(); i ++) {
                // Currency codes not matched by a case leave that wallet's icon unchanged.
                switch (MoneyBean.getMoneyBean().getWallets().get(i).getCurrency()) {
                    case "CNY":
                        MoneyBean.getMoneyBean().getWallets().get(i).setIcon(R.drawable.icon_cny);
                        break;
                    case "USD":
                        MoneyBean.getMoneyBean().getWallets().get(i).setIcon(R.drawable.icon_usd);
                        break;
                    case "HKD":
                        MoneyBean.getMoneyBean().getWallets().get(i).setIcon(R.drawable.icon_hkd);
                        break;

                    case "GBP":
                        MoneyBean.getMoneyBean().getWallets().get(i).setIcon(R.drawable.icon_gbr);
                        break;
                    case "AUD":
                        MoneyBean.getMoneyBean().getWallets().get(i).setIcon(R.drawable.icon_dollar);
                        break;

                    case "MOP":
                        MoneyBean.getMoneyBean().getWallets().get(i).setIcon(R.drawable.icon_mop);
                        break;
                    case "EUR":
                        MoneyBean.getMoneyBean().getWallets().get(i).setIcon(R.drawable.icon_eur);
                        break;
                    case "VIP":
                        MoneyBean.getMoneyBean().getWallets().get(i).setIcon(R.drawable.icon_vip);
                        break;

                    case "JPY":
                        MoneyBean.getMoneyBean().getWallets().get(i).setIcon(R.drawable.icon_gpy);
                        break;
                }
            }
        }
    }

    @Override
    public void goRecharge(MoneyBean.Wallet wallet) {
        // The wallet argument is ignored; every currency opens the same RechargeActivity.
        startActivity(new Intent(getActivity(), RechargeActivity.class));
    }

    @Override
    public void onClick(View v) {
        // In initView only ll_save_gold and ll_get are given this listener.
        switch (v.getId()) {
            case R.id.goldText:
                dialog = new SelectDialog(getActivity(), this, this);
                dialog.show();
                break;
            case R.id.helpImage:
                RemarkDialog remarkDialog = new RemarkDialog(getActivity());
                remarkDialog.show();
                break;
            case R.id.ll_save_gold://存金跳转

                // A payment password is required first; if it is missing, SetPayPSWDialog reports
                // back through gotSetPay.
                if (UserBean.getUserBean().getUser().isPayPwd()){//是否设置了支付密码
                    startActivity(new Intent(getActivity(), SaveGoldActivity.class));
                }else {
                    SetPayPSWDialog setPayPSWDialog1 = new SetPayPSWDialog(getActivity(), this, false);
                    setPayPSWDialog1.show();
                }
                break;
            case R.id.ll_get://提金


                if (UserBean.getUserBean().getUser().isPayPwd()){

                    // A cached isVeif of true opens the remittance H5 page at once with typeWhish
                    // "1"; otherwise the auth status is fetched and the result arrives in success.
                    boolean isVeif = mySharedPreferences.getBoolean("isVeif", false);
                    if (isVeif) {
                        startActivity(new Intent(getActivity(), SingleH5Activity.class).putExtra("webAddress", WebSite.remittanceH5Site).putExtra("typeWhish","1"));
                    } else {
                        GetAuthenInfoUtils.httpAuthInfo(this, getActivity());
                    }

                }else {
                    SetPayPSWDialog setPayPSWDialog = new SetPayPSWDialog(getActivity(), this, false);
                    setPayPSWDialog.show();
                }

                break;
        }


    }

    @Override
    public void onSelect() {

        // commit writes synchronously, so the stored "1" (USD) is on disk before the dialog
        // closes.
        edit.putString("select", "1");
        edit.commit();
        goldCount.setText(amountOfUSD);
        dialog.dismiss();
    }

    @Override
    public void onSelect1() {

        // Stores "2" and switches goldCount back to the gold amount.
        edit.putString("select", "2");
        edit.commit();
        goldCount.setText(amountOfGold);
        dialog.dismiss();
    }

    @Override
    public void success(int isSkip, int isReviewed, String realName, String identityId, String reviewRemark, boolean isImmediateTransitionToH5) {


        if (isSkip == 0) {
            ifVerif(getActivity());
        } else if (isSkip == 1) {
            new AuthDialog(getActivity(), getString(R.string.wait_for_review), isReviewed, reviewRemark, isImmediateTransitionToH5).show();
        } else if (isSkip == 2) {//如果成功跳转H5界面
            if (UserBean.getUserBean().getUser().getUserType() == 0) {
                // For user type 0 without an immediate H5 transition, the pay-password check
                // decides between the remittance page and the set-password dialog.
                if (!isImmediateTransitionToH5) {
                    final boolean payPwd = UserBean.getUserBean().getUser().isPayPwd();
                    if (payPwd) {
                        startActivity(new Intent(getActivity(), SingleH5Activity.class)
                                .putExtra("webAddress", WebSite.remittanceH5Site)
                                .putExtra("typeWhish","1"));
                    } else {
                        SetPayPSWDialog setPayPSWDialog = new SetPayPSWDialog(getActivity(), this, false);
                        setPayPSWDialog.show();
                    }
                } else {
                    // isReviewed values other than 1, 2 and 3 show nothing.
                    if (isReviewed == 2) {
                        new AuthDialog(getActivity(), getActivity().getString(R.string.financial_safety_re), isReviewed, reviewRemark, isImmediateTransitionToH5).show();
                    } else if (isReviewed == 1) {
                        new AuthDialog(getActivity(), getString(R.string.wait_for_review), isReviewed, reviewRemark, isImmediateTransitionToH5).show();
                    } else if (isReviewed == 3) {
                        new AuthDialog(getActivity(), getString(R.string.auth_fail), isReviewed, reviewRemark, isImmediateTransitionToH5).show();
                    }
                }
            } else if (UserBean.getUserBean().getUser().getUserType() == 10) {
                final boolean payPwd = UserBean.getUserBean().getUser().isPayPwd();
                if (payPwd) {
                    startActivity(new Intent(getActivity(), SingleH5Activity.class)
                            .putExtra("webAddress", WebSite.remittanceH5Site)
                            .putExtra("typeWhish","1"));
                } else {
                    SetPayPSWDialog setPayPSWDialog = new SetPayPSWDialog(getActivity(), this, false);
                    setPayPSWDialog.show();
                }
            }
        } else if (isSkip == 3) {
            new AuthDialog(getActivity(), getString(R.string.auth_fail), isReviewed, reviewRemark, isImmediateTransitionToH5).show();
        }
    }


    /**
     * Static and taking a Context so it can be called without a fragment instance; it uses the
     * two-argument AuthDialog with the financial_safety text.
     */
    public static void ifVerif(Context context) {
        AuthDialog authDialog = new AuthDialog(context, context.getString(R.string.financial_safety));
        authDialog.show();
    }

    @Override
    public void gotSetPay(boolean type) {

        if (type) {//已经设置过支付密码了
            startActivity(new Intent(getActivity(), BindGoldPayActivity.class));
        } else {
            Intent intent = new Intent(getActivity(), SetPayCodeActivity.class);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.assets1_fragment;
    }

    /**
     * EventMessage posts are received here and dropped.
     */
    @Subscribe
    public void onEventMainThread(EventMessage message) {
    }

}
