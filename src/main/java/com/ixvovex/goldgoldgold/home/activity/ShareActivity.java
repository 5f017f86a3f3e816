/*
 * Shares a page described by the launching intent's extras (h5url, title, imgurl, content), either
 * through the system chooser or through the Umeng share SDK to QQ, WeChat or WeChat Moments.
 * Button clicks arrive in onShare, which checks that the target app is installed before calling
 * shareOut. shareOut remembers the platform and channel, so a permission result with request code
 * 4 can repeat the share. The SDK listener ends the activity with one result code per outcome. A
 * recreated instance restarts the app from the start screen instead of restoring its state.
 */
package com.ixvovex.goldgoldgold.home.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;

public class ShareActivity extends NewBaseActivity {

    private LinearLayout saveLl;
    RelativeLayout shareLayout;
    ImageView contactsShare;
    /**
     * Platform and channel of the last attempt, kept so onRequestPermissionsResult can retry with
     * the same values.
     */
    SHARE_MEDIA share;
    String channelType;
    TextView contact_text;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_share,
                0, "", "", "",
                0));
        // A non-null bundle means the activity is being recreated. Rather than rebuild the share
        // state, it finishes, restarts the app's task at StartActivity and exits the process.
        if (savedInstanceState != null) {
            Intent intent = new Intent(this, StartActivity.class);
            ComponentName cn = intent.getComponent();
            Intent mainIntent = Intent.makeRestartActivityTask(cn);
            finish();
            this.startActivity(mainIntent);
            System.exit(0);
        }
    }

    public void initPageView() {
        saveLl = (LinearLayout) findViewById(R.id.save_ll);
        saveLl.setVisibility(View.VISIBLE);
        shareLayout = (RelativeLayout) findViewById(R.id.shareLayout);
        contact_text = (TextView) findViewById(R.id.contact_text);
        contactsShare = (ImageView) findViewById(R.id.contactsShare);
        // Sets up the contacts button as the WeChat Moments entry, using its icon and label;
        // onShare sends it to WEIXIN_CIRCLE.
        contactsShare.setBackgroundResource(R.drawable.icon_share_moment_pre);
        contact_text.setText(getString(R.string.weixin_circle));
        shareLayout.setVisibility(View.VISIBLE);

        StatusbarUtils.enableTranslucentStatusbar(this);
    }

    /**
     * 分享
     */
    public void onShare(View v) {
        PackageInfo packageInfo;
        // The channel string sent with each platform is "1" for QQ, "2" for WeChat and "3" for
        // Moments. The save entry uses the system chooser instead of the SDK.
        switch (v.getId()) {
            case R.id.save_ll:
                addShareIntent();
                break;
            case R.id.qqShare:
                packageInfo = getInstalledPackageInfo("com.tencent.mobileqq", this);
                // A null PackageInfo means the app is missing. In that case a toast is shown and
                // no share is started.
                if (packageInfo != null)
                    shareOut(SHARE_MEDIA.QQ, "1", "", "");
                else
                    Toast.makeText(this, mContext.getString(R.string.qq_no_install_string), Toast.LENGTH_SHORT).show();

                break;
            case R.id.contactsShare:
                packageInfo = getInstalledPackageInfo("com.tencent.mm", this);
                if (packageInfo != null)
                    shareOut(SHARE_MEDIA.WEIXIN_CIRCLE, "3", "", "");
                else
                    Toast.makeText(this, mContext.getString(R.string.wechat_no_install_string), Toast.LENGTH_SHORT).show();

                break;
            case R.id.wechatShare:
                packageInfo = getInstalledPackageInfo("com.tencent.mm", this);
                if (packageInfo != null)
                    shareOut(SHARE_MEDIA.WEIXIN, "2", "", "");
                else
                    Toast.makeText(this, mContext.getString(R.string.wechat_no_install_string), Toast.LENGTH_SHORT).show();

                break;
            default:
                break;

        }

    }

    /**
     * The system chooser gets the page URL as text and the "title" extra as the subject.
     */
    private void addShareIntent() {
        Intent share_intent = new Intent(Intent.ACTION_SEND);  //启动分享发送的属性
        // Sets the text type and puts the h5url extra as the text, so the chooser lists any app
        // that accepts plain text.
        share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share_intent.setType("text/plain");/* 设置分享内容的类型 */
        share_intent.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra("h5url"));
        share_intent.putExtra(Intent.EXTRA_SUBJECT, getIntent().getStringExtra("title"));
        share_intent = Intent.createChooser(share_intent, "分享");
        startActivity(share_intent);//启动分享窗口

    }

    public void shareOut(SHARE_MEDIA shareMedia, String shareTo, String currencyCode, String waresId) {
        share = shareMedia;
        channelType = shareTo;
        shareToOut(shareMedia, shareTo);
    }

    /**
     * 获取已安装应用的包信息，未安装时返回 null
     */
    public PackageInfo getInstalledPackageInfo(String packageName, Context context) {

        /**
         * 获取packagemanager
         */
        PackageManager packageManager = context.getPackageManager();
        /**
         * 获取指定包的信息
         */
        PackageInfo packageInfo;
        try {
            // Flags 0 asks only for basic package data. The lookup throws NameNotFoundException
            // when the package is not installed, which becomes the null return below.
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return packageInfo;
    }

    public void shareToOut(SHARE_MEDIA share, String shareTo) {
        ShareAction shareAction = new ShareAction(ShareActivity.this);

        UMWeb web;
        // Needs the h5url extra. The channel is appended as a sharePath parameter, using & when a
        // query string already exists; for example "page?a=1" with channel "2" becomes
        // "page?a=1&sharePath=2", and "page" becomes "page?sharePath=2".
        if (this.getIntent().getStringExtra("h5url").contains("?")) {
            web = new UMWeb(this.getIntent().getStringExtra("h5url")
                    + "&sharePath=" + shareTo);
        } else {
            web = new UMWeb(this.getIntent().getStringExtra("h5url")
                    + "?sharePath=" + shareTo);
        }
        web.setTitle(this.getIntent().getStringExtra("title"));
        // The thumbnail comes from the imgurl extra, and the content extra serves as both the card
        // description and the text sent with it.
        web.setThumb(new UMImage(getApplicationContext(), this.getIntent().getStringExtra("imgurl")));
        web.setDescription(this.getIntent().getStringExtra("content"));

        shareAction.withMedia(web);
        shareAction.withText(this.getIntent().getStringExtra("content"));
        String content = this.getIntent().getStringExtra("content");
        shareAction.setPlatform(share);
        // Outcomes come back through umShareListener, which finishes this activity.
        shareAction.setCallback(umShareListener);
        shareAction.share();

    }

    @Override
    public void getData() {

    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Intent intent = new Intent();
            // The caller can tell the outcome apart by result code: 3 for success, 4 for error and
            // 5 for cancel.
            ShareActivity.this.setResult(3, intent);
            ShareActivity.this.finish();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Intent intent = new Intent();
            ShareActivity.this.setResult(4, intent);
            ShareActivity.this.finish();

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Intent intent = new Intent();
            ShareActivity.this.setResult(5, intent);
            ShareActivity.this.finish();
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 4 repeats the last share with the saved platform and channel, whatever the
        // grant results were.
        if (requestCode == 4) {
            shareToOut(share, channelType);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to UMShareAPI so the share SDK gets the reply from the app it opened
        // and can call the listener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Cancel button handler: closes the screen without setting a result.
     */
    public void onCancel(View v) {
        finish();
    }
}
