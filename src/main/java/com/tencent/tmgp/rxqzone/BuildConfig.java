package com.tencent.tmgp.rxqzone;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
