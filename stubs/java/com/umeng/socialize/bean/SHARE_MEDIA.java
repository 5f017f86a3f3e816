// Stand-in for Umeng's share SDK (com.umeng.socialize.bean): the share targets the app offers.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ,
    WEIXIN,
    WEIXIN_CIRCLE
}
