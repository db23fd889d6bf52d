package com.douzi.common;

/**
 * SDK初始化信息
 */
public class InitInfo {
}
