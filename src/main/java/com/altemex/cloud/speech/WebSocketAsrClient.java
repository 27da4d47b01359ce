/*
 * Streams captured audio to a speech-recognition server over an OkHttp WebSocket, leaving
 * text-message handling, result parsing and session parameters to subclasses. start2 posts
 * openSession to a private HandlerThread, which records the AsrParam and moves the state to
 * CONNECTING. When onOpen arrives, the socket is attached, the state becomes CONNECTED,
 * onParamReady runs and a self-rescheduling MSG_ASR_SEND_AUDIO loop starts on that thread. Each
 * loop tick reads a chunk from either the VAD recorder or the ring buffer fed by writeAudio,
 * optionally Opus-encodes it and sends it as a binary frame. Close, closing and failure callbacks
 * for the tracked socket cancel pending sends, update the shared state under the object lock and
 * end the speech session.
 */
package com.altemex.cloud.speech;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.altemex.cloud.AsrParam;
import com.altemex.cloud.AsrResult;
import com.altemex.cloud.AsrListener;
import com.altemex.cloud.AsrUtils;
import com.altemex.cloud.AudioUtils;
import com.altemex.cloud.CloudLogger;
import com.altemex.cloud.OpusEncoder;
import com.altemex.cloud.PcmRecorder;
import com.altemex.cloud.RingBuffer;

import java.nio.ByteBuffer;
import java.util.Arrays;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public abstract class WebSocketAsrClient extends WebSocketListener implements Handler.Callback {

    public void log(String msg) {
        CloudLogger.debug("ASR", msg);
    }

    /**
     * ASR连接状态
     */
    public enum CONNECT {
        IDLE, CONNECTING, CONNECTED, CLOSING, CLOSED
    }

    /**
     * 音频块大小
     */
    public static int chunkSize = 3840; // 每次发送的音频块大小
    /**
     * Returned by getSendIntervalMs when useVad is false, so in non-VAD mode the send loop runs
     * every 50 ms.
     */
    public static int slowSendIntervalMs = 50;// 非VAD模式：每次发送的间隔
    /**
     * Returned by getSendIntervalMs when useVad is true, so in VAD mode the send loop runs every
     * 100 ms.
     */
    public static int fastSendIntervalMs = 100; // VAD模式：每次发送的间隔
    private static final int MSG_ASR_SEND_AUDIO = 3;//发送数据
    public volatile AsrListener listener;
    public WebSocket webSocket;
    public boolean enableVolume = true;
    public long lastClosedTimeMillis = 0;//上次识别关闭时间
    private boolean speechStarted = false;
    private boolean audioCompress = false; // 是否使用opus压缩
    private boolean useVad = true;
    /**
     * Holds audio from writeAudio until the send loop drains it; 19200 bytes is five chunks at the
     * default chunkSize of 3840.
     */
    private final RingBuffer audioBuffer = new RingBuffer(19200);
    /**
     * Sized from chunkSize when the object is built; a later change to the static chunkSize alters
     * readAudioChunk's threshold but not this array's length.
     */
    private final byte[] sendBuffer = new byte[chunkSize]; // 用于发送准备
    /**
     * Changed only through setState; read by isConnected and isInactive under the object lock.
     */
    private volatile CONNECT state = CONNECT.IDLE;
    private HandlerThread workThread;
    private Handler workHandler;
    private final PcmRecorder vadRecorder = new PcmRecorder();
    private OpusEncoder audioCompressor = null;
    private AsrParam asrParam;



    public boolean getAudioCompress() {
        return audioCompress;
    }

    public void setAudioCompress(boolean compress) {
        this.audioCompress = compress;
    }

    public void setUseVad(boolean useVad) {
        this.useVad = useVad;
    }


    public abstract void handleTextMessage(WebSocket webSocket, String text);

    public abstract void onParamReady(AsrParam asrParam);

    public abstract void onStop();

    public abstract AsrResult parseResult(String text);

    public WebSocketAsrClient(AsrListener listener) {
        // Each instance gets its own looper thread, and handleMessage runs on it; the thread lives
        // until release quits it.
        workThread = new HandlerThread("ASR_WORK_TH#" + this.hashCode());
        workThread.start();
        workHandler = new Handler(workThread.getLooper(), this);
        this.listener = listener;
    }


    public  void  start2(AsrParam asrParam) {
        if (CloudLogger.level <= Log.DEBUG) {
            log("start: has AsrParam.");
        }
        // Posting keeps openSession on the work thread, with the caller's asrParam captured by the
        // lambda.
        workHandler.post(() -> startSession(asrParam));
    }

    private void startSession(AsrParam asrParam) {
        openSession(asrParam);
    }

    public void onSocketCreated(WebSocket webSocket) {
        if (CloudLogger.level <= Log.DEBUG) {
            log("create new webSocket:" + webSocket.toString());
        }
        attachWebSocket(webSocket);
    }

    private synchronized void attachWebSocket(WebSocket newSocket) {
        // onSocketCreated and onOpen may both pass the same socket, so reattaching it does
        // nothing; a different socket causes the old one to be closed with code 1000 first, so
        // only one socket is ever tracked.
        if (this.webSocket != newSocket) {
            closeWebSocket();
            this.webSocket = newSocket;
        }
    }

    public synchronized void closeWebSocket() {
        if (webSocket != null) {
            log("websocket manualToClose.default,websocket:" + webSocket);
            webSocket.close(1000, "manualToClose");
            this.webSocket = null;
        }
    }

    //-----------------------------工作异步线程--START-----------------------------------------------------
    @Override
    public boolean handleMessage(Message msg) {
        // The tick always reschedules itself, even after an exception (using the default 10 ms),
        // so the loop keeps running until a pending message is removed or the thread quits.
        if (msg.what == MSG_ASR_SEND_AUDIO) {
            int nextDelay = 10;
            try {
                nextDelay = sendAudioChunk();
            } catch (Exception e) {
                e.printStackTrace();
            }
            scheduleSend(nextDelay);
        }
        return true;
    }

//-----------------------------工作异步线程--END-----------------------------------------------------

    private void scheduleSend(long delayMs) {
        // Removing first keeps at most one pending send message, so a second scheduleSend call
        // replaces the timer rather than doubling the send rate.
        workHandler.removeMessages(MSG_ASR_SEND_AUDIO);
        if (delayMs <= 0) {
            workHandler.sendEmptyMessage(MSG_ASR_SEND_AUDIO);
        } else {
            workHandler.sendEmptyMessageDelayed(MSG_ASR_SEND_AUDIO, delayMs);
        }
    }

    /**
     * 发送数据线程
     *
     * @return 发送时间间隔
     */
    private synchronized int sendAudioChunk() {
        // Synchronized, so close callbacks on other threads can't clear the socket or release the
        // encoder in the middle of a send.
        WebSocket socket = this.webSocket;
        AsrListener listener = this.listener;
        // Returning 10 makes the loop poll again in 10 ms until the socket is attached and
        // CONNECTED.
        if (socket == null || !isConnected()) {
            return 10;
        }
        int delay = getSendIntervalMs();
        // A result of 0 means there is not enough audio yet; nothing is sent, but the normal
        // interval is still returned.
        int len = readAudioChunk(sendBuffer, sendBuffer.length);
        if (len > 0) {
            if (enableVolume) {
                int volume = AudioUtils.calculateVolume(sendBuffer, len);
                if (listener != null) {
                    listener.onAudioVolume(volume, sendBuffer, len);
                }
            }
            if (shouldCompressAudio()) {
                // Only the first len bytes are encoded, so a short VAD read does not include stale
                // bytes left from an earlier chunk; the encoder exists because setState built it
                // on entering CONNECTED.
                byte[] frame = audioCompressor.encode(Arrays.copyOf(sendBuffer, len));
                boolean flag = socket.send(ByteString.of(ByteBuffer.wrap(frame, 0, frame.length)));
                if (CloudLogger.level <= Log.DEBUG) {
                    log("before size:" + sendBuffer.length + " webSocket.send() size:" + frame.length + ",ret：" + flag);
                }
            } else {
                boolean flag = socket.send(ByteString.of(ByteBuffer.wrap(sendBuffer, 0, len)));
                if (CloudLogger.level <= Log.DEBUG) {
                    log("before size:" + len + " webSocket.send() size:" + len + ",ret：" + flag);
                }
            }
        }
        return delay;
    }


    public boolean shouldCompressAudio() {
        //是否压缩音频
        return audioCompress;
    }

    /**
     * CONNECTING and CONNECTED count as active; every other state counts as inactive.
     */
    public synchronized boolean isInactive() {
        //空闲、关闭中或者已关闭状态
        return state == CONNECT.CLOSED || state == CONNECT.IDLE || state == CONNECT.CLOSING;
    }

    public synchronized boolean isConnected() {
        return state == CONNECT.CONNECTED;
    }

    /**
     * 手动释放
     */
    public synchronized void release() {
        // close2 resets the state and closes the socket before the thread quits; quitSafely still
        // delivers messages that are already due but drops delayed ones.
        this.close2();
        if (workThread != null) {
            workThread.quitSafely();
            workThread = null;
        }
        this.listener = null;
    }

    /**
     * 手动停止：不关闭WebSocket
     */
    public synchronized void stop2() {
        if (CloudLogger.level <= Log.DEBUG) {
            log("stop()..");
        }
        // The subclass hook runs before the reset, while the state still reflects the live
        // session; the socket stays open for reuse.
        onStop();
        resetToIdle();
    }

    /**
     * 手动关闭：同时关闭WebSocket
     */
    public synchronized void close2() {
        if (CloudLogger.level <= Log.DEBUG) {
            log("close()..");
        }
        resetToIdle();
        closeWebSocket();
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        if (CloudLogger.level <= Log.DEBUG) {
            log("onClosed: " + code + "/" + reason + ",websocket:" + webSocket);
        }
        handleClosed(webSocket);
    }

    private synchronized void handleClosed(WebSocket webSocket) {
        // A null tracked socket means it was already cleared (for example by closeSocket), so the
        // late close event is still handled; events from a replaced socket are ignored.
        if (this.webSocket == null || webSocket == this.webSocket) {
            workHandler.removeMessages(MSG_ASR_SEND_AUDIO);
            setState(CONNECT.CLOSED);
            if (listener != null) {
                listener.onClosed();
            }
            endSpeechSession();
            this.webSocket = null;
        }
    }


    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        if (CloudLogger.level <= Log.DEBUG) {
            log("onClosing: " + code + "/" + reason + ",websocket:" + webSocket);
        }
        handleClosing(webSocket);
    }

    private synchronized void handleClosing(WebSocket webSocket) {
        if (this.webSocket == null || webSocket == this.webSocket) {
            workHandler.removeMessages(MSG_ASR_SEND_AUDIO);
            setState(CONNECT.CLOSING);
        }
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        handleFailure(webSocket, t, response);
    }

    private synchronized void handleFailure(WebSocket webSocket, Throwable t, Response response) {
        // Unlike the close handlers, this requires an exact match, so a failure reported after the
        // tracked socket was cleared produces no listener callback.
        if (webSocket == this.webSocket) {
            workHandler.removeMessages(MSG_ASR_SEND_AUDIO);
            setState(CONNECT.CLOSED);
            String msg = t.getMessage();
            // getMessage can be null or empty, so placeholder text is substituted before logging
            // and reporting.
            if (TextUtils.isEmpty(msg)) {
                msg = "unkonow";
            }
            Log.e("ASR", "onFailure: " + msg);
            if (listener != null) {
                listener.onFailure(-10103, msg);
            }
            endSpeechSession();
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        handleTextMessage(webSocket, text);
    }

    /**
     * 收到消息
     */
    @Override
    public void onMessage(WebSocket webSocket, final ByteString bytes) {
        if (CloudLogger.level <= Log.DEBUG) {
            log("onMessage byteString: " + bytes);
        }
    }

    @Override
    public void onOpen(final WebSocket webSocket, Response response) {
        handleOpen(webSocket);
    }

    private synchronized void handleOpen(WebSocket webSocket) {
        if (CloudLogger.level <= Log.DEBUG) {
            log("onOpen: webSocket connect success:" + webSocket.toString());
        }
        // The order matters: entering CONNECTED builds the encoder before the send loop can use
        // it, and onParamReady runs before the first tick 10 ms later.
        attachWebSocket(webSocket);
        setState(CONNECT.CONNECTED);
        startSendLoop();
        int errorCode = startSpeechSession();
        // The mapping traced: a VAD start result of -2 reports -10102, -1 reports -10100, and any
        // other non-zero value reports -10101; in each case the socket is then closed.
        if (errorCode != 0) {
            int code = -10101;
            if (errorCode == -2) {
                code = -10102;
            } else if (errorCode == -1) {
                code = -10100;
            }
            if (listener != null) {
                listener.onFailure(code, AsrUtils.getErrorMessage(code));
            }
            closeSocket(webSocket);
        }
    }

    public synchronized void closeSocket(WebSocket webSocket) {
        log("websocket manualToClose.websocket:" + webSocket);
        webSocket.close(1000, "manualToClose");
        // The tracked reference is cleared only if it is this socket, leaving a newer socket
        // attached.
        if (this.webSocket == webSocket) {
            this.webSocket = null;
        }
    }

    /**
     * 写入音频数据
     *
     * @param data   原始音频数据
     * @param length 原始数据长度
     */
    public void writeAudio(final byte[] data, final int length) {
        // Called from the audio producer's thread; the data is consumed only in non-VAD mode,
        // because VAD mode reads from vadRecorder instead.
        audioBuffer.write(data, length);
    }

    public void stopWorkFor(WebSocket webSocket) {
        // Requests for a socket that is no longer tracked are ignored, so a stale caller cannot
        // reset a newer session.
        if (this.webSocket == webSocket) {
            if (CloudLogger.level <= Log.DEBUG) {
                log("manualToStopWrok:" + webSocket.toString());
            }
            resetToIdle();
        }
    }

    /**
     * 重置到空闲状态
     */
    public void resetToIdle() {
        workHandler.removeMessages(MSG_ASR_SEND_AUDIO);
        setState(CONNECT.IDLE);
        endSpeechSession();
    }

    /*---------------------------ASR拓展-----------------------------------*/


    private synchronized void setState(CONNECT connState) {
        if (this.state != connState) {
            // Entering CONNECTED with compression enabled replaces any previous encoder with one
            // built from asrParam, so openSession must have set asrParam first. Entering CLOSED
            // stamps the close time and frees the encoder, while IDLE and CLOSING keep it. Setting
            // the same state again changes nothing except the log line.
            if (connState == CONNECT.CONNECTED) {
                if (shouldCompressAudio()) {
                    if (audioCompressor != null) {
                        audioCompressor.release();
                    }
                    audioCompressor = new OpusEncoder(asrParam.getParamString());
                }
            } else if (connState == CONNECT.CLOSED) {
                lastClosedTimeMillis = SystemClock.elapsedRealtime();
                if (audioCompressor != null) {
                    audioCompressor.release();
                    audioCompressor = null;
                }
            }
            this.state = connState;
        }
        log("current, CONNECT:" + connState);
    }

    private void openSession(AsrParam asrParam) {
        this.asrParam = asrParam;
        setState(CONNECT.CONNECTING);
        // Buffered audio survives only a reopen within 300 ms of the last close. For example, a
        // close at 10,000 ms followed by a reopen at 10,200 ms keeps it, while a reopen at 10,500
        // ms clears it. Because lastClosedTimeMillis starts at 0, the first session normally
        // clears the buffer.
        maybeFlushBuffer();
    }

    /**
     * 发送数据的时间间隔
     */
    private int getSendIntervalMs() {
        return useVad ? fastSendIntervalMs : slowSendIntervalMs;
    }

    /*---------------------------录音控制-----------------------------------*/

    /**
     * 从本地缓冲区或者VAD缓冲区读取
     */
    private int readAudioChunk(byte[] buffer, int maxLength) {
        if (useVad) {
            // In VAD mode, nothing is read unless the recorder is recording.
            return vadRecorder.recording ? vadRecorder.read(buffer, maxLength) : 0;
        }
        // Non-VAD mode waits for a full chunk: with 3000 bytes available it returns 0, and with
        // 4000 it reads up to maxLength (3840 by default).
        return audioBuffer.available() >= chunkSize ? audioBuffer.read(buffer, maxLength) : 0;
    }

    private void maybeFlushBuffer() {
        if (SystemClock.elapsedRealtime() - lastClosedTimeMillis > 300) {
            audioBuffer.clear();
        }
    }

    private synchronized int startSpeechSession() {
        int result = 0;
        if (useVad) {
            // Without VAD the result stays 0, so the session always starts.
            result = vadRecorder.start(asrParam.getParamString());
        }
        if (result == 0) {
            speechStarted = true;
            if (listener != null) {
                listener.onSpeechStart();
            }
        }
        return result;
    }

    private synchronized void endSpeechSession() {
        vadRecorder.stop();
        // The flag makes repeated calls (from reset, close and failure paths) report onSpeechEnd
        // at most once per started session.
        if (speechStarted) {
            if (listener != null) {
                listener.onSpeechEnd();
            }
            speechStarted = false;
        }
    }

    /**
     * 消息循环
     */
    private void startSendLoop() {
        onParamReady(asrParam);
        scheduleSend(10);
    }

}
