/*
 * Stand-in for the MSDK auto-update observer. No update check runs here, so nothing calls it.
 */
package com.tencent.msdk.myapp.autoupdate;

public abstract class WGSaveUpdateObserver {

    public abstract void OnCheckNeedUpdateInfo(long newApkSize, String newFeature, long patchSize,
            int status, String updateDownloadUrl, int updateMethod);

    public abstract void OnDownloadAppProgressChanged(long receiveDataLen, long totalDataLen);

    public abstract void OnDownloadAppStateChanged(int state, int errorCode, String errorMsg);

    public abstract void OnDownloadYYBProgressChanged(String url, long receiveDataLen, long totalDataLen);

    public abstract void OnDownloadYYBStateChanged(String packageName, int flag, int errorCode,
            String errorMsg);
}
