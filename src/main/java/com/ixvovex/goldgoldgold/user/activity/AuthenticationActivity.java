/*
 * Collects a real-name verification for the signed-in user: a name, an ID number and up to three
 * photos, which are sent as one multipart request. Tapping a photo slot records its number in type
 * and opens a bottom dialog. The camera or gallery choice passes through permission checks, then
 * onActivityResult decodes the picture and writes a compressed JPEG copy. showImages stores that
 * copy's path in image1, image2 or image3. Submit validates the fields by user type (0 personal,
 * 10 company), then httpUserApprove gathers the stored paths and upload posts them through the
 * shared Volley queue; on success the local copies are deleted and the screen closes.
 */
package com.ixvovex.goldgoldgold.user.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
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
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.dialog.LoadDialog;
import com.ixvovex.goldgoldgold.help.ServerResponseErrorCode;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.http.upload.MultiPartStack;
import com.ixvovex.goldgoldgold.http.upload.MultipartRequest1;
import com.ixvovex.goldgoldgold.start.activity.ImprovingEnterpriseInfoActivity;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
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

public class AuthenticationActivity  extends NewBaseActivity implements View.OnClickListener {

    private EditText et_true_name;
    private EditText et_working_card;
    /**
     * Clicking one of the three photo slots sets type to 1, 2 or 3 so the returned picture fills
     * that slot; iv_fail_close hides the rejection banner.
     */
    private ImageView iv_working_img1, iv_working_img2, iv_working_img3,iv_fail_close;
    private TextView bt_authentication_commit;
    private LinearLayout ll_fail_info;
    private TextView tv_failed_reson,tv_person_or_company;
    /**
     * Photo-source dialog created by headPortraitDialog; the take_photo, select_from_album and
     * cancel cases in onClick dismiss it, so they depend on it having been created and shown
     * first.
     */
    private Dialog mDialog;

    /**
     * Static, and replaced with a new queue each time initPageView runs; upload adds every
     * submission to it, and it is built over MultiPartStack.
     */
    private static RequestQueue mSingleQueue;
    /**
     * Slot number "1", "2" or "3" of the last tapped photo; onActivityResult reads it to choose
     * which ImageView and image field receive the result, and any other value drops the picture.
     */
    private String type;
    /**
     * image1 to image3 hold local paths of compressed copies, or null until a photo is chosen;
     * cause holds the rejection reason passed in the intent extra "cause".
     */
    private String image1, image2,image3,cause;

    /**
     * Request codes passed to PhotoUtils and matched again in onActivityResult.
     */
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    private static final int CODE_RESULT_REQUEST = 0xa2;
    private static final int OUTPUT_X = 72;
    private static final int OUTPUT_Y = 72;

    /**
     * Default paths in the external storage root; fileUri is replaced by a timestamped file on
     * each camera launch and read back when the camera returns, so the two steps share this field.
     */
    private File fileUri = new File(Environment.getExternalStorageDirectory().getPath() + "/photo.jpg");
    private File fileCropUri = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo.jpg");
    private Uri imageUri;
    private Uri cropImageUri;

    /**
     * Permission request codes, used as they stand: 4 asks for storage before opening the gallery,
     * 6 asks for the camera, and 5 asks for storage inside the camera flow.
     */
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 4;
    private static final int WITHOUT_CAMERA_STORAGE_PERMISSIONS_REQUEST_CODE = 5;
    private static final int WITHOUT_STORAGE_CAMERA_PERMISSIONS_REQUEST_CODE = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(getBundle(savedInstanceState, R.layout.activity_authentication, 0,
                "", getString(R.string.identity_verification), "", 0));
        // A non-null bundle means the activity is being rebuilt from saved state; instead of
        // restoring it, the screen finishes, StartActivity is launched as the root of a cleared
        // task, and the process exits.
        if (savedInstanceState != null) {
            //创建的时候清栈
            finish();
            Intent intent = new Intent(AuthenticationActivity.this, StartActivity.class);
            startActivity(Intent.makeRestartActivityTask(intent.getComponent()));
            System.exit(0);
        }

    }

    @Override
    protected void initPageView() {
        super.initPageView();
        et_true_name = findViewById(R.id.et_true_name);
        et_working_card = findViewById(R.id.et_working_card);
        iv_working_img1 = findViewById(R.id.iv_working_img1);
        iv_working_img2 = findViewById(R.id.iv_working_img2);
        iv_working_img3 = findViewById(R.id.iv_working_img3);
        tv_failed_reson = findViewById(R.id.tv_failed_reson);
        bt_authentication_commit = findViewById(R.id.bt_authentication_commit);
        ll_fail_info = findViewById(R.id.ll_fail_info);
        iv_fail_close = findViewById(R.id.iv_fail_close);
        tv_person_or_company = findViewById(R.id.tv_person_or_company);

        iv_working_img1.setOnClickListener(this);
        iv_working_img2.setOnClickListener(this);
        iv_working_img3.setOnClickListener(this);
        bt_authentication_commit.setOnClickListener(this);
        iv_fail_close.setOnClickListener(this);
        //创建一个请求Volley请求队列
        mSingleQueue = Volley.newRequestQueue(mContext,new MultiPartStack());

        //获取被拒绝理由
        cause = getIntent().getStringExtra("cause");
        // The banner shows only when the intent carries a non-empty reason; a null or empty extra
        // keeps it hidden.
        if(TextUtils.isEmpty(cause)){
            ll_fail_info.setVisibility(View.GONE);
        }else {
            tv_failed_reson.setText(cause);
            ll_fail_info.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onLeftClick(View view) {
        // The left action closes the screen without submitting and leaves any compressed copies on
        // disk.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Guards against a missing user; any user type other than 0 or 10 keeps the layout's
        // default text and hint.
        if (UserBean.getUserBean() != null && UserBean.getUserBean().getUser() != null) {
            if (UserBean.getUserBean().getUser().getUserType() == 0) {
                tv_person_or_company.setText(getString(R.string.three_id_photos));
                et_true_name.setHint(getString(R.string.real_name));
            } else if (UserBean.getUserBean().getUser().getUserType() == 10) {
                tv_person_or_company.setText(getString(R.string.upload_id_photos));
                et_true_name.setHint(getString(R.string.company_real_name));
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_authentication_commit:

                // Personal flow: checks run in order and the first failure shows its toast and
                // returns; submission needs all three slot tags to be non-null.
                if (UserBean.getUserBean().getUser().getUserType() == 0) {//个人
                    if (TextUtils.isEmpty(et_true_name.getText().toString())) {
                        Toast.makeText(AuthenticationActivity.this, getString(R.string.true_name), Toast.LENGTH_SHORT).show();
                        return;
                    } else if (TextLengthUtils.String_length(et_true_name.getText().toString().trim()) < 2 || TextLengthUtils.String_length(et_true_name.getText().toString().trim()) > 200) {
                        Toast.makeText(AuthenticationActivity.this, getString(R.string.name_lenth), Toast.LENGTH_SHORT).show();
                        return;
                    } else if (TextUtils.isEmpty(et_working_card.getText().toString())) {
                        Toast.makeText(AuthenticationActivity.this, getString(R.string.true_id), Toast.LENGTH_SHORT).show();
                        return;
                    } else if (et_working_card.getText().toString().trim().length() < 2 || et_working_card.getText().toString().trim().length() > 40) {
                        Toast.makeText(AuthenticationActivity.this, getString(R.string.card_lenth), Toast.LENGTH_SHORT).show();
                        return;
                    } else if (!((iv_working_img1.getTag() != null && iv_working_img3.getTag() != null && iv_working_img2.getTag() != null))) {
                        Toast.makeText(AuthenticationActivity.this, getString(R.string.three_id_photos), Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        httpUserApprove();
                    }
                } else if (UserBean.getUserBean().getUser().getUserType() == 10) {//企业

                    // Company flow: the order differs, since the name must match the registered
                    // company name before its length is checked.
                    if (TextUtils.isEmpty(et_true_name.getText().toString())) {
                        Toast.makeText(AuthenticationActivity.this, getString(R.string.company_true_name), Toast.LENGTH_SHORT).show();
                        return;
                    }else if(!UserBean.getUserBean().getUser().getName().equals(et_true_name.getText().toString())){
                        Toast.makeText(AuthenticationActivity.this, getString(R.string.company_name_not_match), Toast.LENGTH_SHORT).show();
                        return;
                    }else if (TextLengthUtils.String_length(et_true_name.getText().toString().trim()) < 2 || TextLengthUtils.String_length(et_true_name.getText().toString().trim()) > 200) {
                        Toast.makeText(AuthenticationActivity.this, getString(R.string.name_lenth), Toast.LENGTH_SHORT).show();
                        return;
                    } else if (TextUtils.isEmpty(et_working_card.getText().toString())) {
                        Toast.makeText(AuthenticationActivity.this, getString(R.string.true_id), Toast.LENGTH_SHORT).show();
                        return;
                    } else if (et_working_card.getText().toString().trim().length() < 2 || et_working_card.getText().toString().trim().length() > 40) {
                        Toast.makeText(AuthenticationActivity.this, getString(R.string.card_lenth), Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // Unlike the personal flow, a company needs only one slot with a tag;
                        // submission is blocked only when all three tags are null.
                        if (!(iv_working_img1.getTag() == null && iv_working_img3.getTag() == null && iv_working_img2.getTag() == null)) {
                            httpUserApprove();
                        } else {
                            Toast.makeText(AuthenticationActivity.this, getString(R.string.upload_company_photos), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
                break;
            case R.id.iv_fail_close://关闭被拒绝弹出
                ll_fail_info.setVisibility(View.GONE);
                break;
            // Each slot sets type and opens the same dialog; the picked photo is routed by this
            // value later.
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
            // The dialog buttons route here because headPortraitDialog registers this activity as
            // their listener.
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



    //去掉首尾空格
    public String saveStrInnerSpace(String value){
        // Null or empty input comes back unchanged; otherwise trim() removes leading and trailing
        // whitespace and the loops strip any spaces still left at either end.
        String strTrim = "";
        if(TextUtils.isEmpty(value)){
            return value;
        }
        strTrim = value.trim();
        while (strTrim.startsWith(" ")){       //避免开头是空格的情况
            strTrim=strTrim.substring(1, strTrim.length()).trim();
        }
        while (strTrim.endsWith(" ")){       //避免结尾是空格的情况
            strTrim=strTrim.substring(0, strTrim.length()-1).trim();
        }
        return strTrim;
    }


    //实名认证提交数据
    private void httpUserApprove() {
        // authName is cleaned by ImprovingEnterpriseInfoActivity.saveStrInnerSpace, while idNumber
        // is only trimmed.
        Map<String, String> maps = new HashMap();
        maps.put("authName", ImprovingEnterpriseInfoActivity.saveStrInnerSpace(et_true_name.getText().toString()));
        maps.put("idNumber", et_working_card.getText().toString().trim());
        // Only chosen slots are added, in slot order 1, 2, 3; for example, with only slot 2 filled
        // the list holds one file.
        List<File> filePaths = new ArrayList<>();
        if (image1 != null) {
            filePaths.add(new File(image1));
        }
        if (image2 != null) {
            filePaths.add(new File(image2));
        }
        if (image3 != null) {
            filePaths.add(new File(image3));
        }
        upload(filePaths, maps);
    }

    //上传图片和数据
    private void upload(List<File> file, Map<String, String> map) {
        // The loading dialog is dismissed in every callback branch, including network errors.
        final LoadDialog loadDialog = new LoadDialog(AuthenticationActivity.this);
        loadDialog.show();
        // The endpoint is built from the session token; the files go under the key "imgs" and the
        // map supplies the text fields.
        MultipartRequest1 request = new MultipartRequest1(WebSite.userApprove(UserBean.getUserBean().getSessionToken()),
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        loadDialog.dismiss();
                        Toast.makeText(AuthenticationActivity.this, getString(R.string.log_string), Toast.LENGTH_SHORT).show();
                    }
                },
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject result) {
                        // "00000" means accepted: the local compressed copies are deleted, a
                        // waiting-for-review toast is shown and the screen finishes.
                        if (result.optString("retCode").equals("00000")) {
                            loadDialog.dismiss();
                            deleteUploadedImage(image1);
                            deleteUploadedImage(image2);
                            deleteUploadedImage(image3);
                            Toast.makeText(AuthenticationActivity.this, getString(R.string.wait_for_review), Toast.LENGTH_SHORT).show();
                            finish();
                        } else if (result.optString("retCode").equals("00007")) {//姓名不匹配
                            loadDialog.dismiss();

                            if (UserBean.getUserBean().getUser().getUserType() == 0) {
                                Toast.makeText(AuthenticationActivity.this, getString(R.string.name_not_match), Toast.LENGTH_SHORT).show();
                            } else if (UserBean.getUserBean().getUser().getUserType() == 10) {
                                Toast.makeText(AuthenticationActivity.this, getString(R.string.company_name_not_match), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Any other code is handed to ServerResponseErrorCode together with
                            // the full response.
                            loadDialog.dismiss();
                            ServerResponseErrorCode.errorServerCode(AuthenticationActivity.this,getApplicationContext(), result.optString("retCode"),
                                    WebSite.getPortrait(UserBean.getUserBean().getSessionToken()), result);
                        }
                    }
                }, "imgs", file, map);
        mSingleQueue.add(request);
    }

    /**
     * Removes one compressed copy after a successful upload; null slots are skipped and the result
     * of delete is not checked.
     */
    private static void deleteUploadedImage(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }

    //拍照dialog
    private void headPortraitDialog() {
        // Each call inflates and shows a new dialog and overwrites mDialog with it.
        View dialog = LayoutInflater.from(this).inflate(R.layout.dialog_head_portrait, null);
        mDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        mDialog.setContentView(dialog, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = mDialog.getWindow();

        // 设置显示动画
        window.setWindowAnimations(R.style.anim_style);
        // The window is full width and content height, with its y offset set to the display
        // height.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 设置显示位置
        mDialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
        (mDialog.findViewById(R.id.take_photo)).setOnClickListener(this);
        (mDialog.findViewById(R.id.select_from_album)).setOnClickListener(this);
        (mDialog.findViewById(R.id.cancel)).setOnClickListener(this);
    }

    //自动获取相机权限，有权限时拍照
    private void autoObtainCameraPermission() {
        // Camera permission is checked first, then storage; each missing one is requested on its
        // own and the method returns, so a grant must re-enter here through
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, WITHOUT_STORAGE_CAMERA_PERMISSIONS_REQUEST_CODE);
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WITHOUT_CAMERA_STORAGE_PERMISSIONS_REQUEST_CODE);
        } else if (hasSdcard()) {
            // A timestamped name gives each shot a new file; the camera receives a FileProvider
            // content URI for it, and onActivityResult later reads the same fileUri.
            fileUri = new File(Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + "photo.jpg");
            imageUri = Uri.fromFile(fileUri);
            imageUri = FileProvider.getUriForFile(mContext, "com.ixvovex.goldgoldgold", fileUri);
            PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST);
        }
    }

    //自动获取文件读取权限
    private void autoObtainStoragePermission() {
        // Storage permission is the only gate for the gallery; once granted, the picker opens with
        // CODE_GALLERY_REQUEST.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);
        } else {
            PhotoUtils.openPic(this, CODE_GALLERY_REQUEST);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Each request asks for a single permission, so only the first result is checked; a denial
        // does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Codes 4 and 6 re-run their flow, which re-checks every permission, so a camera grant
            // can lead straight to the storage request; code 5 has no case here.
            switch (requestCode) {
                case STORAGE_PERMISSIONS_REQUEST_CODE:
                    autoObtainStoragePermission();
                    break;
                case WITHOUT_STORAGE_CAMERA_PERMISSIONS_REQUEST_CODE:
                    autoObtainCameraPermission();
                    break;
            }
        }
    }
    /**
     * Check if external storage is mounted
     */
    public static boolean hasSdcard() {
        // Only MEDIA_MOUNTED counts; read-only or removed storage returns false.
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED) ? true : false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored, leaving the slot and its stored path as they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:
                    if (hasSdcard()) {
                        // Gallery: resolve the picked item to a file path, wrap it as a
                        // FileProvider URI, decode it, then keep a quality-compressed copy.
                        String path = PhotoUtils.getPath(this, data.getData());
                        cropImageUri = Uri.parse(path);
                        cropImageUri = FileProvider.getUriForFile(this, "com.ixvovex.goldgoldgold", new File(cropImageUri.getPath()));
                        Bitmap cropBitmap = PhotoUtils.getBitmapFromUri(cropImageUri, this);
                        if (cropBitmap != null) {
                            String image = compressImage(cropBitmap);

                            if ("1".equals(type)) {
                                showImages(cropImageUri, iv_working_img1, image);
                            } else if ("2".equals(type)) {
                                showImages(cropImageUri, iv_working_img2, image);
                            } else if ("3".equals(type)) {
                                showImages(cropImageUri, iv_working_img3, image);
                            }
                        }
                    } else {
                        ToastCommon.showToast(this, "\u8bbe\u5907\u6ca1\u6709SD\u5361\uff01");
                    }
                    break;
                case CODE_CAMERA_REQUEST:
                    // Camera: decode the file at fileUri written by the capture, then keep a copy
                    // scaled down by 4 in the cache directory.
                    String s = fileCropUri.getAbsolutePath();
                    cropImageUri = Uri.fromFile(new File(fileUri.getAbsolutePath()));
                    Bitmap cropBitmap = PhotoUtils.getBitmapFromUri(cropImageUri, this);

                    // A null bitmap leaves the slot unchanged.
                    if (cropBitmap != null) {
                        String image = compress(4, cropBitmap);
                        if ("1".equals(type)) {
                            showImages(cropImageUri, iv_working_img1, image);
                        } else if ("2".equals(type)) {
                            showImages(cropImageUri, iv_working_img2, image);
                        } else if ("3".equals(type)) {
                            showImages(cropImageUri, iv_working_img3, image);
                        }
                    }
                    break;
            }
        }
    }

    private void showImages(Uri uri, ImageView imageView, String image) {
        // The slot is found by view identity, so the path lands in the field paired with that
        // ImageView.
        if (imageView == iv_working_img1) {
            image1 = image;
        }
        if (imageView == iv_working_img2) {
            image2 = image;
        }
        if (imageView == iv_working_img3) {
            image3 = image;
        }

        // The preview loads the source URI, not the compressed copy that will be uploaded.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this).asBitmap().load(uri).apply(options).into(imageView);

    }

    private String getRealPathFromURI(Uri uri) {
        String result;
        // Reads the MediaStore DATA column; with no cursor the URI's own path is used, and any
        // exception during the read falls back to PhotoUtils.getPath.
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            result = uri.getPath();
        } else {
            try {
                cursor.moveToFirst();
                int idx = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                result = cursor.getString(idx);
                cursor.close();
            } catch (Exception e) {
                result = PhotoUtils.getPath(this, uri);
            }

        }
        return result;
    }

    /**
     * 质量压缩图片并保存到应用缓存目录，返回文件路径，保存失败返回null
     *
     * @param bitmap
     */
    public static String compressImage(Bitmap bitmap) {
        // Encodes once at quality 100, then while the output is too large re-encodes at 90, 80 and
        // so on, each pass starting from the original bitmap.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // The size is in whole KB by integer division and the limit is 3072 KB: 3,146,752 bytes
        // gives 3073 and loops, while 3,146,000 gives 3072 and stops.
        while (baos.toByteArray().length / 1024 > 3 * 1024) {
            //循环判断如果压缩后图片是否大于3M,大于继续压缩
            baos.reset();//重置baos即清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;//每次都减少10
        }
        FileOutputStream fos = null;
        try {
            // The file is named with the timestamp as prefix and photo.jpg as suffix; any write
            // failure returns null, which showImages then stores as the slot's path.
            File file = File.createTempFile(String.valueOf(System.currentTimeMillis()), "photo.jpg");
            fos = new FileOutputStream(file);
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

    /**
     * Integer division scales both sides; for example, 4000x3000 with sampleSize 4 becomes
     * 1000x750, which is saved at quality 100 in the app cache directory under a timestamped name,
     * or null on failure.
     */
    public String compress(int sampleSize, Bitmap bitmap) {
        Bitmap bmp = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / sampleSize, bitmap.getHeight() / sampleSize,
                true);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        File avatarFile = new File(getCacheDir(), System.currentTimeMillis() + "photo.jpg");
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(avatarFile);
            fileOutputStream.write(baos.toByteArray());
            fileOutputStream.flush();
            fileOutputStream.close();
            return avatarFile.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    //质量压缩和尺寸压缩结合
    private Bitmap compressImageFromFile(String srcPath) {
        // The first decode only reads dimensions into newOpts; with inJustDecodeBounds set, no
        // pixels are loaded.
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;//只读边,不读内容
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 800f;
        float ww = 480f;
        int be = 1;
        // The sample size comes from the longer side: 1920x1080 gives (int)(1920/480)=4, 1080x1920
        // gives (int)(1920/800)=2, and a square image keeps 1.
        if (w > h && w > ww) {
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;//设置采样率

        newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;//该模式是默认的,可不设
        newOpts.inPurgeable = true;// 同时设置才会有效
        newOpts.inInputShareable = true;// 当系统内存不够时候图片自动被回收

        // The second decode applies the sample size and returns the reduced bitmap, or null if the
        // file can't be decoded.
        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        return bitmap;
    }

}
