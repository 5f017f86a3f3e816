/*
 * First screen of the two-factor setup: its button opens DobleVeifContentActivity. It uses the
 * same restore handling as that screen and stays registered on EventBus, so an EventViefFinishBean
 * from a later step closes it along with the others.
 */
package com.ixvovex.goldgoldgold.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.EventViefFinishBean;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DobleVeifMainActivity extends NewBaseActivity {
    private Button tv_go;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_doble_veif, 0, "", "", "", 0));
        // A restored instance restarts the app at StartActivity in a fresh task and ends the
        // process instead of rebuilding this screen.
        if (savedInstanceState != null) {
            finish();
            Intent intent = Intent.makeRestartActivityTask(new Intent(this, StartActivity.class).getComponent());
            startActivity(intent);
            System.exit(0);
        }
        // Lets onEvent receive the finish event; it is unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        tv_go = (Button) findViewById(R.id.tv_go);
        leftImage = (ImageView) findViewById(R.id.leftImage);
        leftImage.setVisibility(View.VISIBLE);
        tv_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next screen in the chain, which registers for the same finish event.
                startActivity(new Intent(DobleVeifMainActivity.this,DobleVeifContentActivity.class));
            }
        });
        StatusbarUtils.enableTranslucentStatusbar1(this);
    }


    @Subscribe
    public void onEvent(EventViefFinishBean eventViefFinishBean) {//接受到下面界面的退出

        finish();

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
