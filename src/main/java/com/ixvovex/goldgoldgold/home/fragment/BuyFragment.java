/*
 * Shows the purchase options screen and opens the chosen top-up flow. Each time the fragment is
 * shown, and on every resume after a pause, it asks the server which top-up methods are enabled
 * and shows or hides the two option rows to match. The bank row opens a web page. The PayPal row
 * opens an amount screen for a result. A returned transaction opens a dialog with the amount, and
 * that dialog leads to the PayPal transfer page.
 */
package com.ixvovex.goldgoldgold.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.activity.BindGoldPayActivity;
import com.ixvovex.goldgoldgold.activity.MainMActivity;
import com.ixvovex.goldgoldgold.dialog.PayPalDialog;
import com.ixvovex.goldgoldgold.dialog.SetPayPSWDialog;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.home.activity.SingleH5Activity;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.paypal.activity.PayPalPageActivity;
import com.ixvovex.goldgoldgold.paypal.activity.PayPalSetCountActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BuyFragment extends Fragment implements View.OnClickListener, SetPayPSWDialog.SetPayListener, HttpRequestListener {

    RelativeLayout goldPayBuy;
    RelativeLayout payPalBuy;
    /**
     * Sent as the request code, but onActivityResult compares it only with the result code.
     */
    public static final int PAY_PAL_REQUEST_SUCCESS = 1;
    TextView buyType;

    //暂停后再次恢复时重新请求开关
    private boolean Tag = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            return;
        }
        // Records this fragment in a static field that Home1Fragment shares.
        Home1Fragment.className = "BuyFragment";
        Map<Object, Object> paramsMap = new HashMap<>();
        WebHelper.post(null, getActivity(), this, paramsMap, WebSite.functionalModulesAvailability, GET_SWITCH_TAG);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == PAY_PAL_REQUEST_SUCCESS) {//充值返回
            // The amount screen returns transId and amount; the id is passed into the dialog
            // through its parameter map.
            String transId = data.getStringExtra("transId");
            Map<Object, Object> paramsMap = new HashMap<>();
            paramsMap.put("transId", transId);
            PayPalDialog payPalDialog = new PayPalDialog(getActivity(), null, paramsMap, new PayPalDialog.CommonInterFace() {
                @Override
                public void leftClick(JSONObject jsonObjectTag, Map<Object, Object> paramsMap) {
                    // Reads transId back from the dialog's map and opens the transfer page for it.
                    getActivity().startActivity(new Intent(getActivity(), PayPalPageActivity.class).putExtra("transferId", paramsMap.get("transId").toString()));
                }

                @Override
                public void cancel(JSONObject jsonObjectTag, Map<Object, Object> paramsMap) {

                }
            });
            payPalDialog.show();
            // The amount string is converted by ConversionHelper and shown with a " Q" suffix.
            payPalDialog.setTextLayout(ConversionHelper.tranNewStringToInteger(data.getStringExtra("amount")) + " Q");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.buy_fragment, container, false);//关联布局文件

        goldPayBuy = view.findViewById(R.id.goldPayBuy);
        payPalBuy = view.findViewById(R.id.payPalBuy);
        buyType = view.findViewById(R.id.buyType);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Tag) {
            Tag = false;
            Map<Object, Object> paramsMap = new HashMap<>();
            WebHelper.post(null, getActivity(), this, paramsMap, WebSite.functionalModulesAvailability, GET_SWITCH_TAG);
        }
        ((MainMActivity) getActivity()).chooseLanguage();
    }

    @Override
    public void onPause() {
        super.onPause();
        Tag = true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached here because the row views exist only after onCreateView.
        onClickListener();
    }

    public void onClickListener() {
        goldPayBuy.setOnClickListener(this);
        payPalBuy.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.goldPayBuy://黄金购买
                getActivity().startActivity(new Intent(getActivity(), SingleH5Activity.class).putExtra("webAddress", WebSite.buyGoldH5));
                break;
            case R.id.payPalBuy://PayPal充值
                // Starting from the fragment sends the result back to this fragment's
                // onActivityResult.
                startActivityForResult(new Intent(getContext(), PayPalSetCountActivity.class), PAY_PAL_REQUEST_SUCCESS);
                break;
        }
    }


    @Override
    public void gotSetPay(boolean paySet) {
        // Opens the binding screen whatever value paySet has.
        getActivity().startActivity(new Intent(getActivity(), BindGoldPayActivity.class));
    }

    @Override
    public void httpRequestSuccess(JSONObject jsonObject, Map<Object, Object> paramsMap, String tag) {
        if (GET_SWITCH_TAG.equals(tag)) {//充值方式开关
            // optBoolean gives false for a missing key, so a flag the server leaves out hides its
            // row.
            if (jsonObject.optBoolean("paypalRecharge")) {
                payPalBuy.setVisibility(View.VISIBLE);
            } else {
                payPalBuy.setVisibility(View.GONE);
            }
            if (jsonObject.optBoolean("bankRechage")) {
                goldPayBuy.setVisibility(View.VISIBLE);
            } else {
                goldPayBuy.setVisibility(View.GONE);
            }
            // With both methods off, the heading shows the will_complete_statu1 text instead of
            // the buy type label.
            if (!jsonObject.optBoolean("paypalRecharge") && !jsonObject.optBoolean("bankRechage")) {
                buyType.setText(R.string.will_complete_statu1);
            } else {
                buyType.setText(R.string.buy_type);
            }
        }
    }

    /**
     * A failed request leaves the rows and heading as they were.
     */
    @Override
    public void httpRequestFail(VolleyError error, String tag) {

    }

    private static final String GET_SWITCH_TAG = "get_switch_tag";
}
