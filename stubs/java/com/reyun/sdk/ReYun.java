/*
 * Stand-in for the ReYun statistics SDK. Nothing is sent anywhere: each event is logged with its
 * values under the tag "ReYun".
 */
package com.reyun.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import java.util.List;

public class ReYun {

    public enum PaymentType { UNIONPAY }

    public enum AccountType { QQ, WECHAT }

    public enum Gender { M, F }

    private static Context context;

    public static void initWithKeyAndChannelId(Context appContext, String appKey, String channelId) {
        context = appContext;
        Log.i("ReYun", "init channel=" + channelId);
    }

    public static void startHeartBeat(Context appContext) {
        Log.i("ReYun", "heartbeat");
    }

    public static void setRegisterWithAccountID(String accountId, String accountType,
            Gender gender, int age, String serverId) {
        Log.i("ReYun", "register account=" + accountId + " type=" + accountType + " gender="
                + gender + " age=" + age + " server=" + serverId);
    }

    public static void setLoginWithAccountID(String accountId, int level, String serverId) {
        Log.i("ReYun", "login account=" + accountId + " level=" + level + " server=" + serverId);
    }

    /**
     * Whether the app's process, from the init context, is in the foreground.
     */
    public static boolean isAppOnForeground() {
        if (context == null) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
