/*
 * Shows a receive-payment QR code for the current user and lets them set a currency and amount,
 * save the image, share it to QQ or WeChat, or send a request to a contact. createQRCode encrypts
 * the currency and amount with StringMapHelper and AESCipher, renders the code and keeps the
 * bitmap in shareBitmap, which both saving and sharing read. The amount screen reports back
 * through onActivityResult, which sets moneyType and amountCount and redraws the code. A finished
 * share, a successful contact request or an unrelated activity result clears both values and
 * redraws a code with no amount. Storage permission is requested before saving (code 10) and
 * before sharing (code 4), and onRequestPermissionsResult resumes the matching action.
 */
package com.ixvovex.goldgoldgold.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.bingoogolapple.qrcode.core.DisplayUtils;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.android.volley.VolleyError;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.BaseActivity;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.contacts.activity.Contacts1ListActivity;
import com.ixvovex.goldgoldgold.help.AESCipher;
import com.ixvovex.goldgoldgold.help.AppHelper;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.InstallHelper;
import com.ixvovex.goldgoldgold.help.StringMapHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.ImageUtils;
import com.ixvovex.goldgoldgold.widget.ToastCommon;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GenerateDimenCodeActivity extends BaseActivity implements HttpRequestListener {

    public void onRightClick(View view) {

    }
    /**
     * Used both as the storage-permission request code for saving and as the request code of the
     * contact pick, so onRequestPermissionsResult and onActivityResult each read it differently.
     */
    private static final int GET_SDCARD_TAG = 10;
    public static final String COMPANY_ID = "anytime.exchange";
    public static final String COMPANY = "company";
    public static final String CURRENCY = "currency";
    public static final String AMOUNT = "amount";
    /**
     * Tag passed to WebHelper.post for the contact request; it comes back in httpRequestSuccess.
     */
    private static String SHARE_TO_CLIENT_TAG = "share_to_client_tag";
    public static final String AREA_CODE = "areaCode";
    public static final String USER_PHONE = "userPhone";
    //生成的二维码图片控件
    ImageView generateImage;
    //右上角文字
    TextView rightText;
    //设置金额
    public int REQUEST_AMOUNT_CODE = 2;
    /**
     * Currency picked on the amount screen, or "" when none is set; it is encoded into the QR code
     * and sent with a contact request.
     */
    public String moneyType = "";
    //设置之后显示金额的TextView
    TextView monetAmount;
    //金额
    double amount;
    //金额
    String amountCount;
    //二维码图片bitmap
    Bitmap qCodeBit;
    TextView phone;

    RelativeLayout shareLayout;

    /**
     * Platform saved by shareOut so that permission case 4 can resume the share once storage
     * access is granted.
     */
    SHARE_MEDIA share;


    /**
     * Latest bitmap from a successful encode. It stays null until the first encode succeeds, and
     * onSave and shareToOut both read it.
     */
    Bitmap shareBitmap;

    /**
     * Receives the share SDK's callbacks for shares started in shareToOut.
     */
    private UMShareListener umShareListener =  new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        // After a share completes, the currency and amount are cleared and a plain code is drawn,
        // so the next share starts with no amount.
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("ShareLog", "SHARE_MEDIA = " + platform.toString());
            moneyType = "";
            amountCount = "";
            monetAmount.setVisibility(View.GONE);
            createQRCode("", "");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Only errors whose text contains "not install" give feedback, and only for QQ and
            // WeChat; any other error is silent.
            if(t.toString().contains("not install")){
                if (platform.equals(SHARE_MEDIA.QQ)) {
                    Toast.makeText(GenerateDimenCodeActivity.this, getString(R.string.qq_no_install_string), Toast.LENGTH_SHORT).show();
                } else if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                    Toast.makeText(GenerateDimenCodeActivity.this, getString(R.string.wechat_no_install_string), Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Only the amount label is hidden here; moneyType, amountCount and the current code
            // stay as they were.
            monetAmount.setVisibility(View.GONE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_generate_dimen_code, 8, getString(R.string.request_pay_money_text)));
        // When the system recreates this screen from saved state, it starts StartActivity as a new
        // task and ends the process instead of rebuilding the page.
        if (savedInstanceState != null) {
            Intent intent = new Intent(this, StartActivity.class);
            finish();
            startActivity(Intent.makeRestartActivityTask(intent.getComponent()));
            System.exit(0);
            return;
        }

    }

    @Override
    protected void initPageView() {

        shareLayout = findViewById(R.id.shareLayout);
        phone = (TextView) findViewById(R.id.phone);
        // If any of the UserBean lookups throws, the exception is swallowed and the phone view
        // keeps its layout text.
        try {
            phone.setText(getString(R.string.phone_num_text) + UserBean.getUserBean().getUser().getAreaCode() + " " + UserBean.getUserBean().getUser().getPhone());
        } catch (Exception e) {

        }
        monetAmount = (TextView) findViewById(R.id.monetAmount);

        rightText = (TextView) findViewById(R.id.rightText);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(getString(R.string.set_amount_text));

        generateImage = (ImageView) findViewById(R.id.generateImage);

        //生成该币种的二维码
        createQRCode("", "");

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 生成二维码图片
     *
     * @param moneyType 币种名字
     */
    private void createQRCode(String moneyType, String amount) {

        /**
         * 加密参数
         */
        String company_tx_num = AESCipher.getEncryptAES(StringMapHelper.createMap(moneyType, amount), "anytime_exchange");

        // Draws a 160 dp code in black with the logo drawable placed over it; the outcome arrives
        // through the Delegate below rather than as a return value.
        QRCodeEncoder.encodeQRCode(company_tx_num, DisplayUtils.dp2px(getApplicationContext(), 160),
                AppHelper.getColor(getApplicationContext(), R.color.black), AppHelper.getBitmap(getApplicationContext(), R.drawable.ae_logo_qrcode), new QRCodeEncoder.Delegate() {

                    /**
                     * 生成成功
                     *
                     * @param bitmap
                     */
                    @Override
                    public void onEncodeQRCodeSuccess(Bitmap bitmap) {
                        // The shown image and shareBitmap are updated together, so saving and
                        // sharing always use the code the user sees.
                        generateImage.setImageBitmap(bitmap);
                        shareBitmap = bitmap;
                    }

                    /**
                     * 生成二维码失败
                     */
                    @Override
                    public void onEncodeQRCodeFailure() {
                        // On failure shareBitmap keeps the previous code, or stays null if no
                        // encode has succeeded yet.
                        Toast.makeText(GenerateDimenCodeActivity.this, "生成中文二维码失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 监听右上角的点击事件
     *
     * @param view
     */
    public void onRightTextClick(View view) {
        //跳到设置收款金额Activity
        Intent intent = new Intent(this, SetTransferAmountActivity.class);
        // Passes this class's simple name to the amount screen under "SimpleName".
        intent.putExtra("SimpleName", "GenerateDimenCodeActivity");
        // The answer comes back to the REQUEST_AMOUNT_CODE branch of onActivityResult; result code
        // 3 carries the chosen values.
        startActivityForResult(intent, REQUEST_AMOUNT_CODE);
    }

    public void onShowShare(View v) {
        shareLayout.setVisibility(View.VISIBLE);
    }

    public void onCancel(View v) {
        shareLayout.setVisibility(View.GONE);
    }

    /**
     * Dispatches on the id of the tapped share button. QQ and WeChat are checked for an installed
     * client first, while the contact option needs no check.
     */
    public void onShare(View v) {
        switch (v.getId()) {
            case R.id.qqShare:
                if (InstallHelper.isQQClientAvailable(getApplicationContext())) {
                    shareOut(SHARE_MEDIA.QQ);

                } else {
                    Toast.makeText(GenerateDimenCodeActivity.this, getString(R.string.qq_no_install_string),
                            Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.wechatShare:
                if (InstallHelper.isWXClientAvailable(getApplicationContext())) {
                    shareOut(SHARE_MEDIA.WEIXIN);
                } else {
                    Toast.makeText(GenerateDimenCodeActivity.this, getString(R.string.wechat_no_install_string),
                            Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.contactsShare:
                shareToClient();
                break;
        }
    }

    public void onSave(View v) {
        // Without storage permission the save is deferred: the request uses GET_SDCARD_TAG and the
        // save is finished in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(GenerateDimenCodeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(GenerateDimenCodeActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, GET_SDCARD_TAG);
        } else {
            if (shareBitmap != null) {
                ImageUtils.saveImageToGallery(getApplicationContext(), shareBitmap);
                Toast.makeText(GenerateDimenCodeActivity.this, getString(R.string.op_success_string),
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(GenerateDimenCodeActivity.this, getString(R.string.op_fail_string),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void shareToClient() {
        Intent intent = new Intent(GenerateDimenCodeActivity.this, Contacts1ListActivity.class);
        // The "isCallBack" flag is passed to the contact list together with this request.
        intent.putExtra("isCallBack", true);
        // The contact pick uses GET_SDCARD_TAG as its request code, so its result is handled by
        // the GET_SDCARD_TAG branch of onActivityResult (result code 11).
        startActivityForResult(intent, GET_SDCARD_TAG);
    }

    /**
     * 设置金额之后的回调
     *
     * @param requestCode 跳出activity的标志
     * @param resultCode  返回的标志
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share panel is hidden whatever the request or result.
        shareLayout.setVisibility(View.GONE);
        if (requestCode == REQUEST_AMOUNT_CODE) {
            // Any result code other than 3 from the amount screen clears the currency and amount,
            // as in the else branch below.
            if (resultCode == 3) {
                moneyType = data.getStringExtra("moneyType");
                String unit = data.getStringExtra("unit");
                monetAmount.setVisibility(View.VISIBLE);
                // An empty or missing amount keeps only the currency: the label shows the trimmed
                // unit and amountCount becomes "".
                if (data.getStringExtra(AMOUNT) == null || "".equals(data.getStringExtra(AMOUNT))) {
                    amountCount = "";
                    monetAmount.setText(getString(R.string.money_text) + ConversionHelper.trimZero(unit));
                } else {
                    // Double.valueOf throws NumberFormatException on a non-numeric string, so the
                    // amount screen must return a parseable number here; the parsed value is used
                    // only to format the label.
                    amount = Double.valueOf(data.getStringExtra(AMOUNT));
                    amountCount = data.getStringExtra(AMOUNT);
                    monetAmount.setText(getString(R.string.money_text) + ConversionHelper.trimZero(ConversionHelper.getTwoDot(amount)) + " " + unit);
                }
                createQRCode(moneyType, data.getStringExtra(AMOUNT));
            } else {
                moneyType = "";
                amountCount = "";
                monetAmount.setVisibility(View.GONE);
                createQRCode(moneyType, amountCount);
            }
        } else if (requestCode == GET_SDCARD_TAG && resultCode == 11) {
            // Posts the picked contact's area code and phone together with the current currency
            // and amount, so the contact request matches the code being shown.
            Map<Object, Object> map = new HashMap<>();
            map.put(AREA_CODE, data.getStringExtra(AREA_CODE));
            map.put("phone", data.getStringExtra("phone"));
            map.put(CURRENCY, moneyType);
            map.put(AMOUNT, amountCount);
            WebHelper.post(tagList, this, this, map, WebSite.getMakeRequest(UserBean.getUserBean().getSessionToken()), SHARE_TO_CLIENT_TAG);
        } else {
            monetAmount.setVisibility(View.GONE);
            moneyType = "";
            amountCount = "";
            createQRCode("", "");
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Storage permission is checked before sharing; if missing, request code 4 makes
     * onRequestPermissionsResult resume the share with the saved platform.
     */
    public void shareOut(SHARE_MEDIA ss) {
        share = ss;

        if (ContextCompat.checkSelfPermission(GenerateDimenCodeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(GenerateDimenCodeActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4);
        } else {
            shareToOut(share);
        }
    }

    public void shareToOut(SHARE_MEDIA share) {

        // Shares shareBitmap as an image to the given platform, and the outcome is reported to
        // umShareListener.
        ShareAction shareAction = new ShareAction(GenerateDimenCodeActivity.this);
        shareAction.withMedia(new UMImage(this, shareBitmap));
        shareAction.setPlatform(share);
        shareAction.setCallback(umShareListener);
        shareAction.share();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // GET_SDCARD_TAG is the save-to-album request from onSave; once permission is granted
            // the image is saved without checking shareBitmap for null, which onSave does check.
            case GET_SDCARD_TAG:
                // An empty grantResults array, which is possible when the request is interrupted,
                // is treated the same as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ImageUtils.saveImageToGallery(getApplicationContext(), shareBitmap);
                    ToastCommon.showToast(GenerateDimenCodeActivity.this, getString(R.string.op_success_string));
                } else {
                    shareLayout.setVisibility(View.GONE);
                    // On denial the panel is closed and a dialog offers to open this app's page in
                    // system settings; each dialog path also hides the panel.
                    new AlertDialog.Builder(GenerateDimenCodeActivity.this).setMessage(getString(R.string.permission_notice_album))
                            .setPositiveButton(getString(R.string.set_permission), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    localIntent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
                                    startActivity(localIntent);
                                    shareLayout.setVisibility(View.GONE);
                                }
                            }).setNegativeButton(getString(R.string.cancel_text), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            shareLayout.setVisibility(View.GONE);
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            shareLayout.setVisibility(View.GONE);
                        }
                    }).show();
                }

                return;
            // Storage permission for a share: once granted, the share is resumed with the platform
            // saved in shareOut, and on denial the same dialog is shown as for saving.
            case 4:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    shareToOut(share);
                } else {
                    shareLayout.setVisibility(View.GONE);
                    new AlertDialog.Builder(GenerateDimenCodeActivity.this).setMessage(getString(R.string.permission_notice_album))
                            .setPositiveButton(getString(R.string.set_permission), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    localIntent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
                                    startActivity(localIntent);
                                    shareLayout.setVisibility(View.GONE);
                                }
                            }).setNegativeButton(getString(R.string.cancel_text), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            shareLayout.setVisibility(View.GONE);
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            shareLayout.setVisibility(View.GONE);
                        }
                    }).show();
                }

                break;
        }
    }

    /**
     * The tag is not checked; any successful response clears the currency and amount and redraws a
     * plain code. In this class only the contact request posts through WebHelper.
     */
    @Override
    public void httpRequestSuccess(JSONObject response, Map<Object, Object> params, String tag) {
        moneyType = "";
        amountCount = "";
        monetAmount.setVisibility(View.GONE);
        createQRCode("", "");
    }

    @Override
    public void httpRequestFail(VolleyError error, String tag) {

    }
}
