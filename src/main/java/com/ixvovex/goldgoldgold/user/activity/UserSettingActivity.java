/*
 * Shows and edits the signed-in user's profile: name, portrait, language, email binding and
 * identity-verification state, all read from the shared UserBean. A portrait change runs the
 * camera or the photo picker, then a 1:1 crop to 72 by 72 pixels, then a multipart upload. The
 * returned portrait address is stored in the headPortraitGesture preferences, written into
 * UserBean and posted on EventBus. Each onResume asks GetAuthenInfoUtils for verification data,
 * and the listener method success() stores the statuses in fields that decide where the name and
 * verification rows lead when tapped. Logging out posts to the server and, on success, wipes three
 * preference files and the user bean before returning to EntryActivity.
 */
package com.ixvovex.goldgoldgold.user.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.activity.MainMActivity;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.ChangePortraitBean;
import com.ixvovex.goldgoldgold.bean.ClearCookieBean;
import com.ixvovex.goldgoldgold.bean.UploadPortraitBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.dialog.AuthDialog;
import com.ixvovex.goldgoldgold.help.CloseActivityHelper;
import com.ixvovex.goldgoldgold.help.ServerResponseErrorCode;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.home.activity.SingleH5Activity;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.http.upload.MultiPartStack;
import com.ixvovex.goldgoldgold.http.upload.MultipartRequest1;
import com.ixvovex.goldgoldgold.start.activity.EntryActivity;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.GetAuthenInfoUtils;
import com.ixvovex.goldgoldgold.tools.PhotoUtils;
import com.ixvovex.goldgoldgold.widget.ToastCommon;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileDescriptor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * The activity is its own click, HTTP and verification listener, so every button, request tag and
 * callback lands on methods of this one instance.
 */
public class UserSettingActivity extends NewBaseActivity implements HttpRequestListener, View.OnClickListener, GetAuthenInfoUtils.AuthenInfoListener {
    /**
     * Tag matched in httpRequestSuccess; only a reply carrying it triggers the logout cleanup.
     */
    private static final String LOGOUT_TAG = "logout_tag";
    private static final String AUTHINFO_TAG = "getAuthInfo_tag";
    private static final int CAMERA_STORAGE_PERMISSIONS_REQUEST_CODE = 3;
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 4;
    /**
     * Codes 5 and 6 are answered in onRequestPermissionsResult. A grant under 6 without write
     * storage re-requests it under 5, and a grant under 5 opens the camera.
     */
    private static final int WITHOUT_CAMERA_STORAGE_PERMISSIONS_REQUEST_CODE = 5;
    private static final int WITHOUT_STORAGE_CAMERA_PERMISSIONS_REQUEST_CODE = 6;
    /**
     * Static, yet rebuilt with a MultiPartStack in each initPageView; upload() adds its request
     * here, so initPageView must have run first.
     */
    private static RequestQueue mSingleQueue;
    private ImageView headPortraitIv;
    /**
     * Overwritten in onCreate and again by each crop in onActivityResult; upload sends whatever
     * file this holds when the crop result arrives.
     */
    private File fileCropUri = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo.jpg");
    /**
     * Camera output file; its content Uri goes to the camera, and the file is deleted after a
     * successful upload.
     */
    private File fileUri;
    TextView userName;
    TextView language;
    String localLanguage;
    /**
     * Uri handed to the camera; the camera branch of onActivityResult crops from this field rather
     * than from the result Intent.
     */
    private Uri imageUri;
    /**
     * Crop destination; the crop-result branch decodes this Uri before it uploads.
     */
    private Uri cropImageUri;
    SharedPreferences.Editor ed;
    SharedPreferences shared;
    private SharedPreferences.Editor edit;
    private SharedPreferences isShowAssets;
    /**
     * Request codes 160, 161 and 162 tag the gallery, camera and crop results that
     * onActivityResult chains together.
     */
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    private static final int CODE_RESULT_REQUEST = 0xa2;
    private static final int OUTPUT_X = 72;//截下来的图像x方向像素
    /**
     * Crop output height; with OUTPUT_X and the 1:1 aspect passed to cropImageUri, the crop is a
     * 72 by 72 square.
     */
    private static final int OUTPUT_Y = 72;
    /**
     * Set by headPortraitDialog; the take-photo, cancel and picker paths dismiss it, so they
     * assume the sheet was shown first.
     */
    private Dialog mDialog;
    private RxPermissions mRxPermissions;
    private RelativeLayout emailLayout;
    private TextView emailAddress;
    /**
     * Registered in onCreate, since the Activity Result API requires registration before the
     * activity is started; launched by the album button.
     */
    private ActivityResultLauncher<PickVisualMediaRequest> pickMedia;
    private SharedPreferences.Editor headPortraitGestureEdit;
    /**
     * Holds the portrait address under the key headPortraitGesture. A successful upload writes it,
     * onResume reads it and logout clears it.
     */
    private SharedPreferences headPortraitGesture;
    private TextView userName1;
    private LinearLayout rightImageLl;
    private ImageView rightImageIv;
    /**
     * Written only in success(); until the first reply it stays 0, so a tap on the verification
     * row before then takes the status-0 route.
     */
    private int beforeAuthenticationStatus;
    /**
     * Read only after beforeAuthenticationStatus fails the 0, 1 and 3 checks. It picks the
     * AuthDialog text when authAgain is set; otherwise it is passed to
     * AuthenticationResultActivity.
     */
    private int authenticationStatus;
    private String uName;
    private boolean authAgain;
    private String idNumber;
    private TextView tv_verification_stauts;
    private RelativeLayout userLayout;
    private RelativeLayout verification_layout;
    /**
     * Passed to AuthDialog, Authentication2Activity and AuthenticationResultActivity; null until
     * success() runs.
     */
    private String cause;
    /**
     * Request code for SetEmailActivity; onActivityResult pairs it with result code 60 to read
     * back the new email.
     */
    private int REQUEST_CODE = 20;
    private String TAG = "test";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_user_setting, 0, "", getString(R.string.user_set_text), "", 0));

        // 从保存的状态恢复时，重新启动app
        if (savedInstanceState != null) {
            Intent intent = new Intent(this, StartActivity.class);
            finish();
            startActivity(Intent.makeRestartActivityTask(intent.getComponent()));
            // System.exit(0) stops the process here, so the preference and file setup below runs
            // only when savedInstanceState is null.
            System.exit(0);
        }
        // In this class the user and isShowAssets editors are used only to clear those files at
        // logout; headPortraitGesture also stores the uploaded portrait address.
        shared = getSharedPreferences("user", Context.MODE_PRIVATE);
        ed = shared.edit();
        isShowAssets = getSharedPreferences("isShowAssets", Context.MODE_PRIVATE);
        edit = isShowAssets.edit();
        headPortraitGesture = getSharedPreferences("headPortraitGesture", Context.MODE_PRIVATE);
        headPortraitGestureEdit = headPortraitGesture.edit();

        // fileUri is the fixed camera target. fileCropUri is replaced by
        // PhotoUtils.createImageFile before each crop.
        fileUri = new File(getExternalFilesDir("user"), "photo1.jpg");
        fileCropUri = new File(getExternalFilesDir("user"), "crop_photo.jpg");
        // The album option's photo picker: a chosen image takes the gallery path of
        // onActivityResult (cropped, then uploaded); backing out leaves the sheet open.
        pickMedia = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
            if (uri != null) {
                mDialog.dismiss();
                // Calling onActivityResult directly reuses its gallery branch. RESULT_OK lets it
                // pass the result check, and the Intent carries only the picked Uri as its data.
                onActivityResult(CODE_GALLERY_REQUEST, RESULT_OK, new Intent().setData(uri));
            }
        });
    }

    @Override
    public void initPageView() {
        userName1 = findViewById(R.id.user_name);
        emailLayout = findViewById(R.id.email_layout);
        rightImageLl = findViewById(R.id.rightImage_ll);
        rightImageIv = findViewById(R.id.rightImage_iv);
        userLayout = findViewById(R.id.user_layout);
        verification_layout = findViewById(R.id.verification_layout);
        verification_layout.setVisibility(View.VISIBLE);
        tv_verification_stauts = findViewById(R.id.tv_verification_stauts);
        userLayout.setOnClickListener(this);
        // User type 10 relabels the name row; every other type keeps the layout's label.
        if (UserBean.getUserBean().getUser().getUserType() == 10) {
            userName1.setText(getString(R.string.enterprise_name));
        }
        emailAddress = findViewById(R.id.email_address);
        // Email status strings 0, 1 and 2 pick the text and colour. Any other value, including
        // null, leaves the layout's default text. success() repeats this after each verification
        // reply.
        if ("0".equals(UserBean.getUserBean().getUser().getEmailVerificationStatus())) {
            emailAddress.setText(getString(R.string.unbound));
            emailAddress.setTextColor(getResources().getColor(R.color.colorAccent));
        } else if ("1".equals(UserBean.getUserBean().getUser().getEmailVerificationStatus())) {
            emailAddress.setText(getString(R.string.unverifiede));
            emailAddress.setTextColor(getResources().getColor(R.color.colorAccent));
        } else if ("2".equals(UserBean.getUserBean().getUser().getEmailVerificationStatus())) {
            emailAddress.setText(UserBean.getUserBean().getUser().getUserEmail());
            emailAddress.setTextColor(getResources().getColor(R.color.color_999));
        }
        headPortraitIv = findViewById(R.id.head_portrait_img);
        userName = findViewById(R.id.userName);
        language = findViewById(R.id.language);
        // A new queue replaces the static one each time this runs; it is built with MultiPartStack
        // for the multipart portrait upload.
        mSingleQueue = Volley.newRequestQueue(mContext, new MultiPartStack());
        // baseLanguage and currentLanguage are inherited from NewBaseActivity.
        showLanguage(baseLanguage);
        emailLayout.setOnClickListener(this);
        verification_layout.setOnClickListener(this);
    }

    /**
     * Entry point for the portrait row; the sheet it opens feeds onClick.
     */
    public void onSetHeadPortrait(View view) {
        headPortraitDialog();
    }

    private void headPortraitDialog() {
        // Builds the bottom sheet with take-photo, album and cancel buttons and stores it in
        // mDialog so later handlers can dismiss it.
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_head_portrait, null);
        mDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        mDialog.setContentView(inflate, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = mDialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.anim_style);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 设置显示位置
        mDialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
        // All three buttons route to this activity's onClick, which tells them apart by view id.
        mDialog.findViewById(R.id.take_photo).setOnClickListener(this);
        mDialog.findViewById(R.id.select_from_album).setOnClickListener(this);
        mDialog.findViewById(R.id.cancel).setOnClickListener(this);
    }

    private void showLanguage(String baseLanguage) {
        // baseLanguage is checked first, and currentLanguage only if baseLanguage matches none of
        // CN, zh, TW, HK, MO, US or en. For example, baseLanguage fr with currentLanguage HK shows
        // traditional Chinese, and two unknown codes fall through to English.
        if ("CN".equals(baseLanguage) || "zh".equals(baseLanguage)) {
            language.setText(getString(R.string.simple_china_text));
        } else if ("TW".equals(baseLanguage) || "HK".equals(baseLanguage) || "MO".equals(baseLanguage)) {
            language.setText(getString(R.string.tradition_china_text));
        } else if ("US".equals(baseLanguage) || "en".equals(baseLanguage)) {
            language.setText(getString(R.string.english_text));
        } else if ("CN".equals(currentLanguage) || "zh".equals(currentLanguage)) {
            language.setText(getString(R.string.simple_china_text));
        } else if ("TW".equals(currentLanguage) || "HK".equals(currentLanguage) || "MO".equals(currentLanguage)) {
            language.setText(getString(R.string.tradition_china_text));
        } else if ("US".equals(currentLanguage) || "en".equals(currentLanguage)) {
            language.setText(getString(R.string.english_text));
        } else {
            language.setText(getString(R.string.english_text));
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Guarded because logout calls setUserBeanNull. The portrait comes from the address a
        // successful upload stored, so a new portrait shows again after leaving and returning.
        if (UserBean.getUserBean() != null && UserBean.getUserBean().getUser() != null) {
            userName.setText(UserBean.getUserBean().getUser().getName());
            showImages(headPortraitGesture.getString("headPortraitGesture", ""));
        }
        // Re-requested on every resume, so returning from a verification or naming screen
        // refreshes the statuses that success() stores.
        GetAuthenInfoUtils.httpAuthInfo(this, this);
    }

    private void httpAuthInfo() {
        HashMap<Object, Object> listMap = new HashMap<>();
        WebHelper.post(tagList, this, this, listMap, WebSite.getAuthInfo(UserBean.getUserBean().getSessionToken()), AUTHINFO_TAG);
    }


    public void onSetLanguage(View view) {
        startActivity(new Intent(this, ChooseLanguageActivity.class));
    }


    public void onLogOut(View view) {
        // Sends userId with the session token under LOGOUT_TAG; local data is cleared only once
        // httpRequestSuccess sees that tag.
        Map<Object, Object> map = new HashMap<>();
        map.put("userId", UserBean.getUserBean().getUser().getUserId());
        WebHelper.post(tagList, this, this, map, WebSite.getLogout(UserBean.getUserBean().getSessionToken()), LOGOUT_TAG);

    }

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

    @Override
    public void httpRequestSuccess(JSONObject response, Map<Object, Object> allParams, String tag) {
        // Replies with any other tag are ignored.
        if (tag.equals(LOGOUT_TAG)) {

            // commit() writes synchronously, so all three files are empty before EntryActivity
            // starts. Clearing headPortraitGesture keeps the next account's onResume from loading
            // this user's portrait.
            ed.clear();
            ed.commit();
            edit.clear();
            edit.commit();
            headPortraitGestureEdit.clear();
            headPortraitGestureEdit.commit();


            // The cookie-clearing event is posted before the user bean is nulled. MainMActivity is
            // finished separately through its static instance when one is set.
            EventBus.getDefault().post(new ClearCookieBean());
            UserBean.getUserBean().setUserBeanNull();
            startActivity(new Intent(this, EntryActivity.class));
            CloseActivityHelper.closeActivity(getApplicationContext());
            if (MainMActivity.instance != null) {
                MainMActivity.instance.finish();
            }
        }
    }

    @Override
    public void httpRequestFail(VolleyError error, String tag) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.take_photo:
                // On API 33 and above the media permissions are requested first. Either way the
                // sheet closes, and autoObtainCameraPermission does its own XXPermissions check.
                if (Build.VERSION.SDK_INT >= 33) {
                    mRxPermissions = new RxPermissions(this);
                    // 请求Android 13 多媒体权限
                    mRxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                                    Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES)
                            .subscribe(new Observer<Boolean>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(Boolean grated) {
                                    // 权限申请回调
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
                break;
            case R.id.select_from_album:
                // Image-only picker; its result goes to the pickMedia callback registered in
                // onCreate, which hands it to the gallery branch.
                pickMedia.launch(new PickVisualMediaRequest.Builder().setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());
                break;
            case R.id.cancel:
                mDialog.dismiss();
                break;
            case R.id.email_layout:
                // The result comes back under REQUEST_CODE, and onActivityResult shows the
                // returned email when the result code is 60.
                startActivityForResult(new Intent(this, SetEmailActivity.class), REQUEST_CODE);
                break;
            case R.id.user_layout:
                // User type 0 edits the personal name. Type 10 edits the company name unless
                // beforeAuthenticationStatus is 2, the same case in which success() makes this row
                // unclickable.
                if (UserBean.getUserBean().getUser().getUserType() == 0) {
                    startActivity(new Intent(this, SetNameActivity.class));
                } else if (UserBean.getUserBean().getUser().getUserType() == 10) {
                    if (beforeAuthenticationStatus != 2) {
                        startActivity(new Intent(this, SetCompanyNameActivity.class));
                    }
                }
                break;
            case R.id.verification_layout:
                // Routes by beforeAuthenticationStatus. 0 opens the KYC page for type 0 or
                // Authentication2Activity for type 10. 1 shows the review dialog. 3 reopens the
                // same forms, passing cause to Authentication2Activity. Other values fall to
                // authAgain: for example, 2 with authAgain true and authenticationStatus 3 shows
                // the auth_fail dialog, while 2 with authAgain false opens
                // AuthenticationResultActivity.
                if (beforeAuthenticationStatus == 0) {
                    if (UserBean.getUserBean().getUser().getUserType() == 0) {
                        startActivity(new Intent(this, SingleH5Activity.class).putExtra("webAddress", WebSite.kycPost));
                    } else if (UserBean.getUserBean().getUser().getUserType() == 10) {
                        startActivity(new Intent(this, Authentication2Activity.class));
                    }
                } else if (beforeAuthenticationStatus == 1) {
                    new AuthDialog(this, getString(R.string.wait_for_review), beforeAuthenticationStatus, cause, authAgain).show();
                } else if (beforeAuthenticationStatus == 3) {
                    if (UserBean.getUserBean().getUser().getUserType() == 0) {
                        startActivity(new Intent(this, SingleH5Activity.class).putExtra("webAddress", WebSite.kycPost));
                    } else if (UserBean.getUserBean().getUser().getUserType() == 10) {
                        Intent intent = new Intent(this, Authentication2Activity.class);
                        intent.putExtra("cause", cause);
                        startActivity(intent);
                    }
                } else if (authAgain) {
                    if (authenticationStatus == 2) {
                        new AuthDialog(this, getString(R.string.financial_safety_re), authenticationStatus, cause, authAgain).show();
                    } else if (authenticationStatus == 1) {
                        new AuthDialog(this, getString(R.string.wait_for_review), authenticationStatus, cause, authAgain).show();
                    } else if (authenticationStatus == 3) {
                        new AuthDialog(this, getString(R.string.auth_fail), authenticationStatus, cause, authAgain).show();
                    }
                } else {
                    Intent intent = new Intent(this, AuthenticationResultActivity.class);
                    intent.putExtra("uName", uName);
                    intent.putExtra("idNumber", idNumber);
                    intent.putExtra("authenticationStatus", authenticationStatus);
                    intent.putExtra("cause", cause);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 自动获取相机权限
     */
    private void autoObtainCameraPermission() {
        // Requests permissions only when any of read storage, write storage or camera is missing;
        // the already-granted branch goes straight to the camera.
        if (!XXPermissions.isGranted(this, Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE, Permission.CAMERA)) {
            XXPermissions.with(this)
                    .permission(Permission.WRITE_EXTERNAL_STORAGE)
                    .permission(Permission.CAMERA)
                    .permission(Permission.READ_EXTERNAL_STORAGE)
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean allGranted) {
                            // A partial grant (allGranted false) does nothing. With all granted
                            // but storage not mounted, the app's permission settings page opens
                            // instead.
                            if (allGranted) {
                                if (hasSdcard()) {
                                    imageUri = Uri.fromFile(fileUri);
                                    //通过FileProvider创建一个content类型的Uri
                                    imageUri = FileProvider.getUriForFile(mContext, "com.ixvovex.goldgoldgold", fileUri);
                                    // imageUri is kept in a field because the CODE_CAMERA_REQUEST
                                    // branch of onActivityResult reads the photo back through it.
                                    PhotoUtils.takePicture(UserSettingActivity.this, imageUri, CODE_CAMERA_REQUEST);
                                } else {
                                    XXPermissions.startPermissionActivity(UserSettingActivity.this, permissions);
                                }
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                            new AlertDialog.Builder(UserSettingActivity.this)
                                    .setMessage(getString(R.string.permission_notice_album))
                                    .setPositiveButton(getString(R.string.set_permission), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            intent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
                                            startActivity(intent);
                                            finish();
                                        }
                                    })
                                    .setNegativeButton(getString(R.string.cancel_text), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    })
                                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            finish();
                                        }
                                    }).show();
                        }
                    });

        } else {
            // Already granted but storage not mounted: no camera is started.
            if (hasSdcard()) {
                imageUri = Uri.fromFile(fileUri);
                //通过FileProvider创建一个content类型的Uri
                imageUri = FileProvider.getUriForFile(mContext, "com.ixvovex.goldgoldgold", fileUri);
                PhotoUtils.takePicture(UserSettingActivity.this, imageUri, CODE_CAMERA_REQUEST);
            }
        }

    }

    /**
     * Handles three API bands: 34 and up checks READ_MEDIA_VISUAL_USER_SELECTED, 33 checks audio
     * and camera, and older versions check read storage and camera. A missing permission starts a
     * request under STORAGE_PERMISSIONS_REQUEST_CODE and returns, so onRequestPermissionsResult
     * opens the gallery. Otherwise the gallery opens at once under CODE_GALLERY_REQUEST.
     */
    private void autoObtainStoragePermission() {
        if (Build.VERSION.SDK_INT >= 34) {
            //申请READ_MEDIA_VISUAL_USER_SELECTED权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) != PackageManager.PERMISSION_GRANTED) {
                String[] permission = {Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_VIDEO,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_AUDIO,
                        Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES};//添加要申请的权限
                ActivityCompat.requestPermissions(this, permission, STORAGE_PERMISSIONS_REQUEST_CODE); //申请权限
                return;
            }
            PhotoUtils.openPic(this, CODE_GALLERY_REQUEST);
        } else if (Build.VERSION.SDK_INT == 33) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                String[] permission = {Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES};//添加要申请的权限
                ActivityCompat.requestPermissions(this, permission, STORAGE_PERMISSIONS_REQUEST_CODE); //申请权限
                return;
            }
            PhotoUtils.openPic(this, CODE_GALLERY_REQUEST);
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                String[] permission = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};//添加要申请的权限
                ActivityCompat.requestPermissions(this, permission, STORAGE_PERMISSIONS_REQUEST_CODE); //申请权限
                return;
            }
            PhotoUtils.openPic(this, CODE_GALLERY_REQUEST);
        }
    }

    /**
     * True only for Environment.MEDIA_MOUNTED. A read-only mount or removed storage gives false,
     * which the camera and gallery paths treat as no storage.
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_STORAGE_PERMISSIONS_REQUEST_CODE:
                break;
            case STORAGE_PERMISSIONS_REQUEST_CODE:
                // Only grantResults[0] is examined. On API 34 that is
                // READ_MEDIA_VISUAL_USER_SELECTED, so granting it alone opens the gallery. An
                // empty array, as when the request is interrupted, counts as denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PhotoUtils.openPic(this, CODE_GALLERY_REQUEST);
                } else {
                    // As in autoObtainCameraPermission, every choice in this dialog finishes the
                    // activity.
                    new AlertDialog.Builder(this)
                            .setMessage(getString(R.string.permission_notice_album))
                            .setPositiveButton(getString(R.string.set_permission), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
                                    startActivity(intent);
                                    finish();
                                }
                            })
                            .setNegativeButton(getString(R.string.cancel_text), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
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
            case WITHOUT_CAMERA_STORAGE_PERMISSIONS_REQUEST_CODE:
                // A grant under code 5 goes straight to the camera with a FileProvider Uri for
                // fileUri; denial shows the album notice.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (hasSdcard()) {
                        imageUri = Uri.fromFile(fileUri);
                        //通过FileProvider创建一个content类型的Uri
                        imageUri = FileProvider.getUriForFile(mContext, "com.ixvovex.goldgoldgold", fileUri);
                        PhotoUtils.takePicture(UserSettingActivity.this, imageUri, CODE_CAMERA_REQUEST);
                    }
                } else {
                    new AlertDialog.Builder(this)
                            .setMessage(getString(R.string.permission_notice_album))
                            .setPositiveButton(getString(R.string.set_permission), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
                                    startActivity(intent);
                                    finish();
                                }
                            })
                            .setNegativeButton(getString(R.string.cancel_text), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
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
            case WITHOUT_STORAGE_CAMERA_PERMISSIONS_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Camera granted under code 6 but write storage missing: asks again under code
                    // 5, whose handler then takes the picture.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WITHOUT_CAMERA_STORAGE_PERMISSIONS_REQUEST_CODE);
                        return;
                    }
                    if (hasSdcard()) {
                        imageUri = Uri.fromFile(fileUri);
                        PhotoUtils.takePicture(UserSettingActivity.this, imageUri, CODE_CAMERA_REQUEST);
                    }
                } else {
                    new AlertDialog.Builder(this)
                            .setMessage(getString(R.string.permission_notice))
                            .setPositiveButton(getString(R.string.set_permission), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
                                    startActivity(intent);
                                    finish();
                                }
                            })
                            .setNegativeButton(getString(R.string.cancel_text), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The email check runs before the RESULT_OK test because 60 is not RESULT_OK (-1), so such
        // a result skips the switch below.
        if (requestCode == REQUEST_CODE && resultCode == 60) {
            emailAddress.setText(data.getStringExtra("email"));
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:
                    // Picked image, then crop, then upload. PhotoUtils.getPath turns the picked
                    // Uri into a file path, which becomes a FileProvider content Uri for the
                    // cropper. The cropper writes a 72 by 72 square to a fresh file and returns
                    // under CODE_RESULT_REQUEST.
                    if (hasSdcard()) {
                        fileCropUri = PhotoUtils.createImageFile(this, true);
                        cropImageUri = Uri.fromFile(fileCropUri);
                        String tempPath = PhotoUtils.getPath(this, data.getData());
                        Uri selectedImageUri = Uri.parse(tempPath);
                        File imageFile = new File(selectedImageUri.getPath());
                        Uri inputUri = FileProvider.getUriForFile(this, "com.ixvovex.goldgoldgold", imageFile);
                        PhotoUtils.cropImageUri(this, inputUri, cropImageUri, 1, 1, OUTPUT_X, OUTPUT_Y, CODE_RESULT_REQUEST);
                    } else {
                        ToastCommon.showToast(this,"设备没有SD卡！");
                    }
                    break;
                case CODE_CAMERA_REQUEST:
                    // Crops from imageUri, the Uri handed to the camera, into a fresh file created
                    // for this crop.
                    fileCropUri = PhotoUtils.createImageFile(this, true);
                    cropImageUri = Uri.fromFile(fileCropUri);
                    PhotoUtils.cropImageUri(this, imageUri, cropImageUri, 1, 1, OUTPUT_X, OUTPUT_Y, CODE_RESULT_REQUEST);
                    break;
                case CODE_RESULT_REQUEST:
                    // A null bitmap from the crop output skips the upload. The text key is the
                    // current millis plus .jpg, so 1234 gives 1234.jpg.
                    Bitmap bitmap = PhotoUtils.getBitmapFromUri(cropImageUri, this);
                    if (bitmap != null) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("filedata1", fileCropUri);
                        Map<String, String> textParams = new HashMap<>();
                        textParams.put("key", System.currentTimeMillis() + ".jpg");
                        upload(fileCropUri, textParams);
                    }


                    break;
            }
        }
    }

    /**
     * Inserts a MediaStore row named from the current millis under Pictures/0/ and returns its
     * content Uri. The external collection is used when storage is mounted and the internal one
     * otherwise; insert may return null.
     */
    private Uri createImageUri(Context context) {
        String status = Environment.getExternalStorageState();
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, System.currentTimeMillis() + "photo.jpg");
        //类型
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
        //拍照存放在Picture中
        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/0/");
        //判断用户有没有SD卡
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            //有SD卡
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        } else {
            return context.getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, contentValues);
        }
    }

    /**
     * 表单上传
     */
    private void upload(File file, Map<String, String> params) {
        // Sends the file as multipart part "file", plus the text params, to the portrait endpoint
        // through mSingleQueue. Volley delivers both callbacks on the main thread, so they can
        // update views.
        final MultipartRequest1 multipartRequest = new MultipartRequest1(
                WebSite.getPortrait(UserBean.getUserBean().getSessionToken()),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Success only when retCode is exactly 00000. The stored address is what
                        // onResume reloads, and the EventBus event carries it to any subscribers.
                        if (response.optString("retCode").equals("00000")) {
                            UploadPortraitBean uploadPortraitBean = new Gson().fromJson(response.toString(), UploadPortraitBean.class);
                            String portrait = uploadPortraitBean.getPortrait();
                            headPortraitGestureEdit.putString("headPortraitGesture", portrait);
                            headPortraitGestureEdit.commit();
                            ToastCommon.showToast(UserSettingActivity.this, getString(R.string.op_success_string));
                            showImages(portrait);
                            if (UserBean.getUserBean() != null && UserBean.getUserBean().getUser() != null) {
                                UserBean.getUserBean().getUser().setPortrait(portrait);
                            }
                            ChangePortraitBean changePortraitBean = new ChangePortraitBean();
                            changePortraitBean.setH(portrait);
                            EventBus.getDefault().post(changePortraitBean);

                            // The uploaded crop file and then the camera file fileUri are each
                            // announced to the media scanner and deleted.
                            String filePath = file.toString();

                            if (!TextUtils.isEmpty(filePath)) {
                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                File file = new File(filePath);
                                Uri uri = Uri.fromFile(file);
                                intent.setData(uri);
                                sendBroadcast(intent);
                                file.delete();
                            }
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            File file = new File(fileUri.getPath());
                            Uri uri = Uri.fromFile(file);
                            intent.setData(uri);
                            sendBroadcast(intent);
                            file.delete();

                        } else {
                            // Any other retCode goes to ServerResponseErrorCode together with the
                            // endpoint and the full response.
                            ServerResponseErrorCode.errorServerCode(UserSettingActivity.this, getApplicationContext(), response.optString("retCode"), WebSite.getPortrait(UserBean.getUserBean().getSessionToken()), response);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Transport failures only show a toast, and neither file is deleted on
                        // this path.
                        Toast.makeText(UserSettingActivity.this, getString(R.string.server_error_string), Toast.LENGTH_SHORT).show();
                    }
                },
                "file", file, params);


        mSingleQueue.add(multipartRequest);
    }


    private void showImages(String path) {
        // The image is circle-cropped into the header, with the default avatar as a placeholder
        // while it loads; DiskCacheStrategy.ALL caches both the source and the transformed image.
        RequestOptions options = new RequestOptions().circleCrop().placeholder(R.drawable.icon_user_setting_default_big).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this).load(path).apply(options).into(headPortraitIv);
}


    public static Uri getImageContentUri(Context context, String imageFilePath) {
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{imageFilePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (new File(imageFilePath).exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, imageFilePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }


    public static Bitmap getBitmapFromUri(Context context, Uri uri) {
        try {
            // Decodes the whole image at full size from a read-only descriptor. Any exception,
            // such as a missing file, is printed and null is returned.
            ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);
            parcelFileDescriptor.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void success(int beforeAuthenticationStatus, int authenticationStatus, String uName, String idNumber, String cause, boolean authAgain) {
        // Stores all six values for onClick, then updates the status label and the name row's
        // clickability.
        this.beforeAuthenticationStatus = beforeAuthenticationStatus;
        this.authenticationStatus = authenticationStatus;
        this.uName = uName;
        this.authAgain = authAgain;
        this.idNumber = idNumber;
        this.cause = cause;
        // Status 2 blocks the name row only for user type 10, matching onClick. Values outside 0
        // to 3 leave the label and clickability as they were.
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
            if (UserBean.getUserBean().getUser().getUserType() == 0) {
                userLayout.setClickable(true);
                userLayout.setFocusable(true);
            } else if (UserBean.getUserBean().getUser().getUserType() == 10) {
                userLayout.setClickable(false);
                userLayout.setFocusable(false);
            }
        } else if (beforeAuthenticationStatus == 3) {
            tv_verification_stauts.setText(getString(R.string.Declined));
            userLayout.setClickable(true);
            userLayout.setFocusable(true);
            this.cause = cause;
        }
        // Repeats the email display from initPageView so the row reflects UserBean after each
        // verification reply.
        if ("0".equals(UserBean.getUserBean().getUser().getEmailVerificationStatus())) {
            emailAddress.setText(getString(R.string.unbound));
            emailAddress.setTextColor(getResources().getColor(R.color.colorAccent));
        } else if ("1".equals(UserBean.getUserBean().getUser().getEmailVerificationStatus())) {
            emailAddress.setText(getString(R.string.unverifiede));
            emailAddress.setTextColor(getResources().getColor(R.color.colorAccent));
        } else if ("2".equals(UserBean.getUserBean().getUser().getEmailVerificationStatus())) {
            emailAddress.setText(UserBean.getUserBean().getUser().getUserEmail());
            emailAddress.setTextColor(getResources().getColor(R.color.color_999));
        }
    }
}
