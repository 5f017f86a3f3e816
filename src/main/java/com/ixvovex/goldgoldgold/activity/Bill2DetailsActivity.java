/*
 * Uses the same bill_activity layout as Bill2Activity. Its only code is onCreate, which restarts
 * the app from StartActivity when the activity is recreated from saved state.
 */
package com.ixvovex.goldgoldgold.activity;

import android.content.Intent;
import android.os.Bundle;

import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;

/**
 * 账单明细活动
 */
public class Bill2DetailsActivity extends NewBaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.bill_activity, 0, "", "hhh", "", 0));

        if (savedInstanceState != null) {
            finish();
            startActivity(Intent.makeRestartActivityTask(new Intent(this, StartActivity.class).getComponent()));
            System.exit(0);
            return;
        }
    }

}
