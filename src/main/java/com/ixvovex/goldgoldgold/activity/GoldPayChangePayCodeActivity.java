/*
 * Hosts a web page that verifies the user before the payment code is reset, and turns the messages
 * that page posts into native actions. initPageView loads the page with the current H5 language
 * and the session token. Links to the page's own origin stay in the web view, and any other link
 * goes to the system. The page calls JsInterAction.postMessage with either a plain keyword, which
 * shows a validation toast, or a JSON object whose retCode picks the next step: open the reset
 * screen with the returned token, log in again through the HTTP listener callbacks, or show an
 * error toast.
 */
package com.ixvovex.goldgoldgold.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.application.GoldgoldgoldApplication;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.AppHelper;
import com.ixvovex.goldgoldgold.help.NetWorkHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.setting.RechangePayCodeFirstActivity;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GoldPayChangePayCodeActivity extends NewBaseActivity implements  HttpRequestListener {

	/**
	 * Set after the first successful verification so that repeated success messages from the page
	 * start the reset screen only once.
	 */
	boolean verifySuccess = false;
	WebView goldPayWebView;
	LinearLayout onWebLayout;
	private ProgressBar pg1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(getBundle(savedInstanceState, R.layout.activity_gold_pay_change_pay_code, 0, "", getString(R.string.forget_pwd), "", 0));
		// When the system recreates this screen from saved state, the screen is not rebuilt. It
		// finishes, restarts the task at StartActivity and ends the process, so the flow begins
		// again from the start screen.
		if (savedInstanceState != null) {
			finish();
			Intent intent = new Intent(this, StartActivity.class);
			startActivity(Intent.makeRestartActivityTask(intent.getComponent()));
			System.exit(0);
		}
	}

	@Override
	public void initPageView() {
		// The web view, the offline layout and the progress bar must all be found before
		// webViewLoadHtml uses them.
		goldPayWebView = (WebView) findViewById(R.id.goldPayWebView);
		onWebLayout = (LinearLayout) findViewById(R.id.onWebLayout);

		pg1 = (ProgressBar) findViewById(R.id.progressBar1);
		webViewLoadHtml();
	}
	
	/**
	 * checkToken is the message field of a successful verification. The reset screen receives it
	 * as the "checkToken" extra, and this screen finishes so that Back skips it.
	 */
	public void gotoReChangePayCode(String checkToken) {
		Intent intent = new Intent(this, RechangePayCodeFirstActivity.class).putExtra("checkToken", checkToken);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Logs in again with the saved login token, the chosen language (falling back to the
	 * server-required default) and the push device id. An empty token is sent when none is saved,
	 * and the response comes back to httpRequestSuccess with the tag "h5_login_tag".
	 */
	public void gotoReLoad() {
		SharedPreferences userSp = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
		SharedPreferences languageSp = mContext.getSharedPreferences("languageSelect", Context.MODE_PRIVATE);
		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put("loginToken", userSp.getString("loginToken", ""));
		map.put("language", languageSp.getString("language", AppHelper.getServerRequireLanguage(mContext)));
		map.put("pushId", GoldgoldgoldApplication.pushService.getDeviceId());
		WebHelper.post(null, this, this, map, WebSite.loginSite, "h5_login_tag");
	}
	
	@SuppressWarnings("deprecation")
	public void webViewLoadHtml() {
		// Without a network the fallback layout replaces the web view; onRetry runs this method
		// again.
		if (NetWorkHelper.isNetworkConnected(getApplicationContext())) {
			goldPayWebView.setVisibility(View.VISIBLE);
			onWebLayout.setVisibility(View.GONE);
			String local = AppHelper.getH5Language(currentLanguage);
			// The language and the session token reach the page as the query parameters local and
			// sessionToken.
			goldPayWebView.loadUrl(WebSite.forgetH5 + "?local=" + local + "&sessionToken=" + UserBean.getUserBean().getSessionToken());
			goldPayWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
			goldPayWebView.setWebViewClient(new WebViewClient() {
				// Returning true in every case means the web view never navigates on its own.
				// Same-origin URLs are loaded explicitly, and every other URL is handed to
				// openExternally.
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					if (isForgetH5Url(url)) {
						view.loadUrl(url);
					} else {
						openExternally(url);
					}
					return true;
				}
			});
			goldPayWebView.getSettings().setJavaScriptEnabled(true);
			// The object is registered under the name "postMessage", so the page reaches it as
			// postMessage.postMessage(text).
			goldPayWebView.addJavascriptInterface(new JsInterAction(), "postMessage");
			WebSettings webSettings = goldPayWebView.getSettings();
			webSettings.setAllowFileAccess(true);
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			goldPayWebView.setWebChromeClient(new WebChromeClient() {
				@Override
				public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
					return super.onJsAlert(view, url, message, result);
				}

				// The bar shows partial progress and is hidden once loading reaches 100.
				public void onProgressChanged(WebView view, int newProgress) {
					if (newProgress == 100) {
						pg1.setVisibility(View.GONE);

					} else {
						pg1.setVisibility(View.VISIBLE);
						pg1.setProgress(newProgress);
					}
				}
			});
		} else {
			goldPayWebView.setVisibility(View.GONE);
			onWebLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Compares only the scheme and host (ignoring case) and the port; path and query are ignored.
	 * Uri.getPort returns -1 when no port is written, so a URL with an explicit :443 does not
	 * match a base URL that leaves the port out.
	 */
	private boolean isForgetH5Url(String url) {
		if (url == null) {
			return false;
		}
		Uri target = Uri.parse(url);
		Uri base = Uri.parse(WebSite.forgetH5);
		return target.getScheme() != null && target.getScheme().equalsIgnoreCase(base.getScheme())
				&& target.getHost() != null && target.getHost().equalsIgnoreCase(base.getHost())
				&& target.getPort() == base.getPort();
	}

	/**
	 * Asks the system to view the URL. If no app can handle it, the exception is logged and the
	 * link is dropped.
	 */
	private void openExternally(String url) {
		if (url == null) {
			return;
		}
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	public class JsInterAction {
		@JavascriptInterface
		public void postMessage(String name) {
			try {
				if (name.contains("userNull")) {
					Toast.makeText(GoldPayChangePayCodeActivity.this, getString(R.string.complete_user_name_not_empty_text), Toast.LENGTH_SHORT).show();
					return;
				}
				if (name.contains("passwordNull")) {
					Toast.makeText(GoldPayChangePayCodeActivity.this, getString(R.string.login_psw_edit_text), Toast.LENGTH_SHORT).show();
					return;
				}
				if (name.contains("mobileNull")) {
					Toast.makeText(GoldPayChangePayCodeActivity.this, getString(R.string.login_phone_edit_text), Toast.LENGTH_SHORT).show();
					return;
				}
				if (name.contains("mobileError")) {
					Toast.makeText(GoldPayChangePayCodeActivity.this, getString(R.string.input_right_phone_string), Toast.LENGTH_SHORT).show();
					return;
				}
				JSONObject jsAction = new JSONObject(name);
				if ("00000".equals(jsAction.optString("retCode"))) {
					// The flag is set after navigation starts, so a second "00000" message does
					// nothing.
					if (verifySuccess != true) { 
						gotoReChangePayCode(jsAction.optString("message"));
						verifySuccess = true;
					}
				} else if ("00002".equals(jsAction.optString("retCode"))) {
					gotoReLoad();
				} else if ("00003".equals(jsAction.optString("retCode"))) {
					Toast.makeText(GoldPayChangePayCodeActivity.this, getString(R.string.complete_info_string), Toast.LENGTH_SHORT).show();
				} else if ("01017".equals(jsAction.optString("retCode"))) {
					Toast.makeText(GoldPayChangePayCodeActivity.this, getString(R.string.error_code_01017), Toast.LENGTH_SHORT).show();
				} else if ("01018".equals(jsAction.optString("retCode"))) {
					Toast.makeText(GoldPayChangePayCodeActivity.this, getString(R.string.gold_no_bind_string), Toast.LENGTH_SHORT).show();
				} else if ("01022".equals(jsAction.optString("retCode"))) {
					Toast.makeText(GoldPayChangePayCodeActivity.this, getString(R.string.error_code_01022), Toast.LENGTH_SHORT).show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void httpRequestSuccess(JSONObject jsContent, Map<Object, Object> requestArgs, String tag) {

		if (jsContent.optString("retCode").equals("00000")) {
			SharedPreferences userSp = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);

			SharedPreferences.Editor editorUser = userSp.edit();

			Gson gson = new Gson();
			UserBean userBean = gson.fromJson(jsContent.toString(), UserBean.class);

			UserBean.getUserBean().setSessionToken(userBean.getSessionToken());
			UserBean.getUserBean().setUser(userBean.getUser());

			editorUser.putString("areaCode", userBean.getUser().getAreaCode());
			editorUser.putString("userPhone", userBean.getUser().getPhone());
			editorUser.putString("loginToken", userBean.getLoginToken());

			editorUser.commit();
		}
	}

	@Override
	public void httpRequestFail(VolleyError error, String tag) {

	}

	public void onRetry(View view) {
		webViewLoadHtml();
	}
}
