/*
 * Reads three build properties from the system and keeps each in a static field for reuse;
 * EncryptInterceptor sends them as the customerNo, channelNo and projectNo headers. Each getter
 * caches only a non-empty value, so a property that is absent or fails to read is read again on
 * every call. Reading goes through reflection on android.os.SystemProperties: a fresh lookup below
 * API 28, and a Method cached in systemPropertyGetter from API 28 on.
 */
package com.obtezo.sdk.payment;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 渠道号 和 客户号
 */
public class ChannelInfo {
    private static String customerNo = "";
    private static String channelNo = "";
    private static String projectNo = "";
    /**
     * Resolved on first use by invokeSystemProperty. It stays null if the lookup fails, and the
     * lookup is then tried again on the next call.
     */
    private static Method systemPropertyGetter;

    public static String getChannelNo() {
        if (TextUtils.isEmpty(channelNo)) {
            channelNo = getSystemProperty("ro.build.freemeos_channel_no");
        }
        return channelNo;
    }

    public static String getCustomerNo() {
        if (TextUtils.isEmpty(customerNo)) {
            customerNo = getSystemProperty("ro.build.freemeos_customer_no");
        }
        return customerNo;
    }

    public static String getProjectNo() {
        if (TextUtils.isEmpty(projectNo)) {
            projectNo = getSystemProperty("ro.build.freemeos_customer_br");
        }
        return projectNo;
    }


    /**
     * Never returns null: a null result or any exception becomes an empty string, and the getter's
     * cache then stays empty.
     */
    private static String getSystemProperty(String propertyName) {
        try {
            Object o;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                Class c = Class.forName("android.os.SystemProperties");
                Method m = c.getMethod("get", new Class[]{String.class});
                o = m.invoke(null, new Object[]{new String(propertyName)});
            } else {
                o = getPropertyOrDefault(propertyName, "");
            }

            String r = o != null ? o.toString() : "";

            return r;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getPropertyOrDefault(String name, String defaultValue) {
        try {
            String ret = invokeSystemProperty(name);
            // An empty value counts as missing and yields defaultValue. With the empty default
            // passed above, the caller gets an empty string either way.
            if (!TextUtils.isEmpty(ret)) {
                return ret;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return defaultValue;
    }

    private static String invokeSystemProperty(String key) {
        if (systemPropertyGetter == null) {
            try {
                Class propertyClass = Class.forName("android.os.SystemProperties");
                systemPropertyGetter = propertyClass.getMethod("get", new Class[]{String.class});
            } catch (ClassNotFoundException | NoSuchMethodException e) {
            }
        }

        // A failed invoke falls through to null, and getPropertyOrDefault turns that null into the
        // default.
        if (systemPropertyGetter != null) {
            try {
                return (String) systemPropertyGetter.invoke(null, key);
            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
            }
        }
        return null;
    }
}
