package com.ixvovex.goldgoldgold.bean;

import java.util.List;

/**
 * Reply of the fund-approval code check: opts holds the check tokens, the first of which the
 * next step sends.
 */
public class VerifyCodeBean {

    /**
     * May be null or empty; check before taking get(0) for the next step.
     */
    private List<String> opts;

    public List<String> getOpts() {
        return opts;
    }

    public void setOpts(List<String> opts) {
        this.opts = opts;
    }
}
