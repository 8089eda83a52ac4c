package com.bilibili.overlord.bili.douyin;

import com.umeng.socialize.douyin.DYCallbackActivity;

/**
 * 抖音分享回调
 */
public class DouYinEntryActivity extends DYCallbackActivity {
}
