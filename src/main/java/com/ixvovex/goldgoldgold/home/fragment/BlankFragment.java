/*
 * Runs one in-app browser tab. With no page open it shows a grid of the user's saved favorites;
 * once a favorite or a typed address is loaded it shows a WebView and a pop-up menu. Server calls
 * go through WebHelper with this fragment as listener, and httpRequestSuccess routes each reply by
 * its tag string; the whitelist-rules reply always triggers the favorites request. Page script
 * calls postMessage on the injected bridge, which matches the page host against the whitelist to
 * pick a clientId and then asks either for agreement text or for an ossToken. The token comes back
 * as an EventBus event and is handed to the page through clickLoginCallBack. The WebView is
 * swapped for a new instance on several paths, so getDate must run on each new one before it loads
 * anything.
 */
package com.ixvovex.goldgoldgold.home.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.bean.AddTableBean;
import com.ixvovex.goldgoldgold.bean.AgreenBean;
import com.ixvovex.goldgoldgold.bean.ClearCookieBean;
import com.ixvovex.goldgoldgold.bean.NoAgreenBean;
import com.ixvovex.goldgoldgold.bean.ReferBean;
import com.ixvovex.goldgoldgold.bean.SclistRuleBean;
import com.ixvovex.goldgoldgold.bean.TableBean;
import com.ixvovex.goldgoldgold.bean.TableNumBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.bean.WhitelistRuleBean;
import com.ixvovex.goldgoldgold.bean.WhitelistRuleContentBean;
import com.ixvovex.goldgoldgold.dialog.AddCollectDialog;
import com.ixvovex.goldgoldgold.dialog.LlqAgreementDialog;
import com.ixvovex.goldgoldgold.help.AppHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.home.activity.Ageen3GoldActivity;
import com.ixvovex.goldgoldgold.home.adapter.WhitelistRuleAdapter;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;

import java.io.File;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.app.Activity.RESULT_OK;
import static android.text.format.DateFormat.format;

public class BlankFragment extends Fragment implements View.OnClickListener, HttpRequestListener {
    /**
     * The live WebView. Several click paths replace it with a new instance, so handlers always
     * read this field at call time rather than keeping their own reference.
     */
    private WebView wb;
    private EditText et_search;
    private ImageView iv_return;
    private ImageView iv_into;
    private ImageView iv_more;
    private ImageView iv_go;
    private WebView wv;
    private LinearLayout ll_more, ll_share, ll_add_mine, ll_my_mine, ll_my_table, ll_llq;
    private TextView tv_more;
    /**
     * Last known page address. onPageStarted, the Enter key, grid taps and sharing write it; the
     * login bridge, saving a favorite and cookie clearing read it.
     */
    private String url;
    private TextView tv_num;
    private RelativeLayout rl;
    /**
     * Title from onReceivedTitle, sent as the favorite's title when the page is saved.
     */
    private String title;
    private TextView tv_in;
    private GridView gv;
    /**
     * Page count shown in both counters; starts at 1 and is overwritten by the host's blankSize()
     * and by TableNumBean events.
     */
    private int num = 1;
    private WhitelistRuleAdapter adapter;
    View view;
    private TextView tv_table_num;
    private EditText et_input;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Pending file-chooser callback from onShowFileChooser. It must get exactly one onReceiveValue
     * call and is then set to null, so the WebView can open another chooser later.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Older-style chooser callback; onActivityResult checks it before mUploadCallbackAboveL.
     */
    private ValueCallback<Uri> mUploadCallbackBelow;
    /**
     * Target file for a camera capture. It becomes the upload result when the chooser returns OK
     * with no data Intent.
     */
    private Uri imageUri;
    private ViewGroup mViewParent;
    private SharedPreferences mySharedPreferences;
    private SharedPreferences.Editor mEditor;
    private ProgressBar progressBar1;
    private LinearLayout ll_llq_err, ll_llq_link, ll_sc;
    private TextView tv_err;
    private String baseLanguage;
    public String currentLanguage;
    /**
     * Tags the image-chooser activity result so onActivityResult ignores other results.
     */
    private int REQUEST_CODE = 1234;
    private static final int
            WITHOUT_CAMERA_STORAGE_PERMISSIONS_REQUEST_CODE = 5;
    /**
     * Request code passed with every camera and storage permission prompt in this class.
     */
    private static final int
            WITHOUT_STORAGE_CAMERA_PERMISSIONS_REQUEST_CODE = 6;
    /**
     * Kept so that a second agreement reply, arriving while the dialog is still showing, does not
     * stack another dialog.
     */
    private LlqAgreementDialog llqAgreementDialog = null;
    /**
     * Preference file "userAgr": boolean flags keyed by "user" + userId + clientId that record
     * which clients the user has agreed to.
     */
    private SharedPreferences agremySharedPreferences;
    private SharedPreferences.Editor myEditor;
    /**
     * Strips address-like text from et_search as it is typed, using stringFilter.
     */
    private TextWatcher mTextWatch = new TextWatcher() {
        @Override//输入事件
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        // setText inside this callback re-enters the watcher. It is only called when filtering
        // changed the text, which ends the re-entry once the text is unchanged by the filter.
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            String newStr = et_search.getText().toString();
            String newStr1 = stringFilter(newStr.toString());
            if (!newStr.equals(newStr1)) {
                et_search.setText(newStr1);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private TextView tv_finish_delete;
    /**
     * Domain names of the whitelist rules, in the same order as list; given to the adapter for
     * delete mode.
     */
    private List<String> list1 = new ArrayList<>();
    private boolean isQues = false;
    /**
     * Whitelist rules that pair a domain with a clientId; the login bridge searches them.
     */
    private List<WhitelistRuleBean> list = new ArrayList<>();
    /**
     * Agreement items from the last agreement reply, passed on to Ageen3GoldActivity.
     */
    private List<WhitelistRuleContentBean> listC = new ArrayList<>();
    /**
     * Favorites behind the grid. The adapter holds this same list, so it is cleared and refilled
     * in place and then notified, never reassigned.
     */
    private List<SclistRuleBean> list2 = new ArrayList<>();
    /**
     * Each request passes one of these tags, and httpRequestSuccess dispatches on it.
     */
    private static final String GET_LIST_RULE_TAG = "get_list_rules_tag";
    private static final String GET_WHITE_LIST_RULES_TAG = "get_w_list_rules_tag";
    private static final String GET_SC_LIST_RULES_TAG = "get_sc_list_rules_tag";
    private static final String GET_SAVE_FAVORITE_TAG = "get_save_favorites_tag";
    private static final String GET_ASSTOKENS_TAG = "get_ossTokens_tag";
    /**
     * Host fragment set only by newInstance. A framework-recreated instance gets the no-arg
     * constructor and this stays null, which is why every use is null-checked.
     */
    private LlqFragment llqFragment;
    /**
     * clientId matched for the current login click; an empty value means no whitelist rule
     * matched, and the event handlers compare against it.
     */
    private String clientId = "";

    /**
     * Hands the host reference over directly; the empty Bundle carries no state.
     */
    public static BlankFragment newInstance(LlqFragment llqFragment) {
        BlankFragment blankFragment = new BlankFragment();
        blankFragment.llqFragment = llqFragment;
        blankFragment.setArguments(new Bundle());
        return blankFragment;
    }

    /**
     * chooseLanguage needs the activity's preferences, so it runs here before any view exists. The
     * host window is also stretched to fill the screen.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chooseLanguage();
        Window window = getActivity().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }

    /**
     * The inflated view is cached, so later calls return the same tree with its WebView and
     * history intact, and initView and EventBus registration run only once.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.activity_llq, container, false);
            if (!EventBus.getDefault().isRegistered(this)) {//加上判断
                EventBus.getDefault().register(this);
            }
            initView(view);
            view.setOnClickListener(this);
        }
        return view;
    }


    private String getDomain(String url) {
        url = url.replace("http://", "").replace("https://", "");
        if (url.contains("/")) {
            url = url.substring(0, url.indexOf('/'));
        }
        return url;
    }

    /**
     * Binds views and sets the start state: favorites grid visible, page container and error panel
     * hidden, forward and back disabled. Then getAgreen starts the rules-then-favorites request
     * chain, and getDate configures the WebView from the layout.
     */
    private void initView(View view) {
        agremySharedPreferences = getActivity().getSharedPreferences("userAgr", Context.MODE_PRIVATE);
        myEditor = agremySharedPreferences.edit();
        iv_return = view.findViewById(R.id.iv_return);
        iv_into = view.findViewById(R.id.iv_into);
        et_search = view.findViewById(R.id.et_search);
        iv_more = view.findViewById(R.id.iv_more);
        gv = view.findViewById(R.id.gv);
        progressBar1 = view.findViewById(R.id.progressBar1);
        wb = view.findViewById(R.id.wb);
        tv_table_num = view.findViewById(R.id.tv_table_num);
        // A new page is built after LlqFragment posted the page count, so it reads the count here.
        if (llqFragment != null) {
            num = llqFragment.blankSize();
        }
        tv_table_num.setText(String.format(getString(R.string.page), num + ""));
        ll_more = view.findViewById(R.id.ll_more);
        ll_share = view.findViewById(R.id.ll_share);
        ll_add_mine = view.findViewById(R.id.ll_add_mine);
        ll_my_mine = view.findViewById(R.id.ll_my_mine);
        ll_my_table = view.findViewById(R.id.ll_my_table);
        ll_llq = view.findViewById(R.id.ll_llq);
        rl = view.findViewById(R.id.rl);
        tv_num = view.findViewById(R.id.tv_num);
        tv_num.setText(num + "");
        tv_finish_delete = view.findViewById(R.id.tv_finish_delete);
        ll_llq_err = view.findViewById(R.id.ll_llq_err);
        tv_err = view.findViewById(R.id.tv_err);
        ll_sc = view.findViewById(R.id.ll_sc);
        ll_llq_link = view.findViewById(R.id.ll_llq_link);
        ll_llq_link.setVisibility(View.GONE);
        ll_sc.setVisibility(View.VISIBLE);
        ll_llq_err.setVisibility(View.GONE);
        iv_more.setOnClickListener(this);
        ll_more.setOnClickListener(this);
        iv_return.setOnClickListener(this);
        iv_into.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        ll_add_mine.setOnClickListener(this);
        ll_my_mine.setOnClickListener(this);
        ll_my_table.setOnClickListener(this);
        ll_llq.setOnClickListener(this);
        tv_finish_delete.setOnClickListener(this);
        rl.setOnClickListener(this);
        // Asks for camera and storage access up front without waiting for the answer; takePhoto
        // checks again before opening a chooser.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    WITHOUT_STORAGE_CAMERA_PERMISSIONS_REQUEST_CODE);
        }
        // Forward and back stay disabled with inactive icons until a page is opened.
        iv_into.setImageResource(R.drawable.iv_down);
        iv_return.setImageResource(R.drawable.iv_up_no);
        iv_into.setEnabled(false);
        iv_return.setEnabled(false);
        // The rules reply calls getSc, so the favorites grid fills only after the rules arrive.
        getAgreen();
        getDate();

        // Opening a favorite swaps in a new WebView, so the previous page's history never reaches
        // the back button. getDate must configure it before loadUrl so the clients and the JS
        // bridge are attached.
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                ll_llq_link.removeView(wb);
                wb = new WebView(getActivity());
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
                ll_llq_link.addView(wb, p);
                getDate();
                rl.setVisibility(View.GONE);
                // The address bar shows the saved address at first; onProgressChanged soon
                // replaces it with the WebView's actual URL.
                et_search.setText(list2.get(i).getUrl());
                wb.loadUrl(list2.get(i).getUrl());
                ll_sc.setVisibility(View.GONE);
                ll_llq_link.setVisibility(View.VISIBLE);
                iv_into.setEnabled(true);
                iv_return.setEnabled(true);
                ll_share.setVisibility(View.VISIBLE);
                ll_add_mine.setVisibility(View.VISIBLE);
                ll_llq.setVisibility(View.VISIBLE);
                url = list2.get(i).getUrl();
                if (TextUtils.isEmpty(url)) {
                    for (int j = 0; j < list1.size(); j++) {
                        if (url.contains(list1.get(j))) {
                            clientId = list1.get(j);
                        }
                    }
                }
            }
        });

        // A long press puts the grid into delete mode and shows the button that leaves that mode.
        gv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                adapter.setShow(true);
                tv_finish_delete.setVisibility(View.VISIBLE);
                adapter.setList1(list1);
                adapter.notifyDataSetChanged();
                return true;
            }
        });
        //监听enter事件
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The typed text is loaded exactly as entered, with no scheme added. url is set
                // here too, but onPageStarted replaces it with the address the WebView actually
                // starts.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    wb.loadUrl(et_search.getText().toString());
                    url = et_search.getText().toString();
                    ll_sc.setVisibility(View.GONE);
                    ll_llq_link.setVisibility(View.VISIBLE);
                    iv_into.setEnabled(true);
                    iv_return.setEnabled(true);
                    ll_share.setVisibility(View.VISIBLE);
                    ll_add_mine.setVisibility(View.VISIBLE);
                    ll_llq.setVisibility(View.VISIBLE);
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The window token comes from the focused view, so the keyboard is hidden only
                    // when one exists.
                    if (imm.isActive()) {
                        if (getActivity().getCurrentFocus() != null) {
                            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }

                    return true;
                }

                return false;
            }
        });

    }


    /**
     * Attaches the navigation client, chrome client, JS bridge and settings to whatever WebView wb
     * holds now. Every path that creates a new WebView calls this again.
     */
    private void getDate() {
        wb.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        wb.setWebViewClient(new WebViewClient() {
            // Returning true keeps the WebView from loading the address itself; returning false
            // lets it load normally.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (url == null) return false;
                try {
                    // Component and selector are cleared and BROWSABLE is added, so only browsable
                    // activities that resolve the parsed Intent can receive it. It is launched
                    // only if one resolves, and true is returned either way.
                    if (url.startsWith("intent://")) {
                        try {
                            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            intent.addCategory("android.intent.category.BROWSABLE");
                            intent.setComponent(null);
                            intent.setSelector(null);
                            List<ResolveInfo> packages = getActivity().getPackageManager().queryIntentActivities(intent, 0);
                            if (packages.size() > 0) {
                                Thread.sleep(1000);
                                startActivity(intent);
                            }
                            return true;
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                    // Any address not starting with "http" (tel:, market:, app schemes) is handed
                    // to the system rather than loaded in the page.
                    if (!url.startsWith("http")) {
                        Log.e("yxx", "处理自定义scheme-->" + url);
                        try {
                            // 以下固定写法,在Activity中处理自定义scheme
                            final Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(url));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        } catch (Exception e) { // 防止crash (如果手机上没有安装处理某个scheme开头的url的APP,会导致crash)
                            e.printStackTrace();
                        }
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                BlankFragment.this.url = url;
                ll_llq_err.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame()) {
                    tv_err.setText(et_search.getText().toString());
                    ll_llq_err.setVisibility(View.VISIBLE);
                }
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if (url.contains("assets/")) {
                    final String fileName = url.replaceFirst("^http.*assets/", "");
                    try {
                        InputStream open = getActivity().getApplicationContext().getAssets().open(fileName);
                        String type = fileName.endsWith("css") ? "text/css" : "text/javascript";
                        return new WebResourceResponse(type, "UTF-8", open);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
        });
        // Exposes JsInterAction to page script as the global "postMessagea", so the page calls
        // postMessagea.postMessage(json).
        wb.addJavascriptInterface(new JsInterAction(), "postMessagea");
        wb.getSettings().setAllowFileAccess(true);
        wb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        wb.getSettings().setSupportZoom(true);
        wb.getSettings().setBuiltInZoomControls(true);
        wb.getSettings().setUseWideViewPort(true);
        wb.getSettings().setSupportMultipleWindows(false);
        wb.getSettings().setDomStorageEnabled(true);
        wb.getSettings().setJavaScriptEnabled(true);
        wb.getSettings().setBlockNetworkImage(false);//解决图片不显示
        wb.getSettings().setGeolocationEnabled(true);
        wb.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        // Applied after the LOAD_CACHE_ELSE_NETWORK call at the top, so this default cache mode is
        // the one in effect.
        wb.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        wb.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        wb.setWebChromeClient(new WebChromeClient() {
            // Answers null at once, which tells the page that no file was chosen.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                uploadMsg.onReceiveValue(null);
            }


            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                                        String capture) {
                Log.e("WangJ", "运行方法 openFileChooser-3 (acceptType: " + acceptType + "; capture: " + capture + ")");
                openFileChooser(uploadMsg);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                Log.e("WangJ", "运行方法 onShowFileChooser");
                mUploadCallbackAboveL = filePathCallback;
                takePhoto();
                return true;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {


                return super.onJsAlert(view, url, message, result);

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                et_search.setText(view.getUrl());
                if (wb.canGoBack()) {
                    iv_return.setImageResource(R.drawable.iv_up);
                } else {
                    if (ll_sc.getVisibility() == View.VISIBLE) {
                        iv_return.setImageResource(R.drawable.iv_up_no);
                    } else {
                        iv_return.setImageResource(R.drawable.iv_up);
                    }
                }
                if (wb.canGoForward()) {
                    iv_into.setImageResource(R.drawable.iv_down_select);
                } else {
                    iv_into.setImageResource(R.drawable.iv_down);
                }
                if (newProgress == 100) {
                    progressBar1.setVisibility(View.GONE);
                } else {
                    progressBar1.setVisibility(View.VISIBLE);
                    progressBar1.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                BlankFragment.this.title = title;
                if (title != null) {
                    view.getUrl().contains(title);
                }
            }
        });
    }

    //图片选择
    private void takePhoto() {
        // On API 33 and later it checks camera and media permissions, on older versions camera and
        // storage. If any is missing it asks for them and cancels the pending upload right away,
        // so the page must trigger the chooser again after access is granted. Otherwise it opens a
        // gallery picker with a camera capture offered as an extra option.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_AUDIO,
                                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        WITHOUT_STORAGE_CAMERA_PERMISSIONS_REQUEST_CODE);
                // The callback must be answered even on refusal, or the WebView will not open
                // another chooser.
                cancelUpload();
            } else {
                String filePath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator;
                // The name is "IMG_" plus the current local time in the pattern yyyyMMdd_hhmmss,
                // then ".jpg", under the shared Pictures folder.
                String photoName = "IMG_" + String.valueOf(format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA))) + ".jpg";
                String path = filePath + photoName;
                imageUri = Uri.fromFile(new File(path));
                final Intent picIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                picIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                final Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                final Intent chooserIntent = Intent.createChooser(galleryIntent, "Image Chooser");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{picIntent});
                startActivityForResult(chooserIntent, REQUEST_CODE);
            }
        }
        else {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        WITHOUT_STORAGE_CAMERA_PERMISSIONS_REQUEST_CODE);
                cancelUpload();
            } else {
                String filePath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator;
                String photoName = "IMG_" + String.valueOf(format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA))) + ".jpg";
                String path = filePath + photoName;
                imageUri = Uri.fromFile(new File(path));
                final Intent picIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                picIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                final Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                final Intent chooserIntent = Intent.createChooser(galleryIntent, "Image Chooser");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{picIntent});
                startActivityForResult(chooserIntent, REQUEST_CODE);
            }
        }


    }

    /**
     * Sends null to the pending callback, which the page sees as a cancelled upload, and drops it.
     */
    private void cancelUpload() {
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(null);
            mUploadCallbackAboveL = null;
        }
    }

    /**
     * Results are sent to whichever callback is pending. The older callback is checked first, and
     * a toast is shown when neither is pending.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            if (null != mUploadCallbackBelow) {
                chooseBelow(resultCode, data);
            } else if (null != mUploadCallbackAboveL) {
                chooseAbove(resultCode, data);
            } else {
                Toast.makeText(getActivity(), "发生错误", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * <5.0版本调用方法
     */
    private void chooseBelow(int resultCode, Intent data) {
        // A non-null data Intent means the gallery was used, so its URI is returned; no data means
        // the camera wrote to imageUri, which is returned instead. Cancel sends null. The callback
        // is cleared in every case.
        Log.e("WangJ", "返回调用方法--chooseBelow");
        if (RESULT_OK == resultCode) {
            updatePhotos();
            if (data != null) {
                // 这里是针对从文件中选图片的处理
                Uri uri = data.getData();
                if (uri != null) {
                    Log.e("WangJ", "系统返回URI：" + uri.toString());
                    mUploadCallbackBelow.onReceiveValue(uri);
                } else {
                    mUploadCallbackBelow.onReceiveValue(null);
                }
            } else {
                Log.e("WangJ", "自定义结果：" + imageUri.toString());
                mUploadCallbackBelow.onReceiveValue(imageUri);
            }
        } else {
            mUploadCallbackBelow.onReceiveValue(null);
        }
        mUploadCallbackBelow = null;
    }

    /**
     * >5.0版本调用方法
     */
    private void chooseAbove(int resultCode, Intent data) {
        // Same choice as chooseBelow, but the single URI is wrapped in a one-element array as the
        // newer callback expects.
        Log.e("WangJ", "返回调用方法--chooseAbove");
        if (RESULT_OK == resultCode) {
            updatePhotos();
            if (data != null) {
                //  这里是针对从文件中选图片的处理
                Uri uri = data.getData();

                if (uri != null) {
                    Uri[] uris = new Uri[]{uri};
                    Log.e("WangJ", "系统返回URI：" + uris[0].toString());
                    mUploadCallbackAboveL.onReceiveValue(uris);
                } else {
                    mUploadCallbackAboveL.onReceiveValue(null);
                }
            } else {
                Log.e("WangJ", "自定义结果：" + imageUri.toString());
                mUploadCallbackAboveL.onReceiveValue(new Uri[]{imageUri});
            }
        } else {
            mUploadCallbackAboveL.onReceiveValue(null);
        }
        mUploadCallbackAboveL = null;
    }

    /**
     * Asks the media scanner to index imageUri so a new camera photo shows up in the gallery.
     */
    private void updatePhotos() {
        // 该广播即使多发(即选取照片成功时也发送)也没有关系，只是唤醒系统刷新媒体文件
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(imageUri);
        getActivity().sendBroadcast(intent); // 扫描图片
    }


    //去掉文本中的网址
    public static String stringFilter(String str) throws PatternSyntaxException {
        String reg = "[a-zA-z]+://[^s]*";
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }


    /**
     * Requests the whitelist rules with the session token in the address; the reply comes back
     * under GET_LIST_RULE_TAG.
     */
    private void getAgreen() {
        HashMap<Object, Object> map = new HashMap<>();
        WebHelper.post(null, getActivity(), BlankFragment.this, map, WebSite.listWhitelistRule(UserBean.getUserBean().getSessionToken()), GET_LIST_RULE_TAG);
    }

    @Override
    public void httpRequestSuccess(JSONObject jsonObj, Map<Object, Object> map, String where) {
        // All three lists are cleared here, favorites included, because getSc refills list2 by
        // appending. If parsing throws, getSc is not called and the favorites stay cleared.
        if (GET_LIST_RULE_TAG.equals(where)) {
            list.clear();
            list2.clear();
            list1.clear();
            try {
                JSONArray jsonArray = jsonObj.getJSONArray("listDTOS");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    WhitelistRuleBean bean = new Gson().fromJson(jsonObject.toString(), WhitelistRuleBean.class);
                    list.add(bean);
                    list1.add(bean.getDomainName());

                }
                getSc();
            } catch (JSONException e) {
            }


        } else if (GET_WHITE_LIST_RULES_TAG.equals(where)) {
            // The dialog is built only when none is showing. onExit reads clientId when it fires,
            // not when the dialog is built.
            listC.clear();

            try {
                JSONArray jsonArray = jsonObj.getJSONArray("listWhitelistAgreement");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    WhitelistRuleContentBean bean = new Gson().fromJson(jsonObject.toString(), WhitelistRuleContentBean.class);
                    listC.add(bean);
                }
            } catch (Exception e) {
            }
            if ((llqAgreementDialog != null && !llqAgreementDialog.isShowing()) || llqAgreementDialog == null) {
                llqAgreementDialog = new LlqAgreementDialog(getActivity(), new LlqAgreementDialog.ExitListener() {
                    @Override
                    public void onExit() {
                        // listC goes into the Bundle as a Serializable, and the reply's
                        // userAgreement text goes with it.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("listC", (Serializable) listC);
                        bundle.putString("clientId", clientId);
                        bundle.putString("userAgreement", jsonObj.optString("userAgreement"));
                        startActivity(new Intent(getActivity(), Ageen3GoldActivity.class).putExtras(bundle));
                    }
                }, jsonObj.optString("disclaimer"));
                llqAgreementDialog.show();
            }
        } else if (GET_SAVE_FAVORITE_TAG.equals(where)) {
            // Re-running the rules request also reloads favorites, so the new entry appears in the
            // grid. The confirmation dialog closes itself after 1600 ms.
            getAgreen();
            AddCollectDialog dialog = new AddCollectDialog(getActivity());
            dialog.show();
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            }, 1600);
        } else if (GET_SC_LIST_RULES_TAG.equals(where)) {

            // Appends without clearing, since the rules branch already emptied list2. The adapter
            // is built on the first reply and only notified afterwards.
            try {
                JSONArray jsonArray = jsonObj.getJSONArray("listFavorites");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    SclistRuleBean bean = new Gson().fromJson(jsonObject.toString(), SclistRuleBean.class);
                    list2.add(bean);
                }
                if (null == adapter) {
                    adapter = new WhitelistRuleAdapter(getActivity(), list2);
                    gv.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
            }


        } else if (GET_ASSTOKENS_TAG.equals(where)) {
            // The token travels as an AgreenBean event; this fragment's own subscriber hands it to
            // the page.
            AgreenBean homeBeanEvent = new AgreenBean();
            homeBeanEvent.setOssToken(jsonObj.optString("ossToken"));
            EventBus.getDefault().post(homeBeanEvent);

        }
    }

    /**
     * Failures are ignored: lists, dialogs and the page keep their current state and nothing is
     * retried.
     */
    @Override
    public void httpRequestFail(VolleyError volleyError, String where) {
    }

    /**
     * Overload that asks for an ossToken for the given clientId; the reply arrives under
     * GET_ASSTOKENS_TAG.
     */
    private void getAgreen(String clientId) {
        Map<Object, Object> map = new HashMap<>();
        map.put("clientId", clientId);
        WebHelper.post(null, getActivity(), BlankFragment.this, map, WebSite.ossTokens(UserBean.getUserBean().getSessionToken()), GET_ASSTOKENS_TAG);
    }

    /**
     * A stored "language" value wins: CN maps to simplified Chinese, TW, HK or MO to traditional,
     * anything else to English. With nothing stored, the system locale tag is classified, and
     * currentLanguage records the result.
     */
    public void chooseLanguage() {
        sharedPreferences = getActivity().getSharedPreferences("languageSelect", Context.MODE_PRIVATE);
        mySharedPreferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        mEditor = mySharedPreferences.edit();
        //编辑时拿到Editor,具体由sharedPreferences来构建
        editor = sharedPreferences.edit();
        baseLanguage = sharedPreferences.getString("language", "");
        //Android 国际化，初始化设置默认语言
        Resources res = getResources();
        Configuration configuration = res.getConfiguration();
        if (!"".equals(baseLanguage)) {
            //如果sharedPreferences有值，则替换原来的默认语言
            currentLanguage = baseLanguage;
            if ("CN".equals(currentLanguage)) {
                configuration.locale = Locale.SIMPLIFIED_CHINESE;
            } else if ("TW".equals(currentLanguage) || "HK".equals(currentLanguage) || "MO".equals(currentLanguage)) {
                configuration.locale = Locale.TRADITIONAL_CHINESE;
            } else {
                configuration.locale = Locale.ENGLISH;
            }
        } else {
            // 配置默认使用手机系统语言
            configuration.locale = Locale.getDefault();
            String language;
            // getLocales() exists only from API 24; older versions read the single locale field.
            if (Build.VERSION.SDK_INT >= 24) {
                language = configuration.getLocales().get(0).toLanguageTag();
            } else {
                language = configuration.locale.toLanguageTag();
            }
            // Examples: "zh-CN" or "zh-Hans-CN" give CN, "zh-Hant-TW" gives TW, and "en-HK" falls
            // to US because the traditional branch rejects tags containing "en".
            if ("CN".equals(language) || "zh".equals(language) || language.contains("zh-Hans") || (language.contains("zh-CN"))) {
                configuration.locale = Locale.SIMPLIFIED_CHINESE;
                currentLanguage = "CN";
            } else if (("TW".equals(language) || "HK".equals(language) || "MO".equals(language) || language.contains("zh-Hant") || language.contains("TW") ||
                    language.contains("HK") || language.contains("MO")) && !language.contains("en")) {
                configuration.locale = Locale.TRADITIONAL_CHINESE;
                currentLanguage = "TW";
            } else if ("US".equals(language)) {
                configuration.locale = Locale.ENGLISH;
                currentLanguage = "US";
            } else {
                configuration.locale = Locale.ENGLISH;
                currentLanguage = "US";
            }
        }
    }


    /**
     * Requests the agreement text for the matched clientId in the app's language; the reply opens
     * the agreement dialog.
     */
    private void getXy() {
        Map<Object, Object> map = new HashMap<>();
        map.put("clientId", clientId);
        map.put("language", AppHelper.getChangeLanguage(getActivity()));
        WebHelper.post(null, getActivity(), BlankFragment.this, map, WebSite.getWhitelistRule(UserBean.getUserBean().getSessionToken()), GET_WHITE_LIST_RULES_TAG);


    }

    /**
     * Requests saved favorites; the reply fills list2 and the grid.
     */
    private void getSc() {
        HashMap<Object, Object> map = new HashMap<>();
        WebHelper.post(null, getActivity(), BlankFragment.this, map, WebSite.listFavorites(UserBean.getUserBean().getSessionToken()), GET_SC_LIST_RULES_TAG);
    }

    /**
     * Bridge object injected into pages. Its methods are called on a WebView background thread, so
     * UI and request work is posted to wb.
     */
    public class JsInterAction {
        /**
         * 网页点击登录时，按白名单匹配clientId并请求协议或授权
         */
        @JavascriptInterface
        public void postMessage(String msg) {
            // Only messages whose "type" is "clickLogin" act; other messages are ignored and
            // malformed JSON is only logged.
            try {
                JSONObject jsonObject = new JSONObject(msg);
                if (jsonObject.optString("type").equals("clickLogin")) {
                    // Reset first, so a page whose host matches no rule leaves clientId empty and
                    // nothing is requested.
                    clientId = "";
                    if (!TextUtils.isEmpty(url)) {
                        // Every rule is checked and the last match wins. For a page on
                        // "m.shop.com", a rule for "shop.com" matches.
                        for (int i = 0; i < list.size(); i++) {
                            if (hostMatchesDomain(url, list.get(i).getDomainName())) {
                                clientId = list.get(i).getClientId();
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(clientId)) {
                        // The flag key joins the user id and the clientId; user 42 with client
                        // "abc" reads "user42abc". Missing means not agreed.
                        boolean isAgree = agremySharedPreferences.getBoolean("user" + UserBean.getUserBean().getUser().getUserId() + clientId, false);
                        if (!isAgree) {
                            // Not yet agreed shows the agreement flow; already agreed asks
                            // straight for a token.
                            wb.post(new Runnable() {
                                @Override
                                public void run() {
                                    getXy();
                                }
                            });
                        } else {
                            wb.post(new Runnable() {
                                @Override
                                public void run() {
                                    getAgreen(clientId);
                                }
                            });
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Subscribe
    public void onEventMainThread(TableNumBean num2) {
        num = num2.getNum();
        tv_num.setText(num2.getNum() + "");
        tv_table_num.setText(String.format(getString(R.string.page), num2.getNum() + ""));
    }

    //唤起授权
    @Subscribe
    public void onEventMainThread(NoAgreenBean homeBeanEvent) {
        // Acts only when the event's clientId matches the current one. The page gets a callback
        // with an empty ossToken, and an AddTableBean is posted.
        if (clientId.equals(homeBeanEvent.getClientId())) {
            wb.post(new Runnable() {
                @Override
                public void run() {
                    wb.loadUrl("javascript:clickLoginCallBack('\n{\n\"ossToken\":\"" + "" + "\"\n\n}')");
                }
            });
            EventBus.getDefault().post(new AddTableBean());
        }

    }

    /**
     * Not filtered by clientId: any posted AgreenBean is passed to the page as a JSON text with an
     * ossToken field, through clickLoginCallBack.
     */
    @Subscribe
    public void onEventMainThread(AgreenBean homeBeanEvent) {
        wb.post(new Runnable() {
            @Override
            public void run() {
                wb.loadUrl("javascript:clickLoginCallBack('\n{\n\"ossToken\":\"" + homeBeanEvent.getOssToken() + "\"\n\n}')");
            }
        });

    }

    private static boolean hostMatchesDomain(String pageUrl, String domain) {
        if (TextUtils.isEmpty(pageUrl) || TextUtils.isEmpty(domain)) {
            return false;
        }
        String host = Uri.parse(pageUrl.trim()).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        String d = domain.trim().toLowerCase(Locale.ROOT);
        return host.equals(d) || host.endsWith("." + d);
    }

    public static String getHost(String url) {
        // 使用正则匹配
        Pattern p = Pattern.compile("^http[s]?:\\/\\/(.*?)([:\\/]|$)");
        Matcher m = p.matcher(url);
        if (m.find()) {
            return m.group(1);
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // While the grid is showing, forward re-shows the previous page only if the WebView
            // still has forward history; otherwise it hides the page-only menu items. On the page
            // view it simply navigates forward.
            case R.id.iv_into:
                if (ll_sc.getVisibility() == View.VISIBLE) {
                    if (wb.canGoForward()) {
                        ll_sc.setVisibility(View.GONE);
                        ll_llq_link.setVisibility(View.VISIBLE);
                        ll_share.setVisibility(View.VISIBLE);
                        ll_add_mine.setVisibility(View.VISIBLE);
                        ll_llq.setVisibility(View.VISIBLE);
                        iv_into.setEnabled(true);
                        iv_return.setEnabled(true);
                    } else {
                        ll_share.setVisibility(View.GONE);
                        ll_add_mine.setVisibility(View.GONE);
                        ll_llq.setVisibility(View.GONE);
                    }

                } else {
                    if (wb.canGoForward()) {
                        wb.goForward();
                    }
                }

                rl.setVisibility(View.GONE);
                break;
            // Opening the menu refreshes url and the page counters from the host before showing
            // the overlay.
            case R.id.iv_more:
                if (!TextUtils.isEmpty(wb.getUrl())) {
                    setUrl(wb.getUrl());
                    getWebTitle();
                }
                if (llqFragment != null) {
                    tv_num.setText(llqFragment.blankSize() + "");
                    tv_table_num.setText(String.format(getString(R.string.page), llqFragment.blankSize() + ""));
                }
                rl.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_llq:
                if (!TextUtils.isEmpty(wb.getUrl())) {
                    jumpUriToBrowser(getActivity(), wb.getUrl());
                }

                rl.setVisibility(View.GONE);
                break;
            case R.id.ll_add_mine:
                getAddMine();

                rl.setVisibility(View.GONE);
                break;
            // Back navigates history when possible. At the first page it returns to the grid and
            // swaps in a new configured WebView, so the next back press starts with empty history,
            // then posts ReferBean.
            case R.id.iv_return:
                if (wb.canGoBack()) {
                    wb.goBack();
                } else {
                    ll_llq_link.setVisibility(View.GONE);
                    ll_sc.setVisibility(View.VISIBLE);
                    ll_llq_err.setVisibility(View.GONE);
                    iv_return.setImageResource(R.drawable.iv_up_no);
                    et_search.setText("");
                    iv_return.setImageResource(R.drawable.iv_up_no);
                    iv_into.setImageResource(R.drawable.iv_down);
                    ll_share.setVisibility(View.GONE);
                    ll_add_mine.setVisibility(View.GONE);
                    ll_llq.setVisibility(View.GONE);
                    // The old WebView is only detached from the container; wb now points at the
                    // new one.
                    ll_llq_link.removeView(wb);
                    wb = new WebView(getActivity());
                    LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
                    ll_llq_link.addView(wb, p);
                    getDate();
                    et_search.setText("");
                    EventBus.getDefault().post(new ReferBean());
                }
                rl.setVisibility(View.GONE);
                break;
            // Returns to the grid with a new WebView, as back does at the first page, but also
            // disables forward and back, so the grid state always matches the start state from
            // initView.
            case R.id.ll_my_mine:
                ll_llq_link.removeView(wb);
                wb = new WebView(getActivity());
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
                ll_llq_link.addView(wb, p);
                getDate();
                iv_into.setImageResource(R.drawable.iv_down);
                iv_return.setImageResource(R.drawable.iv_up_no);
                iv_into.setEnabled(false);
                iv_return.setEnabled(false);
                ll_llq_link.setVisibility(View.GONE);
                ll_sc.setVisibility(View.VISIBLE);
                ll_llq_err.setVisibility(View.GONE);
                rl.setVisibility(View.GONE);
                et_search.setText("");
                ll_share.setVisibility(View.GONE);
                ll_add_mine.setVisibility(View.GONE);
                ll_llq.setVisibility(View.GONE);
                EventBus.getDefault().post(new ReferBean());
                break;
            // The page switcher itself is handled by whoever subscribes to TableBean.
            case R.id.ll_my_table:
                EventBus.getDefault().post(new TableBean());
                rl.setVisibility(View.GONE);
                break;
            // Shares the current address as plain text through the system share sheet.
            case R.id.ll_share:
                if (!TextUtils.isEmpty(wb.getUrl())) {
                    Intent textIntent = new Intent();
                    textIntent.setAction(Intent.ACTION_SEND);
                    textIntent.setType("text/plain");
                    url = wb.getUrl();
                    textIntent.putExtra(Intent.EXTRA_TEXT, wb.getUrl());
                    startActivity(textIntent);
                }

                rl.setVisibility(View.GONE);
                break;
            // Tapping the dim overlay closes the menu.
            case R.id.rl:
                rl.setVisibility(View.GONE);
                break;
            // Leaves delete mode and redraws the grid without delete marks.
            case R.id.tv_finish_delete:
                adapter.setShow(false);
                tv_finish_delete.setVisibility(View.GONE);
                adapter.setList1(list1);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    private void getAddMine() {
        Map map = new HashMap();
        map.put("logoUrl", "https://" + getHost(url) + "/favicon.ico");
        map.put("title", title);
        map.put("url", url);
        WebHelper.post(null, getActivity(), BlankFragment.this, map, WebSite.saveFavorites(UserBean.getUserBean().getSessionToken()), GET_SAVE_FAVORITE_TAG);
    }

    //从浏览器中打开指定的url
    public static void jumpUriToBrowser(Context context, String uri) {
        if (uri.startsWith("www.")) {
            uri = "http://" + uri;
        }

        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(uri);
            intent.setData(content_url);
            context.startActivity(intent);

        } else {
            Toast.makeText(context, "网址错误", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Destroys only the WebView wb holds now, then stops receiving events.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        wb.destroy();
        if (EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().unregister(this);
        }

    }


    /**
     * Acts only when a page address is known. The getCookie result is discarded, removeAllCookies
     * clears cookies for every site, and flush writes the removal to storage.
     */
    @Subscribe
    public void onEventMainThread(ClearCookieBean cookieBean) {
        if (!TextUtils.isEmpty(url)) {
            CookieManager.getInstance().getCookie(getDomain(url));
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        }
    }

    @Override
    public void onStop() {
        super.onStop();


    }

    /**
     * Returns the URL of wv's current history item, or the default page string when wv is null or
     * has no current item.
     */
    public String getWebTitle() {
        if (this.wv != null) {
            WebBackForwardList webBackForwardList = wv.copyBackForwardList();
            WebHistoryItem currentItem = webBackForwardList.getCurrentItem();
            if (currentItem != null) {
                return currentItem.getUrl();
            }

        }
        return getString(R.string.default_page);

    }
}
