package com.ixvovex.goldgoldgold.bean;

/**
 * EventBus event carrying the number of open browser pages, for the page counter.
 */
public class TableNumBean {

    /**
     * As an int, this reads 0 if it is not set before posting.
     */
    private int num;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
