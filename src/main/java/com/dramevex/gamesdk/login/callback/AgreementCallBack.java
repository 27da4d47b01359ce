/*
 * Receives the user's answer to an agreement prompt: agree or disagree.
 */
package com.dramevex.gamesdk.login.callback;

public interface AgreementCallBack {
    void onAgree();
    void onDisAgree();
}
