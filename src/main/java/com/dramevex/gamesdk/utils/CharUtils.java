/*
 * Static string helpers: emptiness checks, whitespace stripping, stack-trace capture, a sorted
 * query string, map puts that skip or replace empty values, and reading a whole stream as UTF-8
 * text.
 */
package com.dramevex.gamesdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;
import java.util.TreeMap;

public class CharUtils {

    /**
     * Null and zero length count as empty; a string of spaces does not.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 去掉空格、制表符和换行
     */
    public static String replaceBlank(String str) {
        // Null input gives an empty string, never null.
        String dest = "";
        if (str != null) {
            // \s matches spaces, tabs, newlines, carriage returns, form feeds and vertical tabs;
            // for example "a b\n" becomes "ab".
            dest = str.replaceAll("\\s", "");
        }
        return dest;
    }

    public static String getErrorInfoFromException(Exception e) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // The full trace, causes included, is written into the in-memory writer and returned as
        // one string.
        e.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    /**
     * Keys in ascending order, "k=v" joined by "&"; values are not encoded.
     */
    public static String getSortString(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap copy sorts by key without changing the caller's map; {b=2, a=1} gives
        // "a=1&b=2", an empty map gives "", and a null value prints as "null".
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        return sb.toString();
    }

    /**
     * Puts the value only when it is not empty.
     */
    public static void safePutMap(Map<String, Object> map, String key, String value) {
        if (!isEmpty(value)) {
            map.put(key, value);
        }
    }

    /**
     * Puts defaultValue in place of an empty value.
     */
    public static void safePutMap(Map<String, Object> map, String key, String value, String defaultValue) {
        // Unlike the three-argument form, the key is always written; null or "" is replaced by
        // defaultValue.
        map.put(key, isEmpty(value) ? defaultValue : value);
    }

    public static String inputStream2String(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        try {
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            // The stream is closed here even when a read fails, so the caller hands ownership of
            // it to this method.
            in.close();
        }
        // Bytes are collected first and decoded once, so a multibyte character split across two
        // 4096-byte reads still decodes whole.
        return out.toString("UTF-8");
    }
}
