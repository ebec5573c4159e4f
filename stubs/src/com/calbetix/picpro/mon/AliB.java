package com.calbetix.picpro.mon;

import android.app.Activity;

/**
 * Stand-in for the bridge to Alipay, a billing service that is not rebuilt here.
 * It always answers unpaid (onFaile, on the main thread); only a test's own call
 * to testAnswersPaid(true) makes it answer paid.
 */
public class AliB {
    private static boolean paid;
    private final Activity activity;
    private final OnAliListener listener;

    public AliB(Activity activity, OnAliListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public static void testAnswersPaid(boolean answer) {
        paid = answer;
    }

    public void pay(String androidid, String orderid, String vip, String amount, String body, String viptype) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    listener.onSuccess();
                } else {
                    listener.onFaile();
                }
            }
        });
    }
}
