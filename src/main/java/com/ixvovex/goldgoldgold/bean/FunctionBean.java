/*
 * Holds one function entry as plain strings: an icon, three name variants suffixed Cn, En and Hk,
 * a type, and separate app and web targets. Every field starts null, and each setter overwrites
 * its field without checks. Lists of these entries are held by MoneyBean.Wallet and
 * MsgTotalAmountBalanceBean.WalletsBean through their functions property.
 */
package com.ixvovex.goldgoldgold.bean;

public class FunctionBean {
    private String functionIcon;
    private String functionNameCn;
    private String functionNameEn;
    private String functionNameHk;
    private String functionType;
    /**
     * The app and web targets are stored side by side, and nothing here chooses between them, so a
     * caller has to pick one itself.
     */
    private String functionUrlApp;
    private String functionUrlWeb;
    public String getFunctionIcon() {
        return functionIcon;
    }
 
    public void setFunctionIcon(String functionIcon) {
        this.functionIcon = functionIcon;
    }
 
    public String getFunctionNameCn() {
        return functionNameCn;
    }
 
    public void setFunctionNameCn(String functionNameCn) {
        this.functionNameCn = functionNameCn;
    }
 
    public String getFunctionNameEn() {
        return functionNameEn;
    }
 
    public void setFunctionNameEn(String functionNameEn) {
        this.functionNameEn = functionNameEn;
    }
 
    public String getFunctionNameHk() {
        return functionNameHk;
    }
 
    public void setFunctionNameHk(String functionNameHk) {
        this.functionNameHk = functionNameHk;
    }
 
    public String getFunctionType() {
        return functionType;
    }
 
    public void setFunctionType(String functionType) {
        this.functionType = functionType;
    }
 
    public String getFunctionUrlApp() {
        return functionUrlApp;
    }
 
    public void setFunctionUrlApp(String functionUrlApp) {
        this.functionUrlApp = functionUrlApp;
    }
 
    public String getFunctionUrlWeb() {
        return functionUrlWeb;
    }
 
    public void setFunctionUrlWeb(String functionUrlWeb) {
        this.functionUrlWeb = functionUrlWeb;
    }
}
