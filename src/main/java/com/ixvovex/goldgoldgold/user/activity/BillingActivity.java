/*
 * Hosts a billing screen built as a pager of two fragments: transfer details at index 0 and gold
 * buy-and-sell at index 1. onCreate adds the activity to CloseActivityHelper.activityList,
 * inflates the layout and calls initPageViewOne to build the pager, and onDestroy removes the
 * activity from the list. onSelect maps each tapped tab to a page and calls showTextImage to
 * recolour the tabs. The static fmtMicrometer helper formats a numeric string with thousands
 * grouping.
 */
package com.ixvovex.goldgoldgold.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.BaseFragmentActivity;
import com.ixvovex.goldgoldgold.base.BaseViewAdapter;
import com.ixvovex.goldgoldgold.help.AppHelper;
import com.ixvovex.goldgoldgold.help.CloseActivityHelper;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.user.fragment.ExchangeDetailFragment;
import com.ixvovex.goldgoldgold.user.fragment.GoldBuyAndSellFragment;
import com.ixvovex.goldgoldgold.user.fragment.TransferDetailFragment;
import com.ixvovex.goldgoldgold.widget.NoScrollViewPager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 账单
 */
public class BillingActivity extends BaseFragmentActivity {

    /**
     * Order matters here: the indexes 0 and 1 that onSelect passes to setCurrentItem refer to the
     * positions in this list.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    TransferDetailFragment transferDetailFragment;
    ExchangeDetailFragment exchangeDetailFragment;
    GoldBuyAndSellFragment goldBuyAndSellFragment;
    private BaseViewAdapter mAdapter;
    private NoScrollViewPager billViewPager;
    /**
     * Written by the page listener as left for page 0 and right for page 1.
     */
    String currentPage = "left";
    private TextView firstSelectText;
    private ImageView firstSelectImage;
    ImageView leftSelectImage;
    TextView leftSelectText;
    TextView rightSelectText;
    ImageView rightSelectImage;
    private TextView tv_select;
    public static final String ALL = "all";

    /**
     * A public method with a single View parameter, which is the form a layout's android:onClick
     * attribute calls.
     */
    public void onBack(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CloseActivityHelper.activityList.add(this);
        Bundle bundle = getBundle(savedInstanceState, R.layout.activity_billing);
        super.onCreate(bundle);
        // A recreation from saved state finishes the activity, starts StartActivity in a fresh
        // task and ends the process, so the setup below never runs with restored state.
        if (savedInstanceState != null) {
            //结束应用
            finish();
            Intent intent = new Intent(BillingActivity.this, StartActivity.class);
            Intent mainIntent = Intent.makeRestartActivityTask(intent.getComponent());
            startActivity(mainIntent);
            System.exit(0);
        }
        // The layout is set again here so that initPageViewOne can look up its views.
        setContentView(R.layout.activity_billing);
        initPageViewOne();
    }

    protected void initPageViewOne() {
        leftSelectText = (TextView) findViewById(R.id.leftSelectText);
        rightSelectText = (TextView) findViewById(R.id.rightSelectText);
        leftSelectImage = (ImageView) findViewById(R.id.leftSelectImage);
        rightSelectImage = (ImageView) findViewById(R.id.rightSelectImage);
        tv_select = (TextView) findViewById(R.id.tv_select);

        firstSelectText = (TextView) findViewById(R.id.firstSelectText);
        firstSelectImage = (ImageView) findViewById(R.id.firstSelectImage);

        billViewPager = (NoScrollViewPager) findViewById(R.id.billViewPager);
        transferDetailFragment = new TransferDetailFragment();
        exchangeDetailFragment = new ExchangeDetailFragment();
        goldBuyAndSellFragment = new GoldBuyAndSellFragment();

        mFragments.add(transferDetailFragment);
        mFragments.add(goldBuyAndSellFragment);

        // The adapter gets the list after both fragments are added, so the pager has exactly two
        // pages.
        mAdapter = new BaseViewAdapter(getSupportFragmentManager(), mFragments);
        billViewPager.setAdapter(mAdapter);
        billViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Only pages 0 and 1 exist, so after a page change currentPage holds one of these
                // two values.
                if (i == 0) {
                    currentPage = "left";
                } else if (i == 1) {
                    currentPage = "right";
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * firstSelect shows page 0 and leftSelect shows page 1, and any other id does nothing. Tab
     * colours are updated before the page switches.
     */
    public void onSelect(View view) {
        switch (view.getId()) {

            case R.id.firstSelect:
                showTextImage("first");
                billViewPager.setCurrentItem(0);
                break;
            case R.id.leftSelect:
                showTextImage("left");
                billViewPager.setCurrentItem(1);
                break;

        }
    }

    /**
     * Groups digits by three with commas and picks decimal places from the count after the dot:
     * none stays none, one or two become two, three or four keep their count, and five or more
     * become five. For example, 1234.5 gives 1,234.50, 1234567 gives 1,234,567 and 12.123456 gives
     * 12.12346. text must not be null because indexOf is called on it, and the separators follow
     * the default locale.
     */
    public static String fmtMicrometer(String text) {
        DecimalFormat df = null;
        // A dot at index 0, as in .5, or no dot at all takes the whole-number pattern.
        if (text.indexOf(".") > 0) {
            // Counts the characters after the first dot, for example 3 for 10.125.
            int cou = text.length() - (text.indexOf(".") + 1);
            switch (cou) {
                case 0:
                    df = new DecimalFormat("###,##0");
                    break;
                case 1:
                    df = new DecimalFormat("###,##0.00");
                    break;
                case 2:
                    df = new DecimalFormat("###,##0.00");
                    break;
                case 3:
                    df = new DecimalFormat("###,##0.000");
                    break;
                case 4:
                    df = new DecimalFormat("###,##0.0000");
                    break;
                default:
                    df = new DecimalFormat("###,##0.00000");
                    break;
            }
        } else {
            df = new DecimalFormat("###,##0");
        }
        // Text that does not parse is formatted as 0 with the chosen pattern, so abc gives 0 and
        // a.bc gives 0.00.
        double number = 0.0;
        try {
            number = Double.parseDouble(text);
        } catch (Exception e) {
        }
        return df.format(number);
    }

    //根据当前是哪页，动态来修改字体颜色及下划线显示；
    public void showTextImage(String current) {

        if (current.equals("left")) {
            leftSelectText.setTextColor(AppHelper.getColor(getApplicationContext(), R.color.title_color));
            leftSelectImage.setBackgroundResource(R.color.color_e2ae66);

            rightSelectText.setTextColor(AppHelper.getColor(getApplicationContext(), R.color.color_666));
            rightSelectImage.setBackgroundResource(R.color.transparent);

            firstSelectText.setTextColor(AppHelper.getColor(getApplicationContext(), R.color.color_666));
            firstSelectImage.setBackgroundResource(R.color.transparent);

        } else if (current.equals("right")) {
            rightSelectText.setTextColor(AppHelper.getColor(getApplicationContext(), R.color.title_color));
            rightSelectImage.setBackgroundResource(R.color.color_e2ae66);

            leftSelectText.setTextColor(AppHelper.getColor(getApplicationContext(), R.color.color_666));
            leftSelectImage.setBackgroundResource(R.color.transparent);

            firstSelectText.setTextColor(AppHelper.getColor(getApplicationContext(), R.color.color_666));
            firstSelectImage.setBackgroundResource(R.color.transparent);

        } else {
            rightSelectText.setTextColor(AppHelper.getColor(getApplicationContext(), R.color.color_666));
            rightSelectImage.setBackgroundResource(R.color.transparent);

            leftSelectText.setTextColor(AppHelper.getColor(getApplicationContext(), R.color.color_666));
            leftSelectImage.setBackgroundResource(R.color.transparent);

            firstSelectText.setTextColor(AppHelper.getColor(getApplicationContext(), R.color.title_color));
            firstSelectImage.setBackgroundResource(R.color.color_e2ae66);
        }

    }

    /**
     * Opens SearchBillingActivity without passing extras or waiting for a result.
     */
    public void onFilter(View view) {

        startActivity(new Intent(this, SearchBillingActivity.class));

    }

    @Override
    protected void onDestroy() {
        // Taken out of the shared list before super.onDestroy, mirroring the add at the top of
        // onCreate.
        CloseActivityHelper.activityList.remove(this);
        super.onDestroy();
    }
}
