/*
 * Reports an activation-code outcome: success, or a failure code and message.
 */
package com.dramevex.gamesdk.login.callback;

public interface ActivationCallback {

    void onSuccess();

    void onFailded(int code, String message);
}
