package com.bilibili.overlord.bili.wxapi;

import com.calvalio.cashier_h5.BaseWXEntryActivity;

/**
 * 微信支付回调
 */
public class WXPayEntryActivity extends BaseWXEntryActivity {
}
