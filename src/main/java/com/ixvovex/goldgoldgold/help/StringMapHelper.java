/*
 * Converts between maps and a flat key'value^key'value string, builds a request parameter map from
 * the current user, and filters currency key lists and wallet lists. All methods are static and
 * share no state. createMap reads the UserBean singleton and a constant from
 * GenerateDimenCodeActivity.
 */
package com.ixvovex.goldgoldgold.help;

import com.ixvovex.goldgoldgold.activity.GenerateDimenCodeActivity;
import com.ixvovex.goldgoldgold.bean.MoneyBean;
import com.ixvovex.goldgoldgold.bean.UserBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class StringMapHelper {

    /**
     * 字符串转换为Map
     *
     * @param s
     */
    public static Map transStringToMap(String s) {
        Map map = new HashMap();
        StringTokenizer items;
        // Each '^'-separated entry is split on the apostrophe into a key and a value, and a
        // missing value is stored as null. StringTokenizer skips empty tokens, so "a'" gives
        // a=null and "'x" gives x=null. For example, "a'1^b'2" yields {a=1, b=2}, and a later
        // duplicate key overwrites an earlier one.
        for (StringTokenizer entrys = new StringTokenizer(s, "^");
             entrys.hasMoreTokens();
             map.put(items.nextToken(), items.hasMoreTokens() ? items.nextToken() : null))
            items = new StringTokenizer(entrys.nextToken(), "'");
        return map;
    }

    /**
     * map 转换为字符串
     *
     * @param map
     */

    public static String transMapToString(Map map) {
        java.util.Map.Entry entry;
        StringBuffer sb = new StringBuffer();
        // The update clause runs after each body, appending the entry just fetched, plus a '^'
        // only when more entries remain. Null values become empty text, which transStringToMap
        // reads back as null.
        for (Iterator iterator = map.entrySet().iterator(); iterator.hasNext(); sb.append(entry.getKey().toString()).append("'").append(entry.getValue() == null ? "" : entry.getValue().toString()).append(iterator.hasNext() ? "^" : "")) {
            entry = (java.util.Map.Entry) iterator.next();
        }

        return sb.toString();
    }

    /**
     * Takes the area code and phone from the user held by the UserBean singleton at the time of
     * the call.
     */
    public static Map createMap(String wallet, String money) {
        Map map = new HashMap();
        map.put("company", GenerateDimenCodeActivity.COMPANY_ID);
        map.put("areaCode", UserBean.getUserBean().getUser().getAreaCode());
        map.put("userPhone", UserBean.getUserBean().getUser().getPhone());
        map.put("currency", wallet);
        map.put("amount", money);
        return map;
    }

    /*
     * 列表中没有VIP时在末尾加上VIP
     * */
    public static List<String> getMapList(Map<String, Double> map) {
        java.util.List<String> list = new ArrayList<>();
        for (Object key : map.keySet()) {
            list.add(key.toString());
        }

        boolean flag = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals("VIP")) {
                flag = true;
            }
        }

        if (!flag) {
            list.add("VIP");
        }
        return list;
    }

    public static List<String> getMapList1(Map<String, String> map) {
        java.util.List<String> list = new ArrayList<>();
        for (Object key : map.keySet()) {
            list.add(key.toString());
        }

        boolean flag = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals("VIP")) {
                flag = true;
            }
        }

        if (!flag) {
            list.add("VIP");
        }
        return list;
    }

    /**
     * 获取币种钱包列表
     *
     * @param views 需要返回的币种list
     */
    public static List<MoneyBean.Wallet> getWalletList(boolean isTransfer,java.util.List<MoneyBean.Wallet> wallets, java.util.List<String> views,String walletCNY) {
        java.util.List<MoneyBean.Wallet> wd = new ArrayList<>();
        for(MoneyBean.Wallet wallet:wallets){
                if(isTransfer){
                    for(String view:views){
                        if(wallet.getCurrency().equals(view)){
                            wd.add(wallet);
                        }
                    }

                }else{
                    for(String view:views){
                        if(wallet.getCurrency().equals(view)){
                            if(!wallet.getCurrency().equals(walletCNY)){
                                wd.add(wallet);
                            }
                        }

                    }

                }

        }
        return wd;
    }

    /**
     * Works like the non-transfer branch of getWalletList, but drops both the walletCNY and
     * walletVIP currencies whatever isTransfer is.
     */
    public static List<MoneyBean.Wallet> getWalletList1(boolean isTransfer,java.util.List<MoneyBean.Wallet> wallets, java.util.List<String> views,String walletCNY,String walletVIP) {
        java.util.List<MoneyBean.Wallet> wd = new ArrayList<>();
        for(MoneyBean.Wallet wallet:wallets){
            for(String view:views){
                if(wallet.getCurrency().equals(view)){
                    if(!wallet.getCurrency().equals(walletCNY)&&!wallet.getCurrency().equals(walletVIP)){
                        wd.add(wallet);
                    }
                }
            }

        }
        return wd;
    }
}
