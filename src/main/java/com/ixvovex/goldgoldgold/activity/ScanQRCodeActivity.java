/*
 * Runs the camera QR scanner screen, decodes each scanned code and routes it by the "type" extra
 * of the launching intent. A scan is first decrypted with AESCipher, kept in pCode, and then
 * either posted to a server endpoint, broadcast as an EventBus event, or written into
 * PhoneHelper's static transfer fields before opening a transfer screen. Server answers come back
 * through httpRequestSuccess, keyed by one of the three tag constants, and open the matching
 * details screen. Camera permission, the camera and the flashlight follow the activity lifecycle,
 * and several EventBus events posted elsewhere close this screen.
 */
package com.ixvovex.goldgoldgold.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.android.volley.VolleyError;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.BaseActivity;
import com.ixvovex.goldgoldgold.bean.AcanTypeEventBean;
import com.ixvovex.goldgoldgold.bean.AddCloseBean;
import com.ixvovex.goldgoldgold.bean.AddLianxiBean;
import com.ixvovex.goldgoldgold.bean.ClooseScanBean;
import com.ixvovex.goldgoldgold.bean.CloseScanBean;
import com.ixvovex.goldgoldgold.bean.MoneyBean;
import com.ixvovex.goldgoldgold.bean.SaveEventBean;
import com.ixvovex.goldgoldgold.bean.TransH5Bean;
import com.ixvovex.goldgoldgold.bean.TransLineBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.dialog.AuthDialog;
import com.ixvovex.goldgoldgold.help.AESCipher;
import com.ixvovex.goldgoldgold.help.ErrorNoticeHelper;
import com.ixvovex.goldgoldgold.help.PhoneHelper;
import com.ixvovex.goldgoldgold.help.StringMapHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.home.activity.MakeCollectionsActivity;
import com.ixvovex.goldgoldgold.home.fragment.Home1Fragment;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.GetAuthenInfoUtils;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;
import com.ixvovex.goldgoldgold.transfer.activity.TransferSetAmount1Activity;
import com.ixvovex.goldgoldgold.user.activity.SaveGoldDetailsActivity;
import com.ixvovex.goldgoldgold.widget.ToastCommon;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own scan delegate, identity-check listener and HTTP listener, so every asynchronous
 * result lands in a method of this class.
 */
public class ScanQRCodeActivity extends BaseActivity implements QRCodeView.Delegate, GetAuthenInfoUtils.AuthenInfoListener, HttpRequestListener {

    /**
     * Tag for transfer lookups from setDate and setDate3; httpRequestSuccess matches on the tag
     * string, not on the constant's name.
     */
    private static final String GET_MAKE_COLLECTIONS_CODE = "get_make_collect_code_tag";
    /**
     * Tag for the delivery appointment lookup sent by HttpSaveGoldCode.
     */
    private static final String INIT_IMPORT_DELIVERY_TAG = "init_transaction_preview_tag_tag";
    /**
     * Tag for the contact lookup sent by setDate1.
     */
    private static final String QR_CODE_TAG = "qr_code_tag";
    /**
     * Declared as the library interface but always assigned a ZXingView instance from the layout.
     */
    private QRCodeView zxView;
    /**
     * Shortcut to MakeCollectionsActivity; shown only when the scan type is "payCode".
     */
    private TextView tv_code;
    /**
     * Flash toggle image; its background is switched between the on and off icons to mirror
     * isFlashOn.
     */
    ImageView flash;

    /**
     * Request code for the gallery picker; onActivityResult ignores results carrying any other
     * code.
     */
    int REQUEST_CODE = 1;
    /**
     * These values match Activity.RESULT_OK (-1) and Activity.RESULT_CANCELED (0), so the switch
     * in onActivityResult compares against the platform result codes.
     */
    final int RESULT_CODE_OK = -1;
    final int RESULT_CODE_CANCEL = 0;
    /**
     * Tracks the flashlight state because the view is only told to open or close it; onPause and
     * onFlash read and reset it.
     */
    boolean isFlashOn = false;
    private SharedPreferences mySharedPreferences;
    /**
     * qrCodeString returned by the transfer lookup, forwarded to the transfer screen.
     */
    private String code;
    /**
     * Decrypted scan text, or the raw text when decryption throws; httpRequestSuccess reads it
     * again later to decide whether to pass selectEgp.
     */
    private String pCode;
    private SharedPreferences.Editor mEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout and title are handed to the base class through getBundle before the normal
        // creation runs.
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_scan_qrcode, 0, getString(R.string.scan_text)));
        // When the system recreates this screen from saved state, nothing is restored: the
        // activity finishes, a fresh task is started at StartActivity, and the process exits at
        // once.
        if (savedInstanceState != null) {
            finish();
            Intent intent = new Intent(this, StartActivity.class);
            ComponentName cn = intent.getComponent();
            Intent mainIntent = Intent.makeRestartActivityTask(cn);
            startActivity(mainIntent);
            System.exit(0);
        }
        // Registration must be paired with the unregister in onDestroy; the @Subscribe methods
        // below are what make this class a valid subscriber.
        EventBus.getDefault().register(this);
        // The "user" preferences supply the isVeif flag read after a scan that carries the company
        // marker.
        mySharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        mEditor = mySharedPreferences.edit();
        // Either requests the camera permission or starts scanning right away; initPageView must
        // already have bound zxView and flash, or startScanQRCode would hit null views.
        check();

        StatusbarUtils.enableTranslucentStatusbar1(this);

    }

    @Override
    protected void getData() {
        super.getData();
    }


    //初始化
    @Override
    protected void initPageView() {
        // Views are bound here, and startScanQRCode and onScanQRCodeSuccess rely on these fields.
        flash = (ImageView) findViewById(R.id.flash);
        zxView = (ZXingView) findViewById(R.id.zxView);
        tv_code = (TextView) findViewById(R.id.tv_code);

        // The isEmpty test is redundant with equals, which is already false for null; only
        // "payCode" shows the shortcut.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("type")) && "payCode".equals(getIntent().getStringExtra("type"))) {
            tv_code.setVisibility(View.VISIBLE);
        } else {
            tv_code.setVisibility(View.GONE);
        }
        // Decoded codes and camera failures are delivered to onScanQRCodeSuccess and
        // onScanQRCodeOpenCameraError.
        zxView.setResultHandler(this);
        // Opening the collection screen does not finish this one, so the scanner stops in onStop
        // and restarts in onRestart.
        tv_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ScanQRCodeActivity.this, MakeCollectionsActivity.class);
                startActivity(intent);
            }
        });
    }

    /*
     * 检测6.0的运行时权限
     */
    public void check() {
        // Request code 3 ties this request to the case handled in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Scanning does not start yet; it begins in a fresh instance launched after the grant.
            ActivityCompat.requestPermissions(ScanQRCodeActivity.this, new String[]{Manifest.permission.CAMERA}, 3);
        } else {
            startScanQRCode(); //开启扫描二维码
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Scanning restarts after every return to the screen because onStop stops the camera. The
        // permission check avoids opening the camera if the user revoked access in the meantime.
        if (zxView != null && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startScanQRCode();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 检测6.0是否授予权限回掉
     *
     * @param requestCode  请求码
     * @param permissions  权限
     * @param grantResults 结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 3:
                // An empty result array means the request was interrupted, so it falls to the
                // denial dialog the same way a refusal does.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //同意
                    finish();
                    // Rather than starting the camera here, the screen finishes and relaunches
                    // itself with the same type. The new instance's onCreate then finds the
                    // permission granted and starts scanning.
                    if (!TextUtils.isEmpty(getIntent().getStringExtra("type")) && "payCode".equals(getIntent().getStringExtra("type"))) {
                        startActivity(new Intent(ScanQRCodeActivity.this, ScanQRCodeActivity.class).putExtra("type", "payCode"));
                    } else if (!TextUtils.isEmpty(getIntent().getStringExtra("type")) && "saveGold".equals(getIntent().getStringExtra("type"))) {
                        startActivity(new Intent(ScanQRCodeActivity.this, ScanQRCodeActivity.class).putExtra("type", "saveGold"));
                    } else if (!TextUtils.isEmpty(getIntent().getStringExtra("type")) && "addContacts".equals(getIntent().getStringExtra("type"))) {
                        startActivity(new Intent(ScanQRCodeActivity.this, ScanQRCodeActivity.class).putExtra("type", "addContacts"));
                    } else {
                        // Every branch forwards the same type value; this one also covers other
                        // types and a missing extra, which is passed on as null.
                        startActivity(new Intent(ScanQRCodeActivity.this, ScanQRCodeActivity.class).putExtra("type", getIntent().getStringExtra("type")));
                    }
                } else {
                    // Each way out of the dialog finishes the screen, so no scanner stays open
                    // without camera access.
                    new AlertDialog.Builder(this).setMessage(getString(R.string.permissions_xj)).setPositiveButton(getString(R.string.set_permission), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //假如用户不同意 去开启
                            Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            // A "package:" URI aimed at this app opens the system details page for
                            // its own permissions.
                            localIntent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
                            startActivity(localIntent);
                            finish(); //结束当前页面
                        }
                    }).setNegativeButton(getString(R.string.cancel_text), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            finish();
                        }
                    }).show();

                }
                break;
        }
    }

    // 开启二维码
    public void startScanQRCode() {
        // The icon is reset to "off" on every start, since onPause turns the flashlight off while
        // leaving the icon unchanged.
        flash.setBackgroundResource(R.drawable.icon_flash_close);
        zxView.startSpot();
        zxView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Turns off a lit flashlight when the screen leaves the foreground and clears the flag, so
        // the next onFlash tap turns it on again.
        if (isFlashOn) {
            if (zxView != null) {
                zxView.closeFlashlight();
                isFlashOn = false;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() still returns the original intent here, so the scan type is unchanged;
        // check() only asks for the permission again or restarts the scanner.
        check();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the camera again here covers a destroy that does not pass through onStop.
        EventBus.getDefault().unregister(this);
        if (zxView != null) {
            zxView.stopCamera();
        }
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        try {
            // Decrypts with a fixed key string. Every listed exception is only logged, so a plain
            // or foreign code continues as the raw scanned text.
            result = AESCipher.decryptAES(result, "anytime_exchange");
        }  catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Stored in a field because httpRequestSuccess reads it again after the server answers.
        pCode = result;
        vibrate();

        // Texts without the company marker are routed by the intent's type. Texts that contain it
        // go to the map parsing in the else branch.
        if (!pCode.contains("anytime.exchange")) {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("type")) && "addContacts".equals(getIntent().getStringExtra("type"))) {
                //接口添加联系人
                if (pCode.contains("gold")) {
                    // Only the first currency tag found, in this fixed order, is stripped, and
                    // replace removes every copy of it. For example, "goldUSDC123" first becomes
                    // "USDC123", and then the USDC branch leaves "123".
                    if (pCode.contains("VIP")) {
                        setDate1(pCode.replace("gold", "").replace("VIP", ""));
                    } else if (pCode.contains("ETH")) {
                        setDate1(pCode.replace("gold", "").replace("ETH", ""));
                    } else if (pCode.contains("BTC")) {
                        setDate1(pCode.replace("gold", "").replace("BTC", ""));
                    } else if (pCode.contains("MUP")) {
                        setDate1(pCode.replace("gold", "").replace("MUP", ""));
                    } else if (pCode.contains("USDI")) {
                        setDate1(pCode.replace("gold", "").replace("USDI", ""));
                    } else if (pCode.contains("USDC")) {
                        setDate1(pCode.replace("gold", "").replace("USDC", ""));
                    } else {
                        // With no listed tag, only "EGP" is removed, and nothing at all when it is
                        // absent.
                        setDate1(pCode.replace("gold", "").replace("EGP", ""));
                    }

                } else if (pCode.contains("mine")) {
                    // Every "mine" substring is removed; "mine42" is sent as "42".
                    setDate1(pCode.replace("mine", ""));
                } else {
                    // An unusable code shows a toast and rearms the view, its handler and the
                    // camera so the user can scan again without leaving the screen.
                    Toast.makeText(ScanQRCodeActivity.this, getString(R.string.no_scan_qcode_string), Toast.LENGTH_SHORT).show();
                    flash.setBackgroundResource(R.drawable.icon_flash_close);
                    zxView = (ZXingView) findViewById(R.id.zxView);
                    zxView.setResultHandler(this);
                    //开启扫描二维码
                    zxView.startSpot();
                    zxView.startCamera();
                }
            } else if (!TextUtils.isEmpty(getIntent().getStringExtra("type")) && "payCode".equals(getIntent().getStringExtra("type"))) {
                //接口转账
                if (pCode.contains("gold")) {
                    // Only the second argument reaches the server, which is the text before the
                    // first "gold". For "abcgoldXYZ" the first argument is "goldXYZ" and the
                    // posted value is "abc"; with "gold" at index 0, the posted value is empty.
                    setDate(cutStringBeforeFirstComma(pCode), cutStringAfterField(pCode, "gold"));
                } else if (pCode.contains("mine")) {
                    // Posts to the same transfer endpoint and tag as the gold case, so both land
                    // in the same success branch.
                    setDate3(pCode.replace("mine", ""));
                } else {
                    Toast.makeText(ScanQRCodeActivity.this, getString(R.string.no_scan_qcode_string), Toast.LENGTH_SHORT).show();
                    flash.setBackgroundResource(R.drawable.icon_flash_close);
                    zxView = (ZXingView) findViewById(R.id.zxView);
                    zxView.setResultHandler(this);
                    //开启扫描二维码
                    zxView.startSpot();
                    zxView.startCamera();
                }
            } else if (!TextUtils.isEmpty(getIntent().getStringExtra("type")) && "saveGold".equals(getIntent().getStringExtra("type"))) {
                //接口实物存购
                if (pCode.contains("delivery_code:")) {
                    // The prefix is stripped everywhere it appears, so "delivery_code:A1" sends
                    // the appointment code "A1".
                    HttpSaveGoldCode(pCode.replace("delivery_code:", ""));
                } else {
                    Toast.makeText(ScanQRCodeActivity.this, getString(R.string.no_scan_qcode_string), Toast.LENGTH_SHORT).show();
                    flash.setBackgroundResource(R.drawable.icon_flash_close);
                    zxView = (ZXingView) findViewById(R.id.zxView);
                    zxView.setResultHandler(this);
                    //开启扫描二维码
                    zxView.startSpot();
                    zxView.startCamera();
                }

            } else if (!TextUtils.isEmpty(getIntent().getStringExtra("type")) && "tranLine".equals(getIntent().getStringExtra("type"))) {
                // The decrypted text goes straight back to the caller by EventBus with no server
                // call. The default posting mode also delivers it to this activity's own
                // TransLineBean subscriber, which calls finish as well.
                TransLineBean transLineBean = new TransLineBean();
                transLineBean.setResult(pCode);
                // EventBus delivers to subscribers on the posting thread by default, so the
                // listener on the other screen receives the text before this screen finishes.
                EventBus.getDefault().post(transLineBean);
                finish();
            } else if (!TextUtils.isEmpty(getIntent().getStringExtra("type")) && "tranH5".equals(getIntent().getStringExtra("type"))) {
                TransH5Bean transLineBean = new TransH5Bean();
                transLineBean.setResult(pCode);
                EventBus.getDefault().post(transLineBean);
                finish();
            } else {
                Toast.makeText(ScanQRCodeActivity.this, getString(R.string.no_scan_qcode_string), Toast.LENGTH_SHORT).show();
                flash.setBackgroundResource(R.drawable.icon_flash_close);
                zxView = (ZXingView) findViewById(R.id.zxView);
                zxView.setResultHandler(this);
                //开启扫描二维码
                zxView.startSpot();
                zxView.startCamera();
            }
        } else {
            // Only reached when the text contains the company marker; the parsed map must also
            // carry it as its "company" value.
            Map stringToMap = StringMapHelper.transStringToMap(pCode);

            // A map without "areaCode" or "userPhone" makes toString throw on null, and nothing
            // here catches it.
            if (stringToMap != null && stringToMap.get("company") != null && "anytime.exchange".equals(stringToMap.get("company"))) {
                // These are static fields, so the values outlive this activity and can be read by
                // the transfer screen that opens next.
                PhoneHelper.transferAreaCode = stringToMap.get("areaCode").toString();
                PhoneHelper.transferPhone = stringToMap.get("userPhone").toString();
                PhoneHelper.transferAmount = stringToMap.get("amount") == null ? "" : String.valueOf(stringToMap.get("amount"));
                PhoneHelper.transferTYpe = stringToMap.get("currency") == null ? "" : String.valueOf(stringToMap.get("currency"));
                // With no currency, the first wallet's unit is used, which assumes the wallet list
                // is not empty. Otherwise the loop has no break, so the last matching wallet wins;
                // with no match, transferUnit keeps whatever value it held before.
                if (PhoneHelper.transferTYpe.equals("")) {
                    PhoneHelper.transferUnit = MoneyBean.getMoneyBean().getWallets().get(0).getCurrencyUnit();
                } else {
                    // MoneyBean is read as shared wallet state and must already be loaded before a
                    // scan reaches this point.
                    for (int i = 0; i < MoneyBean.getMoneyBean().getWallets().size(); i++) {
                        if (PhoneHelper.transferTYpe.equals(MoneyBean.getMoneyBean().getWallets().get(i).getCurrency())) {
                            PhoneHelper.transferUnit = MoneyBean.getMoneyBean().getWallets().get(i).getCurrencyUnit();
                        }
                    }
                }
                // A stored isVeif of true skips the identity check and opens the transfer screen
                // at once with the area code and phone from the scan.
                if (mySharedPreferences.getBoolean("isVeif", false)) {
                    startActivity(new Intent(ScanQRCodeActivity.this, TransferSetAmount1Activity.class)
                            .putExtra("SimpleName", "ScanQRCodeActivity")
                            .putExtra("code", PhoneHelper.transferAreaCode)
                            .putExtra("phone", PhoneHelper.transferPhone));
                    finish();
                } else {
                    // The identity check runs asynchronously; its answer arrives in success(),
                    // which chooses whether to continue to the transfer screen.
                    GetAuthenInfoUtils.httpAuthInfo(this, this);
                }
            }
        }
    }

    // 截取字段之前的部分
    private static String cutStringAfterField(String input, String field) {
        // Returns the text before the first occurrence of the field, and the whole input when the
        // field is absent. Example: ("abcgoldXYZ", "gold") gives "abc", and ("goldX", "gold")
        // gives "".
        int fieldIndex = input.indexOf(field);
        if (fieldIndex != -1) {
            return input.substring(0, fieldIndex);
        }
        // 如果字符串中不包含传入的字段，则返回原字符串
        return input;
    }

    private void setDate1(String result) {
        Map<Object, Object> map = new HashMap<>();
        map.put("qrCodeString", result);
        // The session token is embedded in the endpoint URL; the answer is handled under
        // QR_CODE_TAG.
        WebHelper.post(null, this, this, map, WebSite.userQRCode(UserBean.getUserBean().getSessionToken()), QR_CODE_TAG);
    }

    private void HttpSaveGoldCode(String appointmentCode) {
        Map<Object, Object> map = new HashMap<>();
        map.put("appointmentCode", appointmentCode);
        // Unlike the other requests, this one passes the base class's tagList as its first
        // argument.
        WebHelper.post(tagList, this, this, map, WebSite.importDeliveryInit(UserBean.getUserBean().getSessionToken()), INIT_IMPORT_DELIVERY_TAG);
    }

    private void setDate(String result, String result1) {
        Map<Object, Object> map = new HashMap<>();
        // The request carries only result1; the value passed as result is never used.
        map.put("qrCodeString", result1);
        WebHelper.post(null, this, this, map, WebSite.transferQRCode(UserBean.getUserBean().getSessionToken()), GET_MAKE_COLLECTIONS_CODE);
    }

    private void setDate3(String result) {
        Map<Object, Object> map = new HashMap<>();
        map.put("qrCodeString", result);
        WebHelper.post(null, this, this, map, WebSite.transferQRCode(UserBean.getUserBean().getSessionToken()), GET_MAKE_COLLECTIONS_CODE);
    }


    // 从"gold"处开始截取到末尾
    public String cutStringBeforeFirstComma(String str) {
        // Returns the text from the first "gold" to the end. The test is > 0, not >= 0, so when
        // "gold" starts the string, or is missing, the input is returned unchanged.
        int commaIndex = str.indexOf("gold");
        if (commaIndex > 0) {
            return str.substring(commaIndex);
        }
        return str;
    }

    //打开相机失败时的回调
    @Override
    public void onScanQRCodeOpenCameraError() {
        // The only button, back and an outside tap all finish the screen, since scanning cannot go
        // on without a camera.
        new AlertDialog.Builder(this).setMessage(getString(R.string.camera_step))
                .setTitle(getString(R.string.open_camera_permission))
                 .setNegativeButton(getString(R.string.know_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                }).show();
    }


    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        // A 200 ms pulse confirms the scan; it fires before any check on whether the code is
        // usable.
        vibrator.vibrate(200);
    }


    public void onFlash(View view) {
        // Click handler from the layout; it toggles the light and keeps the icon and isFlashOn in
        // step.
        if (!isFlashOn) {
            zxView.openFlashlight();
            flash.setBackgroundResource(R.drawable.icon_flash);
            isFlashOn = true;
        } else {
            zxView.closeFlashlight();
            isFlashOn = false;
            flash.setBackgroundResource(R.drawable.icon_flash_close);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the camera whenever the screen is hidden; onRestart opens it again on return.
        if (zxView != null) {
            zxView.stopCamera();
        }
    }

    /**
     * 打开相册
     */
    public void onGallery(View view) {
        Intent intent = new Intent();
        // The document picker returns a content URI for the chosen image, which
        // sentUriToDimenCodeActivity forwards without decoding it here.
        intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes and any other result values are ignored.
        if (requestCode == REQUEST_CODE) {
            switch (resultCode) {
                // On success, the picked image is handed to DimensionalCodeActivity for decoding.
                case RESULT_CODE_OK:
                    //跳转到二维码界面
                    sentUriToDimenCodeActivity(data);
                    break;
                // A cancel only shows a toast, and the live scanner stays open.
                case RESULT_CODE_CANCEL:
                    ToastCommon.showToast(this, getString(R.string.image_no_select_string));
                    break;
            }
        }
    }

    /**
     * This and the following subscribers close the scanner when another screen posts one of these
     * events; the events carry no data that is read here.
     */
    @Subscribe
    public void onEventMainThread(SaveEventBean result) {
        finish();
    }

    @Subscribe
    public void onEventMainThread(ClooseScanBean result) {
        finish();
    }

    @Subscribe
    public void onEventMainThread(AcanTypeEventBean result) {
        finish();
    }

    @Subscribe
    public void onEventMainThread(AddCloseBean result) {
        finish();
    }


    /**
     * 跳转到二维码界面
     */
    public void sentUriToDimenCodeActivity(Intent data) {
        //判断Intent是否可用
        if (!ErrorNoticeHelper.intentError(this, data)) {
            //说明可用
            final Uri uri = data.getData();
            Log.d("OOM测试", "sentUriToDimenCodeActivity");
            // The scan type travels with the image, so the screen that decodes the picture can
            // apply the same routing; this screen stays open underneath.
            startActivity(new Intent(this, DimensionalCodeActivity.class).putExtra("imageUri", uri.toString()).putExtra("type", getIntent().getStringExtra("type")));
        }
    }

    /**
     * 认证结果
     */
    @Override
    public void success(int retCode, int id, String realName, String idNumber, String message, boolean shouldRetry) {
        // Answer to httpAuthInfo from the marker branch of onScanQRCodeSuccess.
        switch (retCode) {
            case 0:
            case 3:
                // Codes 0 and 3 go to Home1Fragment.ifVerif, and the scanner stays open.
                Home1Fragment.ifVerif(ScanQRCodeActivity.this);
                break;
            case 1:
                //审核中
                new AuthDialog(this, getString(R.string.wait_for_review), id, message, shouldRetry).show();
                break;
            // Any code other than 0, 1 or 3 continues to the transfer screen with the PhoneHelper
            // values set during the scan.
            default:
                startActivity(new Intent(ScanQRCodeActivity.this, TransferSetAmount1Activity.class)
                        .putExtra("SimpleName", "ScanQRCodeActivity")
                        .putExtra("code", PhoneHelper.transferAreaCode)
                        .putExtra("phone", PhoneHelper.transferPhone));
                finish();
                break;
        }
    }

    @Override
    public void httpRequestFail(VolleyError error, String tag) {

    }

    @Override
    public void httpRequestSuccess(JSONObject result, Map<Object, Object> map, String tag) {
        // Responses are told apart only by tag, and each branch acts only when retCode is "00000";
        // any other code is silently ignored.
        if (GET_MAKE_COLLECTIONS_CODE.equals(tag)) {
            // getString throws JSONException when a key is missing, and the catch below only logs
            // it, so one absent field stops all navigation.
            if (result.optString("retCode").equals("00000")) {
                try {
                    final String userName = result.getString("userName");
                    final String realName = result.getString("realName");
                    final String portrait = result.getString("portrait");
                    code = result.getString("qrCodeString");
                    final String areaCode = result.getString("areaCode");
                    final String phone = result.getString("phone");
                    final String account = result.optString("accountNumber");
                    final String selectEgp = result.getString("currency");
                    final String mail = result.getString("mail");
                    final String amount = result.getString("transAmount4String");

                    // A zero or empty amount sends no "amount" extra and puts the portrait under
                    // "portrait". Any other amount adds "amount" and uses "userPortrait", so the
                    // two branches differ only in these extras.
                    if ("0".equals(amount) || TextUtils.isEmpty(amount)) {
                        //不支持自定义
                        Intent in = new Intent(ScanQRCodeActivity.this, TransferSetAmount1Activity.class);
                        in.putExtra("name", userName);
                        in.putExtra("realName", realName);
                        in.putExtra("portrait", portrait);
                        in.putExtra("num", amount);
                        in.putExtra("qrcodeString", code);
                        in.putExtra("code", areaCode);
                        in.putExtra("phone", phone);
                        in.putExtra("account", account);
                        in.putExtra("email", mail);
                        in.putExtra("userAccount", result.optString("userAccount"));
                        in.putExtra("userType", result.optString("userType"));
                        // The currency is forwarded only when the scanned text held "gold", which
                        // is why pCode is kept in a field after the scan.
                        if (pCode.contains("gold")) {
                            in.putExtra("selectEgp", selectEgp);
                        }
                        in.putExtra("type", "1");
                        startActivity(in);
                        finish();
                    } else {
                        // Fixed-amount code: the server's amount is sent both as "num" and as
                        // "amount".
                        Intent in = new Intent(ScanQRCodeActivity.this, TransferSetAmount1Activity.class);
                        in.putExtra("name", userName);
                        in.putExtra("realName", realName);
                        in.putExtra("userPortrait", portrait);
                        in.putExtra("num", amount);
                        in.putExtra("qrcodeString", code);
                        in.putExtra("code", areaCode);
                        in.putExtra("phone", phone);
                        in.putExtra("amount", amount);
                        in.putExtra("account", account);
                        in.putExtra("email", mail);
                        in.putExtra("userAccount", result.optString("userAccount"));
                        in.putExtra("userType", result.optString("userType"));
                        if (pCode.contains("gold")) {
                            in.putExtra("selectEgp", selectEgp);
                        }
                        in.putExtra("type", "1");
                        startActivity(in);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (QR_CODE_TAG.equals(tag)) {
            if (result.optString("retCode").equals("00000")) {
                try {
                    final String userName = result.getString("userName");
                    final String userPortrait = result.getString("portrait");
                    final String qrcodeString = result.getString("qrCodeString");
                    final String areaCode = result.getString("areaCode");
                    final String userPhone = result.getString("phone");

                    final String userRealName = result.getString("userRealName");
                    final String accountNumber = result.optString("accountNumber");
                    final String email = result.optString("email");
                    Intent intent = new Intent(ScanQRCodeActivity.this, AddlianxiDetailsActivity.class);
                    intent.putExtra("Name", userName);
                    intent.putExtra("AreaCode", areaCode);
                    intent.putExtra("Phone", userPhone);
                    intent.putExtra("trueName", userRealName);
                    intent.putExtra("Portrait", userPortrait);
                    intent.putExtra("qrcodeString", qrcodeString);
                    intent.putExtra("email", email);
                    intent.putExtra("accountNumber", accountNumber);
                    startActivity(intent);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (INIT_IMPORT_DELIVERY_TAG.equals(tag)) {
            // The nested "delivery" object is required; if it is absent, getJSONObject throws and
            // the catch only logs.
            if (result.opt("retCode").equals("00000")) {
                try {
                    // Each field is read with optString, so missing values reach the details
                    // screen as empty strings.
                    Intent intent = new Intent(ScanQRCodeActivity.this, SaveGoldDetailsActivity.class);
                    intent.putExtra("userName", result.getJSONObject("delivery").optString("userName"));
                    intent.putExtra("userPhone", result.getJSONObject("delivery").optString("userPhone"));
                    intent.putExtra("userRealName", result.getJSONObject("delivery").optString("userRealName"));
                    intent.putExtra("totalAmount", result.getJSONObject("delivery").optString("totalAmount"));
                    intent.putExtra("userGetAmount", result.getJSONObject("delivery").optString("userGetAmount"));
                    intent.putExtra("feeAmount", result.getJSONObject("delivery").optString("feeAmount"));
                    intent.putExtra("appointmentId", result.getJSONObject("delivery").optString("appointmentId"));
                    intent.putExtra("appointmentCode", result.getJSONObject("delivery").optString("appointmentCode"));
                    // Unlike the other branches, this one leaves the scanner open underneath the
                    // details screen.
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }


    /**
     * These subscribers also close the screen; TransLineBean and TransH5Bean are the same types
     * this class posts, so its own posts reach them.
     */
    @Subscribe
    public void onEvent(CloseScanBean result) {
        finish();
    }

    @Subscribe
    public void onEvent(AddLianxiBean result) {
        finish();
    }

    @Subscribe
    public void onEvent(TransLineBean result) {
        finish();
    }

    @Subscribe
    public void onEvent(TransH5Bean result) {
        finish();
    }
}
