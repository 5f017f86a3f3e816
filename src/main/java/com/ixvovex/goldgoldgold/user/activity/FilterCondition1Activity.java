/*
 * Lets the user pick a time filter (all time, one month, or a day range) and a record type, then
 * opens a detail list bounded by those choices. The check-box listeners registered in onResume
 * make each group behave like radio buttons: ticking one unticks its siblings and disables itself,
 * so exactly one box per group stays checked. The month and day pickers write yyyy-MM and
 * yyyy-MM-dd text into labels, and the day pickers also update the shared dateFormat flag. On
 * submit, formatTime parses those labels into epoch-millisecond bounds, and
 * showTransferOrExchangeList sends them to one of two detail screens, chosen by the "position"
 * extra read in getData.
 */
package com.ixvovex.goldgoldgold.user.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.widget.ToastCommon;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 账单筛选页面
 */
public class FilterCondition1Activity extends NewBaseActivity implements View.OnClickListener {

    /**
     * Used only as a prefix of the log tag in the end-date picker callback.
     */
    private static final String TAG = "this";

    private CheckBox checkBoxAllTime;//所有时间

    private CheckBox checkBoxByMonth;//   按月
    private CheckBox checkBoxByDay;// 按天

    /**
     * Type group: the "all" box plus six specific boxes, kept mutually exclusive by showCheckBox;
     * showTransferOrExchangeList maps whichever one is checked to a type code.
     */
    private CheckBox checkBoxAllType;//所有类型
    private CheckBox checkBoxTransfer;//转账
    private CheckBox checkBoxIncome;//收入
    private CheckBox RegType;  //充值
    private CheckBox WidType;  //提现
    private CheckBox buyType;  //兑金
    private CheckBox SellType; //卖金

    private TextView selectByMonth;//按月

    private TextView startDataTv;//起始时间
    private LinearLayout startDataLl;
    private TextView endDataTv;// 结束时间
    private LinearLayout endDataLl;


    //时间
    private String year;//年
    private String month;//月
    private String day;//日
    /**
     * Holds today formatted as "yyyy-M+d", with month and day unpadded; year, month and day are
     * cut out of it and later bound the pickers' selectable range.
     */
    private String time;

    /**
     * Built anew each time the by-month box becomes checked; tapping selectByMonth reopens it.
     */
    private TimePickerView pvTimeByMonth;
    /**
     * Rebuilt by the by-day listener and again by each tap on the start or end date row, so it
     * holds whichever day picker was built last.
     */
    private TimePickerView pvTimeByDay;

    private LinearLayout transferTypeLl;
    private TextView transferTypeTv;
    private Button transferSelectBt;

    /**
     * Rows shown for month mode and day mode; at most one of them is visible, and both are hidden
     * in all-time mode.
     */
    private LinearLayout timeSelectByMonth;
    private LinearLayout timeSelectByDay;

    /**
     * Extra type rows, shown only when position is "left".
     */
    private LinearLayout transfer_type_ll1;
    private LinearLayout transfer_type_ll2;
    /**
     * 起始日期，月份选择器
     */
    private Calendar startDate;
    /**
     * 结束日期
     */
    private Calendar endDate;
    /**
     * 判断上下页面
     */
    private String position;

    /**
     * 转账转账明细类型
     */
    private String type;
    /**
     * 交易记录的查询起始时间和结束时间
     */
    private String startTime;

    /**
     * String bounds in yyyy-MM-dd HH:mm:ss that formatTime builds before parsing them into
     * longStartTime/longEndTime; both are empty strings in all-time mode.
     */
    private String endTime;

    /**
     * True when the start date is not after the end date. It starts true, is reset to true
     * whenever all-time is checked, and is set by the day-picker callbacks. Submit consults it
     * only when month mode is off.
     */
    private Boolean dateFormat = true;
    /**
     * 转账明细查询的时间参数
     */
    private Long longStartTime;
    /**
     * Milliseconds since the epoch, or 0 for both bounds when all time is chosen; sent as the
     * startTime/endTime extras.
     */
    private Long longEndTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // The layout and the filter title string are handed to the base class through getBundle.
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_filter_condition1, 0, "",
                getString(R.string.filter_text), "", 0));
        // A non-null state means the activity is being recreated. It is finished, StartActivity is
        // relaunched as the root of a fresh task, and the process exits, so this screen is never
        // restored from saved state.
        if (savedInstanceState != null) {
            finish();
            Intent intent = new Intent(this, StartActivity.class);
            ComponentName cn = intent.getComponent();
            // makeRestartActivityTask sets NEW_TASK and CLEAR_TASK, so the existing back stack is
            // replaced rather than added to.
            Intent mainIntent = Intent.makeRestartActivityTask(cn);
            startActivity(mainIntent);
            System.exit(0);
        }
    }

    @Override
    protected void getData() {
        // "left" selects trade-record mode and any other value selects exchange mode; onResume
        // calls position.equals, so the extra must be supplied.
        position = getIntent().getStringExtra("position");
    }

    @Override
    protected void initPageView() {
        // Binds every view used by the listeners and onClick; these fields must be set before
        // onResume runs.
        timeSelectByMonth = (LinearLayout) findViewById(R.id.time_select_by_month);
        timeSelectByDay = (LinearLayout) findViewById(R.id.time_select_by_day);

        startDataLl = (LinearLayout) findViewById(R.id.start_data_ll);
        endDataLl = (LinearLayout) findViewById(R.id.end_data_ll);


        selectByMonth = (TextView) findViewById(R.id.selectByMonth);
        startDataTv = (TextView) findViewById(R.id.start_data_tv);
        endDataTv = (TextView) findViewById(R.id.end_data_tv);

        checkBoxAllTime = (CheckBox) findViewById(R.id.checkBoxAllTime);
        checkBoxByMonth = (CheckBox) findViewById(R.id.checkBoxByMonth);
        checkBoxByDay = (CheckBox) findViewById(R.id.checkBoxByDay);

        checkBoxAllType = (CheckBox) findViewById(R.id.checkBoxAllType);
        checkBoxTransfer = (CheckBox) findViewById(R.id.checkBoxTransfer);
        checkBoxIncome = (CheckBox) findViewById(R.id.checkBoxIncome);

        RegType = (CheckBox) findViewById(R.id.RegType);
        WidType = (CheckBox) findViewById(R.id.WidType);

        buyType = (CheckBox) findViewById(R.id.buyType);
        SellType = (CheckBox) findViewById(R.id.SellType);

        transferTypeLl = (LinearLayout) findViewById(R.id.transfer_type_ll);
        transferTypeTv = (TextView) findViewById(R.id.transfer_type_tv);
        transfer_type_ll1 = (LinearLayout) findViewById(R.id.transfer_type_ll1);
        transfer_type_ll2 = (LinearLayout) findViewById(R.id.transfer_type_ll2);
        transferSelectBt = (Button) findViewById(R.id.transfer_select_bt);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");//日期格式

        String monthText = sdf.format(new Date());

        // Month mode defaults to the current month; formatTime reads this label back with fixed
        // offsets 0-4 and 5-7.
        selectByMonth.setText(monthText);//按月

        sdf = new SimpleDateFormat("yyyy-MM-dd");//日期格式


        String dataText = sdf.format(new Date());


        // Both day labels start at today, so the start date equals the end date and the range is
        // valid.
        startDataTv.setText(dataText);//起始时间

        endDataTv.setText(dataText);// 结束时间

        // These defaults run before showCheckBox registers any listener, so no listener logic
        // fires here; the initial state is simply all time and all types.
        checkBoxAllTime.setChecked(true);//所有时间
        checkBoxAllType.setChecked(true);// 所有类型

        checkBoxByMonth.setChecked(false);//   按月
        checkBoxByDay.setChecked(false);// 按天

        checkBoxTransfer.setChecked(false);//转账
        checkBoxIncome.setChecked(false);//收入

        RegType.setChecked(false);  // 充值
        WidType.setChecked(false);  // 提现

        buyType.setChecked(false);  //兑入
        SellType.setChecked(false);  //兑出


        Date currentTime = new Date();
        // '+' is a literal separator; for the 5th day of the third month this yields "<year>-3+5",
        // and month and day carry no leading zero.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-M+d");
        startDate = Calendar.getInstance();
        endDate = Calendar.getInstance();

        time = formatter.format(currentTime);

        year = time.substring(0, time.indexOf("-"));
        // The month is the text between '-' and '+'; Integer.parseInt later turns it into a
        // number, so the missing zero does not matter.
        month = time.substring(time.indexOf("-") + 1, time.indexOf("+"));
        day = time.substring(time.indexOf("+") + 1, time.length());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are registered on every resume; each setOnCheckedChangeListener call replaces
        // the previous listener instead of adding another one.
        showCheckBox();
        selectByMonth.setOnClickListener(this);
        startDataLl.setOnClickListener(this);
        timeSelectByDay.setOnClickListener(this);
        endDataLl.setOnClickListener(this);
        transferSelectBt.setOnClickListener(this);

        // In trade-record mode the type selector rows are shown; in exchange mode they are hidden
        // and no type is sent.
        if (position.equals("left")) {     //显示交易记录的账单筛选
            transferTypeLl.setVisibility(View.VISIBLE);
            transfer_type_ll1.setVisibility(View.VISIBLE);
            transfer_type_ll2.setVisibility(View.VISIBLE);
            transferTypeTv.setVisibility(View.VISIBLE);
        } else {
            transferTypeLl.setVisibility(View.GONE);//转账页面账单筛选
            transferTypeTv.setVisibility(View.GONE);
            transfer_type_ll1.setVisibility(View.GONE);
            transfer_type_ll2.setVisibility(View.GONE);
        }
    }

    /**
     * Each listener follows the same pattern. On check, the box disables itself so the user cannot
     * untick it directly and unticks its siblings. Because CompoundButton notifies only on a real
     * change, each sibling that was checked runs its own else branch, which re-enables it. The
     * only way out of a choice is therefore to pick another box in the same group.
     */
    private void showCheckBox() {
        checkBoxAllTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {//所有时间
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Disabling keeps the time group from ever having no box checked.
                    checkBoxAllTime.setEnabled(false);
                    timeSelectByDay.setVisibility(View.GONE);
                    timeSelectByMonth.setVisibility(View.GONE);
                    checkBoxByDay.setChecked(!isChecked);
                    // Hiding both rows and resetting the validity flag means any earlier bad day
                    // range no longer blocks submit.
                    checkBoxByMonth.setChecked(!isChecked);
                    // 设置查询时间的标志为true
                    dateFormat = true;
                } else {
                    checkBoxAllTime.setEnabled(true);
                }
            }
        });

        checkBoxByMonth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {//按月
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // setChecked still works on a disabled box, so a later check of a sibling can
                    // untick this one programmatically.
                    checkBoxByMonth.setEnabled(false);
                    timeSelectByDay.setVisibility(View.GONE);
                    timeSelectByMonth.setVisibility(View.VISIBLE);

                    checkBoxAllTime.setChecked(!isChecked);
                    checkBoxByDay.setChecked(!isChecked);

                    //月份选择器
                    startDate.set(2016, 0, 1);
                    // The upper bound is the first day of the current month, built from the cached
                    // year/month strings; Calendar months are zero-based, hence the -1. startDate
                    // and endDate are shared with the day pickers, and the onClick pickers reuse
                    // whatever range was set last.
                    endDate.set(Integer.parseInt(year),
                            Integer.parseInt(month) - 1, 1);
                    // The picker shows only the year and month columns. Confirming writes yyyy-MM
                    // into selectByMonth, which formatTime later parses, and the picker is shown
                    // at once with today preselected.
                    pvTimeByMonth = new TimePickerBuilder(FilterCondition1Activity.this, new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {//选中事件回调
                            selectByMonth.setText(getTime(date));
                        }
                    })
                            .setType(new boolean[]{true, true, false, false, false, false})
                            .setContentTextSize(18)//可设置刻度文字大小
                            .setCancelColor(Color.BLACK)//可设置取消按钮颜色
                            .setSubmitColor(Color.BLACK)//可设置确定按钮颜色
                            .setOutSideCancelable(true)//是否可以在外部点击关闭弹窗
                            .setCancelText(getString(R.string.cancel_text))//取消按钮文本
                            .setSubmitText(getString(R.string.confirm_text))//确认按钮文本
                            .setLabel(getString(R.string.year), getString(R.string.month), "", "", "", "")//设置年，月，日，时，分，秒的后缀或者文本
                            .setRangDate(startDate, endDate)//设置开始结束日期
                            .build();
                    //初始化时间
                    pvTimeByMonth.setDate(Calendar.getInstance());
                    //初始化完毕后直接显示
                    pvTimeByMonth.show();
                } else {
                    checkBoxByMonth.setEnabled(true);
                    // Leaving month mode only hides its row; the month label keeps its last value.
                    timeSelectByMonth.setVisibility(View.GONE);
                }
            }
        });

        checkBoxByDay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {//按天
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkBoxByDay.setEnabled(false);
                    timeSelectByMonth.setVisibility(View.GONE);
                    timeSelectByDay.setVisibility(View.VISIBLE);

                    checkBoxAllTime.setChecked(!isChecked);
                    checkBoxByMonth.setChecked(!isChecked);

                    //日期选择器
                    startDate.set(2016, 0, 1);
                    // The day picker's upper bound is today.
                    endDate.set(Integer.parseInt(year),
                            Integer.parseInt(month) - 1,
                            Integer.parseInt(day));
                    // The callback replaces the start label and then rechecks that start is not
                    // after end. A failed check shows a toast and sets dateFormat false, which
                    // blocks submit in day mode.
                    pvTimeByDay = new TimePickerBuilder(FilterCondition1Activity.this, new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {//选中事件回调
                            @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            startDataTv.setText(getTimeByDay(date));
                            // Identical labels are accepted first. This lets a same-day pick pass
                            // even if the picked Date carries a time of day later than the
                            // midnight produced by parsing the end label.
                            if (startDataTv.getText().toString().equals(endDataTv.getText().toString())) {
                                dateFormat = true;
                            } else {
                                try {
                                    // compareTo < 1 means at most 0, that is, the picked start is
                                    // on or before the parsed end date.
                                    if (date.compareTo(simpleDateFormat.parse(endDataTv.getText().toString())) < 1) {
                                        dateFormat = true;
                                    } else {
                                        dateFormat = false;
                                        Toast.makeText(FilterCondition1Activity.this, getString(R.string.date_select_error), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (ParseException e) {
                                    // On a parse failure dateFormat keeps its previous value.
                                    e.printStackTrace();
                                }
                            }
                        }
                    })
                            .setType(new boolean[]{true, true, true, false, false, false})
                            .setContentTextSize(18)//可设置刻度文字大小
                            .setCancelColor(Color.BLACK)//可设置取消按钮颜色
                            .setSubmitColor(Color.BLACK)//可设置确定按钮颜色
                            .setOutSideCancelable(true)//是否可以在外部点击关闭弹窗
                            .setCancelText(getString(R.string.cancel_text))//取消按钮文本
                            .setSubmitText(getString(R.string.confirm_text))//确认按钮文本
                            .setLabel(getString(R.string.year), getString(R.string.month), getString(R.string.day), "", "", "")//设置年，月，日，时，分，秒的后缀或者文本
                            .setRangDate(startDate, endDate)//设置开始结束日期
                            .build();
                    //初始化时间
                    pvTimeByDay.setDate(Calendar.getInstance());
                    //初始化完毕后直接显示
                    pvTimeByDay.show();
                } else {
                    checkBoxByDay.setEnabled(true);
                    timeSelectByDay.setVisibility(View.GONE);
                }
            }
        });

        // Checking "all types" clears all six specific type boxes.
        checkBoxAllType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {//所有类型
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkBoxAllType.setEnabled(false);
                    checkBoxTransfer.setChecked(!isChecked);
                    checkBoxIncome.setChecked(!isChecked);

                    RegType.setChecked(!isChecked);
                    WidType.setChecked(!isChecked);

                    buyType.setChecked(!isChecked);
                    SellType.setChecked(!isChecked);
                } else {
                    checkBoxAllType.setEnabled(true);
                }
            }
        });

        // Transfer-out box; checking it clears "all" and the other five specific boxes.
        checkBoxTransfer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkBoxTransfer.setEnabled(false);
                    checkBoxAllType.setChecked(!isChecked);
                    checkBoxIncome.setChecked(!isChecked);

                    RegType.setChecked(!isChecked);
                    WidType.setChecked(!isChecked);

                    buyType.setChecked(!isChecked);
                    SellType.setChecked(!isChecked);
                } else {
                    checkBoxTransfer.setEnabled(true);
                }
            }
        });

        // Income box; checking it clears "all", transfer and the four remaining boxes.
        checkBoxIncome.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {//收入
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkBoxIncome.setEnabled(false);
                    checkBoxAllType.setChecked(!isChecked);
                    checkBoxTransfer.setChecked(!isChecked);

                    RegType.setChecked(!isChecked);
                    WidType.setChecked(!isChecked);

                    buyType.setChecked(!isChecked);
                    SellType.setChecked(!isChecked);
                } else {
                    checkBoxIncome.setEnabled(true);
                }
            }
        });

        // Recharge box; like the others, it unticks all six siblings and locks itself until one of
        // them is picked.
        RegType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkBoxIncome.setChecked(!isChecked);
                    checkBoxAllType.setChecked(!isChecked);
                    checkBoxTransfer.setChecked(!isChecked);

                    RegType.setEnabled(false);
                    WidType.setChecked(!isChecked);

                    buyType.setChecked(!isChecked);
                    SellType.setChecked(!isChecked);
                } else {
                    RegType.setEnabled(true);
                }
            }
        });

        // Withdrawal box; same exclusive behaviour as the recharge box.
        WidType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkBoxIncome.setChecked(!isChecked);
                    checkBoxAllType.setChecked(!isChecked);
                    checkBoxTransfer.setChecked(!isChecked);

                    WidType.setEnabled(false);
                    RegType.setChecked(!isChecked);

                    buyType.setChecked(!isChecked);
                    SellType.setChecked(!isChecked);
                } else {
                    WidType.setEnabled(true);
                }
            }
        });

        // Buy box; same exclusive behaviour.
        buyType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkBoxIncome.setChecked(!isChecked);
                    checkBoxAllType.setChecked(!isChecked);
                    checkBoxTransfer.setChecked(!isChecked);

                    buyType.setEnabled(false);
                    WidType.setChecked(!isChecked);

                    RegType.setChecked(!isChecked);
                    SellType.setChecked(!isChecked);
                } else {
                    buyType.setEnabled(true);
                }
            }
        });
        // Sell box; same exclusive behaviour.
        SellType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkBoxIncome.setChecked(!isChecked);
                    checkBoxAllType.setChecked(!isChecked);
                    checkBoxTransfer.setChecked(!isChecked);

                    SellType.setEnabled(false);
                    WidType.setChecked(!isChecked);

                    buyType.setChecked(!isChecked);
                    RegType.setChecked(!isChecked);
                } else {
                    SellType.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Picks a new start day within the range last written into startDate/endDate by a mode
            // listener, using the same validation as the by-day listener's callback.
            case R.id.start_data_ll://起始时间
                pvTimeByDay = new TimePickerBuilder(FilterCondition1Activity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        startDataTv.setText(getTimeByDay(date));
                        if (startDataTv.getText().toString().equals(endDataTv.getText().toString())) {
                            dateFormat = true;
                        } else {
                            try {
                                if (date.compareTo(simpleDateFormat.parse(endDataTv.getText().toString())) < 1) {
                                    dateFormat = true;
                                } else {
                                    dateFormat = false;
                                    ToastCommon.showToast(FilterCondition1Activity.this, getString(R.string.date_select_error));
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .setContentTextSize(18)//可设置刻度文字大小
                        .setCancelColor(Color.BLACK)//可设置取消按钮颜色
                        .setSubmitColor(Color.BLACK)//可设置确定按钮颜色
                        .setOutSideCancelable(true)//是否可以在外部点击关闭弹窗
                        .setRangDate(startDate, endDate)//设置开始结束日期
                        .setCancelText(getString(R.string.cancel_text))//取消按钮文本
                        .setSubmitText(getString(R.string.confirm_text))//确认按钮文本
                        .setLabel(getString(R.string.year), getString(R.string.month), getString(R.string.day), "", "", "")//设置年，月，日，时，分，秒的后缀或者文本
                        .build();
                //初始化时间
                pvTimeByDay.setDate(Calendar.getInstance());
                //初始化完毕后直接显示
                pvTimeByDay.show();
                break;
            // Picks a new end day; after the label is updated, the parsed start label is compared
            // with the picked date.
            case R.id.end_data_ll://结束时间
                pvTimeByDay = new TimePickerBuilder(FilterCondition1Activity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        endDataTv.setText(getTimeByDay(date));
                        Log.d(TAG + "FilterCondition1Activity+ endDataTv", getTimeByDay(date));
                        try {
                            // There is no equal-text shortcut here. With start at midnight, any
                            // picked date on the start day or later passes (result at most 0); an
                            // earlier one sets dateFormat false.
                            if (simpleDateFormat.parse(startDataTv.getText().toString()).compareTo(date) < 1) {
                                dateFormat = true;
                            } else {
                                dateFormat = false;
                                ToastCommon.showToast(FilterCondition1Activity.this, getString(R.string.date_select_error));
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                })
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .setContentTextSize(18)//可设置刻度文字大小
                        .setCancelColor(Color.BLACK)//可设置取消按钮颜色
                        .setSubmitColor(Color.BLACK)//可设置确定按钮颜色
                        .setOutSideCancelable(true)//是否可以在外部点击关闭弹窗
                        .setRangDate(startDate, endDate)//设置开始结束日期
                        .setCancelText(getString(R.string.cancel_text))//取消按钮文本
                        .setSubmitText(getString(R.string.confirm_text))//确认按钮文本
                        .setLabel(getString(R.string.year), getString(R.string.month), getString(R.string.day), "", "", "")//设置年，月，日，时，分，秒的后缀或者文本
                        .build();
                //初始化时间
                pvTimeByDay.setDate(Calendar.getInstance());
                pvTimeByDay.show();
                break;
            // Reopens the month picker created when month mode was turned on.
            case R.id.selectByMonth:
                pvTimeByMonth.show();
                break;
            case R.id.transfer_select_bt:
                // Month mode always yields a valid one-month range, so the date check is skipped
                // there. In the other modes a false dateFormat shows the error and stays on this
                // screen.
                if (!checkBoxByMonth.isChecked()) {        // 日期起始大于截至日期不跳转
                    if (dateFormat) {
                        showTransferOrExchangeList();
                    } else {
                        Toast.makeText(FilterCondition1Activity.this, getString(R.string.date_select_error), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    showTransferOrExchangeList();
                }
                break;
        }
    }

    /**
     * 判断跳交易明细还是转账明细
     * 如果是"left"跳转交易明细,反之跳转转账明细
     */
    private void showTransferOrExchangeList() {
        // 将日期格式化到上或者下一秒作为界限
        // 交易记录跳转
        if ("left".equals(position)) {
            // Computes longStartTime/longEndTime from the current labels before the type is
            // chosen.
            formatTime();
            // The listeners keep exactly one type box checked, so exactly one branch sets type;
            // "all types" sends an empty string.
            if (checkBoxAllType.isChecked()) {//所有类型是否有选择
                type = "";
            } else if (checkBoxTransfer.isChecked()) {//转账
                type = "transOut";
            } else if (checkBoxIncome.isChecked()) {//收入
                type = "transIn";
            } else if (SellType.isChecked()) {//卖金
                type = "sellGold";
            } else if (WidType.isChecked()) {//提现
                type = "withdraw";
            } else if (buyType.isChecked()) {//兑入
                type = "buyGold";
            } else if (RegType.isChecked()) {//充值
                type = "recharge";
            }
            // 判断是否选择了所有时间，如果是，则为0
            if(checkBoxAllTime.isChecked()){
                // formatTime returns early in all-time mode without touching the longs, so both
                // are zeroed here as the "no time limit" value.
                longStartTime = 0L;
                longEndTime = 0L;
            }

            // Trade-record detail receives the bounds and the type code.
            startActivity(new Intent(this, TransferDetailActivity.class)
                    .putExtra("startTime", longStartTime)
                    .putExtra("endTime", longEndTime)
                    .putExtra("type", type)
            );
        } else {
            // 将日期格式化到上或者下一秒作为界限
            // 转账记录跳转
            formatTime();

            // 判断是否选择了所有时间，如果是，则为0
            if(checkBoxAllTime.isChecked()){
                // Same all-time zeroing as in the trade-record branch.
                longStartTime = 0L;
                longEndTime = 0L;
            }

            // The exchange detail screen receives only the two time bounds, with no type extra.
            startActivity(new Intent(this, ExchangeDetailActivity.class)
                    .putExtra("startTime", longStartTime)
                    .putExtra("endTime", longEndTime)

            );
        }
    }

    /**
     * 将日期格式化到上或者下一秒作为界限
     */
    private void formatTime() {
        // 获取开始时间和结束时间
        if (checkBoxAllTime.isChecked()) {
            // All-time mode needs no parsing; the caller supplies the 0 bounds itself.
            startTime = "";
            endTime = "";
            return;
        }

        // 如果是按月，截取到切割起始时间的年和月取出来，形如2018-07-01 00:00:00和2018-08-01 00:00:00
        if (checkBoxByMonth.isChecked()) {

            // The label is always yyyy-MM (either set by initPageView or written by getTime), so
            // the year sits at 0-4 and the month at 5-7.
            startTime = selectByMonth.getText().toString();    // 起始时间

            int year = Integer.parseInt(startTime.substring(0, 4));   // 分割后的年
            int month = Integer.parseInt(startTime.substring(5, 7));  // 分割后的月

            // The start bound is midnight on the first day of the chosen month.
            startTime = startTime + "-01 00:00:00";   // 每个月的1号

            // 判断到12月特殊处理
            if (month == 12) {
                // December rolls over into January of the next year, e.g. month 12 of year Y gives
                // "(Y+1)-01-01 00:00:00".
                int temp = year + 1;
                endTime = temp + "-" + "01" + "-01 00:00:00";
            } else if (month == 11 || month == 10 || month == 9) {
                // When the following month has two digits no padding is needed; month 9 gives temp
                // 10 and an end of "<year>-10-01 00:00:00".
                int temp = month + 1;
                endTime = year + "-" + temp + "-01 00:00:00";
            } else {
                int temp = month + 1;
                // For months 1 to 8 the following month is a single digit and gets a leading zero,
                // e.g. month 3 gives "-04-01 00:00:00". The end bound is midnight at the start of
                // the following month.
                endTime = year + "-0" + temp + "-01 00:00:00";
            }
        }

        // 按天
        if (checkBoxByDay.isChecked()) {
            // Day mode covers whole days: the start is at 00:00:00 on the start date and the end
            // at 23:59:59 on the end date, so the entire last day is included.
            startTime = startDataTv.getText().toString();    // 起始时间
            startTime = startTime + " 00:00:00";

            endTime = endDataTv.getText().toString();       // 结束时间
            endTime = endTime + " 23:59:59";
        }

        // 转化为时间戳
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // Parsing uses the device's default time zone. If either string fails to parse, the stack
        // trace is printed and the long fields keep their previous values.
        try {
            longStartTime = formatter.parse(startTime).getTime();
            longEndTime = formatter.parse(endTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats a picked date as yyyy-MM for the month label, the shape formatTime's substring
     * offsets expect.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        return format.format(date);
    }

    /**
     * Formats a picked date as yyyy-MM-dd, the same pattern the picker callbacks and formatTime
     * parse back.
     */
    public String getTimeByDay(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
}
