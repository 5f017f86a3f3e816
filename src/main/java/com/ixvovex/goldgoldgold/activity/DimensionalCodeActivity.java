/*
 * Decodes a QR code from an image whose URI arrives in the "imageUri" extra, decrypts its text,
 * and routes it by the "type" extra. Contact and pay scans are sent to the server, and the replies
 * open the contact-details or transfer screen. Line and H5 scans are posted over EventBus, and
 * delivery scans open the gold-deposit details screen. Results holding "company" equal to
 * "anytime.exchange" fill static PhoneHelper fields and start a transfer, after an authentication
 * check when needed. getData must run before initPageView and onRightTextClick, since both read
 * the URI it stores, and pCode carries the scanned text into the server-response handler.
 */
package com.ixvovex.goldgoldgold.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import com.android.volley.VolleyError;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.BaseActivity;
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
import com.ixvovex.goldgoldgold.help.PhoneHelper;
import com.ixvovex.goldgoldgold.help.StringMapHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.home.fragment.Home1Fragment;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.GetAuthenInfoUtils;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;
import com.ixvovex.goldgoldgold.tools.load_image.GlideLoadImage;
import com.ixvovex.goldgoldgold.transfer.activity.TransferSetAmount1Activity;
import com.ixvovex.goldgoldgold.user.activity.SaveGoldDetailsActivity;
import com.ixvovex.goldgoldgold.widget.ToastCommon;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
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
 * Implements both listener interfaces so one object gets the authentication-status callback and
 * every HTTP reply, which are told apart by their request tag.
 */
public class DimensionalCodeActivity extends BaseActivity implements GetAuthenInfoUtils.AuthenInfoListener, HttpRequestListener {

    ImageView image;
    TextView rightText;
    String buttonText;
    /**
     * The private "user" preferences, read only for the "isVeif" flag that decides whether a
     * transfer may skip the authentication request.
     */
    private SharedPreferences mySharedPreferences;
    private SharedPreferences.Editor myEditor;
    /**
     * Each request tag is a distinct string, and httpRequestSuccess picks its branch by comparing
     * the tag handed back with these constants.
     */
    private static final String INIT_IMPORT_DELIVERY_TAG = "init_transaction_preview_tag_tag";
    private static final String GET_MAKE_COLLECTIONS_CODE = "get_make_collect_code_tag";//获取收款码
    private static final String QR_CODE_TAG = "qr_code_tag";//二维码扫码
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 4;
    /**
     * Parsed from imageUri in getData; onRightTextClick reads the bitmap to decode through it.
     */
    private Uri imgurl;
    String imageUri;
    /**
     * Decrypted text of the last scan, kept so the pay-code response handler can check whether it
     * contained "gold".
     */
    private String pCode;
    /**
     * qrCodeString taken from the pay-code reply and forwarded to the transfer screen.
     */
    private String code;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("OOM测试", "onCreate");
        super.onCreate(getBundle(savedInstanceState,R.layout.activity_dimensional_code,8,getString(R.string.scan_text)));
        // A non-null saved state means the system recreated this screen, so it is closed, the app
        // is restarted from StartActivity as a new task and the process is ended.
        if(savedInstanceState != null){
            this.finish();
            Intent intent = new Intent(this,StartActivity.class);
            Intent mainIntent = Intent.makeRestartActivityTask(intent.getComponent());
            startActivity(mainIntent);
            System.exit(0);
        }
        StatusbarUtils.enableTranslucentStatusbar(this);
    }
    @Override
    protected void getData() {
        // The caller's image URI string; it is both shown in the ImageView and decoded later.
        imageUri = getIntent().getStringExtra("imageUri");
        imgurl = Uri.parse(imageUri);
        getContentResolver().takePersistableUriPermission(imgurl, Intent.FLAG_GRANT_READ_URI_PERMISSION);//持久获取Uri访问权限
    }
    @Override
    public void onBack(View view) {
        // Posting CloseScanBean before finishing lets any subscriber to that event close along
        // with this screen.
        EventBus.getDefault().post(new CloseScanBean());
        finish();
    }
    @Override
    protected void initPageView() {
        // Registration is needed for the two Subscribe handlers below and is undone in onDestroy.
        EventBus.getDefault().register(this);
        mySharedPreferences = DimensionalCodeActivity.this.getSharedPreferences("user", DimensionalCodeActivity.this.MODE_PRIVATE);
        myEditor = mySharedPreferences.edit();
        image = (ImageView)findViewById(R.id.image);
        GlideLoadImage.getInstance().loadImage(this,image,imageUri,0,0);
        rightText = (TextView)findViewById(R.id.rightText);
        // The right-hand title text is shown with the "scan now" label, and onRightTextClick
        // starts decoding.
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(getString(R.string.now_scan_string));
    }
    public void onRightTextClick(View v) {
        //获取传入的图片来解析二维码
        Bitmap bitmapScan = null;
        try {
            // Any failure to load leaves the bitmap null, and then the click does nothing.
            bitmapScan = MediaStore.Images.Media.getBitmap(getContentResolver(), imgurl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmapScan != null) {
            // Large images are shrunk first so decoding works on at most about 400 by 400 pixels'
            // worth of area.
            bitmapScan =getSmallerBitmap(bitmapScan);
            decode(bitmapScan, getString(R.string.qcode_ana_fail_string));
        }
    }

    /**
     * 根据图片路径读取图片
     * @param path
     * @return
     */
    public static Bitmap openImage(String path) {
        Bitmap bitmap = null;
        try {
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(path));
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    public Bitmap getSmallerBitmap(Bitmap bitmap){
        Matrix matrix = new Matrix();
        // Counts how many 400 by 400 blocks the image area holds, using integer division.
        int i = bitmap.getWidth() * bitmap.getHeight();
        i = i / (400 * 400);
        // One block or fewer returns the input unchanged; for example 600 by 400 gives 240000 /
        // 160000 = 1.
        if(i <= 1){
            return bitmap;
        }
        // Both axes scale by 1/sqrt(blocks) so the area shrinks by the block count; 1200 by 1600
        // gives 12 blocks, scale about 0.289, about 346 by 462.
        matrix.postScale((float) (1/Math.sqrt(i)), (float) (1/Math.sqrt(i)));
        return Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
    }
    /**
     * 开始解析二维码
     */
    private void decode(Bitmap bitmap, final String err) {
        // The decoder reports through this delegate, either with the text read or with a failure.
        QRCodeDecoder.decodeQRCode(bitmap, new QRCodeDecoder.Delegate() {
            @Override
            public void onDecodeQRCodeSuccess(String result) {
                try {
                    // If decryption throws, the result stays as the raw decoded text and the flow
                    // goes on with it.
                    result = AESCipher.decryptAES(result, "anytime_exchange");
                } catch (InvalidKeyException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                pCode = result;
                // Text containing "anytime.exchange" skips the type routing and goes straight to
                // the map parsing below.
                if (result.contains("anytime.exchange")) {
                } else {
                    // Contact-add scans strip "gold" and the first currency marker found in this
                    // order; for example "goldBTC123" becomes "123" and is looked up as a user
                    // code.
                    if (!TextUtils.isEmpty(getIntent().getStringExtra("type"))&&"addContacts".equals(getIntent().getStringExtra("type"))){
                        if (result.contains("gold")){
                            if (result.contains("VIP")) {
                                setDate1(result.replace("gold","").replace("VIP",""));
                            } else if (result.contains("ETH")){
                                setDate1(result.replace("gold","").replace("ETH",""));
                            } else if (result.contains("BTC")){
                                setDate1(result.replace("gold","").replace("BTC",""));
                            }else if (result.contains("MUP")){
                                setDate1(result.replace("gold","").replace("MUP",""));
                            }else if (result.contains("USDC")){
                                setDate1(result.replace("gold","").replace("USDC",""));
                            }else if (result.contains("USDI")){
                                setDate1(result.replace("gold","").replace("USDI",""));
                            }else {
                                setDate1(result.replace("gold","").replace("EGP",""));
                            }
                        }else if (result.contains("mine")){
                            // Codes marked "mine" lose that marker and go to the same user lookup.
                            setDate1(result.replace("mine", ""));
                        }else {
                            Toast.makeText(DimensionalCodeActivity.this,getString(R.string.no_scan_qcode_string),Toast.LENGTH_SHORT).show();
                        }
                    }else if (!TextUtils.isEmpty(getIntent().getStringExtra("type"))&&"payCode".equals(getIntent().getStringExtra("type"))){
                        if (result.contains("gold")){
                            if(result.contains("VIP")){
                                setDate(result.replace("gold","").replace("VIP",""));
                            } else if (result.contains("BTC")){
                                setDate(result.replace("gold","").replace("BTC",""));
                            } else if (result.contains("ETH")){
                                setDate(result.replace("gold","").replace("ETH",""));
                            }else if (result.contains("MUP")){
                                setDate(result.replace("gold","").replace("MUP",""));
                            }else if (result.contains("USDI")){
                                setDate(result.replace("gold","").replace("USDI",""));
                            }else if (result.contains("USDC")){
                                setDate(result.replace("gold","").replace("USDC",""));
                            }else {
                                setDate(result.replace("gold","").replace("EGP",""));
                            }
                        }else if (result.contains("mine")){
                            setDate(result.replace("mine", ""));
                        }else {
                            Toast.makeText(DimensionalCodeActivity.this,getString(R.string.no_scan_qcode_string),Toast.LENGTH_SHORT).show();
                        }
                    }else if (!TextUtils.isEmpty(getIntent().getStringExtra("type"))&&"tranLine".equals(getIntent().getStringExtra("type"))){
                        TransLineBean transLineBean = new TransLineBean();
                        transLineBean.setResult(result);
                        EventBus.getDefault().post(transLineBean);
                        finish();
                    }else if (!TextUtils.isEmpty(getIntent().getStringExtra("type"))&&"tranH5".equals(getIntent().getStringExtra("type"))){
                        TransH5Bean transH5Bean = new TransH5Bean();
                        transH5Bean.setResult(result);
                        EventBus.getDefault().post(transH5Bean);
                        finish();
                    }else if (!TextUtils.isEmpty(getIntent().getStringExtra("type"))&&"saveGold".equals(getIntent().getStringExtra("type"))) {
                        // Only codes carrying the "delivery_code:" prefix are accepted, and the
                        // prefix is removed before the request.
                        if (result.contains("delivery_code:")) {
                            HttpSaveGoldCode(result.replace("delivery_code:", ""));
                        } else {
                            Toast.makeText(DimensionalCodeActivity.this, getString(R.string.no_scan_qcode_string), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // An unknown or missing type shows the caller's error text and returns,
                        // skipping the map parsing; every other branch above still reaches it.
                        Toast.makeText(DimensionalCodeActivity.this, err, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }//获取转账必须字段
                Map resultcode = StringMapHelper.transStringToMap(result);
                // A transfer starts only when the text parses into a map whose "company" is
                // "anytime.exchange".
                if (resultcode != null && resultcode.get("company") != null && "anytime.exchange".equals(resultcode.get("company"))) {
                    // "areaCode" and "userPhone" must be present, since only "amount" and
                    // "currency" are null-checked and default to an empty string.
                    PhoneHelper.transferAreaCode = resultcode.get("areaCode").toString();
                    PhoneHelper.transferPhone = resultcode.get("userPhone").toString();
                    PhoneHelper.transferAmount = resultcode.get("amount") == null ? "" : String.valueOf(resultcode.get("amount"));
                    PhoneHelper.transferTYpe = resultcode.get("currency") == null ? "" : String.valueOf(resultcode.get("currency"));
                    if (PhoneHelper.transferTYpe.equals("")) {
                        // With no currency given, the unit comes from the first wallet, so the
                        // wallet list must not be empty.
                        PhoneHelper.transferUnit = MoneyBean.getMoneyBean().getWallets().get(0).getCurrencyUnit();
                    } else {
                        // The loop does not stop on a match, so the last wallet with that currency
                        // wins; with no match, transferUnit keeps its earlier value.
                        for (int i = 0; i < MoneyBean.getMoneyBean().getWallets().size(); i++) {
                            if (PhoneHelper.transferTYpe.equals(MoneyBean.getMoneyBean().getWallets().get(i).getCurrency())) {
                                PhoneHelper.transferUnit = MoneyBean.getMoneyBean().getWallets().get(i).getCurrencyUnit();
                            }

                        }
                    }

                    // A stored true flag goes straight to the transfer screen; otherwise the
                    // authentication state is fetched and handled in success().
                    if (mySharedPreferences.getBoolean("isVeif", false)) {
                        startActivity(new Intent(DimensionalCodeActivity.this, TransferSetAmount1Activity.class)
                                .putExtra("SimpleName", "DimensionalCodeActivity")
                                .putExtra("code", PhoneHelper.transferAreaCode)
                                .putExtra("phone", PhoneHelper.transferPhone)
                        );
                    } else {
                        GetAuthenInfoUtils.httpAuthInfo(DimensionalCodeActivity.this, DimensionalCodeActivity.this);
                    }
                }
            }
            @Override
            public void onDecodeQRCodeFailure() {
                // Decoding failure shows the same error text the caller passed in.
                ToastCommon.showToast(DimensionalCodeActivity.this,err);
            }
        });
    }

    //保存金块验证二维码
    private void HttpSaveGoldCode(String code) {
        // The stripped delivery code is sent as "appointmentCode", and the reply is handled under
        // INIT_IMPORT_DELIVERY_TAG.
        Map<Object, Object> map = new HashMap<>();
        map.put("appointmentCode", code);
        // This request passes the tagList owned by the base activity, while the two QR lookups
        // pass null there.
        WebHelper.post(tagList, this, this, map, WebSite.importDeliveryInit(UserBean.getUserBean().getSessionToken()), INIT_IMPORT_DELIVERY_TAG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Contact lookup: the reply comes back under QR_CODE_TAG and opens the contact-details screen.
     */
    private void setDate1(String result) {
        Map<Object, Object> map = new HashMap<>();
        map.put("qrCodeString", result);
        WebHelper.post(null, this, this, map, WebSite.userQRCode(UserBean.getUserBean().getSessionToken()), QR_CODE_TAG);
    }
    /**
     * Same request shape as setDate1 but sent to the transfer-QR endpoint, with the reply handled
     * under GET_MAKE_COLLECTIONS_CODE.
     */
    private void setDate(String result) {
        Map<Object, Object> map = new HashMap<>();
        map.put("qrCodeString", result);
        WebHelper.post(null, this, this, map, WebSite.transferQRCode(UserBean.getUserBean().getSessionToken()), GET_MAKE_COLLECTIONS_CODE);
    }
    //认证信息回调 进行转账流程
    @Override
    public void success(int status, int errorType, String message, String code, String phone, boolean isVerif) {
        // Status 0 or 3 passes control to Home1Fragment.ifVerif, status 1 shows the
        // waiting-for-review dialog, and any other status opens the transfer screen with the area
        // code and phone stored earlier in PhoneHelper.
        if (status == 0 || status == 3) {
            Home1Fragment.ifVerif(DimensionalCodeActivity.this);
        } else if(status == 1) {
            AuthDialog authDialog = new AuthDialog(DimensionalCodeActivity.this, getString(R.string.wait_for_review), errorType,phone, isVerif);
            authDialog.show();
        } else{
            startActivity(new Intent(DimensionalCodeActivity.this, TransferSetAmount1Activity.class)
                    .putExtra("SimpleName", "DimensionalCodeActivity")
                    .putExtra("code", PhoneHelper.transferAreaCode)
                    .putExtra("phone", PhoneHelper.transferPhone)
            );
        }
    }
    @Override
    public void httpRequestSuccess(JSONObject jsonObject, Map<Object,Object> map, String tag) {
        // Each branch acts only when "retCode" is "00000"; other codes and unknown tags are
        // ignored without feedback.
        if (GET_MAKE_COLLECTIONS_CODE.equals(tag)) {
            if (jsonObject.optString("retCode").equals("00000")) {
                    try {
                        // getString throws when a field is missing, so any absent field here skips
                        // the navigation; only "accountNumber" is read with optString.
                        String userName = jsonObject.getString("userName");
                        String name = jsonObject.getString("realName");
                        String portrait = jsonObject.getString("portrait");
                        // The value is kept for the next screen, and getString throws if "qrCodeString" is
                        // missing, which skips the whole navigation.
                        this.code = jsonObject.getString("qrCodeString");
                        String code = jsonObject.getString("areaCode");
                        String phone = jsonObject.getString("phone");
                        String toString = jsonObject.optString("accountNumber");
                        String currency = jsonObject.getString("currency");
                        String email = jsonObject.getString("mail");
                        String transAmount = jsonObject.getString("transAmount4String");

                        // A non-empty amount other than "0" opens the transfer with that amount
                        // preset; the portrait extra is named "userPortrait" here but "portrait"
                        // in the else branch, which sends no "amount" or "email" order differs.
                        if (!"0".equals(transAmount)&&!TextUtils.isEmpty(transAmount)) {
                            Intent intent = new Intent(this, TransferSetAmount1Activity.class);
                            intent.putExtra("name",userName);
                            intent.putExtra("realName",name);
                            intent.putExtra("userPortrait",portrait);
                            intent.putExtra("num",transAmount);
                            intent.putExtra("qrcodeString",this.code);
                            intent.putExtra("code",code);
                            intent.putExtra("phone",phone);
                            intent.putExtra("amount",transAmount);
                            intent.putExtra("email",email);
                            intent.putExtra("account",toString);
                            intent.putExtra("userAccount",jsonObject.optString("userAccount"));
                            intent.putExtra("userType",jsonObject.optString("userType"));
                            // The currency is passed only when the scanned text held "gold", using
                            // pCode from the decode step.
                            if (pCode.contains("gold")){
                                intent.putExtra("selectEgp",currency);
                            }
                            // Both branches mark the transfer screen with type "1".
                            intent.putExtra("type","1");
                            startActivity(intent);
                        } else{
                            Intent intent = new Intent(this, TransferSetAmount1Activity.class);
                            intent.putExtra("name",userName);
                            intent.putExtra("realName",name);
                            intent.putExtra("portrait",portrait);
                            intent.putExtra("num",transAmount);
                            intent.putExtra("qrcodeString",this.code);
                            intent.putExtra("code",code);
                            intent.putExtra("phone",phone);
                            intent.putExtra("account",toString);
                            intent.putExtra("email",email);
                            intent.putExtra("userAccount",jsonObject.optString("userAccount"));
                            intent.putExtra("userType",jsonObject.optString("userType"));
                            if (pCode.contains("gold")){
                                intent.putExtra("selectEgp",currency);
                            }
                            intent.putExtra("type","1");
                            startActivity(intent);
                        }
                        // After navigating, ClooseScanBean is posted for its subscribers; this
                        // screen itself stays open.
                        EventBus.getDefault().post(new ClooseScanBean());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
            }
        }else if (QR_CODE_TAG.equals(tag)){
            if (jsonObject.optString("retCode").equals("00000")) {
                try {
                    // AddCloseBean is posted before the fields are read, so it goes out even if a
                    // later getString throws.
                    EventBus.getDefault().post(new AddCloseBean());
                    String userName = jsonObject.getString("userName");
                    String portrait = jsonObject.getString("portrait");
                    String qrcode = jsonObject.getString("qrCodeString");
                    String code = jsonObject.getString("areaCode");
                    String phone = jsonObject.getString("phone");
                    String userRealName = jsonObject.getString("userRealName");
                    String accountNumber = jsonObject.optString("accountNumber");
                    String email = jsonObject.optString("email");

                    Intent intent = new Intent(DimensionalCodeActivity.this,AddlianxiDetailsActivity.class);
                    intent.putExtra("Name",userName);
                    intent.putExtra("AreaCode",code);
                    intent.putExtra("Phone",phone);
                    intent.putExtra("trueName",userRealName);
                    intent.putExtra("Portrait",portrait);
                    intent.putExtra("qrcodeString",qrcode);
                    intent.putExtra("accountNumber",accountNumber);
                    intent.putExtra("email",email);
                    startActivity(intent);
                    // This screen closes once the contact-details screen has been started.
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }else if (INIT_IMPORT_DELIVERY_TAG.equals(tag)) {
            // The deposit fields live in the nested "delivery" object; getJSONObject throws if it
            // is absent, while optString gives an empty string for missing fields.
            if (jsonObject.opt("retCode").equals("00000")) {
                try {
                    Intent intent = new Intent(this, SaveGoldDetailsActivity.class);
                    intent.putExtra("userName",jsonObject.getJSONObject("delivery").optString("userName"));
                    intent.putExtra("userPhone",jsonObject.getJSONObject("delivery").optString("userPhone"));
                    intent.putExtra("userRealName",jsonObject.getJSONObject("delivery").optString("userRealName"));
                    intent.putExtra("totalAmount",jsonObject.getJSONObject("delivery").optString("totalAmount"));
                    intent.putExtra("userGetAmount",jsonObject.getJSONObject("delivery").optString("userGetAmount"));
                    intent.putExtra("feeAmount",jsonObject.getJSONObject("delivery").optString("feeAmount"));
                    intent.putExtra("appointmentId",jsonObject.getJSONObject("delivery").optString("appointmentId"));
                    intent.putExtra("appointmentCode",jsonObject.getJSONObject("delivery").optString("appointmentCode"));
                    // This screen stays open here; the SaveEventBean handler below closes it
                    // later.
                    startActivity(intent);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }
    @Override
    public void httpRequestFail(VolleyError error, String tag) {

    }
    @Subscribe
    public void onEventMainThread(SaveEventBean event) {
        finish();
    }
    @Subscribe
    public void onEvent(AddLianxiBean event) {
        finish();
    }
}
