package com.obtezo.sdk.payment;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.Hex;

/**
 * The payment service's body encoding: SM4 (ECB, PKCS7 padding) as Base64, and an HMAC-SM3 sign
 * in hex, both with the key the SDK and the service share.
 */
public class CryptoUtil {

    private static final byte[] KEY = "zypay-sdk-sm4-k1".getBytes(StandardCharsets.UTF_8);

    public static String encrypt(String text) {
        byte[] out = crypt(true, text.getBytes(StandardCharsets.UTF_8));
        return Base64.toBase64String(out);
    }

    /**
     * Returns null when the text is not Base64 or does not decrypt.
     */
    public static String decrypt(String text) {
        try {
            return new String(crypt(false, Base64.decode(text.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    public static String sign(String text) {
        HMac mac = new HMac(new SM3Digest());
        mac.init(new KeyParameter(KEY));
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        mac.update(data, 0, data.length);
        byte[] out = new byte[mac.getMacSize()];
        mac.doFinal(out, 0);
        return Hex.toHexString(out);
    }

    private static byte[] crypt(boolean encrypt, byte[] in) {
        BufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SM4Engine());
        cipher.init(encrypt, new KeyParameter(KEY));
        byte[] out = new byte[cipher.getOutputSize(in.length)];
        int n = cipher.processBytes(in, 0, in.length, out, 0);
        try {
            n += cipher.doFinal(out, n);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        return Arrays.copyOf(out, n);
    }
}
