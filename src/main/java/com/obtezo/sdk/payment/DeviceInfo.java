/*
 * Gathers device facts: the Android ID, a hashed chip id, total RAM, the size of the data
 * partition, the real screen size and a hardware platform name. Each getter swallows errors and
 * returns a fallback of null, -1 or "unknown" instead of throwing. Chip id, screen size and
 * platform are kept in static fields after the first successful read, and the other values are
 * read fresh on each call. The platform lookup scans /proc/cpuinfo first and then falls back to a
 * system property, read through the same reflection scheme ChannelInfo uses.
 */
package com.obtezo.sdk.payment;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DeviceInfo {

    private static String chipId;
    private static String cachedPlatform;
    private static Method propertyGetter;
    /**
     * Holds two boxed Integers, width then height in pixels. It stays null until a read succeeds.
     */
    private static Object[] screenSize;

    static String getAndroidId(Context context) {
        String androidId = null;

        try {
            // Any failure, including a null context, gives null instead of an exception.
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable ignored) {
        }

        return androidId;
    }

    static String getDeviceIdentifier(Context context) {

        return null;
    }

    /**
     * 获取CPU的id
     */
    static String getChipId(Context context) {
        try {
            // Only a non-empty hash is cached, so a missing or empty setting is read again on each
            // call.
            if (TextUtils.isEmpty(chipId)) {
                ContentResolver contentResolver = context.getContentResolver();
                String key = "security_chipid";
                String str = Settings.Global.getString(contentResolver, key);
                if (str != null) {
                    // Keeps only letters, digits, underscore, dot and hyphen. For example "ab:12
                    // cd" becomes "ab12cd" and is then hashed as "AB12CD".
                    str = str.replaceAll("[^A-Za-z0-9_\\.-]", "");
                }

                if (!TextUtils.isEmpty(str)) {
                    chipId = HashUtil.hash(str.toUpperCase());
                }
            }
        } catch (Throwable ignored) {
        }

        return chipId;
    }

    static long getTotalMemory(Context context) {
        long r = -1;
        try {
            r = getActivityMemTotal(context);

            // Falls back to /proc/meminfo when ActivityManager reports zero or less.
            if (r <= 0) {
                //再通过反射获取
                r = readMemTotalFromProc();
            }
        } catch (Throwable ignored) {
        }

        // Any non-positive value, such as -1024 from a failed fallback, is reported as -1.
        return r > 0 ? r : -1;
    }

    /**
     * Returns the total capacity of the data partition, not its free space, as block size times
     * block count. For example, 4096-byte blocks times 1,000,000 blocks gives 4,096,000,000 bytes.
     * Any error gives -1.
     */
    static long getStorageSize() {
        try {
            //路径
            File path = Environment.getDataDirectory();
            //创建一个StatFs对象
            StatFs stat = new StatFs(path.getPath());
            //单个扇区大小
            long blockSize = stat.getBlockSizeLong();
            //扇区总数
            long blockCount = stat.getBlockCountLong();
            //总存储空间
            return blockSize * blockCount;
        } catch (Throwable e) {
        }
        return -1;

    }

    static Object[] getScreenSize(Context context) {
        try {
            if (screenSize == null) {
                context.getResources().getDisplayMetrics();
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                Point pt = new Point();
                // getRealSize does not subtract the system bars, so the result is the full display
                // resolution.
                display.getRealSize(pt);

                int w = pt.x;
                int h = pt.y;

                // 屏幕大小,依次为: 宽度像素, 高度像素
                screenSize = new Object[]{w, h};
            }

        } catch (Throwable t) {
        }
        // Later calls return the first measured array unchanged. After a failed first read this is
        // null, and the next call tries again.
        return screenSize;

    }

    private static long getActivityMemTotal(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem;
    }

    private static long readMemTotalFromProc() {
        // readProcLines writes the MemTotal value, in kB, into slot 0. The slot keeps -1 if the
        // reflective call fails.
        long arrayOfLong[] = new long[1];
        arrayOfLong[0] = -1;
        try {
            Class process = Class.forName("android.os.Process");
            Object process_reflect_object = process.newInstance();
            Method method_readProcLines =
                    process.getMethod("readProcLines",
                            new Class[]{String.class, String[].class, long[].class});
            method_readProcLines.invoke(process_reflect_object,
                    new Object[]{"/proc/meminfo",
                            new String[]{"MemTotal:"}, arrayOfLong});
        } catch (Throwable t) {
        }
        // Converts kB to bytes: 3,800,000 kB gives 3,891,200,000. On failure, -1 becomes -1024,
        // which getTotalMemory turns into -1.
        return arrayOfLong[0] * 1024L;
    }

    public static String getPlatform() {
        try {
            // The value is cached only after a full lookup. If an exception is thrown first, the
            // field stays null and null is returned.
            if (cachedPlatform != null) {
                return cachedPlatform;
            }

            String p = readCpuHardware();
            // Only the literal fallback "unknown" from readCpuHardware triggers the property
            // lookup.
            if (p.equalsIgnoreCase("unknown")) {
                p = getSystemProperty("ro.board.platform", "unknown");
            }
            cachedPlatform = TextUtils.isEmpty(p) ? "unknown" : p;
        } catch (Throwable t) {
        }
        return cachedPlatform;
    }

    private static String readCpuHardware() {
        String line;
        String hardware = "";
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            while ((line = bufferedReader.readLine()) != null) {
                // The loop keeps overwriting, so the last line containing "Hardware" or "model
                // name" decides the result.
                if (line.contains("Hardware") || line.contains("model name")) {
                    int pos = line.indexOf(":");
                    if (pos != -1) {
                        hardware = line.substring(pos + 1).trim();
                    }
                }
            }
        } catch (Throwable ignored) {
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (Throwable ignored) {
            }
        }

        return TextUtils.isEmpty(hardware) ? "unknown" : hardware;
    }

    private static String getSystemProperty(String name, String defaultValue) {
        try {
            Object ret;
            // Below API 28 an empty property value is returned as it is. From API 28 on,
            // getPropertyOrDefault replaces it with defaultValue. getPlatform maps an empty result
            // to "unknown" in both cases.
            if (Build.VERSION.SDK_INT < 28) {
                Class clazz = Class.forName("android.os.SystemProperties");
                Method get = clazz.getMethod("get", new Class[]{String.class});
                ret = get.invoke(null, new Object[]{name});
            } else {
                ret = getPropertyOrDefault(name, defaultValue);
            }

            return ret != null ? ret.toString() : defaultValue;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    private static String getPropertyOrDefault(String name, String defaultValue) {
        try {
            String ret = invokeSystemProperty(name);
            if (!TextUtils.isEmpty(ret)) {
                return ret;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return defaultValue;
    }

    private static String invokeSystemProperty(String name) {
        // The Method is looked up once and reused. A failed lookup leaves it null, and the lookup
        // is retried on the next call.
        if (propertyGetter == null) {
            try {
                Class propertyClass = Class.forName("android.os.SystemProperties");
                propertyGetter = propertyClass.getMethod("get", new Class[]{String.class});
            } catch (ClassNotFoundException | NoSuchMethodException e) {
            }
        }

        if (propertyGetter != null) {
            try {
                return (String) propertyGetter.invoke(null, name);
            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
            }
        }
        return null;
    }

}
