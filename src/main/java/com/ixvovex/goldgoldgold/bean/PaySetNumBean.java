package com.ixvovex.goldgoldgold.bean;

/**
 * EventBus event carrying the amount entered on the set-amount screen back to the receive-money
 * screens; the amount screens close on it.
 */
public class PaySetNumBean {

    /**
     * The amount is the entered text, not parsed to a number.
     */
    private String num;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
