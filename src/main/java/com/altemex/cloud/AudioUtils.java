package com.altemex.cloud;

public class AudioUtils {

    /**
     * A 0-100 level from the RMS of 16-bit little-endian PCM: its decibels over full scale
     * (0 to about 90 dB).
     */
    public static int calculateVolume(byte[] pcm, int len) {
        int samples = len / 2;
        if (samples == 0) {
            return 0;
        }
        double sum = 0;
        for (int i = 0; i < samples; i++) {
            short s = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
            sum += s * s;
        }
        double rms = Math.sqrt(sum / samples);
        return rms < 1 ? 0 : (int) Math.min(100, 20 * Math.log10(rms) * 100 / 90.31);
    }
}
