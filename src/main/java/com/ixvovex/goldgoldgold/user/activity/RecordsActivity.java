/*
 * Shows the withdrawal-record page using its layout and title. A restored instance relaunches the
 * app from StartActivity and ends the process.
 */
package com.ixvovex.goldgoldgold.user.activity;

import android.content.Intent;
import android.os.Bundle;

import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;

public class RecordsActivity extends NewBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_records_gold_play, 0,"", getString(R.string.with_draw_record_text),"", 0));
        // When restored, this activity finishes, StartActivity starts as the root of a new cleared
        // task, and System.exit ends the process.
        if (savedInstanceState != null) {
            this.finish();
            Intent intent = new Intent(this, StartActivity.class);
            intent = Intent.makeRestartActivityTask(intent.getComponent());
            this.startActivity(intent);
            System.exit(0);
        }

    }
}
