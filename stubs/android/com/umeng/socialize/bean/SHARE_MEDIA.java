// Stand-in for the UMeng share SDK's platforms: the ones the callers name.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QZONE, QQ, WEIXIN, WEIXIN_CIRCLE
}
