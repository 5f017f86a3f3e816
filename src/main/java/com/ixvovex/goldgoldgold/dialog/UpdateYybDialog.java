/*
 * Shows an app-update dialog built from a VersionInfoBean: the release notes in the user's
 * language, the version and package size, and buttons to skip or update. When the user taps
 * update, it first checks a record in SharedPreferences of the last finished download. If that
 * record matches this version and its file still exists, the dialog installs that file straight
 * away. Otherwise it starts AndroidDownloadManager and swaps between the button row and the
 * progress row as progress callbacks arrive. A successful download writes that record and then
 * starts the package installer.
 */
package com.ixvovex.goldgoldgold.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.bean.VersionInfoBean;
import com.ixvovex.goldgoldgold.help.AndroidDownloadManager;
import com.ixvovex.goldgoldgold.help.AndroidDownloadManagerListener;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Views are bound only in onCreate, so the listeners and download callbacks rely on show() having
 * run first.
 */
public class UpdateYybDialog extends Dialog {
    OnConfirmListener onConfirmListener;
    ImageView cancel;
    RelativeLayout layout;
    TextView notice;
    Button online;
    private ImageView ivClose;
    private ProgressBar progressView;
    private TextView tvMsg;
    private TextView tvBtn1;
    private TextView tvBtn2;
    /**
     * 版本信息内容
     */
    VersionInfoBean versionInfoBean;
    /**
     * 当前语言
     */
    String currentLanguage;

    private Context context;

    private TextView tv_big;
    private LinearLayout ll_bt;
    /**
     * The "userV" store keeps the version number, package size and file name of the last completed
     * download.
     */
    private SharedPreferences mySharedPreferencesV;
    private SharedPreferences.Editor myEditorV;
    private LinearLayout llProgress;
    private TextView tv_progress;
    private View viewLine;
    /**
     * Holds the URI built by the latest installApk call.
     */
    private Uri apkUri;
    private TextView tvVersion;
    private View v;
    private TextView tv_title;

    /**
     * The language code picks the release-notes variant in onCreate. R.style.dialog supplies the
     * window theme.
     */
    public UpdateYybDialog(String currentLanguageCode, Context context, VersionInfoBean versionInfoBean, OnConfirmListener onConfirmListener) {
        super(context, R.style.dialog);
        this.onConfirmListener = onConfirmListener;
        this.versionInfoBean = versionInfoBean;
        this.currentLanguage = currentLanguageCode;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        // Back presses and taps outside the dialog report onDismiss. The close buttons call
        // dismiss() and then cancel() instead, and dismiss() does not fire this cancel listener,
        // so the two exit paths stay distinct.
        setOnCancelListener(dialog -> onConfirmListener.onDismiss(versionInfoBean));
        setContentView(R.layout.new_download_dialog1);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        progressView = (ProgressBar) findViewById(R.id.progressView);
        tvMsg = (TextView) findViewById(R.id.tv_msg);
        tvBtn1 = (TextView) findViewById(R.id.tv_btn1);
        tvBtn2 = (TextView) findViewById(R.id.tv_btn2);
        tv_progress = (TextView) findViewById(R.id.tv_progress);
        viewLine = findViewById(R.id.view_line);
        llProgress = (LinearLayout) findViewById(R.id.ll_progress);
        tvVersion = (TextView) findViewById(R.id.tv_version);
        v = (View) findViewById(R.id.v);
        ll_bt = (LinearLayout) findViewById(R.id.ll_bt);
        tv_big = (TextView) findViewById(R.id.tv_big);

        mySharedPreferencesV = context.getSharedPreferences("userV", Context.MODE_PRIVATE);
        //实例化SharedPreferences.Editor对象
        myEditorV = mySharedPreferencesV.edit();

        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            // The size label comes from the bean's byte count, not from the installed file. If the
            // hard-coded package is not found, the label is left unset. For example, 15728640
            // bytes / 1048576 = 15.0, which shows as "15.0 MB".
            applicationInfo = packageManager.getApplicationInfo("com.ixvovex.goldgoldgold", 0);
            new File(applicationInfo.sourceDir).length();
            double i = versionInfoBean.getVersionInfo().getPackageSize() / (1024.0 * 1024.0);
            tv_big.setText(context.getString(R.string.page_size) + " " + formatDecimal1(i) + " MB");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // A mandatory update hides the "later" button and its separator line. The close icon keeps
        // its own handler.
        if (versionInfoBean.getVersionInfo().isMustUpdated()) {
            tvBtn1.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        } else {
            tvBtn1.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
        }
        // "CN" gets the simplified text, while "TW", "HK" and "MO" share the Hk text. Every other
        // code, including null, falls back to English.
        if ("CN".equals(currentLanguage)) {//简体
            tvMsg.setText(versionInfoBean.getVersionInfo().getUpdateContentCn());
        } else if ("TW".equals(currentLanguage) || "HK".equals(currentLanguage) || "MO".equals(currentLanguage)) {
            tvMsg.setText(versionInfoBean.getVersionInfo().getUpdateContentHk());
        } else {
            tvMsg.setText(versionInfoBean.getVersionInfo().getUpdateContentEn());
        }
        // Lets long release notes scroll inside the TextView.
        tvMsg.setMovementMethod(ScrollingMovementMethod.getInstance());
        setDataAndListener();
    }

    private void setDataAndListener() {
        tvVersion.setText("v" + versionInfoBean.getVersionInfo().getVersionNum());
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onConfirmListener.cancel();
            }
        });
        tvBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onConfirmListener.cancel();
            }
        });
        tvBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A download is reused only when both the stored version string and the stored
                // byte count equal the bean's. The defaults "" and 0 make an empty store fall
                // through to a fresh download.
                if (versionInfoBean.getVersionInfo().getVersionNum().equals(mySharedPreferencesV.getString("downVesion", "")) && versionInfoBean.getVersionInfo().getPackageSize() == (mySharedPreferencesV.getLong("packageSize", 0))) {
                    String apkName = mySharedPreferencesV.getString("name", "");
                    // Rebuilds the path from the stored name under the app's external Downloads
                    // directory. A missing or deleted file leads to a fresh download.
                    String filePath = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apkName).getAbsolutePath();
                    if (new File(filePath).isFile()) {
                        installApk(filePath);
                    } else {
                        download(versionInfoBean.getVersionInfo().getUpdateLink());
                    }
                } else {
                    download(versionInfoBean.getVersionInfo().getUpdateLink());
                }
            }
        });
    }

    /**
     * 根据url生成文件名：“系统时间+url最后部分”
     */
    private static final String getFileNameByUrl(String path) {
        //根据【最后一个“/”】获取文件名（包括后缀名的格式）
        path = path.substring(path.lastIndexOf("/") + 1);
        //去掉“?”之后的参数
        path = path.substring(0, path.indexOf("?") == -1 ? path.length() : path.indexOf("?"));
        //加“系统时间”作为命名文件名的一部分
        path = System.currentTimeMillis() + path;
        return path;
    }

    private void download(String url) {
        // Callbacks update the views directly, so they need to arrive on the UI thread.
        final AndroidDownloadManager helper = new AndroidDownloadManager(context, url).setListener(new AndroidDownloadManagerListener() {
            @Override
            public void onPrepare() {
                Log.e("", "onFai99999999led");
            }

            @Override
            public void onSuccess(final String filePath, final String fileName) {
                // Restores the button row and relabels the update button before installing.
                llProgress.setVisibility(View.GONE);
                ll_bt.setVisibility(View.VISIBLE);
                v.setVisibility(View.VISIBLE);
                tvBtn2.setText(R.string.update_image);
                myEditorV.putString("downVesion", versionInfoBean.getVersionInfo().getVersionNum());
                myEditorV.putLong("packageSize", versionInfoBean.getVersionInfo().getPackageSize());
                myEditorV.putString("name", fileName);
                // commit() writes synchronously, so the next tap on the update button already sees
                // the new record.
                myEditorV.commit();
                installApk(filePath);
            }

            @Override
            public void onFailed(final Throwable e) {
                Log.e("", "onFailed", e);
                // Resets the progress row to 0% and brings the buttons back, so the user can tap
                // update again.
                llProgress.setVisibility(View.GONE);
                ll_bt.setVisibility(View.VISIBLE);
                v.setVisibility(View.VISIBLE);
                tvBtn2.setText(context.getString(R.string.update_image));
                progressView.setProgress(0);
                tv_progress.setText(context.getString(R.string.downing) + "0%");
            }

            @Override
            public void onDowning(final int progress) {
                // Values from 1 to 99 show the progress row and hide the buttons. Exactly 100
                // restores the buttons. Zero and out-of-range values change nothing.
                if (progress > 0 && progress < 100) {
                    llProgress.setVisibility(View.VISIBLE);
                    ll_bt.setVisibility(View.GONE);
                    v.setVisibility(View.GONE);
                    tvBtn2.setText(context.getString(R.string.downing));
                    progressView.setProgress(progress);
                    tv_progress.setText(context.getString(R.string.downing) + progress + "%");
                } else if (progress == 100) {
                    llProgress.setVisibility(View.GONE);
                    ll_bt.setVisibility(View.VISIBLE);
                    v.setVisibility(View.VISIBLE);
                    tvBtn2.setText(R.string.update_image);
                }
            }
        });
        helper.download1();
    }

    /**
     * 安装应用
     *
     * @param filePath 安装路径
     */
    private void installApk(String filePath) {
        File apkfile = new File(filePath);
        if (Build.VERSION.SDK_INT >= 24) {//判读版本是否在7.0以上
            //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致   参数3  共享的文件
            apkUri = FileProvider.getUriForFile(context, "" + context.getPackageName(), apkfile);
        } else {
            apkUri = Uri.fromFile(apkfile);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(apkUri,
                "application/vnd.android.package-archive");
        // The context passed in need not be an Activity. Starting an activity from a non-Activity
        // context needs FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 24) {
            // Lets the installer read the content URI, which it could not open without this grant.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        context.startActivity(intent);
    }

    public static String formatDecimal1(double value) {
        // "#.0" always shows one decimal and drops a leading zero. For example, 15.0 gives "15.0"
        // and 0.5 gives ".5".
        DecimalFormat df = new DecimalFormat("#.0");
        return df.format(value);
    }

    /**
     * The dialog calls cancel after the close icon or the "later" button, and onDismiss after a
     * back press or an outside tap.
     */
    public interface OnConfirmListener {
        void gotoUpdate(VersionInfoBean versionInfoBean1);

        void cancel();

        void onDismiss(VersionInfoBean versionInfoBean1);
    }
}
