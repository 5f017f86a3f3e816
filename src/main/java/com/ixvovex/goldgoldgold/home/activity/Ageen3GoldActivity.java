/*
 * initPageView reads the extras that getData stored in bundle, so the intent must carry
 * "userAgreement", "listC" and "clientId". Agreeing only sends the token request, tagged
 * GET_ASSTOKENS_TAG. The event post, the stored consent and finish() all wait for a successful
 * response. Declining posts its event and closes at once, with no request.
 */
package com.ixvovex.goldgoldgold.home.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.AgreenBean;
import com.ixvovex.goldgoldgold.bean.NoAgreenBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.home.adapter.AgreenContentAdapter;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * A dApp's agreements, opened from the browser page (BlankFragment) after its disclaimer was
 * agreed: the user agreement (userAgreement), the titles of the dApp's agreements (listC) and
 * the choice. Agreeing asks for the dApp's ossToken (clientId), remembers the consent under
 * "user" + userId + clientId in "userAgr" and hands the token to the page (AgreenBean);
 * declining tells the page of clientId so (NoAgreenBean).
 */
public class Ageen3GoldActivity extends NewBaseActivity implements HttpRequestListener {

    /**
     * Tag of the ossTokens request, so httpRequestSuccess can ignore responses to any other
     * request.
     */
    private static final String GET_ASSTOKENS_TAG = "get_ossTokens_tag";

    private Bundle bundle;
    /**
     * Editor of the "userAgr" preferences, created in initPageView and committed only after a
     * successful token response.
     */
    private SharedPreferences.Editor myEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_ageen3_gold, 0, "", "", "", 0));
    }

    @Override
    protected void getData() {
        bundle = getIntent().getExtras();
    }

    @Override
    protected void initPageView() {
        myEditor = getSharedPreferences("userAgr", Activity.MODE_PRIVATE).edit();
        TextView tv_content = (TextView) findViewById(R.id.tv_content);
        ListView lv = (ListView) findViewById(R.id.lv);
        Button tv_agreen = (Button) findViewById(R.id.tv_agreen);
        TextView tv_no_agreen = (TextView) findViewById(R.id.tv_no_agreen);
        tv_content.setText(bundle.getString("userAgreement"));
        lv.setAdapter(new AgreenContentAdapter(this, bundle.getSerializable("listC")));
        tv_agreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAgreen();
            }
        });
        tv_no_agreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoAgreenBean noAgreenBean = new NoAgreenBean();
                noAgreenBean.setClientId(bundle.getString("clientId"));
                EventBus.getDefault().post(noAgreenBean);
                finish();
            }
        });
    }

    /**
     * clientId is the only body parameter; the session token travels in the URL built by
     * WebSite.ossTokens.
     */
    private void getAgreen() {
        Map<Object, Object> requestParams = new HashMap<>();
        requestParams.put("clientId", bundle.getString("clientId"));
        WebHelper.post(this.tagList, this, this, requestParams, WebSite.ossTokens(UserBean.getUserBean().getSessionToken()), GET_ASSTOKENS_TAG);
    }

    @Override
    public void httpRequestSuccess(JSONObject result, Map<Object, Object> requestParams, String tag) {
        // Only retCode "00000" counts as success. Any other code, or a missing one (optString
        // gives ""), leaves the screen open with nothing posted or stored.
        if (GET_ASSTOKENS_TAG.equals(tag) && result.optString("retCode").equals("00000")) {
            AgreenBean agreenBean = new AgreenBean();
            agreenBean.setOssToken(result.optString("ossToken"));
            EventBus.getDefault().post(agreenBean);
            // For example, userId 12 and clientId "abc" store true under "user12abc".
            myEditor.putBoolean("user" + UserBean.getUserBean().getUser().getUserId() + bundle.getString("clientId"), true);
            myEditor.commit();
            finish();
        }
    }

    /**
     * A failed request does nothing, so the screen stays open and the user can tap agree again.
     */
    @Override
    public void httpRequestFail(VolleyError volleyError, String tag) {

    }
}
