package com.ixvovex.goldgoldgold.bean;

/**
 * EventBus event. Posted by the H5 screens when the page reports the identity check as
 * submitted; the result screen reloads the verification state on it. It carries no data.
 */
public class AuthBean {
}
