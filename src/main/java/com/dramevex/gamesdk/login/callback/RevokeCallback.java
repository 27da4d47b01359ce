/*
 * Reports only whether a revoke request succeeded or failed, with no details.
 */
package com.dramevex.gamesdk.login.callback;

public interface RevokeCallback {
    public void onSuccess();
    public void onFaild();
}
