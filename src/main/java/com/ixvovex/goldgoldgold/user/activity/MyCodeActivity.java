/*
 * Shows the signed-in user's QR-code card and lets the user save it to the gallery. initPageView
 * fills two parallel sets of name, id, avatar and QR views from the cached UserBean, loads the
 * avatars with Glide and posts the QR request. httpRequestSuccess stores the portrait URL, QR
 * string and real name, then signals the handler. The handler updates the id lines, downloads the
 * avatar on a background thread and builds the QR images back on the main thread. The save button
 * draws ll_save1 into a bitmap for ImageUtils, asking for storage permission first below Android
 * 13.
 */
package com.ixvovex.goldgoldgold.user.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.EncodingUtils;
import com.ixvovex.goldgoldgold.tools.ImageUtils;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的二维码
 */
public class MyCodeActivity extends NewBaseActivity implements HttpRequestListener {


    private ImageView iv_scan;//二维码图片
    /**
     * Second set of views, filled the same way as the first; the layout drawn when saving is
     * ll_save1.
     */
    private ImageView iv_scan1;//二维码图片
    private TextView tv_name;//名字
    private TextView tv_name1;//名字
    private TextView tv_id;//实名或会员ID
    private TextView tv_id1;//实名或会员ID
    private RxPermissions mRxPermissions;
    private LinearLayout ll_save;
    private LinearLayout ll_save1;
    private ImageView user_head_portrait;
    private ImageView user_head_portrait1;
    /**
     * Tag sent with the QR-code request and handed back to the request callbacks.
     */
    private static final String QR_CODE_TAG = "qr_code_tag";
    private Button bt_save_img;
    /**
     * Request code for the storage permission; onRequestPermissionsResult resumes the save only
     * for this code.
     */
    private static final int GET_SDCARD_TAG = 10;
    private ImageView iv_save_img_logo;
    /**
     * These three stay null until httpRequestSuccess reads them from the QR response; the handler
     * and the save button both read them.
     */
    private String userPortrait;
    private String userRealName;
    private String qrcodeString;
    /**
     * Avatar bitmap used as the QR centre image; it is written both by the background thread in
     * the handler and by the save click.
     */
    private Bitmap bitmap;
    /**
     * Latest generated QR bitmap; the save paths only check it for null, while the saved picture
     * is a drawing of ll_save1.
     */
    private Bitmap bitmap1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_my_code, 0, "", getString(R.string.safe_set_text), "", 0));
        StatusbarUtils.enableTranslucentStatusbar1(this);
        // A non-null saved state means the activity is being recreated. It then finishes, restarts
        // the task at StartActivity and ends the process, so the app starts over instead of
        // restoring this screen.
        if (savedInstanceState != null) {
            finish();
            Intent intent = new Intent(this, StartActivity.class);
            startActivity(Intent.makeRestartActivityTask(intent.getComponent()));
            System.exit(0);
        }
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        user_head_portrait = findViewById(R.id.user_head_portrait);
        tv_name = findViewById(R.id.tv_name);
        tv_id = findViewById(R.id.tv_id);
        iv_scan = findViewById(R.id.iv_scan);
        bt_save_img = findViewById(R.id.bt_save_img);
        ll_save = findViewById(R.id.ll_save);
        title = findViewById(R.id.title);
        iv_save_img_logo = findViewById(R.id.iv_save_img_logo);

        ll_save1 = findViewById(R.id.ll_save1);
        user_head_portrait1 = findViewById(R.id.user_head_portrait1);
        tv_name1 = findViewById(R.id.tv_name1);
        tv_id1 = findViewById(R.id.tv_id1);
        iv_scan1 = findViewById(R.id.iv_scan1);
        // title is the base-class field, assigned from this layout just above.
        title.setText(getString(R.string.my_code));
        // With no cached user, the method returns early. No name, avatar or QR request is set up,
        // and no click listener is attached to the save button.
        if (UserBean.getUserBean() == null) {
            return;
        }

        if (UserBean.getUserBean().getUser() == null) {
            return;
        }
        // Type 0 shows the real name, or the no_identity text when it is empty. Other types get a
        // member-id text but the id line is hidden.
        if (UserBean.getUserBean().getUser().getUserType() == 0) {
            tv_id.setVisibility(View.VISIBLE);
            tv_name.setText(UserBean.getUserBean().getUser().getName());

            tv_id1.setVisibility(View.VISIBLE);
            tv_name1.setText(UserBean.getUserBean().getUser().getName());

            if (TextUtils.isEmpty(UserBean.getUserBean().getUser().getRealName())) {
                tv_id.setText("" + getString(R.string.no_identity));
                tv_id1.setText("" + getString(R.string.no_identity));
            } else {
                tv_id.setText("" + UserBean.getUserBean().getUser().getRealName());
                tv_id1.setText("" + UserBean.getUserBean().getUser().getRealName());
            }
        } else {
            tv_name.setText(UserBean.getUserBean().getUser().getName());
            tv_id.setVisibility(View.GONE);
            tv_id.setText(getString(R.string.member_id) + ": " + UserBean.getUserBean().getUser().getUserId());

            tv_name1.setText(UserBean.getUserBean().getUser().getName());
            tv_id1.setVisibility(View.GONE);
            tv_id1.setText(getString(R.string.member_id) + ": " + UserBean.getUserBean().getUser().getUserId());
        }
        showImages(UserBean.getUserBean().getUser().getPortrait());
        // Starts the QR request; its data arrives later in httpRequestSuccess and the handler.
        getDate();
        bt_save_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs in the click callback: the avatar is downloaded synchronously with a 5 s
                // connect timeout, otherwise the default drawable is used.
                if (!TextUtils.isEmpty(userPortrait)) {
                    bitmap = getBitmap(userPortrait);
                } else {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_user_setting_default_big);
                }
                // Builds a 1200x1200 QR with "mine" appended to the server string; the result only
                // decides between saving and the failure toast.
                bitmap1 = EncodingUtils.createQRCode(qrcodeString + "mine", 1200, 1200, bitmap);
                // From Android 13 no storage permission is checked. Because 13 is above R,
                // saveImageToGallery2 is always the branch taken here.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (bitmap1 != null) {
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            ImageUtils.saveImageToGallery2(MyCodeActivity.this, getBitmap(ll_save1));
                        } else {
                            ImageUtils.saveImageToGallery(MyCodeActivity.this, getBitmap(ll_save1));
                        }
                    } else {
                        Toast.makeText(MyCodeActivity.this, getString(R.string.op_fail_string), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Below Android 13, a missing permission only starts the request; the save
                    // then continues in onRequestPermissionsResult.
                    if (ContextCompat.checkSelfPermission(MyCodeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // 如果没有写sd卡权限
                        ActivityCompat.requestPermissions(MyCodeActivity.this, new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE}, GET_SDCARD_TAG);
                    } else {
                        if (bitmap1 != null) {
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                ImageUtils.saveImageToGallery2(MyCodeActivity.this, getBitmap(ll_save1));
                            } else {
                                ImageUtils.saveImageToGallery(MyCodeActivity.this, getBitmap(ll_save1));
                            }
                        } else {
                            Toast.makeText(MyCodeActivity.this, getString(R.string.op_fail_string), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Performs a GET and decodes the body only on HTTP 200. Any other code, or any exception
     * (including a URL whose connection is not HTTP and fails the cast), returns null. The call
     * blocks its thread.
     */
    public Bitmap getBitmap(String url) {
        Bitmap bm = null;
        try {
            URL aURL = new URL(url);
            URLConnection conn = aURL.openConnection();
            conn.setDoInput(true);
            HttpURLConnection httpURLConnection = (HttpURLConnection) conn;
            httpURLConnection.setConnectTimeout(5000);
            httpURLConnection.setRequestMethod("GET");
            int responseCode = httpURLConnection.getResponseCode();
            if (responseCode == 200) {
                InputStream is = conn.getInputStream();
                bm = BitmapFactory.decodeStream(is);
                is.close();
            }
            return bm;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bm;
    }

    /**
     * Draws the view onto a white-filled ARGB_8888 bitmap of its measured size. Returns null when
     * either size is 0, as for a view never measured. Example: a 600x800 view needs 600*800*4 =
     * 1,920,000 bytes.
     */
    public Bitmap getBitmap(View view) {
        Bitmap viewBitmap = null;
        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();
        if (w > 0 && h > 0) {
            viewBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

            if (viewBitmap != null) {
                final Canvas canvas = new Canvas(viewBitmap);
                canvas.drawColor(Color.WHITE);
                view.draw(canvas);
                return viewBitmap;
            } else {
                return null;
            }
        }
        return null;

    }


    /**
     * The lint warning is silenced because super.onRequestPermissionsResult is not called.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case GET_SDCARD_TAG:
                // An empty result array, as for an interrupted request, takes the denial branch.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (bitmap1 != null) {
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            ImageUtils.saveImageToGallery2(MyCodeActivity.this, getBitmap(ll_save1));
                        } else {
                            ImageUtils.saveImageToGallery(MyCodeActivity.this, getBitmap(ll_save1));
                        }
                    } else {
                        Toast.makeText(MyCodeActivity.this, getString(R.string.op_fail_string), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // 拒绝申请，提示去设置中开启权限
                    new AlertDialog.Builder(this)
                            .setMessage(getString(R.string.sd_card_notice))
                            .setPositiveButton(getString(R.string.set_permission),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            // Opens this app's details page in system settings and
                                            // closes the screen. The negative button also closes
                                            // it, while cancelling only dismisses the dialog.
                                            Intent intent = new Intent(
                                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            Uri uri = Uri.fromParts("package",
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
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    })
                            .show();
                }
                break;
        }
    }

    private void getDate() {
        // The body is empty; the session token travels in the URL built by WebSite.userQRCode.
        HashMap<Object, Object> map = new HashMap<>();
        WebHelper.post(null, this, this, map, WebSite.userQRCode(UserBean.getUserBean().getSessionToken()), QR_CODE_TAG);
    }

    /**
     * 显示头像
     *
     * @param o 头像Url
     */
    private void showImages(String o) {
        // Circle-cropped, with the default avatar as placeholder and all disk caching; both avatar
        // views get the same options.
        RequestOptions options = new RequestOptions().circleCrop().placeholder(R.drawable.icon_user_setting_default_big)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this).load(o).apply(options).into(user_head_portrait);

        RequestOptions options1 = new RequestOptions().circleCrop().placeholder(R.drawable.icon_user_setting_default_big)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this).load(o).apply(options1).into(user_head_portrait1);
    }

    @Override
    public void httpRequestSuccess(JSONObject response, Map<Object, Object> maps, String tag) {
        // Responses whose retCode is not "00000" are dropped without feedback, leaving the QR
        // views empty.
        String retCode = response.optString("retCode");
        if (!retCode.equals("00000")) {
            return;
        }
        // getString throws when a key is absent, so fields read before the missing key keep their
        // new values but the handler is not signalled. Example: without "qrCodeString",
        // userPortrait is set and nothing is redrawn.
        try {
            userPortrait = response.getString("portrait");
            qrcodeString = response.getString("qrCodeString");
            userRealName = response.getString("userRealName");
            handler.sendEmptyMessage(1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread building the activity, the main
     * thread, so handleMessage and the posted runnables can touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The server's real name overwrites what initPageView set, for every user
                    // type, even where the id line is hidden.
                    if (TextUtils.isEmpty(userRealName)) {
                        tv_id.setText("" + getString(R.string.no_identity));
                    } else {
                        tv_id.setText(userRealName);
                    }
                    if (TextUtils.isEmpty(userRealName)) {
                        tv_id1.setText("" + getString(R.string.no_identity));
                    } else {
                        tv_id1.setText(userRealName);
                    }
                    // The avatar download runs off the main thread; handler.post brings QR
                    // generation and the view updates back to the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(userPortrait)) {
                                    bitmap = getBitmap(userPortrait);
                            } else {
                                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_user_setting_default_big);
                            }
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The QR code is generated three times at 900x900 from the
                                    // same string and avatar; only the first result is kept in
                                    // bitmap1.
                                    bitmap1 = EncodingUtils.createQRCode(qrcodeString + "mine", 900, 900, bitmap);
                                    iv_scan.setImageBitmap(EncodingUtils.createQRCode(qrcodeString + "mine", 900, 900, bitmap));
                                    iv_scan1.setImageBitmap(EncodingUtils.createQRCode(qrcodeString + "mine", 900, 900, bitmap));
                                }
                            });

                        }
                    }).start();

                    break;
            }
        }
    };

    /**
     * Failures are ignored: nothing is shown and the QR views stay empty.
     */
    @Override
    public void httpRequestFail(VolleyError error, String tag) {

    }

}
