/* Replacement for the small XPermission library (com.xpermissions.xcynice): asks for runtime permissions
 * through the activity's result registry and answers whether all were granted, with the refused ones. */
package com.xpermissions.xcynice;

import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Answers at once if the permission is already granted; otherwise it requests the permission
 * through a launcher registered under a new key and unregistered on the first result.
 */
public final class XPermission {

    public interface OnPermissionCallback {
        void onResult(boolean allGranted, List<String> deniedList);
    }

    private static final AtomicInteger NEXT = new AtomicInteger();

    private XPermission() {
    }

    public static void request(ComponentActivity activity, String permission, OnPermissionCallback callback) {
        List<String> denied = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onResult(true, denied);
            return;
        }
        @SuppressWarnings("unchecked")
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register("xpermission#" + NEXT.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> {
                    launcher[0].unregister();
                    for (Map.Entry<String, Boolean> e : result.entrySet()) {
                        if (!Boolean.TRUE.equals(e.getValue())) denied.add(e.getKey());
                    }
                    // An empty result still reports the requested permission as denied, so
                    // allGranted is false.
                    if (result.isEmpty()) denied.add(permission);
                    callback.onResult(denied.isEmpty(), denied);
                });
        launcher[0].launch(new String[]{permission});
    }
}
