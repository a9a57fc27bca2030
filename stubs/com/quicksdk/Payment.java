// Stand-in for QuickSDK's billing: it logs the order and role, and always answers unpaid.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {
    private static final Payment instance = new Payment();

    public static Payment getInstance() {
        return instance;
    }

    public void pay(Activity activity, OrderInfo order, GameRoleInfo role) {
        Log.i("QuickSDK", "pay order=" + order + " role=" + role);
        // Always answers onFailed, where QuickSDK opens the channel's payment.
        QuickSDK.later(() -> QuickSDK.getInstance().payNotifier
                .onFailed(order.getCpOrderID(), "unpaid: the stand-in has no billing", ""));
    }
}
