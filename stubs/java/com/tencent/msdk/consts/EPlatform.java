/*
 * Stand-in for the MSDK platform constants.
 */
package com.tencent.msdk.consts;

public enum EPlatform {
    ePlatform_QQ(1), ePlatform_Weixin(2), ePlatform_QQHall(3);

    private final int value;

    EPlatform(int value) {
        this.value = value;
    }

    public int val() {
        return value;
    }
}
