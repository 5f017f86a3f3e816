package com.ixvovex.goldgoldgold.bean;

/**
 * Reply of the gold bullion withdrawal application. The screen only confirms that the
 * application was accepted, so no field of it is read.
 */
public class WithDrawConfirmBean {
}
