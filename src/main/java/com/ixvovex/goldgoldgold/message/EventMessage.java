/*
 * Event payload carrying a type string and a code string in public fields.
 */
package com.ixvovex.goldgoldgold.message;

/**
 * 事件刷新
 */

public class EventMessage {
    public  String type;
    public  String code;

    public EventMessage(String sType, String sCode) {
        super();
        this.type = sType;
        this.code = sCode;
    }
}
