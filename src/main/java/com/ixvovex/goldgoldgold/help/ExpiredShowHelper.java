/*
 * Maps a currency code to a drawable id, and looks up a wallet's currency among the wallets of
 * MoneyBean.getMoneyBean().
 */
package com.ixvovex.goldgoldgold.help;

import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.bean.MoneyBean;

public class ExpiredShowHelper {

    public static int getExpired(String currentUnit) {
        // Codes not listed, including "VIP", fall back to icon_vip; a null code throws
        // NullPointerException from the string switch.
        switch (currentUnit) {
            case "CNY":
                return R.drawable.icon_cny;
            case "USD":
                return R.drawable.icon_usd;
            case "HKD":
                return R.drawable.icon_hkd;
            case "AUD":
                return R.drawable.icon_dollar;
            case "GBP":
                return R.drawable.icon_gbr;
            case "MOP":
                return R.drawable.icon_mop;
            case "EUR":
                return R.drawable.icon_eur;
            case "JPY":
                return R.drawable.icon_gpy;
        }
        return R.drawable.icon_vip;
    }

    public static String getCurrent(String currentUnit) {
        for (int i = 0; i < MoneyBean.getMoneyBean().getWallets().size(); i++) {
            // The first wallet whose currency unit equals the argument wins, and its getCurrency
            // value is returned; no match gives an empty string.
            if (currentUnit.equals(MoneyBean.getMoneyBean().getWallets().get(i).getCurrencyUnit())) {
                return MoneyBean.getMoneyBean().getWallets().get(i).getCurrency();
            }
        }
        return "";
    }
}
