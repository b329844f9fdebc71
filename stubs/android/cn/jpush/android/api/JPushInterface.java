// Stand-in for the JPush SDK: no push service is started.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void init(Context context) {
    }
}
