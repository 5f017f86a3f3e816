package com.ixvovex.goldgoldgold.bean;

/**
 * Reply of the gold bullion withdrawal calculation: the GoldPay price and the service fee, and
 * whether the VIP (partner) discount applies.
 */
public class WithDrawCalcuteBean {

    /**
     * These are held as double and carry binary rounding, so format them for display instead of
     * comparing for equality.
     */
    private double goldpay;
    private double fee;
    /**
     * False when the reply leaves it out.
     */
    private boolean vip;

    public double getGoldpay() {
        return goldpay;
    }

    public void setGoldpay(double goldpay) {
        this.goldpay = goldpay;
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
}
