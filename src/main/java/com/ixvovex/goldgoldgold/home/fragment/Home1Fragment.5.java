package com.ixvovex.goldgoldgold.home.fragment;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.activity.PayBackMoneyActivity;
import com.ixvovex.goldgoldgold.activity.ScanQRCodeActivity;
import com.ixvovex.goldgoldgold.bean.AcanTypeEventBean;
import com.ixvovex.goldgoldgold.bean.ChangePortraitBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.dialog.AuthDialog;
import com.ixvovex.goldgoldgold.dialog.SetPayPSWDialog;
import com.ixvovex.goldgoldgold.exchange.ExchangeFirstPageActivity;
import com.ixvovex.goldgoldgold.gold.buy.ByGoldTransferActivity;
import com.ixvovex.goldgoldgold.help.PhoneHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.home.activity.ExchangeActivity;
import com.ixvovex.goldgoldgold.home.activity.MakeCollectionsActivity;
import com.ixvovex.goldgoldgold.home.activity.RealGoldPActivity;
import com.ixvovex.goldgoldgold.home.activity.SingleH5Activity;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.news.activity.NoticeMessActivity;
import com.ixvovex.goldgoldgold.setting.SetPayCodeActivity;
import com.ixvovex.goldgoldgold.tools.GetAuthenInfoUtils;
import com.ixvovex.goldgoldgold.transfer.activity.TransferIncreaseActivity;
import com.ixvovex.goldgoldgold.widget.MarqueeTextView;
import com.ixvovex.goldgoldgold.widget.ObservableScrollView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Home page fragment: saves images to public storage, handles clicks on the home shortcuts,
 * routes by authentication state and updates the title bar on scroll.
 */

public class Home1Fragment extends Fragment implements View.OnClickListener, HttpRequestListener, SetPayPSWDialog.SetPayListener, GetAuthenInfoUtils.AuthenInfoListener, ObservableScrollView.OnObservableScrollViewListener {

  public static boolean isHy;
  LinearLayout scanLayout;
  private LinearLayout ll_ts;
  private LinearLayout ll_gg1;
  private MarqueeTextView tv1;
  LinearLayout transferLayout;
  LinearLayout requestPayLayout;
  LinearLayout exchangeLayout;
  LinearLayout makeCollections;
  LinearLayout billLayout;
  private LinearLayout billLayout1;
  private TextView tv_back_money, tv_change_hl;
  private String h5Url, titleNew, pdfUrl, detailsType;
  private int beforeAuthenticationStatus, authenticationStatus, type = 5;

  private boolean authAgain;
  private String uName;
  private String idNumber;
  private LinearLayout ll_withdraw_gold_bullion;
  private ImageView iv_copy, iv_copy1;
  private LinearLayout ll_title, ll_copy, ll_copy1;
  LinearLayout rightButton;
  private LinearLayout rightButton1;
  private int mHeight;
  LinearLayout scanLayout_ll;

  /**
   * Loads the full image on a background thread because Glide's submit().get() blocks until the
   * file is ready; any failure in loading or saving is only printed, and no toast appears.
   */
  public void downloadImageToLocal(Context context, String imageUrl, final String i) {
    // 异步加载原图
    new Thread(() -> {
      try {
        File file = Glide.with(getActivity())
            .asFile()
            .load(imageUrl)
            .submit()
            .get();
        // 保存到公共目录（如 Pictures）
        saveToPublicStorage(getActivity(), file, i);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }).start();
  }

  /**
   * Writes the file into the shared Pictures collection through MediaStore, named "img_" + date +
   * ".gif", so a date of "20240101" gives "img_20240101.gif". The MIME type is always image/gif
   * whatever the source format is.
   */
  private void saveToPublicStorage(Context context, File sourceFile, String date) {
    ContentValues values = new ContentValues();
    values.put(MediaStore.MediaColumns.DISPLAY_NAME, "img_" + date +
        ".gif");
    values.put(MediaStore.MediaColumns.MIME_TYPE, "image/gif"); // 根据文件类型调整
    // RELATIVE_PATH is a MediaStore column that only exists from Android 10 (API 29), so this
    // method relies on running at that level or higher.
    values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES); // 保存到 Pictures 目录

    ContentResolver resolver = context.getContentResolver();
    // insert() can return null when the row cannot be created, and openOutputStream is then called
    // with that result.
    Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

    // Both streams are closed by try-with-resources even when the copy fails partway.
    try (InputStream in = new FileInputStream(sourceFile);
         OutputStream out = resolver.openOutputStream(uri)) {
      byte[] buffer = new byte[1024];
      int bytesRead;
      while ((bytesRead = in.read(buffer)) != -1) {
        out.write(buffer, 0, bytesRead);
      }
      out.flush();
      // This runs on the worker thread, so the toast is posted to the UI thread. getActivity() is
      // read at that moment and is null if the fragment has been detached by then.
      getActivity().runOnUiThread(() -> Toast.makeText(context, "图片保存成功", Toast.LENGTH_SHORT).show());
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  private void AgreenXieyi() {
    HashMap<Object, Object> map = new HashMap<>();

    WebHelper.post(null, getActivity(), this, map,
        WebSite.additionalAgreement(UserBean.getUserBean().getSessionToken()),
        "get_additionalAgreement_tag");
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (EventBus.getDefault().isRegistered(this)) {
      //注册了EventBus后，要在fragment销毁的时候，解注册
      EventBus.getDefault().unregister(this);
    }
  }

  @Subscribe
  public void onEvent(ChangePortraitBean bean) {

  }

  /**
   * Each shortcut records its flow in type before any auth lookup, because success() picks its
   * branch from type. The numbers are 0 transfer, 1 gold exchange, 2 payment, 3 contacts and 4
   * withdraw gold bullion. Clicks that do not set type leave the previous value in place.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.ll_withdraw_gold_bullion:                                    //提金
        type = 4;
        // With a pay password the auth info is requested and the flow continues in success() with
        // type 4. Without one, only the set-password dialog is shown.
        if (UserBean.getUserBean().getUser().isPayPwd()) {
          GetAuthenInfoUtils.httpAuthInfo(this, getActivity());
        } else {
          SetPayPSWDialog payPSWDialog = new SetPayPSWDialog(getActivity(), this, false);
          payPSWDialog.show();
        }
        break;
      // This starts the activity directly without an auth check, even though type 1 also has a
      // gated path in success().
      case R.id.scanLayout: // 提黄金
        type = 1;
        getActivity().startActivity(new Intent(getActivity(), ExchangeFirstPageActivity.class));
        break;
      case R.id.requestPayLayout: //付款
        type = 2;
        if (UserBean.getUserBean().getUser().isPayPwd()) {
          startActivity(new Intent(getActivity(), SingleH5Activity.class).putExtra("webAddress", WebSite.remittanceH5Site).putExtra("typeWhish", "0"));
        } else {
          SetPayPSWDialog payPSWDialog = new SetPayPSWDialog(getActivity(), this, false);
          payPSWDialog.show();
        }

        break;
      case R.id.billLayout:     //账单
      case R.id.billLayout1:     //账单
        startActivity(new Intent(getActivity(), RealGoldPActivity.class));
        break;
      case R.id.exchangeLayout: // 往来
        type = 3;
        // User type 10 goes through the auth lookup first. Other users go straight to the transfer
        // screen once a pay password exists.
        if (UserBean.getUserBean().getUser().getUserType() == 10) {
          if (UserBean.getUserBean().getUser().isPayPwd()) {
            GetAuthenInfoUtils.httpAuthInfo(this, getActivity());
          } else {
            SetPayPSWDialog payPSWDialog = new SetPayPSWDialog(getActivity(), this, false);
            payPSWDialog.show();
          }
        } else {
          if (UserBean.getUserBean().getUser().isPayPwd()) {
            // Clears the shared transfer amount so the transfer screen does not open with a value
            // left over from an earlier flow.
            PhoneHelper.transferAmount = "";
            getActivity().startActivity(new Intent(getActivity(), TransferIncreaseActivity.class));
          } else {
            SetPayPSWDialog payPSWDialog = new SetPayPSWDialog(getActivity(), this, false);
            payPSWDialog.show();
          }
        }

        break;

      case R.id.transferLayout:     //转账
        // Transfer only shows a non-cancelable notice here, so the type 0 branch in success() is
        // not reached from this click.
        type = 0;
        new AlertDialog.Builder(getActivity())
            .setMessage(getString(R.string.system_upadate))
            .setPositiveButton(getString(R.string.confirm_text), new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
              }
            }).show().setCancelable(false);
        break;
      case R.id.makeCollections:     //收款持仓
        startActivity(new Intent(getActivity(), MakeCollectionsActivity.class));
        break;
      case R.id.ll_ts:
        startActivity(new Intent(getActivity(), NoticeMessActivity.class).putExtra("type", "1"));
        break;
      // An unknown or null detailsType falls through to h5Url, while the tv1 case below does
      // nothing in that situation.
      case R.id.ll_gg1:

        if ("TEXT".equals(detailsType)) {
          Intent intent = new Intent(getContext(), SingleH5Activity.class);
          intent.putExtra("webAddress", WebSite.h5Site + "article/?id=" + titleNew);
          startActivity(intent);
        } else if ("PDF".equals(detailsType)) {
          Intent intent = new Intent(getActivity(), SingleH5Activity.class);
          intent.putExtra("webAddress", pdfUrl);
          startActivity(intent);
        } else {
          Intent intent = new Intent(getActivity(), SingleH5Activity.class);
          intent.putExtra("webAddress", h5Url);
          startActivity(intent);
        }
        break;
      case R.id.tv_change_hl:
        startActivity(new Intent(getActivity(), ExchangeActivity.class));
        break;
      case R.id.tv_back_money:
        getActivity().startActivity(new Intent(getActivity(), PayBackMoneyActivity.class));
        break;
      case R.id.iv_copy:
      case R.id.iv_copy1:
      case R.id.ll_copy:
      case R.id.ll_copy1:
        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("label", UserBean.getUserBean().getUser().getUserAccountNumber()));
        // The copy icons are disabled and swapped to the copied image for 5000 ms, which stops
        // repeated taps from copying again. Each icon has its own delayed re-enable, and both
        // runnables restore both images.
        iv_copy.setImageResource(R.drawable.copy_no);
        Toast.makeText(getActivity(), getActivity().getString(R.string.copy_success), Toast.LENGTH_SHORT).show();

        iv_copy1.setEnabled(false);
        iv_copy.setEnabled(false);
        iv_copy1.postDelayed(new Runnable() {
          @Override
          public void run() {
            iv_copy1.setEnabled(true);
            // isHy picks which icon set is restored after the delay.
            if (isHy) {
              iv_copy1.setImageResource(R.drawable.copy_write);
              iv_copy.setImageResource(R.drawable.copy_write);
            } else {
              iv_copy1.setImageResource(R.drawable.copy_home);
              iv_copy.setImageResource(R.drawable.copy_home);

            }

          }
        }, 5000);

        iv_copy.postDelayed(new Runnable() {
          @Override
          public void run() {
            iv_copy.setEnabled(true);
            if (isHy) {
              iv_copy1.setImageResource(R.drawable.copy_write);
              iv_copy.setImageResource(R.drawable.copy_write);
            } else {
              iv_copy1.setImageResource(R.drawable.copy_home);
              iv_copy.setImageResource(R.drawable.copy_home);

            }
          }
        }, 5000);
        break;
      case R.id.tv1:
        if ("PDF".equals(detailsType)) {
          Intent intent = new Intent(getActivity(), SingleH5Activity.class);
          intent.putExtra("webAddress", pdfUrl);
          getActivity().startActivity(intent);
        } else if ("TEXT".equals(detailsType)) {
          Intent intent = new Intent(getActivity(), SingleH5Activity.class);
          intent.putExtra("webAddress", WebSite.h5Site + "article/?id=" + titleNew);
          startActivity(intent);
        } else if ("H5".equals(detailsType)) {
          Intent intent = new Intent(getActivity(), SingleH5Activity.class);
          intent.putExtra("webAddress", h5Url);
          startActivity(intent);
        }
        break;
      case R.id.rightButton:
      case R.id.rightButton1:
        startActivity(new Intent(getActivity(), NoticeMessActivity.class));
        break;
      case R.id.scanLayout_ll:
        if (UserBean.getUserBean().getUser().isPayPwd()) {
          EventBus.getDefault().post(new AcanTypeEventBean());
          startActivity(new Intent(getActivity(), ScanQRCodeActivity.class).putExtra("type", "payCode"));
        } else {
          SetPayPSWDialog payPSWDialog = new SetPayPSWDialog(getActivity(), this, false);
          payPSWDialog.show();
        }

        break;
    }
  }

  @Override
  public void httpRequestFail(VolleyError error, String tag) {
  }

  /**
   * Shows the dialog used when real-name verification has not been started.
   */
  public static void ifVerif(Context context) {
    new AuthDialog(context, context.getString(R.string.financial_safety)).show();                //必须先完成实名认证
  }

  @Override
  public void gotSetPay(boolean gotSet) {
    getActivity().startActivity(new Intent(getActivity(), SetPayCodeActivity.class));
  }

  /**
   * This is the callback for GetAuthenInfoUtils.httpAuthInfo, and it routes by the type stored at
   * click time. Values of beforeAuthenticationStatus are 0 not verified, 1 under review, 2
   * approved and 3 rejected. Any other value shows nothing.
   */
  @Override
  public void success(final int beforeAuthenticationStatus, final int authenticationStatus, String userName, String idNumber, final String reviewNote, boolean authAgain) {
    this.beforeAuthenticationStatus = beforeAuthenticationStatus;
    this.authenticationStatus = authenticationStatus;
    uName = userName;
    this.authAgain = authAgain;
    this.idNumber = idNumber;
    // Types 0 and 2 check the pay password again after approval, so a password that is still
    // missing sends the user to the set dialog instead of the screen.
    if (type == 0) {            //转账
      if (beforeAuthenticationStatus == 0) {          //未完成实名认证
        ifVerif(getActivity());
      } else if (beforeAuthenticationStatus == 1) {      //实名认证审核中
        AuthDialog dialog = new AuthDialog(getActivity(), getString(R.string.wait_for_review), authenticationStatus, reviewNote, authAgain);
        dialog.show();
      } else if (beforeAuthenticationStatus == 2) {      //实名认证审核通过
        if (UserBean.getUserBean().getUser().isPayPwd()) {
          getActivity().startActivity(new Intent(getActivity(), ByGoldTransferActivity.class));
        } else {
          SetPayPSWDialog payPSWDialog = new SetPayPSWDialog(getActivity(), this, false);
          payPSWDialog.show();
        }
      } else if (beforeAuthenticationStatus == 3) {    //实名认证审核未通过
        AuthDialog dialog = new AuthDialog(getActivity(), getString(R.string.auth_fail), authenticationStatus, reviewNote, authAgain);
        dialog.show();
      }
    } else if (type == 1) {// 提黄金
      if (beforeAuthenticationStatus == 0) {          //未完成实名认证
        ifVerif(getActivity());
      } else if (beforeAuthenticationStatus == 1) {      //实名认证审核中
        AuthDialog dialog = new AuthDialog(getActivity(), getString(R.string.wait_for_review), authenticationStatus, reviewNote, authAgain);
        dialog.show();
      } else if (beforeAuthenticationStatus == 2) {      //实名认证审核通过
        getActivity().startActivity(new Intent(getActivity(), ExchangeFirstPageActivity.class));
      } else if (beforeAuthenticationStatus == 3) {    //实名认证审核未通过
        AuthDialog dialog = new AuthDialog(getActivity(), getString(R.string.auth_fail), authenticationStatus, reviewNote, authAgain);
        dialog.show();
      }
    } else if (type == 2) {//付款
      if (beforeAuthenticationStatus == 0) {          //未完成实名认证
        ifVerif(getActivity());
      } else if (beforeAuthenticationStatus == 1) {      //实名认证审核中
        AuthDialog dialog = new AuthDialog(getActivity(), getString(R.string.wait_for_review), authenticationStatus, reviewNote, authAgain);
        dialog.show();
      } else if (beforeAuthenticationStatus == 2) {      //实名认证审核通过
        if (UserBean.getUserBean().getUser().isPayPwd()) {
          startActivity(new Intent(getActivity(), SingleH5Activity.class).putExtra("webAddress", WebSite.remittanceH5Site).putExtra("typeWhish", "0"));
        } else {
          SetPayPSWDialog payPSWDialog = new SetPayPSWDialog(getActivity(), this, false);
          payPSWDialog.show();
        }
      } else if (beforeAuthenticationStatus == 3) {    //实名认证审核未通过
        AuthDialog dialog = new AuthDialog(getActivity(), getString(R.string.auth_fail), authenticationStatus, reviewNote, authAgain);
        dialog.show();
      }
    } else if (type == 3) { // 往来
      if (beforeAuthenticationStatus == 0) {          //未完成实名认证
        ifVerif(getActivity());
      } else if (beforeAuthenticationStatus == 1) {      //实名认证审核中
        AuthDialog dialog = new AuthDialog(getActivity(), getString(R.string.wait_for_review), authenticationStatus, reviewNote, authAgain);
        dialog.show();
      } else if (beforeAuthenticationStatus == 2) {      //实名认证审核通过

        if (UserBean.getUserBean().getUser().isPayPwd()) {
          PhoneHelper.transferAmount = "";
          getActivity().startActivity(new Intent(getActivity(), TransferIncreaseActivity.class));
        } else {
          SetPayPSWDialog payPSWDialog = new SetPayPSWDialog(getActivity(), this, false);
          payPSWDialog.show();
        }
      } else if (beforeAuthenticationStatus == 3) {    //实名认证审核未通过
        AuthDialog dialog = new AuthDialog(getActivity(), getString(R.string.auth_fail), authenticationStatus, reviewNote, authAgain);
        dialog.show();
      }
    } else if (type == 4) { //提金
      // For personal users (type 0), the pay password is checked before the auth status. A user
      // type other than 0 or 10 gets no response.
      if (UserBean.getUserBean().getUser().getUserType() == 0) {      //个人
        if (!authAgain) {      //没有二次认证
          if (!UserBean.getUserBean().getUser().isPayPwd()) {      //没设置支付密码
            new SetPayPSWDialog(getActivity(), this, false).show();
          } else {
            if (beforeAuthenticationStatus == 0) {          //未完成实名认证
              ifVerif(getActivity());
            } else if (beforeAuthenticationStatus == 1) {      //实名认证审核中
              AuthDialog dialog = new AuthDialog(getActivity(), getString(R.string.wait_for_review), authenticationStatus, reviewNote, authAgain);
              dialog.show();
            } else if (beforeAuthenticationStatus == 2) {      //实名认证审核通过
              startActivity(new Intent(getActivity(), SingleH5Activity.class).putExtra("webAddress", WebSite.remittanceH5Site).putExtra("typeWhish", "1"));
            } else if (beforeAuthenticationStatus == 3) {    //实名认证审核未通过
              AuthDialog dialog = new AuthDialog(getActivity(), getString(R.string.auth_fail), authenticationStatus, reviewNote, authAgain);
              dialog.show();
            }
          }
        } else {      //后台二次认证开启了
          if (authenticationStatus == 2) {      //二次认证未通过
            AuthDialog dialog = new AuthDialog(getActivity(), getActivity().getString(R.string.financial_safety_re), authenticationStatus, reviewNote, authAgain);
            dialog.show();
          } else if (authenticationStatus == 1) {      //二次认证审核中
            AuthDialog dialog = new AuthDialog(getActivity(), getString(R.string.wait_for_review), authenticationStatus, reviewNote, authAgain);
            dialog.show();
          } else if (authenticationStatus == 3) {    //二次认证审核未通过
            AuthDialog dialog = new AuthDialog(getActivity(), getString(R.string.auth_fail), authenticationStatus, reviewNote, authAgain);
            dialog.show();
          }
        }
      } else if (UserBean.getUserBean().getUser().getUserType() == 10) {
        if (UserBean.getUserBean().getUser().isPayPwd()) {
          if (beforeAuthenticationStatus == 0) {          //未完成实名认证
            ifVerif(getActivity());
          } else if (beforeAuthenticationStatus == 1) {      //实名认证审核中
            AuthDialog dialog = new AuthDialog(getActivity(), getString(R.string.wait_for_review), authenticationStatus, reviewNote, authAgain);
            dialog.show();
          } else if (beforeAuthenticationStatus == 2) {      //实名认证审核通过
            startActivity(new Intent(getActivity(), SingleH5Activity.class).putExtra("webAddress", WebSite.remittanceH5Site).putExtra("typeWhish", "1"));
          } else if (beforeAuthenticationStatus == 3) {    //实名认证审核未通过
            AuthDialog dialog = new AuthDialog(getActivity(), getString(R.string.auth_fail), authenticationStatus, reviewNote, authAgain);
            dialog.show();
          }
        } else {
          new SetPayPSWDialog(getActivity(), this, false).show();
        }
      }
    }
  }

  @Override
  public void onObservableScrollViewListener(int l, int t, int oldl, int oldt) {
    if (t <= 0) {
      ll_title.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
      ll_title.setVisibility(View.GONE);
    } else if (t > 0 && t < mHeight) {
      ll_title.setBackgroundColor(getActivity().getResources().getColor(R.color.color_3co));
      ll_title.setVisibility(View.VISIBLE);
    } else {
      mHeight = mHeight;
      ll_title.setBackgroundColor(getActivity().getResources().getColor(R.color.color_3co));
      ll_title.setVisibility(View.VISIBLE);
    }
  }
}
