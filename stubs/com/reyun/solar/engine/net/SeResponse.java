package com.reyun.solar.engine.net;

/**
 * Stand-in for the SolarEngine SDK's SeResponse: status code, message and body of one HTTP call.
 * createOkHttpFalied() is the one response for a call that got no answer (code -1).
 */
public class SeResponse {
    private final int code;
    private final String message;
    private final String body;

    private SeResponse(int code, String message, String body) {
        this.code = code;
        this.message = message;
        this.body = body;
    }

    public static SeResponse create(int code, String message, String body) {
        return new SeResponse(code, message, body);
    }

    public static SeResponse createOkHttpFalied() {
        return new SeResponse(-1, "okhttp request failed", null);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getBody() {
        return body;
    }
}
