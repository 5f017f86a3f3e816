package com.ixvovex.goldgoldgold.bean;

/**
 * EventBus event. Posted when a contact has been added from a scanned code; the scanner, album
 * QR and add-contact screens close on it. It carries no data.
 */
public class AddLianxiBean {
}
