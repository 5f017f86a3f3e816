/*
 * Offers two ways forward: one row opens UseByCodeActivity and the other opens
 * ContactCloseVeifActivity. The screen registers with the default EventBus in onCreate and
 * unregisters in onDestroy. While registered, it closes itself when an EventViefFinishBean or a
 * LoginCloseBean is posted, so later screens in the flow can dismiss it. A recreated instance
 * restarts the app at StartActivity instead.
 */
package com.ixvovex.goldgoldgold.user.activity.securitysetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.EventViefFinishBean;
import com.ixvovex.goldgoldgold.bean.LoginCloseBean;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CannotCloseVeifActivity extends NewBaseActivity {
	private LinearLayout ll_user_by_code, ll_lainxi_contact;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(getBundle(savedInstanceState,R.layout.activity_cannot_close_vief,0,"","","",0));
		if (savedInstanceState != null){
			finish();
			Intent intent = Intent.makeRestartActivityTask(new Intent(this,StartActivity.class).getComponent());
			startActivity(intent);
			System.exit(0);
		}
		// Registration happens only after the restart check, because that branch exits the process
		// first.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void initPageView() {
		super.initPageView();
		ll_user_by_code = findViewById(R.id.ll_user_by_code);
		ll_lainxi_contact = findViewById(R.id.ll_lainxi_contact);
		// leftImage is not declared in this class. Here it is looked up and made visible on this
		// screen.
		leftImage = (ImageView) findViewById(R.id.leftImage);
		leftImage.setVisibility(View.VISIBLE);

		ll_user_by_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(CannotCloseVeifActivity.this, UseByCodeActivity.class));
			}
		});
		ll_lainxi_contact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(CannotCloseVeifActivity.this, ContactCloseVeifActivity.class));
			}
		});
	}

	/**
	 * Either event type simply finishes the activity. No data from the event is read.
	 */
	@Subscribe
	public void onEvent(EventViefFinishBean bean) {
		finish();
	}

	@Subscribe
	public void onEvent(LoginCloseBean bean) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering pairs with the register call in onCreate, so a destroyed instance stops
		// receiving events.
		EventBus.getDefault().unregister(this);
	}
}
