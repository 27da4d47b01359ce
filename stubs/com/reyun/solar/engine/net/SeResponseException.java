package com.reyun.solar.engine.net;

import java.io.IOException;

/**
 * Stand-in for the SolarEngine SDK's SeResponseException: a call answered with a non-success
 * status; httpError tells that the server did answer.
 */
public class SeResponseException extends IOException {
    private final int code;
    private final boolean httpError;

    public SeResponseException(String message, int code, boolean httpError) {
        super(message);
        this.code = code;
        this.httpError = httpError;
    }

    public int getCode() {
        return code;
    }

    public boolean isHttpError() {
        return httpError;
    }
}
