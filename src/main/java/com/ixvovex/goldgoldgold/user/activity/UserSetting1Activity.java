/*
 * Runs the personal settings screen: it shows the user's name, avatar, language, email state and
 * identity verification state, and lets the user change the avatar, open the email, name, language
 * and verification screens, or log out. An avatar change runs from the choice dialog through a
 * permission check to the camera, the gallery or the system photo picker. It then passes through
 * the crop screen or, on API 34 and up, a JPEG compression step, and ends in a multipart upload
 * whose returned URL is saved and shown. The fields mDialog, fileUri, fileCropUri, imageUri,
 * cropImageUri and uriMain carry that state between callbacks, so each step relies on the step
 * before it having set them. Verification state arrives in success() after onResume asks for it,
 * and onClick acts on the last values stored there, while logout clears local data only once the
 * server reply comes back.
 */
package com.ixvovex.goldgoldgold.user.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.activity.MainMActivity;
import com.ixvovex.goldgoldgold.base.MyBaseActivity;
import com.ixvovex.goldgoldgold.bean.ChangePortraitBean;
import com.ixvovex.goldgoldgold.bean.ClearCookieBean;
import com.ixvovex.goldgoldgold.bean.UploadPortraitBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.dialog.AuthDialog;
import com.ixvovex.goldgoldgold.help.CloseActivityHelper;
import com.ixvovex.goldgoldgold.help.ServerResponseErrorCode;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.home.activity.SingleH6Activity;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.http.upload.MultiPartStack;
import com.ixvovex.goldgoldgold.http.upload.MultipartRequest1;
import com.ixvovex.goldgoldgold.start.activity.EntryActivity;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.GetAuthenInfoUtils;
import com.ixvovex.goldgoldgold.tools.PhotoUtils;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;
import com.ixvovex.goldgoldgold.widget.ToastCommon;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Acts as its own listener in three roles: HttpRequestListener for the logout reply,
 * OnClickListener for the screen rows and the avatar dialog buttons, and AuthenInfoListener for
 * the verification status fetched in onResume.
 */
public class UserSetting1Activity extends MyBaseActivity implements  HttpRequestListener, View.OnClickListener, GetAuthenInfoUtils.AuthenInfoListener {

    private TextView emailAddress;
    private RelativeLayout emailLayout;
    private TextView userName1;
    /**
     * Tag sent with the logout post; httpRequestSuccess acts only on replies that carry it.
     */
    private static final String LOGOUT_TAG = "logout_tag";
    /**
     * The "user" preference file and its editor; ed is cleared on logout together with the editors
     * of the other two files opened in onCreate.
     */
    SharedPreferences shared;
    SharedPreferences.Editor ed;
    private SharedPreferences isShowAssets;
    private SharedPreferences.Editor edit;
    /**
     * Editor for the file that stores the uploaded avatar URL under the key headPortraitGesture;
     * onResume reads that key back to draw the avatar.
     */
    private SharedPreferences.Editor headPortraitGestureEdit;
    private SharedPreferences headPortraitGesture;
    private ImageView rightImageIv;
    private LinearLayout rightImageLl;
    private TextView title;
    private ImageView leftImage;
    // 相机所需权限
    private static final int CAMERA_STORAGE_PERMISSIONS_REQUEST_CODE = 3;
    /**
     * Permission request codes matched in onRequestPermissionsResult: 4 is the storage request
     * made before opening the gallery, and the handler for 6 goes on to request write access under
     * 5 when it is still missing.
     */
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 4;
    private static final int WITHOUT_CAMERA_STORAGE_PERMISSIONS_REQUEST_CODE = 5;
    private static final int WITHOUT_STORAGE_CAMERA_PERMISSIONS_REQUEST_CODE = 6;
    /**
     * Request codes for activity results handled in onActivityResult: gallery pick, camera shot,
     * and the crop result that leads to the upload.
     */
    private static final int CODE_GALLERY_REQUEST = 160;
    private static final int CODE_CAMERA_REQUEST = 161;
    private static final int CODE_RESULT_REQUEST = 162;
    private ImageView headPortraitIv;

    // 裁剪后图片的宽(X)和高(Y),72 X 72的正方形。
    private static final int OUTPUT_X = 72;
    private static final int OUTPUT_Y = 72;

    /**
     * Camera output file photo1.jpg under the app's external "user" directory, set in onCreate; a
     * successful upload deletes it.
     */
    private File fileUri ;
    /**
     * Crop output file; this first path is replaced in onCreate and again by
     * PhotoUtils.createImageFile before each crop, and the crop result uploads whichever file it
     * holds then.
     */
    private File fileCropUri = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo.jpg");
    /**
     * Content Uri handed to the camera; the CODE_CAMERA_REQUEST result crops from it, so it has to
     * be set before the camera is launched.
     */
    private Uri imageUri;
    /**
     * File Uri of fileCropUri, where the crop screen writes; the CODE_RESULT_REQUEST result
     * decodes it to check that an image was produced.
     */
    private Uri cropImageUri;
    private RxPermissions mRxPermissions;

    /**
     * Avatar choice dialog built in headPortraitDialog; the camera, album and cancel handlers and
     * mHandler all dismiss it, so they expect the dialog to have been shown first.
     */
    private Dialog mDialog;
    private String baseLanguage;
    String localLanguage;
    TextView userName,language;
    /**
     * Volley queue with MultiPartStack, created in initView and used by upload; because it is
     * static, each new instance of this screen replaces it.
     */
    private static RequestQueue mSingleQueue;
    /**
     * Request code for SetEmailActivity; onActivityResult checks it as the literal 20 together
     * with result code 60.
     */
    private int REQUEST_CODE = 20;

    private String uName,idNumber;
    /**
     * The verification fields are set only in success(). Until the first reply they keep their
     * defaults (0, false and null), so the verification row first behaves as for status 0.
     */
    private int authenticationStatus;
    private int beforeAuthenticationStatus;
    private boolean authAgain;
    private String cause;
    private static final String AUTHINFO_TAG = "getAuthInfo_tag";
    private RelativeLayout userLayout;
    private TextView tv_verification_stauts;
    private RelativeLayout verification_layout;
    /**
     * Image chosen in the system photo picker, read by mHandler once the picker returns.
     */
    private Uri uriMain;
    /**
     * Photo picker launcher, registered in onCreate because the Activity Result API needs
     * registration before the activity is started.
     */
    private ActivityResultLauncher<PickVisualMediaRequest> pickMedia;
    private String TAG = "test";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_setting;
    }

    /**
     * Besides the normal setup, this decides what happens when the system recreates the screen,
     * and it opens the preference files and photo targets that later callbacks use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null state means the system is recreating this screen. Instead of rebuilding it,
        // the code finishes it, restarts the app at StartActivity in a new task and ends the
        // process with System.exit(0).
        if (savedInstanceState != null) {
            finish();
            ComponentName componentName = new Intent(this, StartActivity.class).getComponent();
            Intent rstIntent = Intent.makeRestartActivityTask(componentName);
            startActivity(rstIntent);
            System.exit(0);
        }
        // Opens the three preference files whose editors logout clears; headPortraitGesture also
        // holds the avatar URL that onResume reads.
        shared = getSharedPreferences("user", MODE_PRIVATE);
        ed = shared.edit();
        isShowAssets = getSharedPreferences("isShowAssets", MODE_PRIVATE);
        edit = isShowAssets.edit();
        headPortraitGesture = getSharedPreferences("headPortraitGesture", MODE_PRIVATE);
        headPortraitGestureEdit = headPortraitGesture.edit();
        // Both photo files live in the app's own external files directory "user"; fileUri is the
        // camera target and fileCropUri the first crop target.
        fileUri = new File(getExternalFilesDir("user"), "photo1.jpg");
        fileCropUri = new File(getExternalFilesDir("user"), "crop_photo.jpg");
        // The callback receives null when the user closes the picker without choosing, and then
        // nothing happens. A picked Uri is stored and handed on to mHandler as message 0.
        pickMedia = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
            if (uri != null) {
                uriMain = uri;
                mHandler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * Handles only message 0, posted after a photo picker choice. It closes the choice dialog,
     * which is still open on this path, and then either uploads the image at once or sends it to
     * the crop screen.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                mDialog.dismiss();
                if (uriMain != null) {
                    // A fresh crop target is made before either branch, because cropImageUri and
                    // fileCropUri are read again when the crop result arrives.
                    fileCropUri = PhotoUtils.createImageFile(UserSetting1Activity.this, true);
                    Uri outputUri = Uri.fromFile(fileCropUri);
                    cropImageUri = outputUri;
                    // On API 34 and above the image skips cropping: it is decoded, re-encoded by
                    // compressImage into a new file and uploaded straight away.
                    if (Build.VERSION.SDK_INT >= 34) {
                        Bitmap bitmapFromUri = PhotoUtils.getBitmapFromUri(uriMain, getApplicationContext());
                        // A picker result that cannot be decoded gives no bitmap and is not sent.
                        if (bitmapFromUri != null) {
                            String filePath2 = compressImage(bitmapFromUri);
                            Map<String, File> fileParams = new HashMap<String, File>();
                            fileParams.put("filedata1", new File(filePath2));
                            Map<String, String> params = new HashMap<>();
                            // The upload key is the current time in milliseconds followed by .jpg,
                            // so successive uploads get different keys.
                            params.put("key",System.currentTimeMillis() + ".jpg");
                            upload(new File(filePath2), params);
                        }
                    } else {
                        // Below API 34 the picked content Uri is turned into a path by
                        // PhotoUtils.getPath and cropped to a 1:1 square of 72 by 72; the result
                        // comes back as CODE_RESULT_REQUEST.
                        PhotoUtils.cropImageUri(UserSetting1Activity.this, Uri.parse(PhotoUtils.getPath(UserSetting1Activity.this, uriMain)), outputUri, 1, 1,
                                OUTPUT_X, OUTPUT_Y, CODE_RESULT_REQUEST);
                    }
                }
            }
        }
    };

    Response.Listener<String> mResonseListenerString = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.i(TAG + "2", response.toString());
        }
    };

    Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            if (error != null && error.networkResponse != null) {
                Log.i(TAG + "3", " error " + new String(error.networkResponse.data));
            }
        }
    };

    /**
     * Writes the bitmap as JPEG to a new file in the external "user" directory, named by the
     * current time plus photo.jpg, and returns its absolute path, or null if the file cannot be
     * written. It encodes at quality 100 first and then again at 90, 80 and lower while the result
     * is too large.
     */
    public String compressImage(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，把压缩后的数据存放到baos中

        int quality = 90;
        // Size is tested in whole kilobytes by integer division, so the loop runs while the data
        // is 3073 KB or more. For example, 3,146,752 bytes is 3073 KB and is compressed again,
        // while 3,146,751 bytes gives 3072 and stops. Likewise, 5 MB at quality 100 is redone at
        // 90, and if that still gives 3.5 MB it is redone at 80.
        while (baos.toByteArray().length / 1024 > 1024*3) {//循环判断压缩后图片是否超过3M,如果超过再次压缩
            baos.reset();//重置baos即让下一次的写入覆盖之前的内容
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);//将压缩后的图片保存到baos中
            quality -= 10;//每次都减少10
        }
        File file = null;
        try {
            file = new File(getExternalFilesDir("user"),"/"+ System.currentTimeMillis() +"photo.jpg");
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
            return file.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;

    }
    //头像修改
    public void onSetHeadPortrait(View v) {
        // Entry point for changing the avatar; the buttons of the dialog it opens are handled in
        // onClick.
        headPortraitDialog();
    }

    /**
     * Builds a full-width dialog from dialog_head_portrait and sets its y offset to the display
     * height to push it to the bottom; a touch outside cancels it. The button listeners are
     * attached after show() through the dialog's own views, and all three lead to onClick.
     */
    private void headPortraitDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_head_portrait, null);
        mDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        mDialog.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = mDialog.getWindow();
        window.setWindowAnimations(R.style.anim_style);          // 添加动画
        WindowManager.LayoutParams lp = window.getAttributes();   // 获取对话框当前的参数值
        lp.x = 0;                                                 // 新位置X坐标
        lp.y = getWindowManager().getDefaultDisplay().getHeight();                                                 // 新位置Y坐标
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;    // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;  // 高度
        mDialog.onWindowAttributesChanged(lp);
        mDialog.setCanceledOnTouchOutside(true);                  // 设置点击对话框之外的地方取消对话框
        mDialog.show();

        mDialog.findViewById(R.id.take_photo).setOnClickListener(this);
        mDialog.findViewById(R.id.select_from_album).setOnClickListener(this);
        mDialog.findViewById(R.id.cancel).setOnClickListener(this);
    }

    /**
     * Chooses the label for a language code: CN or zh gives simplified Chinese, TW, HK or MO gives
     * traditional Chinese, and US or en gives English. Any other code, including an empty one,
     * falls back to the same mapping on currentLanguage, and to English when that matches nothing
     * either. For example, "HK" gives the traditional label, and "" with currentLanguage "CN"
     * gives the simplified one.
     */
    private void showLanguage(String language1){
        if("CN".equals(language1) || "zh".equals(language1)){
            language.setText(getString(R.string.simple_china_text));
        } else if("TW".equals(language1) || "HK".equals(language1) || "MO".equals(language1)){
            language.setText(getString(R.string.tradition_china_text));
        } else if("US".equals(language1) || "en".equals(language1)){
            language.setText(getString(R.string.english_text));
        } else {
            if("CN".equals(currentLanguage) || "zh".equals(currentLanguage)){
                language.setText(getString(R.string.simple_china_text));
            } else if("TW".equals(currentLanguage) || "HK".equals(currentLanguage) || "MO".equals(currentLanguage)){
                language.setText(getString(R.string.tradition_china_text));
            } else if("US".equals(currentLanguage) || "en".equals(currentLanguage)){
                language.setText(getString(R.string.english_text));
            } else {
                language.setText(getString(R.string.english_text));
            }
        }
    }

    /**
     * Runs on every return to the screen, so the name and avatar pick up changes made elsewhere
     * and the verification status is requested again; that answer arrives in success().
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (UserBean.getUserBean() != null && UserBean.getUserBean().getUser() != null) {
            userName.setText(UserBean.getUserBean().getUser().getName());
            // The avatar comes from the URL saved by upload, not from the user object; the string
            // is empty when nothing has been saved.
            showImages(headPortraitGesture.getString("headPortraitGesture", ""));
        }
        GetAuthenInfoUtils.httpAuthInfo(this, this);
    }

    /**
     * Binds the views, shows the email state and the language, creates the upload queue and works
     * out currentLanguage. A logged-in user has to exist here, because the user object is read
     * without a null check.
     */
    @Override
    protected void initView() {
        baseLanguage = sharedPreferences.getString("language","");
        userName1 = findViewById(R.id.user_name);
        emailLayout = findViewById(R.id.email_layout);
        rightImageLl = (LinearLayout) findViewById(R.id.rightImage_ll);
        rightImageIv = (ImageView) findViewById(R.id.rightImage_iv);
        userLayout = findViewById(R.id.user_layout);
        verification_layout = findViewById(R.id.verification_layout);
        verification_layout.setVisibility(View.VISIBLE);
        tv_verification_stauts = findViewById(R.id.tv_verification_stauts);

        title = (TextView) this.findViewById(R.id.title);
        leftImage = (ImageView) findViewById(R.id.leftImage);
        title.setText(getString(R.string.personal_setting));
        leftImage.setBackgroundResource(R.drawable.icon_status_back);
        userLayout.setOnClickListener(this);
        leftImage.setOnClickListener(this);

        // Enterprise accounts (type 10) get the company-name label on the name row.
        if(UserBean.getUserBean().getUser().getUserType() == 10){
            userName1.setText(getString(R.string.enterprise_name));
        }

        emailAddress = findViewById(R.id.email_address);
        // Email status codes: "0" shows unbound and "1" unverified, both in the accent colour,
        // while "2" shows the address in grey. Any other value leaves the row as the layout set
        // it, and success() repeats this mapping.
        if("0".equals(UserBean.getUserBean().getUser().getEmailVerificationStatus())){
            emailAddress.setText(getString(R.string.unbound));
            emailAddress.setTextColor(getResources().getColor(R.color.colorAccent));
        } else if("1".equals(UserBean.getUserBean().getUser().getEmailVerificationStatus())){
            emailAddress.setText(getString(R.string.unverifiede));
            emailAddress.setTextColor(getResources().getColor(R.color.colorAccent));
        } else if("2".equals(UserBean.getUserBean().getUser().getEmailVerificationStatus())){
            emailAddress.setText(UserBean.getUserBean().getUser().getUserEmail());
            emailAddress.setTextColor(getResources().getColor(R.color.color_999));
        }

        headPortraitIv = findViewById(R.id.head_portrait_img);
        userName = findViewById(R.id.userName);
        language = findViewById(R.id.language);

        mSingleQueue = Volley.newRequestQueue(this, new MultiPartStack());
        showLanguage(baseLanguage);

        emailLayout.setOnClickListener(this);
        verification_layout.setOnClickListener(this);
        Configuration config = getResources().getConfiguration();
        // A saved code takes precedence: CN maps to simplified Chinese, TW, HK or MO to
        // traditional Chinese, and anything else to English, while currentLanguage takes the saved
        // code itself.
        if(!"".equals(baseLanguage)){
            currentLanguage = baseLanguage;
            if(("CN").equals(baseLanguage)){
                config.locale = Locale.SIMPLIFIED_CHINESE;
            } else if("TW".equals(baseLanguage) || "HK".equals(baseLanguage)  || "MO".equals(baseLanguage)){
                config.locale = Locale.TRADITIONAL_CHINESE;
            } else{
                config.locale = Locale.ENGLISH;
            }
        } else {
            // With no saved code, the system locale's language tag decides. For example, "zh-CN"
            // or "zh-Hans-CN" gives CN and "zh-Hant-TW" gives TW, while "en-HK" contains "en" and
            // so falls through to US, as any other tag does.
            config.locale = Locale.getDefault();
            String language2;
            if (Build.VERSION.SDK_INT >= 24) {
                language2 = config.getLocales().get(0).toLanguageTag(); // 确保 API ≥ 24
            } else {
                language2 = config.locale.toLanguageTag();
            }
            if("CN".equals(language2) || "zh".equals(language2) || language2.contains("zh-Hans") || language2.contains("zh-CN")){
                config.locale = Locale.SIMPLIFIED_CHINESE;
                currentLanguage = "CN";
            } else if (("TW".equals(language2) || "HK".equals(language2)  || "MO".equals(language2) || language2.contains("zh-Hant") || language2.contains("TW") || language2.contains("HK") || language2.contains("MO")) && !language2.contains("en")){
                config.locale = Locale.TRADITIONAL_CHINESE;
                currentLanguage = "TW";
            } else if (("US".equals(language2))){
                config.locale = Locale.ENGLISH;
                currentLanguage = "US";
            } else {
                config.locale = Locale.ENGLISH;
                currentLanguage = "US";
            }
        }
        StatusbarUtils.enableTranslucentStatusbar1(this);
    }

    @Override
    protected void initData() {

    }

    private void httpAuthInfo() {
        HashMap<Object, Object> map = new HashMap<>();
        WebHelper.post(tagList, this, this, map, WebSite.getAuthInfo(UserBean.getUserBean().getSessionToken()), AUTHINFO_TAG);
    }

    //切换语言
    public void onSetLanguage(View v) {
        startActivity(new Intent(this, ChooseLanguageActivity.class));
    }

    //退出登录
    public void onLogOut(View v) {
        // Only sends the request; all local cleanup waits for the LOGOUT_TAG reply in
        // httpRequestSuccess.
        Map<Object, Object> params = new HashMap<>();
        params.put("userId", UserBean.getUserBean().getUser().getUserId());
        WebHelper.post(tagList, this, this, params, WebSite.getLogout(UserBean.getUserBean().getSessionToken()), LOGOUT_TAG);
    }

    /**
     * Replies with any other tag are ignored here.
     */
    @Override
    public void httpRequestSuccess(JSONObject jsonObject, Map<Object, Object> params, String tag) {
        // The order matters. The three preference files are cleared with commit, which writes
        // before it returns, and the user singleton is emptied before EntryActivity starts, so the
        // next screen finds no stored session; a ClearCookieBean event is also posted for its
        // subscribers. MainMActivity is finished through its static instance only when one exists.
        if (tag.equals(LOGOUT_TAG)) {
            ed.clear();
            ed.commit();
            edit.clear();
            edit.commit();
            headPortraitGestureEdit.clear();
            headPortraitGestureEdit.commit();
            EventBus.getDefault().post(new ClearCookieBean());
            UserBean.getUserBean().setUserBeanNull();
            startActivity(new Intent(UserSetting1Activity.this, EntryActivity.class));
            CloseActivityHelper.closeActivity(getApplicationContext());
            if(MainMActivity.instance != null){
                MainMActivity.instance.finish();
            }
        }
    }

    /**
     * Failures of every tag are ignored, including logout, which then changes nothing on the
     * device.
     */
    @Override
    public void httpRequestFail(VolleyError volleyError, String tag) {

    }

    /**
     * Single dispatcher for the screen rows and the avatar dialog buttons, chosen by view id; the
     * email row is tested first and every other id falls into the chain below.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.email_layout) {
            Intent intent = new Intent(this,SetEmailActivity.class);
            startActivityForResult(intent,REQUEST_CODE);
        } else {
            if (v.getId() == R.id.leftImage) {
                finish();
            }
            //拍照
            else if (v.getId() == R.id.take_photo) {
                // From API 33 the camera permission is first requested through RxPermissions.
                // onNext runs whatever the answer, and autoObtainCameraPermission then checks and
                // asks again through XXPermissions, so a refusal is dealt with there.
                if (Build.VERSION.SDK_INT >= 33) {
                    mRxPermissions = new RxPermissions(this);
                    mRxPermissions.request(Manifest.permission.CAMERA)
                            .subscribe(new Observer<Boolean>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(@NonNull Boolean aBoolean) {
                                    mDialog.dismiss();
                                    autoObtainCameraPermission();
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                } else {
                    mDialog.dismiss();
                    autoObtainCameraPermission();
                }
            }
            // 相册选择图片
            else if (v.getId() == R.id.select_from_album) {
                // From API 33 the system photo picker needs no storage permission. The dialog
                // stays open here and mHandler closes it after a pick, so cancelling the picker
                // leaves the dialog showing.
                if (Build.VERSION.SDK_INT >= 33) {
                    pickMedia.launch(new PickVisualMediaRequest.Builder()
                            .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                            .build());
                } else {
                    // Older versions close the dialog and go through the storage permission check
                    // before the gallery opens.
                    mDialog.dismiss();
                    autoObtainStoragePermission();
                }
            }
            //取消
            else if (v.getId() == R.id.cancel) {
                mDialog.dismiss();
            }
            //修改真实姓名
            else if (v.getId() == R.id.user_layout) {
                // Personal accounts (type 0) can always edit their name. Enterprise accounts (type
                // 10) can edit the company name only while the last verification status is not 2,
                // and success() also makes this row unclickable in that case.
                if (UserBean.getUserBean().getUser().getUserType() == 0) {
                    startActivity(new Intent(this, SetNameActivity.class));
                } else if (UserBean.getUserBean().getUser().getUserType() == 10) {
                    if (beforeAuthenticationStatus != 2) {
                        startActivity(new Intent(this, SetCompanyNameActivity.class));
                    }
                }
            } else if (v.getId() == R.id.verification_layout) {
                // Routes by the status stored in success(): 0 or 3 opens the KYC web page for the
                // account type, 1 shows the waiting dialog, and any other value, such as 2,
                // depends on authAgain. For example, status 2 with authAgain true and
                // authenticationStatus 3 shows the auth_fail dialog.
                if (beforeAuthenticationStatus == 0) {
                    if (UserBean.getUserBean().getUser().getUserType() == 0) {
                        startActivity(new Intent(this, SingleH6Activity.class).putExtra("webAddress", WebSite.kycPost));
                    } else if (UserBean.getUserBean().getUser().getUserType() == 10) {
                        startActivity(new Intent(this, SingleH6Activity.class).putExtra("webAddress", WebSite.kycCompany));
                    }
                } else if (beforeAuthenticationStatus == 1) {
                    AuthDialog authDialog = new AuthDialog(UserSetting1Activity.this, getString(R.string.wait_for_review), beforeAuthenticationStatus, cause, authAgain);
                    authDialog.show();
                } else if (beforeAuthenticationStatus == 3) {
                    if (UserBean.getUserBean().getUser().getUserType() == 0) {
                        startActivity(new Intent(this, SingleH6Activity.class).putExtra("webAddress", WebSite.kycPost));
                    } else if (UserBean.getUserBean().getUser().getUserType() == 10) {
                        startActivity(new Intent(this, SingleH6Activity.class).putExtra("webAddress", WebSite.kycCompany));
                    }
                } else {
                    // Here authenticationStatus, not the earlier status, picks the dialog: 2, 1
                    // and 3 each show their own text, and any other value shows nothing.
                    if (authAgain) {
                        if (authenticationStatus == 2) {
                            AuthDialog authDialog = new AuthDialog(UserSetting1Activity.this, getString(R.string.financial_safety_re), authenticationStatus, cause, authAgain);
                            authDialog.show();
                        } else if (authenticationStatus == 1) {
                            AuthDialog authDialog = new AuthDialog(UserSetting1Activity.this, getString(R.string.wait_for_review), authenticationStatus, cause, authAgain);
                            authDialog.show();
                        } else if (authenticationStatus == 3) {
                            AuthDialog authDialog = new AuthDialog(UserSetting1Activity.this, getString(R.string.auth_fail), authenticationStatus, cause, authAgain);
                            authDialog.show();
                        }
                    } else {
                        if (UserBean.getUserBean().getUser().getUserType() == 0) {
                            Intent intent = new Intent(this, AuthenticationResultActivity.class);
                            intent.putExtra("uName", uName);
                            intent.putExtra("idNumber", idNumber);
                            intent.putExtra("authenticationStatus", authenticationStatus);
                            intent.putExtra("cause", cause);
                            startActivity(intent);
                        } else {
                            startActivity(new Intent(this, SingleH6Activity.class).putExtra("webAddress", WebSite.kycCompanySu));
                        }
                    }
                }
            }
        }
    }

    /**
     * 调用拍照
     */
    private void autoObtainCameraPermission() {
        // Launches the camera once CAMERA is granted, asking through XXPermissions when it is not.
        // The photo goes to fileUri through a FileProvider content Uri under authority
        // com.ixvovex.goldgoldgold, because a file Uri cannot be passed to another app on Android
        // 7 and later. The result arrives as CODE_CAMERA_REQUEST in onActivityResult.
        if (!XXPermissions.isGranted(this,Manifest.permission.CAMERA)) {
            XXPermissions.with(this).permission(Manifest.permission.CAMERA).request(new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    // Nothing happens when only part of the request was granted.
                    if (all) {
                        if (hasSdcard()) {
                            imageUri = Uri.fromFile(fileUri);
                            imageUri = FileProvider.getUriForFile(UserSetting1Activity.this, "com.ixvovex.goldgoldgold", fileUri);
                            PhotoUtils.takePicture(UserSetting1Activity.this, imageUri, CODE_CAMERA_REQUEST);
                        }else {


                            // When external storage is not mounted, the permission settings page
                            // opens instead of the camera.
                            XXPermissions.startPermissionActivity(UserSetting1Activity.this, permissions);
                        }
                    }
                }

                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    // Every choice in this dialog (settings, cancel or dismiss) also finishes this
                    // screen.
                    new AlertDialog.Builder(UserSetting1Activity.this)
                            .setMessage(getString(R.string.permissions_xj))
                            .setPositiveButton(getString(R.string.set_permission),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                                            intent.setData(uri);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }).setNegativeButton(getString(R.string.cancel_text), new DialogInterface.OnClickListener() {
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
            });
        } else {
            if (hasSdcard()) {    // 拍照
                imageUri = Uri.fromFile(fileUri);
                //通过FileProvider创建一个content类型的Uri
                imageUri = FileProvider.getUriForFile(this, "com.ixvovex.goldgoldgold", fileUri);
                PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST);
            }
        }


    }

    /**
     * 调用相册
     */
    private void autoObtainStoragePermission() {
        if (Build.VERSION.SDK_INT >= 34) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);
            } else {
                pickMedia.launch(new PickVisualMediaRequest.Builder()
                        .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                        .build());
            }
        } else if (Build.VERSION.SDK_INT == 33) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);
            } else {
                pickMedia.launch(new PickVisualMediaRequest.Builder()
                        .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                        .build());
            }
        } else {
            // Below API 33 the gallery opens only when both READ_EXTERNAL_STORAGE and CAMERA are
            // granted. Otherwise read and write storage are requested, and
            // onRequestPermissionsResult opens the gallery if the first of them, read, is granted.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);
            } else {
                PhotoUtils.openPic(UserSetting1Activity.this, CODE_GALLERY_REQUEST);
            }
        }
    }

    /**
     * True only for MEDIA_MOUNTED; a read-only mount or absent storage gives false, and the camera
     * and gallery paths then do nothing or show a toast.
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only the first entry of grantResults is checked for each code. An empty array, which the
     * platform gives when a request is interrupted, counts as a refusal and shows the settings
     * dialog, and every choice in that dialog finishes this screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case STORAGE_PERMISSIONS_REQUEST_CODE:      // 访问相册权限申请回调
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PhotoUtils.openPic(UserSetting1Activity.this, CODE_GALLERY_REQUEST);
                } else {
                    new AlertDialog.Builder(this)
                            .setMessage(getString(R.string.permissions_zp))
                            .setPositiveButton(getString(R.string.set_permission),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                                            intent.setData(uri);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }).setNegativeButton(getString(R.string.cancel_text), new DialogInterface.OnClickListener() {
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
            // Code 5: when granted, the camera opens with a FileProvider Uri for fileUri, provided
            // storage is mounted.
            case WITHOUT_CAMERA_STORAGE_PERMISSIONS_REQUEST_CODE:       // 调用系统相机，但是没有读的权限需要授权
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (hasSdcard()) {
                        imageUri = Uri.fromFile(fileUri);

                        //通过FileProvider创建一个content类型的Uri
                        imageUri = FileProvider.getUriForFile(this, "com.ixvovex.goldgoldgold", fileUri);
                        PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST);
                    }
                } else {
                    new AlertDialog.Builder(this)
                            .setMessage(getString(R.string.permissions_zp))
                            .setPositiveButton(getString(R.string.set_permission),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                                            intent.setData(uri);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }).setNegativeButton(getString(R.string.cancel_text), new DialogInterface.OnClickListener() {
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
            case WITHOUT_STORAGE_CAMERA_PERMISSIONS_REQUEST_CODE:       // 调用系统相机，但是没有存储权限权限需要授权
                // Code 6: when granted, write access is requested next under code 5 if it is still
                // missing; otherwise the camera opens with a plain file Uri of fileUri.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WITHOUT_CAMERA_STORAGE_PERMISSIONS_REQUEST_CODE);
                    } else if (hasSdcard()) {
                        imageUri = Uri.fromFile(fileUri);
                        PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST);
                    }
                } else {
                    new AlertDialog.Builder(this)
                            .setMessage(getString(R.string.permissions_xj))
                            .setPositiveButton(getString(R.string.set_permission),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                                            intent.setData(uri);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }).setNegativeButton(getString(R.string.cancel_text), new DialogInterface.OnClickListener() {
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
            default:
                break;
        }
    }

    /**
     * The email result is handled outside the RESULT_OK check: result code 60 from
     * SetEmailActivity carries the new address in the extra "email". The other cases form a chain
     * in which a gallery pick or camera shot goes to the crop screen and the crop result goes to
     * upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 20 && resultCode == 60){
            emailAddress.setText(data.getStringExtra("email"));
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:
                    // The gallery answer is turned into a file path and then into a FileProvider
                    // content Uri for the crop screen to read, with the output written to a new
                    // fileCropUri.
                    if (hasSdcard()) {
                        fileCropUri = PhotoUtils.createImageFile(UserSetting1Activity.this, true);
                        Uri outputUri = Uri.fromFile(fileCropUri);
                        cropImageUri = outputUri;
                        Uri newUri = Uri.parse(PhotoUtils.getPath(this, data.getData()));

                        Uri fileUri = FileProvider.getUriForFile(UserSetting1Activity.this, "com.ixvovex.goldgoldgold", new File(newUri.getPath()));
                        PhotoUtils.cropImageUri(UserSetting1Activity.this, fileUri, outputUri, 1, 1,
                                OUTPUT_X, OUTPUT_Y, CODE_RESULT_REQUEST);
                    } else {
                        ToastCommon.showToast(this,"设备没有SD卡！");
                    }
                    break;
                case CODE_CAMERA_REQUEST:
                    // The camera wrote to imageUri, which was set before launch and is now the
                    // crop input.
                    fileCropUri = PhotoUtils.createImageFile(UserSetting1Activity.this, true);
                    Uri outputUri = Uri.fromFile(fileCropUri);
                    cropImageUri = outputUri;
                    PhotoUtils.cropImageUri(UserSetting1Activity.this, imageUri, outputUri, 1, 1,
                            OUTPUT_X, OUTPUT_Y, CODE_RESULT_REQUEST);
                    break;
                case CODE_RESULT_REQUEST:
                    // Decoding the crop output only checks that an image is there; the file
                    // itself, not the bitmap, is uploaded, and a null bitmap means no upload.
                    Bitmap bitmap = PhotoUtils.getBitmapFromUri(cropImageUri, this);
                    if (bitmap != null) {
                        Map<String, File> fileParams = new HashMap<String, File>();
                        fileParams.put("filedata1", fileCropUri);
                        Map<String, String> params = new HashMap<>();
                        params.put("key",System.currentTimeMillis() + ".jpg");

                        upload(fileCropUri, params);
                    }
                    break;
            }
        }
    }

    private Uri createImageUri(Context context) {
        String status = Environment.getExternalStorageState();
        ContentValues values = new ContentValues();
        values.put("_display_name", System.currentTimeMillis() + "photo.jpg");
        values.put("mime_type", "image/*");
        values.put("relative_path", Environment.DIRECTORY_PICTURES + "/0/");
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            return context.getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, values);
        }
    }

    /**
     *头像上传
     */
    private void upload(File file,Map<String, String> params) {
        // Builds a MultipartRequest1 for the portrait URL made from the session token, passing
        // "file", the file and params, and queues it on mSingleQueue. On retCode "00000" the
        // returned portrait URL is saved, shown, copied into the user singleton and posted as a
        // ChangePortraitBean event. Other codes go to ServerResponseErrorCode, and a network
        // failure shows a toast.
        MultipartRequest1 multipartRequest = new MultipartRequest1(WebSite.getPortrait(UserBean.getUserBean().getSessionToken()),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        if (jsonObject.optString("retCode").equals("00000")) {
                            UploadPortraitBean uploadPortraitBean = new Gson().fromJson(jsonObject.toString(), UploadPortraitBean.class);
                            // Saved with commit so that onResume finds it on the next return to
                            // the screen.
                            headPortraitGestureEdit.putString("headPortraitGesture", uploadPortraitBean.getPortrait());
                            headPortraitGestureEdit.commit();
                            ToastCommon.showToast(UserSetting1Activity.this, getString(R.string.op_success_string));
                            showImages(uploadPortraitBean.getPortrait());
                            if(UserBean.getUserBean() != null && UserBean.getUserBean().getUser() != null){
                                UserBean.getUserBean().getUser().setPortrait(uploadPortraitBean.getPortrait());
                            }
                            ChangePortraitBean bean = new ChangePortraitBean();
                            bean.setH(uploadPortraitBean.getPortrait());
                            EventBus.getDefault().post(bean);

                            // After a success the sent file is deleted once a media scan broadcast
                            // has gone out for its path. The camera photo fileUri is treated the
                            // same way whichever source supplied the image.
                            String uri = file.toString();
                            if(!TextUtils.isEmpty(uri)) {
                                Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                File file = new File(uri);
                                Uri uri1 = Uri.fromFile(file);
                                scannerIntent.setData(uri1);
                                sendBroadcast(scannerIntent);
                                file.delete();
                            }
                            Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            File photoFile = new File(fileUri.getPath());
                            Uri uri1 = Uri.fromFile(photoFile);
                            scannerIntent.setData(uri1);
                            sendBroadcast(scannerIntent);
                            photoFile.delete();
                        } else {
                            ServerResponseErrorCode.errorServerCode(UserSetting1Activity.this,getApplicationContext(),jsonObject.optString("retCode"),WebSite.getPortrait(UserBean.getUserBean().getSessionToken()),jsonObject);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(UserSetting1Activity.this,getString(R.string.server_error_string),Toast.LENGTH_SHORT).show();
            }
        }, "file",file,params);
        mSingleQueue.add(multipartRequest);
    }

    /**
     * 显示头像
     *
     * @param imgPath
     */
    private void showImages(String imgPath) {
        // Loads the avatar URL into headPortraitIv cropped to a circle, with the default avatar as
        // placeholder and Glide keeping both source and resized images in its disk cache.
        RequestOptions options = new RequestOptions()
                .circleCrop()//设置圆形
                .placeholder(R.drawable.icon_user_setting_default_big)//占位图
                .diskCacheStrategy(DiskCacheStrategy.ALL);//使用缓存
        Glide.with(this).load(imgPath).apply(options).into(headPortraitIv);
    }

    public static Uri getImageContentUri(Context context, String imagePath) {
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[] {imagePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (new File(imagePath).exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, imagePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Decodes the whole image at the Uri through a read-only file descriptor; any failure, such as
     * a missing file, is logged and gives null.
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri) {
        try {
            ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
            Bitmap bitmap = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor());
            parcelFileDescriptor.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Callback for the request made in onResume. It stores all six values for onClick, shows the
     * status text and sets whether the name row takes clicks. Status 0, 1 and 3 leave the row
     * clickable, while 2 keeps it clickable for type 0 and disables it for type 10; any other
     * value changes neither the text nor the row. The email state is then redrawn with the same
     * mapping as in initView.
     */
    @Override
    public void success(int beforeAuthenticationStatus,int authenticationStatus, String name, String idNumber, String causes, boolean authAgain) {
        this.beforeAuthenticationStatus = beforeAuthenticationStatus;
        this.authenticationStatus = authenticationStatus;
        this.uName  = name;
        this.authAgain = authAgain;
        this.idNumber = idNumber;
        this.cause = causes;
        if (beforeAuthenticationStatus == 0) {
            tv_verification_stauts.setText(getString(R.string.Unverified));
            userLayout.setClickable(true);
            userLayout.setFocusable(true);
        } else if (beforeAuthenticationStatus == 1) {
            tv_verification_stauts.setText(getString(R.string.Verifying));
            userLayout.setClickable(true);
            userLayout.setFocusable(true);
        } else if (beforeAuthenticationStatus == 2) {
            tv_verification_stauts.setText(getString(R.string.Completed));
            if(UserBean.getUserBean().getUser().getUserType() == 0){
                userLayout.setClickable(true);
                userLayout.setFocusable(true);
            } else if(UserBean.getUserBean().getUser().getUserType() == 10){
                userLayout.setClickable(false);
                userLayout.setFocusable(false);
            }
        } else if (beforeAuthenticationStatus == 3) {
            tv_verification_stauts.setText(getString(R.string.Declined));
            userLayout.setClickable(true);
            userLayout.setFocusable(true);
            this.cause = causes;
        }


        if("0".equals(UserBean.getUserBean().getUser().getEmailVerificationStatus())){
            emailAddress.setText(getString(R.string.unbound));
            emailAddress.setTextColor(getResources().getColor(R.color.colorAccent));
        } else if("1".equals(UserBean.getUserBean().getUser().getEmailVerificationStatus())){
            emailAddress.setText(getString(R.string.unverifiede));
            emailAddress.setTextColor(getResources().getColor(R.color.colorAccent));
        } else if("2".equals(UserBean.getUserBean().getUser().getEmailVerificationStatus())){
            emailAddress.setText(UserBean.getUserBean().getUser().getUserEmail());
            emailAddress.setTextColor(getResources().getColor(R.color.color_999));
        }
    }
}
