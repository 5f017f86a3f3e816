/*
 * Collects a real name, an ID number and up to six photos, then sends them to the server as one
 * multipart request. Tapping a photo slot records the slot number in `type` and opens a chooser
 * with three options: camera, album or cancel. Every path that returns a picture reads `type` to
 * pick the target slot. These paths are the photo-picker callback (through `mHandler`),
 * `onActivityResult` and `onRequestPermissionsResult`. The picture is re-encoded as a JPEG in the
 * app's external "user" directory, and its path is stored in the slot's `image` field and view
 * tag. On submit, `onClick` validates the fields in a fixed order, and `httpUserApprove` then
 * hands the filled slots to `upload` on the Volley queue built in `initView`.
 */
package com.ixvovex.goldgoldgold.user.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.BaseFragment;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.dialog.LoadDialog;
import com.ixvovex.goldgoldgold.help.ServerResponseErrorCode;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.http.upload.MultiPartStack;
import com.ixvovex.goldgoldgold.http.upload.MultipartRequest1;
import com.ixvovex.goldgoldgold.start.activity.ImprovingEnterpriseInfoActivity;
import com.ixvovex.goldgoldgold.tools.PhotoUtils;
import com.ixvovex.goldgoldgold.tools.TextLengthUtils;
import com.ixvovex.goldgoldgold.widget.ToastCommon;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class IdentityCard1Fragment extends BaseFragment implements View.OnClickListener {

    /**
     * Replaced by a content URI from FileProvider before it is handed to the camera as
     * EXTRA_OUTPUT.
     */
    private Uri imageUri;//原始路径
    private Uri cropImageUri;//剪切后的路径
    /**
     * The file the camera writes to, named from the current time in milliseconds. It is set just
     * before each capture is launched, and the CODE_CAMERA_REQUEST branch of onActivityResult
     * reads it back.
     */
    private File fileUri;//原始文件
    /**
     * Starts at a fixed path at the external storage root. The picker paths replace it with the
     * file from PhotoUtils.createImageFile.
     */
    private File fileCropUri = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo.jpg");
    private ImageView iv_working_img1;
    private ImageView iv_working_img2;
    private ImageView iv_working_img3;
    private ImageView iv_working_img4;
    private ImageView iv_working_img5;
    private ImageView iv_working_img6;
    /**
     * Absolute paths of the compressed JPEGs for slots 1 to 6. Each stays null until showImages
     * receives a saved file for that slot, and httpUserApprove skips null slots.
     */
    private String image1;
    private String image2;
    private String image3;
    private String image4;
    private String image5;
    private String image6;
    private EditText et_true_name,et_working_card;//真实姓名，，证件号
    /**
     * The chooser opened by headPortraitDialog, rebuilt on every slot tap. The album, camera and
     * cancel branches dismiss it, and so do mHandler and onRequestPermissionsResult; all of them
     * assume it was already created by a tap.
     */
    private Dialog mDialog;
    private RelativeLayout ll;
    private TextView tv_error_img;

    /**
     * onActivityResult matches these codes to the gallery intent and the capture intent.
     */
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    private static final int CODE_RESULT_REQUEST = 0xa2;
    private TextView bt_authentication_commit;//提交
    /**
     * "1" to "6" for the slot last tapped. Before any tap it is null, and then a returned picture
     * matches no slot and is dropped.
     */
    private String type;
    private TextView tv_failed_reson;//失败原因
    /**
     * The URI from the photo picker. It is kept after use, so a later storage-permission grant
     * processes it again.
     */
    private Uri uriMain;
    private LinearLayout ll_fail_info;//审核失败页面
    private ImageView iv_fail_close;//审核失败页面关闭
    private String cause;
    private TextView tv_person_or_company;
    private TextView tv_error_name;
    private TextView tv_error_num;
    private RxPermissions mRxPermissions;
    /**
     * Passed to ActivityCompat.requestPermissions by autoObtainStoragePermission and handled in
     * onRequestPermissionsResult.
     */
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 0x04;
    private static final int WITHOUT_CAMERA_STORAGE_PERMISSIONS_REQUEST_CODE = 0x05;//无照相机权限
    private static final int WITHOUT_STORAGE_CAMERA_PERMISSIONS_REQUEST_CODE = 0x06;//无读取权限权限

    /**
     * Built once in initView with MultiPartStack so that upload can send multipart bodies.
     */
    private RequestQueue mSingleQueue;
    /**
     * Launched from the album option and from autoObtainStoragePermission. Its result is handled
     * through mHandler message 0.
     */
    private ActivityResultLauncher<PickVisualMediaRequest> pickMedia;



    @Override
    public int getLayoutId() {
        // The layout must provide every id looked up in initView; the chooser's own ids come from
        // the dialog layout instead.
        return R.layout.fragment_id_card1;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View v) {
        // Binds the views and wires the listeners: the six slots, the submit button and the close
        // icon all route to onClick.
        et_true_name=v.findViewById(R.id.et_true_name);
        et_working_card=v.findViewById(R.id.et_working_card);
        iv_working_img1=v.findViewById(R.id.iv_working_img1);
        iv_working_img2=v.findViewById(R.id.iv_working_img2);
        iv_working_img3=v.findViewById(R.id.iv_working_img3);
        iv_working_img4=v.findViewById(R.id.iv_working_img4);
        iv_working_img5=v.findViewById(R.id.iv_working_img5);
        iv_working_img6=v.findViewById(R.id.iv_working_img6);
        ll=v.findViewById(R.id.ll);
        tv_failed_reson=v.findViewById(R.id.tv_failed_reson);
        bt_authentication_commit=v.findViewById(R.id.bt_authentication_commit);
        ll_fail_info=v.findViewById(R.id.ll_fail_info);
        iv_fail_close=v.findViewById(R.id.iv_fail_close);
        tv_person_or_company=v.findViewById(R.id.tv_person_or_company);
        tv_error_name=v.findViewById(R.id.tv_error_name);
        tv_error_num=v.findViewById(R.id.tv_error_num);
        tv_error_img=v.findViewById(R.id.tv_error_img);

        //上传身份证图片时的点击
        iv_working_img1.setOnClickListener(this);
        iv_working_img2.setOnClickListener(this);
        iv_working_img3.setOnClickListener(this);
        iv_working_img4.setOnClickListener(this);
        iv_working_img5.setOnClickListener(this);
        iv_working_img6.setOnClickListener(this);

        bt_authentication_commit.setOnClickListener(this);

        iv_fail_close.setOnClickListener(this);

        // A single queue for this screen; upload adds every submit request to it.
        mSingleQueue = Volley.newRequestQueue(getActivity(), new MultiPartStack());


        cause=getActivity().getIntent().getStringExtra("cause");


        // The picker returns null when the user backs out, and then nothing changes. Otherwise the
        // URI is stored and message 0 is posted, so decoding and compressing run in mHandler on a
        // later pass of its looper.
        pickMedia = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
            if (uri != null){
                uriMain=uri;
                mHandler.sendEmptyMessage(0);
            }
        });

        // Hides the name error once the user edits the field, so a message left by a failed submit
        // goes away on typing.
        et_true_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {

                tv_error_name.setVisibility(View.GONE);

            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

        });
        // Does the same for the ID-number error.
        et_working_card.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {

                tv_error_num.setVisibility(View.GONE);

            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

        });

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume and reads the current user. Type 0 gets the personal real-name hint
        // and type 10 the company hint, and both set the same label text. Any other type, or a
        // missing user, leaves the layout's defaults.
        if (UserBean.getUserBean() != null && UserBean.getUserBean().getUser() != null) {
            if (UserBean.getUserBean().getUser().getUserType() == 0) {
                tv_person_or_company.setText(getString(R.string.license_of_the_enterprise));
                et_true_name.setHint(getString(R.string.real_name));
            }else if(UserBean.getUserBean().getUser().getUserType() == 10){
                tv_person_or_company.setText(getString(R.string.license_of_the_enterprise));
                et_true_name.setHint(getString(R.string.company_real_name));
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Hides the soft keyboard before any action, so the chooser or an error label is not
        // covered. The check skips the call when no view has focus.
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        }
        // Handles both the fragment's views and the chooser's buttons, because headPortraitDialog
        // registers this fragment as the listener for take_photo, select_from_album and cancel.
        switch (v.getId()) {
            case R.id.iv_working_img1:
                // Sets `type` before the chooser opens; it is the only link between this tap and
                // the picture that comes back later.
                type="1";
                headPortraitDialog();
                break;
            case R.id.iv_working_img2:
                type="2";
                headPortraitDialog();
                break;
            case R.id.iv_working_img3:
                type="3";
                headPortraitDialog();
                break;
            case R.id.iv_working_img4:
                type="4";
                headPortraitDialog();
                break;
            case R.id.iv_working_img5:
                type="5";
                headPortraitDialog();
                break;
            case R.id.iv_working_img6:
                type="6";
                headPortraitDialog();
                break;
            case R.id.select_from_album://相册选取
                // On Android 13 and later the system picker opens without a storage permission.
                // The chooser is then left open until mHandler case 0 dismisses it after a picture
                // comes back.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // 启动系统相册
                    pickMedia.launch(new PickVisualMediaRequest.Builder()
                            .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                            .build());
                } else {
                    // Below Android 13 the chooser closes first, and autoObtainStoragePermission
                    // decides whether to ask for permission or open the gallery.
                    mDialog.dismiss();
                    autoObtainStoragePermission();

                }


                break;
            case R.id.take_photo://拍照
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // On Android 13 and later CAMERA is requested through RxPermissions first.
                    // onNext fires with the grant result either way, and
                    // autoObtainCameraPermission checks the permission again through
                    // XXPermissions.
                    mRxPermissions =new RxPermissions(getActivity());
                    mRxPermissions.request(Manifest.permission.CAMERA)
                            .subscribe(new Observer<Boolean>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(Boolean aBoolean) {
                                    // 动态权限申请完成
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
                    // Below Android 13 the camera flow starts directly, and
                    // autoObtainCameraPermission asks for CAMERA only when it is missing.
                    mDialog.dismiss();
                    autoObtainCameraPermission();

                }


                break;
            case R.id.cancel://取消

                mDialog.dismiss();
                break;

            case R.id.bt_authentication_commit:
                // The checks run in order and only the first failure is shown. Their order is:
                // name present, name equal to the account name, name length, ID present, ID
                // length, at least one photo.
                if (TextUtils.isEmpty(et_true_name.getText().toString())) {
                    tv_error_name.setVisibility(View.VISIBLE);
                    tv_error_name.setText(getString(R.string.company_true_name));
                } else if (!UserBean.getUserBean().getUser().getName().equals(et_true_name.getText().toString())) {
                    tv_error_name.setVisibility(View.VISIBLE);
                    tv_error_name.setText(getString(R.string.company_name_not_match));
                } else if(
                        TextLengthUtils.String_length(et_true_name.getText().toString().trim()) < 2
                                || TextLengthUtils.String_length(et_true_name.getText().toString().trim()) > 200
                ) {
                    tv_error_name.setVisibility(View.VISIBLE);
                    tv_error_name.setText(getString(R.string.name_lenth));
                } else if (TextUtils.isEmpty(et_working_card.getText().toString())) {
                    tv_error_num.setVisibility(View.VISIBLE);
                    tv_error_num.setText(getString(R.string.true_id));
                } else if (et_working_card.getText().toString().trim().length() < 2
                        || et_working_card.getText().toString().trim().length() > 40) {
                    tv_error_num.setVisibility(View.VISIBLE);
                    tv_error_num.setText(getString(R.string.card_lenth));
                } else if (iv_working_img1.getTag() == null && iv_working_img3.getTag() == null
                        &&iv_working_img2.getTag() == null&&iv_working_img4.getTag() == null
                        &&iv_working_img5.getTag() == null&&iv_working_img6.getTag() == null
                ) {
                    tv_error_img.setVisibility(View.VISIBLE);
                    tv_error_img.setText(getString(R.string.upload_company_photos));
                } else {
                    httpUserApprove();
                }

                break;
            default:
                break;
        }
    }

    /**
     * 去除字符串前后的空格
     *
     * @param string strInnerSpace
     * @return string
     */
    public String saveStrInnerSpace(String string) {
        // Null or empty input comes back unchanged. Otherwise trim() removes leading and trailing
        // characters up to U+0020, so "  a b  " becomes "a b" with the inner space kept.
        String str;
        if (TextUtils.isEmpty(string)) {
            return string;
        }
        str = string.trim();
        while (str.startsWith(" ")) {
            str = str.substring(1, str.length()).trim();
        }
        while (str.endsWith(" ")) {
            str = str.substring(0, str.length() - 1).trim();
        }
        return str;
    }

    private void httpUserApprove(){
        // The text fields go in this map: the name through
        // ImprovingEnterpriseInfoActivity.saveStrInnerSpace, and the ID number trimmed.
        Map<String,String> map=new HashMap<>();
        map.put("authName", ImprovingEnterpriseInfoActivity.saveStrInnerSpace(et_true_name.getText().toString()));
        map.put("idNumber",et_working_card.getText().toString().trim());

        // The pictures of slots 1 to 6 are sent in slot order under the "imgs" part. A slot with
        // no picture is skipped, so the list can hold 0 to 6 files.
        List<File> files=new ArrayList<>();
        if(image1 != null) {
            files.add(new File(image1));
        }

        if(image2 != null) {
            files.add(new File(image2));
        }

        if(image3 != null) {
            files.add(new File(image3));
        }

        if(image4 != null) {
            files.add(new File(image4));
        }

        if(image5 != null) {
            files.add(new File(image5));
        }

        if(image6 != null) {
            files.add(new File(image6));
        }
        upload(files,map);

    }

    private void upload(List<File> files,Map<String,String> map){
        // A new loading dialog is created for each submit. Both listeners close it, except when
        // the success reply arrives after the fragment has been detached.
        LoadDialog mLoadingDialog=new LoadDialog(getActivity());
        mLoadingDialog.show();
        // The URL is built from the session token read at submit time. The arguments are passed in
        // this order: URL, error listener, success listener, file part name, files, then text
        // fields.
        MultipartRequest1 multipartRequest=new MultipartRequest1(WebSite.userApprove(UserBean.getUserBean().getSessionToken()),
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // The dialog is closed before the isAdded check, so it closes even if the
                        // fragment is already gone; only the toast needs an attached fragment.
                        mLoadingDialog.dismiss();
                        if (!isAdded()) {
                            return;
                        }
                        Toast.makeText(getActivity(), getString(R.string.log_string),Toast.LENGTH_SHORT).show();

                    }
                },
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // "00000" is the only code treated as success: it closes the screen.
                        // "00007" shows a name-mismatch message chosen by user type. Any other
                        // code closes the loading dialog and goes to the shared handler.
                        // The screen may be gone before the reply: there is nothing left to show it on.
                        if (!isAdded()) {
                            return;
                        }
                        if (jsonObject.optString("retCode").equals("00000")) {
                            mLoadingDialog.dismiss();
                            Toast.makeText(getActivity(),getString(R.string.wait_for_review),Toast.LENGTH_SHORT).show();
                            getActivity().finish();
                        } else if (jsonObject.optString("retCode").equals("00007")){
                            mLoadingDialog.dismiss();
                            // For user types other than 0 and 10 this code closes the dialog and
                            // shows nothing.
                            if(UserBean.getUserBean().getUser().getUserType() == 0){
                                Toast.makeText(getActivity(),getString(R.string.name_not_match),Toast.LENGTH_SHORT).show();
                            }else if(UserBean.getUserBean().getUser().getUserType() == 10){
                                Toast.makeText(getActivity(),getString(R.string.company_name_not_match),Toast.LENGTH_SHORT).show();
                            }

                        }else {
                            mLoadingDialog.dismiss();
                            // Passes the shared handler the activity, the app context, the return
                            // code, a portrait URL built from the token, and the full reply.
                            ServerResponseErrorCode.errorServerCode(getActivity(),getActivity().getApplicationContext(),jsonObject.optString("retCode"),WebSite.getPortrait(UserBean.getUserBean().getSessionToken()),jsonObject);
                        }
                    }
                },"imgs",files,map);
        // The request runs asynchronously, and the listeners above are called once the reply or
        // the error arrives.
        mSingleQueue.add(multipartRequest);
    }


    //底部弹窗，拍照，从相册中选择，取消
    private void headPortraitDialog() {


        // Each tap builds a fresh dialog and replaces mDialog, so the dismiss calls elsewhere
        // always act on the most recent chooser.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_head_portrait, null);
        mDialog = new Dialog(getActivity(), R.style.transparentFrameWindowStyle);
        mDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = mDialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.anim_style);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;

        // The y offset is the display height in pixels, together with full width and wrapped
        // height, to place the sheet at the bottom as the existing comments describe.
        wl.y = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        // 设置显示位置
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 设置显示位置
        mDialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();

        // Listeners are attached after show() and resolved on the dialog's content. They send the
        // taps back to this fragment's onClick.
        mDialog.findViewById(R.id.take_photo).setOnClickListener(this);
        mDialog.findViewById(R.id.select_from_album).setOnClickListener(this);
        mDialog.findViewById(R.id.cancel).setOnClickListener(this);
    }

    /*
     * 请求摄像头权限，获得权限后启动拍照
     */
    private void autoObtainCameraPermission() {

        // When CAMERA is already granted, the else branch launches the capture at once. Otherwise
        // XXPermissions asks for it, and only a full grant launches the capture.
        if (!XXPermissions.isGranted(getActivity(), Manifest.permission.CAMERA)) {
            XXPermissions.with(this)
                    .permission(Manifest.permission.CAMERA)
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                            if (allGranted) {

                                //权限申请成功时执行的方法

                                if (hasSdcard()) {
                                    //照片全路径
                                    fileUri = new File(getActivity().getExternalFilesDir("user"), "/" + System.currentTimeMillis() + "photo.jpg");

                                    imageUri = Uri.fromFile(fileUri);


                                    //获取拍照后未压缩的原图片,比较清晰，该方法适用于版本》=7.0版本
                                    imageUri = FileProvider.getUriForFile(getActivity(), "com.ixvovex.goldgoldgold", fileUri);//通过FileProvider创建一个content类型的Uri

                                    Intent intent = new Intent();
                                    intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);//设置Action为拍照
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);//将拍取的照片保存到指定URI
                                    // The result comes back to onActivityResult as
                                    // CODE_CAMERA_REQUEST with the image already written to
                                    // fileUri.
                                    startActivityForResult(intent, CODE_CAMERA_REQUEST);

                                }
                            }

                        }

                        @Override
                        public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
                            //权限被拒绝，显示弹窗
                            new AlertDialog.Builder(getActivity())
                                    .setMessage(getString(R.string.permission_notice_album))
                                    .setPositiveButton(getString(R.string.set_permission), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Opens this app's detail page in system settings, so
                                            // the user can grant the permission there by hand.
                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            Uri uri = Uri.fromParts("package",getActivity().getApplicationContext().getPackageName(), null);
                                            intent.setData(uri);
                                            startActivity(intent);
                                            dialog.dismiss();
                                        }
                                    })
                                    .setNegativeButton(getString(R.string.cancel_text), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialogInterface) {
                                            dialogInterface.dismiss();
                                        }
                                    })
                                    .show();
                        }
                    });
        } else {
            //已有权限时执行的方法

            if (hasSdcard()) {
                //照片全路径
                fileUri = new File(getActivity().getExternalFilesDir("user"), "/" + System.currentTimeMillis() + "photo.jpg");

                imageUri = Uri.fromFile(fileUri);

                //获取拍照后未压缩的原图片,比较清晰，该方法适用于版本》=7.0版本
                imageUri = FileProvider.getUriForFile(getActivity(), "com.ixvovex.goldgoldgold", fileUri);//通过FileProvider创建一个content类型的Uri

                Intent intent = new Intent();
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);//设置Action为拍照
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);//将拍取的照片保存到指定URI
                startActivityForResult(intent, CODE_CAMERA_REQUEST);

            }

        }
    }

    /*
     * 动态请求
     */
    private void autoObtainStoragePermission() {
        // From onClick this is reached only below Android 13. The 13 and later branches run when
        // onRequestPermissionsResult calls it again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // Asks for both write and read storage. The answer comes back under
                // STORAGE_PERMISSIONS_REQUEST_CODE to onRequestPermissionsResult, which calls this
                // method again.
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE},
                        STORAGE_PERMISSIONS_REQUEST_CODE);
            } else {
                // 启动系统相册
                pickMedia.launch(new PickVisualMediaRequest.Builder()
                        .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                        .build());
            }
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE},
                        STORAGE_PERMISSIONS_REQUEST_CODE);
            } else {
                // 启动系统相册
                pickMedia.launch(new PickVisualMediaRequest.Builder()
                        .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                        .build());
            }
        }  else {
            // Below Android 13 the gallery is opened only after the read storage permission is
            // granted, and it is opened with ACTION_GET_CONTENT for any image type.
            if (!XXPermissions.isGranted(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                XXPermissions.with(this)
                        .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .request(new OnPermissionCallback() {

                            @Override
                            public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                                if (allGranted) {

                                    //权限申请成功时执行的方法

                                    if (hasSdcard()) {

                                        // Any image type is accepted, and the result reaches
                                        // onActivityResult as CODE_GALLERY_REQUEST.
                                        Intent intent1 = new Intent(Intent.ACTION_GET_CONTENT);
                                        intent1.setType("image/*");//相片类型
                                        startActivityForResult(intent1, CODE_GALLERY_REQUEST);

                                    } else {
                                        // When the permission was granted but storage is not
                                        // mounted, XXPermissions opens its permission settings
                                        // screen for the same permissions.
                                        XXPermissions.startPermissionActivity(getActivity(), permissions);
                                    }

                                }

                            }

                            @Override
                            public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
                                //权限被拒绝，显示弹窗
                                new AlertDialog.Builder(getActivity())
                                        .setMessage(getString(R.string.permission_notice_album))
                                        .setPositiveButton(getString(R.string.set_permission), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                Uri uri = Uri.fromParts("package", getActivity().getApplicationContext().getPackageName(), null);
                                                intent.setData(uri);
                                                startActivity(intent);
                                                dialog.dismiss();
                                            }
                                        })
                                        .setNegativeButton(getString(R.string.cancel_text), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                            @Override
                                            public void onCancel(DialogInterface dialogInterface) {
                                                dialogInterface.dismiss();
                                            }
                                        })
                                        .show();
                            }
                        });
            } else {

                // With READ_EXTERNAL_STORAGE already held, the gallery opens directly, but only
                // when storage is mounted.
                if (hasSdcard()) {

                    Intent intent1 = new Intent(Intent.ACTION_GET_CONTENT);
                    intent1.setType("image/*");//相片类型
                    startActivityForResult(intent1, CODE_GALLERY_REQUEST);

                }
            }
        }
    }

    /**
     * 权限申请回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only the first result is checked, and it belongs to the first permission requested. When
        // that is denied, nothing happens.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case WITHOUT_STORAGE_CAMERA_PERMISSIONS_REQUEST_CODE:
                    // Restarts the camera flow, which checks CAMERA again.
                    autoObtainCameraPermission();
                    break;

                case STORAGE_PERMISSIONS_REQUEST_CODE:
                    // Re-runs the storage flow, which now opens the picker or the gallery, or asks
                    // again. Then any earlier picker result is processed below.
                    autoObtainStoragePermission();

                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {



                        mDialog.dismiss();

                        // uriMain still holds the last picker result, if any, so that picture is
                        // decoded again and placed in the slot named by the current `type`.
                        if (uriMain != null){

                            fileCropUri = PhotoUtils.createImageFile(getActivity(), true);
                            cropImageUri = Uri.fromFile(fileCropUri);

                            if (hasSdcard()) {

                                // The path from PhotoUtils.getPath is parsed as a URI and used
                                // both to decode the bitmap and for Glide to display it.
                                String path= PhotoUtils.getPath(getActivity(),uriMain);

                                cropImageUri = Uri.parse(path);

                                final Bitmap bitmap= PhotoUtils.getBitmapFromUri(cropImageUri, getActivity());

                                if (bitmap != null) {
                                    tv_error_img.setVisibility(View.GONE);

                                    // The upload copy is the quality-reduced JPEG from
                                    // compressImage, not the source file.
                                    String picPath= compressImage(bitmap);

                                    if("1".equals(type)){
                                        showImages(cropImageUri, iv_working_img1,picPath);

                                    }else if("2".equals(type)){

                                        showImages(cropImageUri, iv_working_img2,picPath);
                                    }else if("3".equals(type)){

                                        showImages(cropImageUri, iv_working_img3,picPath);

                                    }else if("4".equals(type)){

                                        showImages(cropImageUri, iv_working_img4,picPath);

                                    }else if("5".equals(type)){

                                        showImages(cropImageUri, iv_working_img5,picPath);

                                    }else if("6".equals(type)){

                                        showImages(cropImageUri, iv_working_img6,picPath);

                                    }
                                }

                            } else {
                                // Shown when external storage is not mounted, in which case no
                                // picture is processed.
                                ToastCommon.showToast(getActivity(), "设备没有SD卡！");
                            }
                        }
                    }
                    break;
            }
        }

    }

    public static boolean hasSdcard() {
        // True only for MEDIA_MOUNTED. A read-only mount returns false and blocks every picture
        // path.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }


    /**
     * 接收拍照或相册选取的图片
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, so the slot keeps any picture it already had.
        if (resultCode == Activity.RESULT_OK){
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:
                    if (hasSdcard()) {
                        // 图片路径
                        cropImageUri = Uri.parse(PhotoUtils.getPath(getActivity(), data.getData()));

                        final Bitmap galleryBitmap = PhotoUtils.getBitmapFromUri(cropImageUri, getActivity());

                        if (galleryBitmap != null) {
                            tv_error_img.setVisibility(View.GONE);

                            // Gallery pictures keep their size and only lose JPEG quality until
                            // they fit, whereas camera pictures are scaled down instead.
                            String picPath = compressImage(galleryBitmap);

                            if("1".equals(type)){
                                showImages(cropImageUri, iv_working_img1,picPath);

                            }else if("2".equals(type)){

                                showImages(cropImageUri, iv_working_img2,picPath);
                            }else if("3".equals(type)){

                                showImages(cropImageUri, iv_working_img3,picPath);

                            }else if("4".equals(type)){

                                showImages(cropImageUri, iv_working_img4,picPath);

                            }else if("5".equals(type)){

                                showImages(cropImageUri, iv_working_img5,picPath);

                            }else if("6".equals(type)){

                                showImages(cropImageUri, iv_working_img6,picPath);

                            }
                        }
                    } else {
                        ToastCommon.showToast(getActivity(), "设备没有SD卡！");
                    }
                    break;
                case CODE_CAMERA_REQUEST:

                    fileCropUri.getAbsolutePath();

                    //拍照后，原本图片路径
                    cropImageUri = Uri.fromFile(new File(fileUri.getAbsolutePath()));

                    final Bitmap bitmap= PhotoUtils.getBitmapFromUri(cropImageUri, getActivity());

                    if (bitmap != null) {
                        tv_error_img.setVisibility(View.GONE);
                        // Divides each side by 4 before saving. For example, a 4032x3024 photo is
                        // saved as 1008x756 at quality 100.
                        String picPath2=compress(4,bitmap);
                        if("1".equals(type)){
                            showImages(cropImageUri, iv_working_img1,picPath2);

                        }else if("2".equals(type)){

                            showImages(cropImageUri, iv_working_img2,picPath2);
                        }else if("3".equals(type)){

                            showImages(cropImageUri, iv_working_img3,picPath2);

                        }else if("4".equals(type)){

                            showImages(cropImageUri, iv_working_img4,picPath2);

                        }else if("5".equals(type)){

                            showImages(cropImageUri, iv_working_img5,picPath2);

                        }else if("6".equals(type)){

                            showImages(cropImageUri, iv_working_img6,picPath2);

                        }
                    }

                    break;
            }
        }
    }



    private void showImages(Uri imageUri, ImageView imageView, String picPath) {
        if (picPath == null) {
            // An unsaved photo is neither kept nor shown; the slot keeps the one it had.
            return;
        }
        // The view is compared by reference to choose which path field to fill. Exactly one
        // matches, because each slot has its own view.
        if (imageView == iv_working_img1) {
            image1=picPath;
        }
        if (imageView == iv_working_img2) {
            image2=picPath;
        }
        if (imageView == iv_working_img3) {
            image3=picPath;
        }
        if (imageView == iv_working_img4) {
            image4=picPath;
        }
        if (imageView == iv_working_img5) {
            image5=picPath;
        }
        if (imageView == iv_working_img6) {
            image6=picPath;
        }
        // The tag marks the slot as filled (Glide 4 keeps its own request under a tag id).
        imageView.setTag(picPath);
        //采用Glide框架加载图片
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // Glide shows the source URI, while the file that will be uploaded is the compressed copy
        // at picPath.
        Glide.with(getActivity())//结合到Activity、Fragment生命周期中，请求图片更有效
                .asBitmap()      //强制 Glide 返回一个 Bitmap 对象
                .load(imageUri)   //传本地图片路径
                .apply(options)
                .into(imageView);

        // Reveals the slot after the highest filled one; the first matching branch wins. With slot
        // 1 filled, slots 1 and 2 show, 3 stays INVISIBLE and 4 to 6 are GONE. With slots 1 to 3
        // filled, 1 to 4 show and 5 and 6 stay INVISIBLE. Once all six are filled no branch
        // matches and visibility stays as it was.
        if (iv_working_img1.getTag() != null && iv_working_img2.getTag() == null) {

            iv_working_img2.setVisibility(View.VISIBLE);
            iv_working_img1.setVisibility(View.VISIBLE);

            iv_working_img3.setVisibility(View.INVISIBLE);
            iv_working_img4.setVisibility(View.GONE);
            iv_working_img5.setVisibility(View.GONE);
            iv_working_img6.setVisibility(View.GONE);

        } else if (iv_working_img2.getTag() != null && iv_working_img3.getTag() == null) {
            iv_working_img1.setVisibility(View.VISIBLE);
            iv_working_img2.setVisibility(View.VISIBLE);
            iv_working_img3.setVisibility(View.VISIBLE);

            iv_working_img4.setVisibility(View.GONE);
            iv_working_img5.setVisibility(View.GONE);
            iv_working_img6.setVisibility(View.GONE);

        }else if (iv_working_img3.getTag() != null && iv_working_img4.getTag() == null) {
            iv_working_img1.setVisibility(View.VISIBLE);
            iv_working_img2.setVisibility(View.VISIBLE);
            iv_working_img3.setVisibility(View.VISIBLE);

            iv_working_img4.setVisibility(View.VISIBLE);
            iv_working_img5.setVisibility(View.INVISIBLE);
            iv_working_img6.setVisibility(View.INVISIBLE);

        }else if (iv_working_img4.getTag() != null && iv_working_img5.getTag() == null) {
            iv_working_img1.setVisibility(View.VISIBLE);
            iv_working_img2.setVisibility(View.VISIBLE);
            iv_working_img3.setVisibility(View.VISIBLE);

            iv_working_img4.setVisibility(View.VISIBLE);
            iv_working_img5.setVisibility(View.VISIBLE);
            iv_working_img6.setVisibility(View.INVISIBLE);

        }else if (iv_working_img5.getTag() != null && iv_working_img6.getTag() == null) {
            iv_working_img1.setVisibility(View.VISIBLE);
            iv_working_img2.setVisibility(View.VISIBLE);
            iv_working_img3.setVisibility(View.VISIBLE);

            iv_working_img4.setVisibility(View.VISIBLE);
            iv_working_img5.setVisibility(View.VISIBLE);
            iv_working_img6.setVisibility(View.VISIBLE);
        }

    }

    /**
     * uri转uri真实路径
     *
     * @param contentUri
     * @return
     */
    private String getRealPathFromURI(Uri contentUri) {
        // Reads the DATA column of the first row. When the resolver returns no cursor, the URI's
        // own path is used instead, and any exception while reading falls back to
        // PhotoUtils.getPath.
        String res = null;
        Cursor cursor = getActivity().getContentResolver().query(contentUri, null, null, null,
                null);
        if (cursor == null) {
            res = contentUri.getPath();
        } else {
            try {
                cursor.moveToFirst();
                // getColumnIndex returns -1 when DATA is absent, and getString then throws, which
                // leads into the fallback.
                int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                res = cursor.getString(column_index);
                cursor.close();
            } catch (Exception e) {
                return PhotoUtils.getPath(getActivity(),contentUri);
            }
        }
        return res;
    }

    public String compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中

        // The first re-encode uses quality 90, and each further pass lowers it by 10.
        int options = 90;

        // The size is compared in whole kilobytes by integer division against 3072. For example,
        // 3,145,727 bytes is 3071 KB and is kept at quality 100, while 3,146,752 bytes is 3073 KB
        // and is re-encoded.
        while (baos.toByteArray().length / 1024 > 3 * 1024) {//判断如果图片大于3M,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;//每次都减少10

        }

        try {
            // Each call writes a new file named from the current milliseconds. On any I/O failure
            // it logs and returns null, which showImages treats as no picture.
            File imageFile = new File(getActivity().getExternalFilesDir("user") , "/" + System.currentTimeMillis() + "photo.jpg");
            FileOutputStream fos = new FileOutputStream(imageFile);

            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
            return imageFile.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    private Bitmap compressImageFromFile(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();

        // The first decode reads only the dimensions into newOpts and returns no bitmap.
        newOpts.inJustDecodeBounds = true;//只读边,不读内容

        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

        newOpts.inJustDecodeBounds = false;

        int w = newOpts.outWidth;

        int h = newOpts.outHeight;

        // The targets are 480 wide and 800 tall. A 2000x1000 image gives inSampleSize
        // (int)(2000/480) = 4, and a 1000x2400 one gives (int)(2400/800) = 3. Square images, and
        // any image within bounds, keep 1.
        float hh = 800f;

        float ww = 480f;

        int be = 1;

        if (w > h && w > ww) {//如果宽度大的话根据宽度固定大小缩放

            be = (int) (newOpts.outWidth / ww);

        } else if (w < h && h > hh) {//如果高度高的话根据高度固定大小缩放

            be = (int) (newOpts.outHeight / hh);

        }

        // Guards against a ratio that truncates to 0; the factor is never below 1.
        if (be <= 0) be = 1;

        newOpts.inSampleSize = be;//设置采样率

        newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;//该模式是默认的,可不设


        newOpts.inPurgeable = true;// 同时设置才会有效

        newOpts.inInputShareable = true;//。当系统内存不够时候图片自动被回收

        // The second decode uses the sample size and returns the reduced bitmap, or null if the
        // file cannot be decoded.
        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

        return bitmap;

    }

    public String compress(int scale, Bitmap resizeBmp) {

        // Integer division sets the new size, so each side of resizeBmp must be at least `scale`
        // pixels; otherwise createScaledBitmap is given a zero dimension and throws.
        Bitmap newBmp = Bitmap.createScaledBitmap(resizeBmp,
                resizeBmp.getWidth() / scale,
                resizeBmp.getHeight() / scale,
                true);

        //ByteArrayOutputStream流,将字节数组作为输出
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        //第一个参数:图片的压缩格式
        //第二个参数:压缩质量,100表示不压缩
        //第三个参数:是一个输出流,将压缩的数据写到这个输出流中
        newBmp.compress(Bitmap.CompressFormat.JPEG, 100, out);

        try {
            // Written to a new file named from the current milliseconds. It returns the path on
            // success, or null after logging an I/O failure.
            File imageFile = new File(getActivity().getExternalFilesDir("user") , "/" + System.currentTimeMillis() + "photo.jpg");
            FileOutputStream fos = new FileOutputStream(imageFile);

            fos.write(out.toByteArray());
            fos.flush();
            fos.close();
            return imageFile.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * created the fragment. Message 0 is sent only by the picker callback in initView.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Closes the chooser that was left open while the system picker was shown.
                    mDialog.dismiss();
                    if (uriMain != null){
                        fileCropUri = PhotoUtils.createImageFile(getActivity(), true);
                        cropImageUri = Uri.fromFile(fileCropUri);
                        if (hasSdcard()) {

                            // The same steps as the storage branch of onRequestPermissionsResult:
                            // resolve the path, decode, compress, then route by `type`.
                            String path= PhotoUtils.getPath(getActivity(),uriMain);

                            cropImageUri = Uri.parse(path);

                            final Bitmap bitmap= PhotoUtils.getBitmapFromUri(cropImageUri, getActivity());
                            if (bitmap != null) {
                                tv_error_img.setVisibility(View.GONE);
                                // A null path, from a failed write, is passed on; showImages then
                                // returns and leaves the slot unchanged.
                                String picPath=compressImage(bitmap);
                                if("1".equals(type)){
                                    showImages(cropImageUri, iv_working_img1,picPath);
                                }else if("2".equals(type)){
                                    showImages(cropImageUri, iv_working_img2,picPath);
                                }else if("3".equals(type)){
                                    showImages(cropImageUri, iv_working_img3,picPath);
                                }else if("4".equals(type)){
                                    showImages(cropImageUri, iv_working_img4,picPath);
                                }else if("5".equals(type)){
                                    showImages(cropImageUri, iv_working_img5,picPath);
                                }else if("6".equals(type)){
                                    showImages(cropImageUri, iv_working_img6,picPath);
                                }
                            }
                        } else {
                            ToastCommon.showToast(getActivity(), "设备没有SD卡！");
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };



}
