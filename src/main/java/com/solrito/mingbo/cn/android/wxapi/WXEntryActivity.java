/*
 * Exposes the inherited QGWXEntryActivity under this package's wxapi path, adding no behaviour of
 * its own.
 */
package com.solrito.mingbo.cn.android.wxapi;

import com.quickgamesdk.activity.QGWXEntryActivity;

public class WXEntryActivity extends QGWXEntryActivity{
}
