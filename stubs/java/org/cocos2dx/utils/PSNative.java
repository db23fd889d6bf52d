/*
 * Stand-in for the engine's native helper. It keeps the activity it is given; the native side
 * is not rebuilt.
 */
package org.cocos2dx.utils;

import android.app.Activity;

public class PSNative {

    static Activity mContext;

    public static void init(Activity context) {
        mContext = context;
    }
}
