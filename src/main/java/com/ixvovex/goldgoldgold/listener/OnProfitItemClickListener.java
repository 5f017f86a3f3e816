/*
 * Callback fired with the ProfitCalendarItem that was clicked.
 */
package com.ixvovex.goldgoldgold.listener;

import com.ixvovex.goldgoldgold.bean.ProfitCalendarItem;

public interface OnProfitItemClickListener {

    void onItemClick(ProfitCalendarItem item);
}
