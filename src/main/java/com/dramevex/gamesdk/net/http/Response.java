package com.dramevex.gamesdk.net.http;

/**
 * Base of the request callbacks; T names the kind of body the caller expects.
 */
public abstract class Response<T> implements BaseRequestListener {
}
