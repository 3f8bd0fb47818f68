/*
 * Passes the package name of each added or changed app to RewardTaskManager.setCacheKey. Other
 * broadcast actions are ignored.
 */
package com.solbeno.red.reward.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.reward.RewardTaskManager;

/**
 * 应用安装监听：记录刚安装（或更新）的应用包名，奖励任务据此打开该应用。
 */
public class MammonReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The data URI has the form package:name, so getSchemeSpecificPart yields just the name,
        // for example com.example.app.
        if (TextUtils.equals(action, Intent.ACTION_PACKAGE_ADDED) || TextUtils.equals(action, Intent.ACTION_PACKAGE_CHANGED)) {
            // 安装
            RewardTaskManager.getInstance().setCacheKey(intent.getData().getSchemeSpecificPart());
        }
    }
}
