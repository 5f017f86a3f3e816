/*
 * Holds one step's text, time and handResult, and the constructor takes time before step.
 */
package com.ixvovex.goldgoldgold.bean;

public class WithDrawStepBean {


    public String step,time, handResult;

    public WithDrawStepBean(String time, String step,String handResult) {
        this.step = step;
        this.time = time;
        this.handResult = handResult;
    }
}
