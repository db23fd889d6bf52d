/*
 * Values stored in Wuxia.mPlatform to mark a QQ or WeChat login.
 */
package com.tencent.tmgp.rxqzone;

interface ePlatformType {

    /** QQ登录 */
    final static int eQQLOGIN = 1;

    /** 微信登录 */
    final static int eWXLOGIN = 2;
}
