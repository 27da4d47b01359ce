package asrserver;

import java.io.IOException;
import java.net.InetAddress;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

/**
 * Stand-in for the ASR server, which can't be had: a MockWebServer on 127.0.0.1 that upgrades
 * every request to a WebSocket, counts the audio bytes each socket sends and answers every binary
 * message with {"bytes":n,"final":false}; once no audio came for 300 ms it sends
 * {"bytes":n,"final":true}. It recognises nothing.
 */
public class AsrServer {

    private final MockWebServer server = new MockWebServer();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();

    public static AsrServer start() throws IOException {
        AsrServer asr = new AsrServer();
        asr.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().withWebSocketUpgrade(asr.new Session());
            }
        });
        asr.server.start(InetAddress.getByName("127.0.0.1"), 0);
        return asr;
    }

    public String url() {
        return server.url("/asr").toString();
    }

    public void shutdown() throws IOException {
        timer.shutdownNow();
        server.shutdown();
    }

    private class Session extends WebSocketListener {
        private long bytes = 0;
        private ScheduledFuture<?> pendingFinal;

        @Override
        public synchronized void onMessage(WebSocket webSocket, ByteString audio) {
            bytes += audio.size();
            webSocket.send("{\"bytes\":" + bytes + ",\"final\":false}");
            if (pendingFinal != null) {
                pendingFinal.cancel(false);
            }
            pendingFinal = timer.schedule(() -> sendFinal(webSocket), 300, TimeUnit.MILLISECONDS);
        }

        private synchronized void sendFinal(WebSocket webSocket) {
            webSocket.send("{\"bytes\":" + bytes + ",\"final\":true}");
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
        }
    }
}
