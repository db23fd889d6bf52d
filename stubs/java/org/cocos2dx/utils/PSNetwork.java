/*
 * Stand-in for the engine's network helper. It keeps the context it is given; the native side is
 * not rebuilt.
 */
package org.cocos2dx.utils;

import android.content.Context;

public class PSNetwork {

    static Context mContext;

    public static void init(Context context) {
        mContext = context;
    }
}
