/*
 * Shows a screen for collecting a payment. It posts the chosen currency and an optional amount to
 * a QR-code endpoint, then draws the returned code string, with the user's portrait embedded, into
 * two image views. Each change of currency or amount goes through setDate: the starting intent, a
 * PaySetNumBean event, the clear button and the currency picker all call it. The reply reaches
 * httpRequestSuccess, which stores the fields and sends message 1 to the handler; the handler
 * fills the name labels, loads the portrait on a worker thread, then posts back to build the QR
 * bitmaps. Saving captures the rl_save layout as an image, either at once or after the storage
 * permission is granted in onRequestPermissionsResult.
 */
package com.ixvovex.goldgoldgold.home.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.BaseActivity;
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
import com.ixvovex.goldgoldgold.widget.ToastCommon1;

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
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收款
 */
public class MakeCollections1Activity extends BaseActivity implements View.OnClickListener, HttpRequestListener {
    /**
     * Tag passed to WebHelper.post and matched in both HTTP callbacks, so only replies to the
     * QR-code request are handled here.
     */
    private static final String GET_MAKE_COLLECTIONS_CODE = "get_make_collect_code_tag";
    /**
     * Request code for the storage permission prompt; onRequestPermissionsResult acts only when it
     * sees this value.
     */
    private static final int GET_SDCARD_TAG = 10;
    private BreakIterator tv_user_penple;
    private ImageView iv_back;
    private TextView tv_name,tv_name2,tv_name3,tv_money_zk,tv_clear_set,tv_save_img;
    private ImageView iv_scan;
    private TextView tv_money;
    /**
     * Set only by a successful reply; "gold" is appended to it before every QR encoding.
     */
    private String qrcodeString;
    private String transAmount;
    private String userName;
    /**
     * bitmap holds the portrait, either downloaded or the default drawable; bitmap1 holds the last
     * QR built from it, and both save paths check bitmap1 for null before capturing the layout.
     */
    private Bitmap bitmap,bitmap1;
    /**
     * Portrait URL from the reply; when it is empty, the default user drawable is embedded
     * instead.
     */
    private String userPortrait;
    private LinearLayout ll_set_num;
    private LinearLayout ll_select_type;
    private TextView tv_gr;
    private TextView tv_epg;
    private TextView tv_title;
    private ImageView iv_loge;
    private LinearLayout ll_select;
    private ImageView iv_scan1;
    private LinearLayout ll_set_num1;
    private TextView tv_name1;
    private TextView tv_money1;
    private TextView tv_money_zk1;
    private LinearLayout rl_save;
    private LinearLayout ll;
    private SharedPreferences mySharedPreferences;
    private SharedPreferences.Editor mEditor;
    private String realName;
    /**
     * Starts as "VIP"; the "type" intent extra and the tv_gr/tv_epg picks switch it between "VIP"
     * and "EGP".
     */
    private String currency = "VIP";
    /**
     * An empty string asks for a code with no preset amount; setDate strips commas from it before
     * sending.
     */
    private String amount = "";
    private TextView tv_unit;

    /**
     * Uses the measured size, so the view must already be laid out; a zero width or height returns
     * null. For a 300×500 view, this gives a 300×500 ARGB_8888 bitmap.
     */
    public Bitmap getBitmap(View view) {
        int width = view.getMeasuredWidth();//控件宽度
        int height = view.getMeasuredHeight();//控件高度
        if (width > 0 && height > 0) {//判断控件宽高是否符合条件
            //根据控件宽高生成对应的Bitmap
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            if (null == bitmap) {
                return null;
            }
            //创建该Bitmap的画布
            Canvas canvas = new Canvas(bitmap);
            if (null != canvas) {
                // The white fill comes first so that transparent parts of the view come out white
                // in the saved picture.
                canvas.drawColor(Color.WHITE);//画布白色填充(背景色)
                view.draw(canvas);//将控件内容绘制到画布上
            }
            return bitmap;
        }
        return null;
    }

    /**
     * Writes a full-quality JPEG named "<current millis>.jpg" into a BmpImage folder on external
     * storage, only when that storage is mounted. Errors are printed and the method returns
     * quietly.
     */
    public void saveCroppedImage(Bitmap bmp) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file=new File(Environment.getExternalStorageDirectory()+"/BmpImage/");
            if(!file.exists())
                file.mkdirs();
            file=new File(Environment.getExternalStorageDirectory()+"/BmpImage/",System.currentTimeMillis()+".jpg");
            FileOutputStream fos=null;
            try {
                fos=new FileOutputStream(file);
                if(null!=fos)
                {
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            try {
                // The stream is null when opening failed, so flush and close run only for a stream
                // that opened.
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getBundle receives the layout and the scan title string before the base class onCreate
        // runs.
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_make_collections, 0, getString(R.string.scan_text)));

        // A non-null saved state means the system is recreating this screen; it finishes,
        // relaunches StartActivity as a fresh task and exits the process, so no setup below runs.
        if (savedInstanceState != null) {
            //这个地方重新启动了下应用，进入首页
            this.finish();
            Intent intent = new Intent(this, StartActivity.class);
            intent = Intent.makeRestartActivityTask(intent.getComponent());
            startActivity(intent);
            System.exit(0);
            return;
        }

        StatusbarUtils.enableTranslucentStatusbar1(this);
        mySharedPreferences = this.getSharedPreferences("user", Activity.MODE_PRIVATE);
        mEditor = mySharedPreferences.edit();
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        // Registered here and unregistered in onDestroy, so PaySetNumBean events reach
        // onEventMainThread only while the screen exists.
        EventBus.getDefault().register(this);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_name = (TextView) findViewById(R.id.tv_name);
        iv_scan = (ImageView) findViewById(R.id.iv_scan);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_money_zk = (TextView) findViewById(R.id.tv_money_zk);
        tv_clear_set = (TextView) findViewById(R.id.tv_clear_set);
        tv_save_img = (TextView) findViewById(R.id.tv_save_img);
        ll_set_num = (LinearLayout) findViewById(R.id.ll_set_num);

        iv_scan1 = (ImageView) findViewById(R.id.iv_scan1);
        ll_set_num1 = (LinearLayout) findViewById(R.id.ll_set_num1);
        tv_name1 = (TextView) findViewById(R.id.tv_name1);
        tv_name3 = (TextView) findViewById(R.id.tv_name3);
        ll = (LinearLayout) findViewById(R.id.ll);
        tv_money1 = (TextView) findViewById(R.id.tv_money1);
        rl_save = (LinearLayout) findViewById(R.id.rl_save);
        tv_money_zk1 = (TextView) findViewById(R.id.tv_money_zk1);
        tv_name2 = (TextView) findViewById(R.id.tv_name2);
        tv_clear_set.setText(getString(R.string.clear_num));
        tv_clear_set.setOnClickListener(this);
        tv_save_img.setOnClickListener(this);
        iv_back.setOnClickListener(this);

        ll_select = (LinearLayout) findViewById(R.id.ll_select);
        iv_loge = (ImageView) findViewById(R.id.iv_loge);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_select_type = (LinearLayout) findViewById(R.id.ll_select_type);
        tv_gr = (TextView) findViewById(R.id.tv_gr);
        tv_epg = (TextView) findViewById(R.id.tv_epg);
        tv_unit = (TextView) findViewById(R.id.tv_unit);

        ll_select.setOnClickListener(this);
        tv_gr.setOnClickListener(this);
        tv_epg.setOnClickListener(this);

        // A non-empty "num" extra fixes the amount and hides the currency selector, so the user
        // cannot change the currency for this code.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("num"))){
            ll_select.setVisibility(View.GONE);
            amount = getIntent().getStringExtra("num");
        }
        // Any "type" other than "gr" selects "EGP"; when the extra is absent, the default "VIP"
        // stays.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("type"))){

            if("gr".equals(getIntent().getStringExtra("type"))){
                currency = "VIP";
            }else{
                currency = "EGP";
            }
        }

        // First request, sent with whatever the intent supplied.
        setDate(currency, amount);
        // A userType of 0 shows the real-name labels; the handler makes the same choice again once
        // the reply arrives.
        if (UserBean.getUserBean().getUser().getUserType() == 0) {
            tv_name2.setVisibility(View.VISIBLE);
            tv_name3.setVisibility(View.VISIBLE);
        }else{
            tv_name2.setVisibility(View.GONE);
            tv_name3.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * With no threadMode given, EventBus calls this on the thread that posted the event, and the
     * view updates here expect that to be the main thread.
     */
    @Subscribe
    public void onEventMainThread(PaySetNumBean paySetNumBean) {
        ll_set_num.setVisibility(View.VISIBLE);
        ll_set_num1.setVisibility(View.VISIBLE);
        // The raw number is formatted by fmtMicrometer and then passed through
        // ConversionHelper.trimZero; both money labels get the same text.
        tv_money.setText(ConversionHelper.trimZero(fmtMicrometer(paySetNumBean.getNum())));
        tv_money1.setText(ConversionHelper.trimZero(fmtMicrometer(paySetNumBean.getNum())));
        tv_money_zk.setVisibility(View.GONE);
        tv_money_zk1.setVisibility(View.GONE);
        transAmount = paySetNumBean.getNum();
        tv_clear_set.setText(getString(R.string.clear_num));
        // amount is what setDate sends; transAmount is overwritten again by the server's reply.
        amount = paySetNumBean.getNum();
        setDate(currency, amount);
    }

    /**
     * Commas are removed so a formatted "1,234.50" is sent as "1234.50"; amount must not be null.
     * The URL is built from the current session token, and the reply comes back to
     * httpRequestSuccess or httpRequestFail with this screen's tag.
     */
    private void setDate(String currency, String amount) {
        Map<Object, Object> params = new HashMap<>();
        params.put("currency", currency);
        params.put("transAmount", amount.replace(",",""));
        String getCode = WebSite.transferQRCode(UserBean.getUserBean().getSessionToken());
        WebHelper.post(null, this, this, params, getCode, GET_MAKE_COLLECTIONS_CODE);
    }



    /**
     * 按小数位数格式化为千分位金额
     */
    public static String fmtMicrometer(String text) {
        DecimalFormat df;
        // The pattern depends on how many digits follow the first dot. "1234" has no dot and
        // becomes "1,234". "12." has zero digits after the dot and also uses the integer pattern.
        if (text.indexOf(".") > 0) {
            // For "1234.5": the dot is at index 4 and the length is 6, so s = 1, and the
            // two-decimal pattern gives "1,234.50". Five or more digits use five decimals, so
            // "1234.123456" becomes "1,234.12346".
            int s = (text.length() - text.indexOf(".") - 1);
            switch (s) {
                case 0:
                    df = new DecimalFormat("###,##0");
                    break;
                case 1:
                    df = new DecimalFormat("###,##0.00");
                    break;
                case 2:
                    df = new DecimalFormat("###,##0.00");
                    break;
                case 3:
                    df = new DecimalFormat("###,##0.000");
                    break;
                case 4:
                    df = new DecimalFormat("###,##0.0000");
                    break;
                default:
                    df = new DecimalFormat("###,##0.00000");
                    break;
            }
        } else {
            df = new DecimalFormat("###,##0");
        }
        double a;
        // Text that does not parse, such as "abc", is formatted as 0. A leading dot as in ".5"
        // fails the indexOf > 0 test, so the integer pattern turns 0.5 into "0".
        try {
            a = Double.parseDouble(text);
        } catch (Exception e) {
            a = 0;
        }

        return df.format(a);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
               finish();
                break;
            // Only opens the type picker; the actual choice is handled in the tv_gr and tv_epg
            // cases.
            case R.id.ll_select:
                ll_select_type.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_clear_set:
                // The fields and amount are cleared, so the code is requested again without an
                // amount.
                ll_set_num.setVisibility(View.GONE);
                ll_set_num1.setVisibility(View.GONE);
                tv_money.setText("");
                tv_money1.setText("");
                tv_money_zk.setVisibility(View.GONE);
                tv_money_zk1.setVisibility(View.GONE);
                amount = "";
                setDate(currency, amount);
                break;
            case R.id.tv_epg:
                // Choosing EGP hides the picker, switches the logo, title and unit, and asks for a
                // new code while keeping the current amount.
                ll_select_type.setVisibility(View.GONE);
                ll_select_type.setVisibility(View.GONE);
                iv_loge.setImageResource(R.drawable.egp_item);
                tv_title.setText("收egp");
                currency = "EGP";
                tv_unit.setText("eGP");
                setDate(currency, amount);
                break;
            case R.id.tv_gr:
                // Choosing VIP does the same with the gold logo and unit text; the amount already
                // entered is kept.
                ll_select_type.setVisibility(View.GONE);

                iv_loge.setImageResource(R.drawable.gr_item);
                tv_title.setText("收gr");
                currency = "VIP";
                setDate(currency, amount);
                tv_unit.setText(getString(R.string.g_of_gold));
                break;
            case R.id.tv_save_img:
                // Rebuilds bitmap1 at 900×900 from the current portrait so the null check below
                // reflects the latest code; the saved picture itself is a capture of rl_save.
                if(!TextUtils.isEmpty(userPortrait))
                    bitmap = getBitmap(userPortrait);
                else
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_user_setting_default_big);
                bitmap1 = EncodingUtils.createQRCode(qrcodeString + "gold", 900, 900, bitmap);
                // Without WRITE_EXTERNAL_STORAGE it only asks for the permission; the save then
                // continues in onRequestPermissionsResult under GET_SDCARD_TAG.
                if (ContextCompat.checkSelfPermission(MakeCollections1Activity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MakeCollections1Activity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, GET_SDCARD_TAG);
                } else {
                    if (bitmap1 != null) {
                        // API level R and above uses saveImageToGallery2, older levels use
                        // saveImageToGallery; both receive the same layout capture.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                            ImageUtils.saveImageToGallery2(MakeCollections1Activity.this, getBitmap(rl_save));
                        } else {
                            ImageUtils.saveImageToGallery(MakeCollections1Activity.this, getBitmap(rl_save));
                        }
                        ToastCommon1.showToast(MakeCollections1Activity.this,getString(R.string.save_to_ablim));

                    } else {
                        Toast.makeText(MakeCollections1Activity.this, getString(R.string.op_fail_string), Toast.LENGTH_SHORT).show();
                    }
                }

                break;

        }

    }


    @Override
    public void httpRequestSuccess(JSONObject response, Map<Object, Object> params, String tag) {
        if (GET_MAKE_COLLECTIONS_CODE.equals(tag)) {
            // Only a retCode equal to "00000" leads to stored fields. A missing key makes
            // getString throw; the fields read before it keep their new values, the later ones
            // keep their old values, and no message is sent.
            if (response.optString("retCode").equals("00000")) {
                try {
                    userName = response.getString("userName");
                    realName = response.getString("realName");
                    userPortrait = response.getString("portrait");
                    qrcodeString = response.getString("qrCodeString");
                    transAmount = response.getString("transAmount");


                    // The view work is done by handler message 1, not inside this callback.
                    handler.sendEmptyMessage(1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public void httpRequestFail(VolleyError error, String tag) {
        if (GET_MAKE_COLLECTIONS_CODE.equals(tag)) {
            // On a failed request, both QR images are cleared, so no stale code stays on screen.
            iv_scan.setImageBitmap(null);
            iv_scan1.setImageBitmap(null);
        }
    }

    /**
     * 通过传来的url返回图片bitmap
     */
    public Bitmap getBitmap(String urlPic) {
        // Blocks the calling thread for the whole download. It returns null on any non-200
        // response or on any exception, including a bad URL or a scheme whose connection is not an
        // HttpURLConnection.
        Bitmap bitmap = null;
        try {
            URL url = new URL(urlPic);
            URLConnection connection = url.openConnection();
            connection.setDoInput(true);

            HttpURLConnection httpURLConnection = (HttpURLConnection) connection;
            // Only the connect phase is limited to 5000 ms; no read timeout is set here.
            httpURLConnection.setConnectTimeout(5000);
            httpURLConnection.setRequestMethod("GET");
            int responseCode = httpURLConnection.getResponseCode();

            if (responseCode == 200) {
                InputStream inputStream = connection.getInputStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Wraps a stream so that skip keeps calling the wrapped stream until n bytes are skipped or a
     * call skips nothing.
     */
    public class PatchInputStream extends FilterInputStream {

        protected PatchInputStream(InputStream in) {
            super(in);
        }

        @Override
        public long skip(long n) throws IOException {

            long m = 0L;
            while (m < n) {

                // Example: for n = 100, inner skips of 60 and then 40 return 100; skips of 60 and
                // then 0 stop the loop and return 60.
                long _m = in.skip(n - m);
                if (_m == 0L) break;
                m += _m;

            }
            return m;
        }
    }
    /**
     * Created with no Looper argument, so it runs on the looper of the thread that builds the
     * activity, and the posted QR work below runs there too.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    tv_name.setText(userName);
                    tv_name1.setText(userName);
                    // When realName is empty, both labels show the no-identity text and their
                    // visibility is left as initPageView set it. Otherwise a userType of 0 shows
                    // the real name and any other type hides the labels.
                    if (TextUtils.isEmpty(realName)) {
                        tv_name2.setText(getString(R.string.no_identity));
                        tv_name3.setText(getString(R.string.no_identity));
                    }else{
                        if (UserBean.getUserBean().getUser().getUserType() == 0) {
                            tv_name2.setVisibility(View.VISIBLE);
                            tv_name3.setVisibility(View.VISIBLE);
                            tv_name2.setText(realName);
                            tv_name3.setText(realName);

                        }else {
                            tv_name2.setVisibility(View.GONE);
                            tv_name3.setVisibility(View.GONE);
                        }
                    }
                    // The portrait is fetched on a new thread because getBitmap(String) blocks on
                    // the network; the bitmap field written there is read by the runnable posted
                    // back afterwards.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if(!TextUtils.isEmpty(userPortrait))
                                bitmap = getBitmap(userPortrait);
                            else
                                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_user_setting_default_big);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // bitmap1 is kept for the save null checks. Each image view
                                    // gets its own createQRCode call at 1200×1200, so the same
                                    // content is encoded three times.
                                    bitmap1 = EncodingUtils.createQRCode(qrcodeString + "gold", 1200, 1200, bitmap);

                                    iv_scan.setImageBitmap(EncodingUtils.createQRCode(qrcodeString + "gold", 1200, 1200, bitmap));
                                    iv_scan1.setImageBitmap(EncodingUtils.createQRCode(qrcodeString + "gold", 1200, 1200, bitmap));
                                }
                            });
                        }
                    }).start();
                    break;

            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the storage request code is handled; any other code is ignored.
        switch (requestCode) {
            case GET_SDCARD_TAG:
                // An empty grantResults, as when the prompt is interrupted, counts as a denial.
                if (grantResults.length > 0

                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission Granted
                    if (bitmap1 != null) {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                            ImageUtils.saveImageToGallery2(MakeCollections1Activity.this, getBitmap(rl_save));
                        } else {
                            ImageUtils.saveImageToGallery(MakeCollections1Activity.this, getBitmap(rl_save));
                        }
                        Toast.makeText(this, getString(R.string.op_success_string), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, getString(R.string.op_fail_string), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Permission Denied 权限被拒绝
                    AlertDialog dialog = new AlertDialog.Builder(this)
                            .setMessage(getString(R.string.permission_notice))
                            .setPositiveButton(getString(R.string.set_permission),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface,
                                                            int i) {
                                            Intent intent = new Intent(
                                                    android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            // Builds a "package:<this app's package name>" URI so
                                            // the settings intent opens this app's details page.
                                            Uri uri = Uri.fromParts(
                                                    "package",
                                                    getApplicationContext().getPackageName(),
                                                    null);
                                            intent.setData(uri);
                                            startActivity(intent);
                                            finish();
                                        }
                                    })
                            .setNegativeButton(getString(R.string.cancel_text),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface,
                                                            int i) {
                                            dialogInterface.dismiss();
                                        }
                                    })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialogInterface) {
                                    finish();
                                }
                            }).show();
                }
                break;
            default:
                break;
        }
    }
}
