/*
 * Checks that ASR_DEFAULT.getDefault gives each of three known keys its default and gives an
 * unknown key an empty string, never null.
 */
package com.altemex.cloud.speech.param;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ASR_DEFAULTTest {

    @Test
    public void givesEachKeysDefaultAndEmptyForUnknownKey() {
        assertEquals("16k", ASR_DEFAULT.getDefault("asr_sample_key"));
        assertEquals("500", ASR_DEFAULT.getDefault("asr_vad_end_silence_key"));
        assertEquals("wss://asr-server.example/v1/asr", ASR_DEFAULT.getDefault("asr_server_key"));
        assertEquals("", ASR_DEFAULT.getDefault("asr_nothing_key"));
    }
}
