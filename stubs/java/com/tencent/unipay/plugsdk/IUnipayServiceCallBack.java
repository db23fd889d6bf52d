/*
 * Stand-in for the Unipay billing service's callback interface.
 */
package com.tencent.unipay.plugsdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IUnipayServiceCallBack extends IInterface {

    void UnipayCallBack(int resultCode, int payChannel, int payState, int providerState,
            int saveNum, String resultMsg, String extendInfo) throws RemoteException;

    void UnipayNeedLogin() throws RemoteException;

    /**
     * Unlike AIDL-generated stubs, it lacks onTransact dispatch and asInterface.
     */
    abstract class Stub extends Binder implements IUnipayServiceCallBack {

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
