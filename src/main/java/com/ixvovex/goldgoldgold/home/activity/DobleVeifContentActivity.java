/*
 * Shows the user a two-factor secret fetched from the server, lets them copy it or view it as a QR
 * code in an overlay, links to two help pages, and moves on to StartVeifActivity. The request is
 * sent from initPageView through getDate. Its reply reaches httpRequestSuccess, which fills the
 * secretKey and qrcode fields that the copy and QR buttons read later. Until that reply arrives
 * those fields are still null. The activity stays registered on EventBus from onCreate to
 * onDestroy, so an EventViefFinishBean posted by a later screen closes it.
 */
package com.ixvovex.goldgoldgold.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.EventViefFinishBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.CopyButtonLibrary;
import com.ixvovex.goldgoldgold.tools.EncodingUtils;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Second step of the two-factor setup flow. It also acts as the HTTP callback for its own request,
 * and the tag separates its reply from others.
 */
public class DobleVeifContentActivity extends NewBaseActivity implements HttpRequestListener {
    Handler handler = new Handler();
    /**
     * Passed with the request in getDate and compared in httpRequestSuccess, so only this
     * request's reply updates the screen.
     */
    private static final String GENERATE_TWO_FACTOR_AUTHCAILD_SEACRET_TAG = "generate_two_factor_authcaild_seacret_tag";
    private TextView tv_copy,tv_code,tv_check_code;
    private Button tv_go;
    private ImageView iv_scan,iv_close;
    /**
     * Assigned only by a successful reply in httpRequestSuccess; before that both are null.
     */
    private String qrcode,secretKey;
    private LinearLayout ll_code;
    private TextView tv_google_veif,tv_wr_veif;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_doble_veif_content, 0, "", "", "", 0));
        // A non-null saved state means Android recreated the activity, not the user opening it.
        // The task is restarted at StartActivity with a cleared back stack and the process is
        // ended, so the registration below is not reached in that case.
        if (savedInstanceState != null) {
            finish();
            Intent intent = Intent.makeRestartActivityTask(new Intent(this, StartActivity.class).getComponent());
            startActivity(intent);
            System.exit(0);
        }
        // Required for onEvent to receive the finish event; it is balanced by the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        StatusbarUtils.enableTranslucentStatusbar1(this);
    }



    @Override
    protected void initPageView() {
        super.initPageView();
        tv_copy = (TextView) findViewById(R.id.tv_copy);
        tv_code = (TextView) findViewById(R.id.tv_code);
        tv_go = (Button) findViewById(R.id.tv_go);
        tv_check_code = (TextView) findViewById(R.id.tv_check_code);
        iv_scan = (ImageView) findViewById(R.id.iv_scan);
        ll_code = (LinearLayout) findViewById(R.id.ll_code);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        leftImage = (ImageView) findViewById(R.id.leftImage);
        leftImage.setVisibility(View.VISIBLE);
        tv_google_veif = (TextView) findViewById(R.id.tv_google_veif);
        tv_wr_veif = (TextView) findViewById(R.id.tv_wr_veif);
        tv_google_veif.setText(getClickableSpanLogin(this,currentLanguage));//设置字体高亮显示，并设置点击事件
        tv_google_veif.setMovementMethod(LinkMovementMethod.getInstance());//单独使用没有效果加上这句话文字点击才开始起作用

        tv_wr_veif.setText(getClickableSpanLogin1(this,currentLanguage));//设置字体高亮显示，并设置点击事件
        tv_wr_veif.setMovementMethod(LinkMovementMethod.getInstance());//单独使用没有效果加上这句话文字点击才开始起作用
        // Copies whatever tv_code shows, which is the secret key once the reply has been handled.
        tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new CopyButtonLibrary(DobleVeifContentActivity.this, tv_code).init();
            }
        });

        // An empty listener makes the overlay clickable, so taps on it are consumed instead of
        // reaching the views behind it.
        ll_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Hides the QR overlay again; the bitmap stays on iv_scan.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_code.setVisibility(View.GONE);
            }
        });

        tv_check_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The thread only posts to handler, which was created on the main thread, so the
                // QR encoding itself runs on the main thread, where iv_scan can be touched. qrcode
                // is read at the moment the posted runnable runs.
                new Thread(new Runnable() {
                    Bitmap bitmap = null;

                    @Override
                    public void run() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                bitmap = EncodingUtils.createQRCode(qrcode, 1200, 1200, bitmap);
                                iv_scan.setImageBitmap(EncodingUtils.createQRCode(qrcode, 1200, 1200, null));
                                iv_scan.setImageBitmap(EncodingUtils.createQRCode(qrcode, 1200, 1200, null));
                            }
                        });
                    }
                }).start();
                // Runs at once, so the overlay becomes visible before the posted runnable has set
                // the image.
                ll_code.setVisibility(View.VISIBLE);

            }
        });

        tv_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continues the setup; this screen closes later through onEvent.
                startActivity(new Intent(DobleVeifContentActivity.this,StartVeifActivity.class));
            }
        });
        getDate();
    }

    /**
     * 设置字体颜色高亮显示
     */
    public static SpannableString getClickableSpanLogin(Context context, String lang) {
        // The whole string gets both the click span and the colour span, from 0 to its length. A
        // tap opens SingleH5Activity with WebSite.gooleH5 as "webAddress". context must be able to
        // start activities, which holds here because the activity passes itself.
        String clickStr= context.getString(R.string.san_yindao_g);
        SpannableString loginSp = new SpannableString(clickStr);
        // 设置字体点击事件
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 打开H5页面
                context.startActivity(new Intent(context, SingleH5Activity.class).putExtra("webAddress", WebSite.gooleH5));
            }
        };
        //设置可点击
        loginSp.setSpan(clickableSpan, 0, clickStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        /**
         * 设置文字颜色
         */
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_003eb6));
        // Span 也支持 updateDrawState 方法
        loginSp.setSpan(foregroundColorSpan, 0, clickStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return loginSp;
    }

    /**
     * 设置字体颜色高亮显示
     */
    public static SpannableString getClickableSpanLogin1(Context context, String lang) {
        // Same construction as getClickableSpanLogin, but the text comes from san_yindao_w and the
        // link opens WebSite.wrH5.
        String clickStr= context.getString(R.string.san_yindao_w);
        SpannableString loginSp = new SpannableString(clickStr);
        // 设置字体点击事件
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 打开H5页面
                context.startActivity(new Intent(context, SingleH5Activity.class).putExtra("webAddress", WebSite.wrH5));
            }
        };
        //设置可点击
        loginSp.setSpan(clickableSpan, 0, clickStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        /**
         * 设置文字颜色
         */
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_003eb6));
        // Span 也支持 updateDrawState 方法
        loginSp.setSpan(foregroundColorSpan, 0, clickStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return loginSp;
    }


    private void getDate() {
        // Sends an empty parameter map; the session token goes into the URL built by WebSite. The
        // reply comes back to httpRequestSuccess with GENERATE_TWO_FACTOR_AUTHCAILD_SEACRET_TAG.
        WebHelper.post(null, this, DobleVeifContentActivity.this, new HashMap<Object, Object>(),
                WebSite.generateTowFactorAuthValidSecretKey(UserBean.getUserBean().getSessionToken()),
                GENERATE_TWO_FACTOR_AUTHCAILD_SEACRET_TAG);
    }


    @Subscribe
    public void onEvent(EventViefFinishBean eventViefFinishBean) {//接受到下面界面的退出

        finish();

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void httpRequestSuccess(JSONObject jObj, Map<Object, Object> valueMap, String tag) {
        if (GENERATE_TWO_FACTOR_AUTHCAILD_SEACRET_TAG.equals(tag)) {
            // optString gives an empty string for a missing retCode, so this never throws;
            // anything other than "00000" is ignored.
            if (jObj.optString("retCode").equals("00000")) {
                // getString throws if a key is missing, and the catch swallows it. If secretKey is
                // present but qrcode is not, secretKey is stored while tv_code keeps its previous
                // text.
                try {
                    secretKey = jObj.getString("secretKey");
                    qrcode = jObj.getString("qrcode");
                    tv_code.setText(secretKey);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Failures are not handled, so tv_code keeps its layout text and qrcode stays null.
     */
    @Override
    public void httpRequestFail(VolleyError error, String tag) {

    }
}
