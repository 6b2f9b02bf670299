/*
 * Extends the same QGWXEntryActivity base as WXEntryActivity and adds no behaviour of its own.
 */
package com.solrito.mingbo.cn.android.wxapi;

import com.quickgamesdk.activity.QGWXEntryActivity;

public class WXPayEntryActivity extends QGWXEntryActivity{}
