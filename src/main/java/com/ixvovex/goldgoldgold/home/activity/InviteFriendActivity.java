/*
 * Hosts the invite-friends web page in a WebView and connects it to native features.
 * webViewLoadHtml builds the page URL from the H5 language, the current session token and a notch
 * flag. It serves asset-path requests from the app's bundled assets and drives a progress bar and
 * header; with no network it shows a retry layout instead. The page calls back through
 * JsInterAction.postMessage, whose JSON "type" selects sharing, header hiding, back handling,
 * user-info callbacks, opening a browser, a PDF screen or re-login. The fields isFinish and isHead
 * carry state from those page messages into the back-button and progress handlers.
 */
package com.ixvovex.goldgoldgold.home.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowInsets;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.umeng.socialize.utils.DeviceConfigInternal;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.activity.MainMActivity;
import com.ixvovex.goldgoldgold.application.GoldgoldgoldApplication;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.BlankBean;
import com.ixvovex.goldgoldgold.bean.CloseBean;
import com.ixvovex.goldgoldgold.bean.TransferHttp;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.AppHelper;
import com.ixvovex.goldgoldgold.help.CloseActivityHelper;
import com.ixvovex.goldgoldgold.help.NetWorkHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.EntryActivity;
import com.ixvovex.goldgoldgold.start.activity.GestureLoginActivity;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/** 邀请好友 */
public class InviteFriendActivity extends NewBaseActivity implements HttpRequestListener {

	WebView inviteWebView;
	LinearLayout onWebLayout;
	private ProgressBar pg1;
	private RelativeLayout rl;
	private View v;

	@Override
	public void onBack(View v) {
		// Back walks through the WebView's own history first; the activity closes only when there
		// is no page left to return to.
		if(inviteWebView.canGoBack()){
			inviteWebView.goBack();
		}else{
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base onCreate receives this bundle, built from the layout id and the invite title
		// string, in place of savedInstanceState.
		Bundle notitleBun = getBundle(savedInstanceState, R.layout.activity_invite_friend, 0, "", getString(R.string.invite_friend), "", 0);
		super.onCreate(notitleBun);
		mHandler = new Handler();
	}

	@Override
	public void initPageView() {
		inviteWebView = (WebView) findViewById(R.id.inviteWebView);
		onWebLayout = (LinearLayout) findViewById(R.id.onWebLayout);
		pg1 = (ProgressBar)findViewById(R.id.progressBar1);
		rl = (RelativeLayout)findViewById(R.id.rl);
		v = findViewById(R.id.v);
		//加载h5
		webViewLoadHtml();
	}

	public void onRetry(View v) {
		// Re-runs the network check, so the retry layout swaps back to the WebView once a
		// connection exists; each call registers fresh clients and the bridge again.
		webViewLoadHtml();
	}

	@Override
	public void getData() {

	}

	private Handler mHandler;
	/**
	 * When true, the header back button and the back key close the activity. When false, one press
	 * calls the page's backCallBack() and resets this to true, so the next press closes. The page
	 * sets it with a backFn message.
	 */
	private Boolean isFinish = true;
	/**
	 * Read when loading reaches 100%: true keeps the header views rl and v visible, false hides
	 * them. The page clears it with a hideNavBar message.
	 */
	private boolean isHead = true;
	@Override
	public void onLeftClick(View v) {
		if (isFinish){
			finish();
		}else {
			isFinish = true;
			inviteWebView.loadUrl("javascript:backCallBack()");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is taken over only while the WebView has history; even then isFinish true closes
		// the activity rather than going back a page. Without history the base class handles the
		// key.
		if (keyCode == KeyEvent.KEYCODE_BACK && inviteWebView.canGoBack()){
			if (isFinish){
				finish();
			}else {
				isFinish = true;
				inviteWebView.loadUrl("javascript:backCallBack()");
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void webViewLoadHtml(){
		if(NetWorkHelper.isNetworkConnected(InviteFriendActivity.this)){
			inviteWebView.setVisibility(View.VISIBLE);
			onWebLayout.setVisibility(View.GONE);
			// The flag is inverted against the check as written: a detected notch sends
			// notchScreen=0 and no notch sends notchScreen=1.
			if (hasNotchScreen(this)){
				inviteWebView.loadUrl(WebSite.inviteH5Site.replace("__LANG__", AppHelper.getH5Language1(currentLanguage)) + "?token=" + UserBean.getUserBean().getSessionToken() + "&notchScreen=" + 0);
			}else {
				inviteWebView.loadUrl(WebSite.inviteH5Site.replace("__LANG__", AppHelper.getH5Language1(currentLanguage)) + "?token=" + UserBean.getUserBean().getSessionToken() + "&notchScreen=" + 1);
			}
			inviteWebView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Loads every link inside this WebView and returns true, so navigation never
					// leaves for an external browser here.
					view.loadUrl(url);
					return true;
				}

				@Override
				public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
					if (url.contains("assets/")) {
						String localUrl = url.replaceFirst("^http.*assets/", "");
						try {
							InputStream is = getApplicationContext().getAssets().open(localUrl);
							// Only two MIME types are chosen: a name ending in "css" gives
							// text/css, and anything else, images included, is labelled
							// text/javascript.
							String mimetype =localUrl.endsWith("css")?"text/css":"text/javascript";
							return new WebResourceResponse(mimetype,"UTF-8", is);
						} catch (Exception e) {
							e.printStackTrace();
							// Returning null, here or for non-asset URLs, lets the WebView fetch
							// the resource from the network as usual.
							return null;
						}
					}
					return null;
				}
			});
			// Page scripts reach JsInterAction as window.postMessage.postMessage(json); JavaScript
			// must be enabled, as the next line does, for the call to work.
			inviteWebView.addJavascriptInterface(new JsInterAction(),"postMessage");
			inviteWebView.getSettings().setJavaScriptEnabled(true);
			inviteWebView.getSettings().setDomStorageEnabled(true);
			inviteWebView.getSettings().setAllowFileAccess(true);
			inviteWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			inviteWebView.setWebChromeClient(new WebChromeClient() {
				@Override
				public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
					return super.onJsAlert(view, url, message, result);
				}

				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					// At 100% the progress bar hides and header visibility follows isHead. Below
					// 100% the header is always forced visible, so hiding only shows once a load
					// completes.
					if ( newProgress == 100 ) {
						pg1.setVisibility(View.GONE);
						if (isHead){
							rl.setVisibility(View.VISIBLE);
							v.setVisibility(View.VISIBLE);
						}else {
							rl.setVisibility(View.GONE);
							v.setVisibility(View.GONE);
						}
						StatusbarUtils.enableTranslucentStatusbar(InviteFriendActivity.this);
					} else {
						rl.setVisibility(View.VISIBLE);
						v.setVisibility(View.VISIBLE);
						pg1.setVisibility(View.VISIBLE);
						pg1.setProgress(newProgress);
					}
				}
			});

		}else{
			inviteWebView.setVisibility(View.GONE);
			onWebLayout.setVisibility(View.VISIBLE);
		}
	}
	/**判断是否有刘海屏**/
	public static boolean hasNotchScreen(Activity activity) {
		// The checks short-circuit left to right, so the first vendor probe that reports a notch
		// skips the rest, including their reflection.
		return getInt("ro.miui.notch",activity) == 1 || hasNotchInHuawei(activity) || hasNotchInVivo(activity) || hasNotchInOppo(activity)
				|| hasNotchInXiaomi(activity);
	}

	public static DisplayCutout isAndroidP(Activity context) {
		View decorView = context.getWindow().getDecorView();
		// Display cutout insets exist only from API 28. Before that, or before the decor view is
		// attached and has insets, this returns null.
		if(decorView != null && Build.VERSION.SDK_INT >= 28) {
			WindowInsets windowInsets = decorView.getRootWindowInsets();
			if(windowInsets != null) {
				return windowInsets.getDisplayCutout();
			}
		}
		return null;
	}

	public static int getInt(String key, Activity act) {
		// Only runs on one manufacturer; everywhere else, and on any reflection failure, the
		// result is 0, which hasNotchScreen reads as no notch.
		if (isXiaomi()) {
			try {
				@SuppressLint("PrivateApi")
				Class<?> SystemProperties = act.getClassLoader().loadClass("android.os.SystemProperties");
				//参数类型
				Class<?>[] paramTypes = new Class[2];
				paramTypes[0] = String.class;
				paramTypes[1] = int.class;
				// Looks up the hidden static SystemProperties.getInt(String, int), which is
				// invoked with the key and a default of 0; the receiver passed to invoke is
				// ignored for a static method.
				Method getInt = SystemProperties.getMethod("getInt", paramTypes);
				//参数
				Object[] params = new Object[2];
				params[0] = new String(key);
				params[1] = new Integer(0);

				return (Integer) getInt.invoke(SystemProperties, params);
			} catch (Exception e) {
				return 0;
			}
		}
		return 0;
	}

	public static boolean hasNotchInXiaomi(Context context) {
		if (isXiaomi() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Returns true whenever the framework status_bar_height dimension is positive on that
			// manufacturer from API 26 on. It never consults an actual cutout.
			int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
			int result = 0;
			if (resourceId > 0) {
				result = context.getResources().getDimensionPixelSize(resourceId);
			}
			return result > 0;
		}
		return false;
	}

	public static boolean hasNotchInHuawei(Context context) {
		try {
			ClassLoader cl = context.getClassLoader();
			// On devices without this vendor class, loadClass throws, the trace is printed and the
			// method answers false.
			Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
			Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
			return (boolean) get.invoke(HwNotchSizeUtil);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean hasNotchInVivo(Context context) {
		try {
			ClassLoader cl = context.getClassLoader();
			Class ftFeature = cl.loadClass("android.util.FtFeature");
			Method[] methods = ftFeature.getDeclaredMethods();
			if (methods != null) {
				for (int i = 0; i < methods.length; i++) {
					Method method = methods[i];
					if (method != null) {
						// Invokes the first declared method whose name matches case-insensitively,
						// passing the feature constant. If the class or method is absent, the
						// result is false.
						if (method.getName().equalsIgnoreCase("isFeatureSupport")) {
							int hasNotch = 0x00000020;
							return (boolean) method.invoke(ftFeature, hasNotch);
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean hasNotchInOppo(Context context) {
		// A plain package-manager feature query, so it needs no reflection and cannot throw the
		// way the other probes can.
		return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
	}

	public static boolean isXiaomi() {
		return "Xiaomi".equals(android.os.Build.MANUFACTURER);
	}

	//判断是否自动登录
	private boolean isAutoLogin;
	private long time;
	public void goAutoRegister() {
		// The time gate only passes after 60000 ms since the last attempt. With time still 0 the
		// first call passes; a second loginExpired 30 s later is ignored. isAutoLogin also blocks
		// while a request is in flight.
		if(!isAutoLogin && (System.currentTimeMillis() - time ) > 60000) {
			isAutoLogin=true;
			time = System.currentTimeMillis();
			SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
			SharedPreferences lsp = getSharedPreferences("languageSelect", Context.MODE_PRIVATE);
			SharedPreferences share = getSharedPreferences("isGesture", Context.MODE_PRIVATE);
			Map<Object, Object> map = new HashMap<>();
			// With gesture login enabled, re-login is handed to GestureLoginActivity and the
			// in-flight flag is cleared at once, since no request is made.
			if (share.getBoolean("isGesture", false)) {
				isAutoLogin=false;
				startActivity(new Intent(this, GestureLoginActivity.class));
			} else {
				if(!TextUtils.isEmpty(sp.getString("loginToken", ""))) {
					map.put("loginToken", sp.getString("loginToken", ""));
					// Huawei devices send the Settings ANDROID_ID as deviceId; all others use
					// AppHelper.getDeviceId().
					boolean isHuaWei = "huawei".equals(Build.MANUFACTURER.toLowerCase());
					String Android_ID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
					String idStr;
					if (isHuaWei) {
						idStr = Android_ID;
					} else {
						idStr = AppHelper.getDeviceId();
					}
					map.put("deviceId", idStr);
					map.put("deviceModel", AppHelper.getDeviceModel());
					map.put("deviceSystem", AppHelper.getSystemVersion());
					map.put("deviceName", AppHelper.getDeviceName(InviteFriendActivity.this));
					WebHelper.post(null, InviteFriendActivity.this, new HttpRequestListener() {
						@Override
						public void httpRequestSuccess(JSONObject object, Map<Object, Object> map, String tag) {
							isAutoLogin=false;
							// Only the success code updates the shared UserBean and the "user"
							// preferences; any other code just clears the in-flight flag.
							if(object.opt("retCode").equals("00000")) {
								final SharedPreferences.Editor editor = getSharedPreferences("user", Context.MODE_PRIVATE).edit();
								UserBean user = new Gson().fromJson(object.toString(), UserBean.class);
								UserBean.getUserBean().setSessionToken(user.getSessionToken());
								UserBean.getUserBean().setUser(user.getUser());
								editor.putString("areaCode", user.getUser().getAreaCode());
								editor.putString("userPhone", user.getUser().getPhone());
								editor.putString("loginToken", user.getLoginToken());
								editor.putString("sessionToken", user.getSessionToken());
								editor.commit();
								// After saving, it notifies listeners with TransferHttp and marks
								// the application auto-logged-in; a user flagged for a two-factor
								// tip is then sent to LoginDobleActivity.
								EventBus.getDefault().post(new TransferHttp());
								GoldgoldgoldApplication.autoLogin=true;
								if (UserBean.getUserBean().getUser().isTwoFactorAuthTip()) {
									DeviceConfigInternal.context.startActivity(new Intent(DeviceConfigInternal.context,LoginDobleActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
								}
							}
						}

						@Override
						public void httpRequestFail(VolleyError error, String tag) {
							GoldgoldgoldApplication.autoLogin=false;
							isAutoLogin=false;
						}
					}, map, WebSite.loginGesture, "login1_tag");
				} else {
					// No stored login token means no silent re-login is possible, so the entry
					// screen is started in a new task.
					DeviceConfigInternal.context.startActivity(new Intent(this, EntryActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				}
			}
		}
		// Posted on every call, including throttled ones and the gesture path.
		EventBus.getDefault().post(new BlankBean());
	}

	//分享功能
	public void getShareUrlFromClient(String title, String content,String imgUrl,String h5Url){
		// Passes the page-supplied title, text, image and link to ShareActivity; onActivityResult
		// turns its result code into a toast.
		Intent intent = new Intent( this,ShareActivity.class).putExtra("title", title).putExtra("content", content).putExtra("imgurl",imgUrl).putExtra("h5url",h5Url);
		startActivityForResult(intent, REQUEST_CODE);
	}
	/**
	 * Request code 2 tags share requests, so results from other activities are not toasted.
	 */
	private static final int REQUEST_CODE = 0x02;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/**
		 * 分享结果：resultCode 3 成功，4 失败，5 取消
		 * */
		if(resultCode == 3){
			// The result code is matched first and the request code second; codes other than 3, 4
			// and 5 show nothing.
			if(requestCode == REQUEST_CODE) {
				Toast t = Toast.makeText(InviteFriendActivity.this, mContext.getString(R.string.share_success_string), Toast.LENGTH_SHORT);
				t.show();
			}
		}else if(resultCode == 4){
			if(requestCode == REQUEST_CODE){
				Toast t = Toast.makeText(InviteFriendActivity.this, mContext.getString(R.string.share_fail_string), Toast.LENGTH_SHORT);
				t.show();
			}
		}else if(resultCode == 5){
			if(requestCode == REQUEST_CODE){
				Toast t = Toast.makeText(InviteFriendActivity.this, mContext.getString(R.string.share_cancel_string), Toast.LENGTH_SHORT);
				t.show();
			}
		}
	}
	//用于在html和android之间做交互
	public class JsInterAction{
		@JavascriptInterface
		public void postMessage(final String json) {
			final JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(json);
				// For "invite", the four share fields are read from a nested "content" object. If
				// "content" is missing or not an object, getJSONObject throws and the message is
				// dropped in the catch.
				if (jsonObject.optString("type").equals("invite")){
					getShareUrlFromClient(jsonObject.getJSONObject("content").optString("title"),jsonObject.getJSONObject("content").optString("content")
							,jsonObject.getJSONObject("content").optString("imgurl"),jsonObject.getJSONObject("content").optString("h5url"));
				}else if (jsonObject.optString("type").equals("hideNavBar")){
					// Takes effect only at the next 100% progress event, not immediately.
					isHead = false;
				}else if (jsonObject.optString("type").equals("closeWebview")){ //关闭当前webview
					// Listeners receive CloseBean before this activity finishes.
					EventBus.getDefault().post(new CloseBean());
					finish();
				} else if(jsonObject.optString("type").equals("backFn")){
					//h5回退处理
					if ("Yes".equals(jsonObject.getString("content"))){
						isFinish = true;
					}else {
						isFinish = false;
					}
				} else if(jsonObject.optString("type").equals("getUserInfo")){//h5从客户端获取用户信息
					// Bridge methods run off the UI thread, so WebView access is posted to it. The
					// current URL is rechecked there, and the user data is sent only while the
					// page is still on the invite site's host and scheme.
					inviteWebView.post(new Runnable() {
						@Override
						public void run() {
							if (!isInviteSite(inviteWebView.getUrl())) {
								return;
							}
							//将回调函数名称传递过来
							String jsFunc = jsonObject.optString("callBack");
							//把用户信息传给js中的callBack函数
							inviteWebView.loadUrl("javascript:" + jsFunc
									+ "('\n{\n \"areaCode\":\"" + UserBean.getUserBean().getUser().getAreaCode() + "\",\n" + "\"phone\":\"" + UserBean.getUserBean().getUser().getPhone() + "\",\n"
									+ "\"name\":\"" + UserBean.getUserBean().getUser().getName() + "\",\n" + "\"portrait\":\"" + UserBean.getUserBean().getUser().getPortrait() + "\",\n"
									+ "\"userId\":\"" + UserBean.getUserBean().getUser().getUserId() + "\",\n"
									+ "\"token\":\"" + UserBean.getUserBean().getSessionToken() + "\"\n"
									+ "\n}')");
						}
					});

				}else if("openBrowser".equals(jsonObject.optString("type"))){
					final String content = jsonObject.optString("content");
					if(!TextUtils.isEmpty(content)){
						// Both the non-empty check and the same-site recheck must pass before an
						// ACTION_VIEW intent for the given URI is started.
						inviteWebView.post(new Runnable() {
							@Override
							public void run() {
								if (!isInviteSite(inviteWebView.getUrl())) {
									return;
								}
								Intent intent = new Intent();
								intent.setAction("android.intent.action.VIEW");
								Uri content_url = Uri.parse(content);
								intent.setData(content_url);
								startActivity(intent);
							}
						});
					}
				} else if(jsonObject.optString("type").equals("pdf")){
					startActivity(new Intent(InviteFriendActivity.this, PdfDateActivity.class).putExtra("url", jsonObject.getJSONObject("content").optString("url")));
				}else if(jsonObject.optString("type").equals("loginExpired")) { //判断登录超时
					goAutoRegister();
				}else if("00001".equals(jsonObject.optString("retCode"))) {
					Toast.makeText(InviteFriendActivity.this,"unknown error", Toast.LENGTH_SHORT).show();
				}else if("00002".equals(jsonObject.optString("retCode"))) {
					login();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private boolean isInviteSite(String url) {
		// A null or empty URL, such as before any page has loaded, never counts as the invite
		// site.
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		Uri page = Uri.parse(url);
		Uri site = Uri.parse(WebSite.inviteH5Site);
		return site.getHost() != null && site.getHost().equalsIgnoreCase(page.getHost())
				&& site.getScheme() != null && site.getScheme().equalsIgnoreCase(page.getScheme());
	}

	public void login(){
		Map<Object, Object> map=new HashMap<>();
		// Sends the stored login token, the saved language or the server default, and the push
		// device id, with this activity as the listener.
		map.put("loginToken", mySharedPreferences.getString("loginToken", ""));
		map.put("language", sharedPreferences.getString("language", AppHelper.getServerRequireLanguage(mContext)));
		map.put("pushId", GoldgoldgoldApplication.pushService.getDeviceId());
		WebHelper.postReceive(mContext, this, map, WebSite.loginSite, "login_tag");
	}

	@Override
	public void httpRequestSuccess(JSONObject object, Map<Object, Object> map, String tag) {
		// Only two result codes are handled; any other response is ignored and the page stays as
		// it is.
		switch (object.optString("retCode")){
			case "00000":
				UserBean user = new Gson().fromJson(object.toString(), UserBean.class);
				UserBean.getUserBean().setSessionToken(user.getSessionToken());
				UserBean.getUserBean().setUser(user.getUser());
				mEditor.putString("areaCode",  user.getUser().getAreaCode());
				mEditor.putString("userPhone",  user.getUser().getPhone());
				mEditor.putString("loginToken", user.getLoginToken());
				mEditor.commit();
				// Reloading rebuilds the URL, so the page receives the fresh session token.
				webViewLoadHtml();
				break;
			case "01010":
				// On this code, all saved preferences and the in-memory user are cleared and other
				// activities are closed, main included, before the entry screen starts in a new
				// task.
				mEditor.clear();
				mEditor.commit();
				UserBean.getUserBean().setUserBeanNull();
				CloseActivityHelper.closeActivity(mContext);
				if (MainMActivity.instance != null) {
					MainMActivity.instance.finish();
				}
				startActivity(new Intent(InviteFriendActivity.this, EntryActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				break;
		}
	}

	/**
	 * A failed login request changes nothing: no message is shown and the page is not reloaded.
	 */
	@Override
	public void httpRequestFail(VolleyError error, String tag) {

	}
}
