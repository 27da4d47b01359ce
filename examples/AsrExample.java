/*
 * Drives WebSocketAsrClient against a local AsrServer twice, once sending raw PCM and once Opus,
 * with VAD off. Each round generates a 440 Hz tone in 20 ms pieces and feeds them through
 * writeAudio. Client opens the socket itself and counts down a latch on the first final answer.
 * The test waits on that latch, then stops and closes the client and waits for onClosed before the
 * next round. Robolectric's clock is moved along with real time so the client's sending thread
 * makes progress.
 */
import android.app.Application;

import com.altemex.cloud.AsrListener;
import com.altemex.cloud.AsrParam;
import com.altemex.cloud.AsrResult;
import com.altemex.cloud.speech.WebSocketAsrClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import asrserver.AsrServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;

/**
 * Streams two seconds of a 16 kHz tone to the ASR server stand-in without VAD, raw and then as Opus.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the library needs none of the game's application
public class AsrExample {

    static class Client extends WebSocketAsrClient {
        CountDownLatch finalAnswer;

        Client(AsrListener listener) {
            super(listener);
        }

        /**
         * Must run before any audio is written in a round. It makes a fresh finalAnswer latch,
         * calls start2 with the params, then hands the new OkHttp socket, with this client as its
         * listener, to onSocketCreated.
         */
        void connect(String url, AsrParam param) {
            finalAnswer = new CountDownLatch(1);
            start2(param);
            onSocketCreated(new OkHttpClient().newWebSocket(new Request.Builder().url(url).build(), this));
        }

        @Override
        public void handleTextMessage(WebSocket webSocket, String text) {
            AsrResult result = parseResult(text);
            System.out.println("answer: " + result.text + (result.isFinal ? " (final)" : ""));
            if (result.isFinal) {
                finalAnswer.countDown();
            }
        }

        @Override
        public void onParamReady(AsrParam asrParam) {
            System.out.println("connected, params " + asrParam.getParamString());
        }

        @Override
        public void onStop() {
            System.out.println("stop2");
        }

        /**
         * Reads the server's JSON reply; for example {"bytes":64000,"final":true} becomes "server
         * got 64000 bytes", marked final. Any text that is not such JSON comes back as a non-final
         * result carrying the raw text.
         */
        @Override
        public AsrResult parseResult(String text) {
            try {
                JSONObject json = new JSONObject(text);
                return new AsrResult("server got " + json.getLong("bytes") + " bytes", json.getBoolean("final"));
            } catch (Exception e) {
                return new AsrResult(text, false);
            }
        }
    }

    /** Robolectric's clock stands still; moving it with real time lets the client's thread send. */
    static void pass(long ms) throws InterruptedException {
        Thread.sleep(ms);
        ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
    }

    @Test
    public void run() throws Exception {
        AsrServer server = AsrServer.start();
        // A one-slot array lets the anonymous listener reach a latch that each round replaces.
        CountDownLatch[] closed = new CountDownLatch[1];
        Client client = new Client(new AsrListener() {
            public void onAudioVolume(int volume, byte[] data, int len) {
                System.out.println("onAudioVolume " + volume + " (" + len + " bytes)");
            }
            public void onSpeechStart() {
                System.out.println("onSpeechStart");
            }
            public void onSpeechEnd() {
                System.out.println("onSpeechEnd");
            }
            public void onClosed() {
                System.out.println("onClosed");
                closed[0].countDown();
            }
            public void onFailure(int code, String msg) {
                System.out.println("onFailure " + code + " " + msg);
            }
        });
        client.setUseVad(false);
        byte[] piece = new byte[640]; // 20 ms of a 440 Hz tone at 16 kHz
        for (boolean compress : new boolean[]{false, true}) {
            System.out.println("--- compression " + (compress ? "on (Opus)" : "off"));
            closed[0] = new CountDownLatch(1);
            client.setAudioCompress(compress);
            client.connect(server.url(), new AsrParam());
            for (int i = 0; i < 100; i++) {
                for (int s = 0; s < 320; s++) {
                    // The sample index i*320+s keeps counting across pieces, so the sine stays
                    // continuous from one piece to the next; the amplitude is 8000 of 32767,
                    // written low byte first.
                    short v = (short) (8000 * Math.sin(2 * Math.PI * 440 * (i * 320 + s) / 16000));
                    piece[2 * s] = (byte) v;
                    piece[2 * s + 1] = (byte) (v >> 8);
                }
                client.writeAudio(piece, piece.length);
                pass(20);
            }
            // Waits at most five seconds for a final answer and carries on even without one; the
            // wait for onClosed below has the same bound.
            client.finalAnswer.await(5, TimeUnit.SECONDS);
            client.stop2();
            client.close2();
            closed[0].await(5, TimeUnit.SECONDS);
        }
        client.release();
        server.shutdown();
    }
}
