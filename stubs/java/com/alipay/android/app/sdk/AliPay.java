/*
 * Stand-in for the Alipay billing SDK. Billing is not rebuilt: every order answers "cancelled"
 * (6001, not paid). Only a test's own call to setResultStatus gives another status.
 */
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

public class AliPay {

    private static String resultStatus = "6001";

    public AliPay(Activity activity, Handler handler) {
    }

    public static void setResultStatus(String status) {
        resultStatus = status;
    }

    public String pay(String orderInfo) {
        Log.i("AliPay", "order: " + orderInfo);
        return "resultStatus={" + resultStatus + "};memo={" + ("6001".equals(resultStatus)
                ? "not paid" : "status " + resultStatus) + "};result={}";
    }
}
