/*
 * Stand-in for the MSDK logger: writes to the Android log under the tag "MSDK".
 */
package com.tencent.msdk.tools;

import android.util.Log;

public class Logger {

    public static void d(Object message) {
        Log.d("MSDK", String.valueOf(message));
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
