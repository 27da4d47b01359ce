/*
 * A plain mutable holder filled through setters before a request is handed to a protocol's excute;
 * the type parameter fixes what params holds. Fields start null or 0, except that failures are
 * reported unless setReportFailed(false) is called.
 */
package com.dramevex.gamesdk.net.http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One request's settings, read by HttpClient.excute.
 */
public class RequestBase<T> {
    private String method;
    private String urlString;
    private String dataType;
    private T params;
    private HashMap<String, List<String>> headers = new HashMap<>();
    private int timeOut;
    private int retryTime;
    private String clientInfo;
    private boolean reportFailed = true;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getUrlString() {
        return urlString;
    }

    public void setUrlString(String urlString) {
        this.urlString = urlString;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public T getParams() {
        return params;
    }

    public void setParams(T params) {
        this.params = params;
    }

    /**
     * Headers can repeat: each call appends to the name's list and creates the list on first use,
     * so adding "Accept" twice gives two values in order.
     */
    public void addHeader(String name, String value) {
        if (!headers.containsKey(name)) {
            headers.put(name, new ArrayList<String>());
        }
        headers.get(name).add(value);
    }

    /**
     * Returns the live map, so changes made through it alter this request's headers.
     */
    public HashMap<String, List<String>> getHeaders() {
        return headers;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public int getRetryTime() {
        return retryTime;
    }

    public String getClientInfo() {
        return clientInfo;
    }

    public boolean isReportFailed() {
        return reportFailed;
    }

    public void setReportFailed(boolean reportFailed) {
        this.reportFailed = reportFailed;
    }
}
