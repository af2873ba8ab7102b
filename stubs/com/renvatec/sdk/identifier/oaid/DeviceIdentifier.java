package com.renvatec.sdk.identifier.oaid;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for the device identifier library (Android_CN_OAID, repackaged under this package): the
 * client id is a UUID made from this machine's host name, the same on every call.
 */
public final class DeviceIdentifier {

    private DeviceIdentifier() {
    }

    public static String getClientId() {
        String host;
        try {
            host = InetAddress.getLocalHost().getHostName();
        } catch (Exception e) {
            host = "localhost";
        }
        return UUID.nameUUIDFromBytes(host.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
