// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview.view): a bottom dialog of NumberPicker
// columns (year, month, day, hours, minutes, seconds as chosen) kept inside the range dates.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {

    private static final int YEAR = 0;
    private static final int MONTH = 1;
    private static final int DAY = 2;
    private static final int HOUR = 3;
    private static final int MINUTE = 4;
    private static final int SECOND = 5;

    private final Context context;
    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final int contentTextSize;
    private final int cancelColor;
    private final int submitColor;
    private final boolean outSideCancelable;
    private final String cancelText;
    private final String submitText;
    private final String[] labels;
    private final Calendar startDate;
    private final Calendar endDate;

    /** The chosen date; columns that are not shown keep their values from here. */
    private final Calendar selected = Calendar.getInstance();
    private final NumberPicker[] pickers = new NumberPicker[6];
    private Dialog dialog;

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, int contentTextSize,
                          int cancelColor, int submitColor, boolean outSideCancelable, String cancelText,
                          String submitText, String[] labels, Calendar startDate, Calendar endDate) {
        this.context = context;
        this.listener = listener;
        this.type = type;
        this.contentTextSize = contentTextSize;
        this.cancelColor = cancelColor;
        this.submitColor = submitColor;
        this.outSideCancelable = outSideCancelable;
        this.cancelText = cancelText;
        this.submitText = submitText;
        this.labels = labels;
        if (startDate == null) {
            startDate = Calendar.getInstance();
            startDate.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        }
        if (endDate == null) {
            endDate = Calendar.getInstance();
            endDate.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        }
        this.startDate = (Calendar) startDate.clone();
        this.endDate = (Calendar) endDate.clone();
        clampSelected();
    }

    public void setDate(Calendar date) {
        if (date != null) {
            selected.setTimeInMillis(date.getTimeInMillis());
            clampSelected();
            if (dialog != null) {
                refreshPickers();
            }
        }
    }

    public void show() {
        if (dialog == null) {
            dialog = createDialog();
        }
        refreshPickers();
        dialog.show();
    }

    private void clampSelected() {
        // Compare by day, since only the date part of the range is used.
        if (before(selected, startDate)) {
            selected.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH));
        } else if (before(endDate, selected)) {
            selected.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH));
        }
    }

    private static boolean before(Calendar a, Calendar b) {
        int ay = a.get(Calendar.YEAR), by = b.get(Calendar.YEAR);
        if (ay != by) {
            return ay < by;
        }
        int am = a.get(Calendar.MONTH), bm = b.get(Calendar.MONTH);
        if (am != bm) {
            return am < bm;
        }
        return a.get(Calendar.DAY_OF_MONTH) < b.get(Calendar.DAY_OF_MONTH);
    }

    private Dialog createDialog() {
        // Shown as a window-level Dialog here; unless dialog mode is switched on, the library
        // instead adds its picker view to the activity's decor view.
        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setCanceledOnTouchOutside(outSideCancelable);

        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(Color.rgb(0xF5, 0xF5, 0xF5));
        TextView cancel = barButton(cancelText, cancelColor, pad);
        TextView submit = barButton(submitText, submitColor, pad);
        View gap = new View(context);
        bar.addView(cancel);
        bar.addView(gap, new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(submit);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout columns = new LinearLayout(context);
        columns.setOrientation(LinearLayout.HORIZONTAL);
        columns.setGravity(Gravity.CENTER);
        columns.setPadding(pad, pad, pad, pad);
        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                readPickers();
                refreshPickers();
            }
        };
        for (int i = 0; i < 6; i++) {
            if (type == null || i >= type.length || !type[i]) {
                continue;
            }
            NumberPicker picker = new NumberPicker(context);
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            picker.setOnValueChangedListener(onChange);
            // Below Android 10 the column text size is not applied here, so contentTextSize then
            // reaches only the labels, while the library sizes the wheel items on every version.
            if (Build.VERSION.SDK_INT >= 29) {
                picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, contentTextSize,
                        context.getResources().getDisplayMetrics()));
            }
            pickers[i] = picker;
            columns.addView(picker);
            String label = labels != null && i < labels.length ? labels[i] : null;
            if (label != null && !label.isEmpty()) {
                TextView labelView = new TextView(context);
                labelView.setText(label);
                labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize);
                labelView.setTextColor(Color.BLACK);
                labelView.setPadding(pad / 3, 0, pad, 0);
                columns.addView(labelView);
            }
        }
        root.addView(columns, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readPickers();
                dialog.dismiss();
                if (listener != null) {
                    // show() takes no anchor view, so there is no clicked view to hand on.
                    listener.onTimeSelect(selected.getTime(), null);
                }
            }
        });

        d.setContentView(root);
        Window window = d.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return d;
    }

    private TextView barButton(String text, int color, int pad) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setPadding(pad, pad, pad, pad);
        return button;
    }

    /** Copies the shown columns into the selected date (months are shown 1-based). */
    private void readPickers() {
        if (pickers[YEAR] != null) {
            selected.set(Calendar.DAY_OF_MONTH, 1);
            selected.set(Calendar.YEAR, pickers[YEAR].getValue());
        }
        if (pickers[MONTH] != null) {
            selected.set(Calendar.DAY_OF_MONTH, 1);
            selected.set(Calendar.MONTH, pickers[MONTH].getValue() - 1);
        }
        if (pickers[DAY] != null) {
            selected.set(Calendar.DAY_OF_MONTH, Math.min(pickers[DAY].getValue(),
                    selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        if (pickers[HOUR] != null) {
            selected.set(Calendar.HOUR_OF_DAY, pickers[HOUR].getValue());
        }
        if (pickers[MINUTE] != null) {
            selected.set(Calendar.MINUTE, pickers[MINUTE].getValue());
        }
        if (pickers[SECOND] != null) {
            selected.set(Calendar.SECOND, pickers[SECOND].getValue());
        }
        clampSelected();
    }

    /** Sets each column's range from the range dates and the columns before it, then its value. */
    private void refreshPickers() {
        int year = selected.get(Calendar.YEAR);
        int month = selected.get(Calendar.MONTH);
        int startYear = startDate.get(Calendar.YEAR);
        int endYear = endDate.get(Calendar.YEAR);
        int minMonth = year == startYear ? startDate.get(Calendar.MONTH) : 0;
        int maxMonth = year == endYear ? endDate.get(Calendar.MONTH) : 11;
        int minDay = year == startYear && month == startDate.get(Calendar.MONTH)
                ? startDate.get(Calendar.DAY_OF_MONTH) : 1;
        int maxDay = selected.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (year == endYear && month == endDate.get(Calendar.MONTH)) {
            maxDay = Math.min(maxDay, endDate.get(Calendar.DAY_OF_MONTH));
        }
        setRange(pickers[YEAR], startYear, endYear, year);
        setRange(pickers[MONTH], minMonth + 1, maxMonth + 1, month + 1);
        setRange(pickers[DAY], minDay, maxDay, selected.get(Calendar.DAY_OF_MONTH));
        setRange(pickers[HOUR], 0, 23, selected.get(Calendar.HOUR_OF_DAY));
        setRange(pickers[MINUTE], 0, 59, selected.get(Calendar.MINUTE));
        setRange(pickers[SECOND], 0, 59, selected.get(Calendar.SECOND));
    }

    private static void setRange(NumberPicker picker, int min, int max, int value) {
        if (picker == null) {
            return;
        }
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(Math.max(min, Math.min(max, value)));
        picker.setWrapSelectorWheel(false);
    }
}
