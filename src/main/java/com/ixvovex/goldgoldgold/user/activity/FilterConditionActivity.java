/*
 * Lets the user pick a time range and, in one mode, a transaction type, then opens the matching
 * detail list with the chosen indexes. Each choice is a grid whose beans mark one selected entry,
 * starting at index 0. A tap rebuilds the list with only the tapped index selected and stores that
 * index. The "position" extra decides whether the type grid is shown and which screen onConfirm
 * opens, and the filter screen closes after confirming.
 */
package com.ixvovex.goldgoldgold.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.FilterBean;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.user.adapter.TimeFilterAdapter;
import com.ixvovex.goldgoldgold.user.adapter.TypeFilterAdapter;

import java.util.ArrayList;
import java.util.List;

public class FilterConditionActivity extends NewBaseActivity implements TimeFilterAdapter.TimeFilterOnClick, TypeFilterAdapter.TypeFilterOnClick{

    GridView  timeFilter,typeFilter;
    String[] timeArray, typeArray;
    List<FilterBean> timeList,typeList;
    TimeFilterAdapter timeFilterAdapter;
    TypeFilterAdapter typeFilterAdapter;
    LinearLayout typeLayout;
    /**
     * "left" shows the type grid and confirms to TransferDetailActivity; any other value hides it
     * and confirms to ExchangeDetailActivity. A missing extra makes the equals calls throw
     * NullPointerException.
     */
    String position;
    /**
     * Indexes into timeArray and typeArray. Their default of 0 matches the entry that addList and
     * addTypeList preselect.
     */
    int timeSelect, typeSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Array order sets the index sent as timeSelect: 0 all, 1 today, 2 last month, 3 last
        // three months, 4 last year, 5 over a year ago. For types: 0 all, 1 transfer, 2 receive.
        timeArray = new String[]{getString(R.string.all_text), getString(R.string.today_text), getString(R.string.last_month_text), getString(R.string.last_3_month_text), getString(R.string.last_year_text), getString(R.string.year_ago_text)};
        typeArray = new String[]{getString(R.string.all_text), getString(R.string.filter_tran_text), getString(R.string.filter_get_text)};
        Bundle bundle = this.getBundle(savedInstanceState, R.layout.activity_filter_condition, 0, "", getString(R.string.filter_text), "", 0);
        super.onCreate(bundle);
        if (savedInstanceState != null) {
            // 页面被系统重建时重启应用
            finish();
            Intent intent = Intent.makeRestartActivityTask(new Intent(this, StartActivity.class).getComponent());
            startActivity(intent);
            System.exit(0);
            return;
        }


    }

    /**
     * Each bean keeps its index so a click callback can report which entry was tapped; only index
     * 0 starts selected.
     */
    public List<FilterBean> addList(){
        List<FilterBean> list = new ArrayList<>();
        for (int i=0; i< timeArray.length; i++){
            if(i == 0){
                list.add(new FilterBean(timeArray[i],true,i));
            }else {
                list.add(new FilterBean(timeArray[i],false,i));
            }
        }
        return list;
    }

    public List<FilterBean> addTypeList(){
        List<FilterBean> list = new ArrayList<>();

        for (int i=0; i< typeArray.length; i++){
            if(i == 0){
                list.add(new FilterBean(typeArray[i],true,i));
            }else {
                list.add(new FilterBean(typeArray[i],false,i));
            }
        }
        return list;
    }


    @Override
    protected void getData() {
        this.position = getIntent().getStringExtra("position");
    }

    @Override
    public void initPageView() {
        typeLayout = findViewById(R.id.typeLayout);
        timeFilter = findViewById(R.id.timeFilter);
        typeFilter = findViewById(R.id.typeFilter);
        timeList = addList();
        typeList = addTypeList();
        timeFilterAdapter = new TimeFilterAdapter(this, timeList,this);
        typeFilterAdapter = new TypeFilterAdapter(this, typeList,this);
        timeFilter.setAdapter(timeFilterAdapter);
        typeFilter.setAdapter(typeFilterAdapter);
        if(!position.equals("left")){
            typeLayout.setVisibility(View.GONE);
        }else {
            typeLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void timeClickCallBack(FilterBean filterBean) {
        List<FilterBean> list = new ArrayList<>();

        for (int i=0; i< timeArray.length; i++){
            if(i == filterBean.getPosition()){
                list.add(new FilterBean(timeArray[i],true,i));
            }else {
                list.add(new FilterBean(timeArray[i],false,i));
            }
        }
        this.timeSelect = filterBean.getPosition();
        timeFilterAdapter.refresh(list);
    }


    @Override
    public void typeClickCallBack(FilterBean filterBean) {
        List<FilterBean> list = new ArrayList<>();

        for (int i=0; i< typeArray.length; i++){
            if(i == filterBean.getPosition()){
                list.add(new FilterBean(typeArray[i],true,i));
            }else {
                list.add(new FilterBean(typeArray[i],false,i));
            }
        }
        // Same rebuild as the time grid; typeSelect keeps the tapped type index for onConfirm.
        this.typeSelect = filterBean.getPosition();
        typeFilterAdapter.refresh(list);
    }

    /**
     * typeSelect is sent only in "left" mode, the only mode where the type grid is visible. finish
     * removes the filter screen so back returns past it.
     */
    public void onConfirm(View view){
        if(position.equals("left")){
            startActivity(new Intent(this, TransferDetailActivity.class).
                    putExtra("timeSelect", timeSelect).putExtra("typeSelect", typeSelect));
        }else {
            startActivity(new Intent(this, ExchangeDetailActivity.class).
                    putExtra("timeSelect", timeSelect));
        }
        finish();
    }
}
