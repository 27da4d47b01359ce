package com.reyun.solar.engine.net;

/**
 * Stand-in for the SolarEngine SDK's SeRequest: URL, method (GET unless set), content type, body
 * and the timeout in milliseconds (10 s unless set) of one HTTP call.
 */
public class SeRequest {
    private String url;
    private String method = "GET";
    private String contentType = "application/json; charset=utf-8";
    private String body;
    private int timeOutMillseconds = 10000;

    public static SeRequest create() {
        return new SeRequest();
    }

    public SeRequest url(String url) {
        this.url = url;
        return this;
    }

    public SeRequest method(String method) {
        this.method = method;
        return this;
    }

    public SeRequest contentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public SeRequest body(String body) {
        this.body = body;
        return this;
    }

    public SeRequest timeOut(int millseconds) {
        this.timeOutMillseconds = millseconds;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public String getContentType() {
        return contentType;
    }

    public String getBody() {
        return body;
    }

    public int getTimeOutMillseconds() {
        return timeOutMillseconds;
    }
}
