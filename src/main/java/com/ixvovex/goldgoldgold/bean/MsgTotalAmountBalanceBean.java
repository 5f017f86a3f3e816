/*
 * Holds one shared snapshot of account totals and settings. It carries gold amounts in two units,
 * per-currency wallet entries and new-transaction flags. It also keeps many transfer minimums,
 * fees and fee rates as strings, several integer digit settings, and the apiName, retStatus,
 * retCode and message fields of a response. getMsgTotalAmountBalanceBean creates an empty instance
 * lazily, and setMsgTotalAmountBalanceBean replaces it, so every reader sees the object stored
 * last. All fields are plain mutable values with no validation, and numbers that arrive as text
 * must be parsed by the caller.
 */
package com.ixvovex.goldgoldgold.bean;

import java.util.List;

public class MsgTotalAmountBalanceBean {
    /**
     * Each gold amount is kept twice, as a double and as 4String text. A setter updates only its
     * own field, so the two can disagree.
     */
    private double amountOfGold;
    private String amountOfGold4String;
    private double amountOfGoldOz;
    private String amountOfGoldOz4String;
    /**
     * The element type is left open as List<?>, so callers read entries only as Object and can add
     * nothing but null through this type.
     */
    private List<?> opts;

    /**
     * These are primitive booleans, so an absent value reads as false and looks the same as an
     * explicit false.
     */
    private boolean newTrans;
    private boolean newRequestTrans;
    /**
     * A primitive double, so it reads 0 when unset. vipMultiple4Trans4String is a separate text
     * value that this field never updates.
     */
    private double vipMultiple;
    /**
     * Entries are the nested WalletsBean, not MoneyBean.Wallet, so this list can't be stored into
     * MoneyBean's List<Wallet> fields unless each entry is converted.
     */
    private List<WalletsBean> wallets;
    private String apiName;
    /**
     * The response status fields are all strings, so comparing them needs equals rather than ==,
     * and a missing value is null.
     */
    private String retStatus;
    private String retCode;
    private String message;

    public double getAmountOfGold() {
        return amountOfGold;
    }

    public void setAmountOfGold(double amountOfGold) {
        this.amountOfGold = amountOfGold;
    }

    public String getAmountOfGold4String() {
        return amountOfGold4String;
    }

    public void setAmountOfGold4String(String amountOfGold4String) {
        this.amountOfGold4String = amountOfGold4String;
    }

    public double getAmountOfGoldOz() {
        return amountOfGoldOz;
    }

    public void setAmountOfGoldOz(double amountOfGoldOz) {
        this.amountOfGoldOz = amountOfGoldOz;
    }

    public String getAmountOfGoldOz4String() {
        return amountOfGoldOz4String;
    }

    public void setAmountOfGoldOz4String(String amountOfGoldOz4String) {
        this.amountOfGoldOz4String = amountOfGoldOz4String;
    }

    public boolean isNewTrans() {
        return newTrans;
    }

    public void setNewTrans(boolean newTrans) {
        this.newTrans = newTrans;
    }

    public boolean isNewRequestTrans() {
        return newRequestTrans;
    }

    public void setNewRequestTrans(boolean newRequestTrans) {
        this.newRequestTrans = newRequestTrans;
    }

    public double getVipMultiple() {
        return vipMultiple;
    }

    public void setVipMultiple(double vipMultiple) {
        this.vipMultiple = vipMultiple;
    }

    public List<?> getOpts() {
        return opts;
    }

    public void setOpts(List<?> opts) {
        this.opts = opts;
    }

    public List<WalletsBean> getWallets() {
        return wallets;
    }

    public void setWallets(List<WalletsBean> wallets) {
        this.wallets = wallets;
    }

    /**
     * A per-currency entry with a subset of MoneyBean.Wallet's fields: names, status, unit,
     * balance with its text, icon and function entries. It has no rate, order index, transfer
     * settings or USD balance.
     */
    public static class WalletsBean {
        private String currency;
        private String nameEn;
        private String nameCn;
        private String nameHk;
        private int currencyStatus;
        private String currencyUnit;
        /**
         * The primitive balance reads 0 when unset while balance4String stays null, so the two
         * differ until both are set.
         */
        private double balance;
        private String balance4String;
        private String currencyIcon;

        /**
         * Uses the same FunctionBean type as MoneyBean.Wallet, so function entries can move
         * between the two without conversion; it is null until set.
         */
        private List<FunctionBean> functions;
        public List<FunctionBean> getFunctions() {
            return functions;
        }

        public void setFunctions(List<FunctionBean> functions) {
            this.functions = functions;
        }
        public String getCurrencyIcon() {
            return currencyIcon;
        }

        public void setCurrencyIcon(String currencyIcon) {
            this.currencyIcon = currencyIcon;
        }
        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public String getNameEn() {
            return nameEn;
        }

        public void setNameEn(String nameEn) {
            this.nameEn = nameEn;
        }

        public String getNameCn() {
            return nameCn;
        }

        public void setNameCn(String nameCn) {
            this.nameCn = nameCn;
        }

        public String getNameHk() {
            return nameHk;
        }

        public void setNameHk(String nameHk) {
            this.nameHk = nameHk;
        }

        public int getCurrencyStatus() {
            return currencyStatus;
        }

        public void setCurrencyStatus(int currencyStatus) {
            this.currencyStatus = currencyStatus;
        }

        public String getCurrencyUnit() {
            return currencyUnit;
        }

        public void setCurrencyUnit(String currencyUnit) {
            this.currencyUnit = currencyUnit;
        }

        public double getBalance() {
            return balance;
        }

        public void setBalance(double balance) {
            this.balance = balance;
        }

        public String getBalance4String() {
            return balance4String;
        }

        public void setBalance4String(String balance4String) {
            this.balance4String = balance4String;
        }

    }


    public String getMupTransferFee4String() {
        return mupTransferFee4String;
    }

    public void setMupTransferFee4String(String mupTransferFee4String) {
        this.mupTransferFee4String = mupTransferFee4String;
    }

    /**
     * The transfer minimums and fees for mup, btc, eth, egp and vip are separate string fields,
     * each null until set. No method here falls back from one currency's value to another's.
     */
    private String mupTransferFee4String;
    public String getMupTransferMin4String(){
        return mupTransferMin4String;
    }
    public void setMupTransferMin4String(String mupTransferMin4String) {
        this.mupTransferMin4String = mupTransferMin4String;
    }
    private String mupTransferMin4String;
    public String getBtcTransferMin4String(){
        return btcTransferMin4String;
    }
    public void setBtcTransferMin4String(String btcTransferMin4String){
        this.btcTransferMin4String=btcTransferMin4String;
    }
    private String btcTransferMin4String;
    public  String getBtcTransferFee4String(){
        return btcTransferFee4String;
    }
    public void setBtcTransferFee4String(String btcTransferFee4String){
        this.btcTransferFee4String=btcTransferFee4String;
    }
    private String btcTransferFee4String;

    public String getEthTransferMin4String() {
        return ethTransferMin4String;
    }

    public void setEthTransferMin4String(String ethTransferMin4String) {
        this.ethTransferMin4String = ethTransferMin4String;
    }

    private String ethTransferMin4String;

    public String getEthTransferFee4String() {
        return ethTransferFee4String;
    }

    public void setEthTransferFee4String(String ethTransferFee4String) {
        this.ethTransferFee4String = ethTransferFee4String;
    }

    private String ethTransferFee4String;

    public String getEgpTransferMin4String() {
        return egpTransferMin4String;
    }

    public void setEgpTransferMin4String(String egpTransferMin4String) {
        this.egpTransferMin4String = egpTransferMin4String;
    }

    /**
     * egp has a min4String and a raw egpTransferFee, while vip has a min4String plus both a raw
     * fee and a fee4String, so the available fields differ by currency.
     */
    private String egpTransferMin4String;

    /**
     * The shared instance; it is null until first requested or stored.
     */
    private static MsgTotalAmountBalanceBean msgTotalAmountBalanceBean;
    /**
     * The private constructor limits creation to code inside this class.
     */
    private MsgTotalAmountBalanceBean() { }
    public static MsgTotalAmountBalanceBean getMsgTotalAmountBalanceBean() {
        // The outer test skips locking once an instance exists. The inner test, under the lock,
        // stops two first callers that both saw null from each creating an instance.
        if (msgTotalAmountBalanceBean == null) {
            synchronized (UserBean.class) {
                if (msgTotalAmountBalanceBean == null) {
                    msgTotalAmountBalanceBean = new MsgTotalAmountBalanceBean();
                }
            }
        }
        return msgTotalAmountBalanceBean;
    }

    /**
     * Overwrites the shared instance for all later readers. Storing null makes the next getter
     * call create a new, empty instance with every field at its default.
     */
    public static void setMsgTotalAmountBalanceBean(MsgTotalAmountBalanceBean msgTotalAmountBalanceBean) {
        MsgTotalAmountBalanceBean.msgTotalAmountBalanceBean = msgTotalAmountBalanceBean;
    }

    public String getVipTransferMin4String() {
        return vipTransferMin4String;
    }

    public void setVipTransferMin4String(String vipTransferMin4String) {
        this.vipTransferMin4String = vipTransferMin4String;
    }

    private String vipTransferMin4String;

    public String getVipTransferFee4String() {
        return vipTransferFee4String;
    }

    public void setVipTransferFee4String(String vipTransferFee4String) {
        this.vipTransferFee4String = vipTransferFee4String;
    }

    private String vipTransferFee4String;

    public String getVipTransferFee() {
        return vipTransferFee;
    }

    public void setVipTransferFee(String vipTransferFee) {
        this.vipTransferFee = vipTransferFee;
    }

    public String getEgpTransferFee() {
        return egpTransferFee;
    }

    public void setEgpTransferFee(String egpTransferFee) {
        this.egpTransferFee = egpTransferFee;
    }

    private String egpTransferFee;
    private String vipTransferFee;



    private String vipMultiple4Trans4String;
    /**
     * vipDigit, vipDigit4Trans and vipDigit4Exchange are independent ints defaulting to 0, and
     * this class never derives one from another.
     */
    private int vipDigit4Exchange;
    /**
     * The gold import fee rate is kept as two strings, feeRate4GoldImport4String and raw
     * feeRate4GoldImport. Arithmetic needs the caller to parse one; for example,
     * Double.parseDouble("0.5") gives 0.5.
     */
    private String feeRate4GoldImport4String;
    private String feeRate4GoldImport;

    public String getFeeRate4GoldImport4String() {
        return feeRate4GoldImport4String;
    }

    public void setFeeRate4GoldImport4String(String feeRate4GoldImport4String) {
        this.feeRate4GoldImport4String = feeRate4GoldImport4String;
    }

    public String getFeeRate4GoldImport() {
        return feeRate4GoldImport;
    }

    public void setFeeRate4GoldImport(String feeRate4GoldImport) {
        this.feeRate4GoldImport = feeRate4GoldImport;
    }
    public String getVipMultiple4Trans4String() {
        return vipMultiple4Trans4String;
    }

    public void setVipMultiple4Trans4String(String vipMultiple4Trans4String) {
        this.vipMultiple4Trans4String = vipMultiple4Trans4String;
    }


    public int getVipDigit4Exchange() {
        return vipDigit4Exchange;
    }

    public void setVipDigit4Exchange(int vipDigit4Exchange) {
        this.vipDigit4Exchange = vipDigit4Exchange;
    }

    public String getFeeRate4GoldBuy() {
        return feeRate4GoldBuy;
    }

    public void setFeeRate4GoldBuy(String feeRate4GoldBuy) {
        this.feeRate4GoldBuy = feeRate4GoldBuy;
    }

    public String getFeeRate4GoldSell() {
        return feeRate4GoldSell;
    }

    public void setFeeRate4GoldSell(String feeRate4GoldSell) {
        this.feeRate4GoldSell = feeRate4GoldSell;
    }

    public String getFeeRate4Exchange() {
        return feeRate4Exchange;
    }

    public void setFeeRate4Exchange(String feeRate4Exchange) {
        this.feeRate4Exchange = feeRate4Exchange;
    }

    /**
     * The gold buy, gold sell and exchange fee rates are strings with no paired 4String field,
     * unlike the import rate.
     */
    private String feeRate4GoldBuy;
    private String feeRate4GoldSell;
    private String feeRate4Exchange;
    /**
     * A primitive double, so an unset price reads as 0 and can't be told apart from a real zero.
     */
    private double initiatePrice;

    public double getInitiatePrice() {
        return initiatePrice;
    }

    public void setInitiatePrice(double initiatePrice) {
        this.initiatePrice = initiatePrice;
    }

    public int getVipDigit4Trans() {
        return vipDigit4Trans;
    }

    public void setVipDigit4Trans(int vipDigit4Trans) {
        this.vipDigit4Trans = vipDigit4Trans;
    }

    private int vipDigit4Trans;

    public int getVipDigit() {
        return vipDigit;
    }

    public void setVipDigit(int vipDigit) {
        this.vipDigit = vipDigit;
    }

    private int vipDigit;


    public String getRemainingExchangeAmount() {
        return remainingExchangeAmount;
    }

    public void setRemainingExchangeAmount(String remainingExchangeAmount) {
        this.remainingExchangeAmount = remainingExchangeAmount;
    }

    /**
     * The remaining exchange amount is stored as text in both its raw and 4String forms, so
     * neither field gives numeric access.
     */
    private String remainingExchangeAmount;
    public String getRemainingExchangeAmount4String() {
        return remainingExchangeAmount4String;
    }

    public void setRemainingExchangeAmount4String(String remainingExchangeAmount4String) {
        this.remainingExchangeAmount4String = remainingExchangeAmount4String;
    }

    private String remainingExchangeAmount4String;
    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public String getRetStatus() {
        return retStatus;
    }

    public void setRetStatus(String retStatus) {
        this.retStatus = retStatus;
    }

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }


}
