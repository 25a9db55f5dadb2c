package com.velrerel.kit.net;

/**
 * A request that could not be sent or whose answer could not be read.
 */
public class NetworkException extends Exception {
    public NetworkException(Throwable cause) {
        super(cause);
    }
}
