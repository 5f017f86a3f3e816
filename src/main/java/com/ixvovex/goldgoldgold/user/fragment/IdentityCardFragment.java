/*
 * Collects a real name, an ID number and three identity-card photos (front, back, and the user
 * holding the card) and uploads them in one multipart request for account verification. Tapping a
 * photo slot records which slot in type and opens a bottom sheet offering camera, album or cancel;
 * the choice runs a permission check that, once granted, launches the camera or an image picker.
 * onActivityResult reads the picture back, shrinks it, saves a JPEG copy to external storage, and
 * passes it to showImages. showImages stores that copy's path in image1, image2 or image3, tags
 * the slot and displays the picture. The submit button validates the fields and slots before
 * httpUserApprove builds the form and upload sends it.
 */
package com.ixvovex.goldgoldgold.user.fragment;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest;
import android.app.Activity;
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

public class IdentityCardFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Camera and gallery request codes are matched in onActivityResult to choose how the returned
     * picture is read.
     */
    private static final int CODE_GALLERY_REQUEST = 160;
    private static final int CODE_CAMERA_REQUEST = 161;
    private static final int CODE_RESULT_REQUEST = 162;
    /**
     * Permission request codes; onRequestPermissionsResult re-runs the album flow for 4 and the
     * camera flow for 6 once every requested permission is granted.
     */
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 4;
    private static final int WITHOUT_CAMERA_STORAGE_PERMISSIONS_REQUEST_CODE = 5;
    private static final int WITHOUT_STORAGE_CAMERA_PERMISSIONS_REQUEST_CODE = 6;
    private TextView bt_authentication_commit;
    private EditText et_working_card;
    private ContainsEmojiEditText et_true_name;
    private LinearLayout ll_id_ahead;
    private ImageView iv_id_ahead;
    private TextView tv_id_ahead;
    private LinearLayout ll_id_behind;
    private ImageView iv_id_behind;
    private TextView tv_id_behind;
    private LinearLayout ll_id_hand;
    private ImageView iv_id_hand;
    private TextView tv_id_hand;
    /**
     * Static, so one queue is shared across instances; initView replaces it each time with a queue
     * built on MultiPartStack.
     */
    private static RequestQueue mSingleQueue;
    /**
     * The photo-source sheet from the latest headPortraitDialog call; onClick dismisses it for the
     * take_photo, select_from_album and cancel ids, which only that sheet's buttons produce.
     */
    private Dialog mDialog;
    /**
     * Target file for the current camera shot; set in autoObtainCameraPermission before the camera
     * starts and read back in onActivityResult, so it must still hold the same file when the
     * result arrives.
     */
    private File fileUri = null;
    private File fileCropUri = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo.jpg");
    private Uri imageUri;
    private Uri cropImageUri;
    /**
     * Slot chosen before the photo-source sheet opens: "1" front, "2" back, "3" hand-held;
     * onActivityResult routes the new picture by it.
     */
    private String type;
    private TextView tv_failed_reson, tv_person_or_company;
    private LinearLayout ll_fail_info;
    private ImageView iv_fail_close;
    private String cause;
    private ImageView iv1, iv2, iv3;
    private TextView tv_remark, tv_remadrk;
    /**
     * Paths of the saved, compressed copies for the three slots; set only by showImages and
     * uploaded in this order.
     */
    private String image1, image2, image3;

    @Override
    protected void initView(View view) {
        et_working_card = view.findViewById(R.id.et_working_card);
        et_true_name = view.findViewById(R.id.et_true_name);
        ll_id_ahead = view.findViewById(R.id.ll_id_ahead);
        iv_id_ahead = view.findViewById(R.id.iv_id_ahead);
        tv_id_ahead = view.findViewById(R.id.tv_id_ahead);
        ll_id_behind = view.findViewById(R.id.ll_id_behind);
        iv_id_behind = view.findViewById(R.id.iv_id_behind);
        tv_id_behind = view.findViewById(R.id.tv_id_behind);
        ll_id_hand = view.findViewById(R.id.ll_id_hand);
        iv_id_hand = view.findViewById(R.id.iv_id_hand);
        tv_id_hand = view.findViewById(R.id.tv_id_hand);
        bt_authentication_commit = view.findViewById(R.id.bt_authentication_commit);
        mSingleQueue = Volley.newRequestQueue(getActivity(), new MultiPartStack());
        //不通过信息提示框
        tv_failed_reson = view.findViewById(R.id.tv_failed_reson);
        ll_fail_info = view.findViewById(R.id.ll_fail_info);
        iv_fail_close = view.findViewById(R.id.iv_fail_close);
        tv_person_or_company = view.findViewById(R.id.tv_person_or_company);
        iv1 = view.findViewById(R.id.iv1);
        iv2 = view.findViewById(R.id.iv2);
        iv3 = view.findViewById(R.id.iv3);
        iv1.setImageResource(R.drawable.id_a);
        iv2.setImageResource(R.drawable.id_b);
        iv3.setImageResource(R.drawable.id_c);
        tv_remark = view.findViewById(R.id.tv_remark);
        tv_remark.setText(getString(R.string.upload_total_three));
        tv_id_ahead.setText(getString(R.string.front_card));
        tv_id_behind.setText(getString(R.string.back_card));
        tv_id_hand.setText(getString(R.string.length_photo_holding));
        tv_remadrk = view.findViewById(R.id.tv_remadrk);
        tv_remadrk.setText(getString(R.string.name_your_account));
        iv_fail_close.setOnClickListener(this);
        // The failure reason arrives as the "cause" extra of the hosting activity's intent.
        Intent intent = getActivity().getIntent();
        cause = intent.getStringExtra("cause");

        // The container and the image of each slot share one listener, so tapping either opens the
        // same photo-source sheet.
        ll_id_ahead.setOnClickListener(this);
        ll_id_hand.setOnClickListener(this);
        ll_id_behind.setOnClickListener(this);
        iv_id_ahead.setOnClickListener(this);
        iv_id_behind.setOnClickListener(this);
        iv_id_hand.setOnClickListener(this);
        bt_authentication_commit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_id_card;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each slot records its number in type before opening the sheet; onActivityResult
            // later uses it to pick the ImageView and path field.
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
            // These three ids belong to the sheet's buttons, wired in headPortraitDialog, so
            // mDialog is already set whenever they arrive here.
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
            case R.id.bt_authentication_commit:
                // Checks run in order and stop at the first failure with one toast: name present,
                // trimmed name length 2 to 200 as measured by TextLengthUtils, ID present, trimmed
                // ID length 2 to 40, then all three slots tagged; e.g. a 41-character ID shows the
                // ID-length message even if no photo is chosen.
                if (TextUtils.isEmpty(et_true_name.getText().toString())) {
                    Toast.makeText(getActivity(), getString(R.string.true_name), Toast.LENGTH_SHORT).show();
                } else if (TextLengthUtils.String_length(et_true_name.getText().toString().trim()) < 2 || TextLengthUtils.String_length(et_true_name.getText().toString().trim()) > 200) {
                    Toast.makeText(getActivity(), getString(R.string.name_lenth), Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(et_working_card.getText().toString())) {
                    Toast.makeText(getActivity(), getString(R.string.true_id), Toast.LENGTH_SHORT).show();
                } else if (et_working_card.getText().toString().trim().length() < 2 || et_working_card.getText().toString().trim().length() > 40) {
                    Toast.makeText(getActivity(), getString(R.string.card_lenth), Toast.LENGTH_SHORT).show();
                } else if (iv_id_ahead.getTag() == null || iv_id_behind.getTag() == null || iv_id_hand.getTag() == null) {
                    Toast.makeText(getActivity(), getString(R.string.three_id_photos), Toast.LENGTH_SHORT).show();
                } else {
                    httpUserApprove();
                }
                break;
            // Closing the failure panel only hides it; no state is cleared.
            case R.id.iv_fail_close:
                ll_fail_info.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.i("tag****", permissions.length + "(((((3((((((((((((");
        Log.i("tag****", grantResults.length + "(((((((4((((((((((");
        // An empty result means the request was interrupted, so nothing is retried.
        if (grantResults.length == 0) {
            return;
        }
        // A single denial ends the flow silently; a user who grants camera but refuses storage
        // gets no photo and no message.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        // Re-entering the same method now finds the permissions granted and goes on to launch the
        // camera or picker.
        switch (requestCode) {
            case STORAGE_PERMISSIONS_REQUEST_CODE: {
                autoObtainStoragePermission();
                break;
            }
            case WITHOUT_STORAGE_CAMERA_PERMISSIONS_REQUEST_CODE: {
                autoObtainCameraPermission();
                break;
            }
            default:
                break;
        }
    }

    private void httpUserApprove() {
        Map<String, String> maps = new HashMap<>();
        // The name goes through saveStrInnerSpace before sending, while the ID is trimmed the same
        // way the validation measured it.
        maps.put("authName", ImprovingEnterpriseInfoActivity.saveStrInnerSpace(et_true_name.getText().toString()));
        maps.put("idNumber", et_working_card.getText().toString().trim());
        List<File> files = new ArrayList<>();
        // Files are added in front, back, hand order and skipped when null, so each part's
        // position in the list follows its slot.
        if(image1 != null){
            files.add(new File(image1));
        }
        if(image2 != null){
            files.add(new File(image2));
        }
        if(image3 != null){
            files.add(new File(image3));
        }
        upload(files, maps);
    }

    private void upload(List<File> files, Map<String, String> maps) {
        // The loading dialog is shown before the request is queued and is dismissed by the reply
        // handlers.
        final LoadDialog dialog = new LoadDialog(getActivity());
        dialog.show();
        // The session token is built into the URL; the files go under the part name "imgs"
        // alongside the text fields in maps.
        MultipartRequest1 request = new MultipartRequest1(WebSite.userApprove(UserBean.getUserBean().getSessionToken()),
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        dialog.dismiss();
                        // The dialog is dismissed before this check, but the toast needs the
                        // fragment attached for getActivity and getString.
                        if (!isAdded()) {
                            return;
                        }
                        Toast.makeText(getActivity(), getString(R.string.log_string), Toast.LENGTH_SHORT).show();
                    }
                },
                //提交成功之后的返回
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // The screen may be gone before the reply: there is nothing left to show it on.
                        if (!isAdded()) {
                            return;
                        }
                        // retCode "00000" means success: the user is told to wait for review and
                        // the hosting activity closes.
                        if (jsonObject.optString("retCode").equals("00000")) {
                            dialog.dismiss();
                            Toast.makeText(getActivity(), getString(R.string.wait_for_review), Toast.LENGTH_SHORT).show();
                            getActivity().finish();
                        } else if (jsonObject.optString("retCode").equals("00007")) {
                            dialog.dismiss();
                            if (UserBean.getUserBean().getUser().getUserType() == 0) {
                                Toast.makeText(getActivity(), getString(R.string.name_not_match), Toast.LENGTH_SHORT).show();
                            } else if (UserBean.getUserBean().getUser().getUserType() == 10) {
                                Toast.makeText(getActivity(), getString(R.string.company_name_not_match), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Every other code is handed to ServerResponseErrorCode together with
                            // the raw reply.
                            dialog.dismiss();
                            ServerResponseErrorCode.errorServerCode(getActivity(), getActivity().getApplicationContext(), jsonObject.optString("retCode"), WebSite.getPortrait(UserBean.getUserBean().getSessionToken()), jsonObject);
                        }
                    }
                }, "imgs", files, maps);
        mSingleQueue.add(request);

    }

    //选择照片来源对话框
    private void headPortraitDialog() {
        // The sheet layout is inflated without a parent, so its size comes from the LayoutParams
        // given to setContentView.
        View outerView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_head_portrait, null);
        mDialog = new Dialog(getActivity(), R.style.transparentFrameWindowStyle);
        mDialog.setContentView(outerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = mDialog.getWindow();
        window.setWindowAnimations(R.style.anim_style);
        WindowManager.LayoutParams wl = window.getAttributes();
        // Setting y to the full display height with full width and wrapped height pushes the sheet
        // to the bottom edge of the screen.
        wl.x = 0;
        wl.y = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mDialog.onWindowAttributesChanged(wl);
        // Tapping outside cancels the sheet, leaving type set but starting no capture.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
        // The buttons are wired to this fragment after show(), so the user's choice comes back
        // through onClick.
        mDialog.findViewById(R.id.take_photo).setOnClickListener(this);
        mDialog.findViewById(R.id.select_from_album).setOnClickListener(this);
        mDialog.findViewById(R.id.cancel).setOnClickListener(this);
    }


    /**
     * 获取相机和存储权限后拍照
     */
    private void autoObtainCameraPermission() {
        boolean isGranted;
        boolean isStorageGranted;
        isGranted = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                == PERMISSION_GRANTED;
        isStorageGranted = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ? false : true;
        // Both permissions are requested together when either is missing; the answer comes back
        // under code 6 and, if all are granted, re-runs this method.
        if (!isGranted || !isStorageGranted) {
            requestPermissions(new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    WITHOUT_STORAGE_CAMERA_PERMISSIONS_REQUEST_CODE);
        } else {
            // Without mounted external storage nothing happens and no message is shown.
            if (hasSdcard()) {
                // The current time in milliseconds prefixes "photo.jpg", so each shot gets a new
                // file in the storage root.
                fileUri = new File(Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + "photo.jpg");
                imageUri = Uri.fromFile(fileUri);
                // The camera app is handed a FileProvider content URI for that file, replacing the
                // file URI from the line before; the authority string must match the provider
                // declared for the app.
                imageUri = FileProvider.getUriForFile(getActivity(), "com.ixvovex.goldgoldgold", fileUri);
                Intent intent = new Intent();
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);  //對應於 intent-filter
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);  //把原先的 Uri 改成我們自訂的 Uri
                // The camera writes the full-size picture into fileUri, and onActivityResult reads
                // it from there rather than from the returned intent.
                startActivityForResult(intent, CODE_CAMERA_REQUEST);

            }

        }
    }

    /**
     * 检查设备是否存在SDCard的工具方法
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; a read-only or absent card returns false.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // 有存储的SDCard
            return true;
        } else {
            return false;
        }
    }

    /**
     * 拍照和相册得到数据后续处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, leaving the slot as it was.
        if (resultCode == Activity.RESULT_OK) {
            Bitmap bitmap;
            switch (requestCode) {
                case CODE_CAMERA_REQUEST:
                    //图片路径
                    String picturePath = fileCropUri.getAbsolutePath();
                    // The camera branch rebuilds a file URI from fileUri for both decoding and
                    // display.
                    cropImageUri = Uri.fromFile(fileUri);
                    bitmap = PhotoUtils.getBitmapFromUri(cropImageUri, getActivity());
                    if (bitmap != null) {
                        // The photo is scaled to a quarter of each side before saving, e.g.
                        // 4000×3000 becomes 1000×750; the returned path, null if saving failed, is
                        // what gets uploaded.
                        String path = compress(4, bitmap);
                        if ("1".equals(type)) {
                            showImages(cropImageUri, iv_id_ahead, path);
                        } else if ("2".equals(type)) {
                            showImages(cropImageUri, iv_id_behind, path);
                        } else if ("3".equals(type)) {
                            showImages(cropImageUri, iv_id_hand, path);
                        }
                    }

                    break;
                case CODE_GALLERY_REQUEST:
                    if (hasSdcard()) {
                        // The picker's content URI is turned into a path by PhotoUtils.getPath and
                        // parsed back into a URI for decoding and display.
                        Uri originalUri = data.getData();        //获得图片的uri
                        String path = PhotoUtils.getPath(getActivity(), originalUri);
                        cropImageUri = Uri.parse(path);
                        bitmap = PhotoUtils.getBitmapFromUri(cropImageUri, getActivity());
                        if (bitmap != null) {
                            // Album pictures keep their dimensions and are only re-encoded at
                            // lower JPEG quality by compressImage.
                            String s = compressImage(bitmap);
                            if ("1".equals(type)) {
                                showImages(cropImageUri, iv_id_ahead, s);
                            } else if ("2".equals(type)) {
                                showImages(cropImageUri, iv_id_behind, s);
                            } else if ("3".equals(type)) {
                                showImages(cropImageUri, iv_id_hand, s);
                            }

                        }
                    } else {
                        ToastCommon.showToast(getActivity(), "设备没有SD卡！");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void showImages(Uri uri, ImageView iv, String path) {
        if (path == null) {
            // An unsaved photo is neither kept nor shown; the slot keeps the one it had.
            return;
        }
        // An identity comparison picks the field that receives the path, and the slot's view is
        // made visible.
        if (iv == iv_id_ahead) {
            image1 = path;
            iv_id_ahead.setVisibility(View.VISIBLE);
        }
        if (iv == iv_id_behind) {
            image2 = path;
            iv_id_behind.setVisibility(View.VISIBLE);
        }
        if (iv == iv_id_hand) {
            image3 = path;
            iv_id_hand.setVisibility(View.VISIBLE);
        }
        // The tag marks the slot as filled (Glide 4 keeps its own request under a tag id).
        iv.setTag(path);
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        // The view shows the picture from uri, not the compressed copy at path, so what is seen
        // may differ in size from what is uploaded.
        Glide.with(this).asBitmap().load(uri).apply(options).into(iv);
    }

    public static String compressImage(Bitmap image) {
        // 图片压缩
        //质量压缩方法，把压缩后的数据存放到baos中 (100表示不压缩，0表示压缩到最小)
        int quality = 90;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // A first pass at quality 100 measures the full-quality size.
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        //循环判断如果压缩后图片是否大于3M,大于继续压缩
        while (baos.toByteArray().length / 1024 > 3072) {
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);//这里压缩quality%，把压缩后的数据存放到baos中
            quality -= 10;//每次都减少10
        }

        //保存图片到外部存储
        try {
            // The copy gets a new time-stamped file in the external storage root; its absolute
            // path is returned, or null if opening or writing fails.
            File file = new File(Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + "photo.jpg");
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

    public String compress(int picquality, Bitmap bitmap) {

        // Integer division shrinks each side by picquality, e.g. 4 turns 1001×750 into 250×187; a
        // side smaller than picquality becomes 0, which createScaledBitmap rejects.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / picquality, bitmap.getHeight() / picquality, true);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The scaled bitmap is saved at quality 100, so only the scaling reduces its size.
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 100表示不压缩

        //保存图片到外部存储
        try {
            // Saved the same way as in compressImage: a time-stamped file whose path is returned,
            // or null on failure.
            File file = new File(Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + "photo.jpg");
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

    /**
     * 从相册获取权限
     */
    private void autoObtainStoragePermission() {
        // Missing write permission triggers a request under code 4; the grant handler calls this
        // method again, which then opens the picker.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    STORAGE_PERMISSIONS_REQUEST_CODE);
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, CODE_GALLERY_REQUEST);
        }
    }
}
