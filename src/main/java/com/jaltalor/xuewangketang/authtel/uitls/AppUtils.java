/*
 * Converts between dp and pixels using the display density from a Context's resources. It also
 * reads the default display's width and height in pixels through the WindowManager service. If the
 * density cannot be read, a conversion returns its input unscaled.
 */
package com.jaltalor.xuewangketang.authtel.uitls;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class AppUtils {
    public static int dp2px(Context context, float dipValue) {
        float scale = 1f;
        try {
            scale = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            return (int) dipValue;
        }
        // Adds 0.5 before truncating to round to the nearest pixel: at density 2.75, 10dp gives
        // 27.5 + 0.5 = 28.
        return (int) (dipValue * scale + 0.5f);
    }

    public static int px2dp(Context context, float pxValue) {
        float scale = 1f;
        try {
            scale = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            return (int) pxValue;
        }
        return (int) (pxValue / scale + 0.5f);
    }

    public static int getPhoneWidthPixels(Context mContext) {
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (null != wm) {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        // Stays 0 when no WindowManager comes back, because the metrics object is then never
        // filled.
        return dm.widthPixels;
    }

    public static int getPhoneHeightPixels(Context mContext) {
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (null != wm) {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        return dm.heightPixels;
    }
}
