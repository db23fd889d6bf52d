/*
 * Update observer registered by Wuxia.initSdks; it only writes update-check and download states
 * and errors to the log. App download progress events are left unhandled.
 */
package com.tencent.tmgp.rxqzone;

import com.tencent.msdk.myapp.autoupdate.WGSaveUpdateObserver;
import com.tencent.msdk.tools.Logger;

public class SaveUpdateWuxiaObserver extends WGSaveUpdateObserver {

    @Override
    public void OnCheckNeedUpdateInfo(long newApkSize, String newFeature, long patchSize,
            int status, String updateDownloadUrl, int updateMethod) {
        Logger.d("called");
    }

    @Override
    public void OnDownloadAppProgressChanged(long receiveDataLen, long totalDataLen) {
    }

    @Override
    public void OnDownloadAppStateChanged(int state, int errorCode, String errorMsg) {
        // Writes state, error code and message as one comma-separated line; for example state 2,
        // code 0 and message "done" give "2, 0, done".
        Logger.d(String.format("%d, %d, %s", state, errorCode, errorMsg));
    }

    @Override
    public void OnDownloadYYBProgressChanged(String url, long receiveDataLen, long totalDataLen) {
        Logger.d("called");
    }

    @Override
    public void OnDownloadYYBStateChanged(String packageName, int flag, int errorCode, String errorMsg) {
        // Each field of the store download state is logged on its own line.
        Logger.d("called");
        Logger.d("OnDownloadAppStateChanged");
        Logger.d("arg0: " + flag);
        Logger.d("arg1: " + errorCode);
        Logger.d("arg1: " + errorMsg);
    }

}
