/*
 * Refreshes the shared MoneyBean wallet list from a server JSON response and tags each wallet with
 * a currency icon. Both methods run the same steps: Gson parses the JSON into a MoneyBean,
 * ListHelper.getWalletList extracts its wallets, that list replaces the singleton's wallets, and a
 * loop assigns a drawable per currency code. Because the singleton is overwritten, later reads of
 * MoneyBean.getMoneyBean() see the new list.
 */
package com.ixvovex.goldgoldgold.help;

import com.google.gson.Gson;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.bean.MoneyBean;

import org.json.JSONObject;

import java.util.List;

public class UpDateUserHelper {
    public static void upDateUserMoney(JSONObject object){

        Gson gson = new Gson();

        // The response is converted back to text so that Gson can bind it to MoneyBean fields by
        // name.
        MoneyBean moneyBean =gson.fromJson(object.toString(), MoneyBean.class);
        List<MoneyBean.Wallet> wallets = com.ixvovex.goldgoldgold.help.ListHelper.getWalletList(moneyBean);

        // The icon loop below reads the wallets back through the singleton, so it works on
        // whatever list this call stores.
        MoneyBean.getMoneyBean().setWallets(wallets);

        if(com.ixvovex.goldgoldgold.bean.MoneyBean.getMoneyBean() != null){
            if(com.ixvovex.goldgoldgold.bean.MoneyBean.getMoneyBean().getWallets() != null){
                // The singleton is looked up again on every access inside the loop, so the bound
                // is the stored list's current size.
                for(int i = 0;i < com.ixvovex.goldgoldgold.bean.MoneyBean.getMoneyBean().getWallets().size();i++){
                    String wallet = com.ixvovex.goldgoldgold.bean.MoneyBean.getMoneyBean().getWallets().get(i).getCurrency();
                    // Seven codes map to icons. Any other currency keeps the icon it already had,
                    // and a null currency makes the string switch throw NullPointerException.
                    switch (wallet){
                        case "CNY":
                            com.ixvovex.goldgoldgold.bean.MoneyBean.getMoneyBean().getWallets().get(i).setIcon(R.drawable.icon_cny);
                            break;
                        case "HKD":
                            com.ixvovex.goldgoldgold.bean.MoneyBean.getMoneyBean().getWallets().get(i).setIcon(R.drawable.icon_hkd);
                            break;
                        case "USD":
                            com.ixvovex.goldgoldgold.bean.MoneyBean.getMoneyBean().getWallets().get(i).setIcon(R.drawable.icon_usd);
                            break;
                        case "EUR":
                            com.ixvovex.goldgoldgold.bean.MoneyBean.getMoneyBean().getWallets().get(i).setIcon(R.drawable.icon_eur);
                            break;
                        case "GBP":
                            com.ixvovex.goldgoldgold.bean.MoneyBean.getMoneyBean().getWallets().get(i).setIcon(R.drawable.icon_gbr);
                            break;
                        case "JPY":
                            com.ixvovex.goldgoldgold.bean.MoneyBean.getMoneyBean().getWallets().get(i).setIcon(R.drawable.icon_gpy);
                            break;
                        case "VIP":
                            com.ixvovex.goldgoldgold.bean.MoneyBean.getMoneyBean().getWallets().get(i).setIcon(R.drawable.icon_vip);
                            break;
                    }

                }
            }
        }
}

    /**
     * Performs exactly the same parsing, replacement and icon assignment as upDateUserMoney.
     */
    public static void upDateUserCoinList(JSONObject object){
        Gson gson = new Gson();

        MoneyBean moneyBean =gson.fromJson(object.toString(), MoneyBean.class);
        List<MoneyBean.Wallet> wallets = com.ixvovex.goldgoldgold.help.ListHelper.getWalletList(moneyBean);

        MoneyBean.getMoneyBean().setWallets(wallets);

        if(com.ixvovex.goldgoldgold.bean.MoneyBean.getMoneyBean() != null){
            if(com.ixvovex.goldgoldgold.bean.MoneyBean.getMoneyBean().getWallets() != null){
                for(int i = 0;i < com.ixvovex.goldgoldgold.bean.MoneyBean.getMoneyBean().getWallets().size();i++){
                    String wallet = com.ixvovex.goldgoldgold.bean.MoneyBean.getMoneyBean().getWallets().get(i).getCurrency();
                    switch (wallet){
                        case "CNY":
                            com.ixvovex.goldgoldgold.bean.MoneyBean.getMoneyBean().getWallets().get(i).setIcon(R.drawable.icon_cny);
                            break;
                        case "HKD":
                            com.ixvovex.goldgoldgold.bean.MoneyBean.getMoneyBean().getWallets().get(i).setIcon(R.drawable.icon_hkd);
                            break;
                        case "USD":
                            com.ixvovex.goldgoldgold.bean.MoneyBean.getMoneyBean().getWallets().get(i).setIcon(R.drawable.icon_usd);
                            break;
                        case "EUR":
                            com.ixvovex.goldgoldgold.bean.MoneyBean.getMoneyBean().getWallets().get(i).setIcon(R.drawable.icon_eur);
                            break;
                        case "GBP":
                            com.ixvovex.goldgoldgold.bean.MoneyBean.getMoneyBean().getWallets().get(i).setIcon(R.drawable.icon_gbr);
                            break;
                        case "JPY":
                            com.ixvovex.goldgoldgold.bean.MoneyBean.getMoneyBean().getWallets().get(i).setIcon(R.drawable.icon_gpy);
                            break;
                        case "VIP":
                            com.ixvovex.goldgoldgold.bean.MoneyBean.getMoneyBean().getWallets().get(i).setIcon(R.drawable.icon_vip);
                            break;
                    }

                }
            }
        }
    }
}
