/*
 * Shows a QR code for receiving a payment in one currency, with an optional fixed amount, and lets
 * the user switch currency, set or clear the amount, and save the card as an image. Every change
 * of currency or amount goes through setDate, which posts the currency and amount to the transfer
 * QR code endpoint. On success, httpRequestSuccess stores the returned names, QR string and
 * currency and sends message 1 to handler. The handler fills the name views, fetches the currency
 * icon on a background thread, then draws the QR code into iv_scan and iv_scan1 on the main
 * thread. The fields currency and amount are the state that every path reads and writes;
 * initPageView must run before any click or event handler, because those handlers touch the views
 * it looks up.
 */
package com.ixvovex.goldgoldgold.home.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.activity.MainMActivity;
import com.ixvovex.goldgoldgold.activity.SetCodeNum1Activity;
import com.ixvovex.goldgoldgold.base.BaseActivity;
import com.ixvovex.goldgoldgold.bean.CloseScanBean;
import com.ixvovex.goldgoldgold.bean.FitBean;
import com.ixvovex.goldgoldgold.bean.FitBean1;
import com.ixvovex.goldgoldgold.bean.MoneyBean;
import com.ixvovex.goldgoldgold.bean.PaySetNumBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.EncodingUtils;
import com.ixvovex.goldgoldgold.tools.ImageUtils;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;
import com.ixvovex.goldgoldgold.transfer.adapter.BizAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.BreakIterator;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.text.StringEscapeUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, as the listener for its HTTP requests, and as the callback
 * BizAdapter uses when a wallet is picked from the list.
 */
public class MakeCollectionsActivity extends BaseActivity implements View.OnClickListener, HttpRequestListener, BizAdapter.CurrencyClickListener {
    private TextView tv_title_main;
    /**
     * Views with and without the suffix 1 come in pairs, such as iv_scan and iv_scan1, and every
     * handler updates both copies together.
     */
    private ImageView iv_back, iv_scan, iv_scan1, iv_loge, iv_gr, iv_egp, iv_btc, iv_eth, iv_mup, iv_record;
    /**
     * rl_save is the layout that is drawn into a bitmap when the card is saved to the gallery.
     */
    private LinearLayout ll_set_num, ll, ll_set_num1, ll_select, ll_select_type, ll_gr, ll_egp, ll_btc, ll_eth, ll_mup, rl_save;
    private RelativeLayout codeLayout;
    private RelativeLayout ll_main;
    private TextView tv_name, tv_name1, tv_name2, tv_name3, tv_title, tv_remark, tv_remark1, tv_gr, tv_epg,
            tv_btc, tv_eth, tv_mup, tv_clear_set, tv_save_img, tv_egp, tv_money, tv_money1, tv_money_zk, tv_money_zk1, tv_unit, tv_unit1;
    private ListView listView;
    private TextView cancelText;
    /**
     * URL of the currency icon placed in the centre of the QR code. It comes from the "img" extra
     * or the first wallet, and is replaced whenever another wallet is picked.
     */
    private String img;
    /**
     * Opened as the "user" preferences in onCreate, together with its editor.
     */
    private SharedPreferences mySharedPreferences;
    private SharedPreferences.Editor mEditor;
    private SearchView mSearchView;
    private RxPermissions mRxPermissions;
    /**
     * Request code for the storage permission, matched again in onRequestPermissionsResult.
     */
    private static final int GET_SDCARD_TAG = 10;

    /**
     * Renders a view into a new bitmap of its measured size. It returns null while the view is
     * unmeasured, that is when width or height is zero. For example, a view measured at 1080x1600
     * gives an ARGB_8888 bitmap of 1080*1600*4 = 6,912,000 bytes.
     */
    public Bitmap getBitmap(View v) {
        int w = v.getMeasuredWidth();
        int h = v.getMeasuredHeight();
        if (w > 0 && h > 0) {
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

            if (bitmap == null) {
                return null;
            }

            Canvas canvas = new Canvas(bitmap);

            // Fills the bitmap with white first, so that transparent areas of the view come out
            // white in the image.
            canvas.drawColor(Color.WHITE);
            v.draw(canvas);
            return bitmap;
        } else {
            return null;
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into a BmpImage folder at the root of external
     * storage, naming the file after the current time in milliseconds. Nothing is written when
     * that storage is not mounted.
     */
    public void saveCroppedImage(Bitmap bmp) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String storage = Environment.getExternalStorageDirectory() + "/BmpImage/";
            File dirFile = new File(storage);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            File file = new File(storage, System.currentTimeMillis() + ".jpg");
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // The stream is flushed and closed only if it was opened; an open failure has already
            // been printed above.
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_make_collections, 0, getString(R.string.scan_text)));
        // A non-null saved state means the system is recreating this screen. Instead of rebuilding
        // it, the code relaunches StartActivity as a fresh task and ends the process with
        // System.exit(0).
        if (savedInstanceState != null) {
            finish();
            Intent intent = new Intent(this, StartActivity.class);
            ComponentName cn = intent.getComponent();
            Intent mainIntent = Intent.makeRestartActivityTask(cn);
            startActivity(mainIntent);
            System.exit(0);
        }
        StatusbarUtils.enableTranslucentStatusbar1(this);
        mySharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        mEditor = mySharedPreferences.edit();
    }

    /**
     * Formats a numeric string with thousands grouping and keeps as many decimals as the input
     * has. One decimal is padded to two, and more than 18 decimals use a 19-digit pattern. For
     * example, "1234.5" becomes "1,234.50" and "1234567" becomes "1,234,567".
     */
    public static String fmtMicrometer(String text) {
        DecimalFormat df;
        // indexOf(".") > 0 excludes a leading dot, so ".5" takes the whole-number pattern. Length
        // minus dot index minus one counts the digits after the dot; for "3.14159" that is 7 - 1 -
        // 1 = 5, which picks the five-decimal pattern.
        if (text.indexOf(".") > 0) {
            if (text.length() - text.indexOf(".") - 1 == 0) {
                df = new DecimalFormat("###,##0");
            } else if (text.length() - text.indexOf(".") - 1 == 1) {
                df = new DecimalFormat("###,##0.00");
            } else if (text.length() - text.indexOf(".") - 1 == 2) {
                df = new DecimalFormat("###,##0.00");
            } else if (text.length() - text.indexOf(".") - 1 == 3) {
                df = new DecimalFormat("###,##0.000");
            } else if (text.length() - text.indexOf(".") - 1 == 4) {
                df = new DecimalFormat("###,##0.0000");
            } else if (text.length() - text.indexOf(".") - 1 == 5) {
                df = new DecimalFormat("###,##0.00000");
            } else if (text.length() - text.indexOf(".") - 1 == 6) {
                df = new DecimalFormat("###,##0.000000");
            } else if (text.length() - text.indexOf(".") - 1 == 7) {
                df = new DecimalFormat("###,##0.0000000");
            } else if (text.length() - text.indexOf(".") - 1 == 8) {
                df = new DecimalFormat("###,##0.00000000");
            } else if (text.length() - text.indexOf(".") - 1 == 9) {
                df = new DecimalFormat("###,##0.000000000");
            } else if (text.length() - text.indexOf(".") - 1 == 10) {
                df = new DecimalFormat("###,##0.0000000000");
            } else if (text.length() - text.indexOf(".") - 1 == 11) {
                df = new DecimalFormat("###,##0.00000000000");
            } else if (text.length() - text.indexOf(".") - 1 == 12) {
                df = new DecimalFormat("###,##0.000000000000");
            } else if (text.length() - text.indexOf(".") - 1 == 13) {
                df = new DecimalFormat("###,##0.0000000000000");
            } else if (text.length() - text.indexOf(".") - 1 == 14) {
                df = new DecimalFormat("###,##0.00000000000000");
            } else if (text.length() - text.indexOf(".") - 1 == 15) {
                df = new DecimalFormat("###,##0.000000000000000");
            } else if (text.length() - text.indexOf(".") - 1 == 16) {
                df = new DecimalFormat("###,##0.0000000000000000");
            } else if (text.length() - text.indexOf(".") - 1 == 17) {
                df = new DecimalFormat("###,##0.00000000000000000");
            } else if (text.length() - text.indexOf(".") - 1 == 18) {
                df = new DecimalFormat("###,##0.000000000000000000");
            } else {
                df = new DecimalFormat("###,##0.0000000000000000000");
            }
        } else {
            df = new DecimalFormat("###,##0");
        }
        // Text that does not parse leaves number at 0.0 but keeps the pattern picked above. For
        // example, "1.2x" has two characters after the dot and formats as "0.00".
        double number = 0.0;
        try {
            number = Double.parseDouble(text);
        } catch (Exception e) {

        }
        return df.format(number);
    }

    private BreakIterator tv_user_penple;

    @Override
    protected void initPageView() {
        super.initPageView();
        // Registering here lets the @Subscribe methods below receive events; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        tv_title_main = findViewById(R.id.tv_title_main);
        iv_back = findViewById(R.id.iv_back);
        tv_name = findViewById(R.id.tv_name);
        iv_scan = findViewById(R.id.iv_scan);
        tv_money = findViewById(R.id.tv_money);
        tv_money_zk = findViewById(R.id.tv_money_zk);
        tv_clear_set = findViewById(R.id.tv_clear_set);
        tv_save_img = findViewById(R.id.tv_save_img);
        ll_set_num = findViewById(R.id.ll_set_num);
        iv_scan1 = findViewById(R.id.iv_scan1);
        ll_set_num1 = findViewById(R.id.ll_set_num1);
        tv_name1 = findViewById(R.id.tv_name1);
        tv_name3 = findViewById(R.id.tv_name3);
        ll = findViewById(R.id.ll);
        tv_money1 = findViewById(R.id.tv_money1);
        rl_save = findViewById(R.id.rl_save);
        tv_money_zk1 = findViewById(R.id.tv_money_zk1);
        tv_name2 = findViewById(R.id.tv_name2);
        tv_remark = findViewById(R.id.tv_remark);
        tv_unit1 = findViewById(R.id.tv_unit1);

        codeLayout = findViewById(R.id.codeLayout);
        ll_mup = findViewById(R.id.ll_mup);
        iv_mup = findViewById(R.id.iv_mup);
        tv_mup = findViewById(R.id.tv_mup);
        cancelText = findViewById(R.id.cancelText);
        listView = findViewById(R.id.listView);
        iv_record = findViewById(R.id.iv_record);

        mSearchView = findViewById(R.id.mSearchView);
        mSearchView.setOnQueryTextListener(new QueryListener());
        // The search field's inner text view has no public accessor, so it is found by the
        // framework id name "android:id/search_src_text" and its text is set to 14sp.
        int searchImgId = mSearchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView mSearchText = mSearchView.findViewById(searchImgId);
        mSearchText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Text filtering must be on for QueryListener's setFilterText to narrow the list through
        // the adapter.
        listView.setTextFilterEnabled(true);

        tv_remark1 = findViewById(R.id.tv_remark1);

        tv_clear_set.setOnClickListener(this);
        tv_save_img.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        ll_select = findViewById(R.id.ll_select);
        iv_loge = findViewById(R.id.iv_loge);
        tv_title = findViewById(R.id.tv_title);
        ll_select_type = findViewById(R.id.ll_select_type);
        tv_epg = findViewById(R.id.tv_epg);

        ll_main = findViewById(R.id.ll_main);
        tv_unit = findViewById(R.id.tv_unit);

        ll_gr = findViewById(R.id.ll_gr);
        iv_gr = findViewById(R.id.iv_gr);
        tv_gr = findViewById(R.id.tv_gr);
        ll_egp = findViewById(R.id.ll_egp);
        iv_egp = findViewById(R.id.iv_egp);
        tv_egp = findViewById(R.id.tv_egp);
        ll_btc = findViewById(R.id.ll_btc);
        iv_btc = findViewById(R.id.iv_btc);
        tv_btc = findViewById(R.id.tv_btc);
        ll_eth = findViewById(R.id.ll_eth);
        iv_eth = findViewById(R.id.iv_eth);
        tv_eth = findViewById(R.id.tv_eth);
        // A non-empty "type" extra means the caller has fixed the currency, so the icon comes from
        // the "img" extra. Otherwise the first wallet in MoneyBean is the default, so that list
        // must hold at least one wallet.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("type"))) {
            img = getIntent().getStringExtra("img");
        } else {
            img = MoneyBean.getMoneyBean().getWallets1().get(0).getCurrencyIcon();
        }

        MoneyBean.Wallet wallet = null;
        ll_main.setBackgroundResource(R.color.color_D6B177);
        // In fixed-currency mode the picker is hidden. The short codes gr, eth, btc, mup and egp
        // map to VIP, ETH, BTC, MUP and EGP, and any other type, such as "USDC", is used as the
        // code unchanged.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("type"))) {
            ll_select.setVisibility(View.GONE);
            if ("gr".equals(getIntent().getStringExtra("type"))) {
                currency = "VIP";
                rl_save.setBackgroundResource(R.color.color_D6B177);
            } else if ("eth".equals(getIntent().getStringExtra("type"))) {
                currency = "ETH";
            } else if ("btc".equals(getIntent().getStringExtra("type"))) {
                currency = "BTC";
            } else if ("mup".equals(getIntent().getStringExtra("type"))) {
                currency = "MUP";
            } else if ("egp".equals(getIntent().getStringExtra("type"))) {
                currency = "EGP";
            } else {
                currency = getIntent().getStringExtra("type");
            }

            // Scans every wallet for one whose currency equals the mapped code; if more than one
            // matches, the last one wins.
            for (MoneyBean.Wallet wallet1 : MoneyBean.getMoneyBean().getWallets1()) {
                if (wallet1.getCurrency().equals(currency)) {
                    wallet = wallet1;
                }
            }
            RequestOptions options = new RequestOptions()
                    .circleCrop().placeholder(R.drawable.bz_bgg)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(this).load(getIntent().getStringExtra("img")).apply(options).into(iv_loge);
        } else {
            wallet = MoneyBean.getMoneyBean().getWallets1().get(0);
            RequestOptions options = new RequestOptions()
                    .circleCrop().placeholder(R.drawable.bz_bgg)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(this).load(MoneyBean.getMoneyBean().getWallets1().get(0).getCurrencyIcon()).apply(options).into(iv_loge);
        }
        // currency is overwritten with the wallet's own code. The mapping above therefore only
        // serves to locate the wallet.
        currency = wallet.getCurrency();
        resetView(wallet);

        ll_gr.setOnClickListener(this);
        ll_egp.setOnClickListener(this);
        ll_btc.setOnClickListener(this);
        ll_eth.setOnClickListener(this);
        ll_mup.setOnClickListener(this);
        ll_select.setOnClickListener(this);
        tv_gr.setOnClickListener(this);
        tv_epg.setOnClickListener(this);

        // A "num" extra presets the amount and also hides the picker; the preset amount goes into
        // the first request.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("num"))) {
            ll_select.setVisibility(View.GONE);
            amount = getIntent().getStringExtra("num");
        }
        // First QR request. Its response drives message 1 on handler, which draws the code.
        setDate(currency, amount);
        // Cancel collapses the search field and hides the wallet overlay that showMontyType
        // opened.
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchView.setIconified(true);
                codeLayout.setVisibility(View.GONE);
            }
        });

        // A click listener with an empty body makes the overlay clickable, so taps on it do not
        // reach the views beneath.
        codeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // User type 0 shows the real-name line tv_name3; any other type hides both real-name
        // views. The handler repeats this check once the real name arrives.
        if (UserBean.getUserBean().getUser().getUserType() == 0) {
            tv_name3.setVisibility(View.VISIBLE);
        } else {
            tv_name2.setVisibility(View.GONE);
            tv_name3.setVisibility(View.GONE);
        }
        // On API 35 and above, a bottom margin equal to the navigation bar height keeps the bottom
        // of ll_main from sitting under that bar.
        if (Build.VERSION.SDK_INT >= 35) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) ll_main.getLayoutParams();
            marginLayoutParams.bottomMargin = getNavigationBarHeight();
            ll_main.setLayoutParams(marginLayoutParams);
        }
    }

    /**
     * Reads the platform dimension "navigation_bar_height" in pixels and returns 0 when the
     * resource id is not found.
     */
    public int getNavigationBarHeight() {
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }

    /**
     * Picks the wallet name by MainMActivity.localLanguage: CN uses nameCn; TW, HK and MO use
     * nameHk; anything else uses nameEn. It then writes that name into the title, both remark
     * lines and the page title through format strings.
     */
    private void resetView(MoneyBean.Wallet wallet) {
        String currencyName = "";
        if (MainMActivity.localLanguage.equals("CN")) {
            currencyName = wallet.getNameCn();
        } else if (MainMActivity.localLanguage.equals("TW")) {
            currencyName = wallet.getNameHk();
        } else if (MainMActivity.localLanguage.equals("HK")) {
            currencyName = wallet.getNameHk();
        } else if (MainMActivity.localLanguage.equals("MO")) {
            currencyName = wallet.getNameHk();
        } else {
            currencyName = wallet.getNameEn();
        }
        tv_title.setText(currencyName);
        tv_remark1.setText(String.format(getString(R.string.receiving_all), currencyName));
        tv_remark.setText(String.format(getString(R.string.receiving_all), currencyName));
        tv_title_main.setText(String.format(getString(R.string.receive_bz), currencyName));
    }

    /**
     * Called by BizAdapter when a wallet is picked. It closes the overlay, shows the new icon, and
     * drops any amount, so the new QR request carries the new currency and no amount.
     */
    @Override
    public void getCurrency(MoneyBean.Wallet wallet) {
        mSearchView.setIconified(true);
        codeLayout.setVisibility(View.GONE);
        // img is updated here so that the handler's background thread puts the new icon in the
        // centre of the QR code.
        img = wallet.getCurrencyIcon();
        currency = wallet.getCurrency();
        RequestOptions options = new RequestOptions()
                .circleCrop().placeholder(R.drawable.bz_bgg)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this).load(wallet.getCurrencyIcon()).apply(options).into(iv_loge);
        ll_select_type.setVisibility(View.GONE);
        currency = wallet.getCurrency();
        resetView(wallet);

        ll_set_num.setVisibility(View.GONE);
        ll_set_num1.setVisibility(View.GONE);
        tv_money.setText("");
        tv_money1.setText("");
        tv_money_zk.setVisibility(View.GONE);
        tv_money_zk1.setVisibility(View.GONE);
        tv_clear_set.setText(getString(R.string.set_num));
        amount = "";
        setDate(currency, amount);
        // Gold units are shown only until httpRequestSuccess replaces both labels with the
        // currencyUnit from the response.
        tv_unit.setText(getString(R.string.g_of_gold));
        tv_unit1.setText(getString(R.string.g_of_gold));
    }

    @Override
    protected void onDestroy() {
        // Unregistering pairs with the registration in initPageView, so the bus does not keep
        // delivering events to, or holding on to, a destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * skip loops until n bytes have been skipped or an underlying skip returns 0, and returns the
     * count actually skipped. For example, with n = 100, a first skip of 60 is followed by a
     * request for 40; if that returns 40, the result is 100.
     */
    public class PatchInputStream extends FilterInputStream {
        protected PatchInputStream(InputStream in) {
            super(in);
        }

        @Override
        public long skip(long n) throws IOException {
            long m = 0L;
            while (m < n) {
                long _m = in.skip(n - m);
                if (_m == 0L) break;
                m += _m;
            }
            return m;
        }
    }

    /**
     * Hides the soft keyboard and shows the overlay. It then lists copies of the wallets whose
     * canTransfer is true, or shows the empty-state image iv_record when there are none.
     */
    public void showMontyType(String type, View view1) {
        // 关闭系统软键盘代码
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view1.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        MoneyBean.getMoneyBean().getWallets1().iterator();
        codeLayout.setVisibility(View.VISIBLE);
        List<MoneyBean.Wallet> wallets = new ArrayList<>();
        List<MoneyBean.Wallet> wallets2 = MoneyBean.getMoneyBean().getWallets1();
        if (wallets2 != null && wallets2.size() != 0) {
            for (MoneyBean.Wallet wallet : wallets2) {
                // Each copy carries only the currency, the three names and the icon, which are the
                // fields that getCurrency and resetView read after a pick.
                MoneyBean.Wallet wallet1 = new MoneyBean.Wallet();
                wallet1.setCurrency(wallet.getCurrency());
                wallet1.setNameCn(wallet.getNameCn());
                wallet1.setNameEn(wallet.getNameEn());
                wallet1.setNameHk(wallet.getNameHk());
                wallet1.setCurrencyIcon(wallet.getCurrencyIcon());
                if (wallet.isCanTransfer()) {
                    wallets.add(wallet1);
                }
            }
        }
        if (wallets.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            iv_record.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            iv_record.setVisibility(View.VISIBLE);
        }
        // Passing this as the listener routes a tap on a list row to getCurrency.
        BizAdapter adapter = new BizAdapter(this, wallets, this, true);
        adapter.setLau(currentLanguage);
        listView.setAdapter(adapter);
    }

    /**
     * Filters the wallet list as the user types; submitting is left to SearchView's default
     * handling by returning false.
     */
    private class QueryListener implements SearchView.OnQueryTextListener {

        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Empty text removes the filter, so the full list of transferable wallets shows again.
            if (TextUtils.isEmpty(newText)) {
                listView.clearTextFilter();
            } else {
                listView.setFilterText(newText);
                listView.dispatchDisplayHint(View.INVISIBLE);
            }
            return true;
        }
    }

    /**
     * Shows the empty-state image in place of the list. It runs on the main thread because it
     * changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FitBean fitBean) {
        listView.setVisibility(View.GONE);
        iv_record.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses the FitBean handler and shows the list again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FitBean1 fitBean1) {
        listView.setVisibility(View.VISIBLE);
        iv_record.setVisibility(View.GONE);
    }

    /**
     * "VIP" is only a starting value; initPageView replaces it with the chosen wallet's code. An
     * empty amount means the QR code carries no fixed amount.
     */
    private String currency = "VIP";
    private String amount = "";

    /**
     * Declared without a thread mode, so it runs on the thread that posts the event; because it
     * updates views, the event must be posted from the main thread. It shows both amount rows,
     * stores the amount, and requests a QR code that includes it.
     */
    @Subscribe
    public void onEventMainThread(PaySetNumBean paySetNumBean) {
        ll_set_num.setVisibility(View.VISIBLE);
        ll_set_num1.setVisibility(View.VISIBLE);
        tv_money.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(paySetNumBean.getNum())));
        tv_money1.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(paySetNumBean.getNum())));
        tv_money_zk.setVisibility(View.GONE);
        tv_money_zk1.setVisibility(View.GONE);
        transAmount = paySetNumBean.getNum();
        tv_clear_set.setText(getString(R.string.clear_num));
        amount = paySetNumBean.getNum();

        // In fixed-currency mode, currency and unit are derived again from the "type" extra, using
        // the same mapping as initPageView plus USDC and USDI, which also rewrite tv_remark1. In
        // picker mode, the last picked currency stays.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("type"))) {
            if ("gr".equals(getIntent().getStringExtra("type"))) {
                currency = "VIP";
                tv_unit1.setText(getString(R.string.g_of_gold));
                tv_unit.setText(getString(R.string.g_of_gold));
            } else if ("eth".equals(getIntent().getStringExtra("type"))) {
                currency = "ETH";
                tv_unit1.setText("ETH");
                tv_unit.setText("ETH");
            } else if ("btc".equals(getIntent().getStringExtra("type"))) {
                currency = "BTC";
                tv_unit1.setText("BTC");
                tv_unit.setText("BTC");
            } else if ("mup".equals(getIntent().getStringExtra("type"))) {
                currency = "MUP";
                tv_unit1.setText("MUP");
                tv_unit.setText("MUP");
            } else if ("egp".equals(getIntent().getStringExtra("type"))) {
                currency = "EGP";
                tv_unit1.setText("GP");
                tv_unit.setText("GP");
            } else if ("USDC".equals(getIntent().getStringExtra("type"))) {
                currency = "USDC";
                tv_unit1.setText("USDC");
                tv_unit.setText("USDC");
                tv_remark1.setText(String.format(getString(R.string.receiving_all), "USDC"));
            } else if ("USDI".equals(getIntent().getStringExtra("type"))) {
                currency = "USDI";
                tv_unit1.setText("USDI");
                tv_unit.setText("USDI");
                tv_remark1.setText(String.format(getString(R.string.receiving_all), "USDI"));
            } else {
                currency = getIntent().getStringExtra("type");
                tv_unit1.setText(currency);
                tv_unit.setText(currency);
            }
        }

        setDate(currency, amount);
    }

    /**
     * Filled from each successful response and read by the handler when it builds the QR code.
     */
    private String userName;
    private String realName;
    private String qrcodeString;
    private String transAmount;
    private String unit;
    /**
     * Tag that identifies this screen's QR request in the success and failure callbacks.
     */
    private static final String GET_MAKE_COLLECTIONS_CODE = "get_make_collect_code_tag";
    /**
     * bitmap is the centre image for the QR code; bitmap1 is the last QR code generated, which is
     * checked for null before saving.
     */
    private Bitmap bitmap;
    private Bitmap bitmap1;

    /**
     * Builds the request body from the currency and the amount with commas removed, so "1,234.50"
     * is sent as "1234.50"; an empty amount requests a code with no amount. The amount must not be
     * null, and the session token goes into the URL.
     */
    private void setDate(String currency, String transAmount) {
        Map<Object, Object> body = new HashMap<>();
        body.put("currency", currency);
        body.put("transAmount", transAmount.replace(",", ""));
        WebHelper.post(null, this, this, body, WebSite.transferQRCode(UserBean.getUserBean().getSessionToken()), GET_MAKE_COLLECTIONS_CODE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // A CloseScanBean event is posted before the screen finishes, for whatever screens
                // subscribe to it.
                EventBus.getDefault().post(new CloseScanBean());
                finish();
                break;
            // Each of the five currency tiles runs the same steps: clear both amount rows, reset
            // all tiles, highlight this one, set the currency and request a QR code with no
            // amount.
            case R.id.ll_gr:
                ll_set_num.setVisibility(View.GONE);
                ll_set_num1.setVisibility(View.GONE);
                tv_money.setText("");
                tv_money1.setText("");
                tv_money_zk.setVisibility(View.GONE);
                tv_money_zk1.setVisibility(View.GONE);
                tv_clear_set.setText(getString(R.string.set_num));
                amount = "";
                tv_remark.setText(getString(R.string.gold_gr));
                tv_remark1.setText(getString(R.string.receiving_grre));
                // getColor first greys out every tile, so that after the next two lines only the
                // chosen tile is highlighted.
                getColor();
                tv_gr.setTextColor(getResources().getColor(R.color.black));
                iv_gr.setImageResource(R.drawable.scan_gr_af);
                ll_select_type.setVisibility(View.GONE);
                currency = "VIP";
                setDate("VIP", amount);
                tv_unit.setText(getString(R.string.g_of_gold));
                tv_unit1.setText(getString(R.string.g_of_gold));
                break;
            case R.id.ll_egp:
                ll_set_num.setVisibility(View.GONE);
                ll_set_num1.setVisibility(View.GONE);
                tv_money.setText("");
                tv_money1.setText("");
                tv_money_zk.setVisibility(View.GONE);
                tv_money_zk1.setVisibility(View.GONE);
                tv_clear_set.setText(getString(R.string.set_num));
                tv_remark.setText("GP");
                tv_remark1.setText(getString(R.string.receiving_egpre));
                amount = "";
                getColor();
                tv_egp.setTextColor(getResources().getColor(R.color.black));
                iv_egp.setImageResource(R.drawable.scan_egp_af);
                ll_select_type.setVisibility(View.GONE);
                currency = "EGP";
                tv_unit.setText("GP");
                tv_unit1.setText("GP");
                setDate(currency, amount);
                break;
            case R.id.ll_btc:
                ll_set_num.setVisibility(View.GONE);
                ll_set_num1.setVisibility(View.GONE);
                tv_money.setText("");
                tv_money1.setText("");
                tv_money_zk.setVisibility(View.GONE);
                tv_money_zk1.setVisibility(View.GONE);
                tv_remark.setText("BTC");
                tv_remark1.setText(getString(R.string.receiving_btcer));
                tv_clear_set.setText(getString(R.string.set_num));
                amount = "";
                getColor();
                tv_btc.setTextColor(getResources().getColor(R.color.black));
                iv_btc.setImageResource(R.drawable.scan_btc_af);
                ll_select_type.setVisibility(View.GONE);
                currency = "BTC";
                tv_unit.setText("BTC");
                tv_unit1.setText("BTC");
                setDate(currency, amount);
                break;
            case R.id.ll_eth:
                ll_set_num.setVisibility(View.GONE);
                ll_set_num1.setVisibility(View.GONE);
                tv_money.setText("");
                tv_money1.setText("");
                tv_money_zk.setVisibility(View.GONE);
                tv_money_zk1.setVisibility(View.GONE);
                tv_clear_set.setText(getString(R.string.set_num));
                amount = "";
                getColor();
                tv_remark.setText("ETH");
                tv_remark1.setText(getString(R.string.receiving_ether));
                tv_eth.setTextColor(getResources().getColor(R.color.black));
                iv_eth.setImageResource(R.drawable.scan_eth_af);
                ll_select_type.setVisibility(View.GONE);
                currency = "ETH";
                tv_unit.setText("ETH");
                tv_unit1.setText("ETH");
                setDate(currency, amount);
                break;
            case R.id.ll_mup:
                ll_set_num.setVisibility(View.GONE);
                ll_set_num1.setVisibility(View.GONE);
                tv_money.setText("");
                tv_money1.setText("");
                tv_money_zk.setVisibility(View.GONE);
                tv_money_zk1.setVisibility(View.GONE);
                tv_clear_set.setText(getString(R.string.set_num));
                amount = "";
                getColor();
                tv_remark.setText("MUP");
                tv_remark1.setText(getString(R.string.receiving_muper));
                tv_mup.setTextColor(getResources().getColor(R.color.black));
                iv_mup.setImageResource(R.drawable.scan_mup_af);
                ll_select_type.setVisibility(View.GONE);
                currency = "MUP";
                tv_unit.setText("MUP");
                tv_unit1.setText("MUP");
                setDate(currency, amount);
                break;
            // The button toggles. When no amount is shown it opens SetCodeNum1Activity with the
            // current currency, and this screen receives an amount only through the PaySetNumBean
            // event. Otherwise it clears the amount and requests a code with no amount.
            case R.id.tv_clear_set:
                if (ll_set_num.getVisibility() == View.GONE) {
                    startActivity(new Intent(this, SetCodeNum1Activity.class).putExtra("currency", currency));
                } else {
                    ll_set_num.setVisibility(View.GONE);
                    ll_set_num1.setVisibility(View.GONE);
                    tv_money.setText("");
                    tv_money1.setText("");
                    tv_money_zk.setVisibility(View.GONE);
                    tv_money_zk1.setVisibility(View.GONE);
                    tv_clear_set.setText(getString(R.string.set_num));
                    amount = "";
                    setDate(currency, "");
                }
                break;
            // A QR code with the portrait, or a default drawable, in its centre is built into
            // bitmap1, which serves only as a success check. The image that is saved is a snapshot
            // of rl_save.
            case R.id.tv_save_img:
                if (!TextUtils.isEmpty(userPortrait)) {
                    bitmap = getBitmap(userPortrait);
                } else {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_user_setting_default_big);
                }
                // This code encodes qrcodeString followed by "gold" at 900x900, without the
                // currency suffix that the handler adds.
                bitmap1 = EncodingUtils.createQRCode(qrcodeString + "gold", 900, 900, bitmap);
                // On API 33 and above, saving goes ahead without the WRITE_EXTERNAL_STORAGE check.
                // On older versions, a missing permission is requested and the method returns;
                // onRequestPermissionsResult then completes the save.
                if (Build.VERSION.SDK_INT >= 33) {
                    if (bitmap1 != null) {
                        if (Build.VERSION.SDK_INT >= 30) {
                            ImageUtils.saveImageToGallery2(MakeCollectionsActivity.this, getBitmap(rl_save));
                        } else {
                            ImageUtils.saveImageToGallery(MakeCollectionsActivity.this, getBitmap(rl_save));
                        }
                    } else {
                        Toast.makeText(MakeCollectionsActivity.this, getString(R.string.op_fail_string), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    int hasWriteStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, GET_SDCARD_TAG);
                        return;
                    }
                    if (bitmap1 != null) {
                        if (Build.VERSION.SDK_INT >= 30) {
                            ImageUtils.saveImageToGallery2(MakeCollectionsActivity.this, getBitmap(rl_save));
                        } else {
                            ImageUtils.saveImageToGallery(MakeCollectionsActivity.this, getBitmap(rl_save));
                        }
                    } else {
                        Toast.makeText(MakeCollectionsActivity.this, getString(R.string.op_fail_string), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.ll_select:
                // Opens the wallet overlay that lists transferable currencies.
                showMontyType("top", v);
                break;
            // Unlike the tiles, these two text entries switch currency while keeping the current
            // amount and leave the amount rows as they are.
            case R.id.tv_epg:
                ll_select_type.setVisibility(View.GONE);
                ll_select_type.setVisibility(View.GONE);
                iv_loge.setImageResource(R.drawable.egp_item);
                tv_title.setText(getString(R.string.receiving_egp));
                currency = "EGP";
                tv_unit.setText("GP");
                tv_unit1.setText("GP");
                setDate(currency, amount);
                break;
            case R.id.tv_gr:
                ll_select_type.setVisibility(View.GONE);
                iv_loge.setImageResource(R.drawable.gr_item);
                tv_title.setText(getString(R.string.receiving_gr));
                currency = "VIP";
                setDate("VIP", amount);
                tv_unit.setText(getString(R.string.g_of_gold));
                tv_unit1.setText(getString(R.string.g_of_gold));
                break;
        }
    }

    /**
     * Resets all five currency tiles to grey text and their unselected icons.
     */
    private void getColor() {
        tv_gr.setTextColor(getResources().getColor(R.color.color_666));
        tv_egp.setTextColor(getResources().getColor(R.color.color_666));
        tv_btc.setTextColor(getResources().getColor(R.color.color_666));
        tv_eth.setTextColor(getResources().getColor(R.color.color_666));
        tv_mup.setTextColor(getResources().getColor(R.color.color_666));

        iv_gr.setImageResource(R.drawable.scan_gr_bf);
        iv_egp.setImageResource(R.drawable.scan_egp_bf);
        iv_btc.setImageResource(R.drawable.scan_btc_bf);
        iv_eth.setImageResource(R.drawable.scan_eth_bf);
        iv_mup.setImageResource(R.drawable.scan_mup_bef);
    }

    /**
     * Makes a blocking HTTP GET with a 5000 ms connect timeout and decodes the body only on a 200
     * response. Any other code, or any exception, returns null. Because it blocks on the network,
     * the handler calls it from a new thread.
     */
    public Bitmap getBitmap(String path) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(path);
            URLConnection conn = url.openConnection();
            conn.setDoInput(true);
            HttpURLConnection httpConn = (HttpURLConnection) conn;
            conn.setConnectTimeout(5000);
            httpConn.setRequestMethod("GET");
            if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = conn.getInputStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close(); // 关闭输入流
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * URL of the centre image for the saved QR code; when it is empty, a default drawable is used.
     */
    private String userPortrait;

    /**
     * The no-argument constructor binds the handler to the looper of the thread that creates it,
     * which is the main thread for an activity field; so handleMessage and the posted runnable run
     * there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Names are unescaped from HTML entities before display, so "&amp;" shows as
                    // "&".
                    tv_name.setText(StringEscapeUtils.unescapeHtml4(userName));
                    tv_name1.setText(StringEscapeUtils.unescapeHtml4(userName));
                    // An empty real name shows the no_identity text in both real-name views.
                    if (TextUtils.isEmpty(realName)) {
                        tv_name2.setText(getString(R.string.no_identity));
                        tv_name3.setText(getString(R.string.no_identity));
                    } else {
                        if (UserBean.getUserBean().getUser().getUserType() == 0) {
                            tv_name3.setVisibility(View.VISIBLE);
                            tv_name2.setText(StringEscapeUtils.unescapeHtml4(realName));
                            tv_name3.setText(StringEscapeUtils.unescapeHtml4(realName));
                        } else {
                            tv_name2.setVisibility(View.GONE);
                            tv_name3.setVisibility(View.GONE);
                        }
                    }
                    // The icon is downloaded on a new thread because getBitmap(String) blocks. The
                    // QR drawing is posted back to the main thread, where views may be touched.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(img)) {
                                bitmap = getBitmap(img);
                            } else {
                                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bz_bgg);
                            }
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The content is qrcodeString + "gold" + currency; for "abc"
                                    // and VIP that gives "abcgoldVIP". bitmap1 and each of the two
                                    // views get separately generated 1200x1200 codes with the icon
                                    // in the centre.
                                    bitmap1 = EncodingUtils.createQRCode(qrcodeString + "gold" + currency, 1200, 1200, bitmap);
                                    iv_scan.setImageBitmap(EncodingUtils.createQRCode(qrcodeString + "gold" + currency, 1200, 1200, bitmap));
                                    iv_scan1.setImageBitmap(EncodingUtils.createQRCode(qrcodeString + "gold" + currency, 1200, 1200, bitmap));
                                }
                            });
                        }
                    }).start();
                    break;
            }
        }
    };

    /**
     * getString throws if any of the first five keys is missing, and then no message is sent.
     * Message 1 is sent before currencyInfo is read, so a missing currencyInfo still lets the QR
     * code be drawn but leaves the unit labels unchanged.
     */
    @Override
    public void httpRequestSuccess(JSONObject jsonObject, Map<Object, Object> body, String tag) {
        if (GET_MAKE_COLLECTIONS_CODE.equals(tag)) {
            // Only retCode "00000" counts as success; any other code leaves the current QR code on
            // screen, while a failed request clears it.
            if (jsonObject.optString("retCode").equals("00000")) {
                try {
                    userName = jsonObject.getString("userName");
                    realName = jsonObject.getString("realName");
                    qrcodeString = jsonObject.getString("qrCodeString");
                    transAmount = jsonObject.getString("transAmount");
                    currency = jsonObject.getString("currency");
                    handler.sendEmptyMessage(1);
                    unit = jsonObject.getJSONObject("currencyInfo").getString("currencyUnit");
                    tv_unit.setText(unit);
                    tv_unit1.setText(unit);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void httpRequestFail(VolleyError error, String tag) {
        // Only this screen's QR request is matched; the names, amount and unit labels keep their
        // previous values.
        if (GET_MAKE_COLLECTIONS_CODE.equals(tag)) {
            iv_scan.setImageBitmap(null);
            iv_scan1.setImageBitmap(null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] paramArrayOfInt) {
        switch (requestCode) {
            case GET_SDCARD_TAG:
                // An empty results array, which the platform returns when the request is
                // interrupted, is treated as a denial.
                if (paramArrayOfInt.length > 0 && paramArrayOfInt[0] == PackageManager.PERMISSION_GRANTED) {
                    if (bitmap1 != null) {
                        if (Build.VERSION.SDK_INT >= 30) {
                            ImageUtils.saveImageToGallery2(MakeCollectionsActivity.this, getBitmap(rl_save));
                        } else {
                            ImageUtils.saveImageToGallery(MakeCollectionsActivity.this, getBitmap(rl_save));
                        }
                        Toast.makeText(MakeCollectionsActivity.this, getString(R.string.op_success_string), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MakeCollectionsActivity.this, getString(R.string.op_fail_string), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The positive button opens this app's system settings page and finishes the
                    // screen. The negative button only dismisses the dialog, while cancelling it
                    // with back or an outside tap finishes the screen.
                    new AlertDialog.Builder(this)
                            .setMessage(getString(R.string.sd_card_notice))
                            .setPositiveButton(getString(R.string.set_permission),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                                            intent.setData(uri);
                                            startActivity(intent);
                                            finish();
                                        }
                                    })
                            .setNegativeButton(getString(R.string.cancel_text), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {

                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    finish();
                                }
                            }).show();
                }
                break;
        }
    }
}
