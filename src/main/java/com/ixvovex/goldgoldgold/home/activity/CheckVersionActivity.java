/*
 * Queries the version service on entry and, based on the returned code, shows a maintenance
 * notice, offers or forces an update, or simply finishes this screen. getData posts the app name,
 * version, channel and platform with a fixed tag. The reply arrives in httpRequestSuccess, which
 * picks showSystemMaintain, showUpdateDialog or finish. Each path that ends the app first closes
 * the activity stack through CloseActivityHelper and then kills the process, so nothing in this
 * activity runs after those two calls.
 */
package com.ixvovex.goldgoldgold.home.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.VersionInfoBean;
import com.ixvovex.goldgoldgold.dialog.SystemMaintainDialog;
import com.ixvovex.goldgoldgold.dialog.UpdateDialog;
import com.ixvovex.goldgoldgold.help.AppHelper;
import com.ixvovex.goldgoldgold.help.CloseActivityHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 该模块进入会先检测版本信息
 * 第一步检测版本信息
 *
 */
public class CheckVersionActivity extends NewBaseActivity implements HttpRequestListener {
    /**
     * Tag handed to WebHelper.post with the version request and given back to the listener
     * callbacks as their tag argument.
     */
    private static final String CHECK_VERSION_TAG = "check_version_tag";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_check_version, 0,
                "", "", "", 0));
        // A non-null saved state means the activity is being recreated rather than freshly
        // launched. Instead of resuming mid-check, it finishes, relaunches StartActivity as the
        // root of a new task, and exits the VM, so the version check starts over from the
        // beginning.
        if(savedInstanceState!=null){
            this.finish();
            Intent intent2 = new Intent(Intent.makeRestartActivityTask(new Intent(this,StartActivity.class).getComponent()));
            startActivity(intent2);
            System.exit(0);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * 获取数据
     */
    @Override
    public void getData() {
        // Query parameters for the version check. platformType is sent as the integer 0, and
        // updateWay carries the channel name that AppHelper reports.
        Map<Object, Object> params = new HashMap<>();

        // 项目名称
        params.put("appName", "Goldgoldgold");
        //版本
        params.put("versionNum", AppHelper.getVersion(mContext));
        // 更新方式
        params.put("updateWay", AppHelper.getChannelName(mContext));
        // 平台
        params.put("platformType", 0);
        //请求版本基本信息接口
        WebHelper.post(tagList, this, this, params, WebSite.getVersionInfo, CHECK_VERSION_TAG);
    }

    @Override
    public void httpRequestSuccess(JSONObject response, Map<Object, Object> params, String tag) {
        // Maps the whole reply onto VersionInfoBean so the dialogs can read the notice text, the
        // mandatory flag and the update link from it.
        VersionInfoBean versionInfoBean = new Gson().fromJson(response.toString(), VersionInfoBean.class);
        // Code 30001 takes precedence: the maintenance dialog is shown and no other code is
        // examined.
        if(versionInfoBean.getRetCode().equals("30001")){
            //弹出系统维护提示框(此提示框不能取消，只有确定和点击后台返回键会退出该应用)
            showSystemMaintain(versionInfoBean.getNotificationInfo());
            return;
        }
        // Codes 20002 and 20003 are read straight from the JSON and both lead to the update
        // dialog. Any other code finishes this screen without showing a dialog.
        if (response.optString("retCode").equals("20002") || response.optString("retCode").equals("20003")) { //有版本信息
            //弹出提示更新的弹框信息，可以选择升级后部分按钮是否可操作
            showUpdateDialog(versionInfoBean);
        }else{
            finish();
        }
    }

    @Override
    public void httpRequestFail(VolleyError error, String tag) {

    }

    /**
     * 弹框告知系统维护
     */
    public void showSystemMaintain(final VersionInfoBean.NotificationInfo notificationInfo){
        // The confirm listener is empty, so the code here leaves the app only through the exit
        // listener or the back-key handler below.
        final SystemMaintainDialog systemMaintainDialog = new SystemMaintainDialog(this,
                new SystemMaintainDialog.OnClickConfirmListener() {
                    @Override
                    public void onDismiss() {
                    }
                }, notificationInfo, new SystemMaintainDialog.ExitListener() {
            @Override
            public void onExit() {
                //关闭所有的Activity
                CloseActivityHelper.closeWithHomeActivity(mContext);
                //杀掉进程
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        // Back is intercepted so the notice cannot just be dismissed to reveal the app. It
        // dismisses the dialog, closes every activity and kills the process. Returning true
        // consumes the key; other keys fall through with false.
        systemMaintainDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode== KeyEvent.KEYCODE_BACK){
                    systemMaintainDialog.dismiss();
                    //关闭所有的Activity
                    CloseActivityHelper.closeWithHomeActivity(mContext);
                    //杀掉进程
                    android.os.Process.killProcess(android.os.Process.myPid());
                    return true;
                }
                return false;
            }
        });
        systemMaintainDialog.show();
    }

    /**
     * 显示弹窗
     * @param versionInfoBean
     */
    public void showUpdateDialog(final VersionInfoBean versionInfoBean){
        //决定是否强制升级的标识
        final boolean isMustUpdate=versionInfoBean.getVersionInfo().isMustUpdated();
        //弹出提示更新的弹框信息，可以选择升级后部分按钮是否可操作
        //监听确定能改按钮点击事件
        final UpdateDialog updateDialog = new UpdateDialog(currentLanguage, this, versionInfoBean,
                new UpdateDialog.OnConfirmListener() {
                    @Override
                    public void gotoUpdate(VersionInfoBean versionInfoBean) {
                        //跳转到更新地址的方法
                        goUpdate(versionInfoBean.getVersionInfo().getUpdateLink());
                    }
                    // Cancel ends the whole process when the update is mandatory. Otherwise only
                    // this activity finishes and the app carries on.
                    @Override
                    public void cancel() {
                        //点击取消按钮的事件
                        if(isMustUpdate){
                            //关闭所有的Activity
                            CloseActivityHelper.closeWithHomeActivity(mContext);
                            //杀掉进程
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }else{
                            finish();
                        }
                    }
                    // Reads the mandatory flag again from the bean it receives instead of using
                    // the captured isMustUpdate, with the same outcomes: mandatory closes and
                    // kills, optional finishes.
                    @Override
                    public void onDismiss(VersionInfoBean retBean) {
                        //监听弹框的关闭操作，当弹出框不能再按取消按钮并且点击了取消按钮或者强制升级状态后按后台返回键都会执行该方法
                        if(retBean.getVersionInfo().isMustUpdated()){
                            //关闭所有的Activity并退出该应用
                            CloseActivityHelper.closeWithHomeActivity(mContext);
                            //杀掉进程
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }else{
                            finish();
                        }
                    }
                });
        // The back key mirrors cancel, using the flag captured when the dialog was built. The
        // dialog is dismissed before the activity finishes or the process is killed.
        updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode==KeyEvent.KEYCODE_BACK){
                    updateDialog.dismiss();
                    if(isMustUpdate){
                        //关闭所有的Activity
                        CloseActivityHelper.closeWithHomeActivity(mContext);
                        //杀掉进程
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }else{
                        finish();
                    }
                    return true;
                }
                return false;
            }
        });
        updateDialog.show();

    }


    /**
     * 前往升级
     * @param url
     */
    public void goUpdate(String url) {
        // Opens the update link with whichever app handles ACTION_VIEW for that URI. It then
        // closes all activities and kills this process, whether or not the link opened anything.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
        //关闭所有的Activity
        CloseActivityHelper.closeWithHomeActivity(mContext);
        //杀掉进程
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
