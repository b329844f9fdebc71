// Stand-in for the UMeng share SDK's platform keys: the stand-in's share needs none, so it takes the keys and drops them.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
