/*
 * Process-wide static holder for SDK settings, written and read through plain setters and getters
 * with no checks. Every field starts null except envConfig, which starts as ServerConfig.DEFAULT,
 * and top, which starts true, so readers see null until the matching setter has run. Because the
 * fields are static, the last value set wins for every caller in the process.
 */
package com.de.aligame.core.mc.global;

import sylanix.sdk.ServerConfig;

import android.content.Context;

public class McConfig {
    private static String baodianSecret = null;
    private static ServerConfig envConfig = ServerConfig.DEFAULT;
    private static boolean top = true;
    /**
     * Kept statically for code that has no Context of its own; McReceiver skips its work while
     * this is still null.
     */
    private static Context globalContext;
    private static String appKey;
    private static String appSecret;
    private static String subAppKey;

    public static String getAppKey() {
        return appKey;
    }

    public static String getAppSecret() {
        return appSecret;
    }

    /** 获取包电交易秘钥 */
    public static String getBaodianSecret() {
        return baodianSecret;
    }

    /** 获取环境 */
    public static ServerConfig getEnvConfig() {
        return envConfig;
    }

    public static Context getGlobalContext() {
        return globalContext;
    }

    public static String getSubAppKey() {
        return subAppKey;
    }

    public static boolean isTop() {
        return top;
    }

    public static void setAppKey(String appKey1) {
        appKey = appKey1;
    }

    public static void setAppSecret(String secret) {
        appSecret = secret;
    }

    /** 设置包电交易秘钥 */
    public static void setBaodianSecret(String baodianSecret1) {
        baodianSecret = baodianSecret1;
    }

    /** 设置环境 */
    public static void setEnvConfig(ServerConfig envConfig1) {
        envConfig = envConfig1;
    }

    public static void setGlobalContext(Context context1) {
        globalContext = context1;
    }

    public static void setSubAppKey(String subAppKey1) {
        subAppKey = subAppKey1;
    }

    public static void setTop(boolean top1) {
        top = top1;
    }
}
