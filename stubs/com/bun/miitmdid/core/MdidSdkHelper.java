/* Stand-in for the MSA OAID SDK's MdidSdkHelper (com.bun.miitmdid.core): InitCert takes the app's
 * certificate (a PEM text), InitSdk answers the listener with an OAID made from this machine's id,
 * or with null and a certificate error code when no certificate was taken. */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.UUID;

public final class MdidSdkHelper {

    /** The SDK's result codes: ids given, and the certificate refused. */
    public static final int INIT_INFO_RESULT_OK = 1008610;
    public static final int INIT_ERROR_CERT_ERROR = 1008616;

    private static boolean certOk;

    private MdidSdkHelper() {
    }

    public static boolean InitCert(Context context, String cert) {
        certOk = cert != null && cert.contains("-----BEGIN CERTIFICATE-----");
        return certOk;
    }

    public static int InitSdk(Context context, boolean isSDKLogOn, IIdentifierListener listener) {
        if (!certOk) {
            listener.onSupport(null);
            return INIT_ERROR_CERT_ERROR;
        }
        String oaid = UUID.nameUUIDFromBytes(machineId().getBytes(StandardCharsets.UTF_8)).toString();
        listener.onSupport(() -> oaid);
        return INIT_INFO_RESULT_OK;
    }

    private static String machineId() {
        try {
            return new String(Files.readAllBytes(Paths.get("/etc/machine-id")), StandardCharsets.UTF_8).trim();
        } catch (Exception e) {
            return System.getProperty("user.name", "") + "@" + System.getProperty("os.name", "");
        }
    }
}
