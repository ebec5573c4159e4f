package com.calbetix.picpro.mon;

import android.app.Activity;

/**
 * Stand-in for the bridge to WeChat Pay, a billing service that is not rebuilt here.
 * It always answers unpaid: onFaile, on the main thread.
 */
public class BWxB {
    private final Activity activity;
    private final OnBwxListener listener;

    public BWxB(Activity activity, OnBwxListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void pay2(String androidid, String orderid, String vip, String amount, String body, String viptype) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onFaile();
            }
        });
    }
}
