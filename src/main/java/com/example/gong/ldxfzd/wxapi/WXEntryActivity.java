/*
 * Declares an activity whose entire behavior is inherited from WXCallbackActivity.
 */
package com.example.gong.ldxfzd.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
