package com.belrevex.open.fastaccess.channel.impl.belrevex;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
    public final static boolean DEBUG = false;
}
