package com.dramevex.gamesdk.net;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Builds the form body: the sorted "k=v&..." string followed by a "sign" field, the MD5 hex of
 * that string.
 */
public class SignUtils {

    public static String getSignString(String sorted) {
        String sign = "sign=" + md5(sorted);
        return sorted.isEmpty() ? sign : sorted + "&" + sign;
    }

    public static String getBiSignString(String sorted) {
        return getSignString(sorted);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
