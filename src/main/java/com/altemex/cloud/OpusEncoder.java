package com.altemex.cloud;

import io.github.jaredmdobson.concentus.OpusApplication;

import java.io.ByteArrayOutputStream;

/**
 * Mono Opus encoder (concentus) at the param's sample rate, in 20 ms frames.
 */
public class OpusEncoder {

    private io.github.jaredmdobson.concentus.OpusEncoder encoder;
    private final int frameSamples;
    private final byte[] packet = new byte[1275]; // the largest Opus packet

    public OpusEncoder(String paramString) {
        try {
            int rate = AsrParam.sampleRate(paramString);
            encoder = new io.github.jaredmdobson.concentus.OpusEncoder(rate, 1, OpusApplication.OPUS_APPLICATION_VOIP);
            frameSamples = rate / 50;
        } catch (Exception e) {
            throw new IllegalArgumentException("bad ASR params for Opus", e);
        }
    }

    /**
     * Encodes the whole frames of a 16-bit little-endian PCM chunk; a tail shorter than one frame
     * is not sent. Each packet is preceded by its length as two bytes big-endian.
     */
    public byte[] encode(byte[] pcm) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            for (int off = 0; off + frameSamples * 2 <= pcm.length; off += frameSamples * 2) {
                int n = encoder.encode(pcm, off, frameSamples, packet, 0, packet.length);
                out.write(n >> 8);
                out.write(n);
                out.write(packet, 0, n);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    public void release() {
        encoder = null;
    }
}
