/*
 * Signals logout; onTokenInValid defaults to doing nothing, so it is optional.
 */
package com.dramevex.gamesdk.login.callback;

public interface LogoutCallback {
    void onLogout();

    default void onTokenInValid(){}
}
