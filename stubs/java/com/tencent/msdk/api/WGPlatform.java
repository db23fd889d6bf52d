/*
 * Stand-in for the MSDK sign-in service (QQ and WeChat login). Sign-in is not rebuilt: logins
 * succeed at once with a fresh open id and tokens, and every answer reaches the observer later on
 * the main thread, as the real service's answers do.
 */
package com.tencent.msdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.myapp.autoupdate.WGSaveUpdateObserver;
import com.tencent.msdk.remote.api.PersonInfo;
import com.tencent.msdk.remote.api.RelationRet;

import java.util.UUID;

public class WGPlatform {

    private static WGPlatformObserver observer;
    private static LoginRet lastLogin;

    public static void Initialized(Activity activity, MsdkBaseInfo baseInfo) {
    }

    public static boolean IsDifferentActivity(Activity activity) {
        return false;
    }

    public static void WGSetPermission(int permissions) {
    }

    public static void WGSetObserver(WGPlatformObserver platformObserver) {
        observer = platformObserver;
    }

    public static void WGSetSaveUpdateObserver(WGSaveUpdateObserver saveUpdateObserver) {
    }

    public static boolean handleCallback(Intent intent) {
        return false;
    }

    public static boolean wakeUpFromHall(Intent intent) {
        return false;
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void onDestory(Activity activity) {
    }

    public static void WGLogin(EPlatform platform) {
        LoginRet ret = new LoginRet();
        ret.flag = 0;
        ret.desc = "success";
        ret.platform = platform.val();
        ret.open_id = newKey();
        ret.pf = platform == EPlatform.ePlatform_Weixin ? "wechat_wx" : "qq_m_qq";
        ret.pf_key = newKey();
        if (platform == EPlatform.ePlatform_Weixin) {
            ret.token.put(3, newKey());
        } else {
            ret.token.put(1, newKey());
            ret.token.put(2, newKey());
        }
        lastLogin = ret;
        notifyLogin(ret);
    }

    public static void WGLoginWithLocalInfo() {
        LoginRet ret = lastLogin;
        if (ret == null) {
            ret = new LoginRet();
            ret.flag = -1;
            ret.desc = "no local login";
        }
        notifyLogin(ret);
    }

    public static boolean WGLogout() {
        lastLogin = null;
        return true;
    }

    public static boolean WGQueryQQMyInfo() {
        return queryMyInfo("QQ");
    }

    public static boolean WGQueryWXMyInfo() {
        return queryMyInfo("WeChat");
    }

    private static boolean queryMyInfo(String prefix) {
        if (lastLogin == null) {
            return false;
        }
        final RelationRet ret = new RelationRet();
        ret.flag = 0;
        PersonInfo person = new PersonInfo();
        // The nickname is built from the prefix and the first six characters of the open id,
        // whereas MSDK returns the account's own nickname from QQ or WeChat.
        person.nickName = prefix + " " + lastLogin.open_id.substring(0, 6);
        ret.persons.add(person);
        post(new Runnable() {
            public void run() {
                observer.OnRelationNotify(ret);
            }
        });
        return true;
    }

    private static void notifyLogin(final LoginRet ret) {
        post(new Runnable() {
            public void run() {
                observer.OnLoginNotify(ret);
            }
        });
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    private static String newKey() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase();
    }
}
