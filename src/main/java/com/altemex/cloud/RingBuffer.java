/*
 * Fixed-size circular byte store: write appends at head+size with wraparound, and read copies out
 * from head and advances it. All four methods lock the instance.
 */
package com.altemex.cloud;

/**
 * Thread-safe byte ring. A write past capacity drops the oldest bytes.
 */
public class RingBuffer {

    private final byte[] data;
    private int head = 0; // next byte to read
    private int size = 0;

    public RingBuffer(int capacity) {
        data = new byte[capacity];
    }

    public synchronized void write(byte[] src, int len) {
        for (int i = 0; i < len; i++) {
            data[(head + size) % data.length] = src[i];
            if (size < data.length) {
                size++;
            } else {
                // When full, each new byte overwrites the oldest and moves head on; for example,
                // capacity 4 holding ABCD becomes BCDE after writing E.
                head = (head + 1) % data.length;
            }
        }
    }

    public synchronized int read(byte[] dst, int max) {
        int n = Math.min(max, size);
        for (int i = 0; i < n; i++) {
            dst[i] = data[(head + i) % data.length];
        }
        head = (head + n) % data.length;
        size -= n;
        return n;
    }

    public synchronized int available() {
        return size;
    }

    public synchronized void clear() {
        head = 0;
        size = 0;
    }
}
