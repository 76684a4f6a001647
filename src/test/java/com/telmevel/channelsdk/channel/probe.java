/*
 * Picked when MH_CHANNEL is probe; payData is static so a test can read the order without holding
 * the instance.
 */
package com.telmevel.channelsdk.channel;

import android.app.Activity;

import com.telmevel.channelsdk.PayData;

// A channel for the tests: keeps the PayData it gets; lacking the other methods, those calls are skipped
public class probe {
    public static PayData payData;

    public void initSDK(Activity activity) {
    }

    public void payProduct(PayData data) {
        payData = data;
    }
}
