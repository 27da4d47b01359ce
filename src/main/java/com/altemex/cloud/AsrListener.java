/*
 * The caller implements these to hear audio levels, speech boundaries, closing and failures.
 */
package com.altemex.cloud;

/**
 * Callbacks of a speech-recognition session.
 */
public interface AsrListener {

    void onAudioVolume(int volume, byte[] data, int len);

    void onSpeechStart();

    void onSpeechEnd();

    void onClosed();

    void onFailure(int code, String msg);
}
