/*
 * Collects a real name, an ID number and up to six ID photos, then posts them together as one
 * multipart verification request. Tapping a photo slot records its number in type and opens a
 * bottom dialog. The dialog's buttons come back through onClick to start the camera or a gallery
 * pick, asking for camera or storage permission first when needed. onActivityResult decodes the
 * returned picture, writes a smaller JPEG copy into the app's external "user" folder and passes it
 * to showImages, which stores the copy's path in the matching image field. On submit, onClick
 * validates the form, httpUserApprove gathers the stored paths, and upload sends them on the
 * Volley queue built in initView.
 */
package com.ixvovex.goldgoldgold.user.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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

public class Passport1Fragment extends BaseFragment implements View.OnClickListener {
    private TextView bt_authentication_commit;
    private EditText et_working_card, et_true_name;
    private ImageView iv_working_img1, iv_working_img2, iv_working_img3, iv_working_img4, iv_working_img5, iv_working_img6;
    private LinearLayout ll_fail_info;
    private TextView tv_failed_reson;
    private ImageView iv_fail_close;
    private TextView tv_person_or_company;

    private File fileCropUri = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo.jpg");
    private File fileUri;
    private Uri imageUri;
    private Uri cropImageUri;
    private Dialog mDialog;
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 0x04; // 访问相册存储权限
    private static final int WITHOUT_CAMERA_STORAGE_PERMISSIONS_REQUEST_CODE = 0x05; // 拍照时缺少存储权限
    private static final int WITHOUT_STORAGE_CAMERA_PERMISSIONS_REQUEST_CODE = 0x06; // 缺少相机权限

    /**
     * Absolute paths of the compressed copies for slots 1 to 6. Each stays null until a picture
     * for that slot is processed, and null slots are left out of the upload.
     */
    private String image1;
    private String image2;
    private String image3;
    private String image4;
    private String image5;
    private String image6;
    /**
     * Value of the "cause" extra on the launching activity's intent, read once in initView.
     */
    private String cause;
    /**
     * Number of the slot tapped last, "1" to "6". It is shared state between a tap and the later
     * activity result, so a picture is always filed under the slot tapped most recently.
     */
    private String type;

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    private static final int CODE_RESULT_REQUEST = 0xa2;

    /**
     * Volley queue built over MultiPartStack in initView; every verification upload is added to
     * it.
     */
    private RequestQueue mSingleQueue;

    /**
     * Binds the name, ID and slot views and routes the six slots and the submit button to onClick.
     * The upload queue is created here, so initView must have run before any submit.
     */
    @Override
    protected void initView(View view) {
        et_true_name = (EditText) view.findViewById(R.id.et_true_name);
        et_working_card = (EditText) view.findViewById(R.id.et_working_card);
        iv_working_img1 = (ImageView) view.findViewById(R.id.iv_working_img1);
        iv_working_img2 = (ImageView) view.findViewById(R.id.iv_working_img2);
        iv_working_img3 = (ImageView) view.findViewById(R.id.iv_working_img3);
        iv_working_img4 = (ImageView) view.findViewById(R.id.iv_working_img4);
        iv_working_img5 = (ImageView) view.findViewById(R.id.iv_working_img5);
        iv_working_img6 = (ImageView) view.findViewById(R.id.iv_working_img6);
        tv_failed_reson = (TextView) view.findViewById(R.id.tv_failed_reson);
        bt_authentication_commit = (TextView) view.findViewById(R.id.bt_authentication_commit);
        ll_fail_info = (LinearLayout) view.findViewById(R.id.ll_fail_info);
        iv_fail_close = (ImageView) view.findViewById(R.id.iv_fail_close);
        tv_person_or_company = (TextView) view.findViewById(R.id.tv_person_or_company);
        iv_working_img1.setOnClickListener(this);
        iv_working_img2.setOnClickListener(this);
        iv_working_img3.setOnClickListener(this);
        iv_working_img4.setOnClickListener(this);
        iv_working_img5.setOnClickListener(this);
        iv_working_img6.setOnClickListener(this);
        bt_authentication_commit.setOnClickListener(this);
        iv_fail_close.setOnClickListener(this);
        mSingleQueue = Volley.newRequestQueue(getActivity(), new MultiPartStack());
        cause = getActivity().getIntent().getStringExtra("cause");
    }

    @Override
    protected void initData() {

    }

    /**
     * Picks the slot caption and name hint by account type each time the screen returns. Type 0
     * gets the personal texts and type 10 the company texts. Any other type, or no logged-in user,
     * leaves the layout's own texts in place.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (UserBean.getUserBean() != null && UserBean.getUserBean().getUser() != null) {
            if (UserBean.getUserBean().getUser().getUserType() == 0) {
                // 个人
                tv_person_or_company.setText(getString(R.string.three_id_photos));
                et_true_name.setHint(getString(R.string.real_name));
            } else if (UserBean.getUserBean().getUser().getUserType() == 10) {
                // 企业
                tv_person_or_company.setText(getString(R.string.upload_id_photos));
                et_true_name.setHint(getString(R.string.company_real_name));
            }
        }
    }

    /**
     * Handles both the views bound in initView and the three buttons of the source dialog, since
     * headPortraitDialog registers this fragment as their listener too. A slot tap only records
     * its number and opens the dialog; the picture arrives later in onActivityResult.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_working_img1:
                type = "1";
                headPortraitDialog();
                break;
            case R.id.iv_working_img2:
                type = "2";
                headPortraitDialog();
                break;
            case R.id.iv_working_img3:
                type = "3";
                headPortraitDialog();
                break;
            case R.id.iv_working_img4:
                type = "4";
                headPortraitDialog();
                break;
            case R.id.iv_working_img5:
                type = "5";
                headPortraitDialog();
                break;
            case R.id.iv_working_img6:
                type = "6";
                headPortraitDialog();
                break;
            // The checks run in order; the first failure shows a toast and stops, so
            // httpUserApprove runs only when all of them pass.
            case R.id.bt_authentication_commit:
                // 实名认证
                if (TextUtils.isEmpty(et_true_name.getText().toString())) {
                    Toast.makeText(getActivity(), getString(R.string.company_true_name), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The untrimmed field must equal the name already stored on the user exactly, so a
                // trailing space fails here before the length check is reached.
                if (!UserBean.getUserBean().getUser().getName().equals(et_true_name.getText().toString())) {
                    Toast.makeText(getActivity(), getString(R.string.company_name_not_match), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Name length limits of 2 to 200 are measured by TextLengthUtils on the trimmed
                // text.
                if (TextLengthUtils.String_length((et_true_name.getText().toString().trim())) < 2 || TextLengthUtils.String_length(et_true_name.getText().toString().trim()) > 200) {
                    Toast.makeText(getActivity(), getString(R.string.name_lenth), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(et_working_card.getText().toString())) {
                    Toast.makeText(getActivity(), getString(R.string.true_id), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The ID number must be 2 to 40 characters after trimming; for example "  A1  "
                // counts as 2 and passes.
                if (et_working_card.getText().toString().trim().length() < 2 || et_working_card.getText().toString().trim().length() > 40) {
                    Toast.makeText(getActivity(), getString(R.string.card_lenth), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Java binds && tighter than ||, so submission is blocked when slots 1, 2 and 3
                // all lack a view tag, or when any one of slots 4, 5 or 6 lacks one.
                if (iv_working_img1.getTag() == null && iv_working_img3.getTag() == null && iv_working_img2.getTag() == null || iv_working_img4.getTag() == null || iv_working_img5.getTag() == null || iv_working_img6.getTag() == null) {
                    Toast.makeText(getActivity(), getString(R.string.upload_company_photos), Toast.LENGTH_SHORT).show();
                    return;
                }
                httpUserApprove();
                break;
            // The dialog is dismissed before the permission check, so it is gone whether or not a
            // permission prompt follows.
            case R.id.take_photo:
                mDialog.dismiss();
                autoObtainCameraPermission();
                break;
            case R.id.select_from_album:
                mDialog.dismiss();
                autoObtainStoragePermission();
                break;
            case R.id.cancel:
                mDialog.dismiss();
                break;
        }
    }

    /**
     * 去掉字符串两边的空格
     *
     * @param str
     * @return
     */
    public String saveStrInnerSpace(String str) {
        // Null or empty input is returned unchanged. Otherwise trim() strips both ends, and the
        // loops repeat that while a space remains at either end. Inner spaces stay, so "  Li Ming
        // " becomes "Li Ming".
        String newStr = str;
        if (TextUtils.isEmpty(str)) {
            return str;
        }

        newStr = str.trim();
        while (newStr.startsWith(" ")) {
            newStr = newStr.substring(1, newStr.length()).trim();
        }

        while (newStr.endsWith(" ")) {
            newStr = newStr.substring(0, newStr.length() - 1).trim();
        }
        return newStr;
    }

    /**
     * Sends two form fields: the name cleaned by
     * ImprovingEnterpriseInfoActivity.saveStrInnerSpace, and the trimmed ID number.
     */
    private void httpUserApprove() {

        Map<String, String> params = new HashMap<>();


        params.put("authName", ImprovingEnterpriseInfoActivity.saveStrInnerSpace(et_true_name.getText().toString()));
        params.put("idNumber", et_working_card.getText().toString().trim());

        // Files are added in slot order and null slots are skipped. With pictures in slots 1, 2
        // and 4, the list holds three files in that order, with no slot numbers attached.
        List<File> files = new ArrayList<>();

        if (image1 != null) {
            File file = new File(image1);
            files.add(file);
        }

        if (image2 != null) {
            File file = new File(image2);
            files.add(file);
        }

        if (image3 != null) {
            File file = new File(image3);
            files.add(file);
        }

        if (image4 != null) {
            File file = new File(image4);
            files.add(file);
        }

        if (image5 != null) {
            File file = new File(image5);
            files.add(file);
        }

        if (image6 != null) {
            File file = new File(image6);
            files.add(file);
        }
        upload(files, params);
    }

    /**
     * Shows a LoadDialog while the request runs. All files go under the single part name "imgs"
     * next to the string params, and the current user's session token is built into the request
     * URL.
     */
    private void upload(List<File> files, Map<String, String> params) {
        final LoadDialog loadDialog = new LoadDialog(getActivity());
        loadDialog.show();
        MultipartRequest1 multipartRequest = new MultipartRequest1(WebSite.userApprove(UserBean.getUserBean().getSessionToken()), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The error path dismisses the dialog before checking isAdded, so it closes even
                // if the screen is already gone.
                loadDialog.dismiss();
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getActivity(), (getString(R.string.log_string)), Toast.LENGTH_SHORT).show();
            }
        }, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // "00000" means the submission was accepted for review, and the hosting activity
                // is closed.
                // The screen may be gone before the reply: there is nothing left to show it on.
                if (!isAdded()) {
                    return;
                }
                if (jsonObject.optString("retCode").equals("00000")) {
                    loadDialog.dismiss();
                    Toast.makeText(getActivity(), getString(R.string.wait_for_review), Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                } else if (jsonObject.optString("retCode").equals("00007")) {
                    loadDialog.dismiss();
                    if (UserBean.getUserBean().getUser().getUserType() == 0) {
                        Toast.makeText(getActivity(), getString(R.string.name_not_match), Toast.LENGTH_SHORT).show();
                    } else if (UserBean.getUserBean().getUser().getUserType() == 10) {
                        Toast.makeText(getActivity(), getString(R.string.company_name_not_match), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Any other code is handed to ServerResponseErrorCode together with the raw
                    // response.
                    loadDialog.dismiss();
                    ServerResponseErrorCode.errorServerCode(getActivity(), getActivity().getApplicationContext(), jsonObject.optString("retCode"), WebSite.getPortrait(UserBean.getUserBean().getSessionToken()), jsonObject);
                }
            }
        }, "imgs", files, params);
        mSingleQueue.add(multipartRequest);
    }


    /**
     * 选择图片来源的对话框
     */
    private void headPortraitDialog() {
        // Builds a new full-width dialog on each tap and replaces mDialog with it. This way the
        // take_photo, select_from_album and cancel cases in onClick always dismiss the dialog
        // currently shown.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_head_portrait, null);
        mDialog = new Dialog(getActivity(), R.style.transparentFrameWindowStyle);
        mDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = mDialog.getWindow();
        window.setWindowAnimations(R.style.anim_style);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Setting y to the screen height, with width MATCH_PARENT and height WRAP_CONTENT, places
        // the window against the bottom edge.
        wl.y = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mDialog.onWindowAttributesChanged(wl);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
        // The listener is the fragment itself, so these three buttons are handled in onClick.
        mDialog.findViewById(R.id.take_photo).setOnClickListener(this);
        mDialog.findViewById(R.id.select_from_album).setOnClickListener(this);
        mDialog.findViewById(R.id.cancel).setOnClickListener(this);
    }


    /**
     * 自动获取相机拍照权限
     */
    private void autoObtainCameraPermission() {
        // Asks for camera first and storage second, one request per call. A camera grant calls
        // this method again through onRequestPermissionsResult, which then reaches the storage
        // check.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            //先判断有没有权限 ，没有就在这里进行权限的申请
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.CAMERA}, WITHOUT_STORAGE_CAMERA_PERMISSIONS_REQUEST_CODE);
        } else {
            // With both permissions granted, the photo is taken only if external storage is
            // mounted; otherwise the tap ends with no message.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                //先判断有没有权限 ，没有就在这里进行权限的申请
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WITHOUT_CAMERA_STORAGE_PERMISSIONS_REQUEST_CODE);
            } else {
                //这里是拍照
                if (hasSdcard()) {
                    // A new timestamped file in the app's external "user" folder receives the
                    // photo. It is kept in fileUri because the camera result does not locate the
                    // file by itself.
                    fileUri = new File(getActivity().getExternalFilesDir("user"), "/" + System.currentTimeMillis() + "photo.jpg");
                    imageUri = Uri.fromFile(fileUri);
                    // The camera app gets a FileProvider content URI. The authority must match a
                    // provider declared for the app whose paths cover this folder, or
                    // getUriForFile throws.
                    imageUri = FileProvider.getUriForFile(getActivity(), "com.ixvovex.goldgoldgold", fileUri);
                    //启动相机程序
                    Intent intent = new Intent();
                    intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, CODE_CAMERA_REQUEST);
                }
            }
        }

    }

    /**
     * 自动获取存储权限
     */
    private void autoObtainStoragePermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    STORAGE_PERMISSIONS_REQUEST_CODE);
        } else {
            //这里是去相册选取图片
            Intent intentToPickPic = new Intent(Intent.ACTION_GET_CONTENT);
            intentToPickPic.setType("image/*");
            startActivityForResult(intentToPickPic, CODE_GALLERY_REQUEST);
        }
    }

    /**
     * When the first result is a grant, resumes the flow that asked for it: the storage code
     * retries the gallery pick, and the camera code reruns autoObtainCameraPermission to reach its
     * storage check. A denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case STORAGE_PERMISSIONS_REQUEST_CODE: // 读写内存权限
                    autoObtainStoragePermission();
                    break;
                case WITHOUT_STORAGE_CAMERA_PERMISSIONS_REQUEST_CODE: // 相机权限
                    autoObtainCameraPermission();
                    break;
                case WITHOUT_CAMERA_STORAGE_PERMISSIONS_REQUEST_CODE: // 读写内存权限
                    break;
            }
        }
    }

    /**
     * 检查设备是否存在SDCard的工具方法
     */
    public static boolean hasSdcard() {
        // True only for MEDIA_MOUNTED, so read-only or absent storage counts as missing.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // 有存储的SDCard
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only RESULT_OK is handled, so a cancelled camera or picker leaves the slot and its stored
     * path unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:
                    if (hasSdcard()) {
                        // PhotoUtils turns the picker's content URI into a file path, which is
                        // parsed back into a Uri for decoding and display.
                        cropImageUri = Uri.parse(PhotoUtils.getPath(getActivity(), data.getData()));
                        Bitmap bitmapFromUri = PhotoUtils.getBitmapFromUri(cropImageUri, getActivity());
                        if (bitmapFromUri != null) {
                            // Gallery pictures keep their full size and are only re-encoded by
                            // compressImage until they are at most about 3 MB.
                            String newImagePath = compressImage(bitmapFromUri);
                            if ("1".equals(type)) {
                                showImages(cropImageUri, iv_working_img1, newImagePath);
                            } else if ("2".equals(type)) {
                                showImages(cropImageUri, iv_working_img2, newImagePath);
                            } else if ("3".equals(type)) {
                                showImages(cropImageUri, iv_working_img3, newImagePath);
                            } else if ("4".equals(type)) {
                                showImages(cropImageUri, iv_working_img4, newImagePath);
                            } else if ("5".equals(type)) {
                                showImages(cropImageUri, iv_working_img5, newImagePath);
                            } else if ("6".equals(type)) {
                                showImages(cropImageUri, iv_working_img6, newImagePath);
                            }
                        }
                    } else {
                        ToastCommon.showToast(getActivity(), "设备没有SD卡！");
                    }
                    break;
                case CODE_CAMERA_REQUEST:
                    // fileUri is the file created in autoObtainCameraPermission just before the
                    // camera was launched; the photo was written there.
                    File file = new File(fileUri.getAbsolutePath());
                    cropImageUri = Uri.fromFile(file);
                    Bitmap bitmapFromUri = PhotoUtils.getBitmapFromUri(cropImageUri, getActivity());
                    if (bitmapFromUri != null) {
                        // Camera photos are shrunk to a quarter of each side, for example 4000 by
                        // 3000 to 1000 by 750, then saved at quality 100.
                        String newImagePath = compress(4, bitmapFromUri);
                        if ("1".equals(type)) {
                            showImages(cropImageUri, iv_working_img1, newImagePath);
                        } else if ("2".equals(type)) {
                            showImages(cropImageUri, iv_working_img2, newImagePath);
                        } else if ("3".equals(type)) {
                            showImages(cropImageUri, iv_working_img3, newImagePath);
                        } else if ("4".equals(type)) {
                            showImages(cropImageUri, iv_working_img4, newImagePath);
                        } else if ("5".equals(type)) {
                            showImages(cropImageUri, iv_working_img5, newImagePath);
                        } else if ("6".equals(type)) {
                            showImages(cropImageUri, iv_working_img6, newImagePath);
                        }
                    }
                    break;
            }
        }
    }

    //显示图片
    private void showImages(Uri newPathUri, ImageView imageView, String newPath) {
        // Stores the compressed path for upload, while Glide shows the original picture at
        // newPathUri, so the image on screen is not the file that gets sent.
        if (imageView == iv_working_img1)
            image1 = newPath;
        if (imageView == iv_working_img2)
            image2 = newPath;
        if (imageView == iv_working_img3)
            image3 = newPath;
        if (imageView == iv_working_img4)
            image4 = newPath;
        if (imageView == iv_working_img5)
            image5 = newPath;
        if (imageView == iv_working_img6)
            image6 = newPath;
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this)
                .asBitmap()
                .load(newPathUri)
                .apply(options)
                .into(imageView);
        // Only the first matching branch runs, and it reveals the slot after the last tagged one.
        // For example, tags on slots 1 and 2 but not 3 show slots 1 to 3 and hide 4 to 6.
        // INVISIBLE keeps the hidden slots' space, and with no slot tagged no branch matches and
        // visibility stays as it is.
        if (iv_working_img1.getTag() != null && iv_working_img2.getTag() == null) {
            iv_working_img1.setVisibility(View.VISIBLE);
            iv_working_img2.setVisibility(View.VISIBLE);
            iv_working_img3.setVisibility(View.INVISIBLE);
            iv_working_img4.setVisibility(View.INVISIBLE);
            iv_working_img5.setVisibility(View.INVISIBLE);
            iv_working_img6.setVisibility(View.INVISIBLE);
        } else if (iv_working_img2.getTag() != null && iv_working_img3.getTag() == null) {
            iv_working_img1.setVisibility(View.VISIBLE);
            iv_working_img2.setVisibility(View.VISIBLE);
            iv_working_img3.setVisibility(View.VISIBLE);
            iv_working_img4.setVisibility(View.INVISIBLE);
            iv_working_img5.setVisibility(View.INVISIBLE);
            iv_working_img6.setVisibility(View.INVISIBLE);
        } else if (iv_working_img3.getTag() != null && iv_working_img4.getTag() == null) {
            iv_working_img1.setVisibility(View.VISIBLE);
            iv_working_img2.setVisibility(View.VISIBLE);
            iv_working_img3.setVisibility(View.VISIBLE);
            iv_working_img4.setVisibility(View.VISIBLE);
            iv_working_img5.setVisibility(View.INVISIBLE);
            iv_working_img6.setVisibility(View.INVISIBLE);
        } else if (iv_working_img4.getTag() != null && iv_working_img5.getTag() == null) {
            iv_working_img1.setVisibility(View.VISIBLE);
            iv_working_img2.setVisibility(View.VISIBLE);
            iv_working_img3.setVisibility(View.VISIBLE);
            iv_working_img4.setVisibility(View.VISIBLE);
            iv_working_img5.setVisibility(View.VISIBLE);
            iv_working_img6.setVisibility(View.INVISIBLE);
        } else if (iv_working_img5.getTag() != null && iv_working_img6.getTag() == null) {
            iv_working_img1.setVisibility(View.VISIBLE);
            iv_working_img2.setVisibility(View.VISIBLE);
            iv_working_img3.setVisibility(View.VISIBLE);
            iv_working_img4.setVisibility(View.VISIBLE);
            iv_working_img5.setVisibility(View.VISIBLE);
            iv_working_img6.setVisibility(View.VISIBLE);
        }
    }


    //获取绝对路径方法
    private String getRealPathFromURI(Uri contentUri) {
        // Reads the DATA column from the first row the resolver returns. A null cursor falls back
        // to the URI's own path, and an exception while reading falls back to PhotoUtils.getPath.
        Cursor cursor = getActivity().getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            try {
                cursor.moveToFirst();
                int columnIdex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                String path = cursor.getString(columnIdex);
                cursor.close();
                return path;
            } catch (Exception e) {
                return PhotoUtils.getPath(getActivity(), contentUri);
            }
        }

    }

    /**
     * 图片质量压缩
     *
     * @param bitmap
     * @return
     */
    public String compressImage(Bitmap bitmap) {
        // First encodes at quality 100. While the result is over 3 * 1024 KB, it re-encodes at 90,
        // then 80, stepping down by 10 each time. Integer division means 3,146,752 bytes is 3073
        // KB and loops again, while 3,146,751 bytes is 3072 KB and stops.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        while (baos.toByteArray().length / 1024 > 3 * 1024) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        try {
            FileOutputStream fis = null;
            // Each save uses a new millisecond-timestamp name, so earlier copies are kept. If the
            // write fails, null is returned; showImages stores it, and that slot's file is left
            // out of the upload.
            File file = new File(getActivity().getExternalFilesDir("user"), "/" + System.currentTimeMillis() + "photo.jpg");
            //将压缩后的图片,保存到SD卡中.
            fis = new FileOutputStream(file);
            fis.write(baos.toByteArray());
            fis.flush();
            fis.close();
            return file.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 图片尺寸压缩
     *
     * @param targetVale 宽高的缩小倍数
     * @param bitmap     压缩前的bitmap
     * @return
     */
    public String compress(int targetVale, Bitmap bitmap) {
        //creat the first bitmap
        Bitmap outBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / targetVale, bitmap.getHeight() / targetVale, true);
        // Width and height are each divided by targetVale with integer division, so 4001 by 3001
        // with 4 gives 1000 by 750.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        outBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        try {
            FileOutputStream fis = null;
            // Saved under a new timestamped name in the "user" folder; the absolute path is
            // returned, or null when writing fails.
            File file = new File(getActivity().getExternalFilesDir("user"), "/" + System.currentTimeMillis() + "photo.jpg");
            //将压缩后的图片,保存到SD卡中.
            fis = new FileOutputStream(file);
            fis.write(baos.toByteArray());
            fis.flush();
            fis.close();
            return file.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes in two passes: the first, with inJustDecodeBounds, reads only the size, and the
     * second decodes the pixels with a sample size taken from it.
     */
    private Bitmap compressImageFromFile(String imageFileName) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFileName, newOpts); //只读取图片尺寸

        newOpts.inJustDecodeBounds = false;
        int width = newOpts.outWidth;
        int height = newOpts.outHeight;
        float maxSize = 480;
        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int wSize = 1;

        // Landscape images wider than 480 use outWidth / 480, portrait images taller than 800 use
        // outHeight / 800, and square images stay at 1. For example, 3000 by 4000 gives 5, which
        // BitmapFactory rounds down to the power of two 4.
        if (width > height && width > maxSize) {
            wSize = (int) (newOpts.outWidth / maxSize);
        } else if (width < height && height > 800) {
            wSize = (int) (newOpts.outHeight / 800.0f);
        }
        if (wSize <= 0) {
            wSize = 1;
        }

        newOpts.inSampleSize = wSize;
        newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        newOpts.inPurgeable = true;
        newOpts.inInputShareable = true;
        return BitmapFactory.decodeFile(imageFileName, newOpts);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_id_card1;
    }

}
