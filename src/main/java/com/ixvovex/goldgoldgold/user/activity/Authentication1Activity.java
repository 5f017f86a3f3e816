/*
 * Shows the first step of identity document verification as a two-header tab strip over a fragment
 * pager. Tapping a header or changing the pager's page greys out both headers, then highlights the
 * chosen one and shows its underline, keeping tabs and page in step. A failure reason passed in
 * the "cause" extra is shown in a closable panel. If the activity is recreated from saved state,
 * it restarts the task from StartActivity and ends the process instead of restoring.
 */
package com.ixvovex.goldgoldgold.user.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.user.adapter.Authentication1PageAdapter;

//用户认证 证件认证第一步
public class Authentication1Activity extends FragmentActivity implements View.OnClickListener {
    private TextView title;
    private ImageView leftImage;
    private LinearLayout ll_card_id;
    private LinearLayout ll_card1_id;
    private TextView tv_card_id;
    private TextView tv_card1_id;
    private View v_card_id;
    private View v_card1_id;
    private LinearLayout ll_fail_info;
    private String cause;
    private ImageView iv_fail_close;
    private TextView tv_failed_reson;
    private ViewPager viewpager_auth;


    /**
     * On recreation (non-null saved state) the task is relaunched at StartActivity with a cleared
     * stack and the process exits; System.exit does not return, so the layout below is only built
     * on a fresh start.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            finish();
            Intent intent = new Intent(this, StartActivity.class);
            ComponentName cn = intent.getComponent();
            Intent mainIntent = Intent.makeRestartActivityTask(cn);
            startActivity(mainIntent);
            System.exit(0);
        }

        setContentView(R.layout.activity_authentication1);
        initView();
    }

    protected void initView() {
        title = findViewById(R.id.title);
        leftImage = findViewById(R.id.leftImage);
        leftImage.setVisibility(View.VISIBLE);
        leftImage.setImageResource(R.drawable.icon_status_back);
        title.setText(getString(R.string.identity_verification));

        ll_card_id = findViewById(R.id.ll_card_id);
        tv_card_id = findViewById(R.id.tv_card_id);
        v_card_id = findViewById(R.id.v_card_id);

        ll_card1_id = findViewById(R.id.ll_card1_id);
        tv_card1_id = findViewById(R.id.tv_card1_id);
        v_card1_id = findViewById(R.id.v_card1_id);

        viewpager_auth = findViewById(R.id.viewpager_auth);

        ll_fail_info = findViewById(R.id.ll_fail_info);
        iv_fail_close = findViewById(R.id.iv_fail_close);
        tv_failed_reson = findViewById(R.id.tv_failed_reson);

        ll_card_id.setOnClickListener(this);
        ll_card1_id.setOnClickListener(this);
        iv_fail_close.setOnClickListener(this);

        // A missing or empty cause hides the failure panel; otherwise its text is shown as given.
        cause = getIntent().getStringExtra("cause");
        if (TextUtils.isEmpty(cause)) {
            ll_fail_info.setVisibility(View.GONE);
        } else {
            tv_failed_reson.setText(cause);
            ll_fail_info.setVisibility(View.VISIBLE);
        }


        FragmentManager manager = getSupportFragmentManager();
        viewpager_auth.setAdapter(new Authentication1PageAdapter(manager));
        viewpager_auth.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 highlights the first header; any other position highlights the
                // second.
                if (position == 0){
                    getColor();
                    tv_card_id.setTextColor(getResources().getColor(R.color.title_color));
                    v_card_id.setVisibility(View.VISIBLE);
                }else {
                    getColor();
                    tv_card1_id.setTextColor(getResources().getColor(R.color.title_color));
                    v_card1_id.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void onLeftClick(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Header taps highlight at once and then move the pager; when the page actually changes,
        // onPageSelected applies the same highlighting again.
        switch (v.getId()) {
            case R.id.iv_fail_close:
                ll_fail_info.setVisibility(View.GONE);
                break;
            case R.id.ll_card_id:
                getColor();
                tv_card_id.setTextColor(getResources().getColor(R.color.title_color));
                v_card_id.setVisibility(View.VISIBLE);
                viewpager_auth.setCurrentItem(0);
                break;
            case R.id.ll_card1_id:
                getColor();
                tv_card1_id.setTextColor(getResources().getColor(R.color.title_color));
                v_card1_id.setVisibility(View.VISIBLE);
                viewpager_auth.setCurrentItem(1);
                break;
        }
    }

    /**
     * Resets both headers to the color_999 grey and hides both underlines; INVISIBLE rather than
     * GONE keeps their space so the strip does not shift. Callers run this before highlighting one
     * header, otherwise two could appear selected.
     */
    private void getColor() {
        tv_card_id.setTextColor(getResources().getColor(R.color.color_999));
        v_card_id.setVisibility(View.INVISIBLE);
        tv_card1_id.setTextColor(getResources().getColor(R.color.color_999));
        v_card1_id.setVisibility(View.INVISIBLE);

    }
}
