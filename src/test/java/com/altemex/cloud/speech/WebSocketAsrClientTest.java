/*
 * Robolectric tests that drive WebSocketAsrClient by hand. Each test starts a session, runs the
 * client's work looper, found by its thread name, and attaches an in-memory socket that records
 * every binary frame. The listener logs speech start, end, close and failures into events, and
 * ended lets a test wait for speech end across threads. Audio comes from writeAudio, or from the
 * shadowed AudioRecord when VAD is left on, and Opus output is decoded back with Concentus to
 * count samples.
 */
package com.altemex.cloud.speech;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.altemex.cloud.AsrListener;
import com.altemex.cloud.AsrParam;
import com.altemex.cloud.AsrResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.LockSupport;

import asrserver.AsrServer;
import io.github.jaredmdobson.concentus.OpusDecoder;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okio.Buffer;
import okio.ByteString;

/** The ASR client's send loop, Opus, VAD recorder, failures and buffer flush. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebSocketAsrClientTest {

    /**
     * Synchronized because the listener and socket are called from the client's threads while the
     * test thread reads.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private final List<ByteString> sent = Collections.synchronizedList(new ArrayList<>());
    /**
     * Counted down on speech end, so the failure test can block until the client's threads finish
     * reporting.
     */
    private final CountDownLatch ended = new CountDownLatch(1);
    /**
     * Binary sends are recorded into sent and report success; text sends, close and cancel do
     * nothing.
     */
    private final WebSocket socket = new WebSocket() {
        public Request request() { return null; }
        public long queueSize() { return 0; }
        public boolean send(String text) { return true; }
        public boolean send(ByteString bytes) { return sent.add(bytes); }
        public boolean close(int code, String reason) { return true; }
        public void cancel() { }
    };
    /**
     * The anonymous subclass stubs the recognition-specific hooks, so only the base client's audio
     * path and listener calls are exercised.
     */
    private final WebSocketAsrClient client = new WebSocketAsrClient(new AsrListener() {
        public void onAudioVolume(int volume, byte[] data, int len) { }
        public void onSpeechStart() { events.add("start"); }
        public void onSpeechEnd() { events.add("end"); ended.countDown(); }
        public void onClosed() { events.add("closed"); }
        public void onFailure(int code, String msg) { events.add(code + " " + msg); }
    }) {
        public void handleTextMessage(WebSocket webSocket, String text) { }
        public void onParamReady(AsrParam asrParam) { }
        public void onStop() { }
        public AsrResult parseResult(String text) { return null; }
    };

    @After
    public void tearDown() {
        client.release();
    }

    /**
     * The work thread is named from the client's hash code, which keeps clients apart; the
     * looper's shadow lets tests advance its clock. Fails if no such thread exists.
     */
    private ShadowLooper work() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread().getName().equals("ASR_WORK_TH#" + client.hashCode())) {
                return shadowOf(looper);
            }
        }
        throw new AssertionError("no work thread");
    }

    /**
     * start2 queues setup on the work looper, which has to run before the socket is attached and
     * the open callback is given directly.
     */
    private void open(AsrParam param) {
        client.start2(param);
        work().idle();
        client.onSocketCreated(socket);
        client.onOpen(socket, null);
    }

    /**
     * Little-endian 16-bit PCM of a sine wave at amplitude 8000, two bytes per sample; an odd byte
     * count leaves the last byte zero.
     */
    private static byte[] tone(int bytes) {
        byte[] pcm = new byte[bytes];
        for (int i = 0; i < bytes / 2; i++) {
            short v = (short) (8000 * Math.sin(i / 5.0));
            pcm[2 * i] = (byte) v;
            pcm[2 * i + 1] = (byte) (v >> 8);
        }
        return pcm;
    }

    @Test
    public void sendsWrittenAudioInChunksRawThenAsOpus() throws Exception {
        // Two whole chunks plus a 100-byte remainder.
        byte[] pcm = tone(2 * WebSocketAsrClient.chunkSize + 100);
        client.setUseVad(false);
        open(new AsrParam());
        client.writeAudio(pcm, pcm.length);
        // 200 ms of work-looper time lets the send loop drain what was written.
        work().idleFor(Duration.ofMillis(200));
        assertEquals(2, sent.size()); // the 100-byte tail waits for a whole chunk
        // Joined in order, the two frames equal exactly the first two chunks of the input.
        assertArrayEquals(Arrays.copyOf(pcm, 2 * WebSocketAsrClient.chunkSize),
                new Buffer().write(sent.get(0)).write(sent.get(1)).readByteArray());

        // close2 ends the first session, so the second one opens with compression on.
        client.close2();
        sent.clear();
        client.setAudioCompress(true);
        client.enableVolume = false; // compression doesn't hang on volume reporting
        open(new AsrParam());
        client.writeAudio(pcm, pcm.length);
        work().idleFor(Duration.ofMillis(200));
        assertEquals(2, sent.size());
        // Each chunk is chunkSize bytes at two bytes per sample, so it decodes to chunkSize/2
        // samples, and two chunks total chunkSize.
        assertEquals(WebSocketAsrClient.chunkSize, decodedSamples()); // two chunks of 16-bit samples
    }

    /**
     * Each message holds packets framed by a two-byte big-endian length and then that many Opus
     * bytes; bytes 0x01 0x2C, for example, announce a 300-byte packet.
     */
    private int decodedSamples() throws Exception {
        OpusDecoder decoder = new OpusDecoder(16000, 1);
        short[] out = new short[5760];
        int samples = 0;
        for (ByteString message : sent) {
            byte[] packets = message.toByteArray();
            for (int off = 0; off < packets.length; ) {
                int len = ((packets[off] & 0xff) << 8) | (packets[off + 1] & 0xff);
                // decode returns the samples per channel for one packet; with mono output that is
                // the packet's sample count, summed across all messages.
                samples += decoder.decode(packets, off + 2, len, out, 0, out.length, false);
                off += 2 + len;
            }
        }
        return samples;
    }

    @Test
    public void socketFailureReportsMinus10103AndEndsSpeech() throws Exception {
        AsrServer server = AsrServer.start();
        client.setUseVad(false);
        client.start2(new AsrParam());
        work().idle();
        // The client itself is the OkHttp listener, so real socket callbacks drive it on OkHttp's
        // threads.
        client.onSocketCreated(new OkHttpClient().newWebSocket(new Request.Builder().url(server.url()).build(), client));
        // Polls for up to 5 s of real time (500 × 10 ms) until speech has started.
        for (int i = 0; i < 500 && !events.contains("start"); i++) {
            Thread.sleep(10);
        }
        server.shutdown();
        // The first three events must be start, the -10103 failure and then end, with nothing
        // between them.
        assertTrue(ended.await(5, TimeUnit.SECONDS));
        assertEquals("start", events.get(0));
        assertTrue(events.get(1), events.get(1).startsWith("-10103 "));
        assertEquals("end", events.get(2));
    }

    /**
     * Alternates 10 ms of real sleep with 100 ms of work-looper time, for at most 500 rounds,
     * until a frame has been sent.
     */
    private void awaitFirstSend() throws InterruptedException {
        for (int i = 0; i < 500 && sent.isEmpty(); i++) { // the recorder thread runs in real time
            Thread.sleep(10);
            work().idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void vadModeSendsWhatTheRecorderRecords() throws Exception {
        // Every read fills the requested span with 7, so a sent byte other than 7 would mean data
        // not from the recorder.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                Arrays.fill(data, offset, offset + size, (byte) 7);
                return size;
            }
        });
        open(new AsrParam());
        awaitFirstSend();
        byte[] first = sent.get(0).toByteArray();
        byte[] sevens = new byte[first.length];
        Arrays.fill(sevens, (byte) 7);
        assertArrayEquals(sevens, first);
        // stop2 alone ends speech: events hold start and end only, with no close or failure.
        client.stop2();
        assertEquals(Arrays.asList("start", "end"), events);
    }

    @Test
    public void vadWithOpusEncodesOnlyTheBytesRead() throws Exception {
        byte[] pcm = tone(640); // one 20 ms frame, less than a chunk, then silence from the microphone
        AtomicBoolean given = new AtomicBoolean();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Only the first read returns the tone; later reads wait 5 ms and return 0 bytes,
                // and those empty reads must add nothing to the encoded stream.
                if (given.getAndSet(true)) {
                    LockSupport.parkNanos(5_000_000);
                    return 0;
                }
                System.arraycopy(pcm, 0, data, offset, pcm.length);
                return pcm.length;
            }
        });
        client.setAudioCompress(true);
        open(new AsrParam());
        awaitFirstSend();
        work().idleFor(Duration.ofMillis(200));
        client.stop2();
        // 320 decoded samples mean only the 640 bytes actually read were encoded, not the rest of
        // the read buffer.
        assertEquals(pcm.length / 2, decodedSamples());
    }

    @Test
    public void unreadableParamsFailWithMinus10102() {
        AsrParam param = new AsrParam();
        param.set("asr_sample_key", "fast");
        open(param);
        assertEquals(Collections.singletonList("-10102 invalid recognition parameters"), events);
    }

    @Test
    public void audioLeftFromASessionClosedLongAgoIsDropped() {
        client.setUseVad(false);
        open(new AsrParam());
        // The close comes from the server side, with code 1000, and ends the session.
        client.onClosed(socket, 1000, "bye");
        client.writeAudio(tone(WebSocketAsrClient.chunkSize), WebSocketAsrClient.chunkSize);
        // A second of work-looper time passes before the reopen, so the queued chunk belongs to a
        // session closed long before.
        work().idleFor(Duration.ofSeconds(1));
        open(new AsrParam());
        work().idleFor(Duration.ofMillis(200));
        // Nothing is sent: not the leftover chunk, and nothing from the new session, which is
        // given no audio.
        assertEquals(0, sent.size());
    }
}
