/*
 * Stand-in for the Unipay billing service. Billing is not rebuilt: a purchase without an open id
 * and key asks for a login, and any other purchase answers unpaid (resultCode 0, payState 2).
 * Only a test's own call to setResult gives another answer.
 */
package com.tencent.unipay.plugsdk;

import android.app.Activity;
import android.os.RemoteException;
import android.util.Log;

public class UnipayPlugAPI {

    private static int resultCode = 0;
    private static int payChannel = 0;
    private static int payState = 2;
    private static int providerState = 0;

    private IUnipayServiceCallBack callBack;
    private boolean bound;

    public UnipayPlugAPI(Activity activity) {
    }

    public static void setResult(int code, int channel, int state, int provider) {
        resultCode = code;
        payChannel = channel;
        payState = state;
        providerState = provider;
    }

    public void setCallBack(IUnipayServiceCallBack unipayCallBack) {
        callBack = unipayCallBack;
    }

    public void bindUnipayService() {
        bound = true;
    }

    public void unbindUnipayService() {
        bound = false;
    }

    public void setOfferId(String offerId) {
    }

    public void setEnv(String env) {
    }

    public void setLogEnable(boolean enable) {
    }

    public void SaveGameCoinsWithNum(String openId, String openKey, String sessionId,
            String sessionType, String zoneId, String pf, String pfKey, String acctType,
            String saveValue, boolean isCanChange, byte[] resData) throws RemoteException {
        Log.i("Unipay", "save " + saveValue + " for " + openId + " (bound: " + bound + ")");
        if (openId == null || openId.isEmpty() || openKey == null || openKey.isEmpty()) {
            callBack.UnipayNeedLogin();
            return;
        }
        callBack.UnipayCallBack(resultCode, payChannel, payState, providerState,
                Integer.parseInt(saveValue), payState == 0 ? "paid" : "not paid", "");
    }
}
