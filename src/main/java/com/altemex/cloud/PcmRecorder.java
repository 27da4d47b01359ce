/*
 * Captures microphone audio into a RingBuffer that callers drain with read. start parses the
 * sample rate, ends any earlier session, opens and starts an AudioRecord, then runs a thread that
 * copies each read into a fresh ring. start and stop are synchronized with each other. read goes
 * only through the volatile buffer field and does not take the recorder's lock.
 */
package com.altemex.cloud;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Records 16-bit mono PCM from the microphone on its own thread into a ring buffer of one second.
 */
public class PcmRecorder {

    public volatile boolean recording = false;
    /**
     * Until the first successful start this is an empty one-byte ring, so read returns 0 instead
     * of meeting null.
     */
    private volatile RingBuffer buffer = new RingBuffer(1);
    private AudioRecord record;
    private Thread thread;

    /**
     * @return 0 when recording, -1 when AudioRecord can't start, -2 when the params can't be read
     */
    public synchronized int start(String paramString) {
        int rate;
        try {
            rate = AsrParam.sampleRate(paramString);
        } catch (Exception e) {
            return -2;
        }
        // Any running session ends before the new one opens, so two AudioRecords never read at
        // once.
        stop();
        // Example: at 16000 Hz, rate/5 is 3200 bytes, 100 ms of 16-bit mono, used whenever the
        // platform minimum is smaller.
        int size = Math.max(AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), rate / 5); // at least 100 ms
        AudioRecord r = null;
        try {
            r = new AudioRecord(MediaRecorder.AudioSource.MIC, rate, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size);
            r.startRecording();
            if (r.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                throw new IllegalStateException("not recording");
            }
        } catch (Exception e) {
            if (r != null) {
                r.release();
            }
            return -1;
        }
        final AudioRecord rec = r;
        final RingBuffer ring = new RingBuffer(rate * 2);
        buffer = ring;
        record = rec;
        recording = true;
        thread = new Thread(() -> {
            byte[] buf = new byte[size];
            while (recording) {
                int n = rec.read(buf, 0, buf.length);
                if (n > 0) {
                    ring.write(buf, n);
                }
            }
        }, "PcmRecorder");
        thread.start();
        return 0;
    }

    public int read(byte[] dst, int max) {
        return buffer.read(dst, max);
    }

    public synchronized void stop() {
        if (thread == null) {
            return;
        }
        // Clearing the flag first lets the reader loop end, and joining before release means the
        // thread is not reading from a released recorder.
        recording = false;
        record.stop();
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        record.release();
        record = null;
        thread = null;
    }
}
