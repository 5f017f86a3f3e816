/*
 * Collects an identity-verification form (a name, an ID number and up to three photos) and sends
 * it as one multipart request. Tapping a photo slot records which slot in type and opens a picker
 * dialog whose buttons route back into onClick. The camera and gallery paths check runtime
 * permissions first and, when any were missing, re-enter through onRequestPermissionsResult.
 * onActivityResult decodes the picture, writes a compressed JPEG copy to external storage and
 * passes its path to showImages, which stores it in image1, image2 or image3 and tags that slot's
 * view. The commit button validates the fields by user type before httpUserApprove gathers the
 * stored paths into the upload.
 */
package com.ixvovex.goldgoldgold.user.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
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

import androidx.annotation.NonNull;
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
import com.ixvovex.goldgoldgold.widget.ContainsEmojiEditText;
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

/**
 * Views are bound in initView, and the tag on each of the three photo ImageViews is the
 * filled-slot flag that the commit checks read.
 */
public class PassportFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout ll_id_ahead;
    private LinearLayout ll_id_behind;
    private LinearLayout ll_id_hand;
    private ImageView iv_id_ahead;
    private ImageView iv_id_behind;
    private ImageView iv_id_hand;
    private ImageView iv_fail_close;
    private TextView tv_id_ahead;
    private TextView tv_id_behind;
    private TextView tv_id_hand;
    private TextView bt_authentication_commit;
    private TextView tv_failed_reson;
    private EditText et_true_name;
    private EditText et_working_card;
    /**
     * Absolute paths of the compressed copies for the front, back and holding slots; null until
     * showImages stores one, and only non-null ones are uploaded, in this order.
     */
    private String image1;
    private String image2;
    private String image3;
    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    /**
     * Static, so one queue is shared by every instance of this fragment; each initView replaces it
     * with a new queue built on MultiPartStack, and upload adds to whichever was built last.
     */
    private static RequestQueue mSingleQueue;
    private LinearLayout ll_fail_info;
    private String cause;
    private TextView tv_person_or_company;
    private TextView tv_remark;
    private TextView tv_remadrk;

    @Override
    protected void initData() {

    }

    /**
     * Binds the views, builds the request queue, fills the instruction labels and the sample
     * images iv1 to iv3, and routes each slot's container and ImageView, the submit button and the
     * failure close button to this fragment's onClick.
     */
    @Override
    protected void initView(View view) {
        et_working_card = (EditText) view.findViewById(R.id.et_working_card);
        et_true_name = (ContainsEmojiEditText) view.findViewById(R.id.et_true_name);
        ll_id_ahead = (LinearLayout) view.findViewById(R.id.ll_id_ahead);
        iv_id_ahead = (ImageView) view.findViewById(R.id.iv_id_ahead);
        tv_id_ahead = (TextView) view.findViewById(R.id.tv_id_ahead);
        ll_id_behind = (LinearLayout) view.findViewById(R.id.ll_id_behind);
        iv_id_behind = (ImageView) view.findViewById(R.id.iv_id_behind);
        tv_id_behind = (TextView) view.findViewById(R.id.tv_id_behind);
        ll_id_hand = (LinearLayout) view.findViewById(R.id.ll_id_hand);
        iv_id_hand = (ImageView) view.findViewById(R.id.iv_id_hand);
        tv_id_hand = (TextView) view.findViewById(R.id.tv_id_hand);
        bt_authentication_commit = (TextView) view.findViewById(R.id.bt_authentication_commit);

        //请求队列
        mSingleQueue = Volley.newRequestQueue(getActivity(), new MultiPartStack());
        tv_failed_reson = (TextView) view.findViewById(R.id.tv_failed_reson);
        ll_fail_info = (LinearLayout) view.findViewById(R.id.ll_fail_info);
        iv_fail_close = (ImageView) view.findViewById(R.id.iv_fail_close);
        tv_person_or_company = (TextView) view.findViewById(R.id.tv_person_or_company);
        tv_remark = (TextView) view.findViewById(R.id.tv_remark);
        tv_remark.setText(getString(R.string.page_insequence));
        tv_id_ahead.setText(getString(R.string.front_card1));
        tv_id_behind.setText(getString(R.string.back_card1));
        tv_id_hand.setText(getString(R.string.length_photo_holding1));

        tv_remadrk = (TextView)view.findViewById(R.id.tv_remadrk);
        tv_remadrk.setText(getString(R.string.name_your_account2));

        ll_id_ahead.setOnClickListener(this);
        ll_id_hand.setOnClickListener(this);
        ll_id_behind.setOnClickListener(this);
        iv_id_behind.setOnClickListener(this);
        iv_id_ahead.setOnClickListener(this);
        iv_id_hand.setOnClickListener(this);
        bt_authentication_commit.setOnClickListener(this);
        iv1 = (ImageView) view.findViewById(R.id.iv1);
        iv2 = (ImageView) view.findViewById(R.id.iv2);
        iv3 = (ImageView) view.findViewById(R.id.iv3);
        iv1.setImageResource(R.drawable.id_a);
        iv2.setImageResource(R.drawable.id_b);
        iv3.setImageResource(R.drawable.id_c);
        iv_fail_close.setOnClickListener(this);
        // Read once from the hosting activity's intent; null when that intent has no "cause"
        // extra.
        cause = getActivity().getIntent().getStringExtra("cause");

    }

    private File fileCropUri = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo.jpg");

    @Override
    public int getLayoutId() {
        return R.layout.fragment_id_card;
    }

    /**
     * Single dispatcher for the fragment's views and the picker dialog's buttons. The slot cases
     * set type to "1", "2" or "3" before opening the dialog, because onActivityResult later reads
     * type to decide which slot gets the picture.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_id_ahead:
            case R.id.iv_id_ahead:
                type = "1";
                headPortraitDialog();
                break;
            case R.id.ll_id_behind:
            case R.id.iv_id_behind:
                type = "2";
                headPortraitDialog();
                break;
            case R.id.ll_id_hand:
            case R.id.iv_id_hand:
                type = "3";
                headPortraitDialog();
                break;
            case R.id.bt_authentication_commit:
                // Personal accounts (type 0) need a name, an ID number and all three photos; for a
                // user type other than 0 or 10 the submit button does nothing.
                if (UserBean.getUserBean().getUser().getUserType()== 0) {
                    // The emptiness test uses the untrimmed text, so a name of only spaces passes
                    // here and is then rejected by the length check, which trims first.
                    if(TextUtils.isEmpty(et_true_name.getText().toString())){
                        Toast.makeText(getActivity(), getString(R.string.true_name), Toast.LENGTH_SHORT).show();
                        return;
                    }else if(TextLengthUtils.String_length(et_true_name.getText().toString().trim()) < 2 ||
                            TextLengthUtils.String_length(et_true_name.getText().toString().trim()) > 200){
                        Toast.makeText(getActivity(), getString(R.string.name_lenth), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    /**
                     * 身份证
                     */
                    if(TextUtils.isEmpty(et_working_card.getText().toString())){
                        Toast.makeText(getActivity(), getString(R.string.true_id), Toast.LENGTH_SHORT).show();
                        return;
                    }else if(et_working_card.getText().toString().trim().length() < 2 ||
                            et_working_card.getText().toString().trim().length() > 40){
                        // Trimmed IDs shorter than 2 or longer than 40 characters are rejected; an
                        // 18-character ID, for example, passes.
                        Toast.makeText(getActivity(), getString(R.string.card_lenth), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // showImages sets a tag only after the compressed copy was written and its
                    // path stored, so a non-null tag here means the matching image field holds a
                    // path.
                    if(iv_id_ahead.getTag() == null || iv_id_behind.getTag() == null || iv_id_hand.getTag() == null){
                        Toast.makeText(getActivity(), getString(R.string.three_id_photos), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    httpUserApprove();
                }else if (UserBean.getUserBean().getUser().getUserType()== 10) {
                    // Company accounts (type 10) must enter exactly the name on their profile. The
                    // equals test runs on the untrimmed text, so a trailing space fails it, and it
                    // runs before the length check.
                    if(TextUtils.isEmpty(et_true_name.getText().toString())){
                        Toast.makeText(getActivity(), getString(R.string.company_true_name), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(!UserBean.getUserBean().getUser().getName().equals(et_true_name.getText().toString())){
                        Toast.makeText(getActivity(), getString(R.string.company_name_not_match), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(TextLengthUtils.String_length(et_true_name.getText().toString().trim()) < 2 ||
                            TextLengthUtils.String_length(et_true_name.getText().toString().trim()) > 200){
                        Toast.makeText(getActivity(), getString(R.string.name_lenth), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    /**
                     * 身份证
                     */
                    if(TextUtils.isEmpty(et_working_card.getText().toString())){
                        Toast.makeText(getActivity(), getString(R.string.true_id), Toast.LENGTH_SHORT).show();
                        return;
                    }else if(et_working_card.getText().toString().trim().length() < 2 ||
                            et_working_card.getText().toString().trim().length() > 40){
                        Toast.makeText(getActivity(), getString(R.string.card_lenth), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // This test joins with &&, so it rejects only when all three slots are empty;
                    // a single photo is enough for a company account.
                    if(iv_id_ahead.getTag() == null && iv_id_behind.getTag() == null && iv_id_hand.getTag() == null ){
                        Toast.makeText(getActivity(), getString(R.string.upload_company_photos), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    httpUserApprove();

                }
                break;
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
            case R.id.iv_fail_close:
                ll_fail_info.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Builds the form fields and the file list from whichever image paths are set; the name goes
     * through saveStrInnerSpace while the ID is only trimmed. If only the back slot is filled, the
     * list holds one file, so its position in the list does not say which slot it came from.
     */
    private void httpUserApprove() {
        Map<String, String> map = new HashMap<>();
        map.put("authName", ImprovingEnterpriseInfoActivity.saveStrInnerSpace(et_true_name.getText().toString()));
        map.put("idNumber", et_working_card.getText().toString().trim());

        List<File> list = new ArrayList<>();
        if(image1 != null){
            list.add(new File(image1));
        }
        if(image2 != null){
            list.add(new File(image2));
        }
        if(image3 != null){
            list.add(new File(image3));
        }

        upload(list,map);
    }

    /**
     * Shows a LoadDialog, then queues one MultipartRequest1 that sends map as fields and list
     * under the part name "imgs" to the approve URL built from the session token. Both listeners
     * may run after the fragment is detached, which is why each checks isAdded before using
     * getActivity.
     */
    private void upload(List<File> list, Map<String, String> map) {
        final LoadDialog loadDialog = new LoadDialog(getActivity());
        loadDialog.show();
        MultipartRequest1 request = new MultipartRequest1(WebSite.userApprove(UserBean.getUserBean().getSessionToken()),
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Dismissed before the isAdded check so the spinner is closed on a failed
                        // request even when the fragment is already gone.
                        loadDialog.dismiss();
                        if (!isAdded()) {
                            return;
                        }
                        Toast.makeText(getActivity(), getString(R.string.log_string), Toast.LENGTH_SHORT).show();
                    }
                }, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The screen may be gone before the reply: there is nothing left to show it on.
                if (!isAdded()) {
                    return;
                }
                // On retCode "00000" the wait_for_review toast is shown and the hosting activity
                // is finished, which closes this form.
                if(response.optString("retCode").equals("00000")){
                    loadDialog.dismiss();
                    Toast.makeText(getActivity(), getString(R.string.wait_for_review), Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                }else if(response.optString("retCode").equals("00007")){
                    // For "00007" the name-mismatch message is picked by the same user type the
                    // submit checks used; any other code is handed to ServerResponseErrorCode
                    // along with the whole response.
                    loadDialog.dismiss();
                    if(UserBean.getUserBean().getUser().getUserType()== 0){
                        Toast.makeText(getActivity(),getString(R.string.name_not_match), Toast.LENGTH_SHORT).show();
                    }else if(UserBean.getUserBean().getUser().getUserType()== 10){
                        Toast.makeText(getActivity(),getString(R.string.company_name_not_match), Toast.LENGTH_SHORT).show();
                    }

                }else{
                    loadDialog.dismiss();
                    ServerResponseErrorCode.errorServerCode(getActivity(),getActivity().getApplicationContext(),response.optString("retCode"),WebSite.getPortrait(UserBean.getUserBean().getSessionToken()),response);
                }
            }
        }, "imgs", list, map);
        // Sent through the static queue, so the request runs on the queue built by the most recent
        // initView.
        mSingleQueue.add(request);


    }

    /**
     * The picker dialog opened last by headPortraitDialog; the take_photo, select_from_album and
     * cancel cases in onClick dismiss it, so they depend on it having been set.
     */
    private Dialog mDialog;

    //头像弹出框
    private void headPortraitDialog() {
        // Builds a new dialog on every call and replaces mDialog. Its three buttons are looked up
        // on the dialog and wired to this fragment, so their taps arrive in onClick.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_head_portrait, null);
        //定义Dialog布局和参数
        mDialog = new Dialog(getActivity(), R.style.transparentFrameWindowStyle);
        mDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        Window window = mDialog.getWindow();

        window.setWindowAnimations(R.style.anim_style);

        // 设置参数
        WindowManager.LayoutParams lp = window.getAttributes();

        lp.x = 0;
        // Full width, content height and a vertical offset equal to the display height; where that
        // offset puts the window depends on the gravity that the window style sets.
        lp.y = getActivity().getWindowManager().getDefaultDisplay().getHeight();

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        mDialog.onWindowAttributesChanged(lp);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();


        View photograph = mDialog.findViewById(R.id.take_photo);
        View select = mDialog.findViewById(R.id.select_from_album);
        View cancel = mDialog.findViewById(R.id.cancel);
        photograph.setOnClickListener(this);
        select.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }


    //相机拍摄权限
    private void autoObtainCameraPermission() {
        // Needs both CAMERA and WRITE_EXTERNAL_STORAGE because the photo is written to a file on
        // external storage. If either is missing, both are requested with code 6, and
        // onRequestPermissionsResult calls this method again once all are granted.
        int hasCameraPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);//检查权限的方法
        boolean hasWriteExternalStorage = (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);


        if (hasCameraPermission == PackageManager.PERMISSION_GRANTED && hasWriteExternalStorage) {
            //有权限，调起相机拍照。
            if (hasSdcard()) {
                // A new timestamped file for each capture; fileUri keeps it so that the camera
                // branch of onActivityResult reads the picture from this file rather than from the
                // returned intent. Without mounted storage nothing is launched and no message is
                // shown.
                File tempFile = new File(Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis()+"photo.jpg");
                fileUri = tempFile;
                // The file Uri is replaced by a content Uri from FileProvider, which is the output
                // target handed to the camera app; the authority string must match a provider
                // declared for the app, or getUriForFile throws.
                imageUri = Uri.fromFile(fileUri);
                //通过FileProvider创建一个content类型的Uri
                imageUri = FileProvider.getUriForFile(getActivity(), "com.ixvovex.goldgoldgold", fileUri);

                Intent intent = new Intent();
                // 指定开启系统相机的Action
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                // 设置系统相机拍摄照片完成后图片文件的存放地址
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intent, CODE_CAMERA_REQUEST);
            }

        } else {
            //没有权限，申请权限。
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    WITHOUT_STORAGE_CAMERA_PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * 判断sdcard是否被挂载
     */
    public static boolean hasSdcard() {
        // True only when external storage is mounted read-write; a read-only mount counts as
        // absent.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Request codes that onActivityResult switches on to tell the camera result from the gallery
     * result.
     */
    private final static int CODE_CAMERA_REQUEST = 0xa1;
    private final static int CODE_GALLERY_REQUEST = 0xa0;
    private final static int CODE_RESULT_REQUEST = 0xa2;

    //常量定义
    /**
     * 申请相机权限请求码
     */
    private static final int WITHOUT_CAMERA_STORAGE_PERMISSIONS_REQUEST_CODE = 5;
    /**
     * 申请相机和存储权限请求码
     */
    private static final int WITHOUT_STORAGE_CAMERA_PERMISSIONS_REQUEST_CODE = 6;
    /**
     * Storage-only request code used by the gallery path; the camera path uses
     * WITHOUT_STORAGE_CAMERA_PERMISSIONS_REQUEST_CODE.
     */
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 4;
    /**
     * The file the camera writes into; set just before the capture is launched and read back in
     * the camera branch of onActivityResult.
     */
    private File fileUri;
    /**
     * Content Uri passed to the camera as EXTRA_OUTPUT.
     */
    private Uri imageUri;

    /**
     * Uri of the picture most recently picked or taken; Glide displays from it, while the upload
     * uses the compressed copy.
     */
    private Uri cropImageUri;
    /**
     * Slot chosen by the last tap, "1" front, "2" back, "3" holding; no slot receives a picture
     * while it is still null.
     */
    private String type;

    /**
     * Only RESULT_OK (-1) is handled, so a cancelled camera or picker leaves the slot unchanged.
     * Gallery pictures are quality-compressed at full size, camera pictures are scaled to a
     * quarter per side, and both then go to the slot chosen by type.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == -1) {
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:
                    // The gallery Uri is turned into a path by PhotoUtils.getPath and parsed back
                    // into a Uri for decoding and display; without mounted external storage the
                    // picture is dropped with a toast, since the compressed copy has to be written
                    // there.
                    if (hasSdcard()) {
                        //获取所选图片的uri
                        cropImageUri = Uri.parse(PhotoUtils.getPath(getActivity(), data.getData()));
                        Bitmap bitmap = PhotoUtils.getBitmapFromUri(cropImageUri, getActivity());
                        // A picture that cannot be decoded is dropped without a message, and the
                        // slot keeps whatever it had.
                        if (bitmap != null) {
                            String comImage = compressImage(bitmap);
                            if("1".equals(type)){
                                showImages(cropImageUri,iv_id_ahead,comImage);
                            }else if("2".equals(type)){
                                showImages(cropImageUri,iv_id_behind,comImage);
                            }else if("3".equals(type)){
                                showImages(cropImageUri,iv_id_hand,comImage);
                            }
                        }

                    } else {
                        ToastCommon.showToast(getActivity(), "设备没有SD卡！");
                    }
                    break;
                case CODE_CAMERA_REQUEST:

                    fileCropUri.getAbsolutePath();
                    // Reads the capture back from fileUri, the same file the camera was given as
                    // EXTRA_OUTPUT.
                    cropImageUri = Uri.fromFile(new File(fileUri.getAbsolutePath()));
                    Bitmap bitmap = PhotoUtils.getBitmapFromUri(cropImageUri, getActivity());
                    if (bitmap != null) {
                        // Divides each side by 4, so 4000x3000 becomes 1000x750, about one
                        // sixteenth of the pixels.
                        String comImage = compress(4,bitmap);
                        if("1".equals(type)){
                            showImages(cropImageUri,iv_id_ahead,comImage);
                        }else if("2".equals(type)){
                            showImages(cropImageUri,iv_id_behind,comImage);
                        }else if("3".equals(type)){
                            showImages(cropImageUri,iv_id_hand,comImage);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    //显示图片并记录压缩后图片的路径
    private void showImages(Uri cropImageUri,ImageView imageView,String comImage) {
        if (comImage == null) {
            // An unsaved photo is neither kept nor shown; the slot keeps the one it had.
            return;
        }
        // Slots are matched by identity against the three ImageView fields, so only those views
        // store a path; at most one of the checks can match.
        if(imageView == iv_id_ahead){
            image1 = comImage;
            iv_id_ahead.setVisibility(View.VISIBLE);
        }
        if(imageView == iv_id_behind){
            image2 = comImage;
            iv_id_behind.setVisibility(View.VISIBLE);
        }
        if(imageView == iv_id_hand){
            image3 = comImage;
            iv_id_hand.setVisibility(View.VISIBLE);
        }
        // The tag marks the slot as filled (Glide 4 keeps its own request under a tag id).
        imageView.setTag(comImage);

        // Glide shows the original picture from cropImageUri, not the compressed file that will be
        // uploaded.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(PassportFragment.this).asBitmap().load(cropImageUri).apply(options).into(imageView);
    }

    /**
     * 质量压缩。
     *
     * @param bitmap
     *         原图
     *
     * @return 新图。
     */
    public static String compressImage(Bitmap bitmap) {

        // Encodes at quality 100 and, while the result exceeds 3 * 1024 KB, re-encodes from the
        // original bitmap at 90, 80 and so on. For example, 5000 KB at 100 followed by 2800 KB at
        // 90 stops after one pass. The test uses integer kilobytes, so 3072 KB plus up to 1023
        // bytes still passes.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 90;
        while (baos.toByteArray().length / 1024 > 3 * 1024) {
            baos.reset();//重置baos即清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;
        }
        try {
            FileOutputStream fos = null;
            // Writes the bytes to a new timestamped file at the external storage root and returns
            // its path; a write failure is logged and null is returned, which showImages treats as
            // no picture.
            File file =new File(Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis()+"photo.jpg");
            fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());//写入sd卡中
            fos.flush();
            fos.close();//关闭输出流
            String filePath = file.getAbsolutePath();
            return filePath;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    //尺寸压缩方法
    public String compress(int options,Bitmap bmp) {
        //获取压缩过的bitmap对象
        Bitmap bitmap = Bitmap.createScaledBitmap(bmp, bmp.getWidth() / options, bmp.getHeight() / options, true);
        // The scaled bitmap is encoded at full JPEG quality with no size loop, unlike
        // compressImage. options must be non-zero, and a bitmap narrower or shorter than options
        // pixels would scale to zero, which createScaledBitmap rejects.
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bStream);
        try {
            FileOutputStream fos = null;
            File file = new File(Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis()+"photo.jpg");
            fos = new FileOutputStream(file);
            fos.write(bStream.toByteArray());//写入sd卡中
            fos.flush();
            fos.close();//关闭输出流
            // Returns the written file's path; after a logged write failure the method returns
            // null instead.
            String filePath = file.getAbsolutePath();
            return filePath;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    //存储权限，有则打开相册
    private void autoObtainStoragePermission() {
        // Opens the system content picker for any image type once storage write access is granted;
        // otherwise it requests that access with code 4 and is called again from
        // onRequestPermissionsResult.
        int hasWriteStoragePermission = ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWriteStoragePermission == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, CODE_GALLERY_REQUEST);
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    STORAGE_PERMISSIONS_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.i("tag****", permissions.length + "((((((((((1(((((((");
        Log.i("tag****", grantResults.length + "((((((((((2(((((((");
        // An empty result means the request was interrupted, and nothing happens; the user can tap
        // the slot again.
        if (grantResults.length == 0) {
        } else {
            // Retries only when every requested permission was granted. For example, camera
            // granted but storage denied gives false, and the already-closed picker is left with
            // no message.
            boolean granted = true;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                switch (requestCode) {
                    case STORAGE_PERMISSIONS_REQUEST_CODE:
                        autoObtainStoragePermission();
                        break;
                    case WITHOUT_STORAGE_CAMERA_PERMISSIONS_REQUEST_CODE:
                        //自动获取相机权限
                        autoObtainCameraPermission();
                        break;
                }
            }
        }
    }
}
