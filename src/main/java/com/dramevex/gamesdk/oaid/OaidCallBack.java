/*
 * Receives the support flag and the oaid, vaid and aaid strings once a device ID lookup ends.
 */
package com.dramevex.gamesdk.oaid;

public interface OaidCallBack {
    void onResult(boolean supported, String oaid, String vaid, String aaid);
}
