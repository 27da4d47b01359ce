/*
 * An event's type, chainable message, open check and send.
 */
package com.dramevex.gamesdk.bidata.event;

/**
 * 事件统计
 */
public interface Eventstatistics {
    Eventstatistics message(String message);

    boolean isOpen();

    void send();

    String getType();
}
