/*
 * Gathers app identity, version and device hardware details into one JSON object, using
 * PackageVersionUtil and DeviceInfo, and returns whatever was collected.
 */
package com.obtezo.sdk.payment;

import android.content.Context;
import android.os.Build;
import android.util.Pair;

import org.json.JSONObject;

/**
 * The app and device fields every request body starts with.
 */
class ParamsBuilder {

    /**
     * Never throws; a field that cannot be read is left out.
     */
    static JSONObject buildCommonParams(Context context, String appId) {
        JSONObject json = new JSONObject();
        // One catch covers every put, so a throw from any call skips all the fields after it,
        // while the fields already added stay.
        try {
            json.put("appId", appId);
            json.put("packageName", context.getPackageName());
            Pair<Long, String> version = PackageVersionUtil.getPackageVersionInfo(context, context.getPackageName());
            // The version fields are added only when the lookup returns a pair; first holds the
            // code and second the name.
            if (version != null) {
                json.put("versionCode", version.first);
                json.put("versionName", version.second);
            }
            json.put("androidId", DeviceInfo.getAndroidId(context));
            json.put("chipId", DeviceInfo.getChipId(context));
            json.put("brand", Build.BRAND);
            json.put("model", Build.MODEL);
            json.put("osVersion", Build.VERSION.RELEASE);
            json.put("platform", DeviceInfo.getPlatform());
            json.put("memory", DeviceInfo.getTotalMemory(context));
            json.put("storage", DeviceInfo.getStorageSize());
            Object[] screen = DeviceInfo.getScreenSize(context);
            // Width and height come from the first two array slots and are both skipped when the
            // size is null.
            if (screen != null) {
                json.put("screenWidth", screen[0]);
                json.put("screenHeight", screen[1]);
            }
        } catch (Throwable ignored) {
        }
        return json;
    }
}
