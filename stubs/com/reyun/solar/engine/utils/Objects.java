package com.reyun.solar.engine.utils;

/** Stand-in for the SolarEngine SDK's Objects helper. */
public final class Objects {
    public static boolean isNotEmpty(String s) {
        return s != null && s.length() > 0;
    }
}
