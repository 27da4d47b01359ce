package com.dramevex.gamesdk.exception;

/**
 * A required order field is missing or wrong.
 */
public class OrderInfoException extends Exception {
    public OrderInfoException(String message) {
        super(message);
    }
}
