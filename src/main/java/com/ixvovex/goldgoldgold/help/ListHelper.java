/*
 * Moves VIP wallets to the front of the list returned by getWallets, reordering it in place, and
 * copies a map's keys into a new list.
 */
package com.ixvovex.goldgoldgold.help;

import com.ixvovex.goldgoldgold.bean.MoneyBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ListHelper {

    // 把VIP钱包移到列表最前面
    public static List<MoneyBean.Wallet> getWalletList(MoneyBean moneyBean) {
        List<MoneyBean.Wallet> wallets = moneyBean.getWallets();

        if (wallets != null) {
            for (int i = 0; i < wallets.size(); i++) {
                String currency = wallets.get(i).getCurrency();
                if ("VIP".equals(currency)) {
                    // Removing index i and inserting at 0 shifts the earlier items down by one, so
                    // index i+1 is still the next unvisited wallet; with several VIP wallets, the
                    // last one found ends up first.
                    wallets.add(0, wallets.remove(i));
                }
            }
            return wallets;
        }
        return null;
    }


    public static List<String> getMapKey(Map<String,Double> map){
        List<String> list = new ArrayList<>();
        Set<String> keys = map.keySet();
        if(keys!=null){
            Iterator<String> it = keys.iterator();
            // Keys are added in the map's own iteration order.
            while (it.hasNext()){
                list.add(it.next().toString());
            }
        }
        return list;
    }
}
