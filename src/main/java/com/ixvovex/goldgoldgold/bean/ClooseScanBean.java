package com.ixvovex.goldgoldgold.bean;

/**
 * EventBus event. Posted by the album QR screen to close the scanner behind it. It carries no
 * data.
 */
public class ClooseScanBean {
}
