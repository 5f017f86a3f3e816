package com.ixvovex.goldgoldgold.bean;

/**
 * EventBus event. Posted when a new start or a cancelled payment makes the external pay-code
 * screen obsolete; TransferInitiateActivity clears the pending code and closes on it. It carries
 * no data.
 */
public class BackInto {
}
