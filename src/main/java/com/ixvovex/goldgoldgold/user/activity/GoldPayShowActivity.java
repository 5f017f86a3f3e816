/*
 * Shows the user's payment name from UserBean after it has been rebound, and on confirm opens
 * CheckPayCodeActivity with path "changeGold".
 */
package com.ixvovex.goldgoldgold.user.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;

/**
 * 重新绑定支付信息成功后跳到的支付信息页面
 *
 */

public class GoldPayShowActivity extends NewBaseActivity {
    TextView goldName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_gold_pay_show, 0, "", getString(R.string.re_bind_gold_text), "", 0));
        // A recreated instance is not restored: it finishes, restarts the task at StartActivity
        // and exits the process.
        if (savedInstanceState != null) {
            finish();
            Intent intent = new Intent(this, StartActivity.class);
            ComponentName cn = intent.getComponent();
            Intent mainIntent = Intent.makeRestartActivityTask(cn);
            startActivity(mainIntent);
            System.exit(0);
        }
    }



    @Override
    public void initPageView() {
        goldName = (TextView) findViewById(R.id.goldName);
        // The name comes from the user singleton, not from the launching intent, and is read once
        // when the page is built.
        goldName.setText(UserBean.getUserBean().getUser().getGoldpayName());
    }


    public void onConfirm(View v){
        startActivity(new Intent(this, CheckPayCodeActivity.class).putExtra("path", "changeGold"));
    }
}
